/*
 * Handles two FirstRestoreActivity buttons, chosen by action. Action 0 shows the first-run prompt
 * or runs the current-user check. Any other value opens MainActivity with the entry that
 * findCouple(1) returns, or opens the tutorial when there is none. The activity's launched and
 * busy flags stop repeated taps.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.FirstRestoreActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.TutorialActivity;

/** Restore-screen click listener. */
public final class RestoreClickListener implements View.OnClickListener {
    public final int action;
    public final FirstRestoreActivity activity;

    public RestoreClickListener(FirstRestoreActivity firstRestoreActivity, int action) {
        this.action = action;
        this.activity = firstRestoreActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FirstRestoreActivity firstRestoreActivity = this.activity;
                // launched is set only on the prompt path, so the checkCurrentUser path can run
                // again on later taps.
                if (!firstRestoreActivity.launched) {
                    CoupleDatabase coupleDatabase = firstRestoreActivity.helper;
                    String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
                    // When flag 47 reads 0, its default here, the prompt is shown with an
                    // ActionDispatcher of kind 2 as its callback.
                    if (coupleDatabase.getFlag(47, 0) == 0) {
                        this.activity.launched = true;
                        AppUtils.showPrompt(this.activity, new ActionDispatcher(this, 2));
                        return;
                    } else {
                        firstRestoreActivity.checkCurrentUser();
                        return;
                    }
                }
                return;
            default:
                FirstRestoreActivity firstRestoreActivity2 = this.activity;
                // busy is set before any work and is not cleared in this class, so only the first
                // tap continues.
                if (firstRestoreActivity2.busy) {
                    return;
                }
                firstRestoreActivity2.busy = true;
                ThemeStyle findCouple = firstRestoreActivity2.helper.findCouple(1);
                // With no entry for 1, flag 18 is set to 1, the tutorial is marked pending and
                // couple id 1 is stored before TutorialActivity opens.
                if (findCouple == null) {
                    CoupleDatabase coupleDatabase2 = this.activity.helper;
                    String[] languageCodes2 = CoupleDatabase.LANGUAGE_CODES;
                    coupleDatabase2.setFlag(18, 1);
                    AppUtils.tutorialPending = true;
                    AppUtils.setCoupleId(this.activity, 1);
                    AppUtils.launchActivity(this.activity, TutorialActivity.class);
                    AppUtils.closeActivity(this.activity);
                    return;
                }
                AppUtils.setCoupleId(this.activity, findCouple.id);
                AppUtils.launchActivity(this.activity, MainActivity.class);
                AppUtils.closeActivity(this.activity);
                return;
        }
    }
}
