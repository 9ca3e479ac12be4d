// Stand-in for com.google.firebase.firestore.MetadataChanges (Cloud Firestore is not served by the registry).
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE, INCLUDE
}
