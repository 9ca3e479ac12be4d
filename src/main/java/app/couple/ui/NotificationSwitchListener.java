/*
 * Handles the result of a check for one notification row in the settings list, and cancels any
 * pending load on the SettingsAdapter first. A true result forces the row's switch back on. A
 * false result, while the activity is alive, stores the change time in shared preferences and
 * refreshes the list when the couple is not linked.
 */
package app.couple.ui;

import android.content.Context;
import android.content.SharedPreferences;

public final class NotificationSwitchListener implements BooleanCallback2 {
    public final SettingsAdapter owner;
    public final SettingViewHolder holder;

    public NotificationSwitchListener(SettingsAdapter owner, SettingViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onChanged(final boolean actualUsage) {
        // The earlier load is cancelled and cleared before either branch, so it is dropped before
        // this result is applied.
        if (owner.pendingLoad != null) {
            owner.pendingLoad.cancel();
            owner.pendingLoad = null;
        }

        if (actualUsage) {
            // 스위치를 즉시 '체크(ON)' 상태로 강제 변경합니다.
            owner.suppressToggle = true;
            this.holder.toggleSwitch.setChecked(true);
            owner.suppressToggle = false;
            return;
        }

        // 변경 시각을 저장하고, 커플 연결 상태가 아니면 목록을 갱신
        if (owner.isActivityAlive()) {
            Context context = owner.getActivity();
            if (context != null) {
                long now = System.currentTimeMillis();
                SharedPreferences prefs = context.getSharedPreferences("couplewidget", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("SHARED_LONG_NOTI_CHANGE_TIME", now);
                // commit writes synchronously, so the timestamp is already stored when refresh
                // runs.
                editor.commit();
            }

            if (!AppUtils.isCoupleLinked(false)) {
                owner.refresh();
            }
        }
    }

}
