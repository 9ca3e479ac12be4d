// Stand-in for com.google.firebase.firestore.Source (Cloud Firestore is not served by the registry): the
// in-memory database has one copy of the data, so every source reads the same.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT, SERVER, CACHE
}
