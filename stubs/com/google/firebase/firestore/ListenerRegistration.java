// Stand-in for com.google.firebase.firestore.ListenerRegistration (Cloud Firestore is not served by the
// registry): the handle of a snapshot listener of the in-memory database.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
