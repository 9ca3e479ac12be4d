// Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage is not served by the registry): a file
// or folder under the stand-in's folder of the app's own storage.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference implements Comparable<StorageReference> {
    private final FirebaseStorage storage;
    private final String path;   // without leading or trailing slash; "" is the root

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                if (joined.length() > 0) {
                    joined.append('/');
                }
                joined.append(part);
            }
        }
        return new StorageReference(storage, joined.toString());
    }

    public StorageReference getParent() {
        return path.isEmpty() ? null : new StorageReference(storage, path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "");
    }

    public StorageReference getRoot() {
        return new StorageReference(storage, "");
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getBucket() {
        // Gives the app's folder name, not a real bucket name as the real class does.
        return storage.root.getName();
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    private File file() {
        return new File(storage.root, path);
    }

    public UploadTask putBytes(byte[] bytes) {
        return putBytes(bytes, null);
    }

    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        UploadTask task = new UploadTask();
        task.run(() -> {
            write(new java.io.ByteArrayInputStream(bytes), metadata);
            return task.new TaskSnapshot(this, bytes.length);
        });
        return task;
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, null);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        UploadTask task = new UploadTask();
        task.run(() -> {
            try (InputStream in = open(uri)) {
                long size = write(in, metadata);
                return task.new TaskSnapshot(this, size);
            }
        });
        return task;
    }

    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        task.run(() -> {
            File source = existing();
            File parent = destination.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(source.toPath(), destination.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return task.new TaskSnapshot(source.length());
        });
        return task;
    }

    public FileDownloadTask getFile(Uri destination) {
        return getFile(new File(destination.getPath()));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return complete(() -> {
            File source = existing();
            if (source.length() > maxDownloadSizeBytes) {
                throw new StorageException(StorageException.ERROR_UNKNOWN, new IOException("larger than " + maxDownloadSizeBytes));
            }
            return Files.readAllBytes(source.toPath());
        });
    }

    public Task<Void> delete() {
        return complete(() -> {
            File file = existing();
            if (!file.delete()) {
                throw new StorageException(StorageException.ERROR_UNKNOWN, new IOException("cannot delete " + path));
            }
            synchronized (storage) {
                storage.metadata.remove(path);
            }
            return null;
        });
    }

    public Task<ListResult> listAll() {
        return complete(() -> {
            List<StorageReference> items = new ArrayList<>();
            List<StorageReference> prefixes = new ArrayList<>();
            File[] children = file().listFiles();
            if (children != null) {
                Arrays.sort(children);
                for (File child : children) {
                    (child.isDirectory() ? prefixes : items).add(child(child.getName()));
                }
            }
            return new ListResult(items, prefixes);
        });
    }

    public Task<StorageMetadata> getMetadata() {
        return complete(() -> {
            existing();
            return metadata();
        });
    }

    /** A file: URL of the stored copy, which the app can read like a download. */
    public Task<Uri> getDownloadUrl() {
        // The real class gives an https URL here instead.
        return complete(() -> Uri.fromFile(existing()));
    }

    StorageMetadata metadata() {
        StorageMetadata result = new StorageMetadata();
        synchronized (storage) {
            StorageMetadata given = storage.metadata.get(path);
            if (given != null) {
                result.contentType = given.contentType;
                result.custom.putAll(given.custom);
            }
        }
        File file = file();
        result.path = path;
        result.size = file.length();
        result.updated = file.lastModified();
        return result;
    }

    private File existing() throws StorageException {
        File file = file();
        if (!file.isFile()) {
            throw new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND);
        }
        return file;
    }

    private long write(InputStream in, StorageMetadata metadata) throws IOException {
        File file = file();
        file.getParentFile().mkdirs();
        long size = 0;
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                size += n;
            }
        }
        synchronized (storage) {
            if (metadata != null) {
                storage.metadata.put(path, metadata);
            } else {
                storage.metadata.remove(path);
            }
        }
        return size;
    }

    private static InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = android.app.ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    /**
     * Runs the work at once on the calling thread and returns an already finished task, and any
     * failure that is not a StorageException becomes ERROR_UNKNOWN; the real class does its work
     * in the background.
     */
    private static <T> Task<T> complete(java.util.concurrent.Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            source.setResult(work.call());
        } catch (StorageException e) {
            source.setException(e);
        } catch (Exception e) {
            source.setException(new StorageException(StorageException.ERROR_UNKNOWN, e));
        }
        return source.getTask();
    }

    @Override
    public int compareTo(StorageReference other) {
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).path.equals(path) && ((StorageReference) o).storage == storage;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + getBucket() + "/" + path;
    }
}
