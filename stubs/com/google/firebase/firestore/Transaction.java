// Stand-in for com.google.firebase.firestore.Transaction (Cloud Firestore is not served by the registry): reads
// see the in-memory database and the transaction's own writes; the writes apply together at the end.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final List<Runnable> writes = new ArrayList<>();
    private FirebaseFirestoreException failure;

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.snapshot();
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        Map<String, Object> values = DocumentReference.toMap(data);
        writes.add(() -> apply(documentRef, values, false, false));
        return this;
    }

    public Transaction set(DocumentReference documentRef, Object data, SetOptions options) {
        Map<String, Object> values = DocumentReference.fieldsOf(DocumentReference.toMap(data), options);
        writes.add(() -> apply(documentRef, values, options.merge, false));
        return this;
    }

    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(() -> apply(documentRef, data, true, true));
        return this;
    }

    public Transaction update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        return update(documentRef, DocumentReference.pairs(field, value, moreFieldsAndValues));
    }

    public Transaction delete(DocumentReference documentRef) {
        writes.add(() -> firestore.write(documentRef.path, null));
        return this;
    }

    private void apply(DocumentReference ref, Map<String, Object> values, boolean merge, boolean mustExist) {
        try {
            firestore.apply(ref.path, values, merge, mustExist);
        } catch (FirebaseFirestoreException e) {
            if (failure == null) {
                failure = e;
            }
        }
    }

    void commit() throws FirebaseFirestoreException {
        for (Runnable write : writes) {
            write.run();
        }
        if (failure != null) {
            throw failure;
        }
    }
}
