// Stand-in for com.google.firebase.storage.FileDownloadTask (Cloud Storage is not served by the registry): the
// file is copied out of the stand-in's folder when the task is made.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }

    FileDownloadTask() {
    }
}
