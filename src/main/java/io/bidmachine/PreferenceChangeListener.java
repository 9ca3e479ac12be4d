/*
 * Adapts Android's SharedPreferences change callback by passing each changed preferences instance
 * and key straight to an InitListener.
 */
package io.bidmachine;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final InitListener target;

    public PreferenceChangeListener(InitListener target) {
        this.target = target;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        target.onPreferenceChanged(sharedPreferences, key);
    }

}
