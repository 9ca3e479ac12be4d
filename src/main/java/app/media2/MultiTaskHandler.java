/*
 * Sets a view's bottom padding from window insets according to the type fixed at construction. Ten
 * listed types pad by the mask-519 bottom alone, while type 26 and all others pad by the larger of
 * the mask-8 and mask-519 bottoms. Type 25 sets no padding. Three static helpers for MediaParser
 * and bitmap values use no instance state.
 */
package app.media2;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaParser;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The window-insets handler of the app's screens and sheets (type picks the padding); the calendar
 * also hands it over for its type alone (15 to 17).
 */
public final class MultiTaskHandler implements OnApplyWindowInsetsListener {
    public final int type;

    public MultiTaskHandler(Object obj, int i) {
        this.type = i;
    }

    public MultiTaskHandler(int i) {
        this.type = i;
    }

    public static long getTimeMicros(MediaParser.SeekPoint seekPoint) {
        return seekPoint.timeMicros;
    }

    /**
     * WEBP_LOSSY, like the MediaParser types used here, exists only from Android API level 30, so
     * callers must run on that level or newer.
     */
    public static Bitmap.CompressFormat getCompressFormat() {
        return Bitmap.CompressFormat.WEBP_LOSSY;
    }

    public static MediaFormat getMediaFormat(MediaParser.TrackData trackData) {
        return trackData.mediaFormat;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.type) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
                // Zero on left, top and right replaces any padding set earlier on those sides.
                view.setPadding(0, 0, 0, windowInsetsCompat.getInsets(519).bottom);
                return windowInsetsCompat;
            case 25:
                // Padding is left untouched, and the consumed insets are returned in place of the
                // incoming ones.
                return WindowInsetsCompat.CONSUMED;
            case 26: {
                Insets imeInsets = windowInsetsCompat.getInsets(8);
                Insets barInsets = windowInsetsCompat.getInsets(519);
                // For example, a mask-8 bottom of 300 and a mask-519 bottom of 48 give a bottom
                // padding of 300; if both are 0, the padding is 0.
                view.setPadding(0, 0, 0, Math.max(imeInsets.bottom, barInsets.bottom));
                return windowInsetsCompat;
            }
            default: {
                Insets imeInsets = windowInsetsCompat.getInsets(8);
                Insets barInsets = windowInsetsCompat.getInsets(519);
                view.setPadding(0, 0, 0, Math.max(imeInsets.bottom, barInsets.bottom));
                return windowInsetsCompat;
            }
        }
    }
}
