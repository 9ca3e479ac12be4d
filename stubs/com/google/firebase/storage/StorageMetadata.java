// Stand-in for com.google.firebase.storage.StorageMetadata (Cloud Storage is not served by the registry): what
// the stand-in's folder knows of a stored file, and the content type and custom values given at upload.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StorageMetadata {
    String path;
    long size;
    long updated;
    String contentType;
    final Map<String, String> custom = new HashMap<>();
    String cacheControl;

    public StorageMetadata() {
    }

    public String getName() {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public long getSizeBytes() {
        return size;
    }

    public long getUpdatedTimeMillis() {
        return updated;
    }

    /**
     * Gives the same value as the update time, since this stub keeps no creation time; the real
     * class reports creation separately.
     */
    public long getCreationTimeMillis() {
        return updated;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCustomMetadata(String key) {
        return custom.get(key);
    }

    public Set<String> getCustomMetadataKeys() {
        return custom.keySet();
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        public Builder setCustomMetadata(String key, String value) {
            metadata.custom.put(key, value);
            return this;
        }

        /**
         * Kept on the builder but never read back or stored with the file here, unlike the real
         * class.
         */
        public Builder setCacheControl(String cacheControl) {
            metadata.cacheControl = cacheControl;
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
