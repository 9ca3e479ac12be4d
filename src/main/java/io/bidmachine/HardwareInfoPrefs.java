/*
 * Stores and reads hardware info strings in preferences, keyed by tag and by device model.
 */
package io.bidmachine;

import android.content.Context;
import android.os.Build;

import io.bidmachine.util.PreferenceUtils;
import storage.PreferenceStore;

public final class HardwareInfoPrefs {

    /**
     * Manufacturer and model are concatenated with no separator between them.
     */
    public static final String deviceModel = Build.MANUFACTURER + Build.MODEL;

    public static void putHardwareInfo(Context context, String tag, String info) {
        // The key is "hw_info_" + tag + deviceModel, and getHardwareInfo must build it the same
        // way to read the value back.
        String key = "hw_info_" + tag + deviceModel;
        PreferenceUtils.putString(PreferenceStore.get(context), key, info);
    }

    public static String getHardwareInfo(Context context, String tag) {
        String key = "hw_info_" + tag + deviceModel;
        return PreferenceUtils.getString(PreferenceStore.get(context), key);
    }

}
