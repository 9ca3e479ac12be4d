/*
 * An LruCache of bitmaps keyed by string that counts each entry by its byte count, so maxSize is a
 * byte budget.
 */
package app.couple.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

}
