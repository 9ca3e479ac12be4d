// Stand-in for com.google.firebase.firestore.WriteBatch (Cloud Firestore is not served by the registry): writes
// gathered and applied together to the in-memory database on commit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final Transaction writes;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
        this.writes = new Transaction(firestore);
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.set(documentRef, data);
        return this;
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        writes.set(documentRef, data, options);
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        writes.update(documentRef, data);
        return this;
    }

    public WriteBatch delete(DocumentReference documentRef) {
        writes.delete(documentRef);
        return this;
    }

    public Task<Void> commit() {
        return FirebaseFirestore.call(() -> {
            synchronized (firestore) {
                writes.commit();
            }
            return null;
        });
    }
}
