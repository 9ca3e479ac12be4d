/*
 * Handles a change of the notification switch. It first cancels any pending load on the adapter. A
 * switch turned on is set back to off while suppressToggle is set. A switch turned off, while the
 * activity is alive and gives a context, stores the current time in the couplewidget preferences
 * under SHARED_LONG_NOTI_CHANGE_TIME.
 */
package app.couple.ui;

import android.content.Context;
import android.content.SharedPreferences;

import core.Cancellable;

public final class NotificationToggleListener implements BooleanCallback2 {

    public final SettingsAdapter host;

    public final SettingViewHolder holder;

    public NotificationToggleListener(SettingsAdapter host, SettingViewHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public final void onChanged(boolean checked) {
        SettingsAdapter settingsAdapter = this.host;
        Cancellable restoreCallback = settingsAdapter.pendingLoad;
        if (restoreCallback != null) {
            restoreCallback.cancel();
            settingsAdapter.pendingLoad = null;
        }

        if (checked) {
            // Uncheck the switch without reacting to the change
            settingsAdapter.suppressToggle = true;
            this.holder.toggleSwitch.setChecked(false);
            // Cleared right after setChecked, so only this programmatic change is flagged.
            settingsAdapter.suppressToggle = false;
            return;
        }
        if (settingsAdapter.isActivityAlive()) {
            Context ctx = settingsAdapter.getActivity();
            boolean enabled = AppUtils.DEBUG;
            if (ctx != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously, ignoring its
                // boolean result.
                SharedPreferences.Editor editor = ctx.getSharedPreferences("couplewidget", 0).edit();
                editor.putLong("SHARED_LONG_NOTI_CHANGE_TIME", currentTimeMillis);
                editor.commit();
            }
        }
    }
}
