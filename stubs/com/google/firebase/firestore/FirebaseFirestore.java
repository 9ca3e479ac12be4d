// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore, not served by the registry):
// a small document database held in memory, one per FirebaseApp name. Writes apply at once; the tasks come
// back complete, their listeners and the snapshot listeners run on the main thread. The back end's trigger on
// the love tree's waterings is kept too (see wateringTrigger).
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class FirebaseFirestore {
    /** Instances by application (a new process, or a new test, starts empty) and app name. */
    private static final Map<Object, Map<String, FirebaseFirestore>> INSTANCES = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Document path -> fields, sorted by path so that a collection's documents come in id order. */
    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    final List<Registration> registrations = new ArrayList<>();
    private final String appName;

    private FirebaseFirestore(String appName) {
        this.appName = appName;
    }

    public static FirebaseFirestore getInstance() {
        return instanceFor(FirebaseApp.DEFAULT_APP_NAME);
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return instanceFor(app.getName());
    }

    private static synchronized FirebaseFirestore instanceFor(String name) {
        Map<String, FirebaseFirestore> instances = INSTANCES.computeIfAbsent(ActivityThread.currentApplication(), k -> new HashMap<>());
        FirebaseFirestore db = instances.get(name);
        if (db == null) {
            db = new FirebaseFirestore(name);
            instances.put(name, db);
        }
        return db;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function against the current data under the database lock, then applies its writes. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        return call(() -> {
            synchronized (this) {
                Transaction transaction = new Transaction(this);
                TResult result = updateFunction.apply(transaction);
                transaction.commit();
                return result;
            }
        });
    }

    // ---- engine shared by the other classes of this package ----

    /**
     * Runs work now and returns a task already holding its result or exception; the callers' listeners
     * run on the main thread, the Tasks API's default.
     */
    static <T> Task<T> call(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            source.setResult(work.call());
        } catch (Exception e) {
            source.setException(e instanceof FirebaseFirestoreException ? e
                    : new FirebaseFirestoreException(String.valueOf(e.getMessage()), FirebaseFirestoreException.Code.UNKNOWN, e));
        }
        return source.getTask();
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = docs.get(path);
        return data == null ? null : deepCopy(data);
    }

    /** Writes one document (null deletes it) and tells the listeners. */
    synchronized void write(String path, Map<String, Object> data) {
        if (data == null) {
            docs.remove(path);
        } else {
            docs.put(path, data);
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.changed(path);
        }
    }

    /** Applies a set, merge or update on top of what the document holds now. */
    synchronized void apply(String path, Map<String, Object> values, boolean merge, boolean mustExist)
            throws FirebaseFirestoreException {
        Map<String, Object> current = docs.get(path);
        if (mustExist && current == null) {
            throw new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND);
        }
        Map<String, Object> result = merge && current != null ? deepCopy(current) : new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String key = entry.getKey();
            if (mustExist && key.contains(".")) {
                putPath(result, key.split("\\."), entry.getValue());
            } else if (merge && entry.getValue() instanceof Map && !(entry.getValue() instanceof FieldValue)) {
                Object old = result.get(key);
                Map<String, Object> nested = old instanceof Map ? castMap(old) : new LinkedHashMap<>();
                for (Map.Entry<String, Object> inner : castMap(entry.getValue()).entrySet()) {
                    putPath(nested, new String[]{inner.getKey()}, inner.getValue());
                }
                result.put(key, nested);
            } else {
                putPath(result, new String[]{key}, entry.getValue());
            }
        }
        wateringTrigger(path, values, current, result);
        write(path, result);
    }

    /**
     * The back end's trigger on Couples/{id}/Tree/{uid}: a watering request (reqAt) records the day
     * it came on (lastDay, yyyyMMdd in Seoul) and counts the days watered (seq), once a day.
     */
    private static void wateringTrigger(String path, Map<String, Object> values, Map<String, Object> before,
            Map<String, Object> result) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !"Couples".equals(parts[0]) || !"Tree".equals(parts[2]) || !values.containsKey("reqAt")) {
            return;
        }
        java.util.Calendar day = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Seoul"));
        long today = day.get(java.util.Calendar.YEAR) * 10000L + (day.get(java.util.Calendar.MONTH) + 1) * 100L
                + day.get(java.util.Calendar.DAY_OF_MONTH);
        Object lastDay = before == null ? null : before.get("lastDay");
        Object seq = before == null ? null : before.get("seq");
        long count = seq instanceof Number ? ((Number) seq).longValue() : 0L;
        if (!(lastDay instanceof Number) || ((Number) lastDay).longValue() != today) {
            count++;
        }
        result.put("lastDay", today);
        result.put("seq", count);
    }

    private static void putPath(Map<String, Object> target, String[] keys, Object value) {
        Map<String, Object> map = target;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = map.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(keys[i], next);
            }
            map = castMap(next);
        }
        String last = keys[keys.length - 1];
        if (value instanceof FieldValue) {
            FieldValue fieldValue = (FieldValue) value;
            if (fieldValue.isDelete()) {
                map.remove(last);
            } else {
                map.put(last, fieldValue.resolve(map.get(last)));
            }
        } else {
            map.put(last, normalize(value));
        }
    }

    /** Turns a caller's value into the stored form: Long, Double, Timestamp, Map and List copies. */
    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object inner = entry.getValue();
                if (inner instanceof FieldValue) {
                    if (!((FieldValue) inner).isDelete()) {
                        copy.put(String.valueOf(entry.getKey()), ((FieldValue) inner).resolve(null));
                    }
                } else {
                    copy.put(String.valueOf(entry.getKey()), normalize(inner));
                }
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object inner : (List<?>) value) {
                copy.add(normalize(inner));
            }
            return copy;
        }
        if (value instanceof Object[]) {
            List<Object> copy = new ArrayList<>();
            for (Object inner : (Object[]) value) {
                copy.add(normalize(inner));
            }
            return copy;
        }
        if (value == null || value instanceof String || value instanceof Long || value instanceof Double
                || value instanceof Boolean || value instanceof Timestamp || value instanceof DocumentReference
                || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return DocumentSnapshot.pojoToMap(value);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    static Map<String, Object> deepCopy(Map<String, Object> data) {
        return castMap(normalize(data));
    }

    /** Paths of the documents directly inside a collection. */
    synchronized List<String> children(String collectionPath) {
        List<String> result = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (String path : docs.subMap(prefix, prefix + Character.MAX_VALUE).keySet()) {
            if (path.indexOf('/', prefix.length()) < 0) {
                result.add(path);
            }
        }
        return result;
    }

    synchronized Registration register(Registration registration) {
        registrations.add(registration);
        return registration;
    }

    synchronized void unregister(Registration registration) {
        registrations.remove(registration);
    }

    /** One snapshot listener: a document or a query, fired once at once and again after each change. */
    abstract static class Registration implements ListenerRegistration {
        final FirebaseFirestore db;
        boolean removed;

        Registration(FirebaseFirestore db) {
            this.db = db;
        }

        abstract boolean watches(String path);

        abstract void fire();

        void changed(String path) {
            if (watches(path)) {
                db.post(() -> {
                    if (!removed) {
                        fire();
                    }
                });
            }
        }

        void start() {
            db.register(this);
            db.post(() -> {
                if (!removed) {
                    fire();
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            db.unregister(this);
        }
    }

    @Override
    public String toString() {
        return "FirebaseFirestore(" + appName + ")";
    }
}
