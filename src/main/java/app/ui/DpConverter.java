/*
 * Converts dp to pixels with shared display metrics, rounding to the nearest pixel. Until the
 * metrics are set, it logs an error and returns 0.
 */
package app.ui;

import android.util.DisplayMetrics;
import android.util.Log;

public final class DpConverter {
    public static final DpConverter INSTANCE = new DpConverter();
    public DisplayMetrics metrics = null;

    public float dpToPx(float dp) {
        if (metrics == null) {
            Log.e("DPIUtil", "Needed to be init with Activity");
            return 0;
        } else {
            return (int)((float)dp * metrics.density + 0.5);
        }
    }
}
