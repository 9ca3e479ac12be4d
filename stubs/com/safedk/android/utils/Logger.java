// Stand-in for com.safedk.android.utils.Logger (safedk is not served by the registry): its lines go to Logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
