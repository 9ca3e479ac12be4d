/*
 * Handles MainActivity page events and actions, and the action number picks the branch. Action 0
 * deals with the stored couple id: dismissing clears it, and refreshing passes it to the task
 * handler. Other actions end a login (clear loginInProgress, post an action) or open
 * SMainActivity. onSecondary ignores the action, sets flag 47 and starts the shared login.
 * onPrimary does nothing.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class MainActionHandler implements PageEventListener, ActionCallback3 {
    public final int action;
    public final MainActivity activity;

    public MainActionHandler(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public void onPrimary() {
    }

    @Override
    public void onDismiss() {
        switch (action) {
            case 0:
                // The stored preference and the in-memory cache are both cleared, so neither keeps
                // an old couple id.
                AppUtils.putString(this.activity, "SHARED_STR_COUPLE_ID", null);
                AppUtils.cachedCoupleId = null;
                break;
            default:
                MainActivity mainActivity = this.activity;
                mainActivity.loginInProgress = false;
                AppUtils.postAction(mainActivity, new w4.u_2(14));
                break;
        }
    }

    @Override
    public void onRefresh() {
        switch (action) {
            case 0:
                MainActivity mainActivity = this.activity;
                // Runs only while the activity is started and neither finishing nor destroyed. A
                // null or empty stored couple id also skips the call.
                if (mainActivity.started && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    String str = AppUtils.getString(mainActivity, "SHARED_STR_COUPLE_ID");
                    if (str == null || str.isEmpty()) {
                        return;
                    }
                    // The result goes to ActionDispatcher action 5, which is built with this
                    // handler.
                    mainActivity.taskHandler.G(mainActivity, str, new ActionDispatcher(this, 5));
                    return;
                }
                return;
            default:
                AppUtils.launchActivity(this.activity, SMainActivity.class);
                return;
        }
    }

    @Override
    public void onSecondary() {
        MainActivity mainActivity = this.activity;
        CoupleDatabase dataStore = mainActivity.database;
        String[] array6 = CoupleDatabase.LANGUAGE_CODES;
        dataStore.setFlag(47, 1);
        mainActivity.startSharedLogin();
    }
}
