// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (Cloud Firestore is not served by the
// registry): a document a query matched; it always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }

    @Override
    public Map<String, Object> getData() {
        return super.getData();
    }
}
