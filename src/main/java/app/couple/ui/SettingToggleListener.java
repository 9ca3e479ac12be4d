/*
 * Switch listener for the settings screen. The type code picks which stored flag a toggle writes:
 * 1059, 88, 5112 or 5150 for types 0 to 3, and 5166 for any other type. It also picks the
 * follow-up, such as marking a pending change, scheduling or cancelling alarms, or refreshing the
 * photo highlight preview.
 */
package app.couple.ui;

import android.widget.CompoundButton;

import princ.lifestyle.CoupleWidget.SettingActivity;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int type;
    public final SettingActivity activity;

    public SettingToggleListener(SettingActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.type) {
            case 0:
                this.activity.pendingChange = true;
                // Types 0 and 3 only store the flag and mark the activity's pending change;
                // nothing else is applied right away.
                activity.prefStore.setFlag(1059, isChecked ? 1 : 0);
                return;
            case 1:
                if (isChecked) {
                    // Turning the switch on stores 1 and schedules the always-on alarm; turning it
                    // off only stores 0, so AlarmUpdateTask stops rescheduling when the alarm next
                    // fires.
                    activity.prefStore.setFlag(88, 1);
                    AppUtils.scheduleAlwaysAlarm(activity);
                } else activity.prefStore.setFlag(88, 0);

                return;
            case 2:
                activity.prefStore.setFlag(5112, isChecked ? 1 : 0);
                if (isChecked) {
                    // When checked, the left photo is highlighted with true and the right with
                    // false; both photos then reread their effect settings, and a refresh is
                    // flagged.
                    AppUtils.applyHighlight(activity.leftPhoto, true);
                    AppUtils.applyHighlight(activity.rightPhoto, false);
                } else {
                    AppUtils.clearHighlight(activity.leftPhoto);
                    AppUtils.clearHighlight(activity.rightPhoto);
                }
                activity.leftPhoto.setFxState(AppUtils.getSettingValue(activity, 3262, 1), AppUtils.getSettingValue(activity, 3232, 2), AppUtils.getSettingValue(activity, 3265, 4));
                activity.rightPhoto.setFxState(AppUtils.getSettingValue(activity, 3262, 1), AppUtils.getSettingValue(activity, 3232, 2), AppUtils.getSettingValue(activity, 3265, 4));
                AppUtils.setNeedsRefresh(true);
                return;
            case 3:
                this.activity.pendingChange = true;
                activity.prefStore.setFlag(5150, isChecked ? 1 : 0);
                return;
            default:
                activity.prefStore.setFlag(5166, isChecked ? 1 : 0);
                if (isChecked) {
                    TreeNotificationHelper.scheduleTreeFullAlarm(activity, activity.prefStore, null);
                    return;
                }
                TreeNotificationHelper.cancelTreeFullAlarm(activity);
                return;
        }
    }
}
