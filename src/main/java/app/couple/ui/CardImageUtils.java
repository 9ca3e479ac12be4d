/*
 * Turns numeric card codes into image spans for text. A code is validated, mapped to a drawable
 * resource name, decoded with power-of-two subsampling and scaled to an exact square. The result
 * is cached in one shared LRU cache keyed by code and size, then wrapped in a TaggedImageSpan over
 * the given text range. getIconPixelSize supplies a density-aware size, and isCardSpanAt tells
 * whether a text position already holds such a span.
 */
package app.couple.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.util.LruCache;

import java.util.Locale;

public abstract class CardImageUtils {

    private static final int ICON_TEXT_SIZE_DP = 200;

    /**
     * Scales the 200dp base by a percentage, then converts to pixels; a non-positive multiplier
     * falls back to 100. Example: multiplier 150 at density 2.0 gives 300dp, which is 600px.
     */
    public static int getIconPixelSize(Context context, int multiplier) {
        if (multiplier <= 0) multiplier = 100;
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDp = multiplier * ICON_TEXT_SIZE_DP / 100f;
        return Math.round(scaledDp * density);
    }

    /**
     * Entry r is the count of valid columns in row r. Row 0 has none, so only row 1, columns 0 to
     * 47, can pass.
     */
    public static final int[] ROW_LIMITS = {0, 48};

    /**
     * Example: 10105 gives offset 105, row 1, column 5, which is valid. 10148 gives column 48,
     * which is not below 48, so it is invalid.
     */
    public static boolean isValidCardCode(int code) {
        int offset = code - 10000;
        int row = offset / 100;
        int col = offset % 100;
        if (code < 10000 || row < 1) return false;
        if (row >= ROW_LIMITS.length) return false;
        return col >= 0 && col < ROW_LIMITS[row];
    }

    public static boolean isCardSpanAt(CharSequence text, int position) {
        if (text == null || position < 0 || position >= text.length()) return false;
        if (text.charAt(position) != '\uFFFC') return false;
        if (!(text instanceof Spanned)) return false;
        return ((Spanned) text).getSpans(position, position + 1, TaggedImageSpan.class).length > 0;
    }

    public static final BitmapLruCache BITMAP_CACHE = new BitmapLruCache(16 * 1024 * 1024);

    public static int getCardDrawableId(Context context, int convCode) {
        if (context == null) return 0;
        if (!isValidCardCode(convCode)) return 0;

        Resources res = context.getResources();
        String pkg = context.getPackageName();
        int offset = convCode - 10000;
        int set = offset / 100;
        int card = offset % 100;
        // Example: 10105 becomes "cs_01_05". getIdentifier returns 0 when no drawable has that
        // name, and loadCardDrawable treats 0 as absent.
        String resourceName = String.format(Locale.US, "cs_%02d_%02d", set, card);
        return res.getIdentifier(resourceName, "drawable", pkg);
    }

    public static TaggedImageSpan loadCardDrawable(Context context, int cardCode, int spanStart, int spanEnd, int sizePx) {
        int resId = getCardDrawableId(context, cardCode);
        Bitmap bitmap = null;
        if (resId != 0 && sizePx > 0) {
            String cacheKey = cardCode + "@" + sizePx;
            bitmap = (Bitmap) BITMAP_CACHE.get(cacheKey);

            boolean needDecode = (bitmap == null);
            if (needDecode) {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 1;
                    // Largest power-of-two sample size that keeps a 512px source at least sizePx
                    int targetMax = 512;
                    int sample = 1;
                    // Example: sizePx 100 passes at 256 and at 128, so sample ends at 4. Any
                    // sizePx above 256 keeps 1. The sizePx > 0 check above keeps this loop finite.
                    while ((targetMax / (sample * 2)) >= sizePx) {
                        sample *= 2;
                    }
                    opts.inSampleSize = sample;

                    Bitmap src = null;
                    src = BitmapFactory.decodeResource(context.getResources(), resId, opts);

                    if (src != null) {
                        if (src.getWidth() != sizePx || src.getHeight() != sizePx) {
                            src = Bitmap.createScaledBitmap(src, sizePx, sizePx, true);
                            bitmap = src;
                        } else {
                            bitmap = src;
                        }
                        BITMAP_CACHE.put(cacheKey, bitmap);
                    }
                } catch (Throwable ignored) {
                    // Any decode or scaling failure, out-of-memory errors included, leaves bitmap
                    // null, so nothing is cached and the method returns null.
                    bitmap = null;
                }
            }
        }
        if (bitmap == null) return null;

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, sizePx, sizePx);
        return new TaggedImageSpan(drawable, cardCode, spanStart, spanEnd);
    }
}
