/*
 * Per-key record for a disk cache. For each of the cache's value slots it keeps a byte length, a
 * committed file and a temporary file, all in the cache directory. The arrays are sized once from
 * the cache's valueCount, so a later change to that count does not resize an existing entry.
 */
package diskcache;

import com.bumptech.glide.n_2;

import java.io.File;

public final class DiskCacheEntry {
    public final DiskCache cache;
    public final String key;
    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public boolean readable;
    public n_2 currentEditor;

    public DiskCacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        int valueCount = cache.valueCount;
        File directory = cache.directory;
        this.lengths = new long[valueCount];
        this.cleanFiles = new File[valueCount];
        this.dirtyFiles = new File[valueCount];
        // Clean files are "<key>.<index>", dirty files add ".tmp".
        StringBuilder fileBuilder = new StringBuilder(key);
        fileBuilder.append('.');
        // Remembering the prefix length lets each pass reset the builder to "<key>." before
        // appending the next index, e.g. key "a" gives "a.0" and "a.0.tmp", then "a.1".
        int truncateLength = fileBuilder.length();
        int i = 0;
        while (i < valueCount) {
            fileBuilder.append(i);
            this.cleanFiles[i] = new File(directory, fileBuilder.toString());
            fileBuilder.append(".tmp");
            this.dirtyFiles[i] = new File(directory, fileBuilder.toString());
            fileBuilder.setLength(truncateLength);
            i++;
        }
    }

    /**
     * Each length gets a leading space, so slots of 10 and 0 give " 10 0", and zero slots give an
     * empty string.
     */
    public final String joinLengths() {
        StringBuilder sb = new StringBuilder();
        for (long j : this.lengths) {
            sb.append(' ');
            sb.append(j);
        }
        return sb.toString();
    }
}
