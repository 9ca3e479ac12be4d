/*
 * Starts a cloud backup in mode 0 or a restore in any other mode, and refuses when a sync is
 * already running or when the stored date for that action is today. Backup reads flag 16 and
 * restore reads flag 17. Both go through the same check: the flag is parsed as a date and its
 * year, month and day are compared with now. When the check passes, activity.isSyncing is set,
 * then cloudClient.runWithAccount gets a BackUpCallback.
 */
package app.couple.ui;

import android.widget.Toast;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * 클라우드 백업과 복원은 각각 하루에 한 번만 할 수 있도록 조치
 */
public final class CloudSyncAction implements Callback3 {
    public final int mode;
    public final BackUpActivity activity;

    public CloudSyncAction(BackUpActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDone() {
        switch (mode) {
        case 0:
            // 사용자의 클라우드 백업 수행
            if (!activity.isSyncing) {
                String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
                // A missing flag returns -1, which skips the same-day check, so a first backup
                // always proceeds.
                int flag = activity.database.getFlag(16, -1);
                if (flag != -1) {
                    // The int is turned into a string before parsing, so the stored value must be
                    // a number that AppUtils.parseDate reads as a date. Only year, month and day
                    // are compared, so the time of day does not matter.
                    Calendar prev = AppUtils.parseDate(flag+"");
                    Calendar now = Calendar.getInstance();
                    if (now.get(Calendar.YEAR) == prev.get(Calendar.YEAR) &&
                        now.get(Calendar.MONTH) == prev.get(Calendar.MONTH) &&
                        now.get(Calendar.DATE) == prev.get(Calendar.DATE)) {
                        Toast.makeText(activity, R.string.cloud_backup_once_day, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Set before the account call, so a second trigger while that call is pending is
                // dropped by the isSyncing guard.
                activity.isSyncing = true;
                // The backup branch passes 1 to BackUpCallback and the restore branch passes 0.
                activity.cloudClient.runWithAccount(new BackUpCallback(activity, 1));
            }
            break;
        default:
            // 클라우드 복원 수행
            if (!activity.isSyncing) {
                String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
                // Same check as the backup branch but against flag 17, so backup and restore keep
                // separate daily dates.
                int flag = activity.database.getFlag(17, -1);
                if (flag != -1) {
                    Calendar prev = AppUtils.parseDate(flag+"");
                    Calendar now = Calendar.getInstance();
                    if (now.get(Calendar.YEAR) == prev.get(Calendar.YEAR) &&
                        now.get(Calendar.MONTH) == prev.get(Calendar.MONTH) &&
                        now.get(Calendar.DATE) == prev.get(Calendar.DATE)) {
                        Toast.makeText(activity, R.string.cloud_restore_once_day, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                activity.isSyncing = true;
                activity.cloudClient.runWithAccount(new BackUpCallback(activity, 0));
            }
            break;
        }
    }
}
