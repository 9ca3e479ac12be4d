/*
 * Handles taps on the auto-backup screen. Action 0 starts a backup, and any other action closes
 * the screen with a transition. Both paths do nothing while activity.busy is true, so taps during
 * a running backup are ignored.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.AutoBackupActivity;

public final class AutoBackupClickListener implements View.OnClickListener {
    public final AutoBackupActivity activity;
    public final int action;
    public AutoBackupClickListener(AutoBackupActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        AutoBackupActivity activity = this.activity;
        switch (this.action) {
            case 0:
                if (activity.busy) {
                    return;
                }
                // A nonzero flag 47 calls startBackup directly. Otherwise busy is set before
                // AppUtils.runAutoBackup runs, so later taps return early at the busy checks.
                if (activity.database.getFlag(47, 0) != 0) {
                    activity.startBackup();
                    return;
                } else {
                    activity.busy = true;
                    AppUtils.runAutoBackup(activity, new AutoBackupCallback(activity));
                    return;
                }
            default:
                if (activity.busy) {
                    return;
                }
                AppUtils.finishWithTransition(activity);
                return;
        }
    }
}
