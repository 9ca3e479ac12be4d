// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore is not served by the registry): filters,
// order, cursors and limits run over a collection of the in-memory database.
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters;   // {field, op, value}
    private final List<Object[]> orders;    // {field, Direction}
    private final long limit;
    private final boolean limitToLast;
    private final Object[] startAfter;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1, false, null);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<Object[]> orders,
                  long limit, boolean limitToLast, Object[] startAfter) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.limitToLast = limitToLast;
        this.startAfter = startAfter;
    }

    private Query where(String field, String op, Object value) {
        List<Object[]> next = new ArrayList<>(filters);
        next.add(new Object[]{field, op, FirebaseFirestore.normalize(value)});
        return new Query(firestore, collectionPath, next, orders, limit, limitToLast, startAfter);
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereNotEqualTo(String field, Object value) {
        return where(field, "!=", value);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, "array-contains", value);
    }

    public Query whereIn(String field, List<?> values) {
        return where(field, "in", values);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, ">=", value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, "<", value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, "<=", value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> next = new ArrayList<>(orders);
        next.add(new Object[]{field, direction});
        return new Query(firestore, collectionPath, filters, next, limit, limitToLast, startAfter);
    }

    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit, false, startAfter);
    }

    public Query limitToLast(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit, true, startAfter);
    }

    /** Starts after the given document: its values of the ordered fields make the cursor. */
    public Query startAfter(DocumentSnapshot snapshot) {
        Object[] cursor = new Object[orders.size() + 1];
        for (int i = 0; i < orders.size(); i++) {
            cursor[i] = snapshot.get((String) orders.get(i)[0]);
        }
        cursor[orders.size()] = snapshot.getId();
        return new Query(firestore, collectionPath, filters, orders, limit, limitToLast, cursor);
    }

    public Query startAfter(Object... fieldValues) {
        Object[] cursor = new Object[fieldValues.length];
        for (int i = 0; i < fieldValues.length; i++) {
            cursor[i] = FirebaseFirestore.normalize(fieldValues[i]);
        }
        return new Query(firestore, collectionPath, filters, orders, limit, limitToLast, cursor);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.call(this::run);
    }

    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        FirebaseFirestore.Registration registration = new FirebaseFirestore.Registration(firestore) {
            @Override
            boolean watches(String changed) {
                return changed.startsWith(collectionPath + "/") && changed.indexOf('/', collectionPath.length() + 1) < 0;
            }

            @Override
            void fire() {
                listener.onEvent(run(), null);
            }
        };
        registration.start();
        return registration;
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(listener);
    }

    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(listener);
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (String path : firestore.children(collectionPath)) {
            Map<String, Object> data = firestore.read(path);
            if (data == null) {
                continue;
            }
            QueryDocumentSnapshot snapshot = new QueryDocumentSnapshot(new DocumentReference(firestore, path), data);
            if (matches(snapshot)) {
                result.add(snapshot);
            }
        }
        // Documents missing an ordered field are left out, as Firestore does.
        for (Object[] order : orders) {
            result.removeIf(s -> s.get((String) order[0]) == null);
        }
        Collections.sort(result, (a, b) -> {
            for (Object[] order : orders) {
                int c = compare(a.get((String) order[0]), b.get((String) order[0]));
                if (c != 0) {
                    return order[1] == Direction.DESCENDING ? -c : c;
                }
            }
            return a.getId().compareTo(b.getId());
        });
        if (startAfter != null) {
            int from = 0;
            while (from < result.size() && !after(result.get(from))) {
                from++;
            }
            result = new ArrayList<>(result.subList(from, result.size()));
        }
        if (limit >= 0 && result.size() > limit) {
            result = limitToLast ? new ArrayList<>(result.subList(result.size() - (int) limit, result.size()))
                    : new ArrayList<>(result.subList(0, (int) limit));
        }
        return new QuerySnapshot(this, result);
    }

    private boolean after(DocumentSnapshot snapshot) {
        for (int i = 0; i < startAfter.length; i++) {
            Object value = i < orders.size() ? snapshot.get((String) orders.get(i)[0]) : snapshot.getId();
            int c = compare(value, startAfter[i]);
            if (i < orders.size() && orders.get(i)[1] == Direction.DESCENDING) {
                c = -c;
            }
            if (c != 0) {
                return c > 0;
            }
        }
        return false;
    }

    private boolean matches(DocumentSnapshot snapshot) {
        for (Object[] filter : filters) {
            Object actual = snapshot.get((String) filter[0]);
            Object wanted = filter[2];
            switch ((String) filter[1]) {
                case "==":
                    if (!equal(actual, wanted)) return false;
                    break;
                case "!=":
                    if (actual == null || equal(actual, wanted)) return false;
                    break;
                case "array-contains":
                    if (!(actual instanceof List) || !contains((List<?>) actual, wanted)) return false;
                    break;
                case "in":
                    if (!(wanted instanceof List) || !contains((List<?>) wanted, actual)) return false;
                    break;
                default:
                    if (actual == null || !comparable(actual, wanted)) return false;
                    int c = compare(actual, wanted);
                    String op = (String) filter[1];
                    if (op.equals(">") && c <= 0 || op.equals(">=") && c < 0 || op.equals("<") && c >= 0
                            || op.equals("<=") && c > 0) return false;
            }
        }
        return true;
    }

    private static boolean contains(List<?> list, Object value) {
        for (Object item : list) {
            if (equal(item, value)) return true;
        }
        return false;
    }

    private static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static boolean comparable(Object a, Object b) {
        return a instanceof Number && b instanceof Number || a != null && b != null && a.getClass() == b.getClass();
    }

    /** Firestore's order across types: null, booleans, numbers, timestamps, strings, then the rest. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    @Override
    public String toString() {
        return "Query(" + collectionPath + " " + Arrays.deepToString(filters.toArray()) + ")";
    }
}
