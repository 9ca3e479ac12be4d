// Stand-in for com.safedk.android.analytics.brandsafety.DetectTouchUtils (safedk is not served by the
// registry): the touch hook safedk puts into the ad SDKs' views; it notes the touch in Logcat and leaves the
// event to the view.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            Log.v("SafeDK", sdkPackage + " touch on " + view.getClass().getSimpleName());
        }
    }
}
