/*
 * Immutable pair of bytes downloaded and total bytes, with field-by-field equality, a matching
 * hash and a readable string form.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

public final class Progress {
    public final long bytesDownloaded;
    public final long totalBytes;
    public Progress(long j2, long j4) {
        this.bytesDownloaded = j2;
        this.totalBytes = j4;
    }
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Progress)) {
            return false;
        }
        final Progress progress = (Progress) obj;
        if (this.bytesDownloaded != progress.bytesDownloaded) {
            return false;
        }
        return this.totalBytes == progress.totalBytes;
    }

    public final int hashCode() {
        // Example: bytesDownloaded 2 and totalBytes 5 give 2 * 31 + 5 = 67, since Long.hashCode of
        // a small non-negative long is the value itself.
        return Long.hashCode(this.totalBytes) + ((Long.hashCode(this.bytesDownloaded) + 0) * 31);
    }

    public final String toString() {
        return android.support.v4.media.session.f_2.r(new StringBuilder("Progress(bytesDownloaded=").append(this.bytesDownloaded)
                .append(", totalBytes="), this.totalBytes, ')');
    }
}
