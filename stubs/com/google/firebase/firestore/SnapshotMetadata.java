// Stand-in for com.google.firebase.firestore.SnapshotMetadata (Cloud Firestore is not served by the registry):
// the in-memory database is the only copy of the data, so no snapshot comes from a cache.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    static final SnapshotMetadata SERVER = new SnapshotMetadata();

    SnapshotMetadata() {
    }

    public boolean isFromCache() {
        return false;
    }
}
