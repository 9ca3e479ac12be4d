/*
 * Receives the result of loading the couple's data for the main screen. Pausing finishes that
 * screen with a fade. On success, the couple is stored in AppUtils.currentCouple and the sync card
 * is refreshed, along with the settings adapter on tab 3. An invalid couple is then handed to
 * handleInvalidCouple; otherwise the current tab's first page loads if its list is still empty.
 * Both result callbacks do nothing once the activity is no longer alive.
 */
package app.couple.ui;

import android.app.Activity;

import princ.lifestyle.CoupleWidget.SMainActivity;

public final class MainLoadCallback implements Pausable, ResultCallback4 {
    public final SMainActivity activity;

    public MainLoadCallback(SMainActivity sMainActivity) {
        this.activity = sMainActivity;
    }

    @Override // app.couple.ui.Pausable
    public void onPause() {
        Activity activity = this.activity;
        activity.finish();
        // Called right after finish, so the fade replaces the default exit animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override // app.couple.ui.ResultCallback4
    public void onError2(Exception exc) {
        SMainActivity sMainActivity = this.activity;
        if (sMainActivity.isAlive()) {
            if (exc != null) {
                exc.getMessage();
            }
        }
    }

    @Override // app.couple.ui.Pausable
    public void onResume() {
    }

    @Override // app.couple.ui.ResultCallback4
    public void onSuccess2(CoupleData coupleData) {
        SMainActivity sMainActivity = this.activity;
        if (sMainActivity.isAlive()) {
            // Stored globally before anything else runs, so code after this point that reads
            // AppUtils.currentCouple gets the new couple.
            AppUtils.currentCouple = coupleData;
            this.activity.updateSyncCard(false);
            // Tab 3 shows the list held by historyAdapter, which may still be null and is then
            // skipped.
            if (this.activity.currentTab == 3) {
                SettingsAdapter settingsAdapter = this.activity.historyAdapter;
                if (settingsAdapter != null) {
                    settingsAdapter.refresh();
                }
            }
            // An invalid couple goes to handleInvalidCouple and no page loads. Otherwise pages
            // load only while the activity is alive and no loading overlay is shown, and tab 3
            // loads nothing here.
            if (!AppUtils.isCoupleValid(true)) {
                AppUtils.handleInvalidCouple(this.activity);
            } else if (this.activity.isAlive() && !this.activity.loadingOverlayShown) {
                // Load the first page of the current tab if it has nothing yet
                if (this.activity.currentTab == 0) {
                    if (this.activity.loveStoryItems.isEmpty()) {
                        this.activity.loadLoveStoryPage(0, true);
                    }
                } else if (this.activity.currentTab == 1) {
                    if (this.activity.ofmItems.isEmpty()) {
                        this.activity.loadOfmPage(0, true);
                    }
                } else if (this.activity.currentTab == 2) {
                    if (this.activity.cqItems.isEmpty()) {
                        this.activity.loadCqPage(0, true);
                    }
                } else if (this.activity.currentTab == 4) {
                    if (this.activity.balanceItems.isEmpty()) {
                        this.activity.loadBalancePage(0, true);
                    }
                }
            }
        }
    }
}
