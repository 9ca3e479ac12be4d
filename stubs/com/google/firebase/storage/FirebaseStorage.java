// Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage is not served by the registry): the
// bucket is a folder of the app's own storage, files/firebase-storage/<app name>/.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    final File root;
    /** Content types and custom values given at upload, by path. */
    final Map<String, StorageMetadata> metadata = new HashMap<>();
    private static final Map<File, FirebaseStorage> INSTANCES = new HashMap<>();

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        return instanceFor(FirebaseApp.DEFAULT_APP_NAME);
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return instanceFor(app.getName());
    }

    private static synchronized FirebaseStorage instanceFor(String name) {
        Context context = ActivityThread.currentApplication();
        File root = new File(new File(context.getFilesDir(), "firebase-storage"), name.replaceAll("[^A-Za-z0-9_.-]", "_"));
        FirebaseStorage storage = INSTANCES.get(root);
        if (storage == null) {
            storage = new FirebaseStorage(root);
            INSTANCES.put(root, storage);
        }
        return storage;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** The bucket at url: the stand-in keeps one bucket per app, so this is the default app's. */
    public static FirebaseStorage getInstance(String url) {
        return getInstance();
    }
}
