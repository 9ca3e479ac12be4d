// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore is not served by the registry):
// one document of the in-memory database.
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference getParent() {
        return new CollectionReference(firestore, path.substring(0, path.lastIndexOf('/')));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.call(this::snapshot);
    }

    /**
     * The source is ignored here, while Firebase reads only the cache or only the server when
     * asked to.
     */
    public Task<DocumentSnapshot> get(Source source) {
        return get();
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, firestore.read(path));
    }

    public Task<Void> set(Object data) {
        return FirebaseFirestore.call(() -> {
            firestore.apply(path, toMap(data), false, false);
            return null;
        });
    }

    public Task<Void> set(Object data, SetOptions options) {
        return FirebaseFirestore.call(() -> {
            firestore.apply(path, fieldsOf(toMap(data), options), options.merge, false);
            return null;
        });
    }

    public Task<Void> update(Map<String, Object> data) {
        return FirebaseFirestore.call(() -> {
            firestore.apply(path, data, true, true);
            return null;
        });
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return update(pairs(field, value, moreFieldsAndValues));
    }

    public Task<Void> delete() {
        return FirebaseFirestore.call(() -> {
            firestore.write(path, null);
            return null;
        });
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        FirebaseFirestore.Registration registration = new FirebaseFirestore.Registration(firestore) {
            @Override
            boolean watches(String changed) {
                return changed.equals(path);
            }

            @Override
            void fire() {
                listener.onEvent(snapshot(), null);
            }
        };
        registration.start();
        return registration;
    }

    /**
     * Metadata changes are ignored here, so this listener fires just as the plain one does.
     */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(listener);
    }

    /**
     * This listener is not tied to the activity here, while Firebase removes it when the activity
     * stops.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(listener);
    }

    static Map<String, Object> toMap(Object data) {
        if (data instanceof Map) {
            return FirebaseFirestore.castMap(data);
        }
        return DocumentSnapshot.pojoToMap(data);
    }

    static Map<String, Object> fieldsOf(Map<String, Object> data, SetOptions options) {
        if (options.fields == null) {
            return data;
        }
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String field : options.fields) {
            if (data.containsKey(field)) {
                picked.put(field, data.get(field));
            }
        }
        return picked;
    }

    static Map<String, Object> pairs(String field, Object value, Object... more) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // A trailing field with no value is dropped here, while Firebase throws
        // IllegalArgumentException for it.
        for (int i = 0; i + 1 < more.length; i += 2) {
            data.put(String.valueOf(more[i]), more[i + 1]);
        }
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path)
                && ((DocumentReference) o).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
