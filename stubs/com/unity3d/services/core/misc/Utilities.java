// Stand-in for com.unity3d.services.core.misc.Utilities (Unity Ads is not served by the registry): runs a
// Runnable on the main thread, as PRLoadingDialog asks of it.
package com.unity3d.services.core.misc;

import android.os.Handler;
import android.os.Looper;

public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
