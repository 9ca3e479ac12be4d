/*
 * Converts density-independent pixels to whole pixels through one shared instance. It uses the
 * display metrics set on that instance when present, and the system resources' density otherwise.
 */
package app.ui;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

public final class DpUtil {
    public static final DpUtil instance;
    public DisplayMetrics metrics;
    public boolean warned;

    static {
        DpUtil dpUtil = new DpUtil();
        dpUtil.metrics = null;
        dpUtil.warned = false;
        instance = dpUtil;
    }

    public final int dpToPx(float dp) {
        float density;
        DisplayMetrics displayMetrics = this.metrics;
        if (displayMetrics != null) {
            density = displayMetrics.density;
        } else {
            // Falls back to the system density and warns once.
            if (!this.warned) {
                this.warned = true;
                Log.e("DPIUtil", "Needed to be init with Activity");
            }
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3 dp at
        // density 2.75 gives 8.25 + 0.5, which truncates to 8.
        return (int) ((dp * density) + 0.5d);
    }
}
