/*
 * Handles the system back press for five screens, and the type given at construction chooses which
 * activity the callback is cast to and how back behaves there. The callback is enabled, so it
 * consumes the press, and in type 0 during a running backup and in the default case after a tarot
 * pick nothing happens at all. Type 2 builds the main screen's double-press exit from the
 * activity's handler, runnable and toast. Type 3 saves the edited names in the settings screen
 * before finishing. Where this class calls finish itself, it follows with the fade_in/fade_out
 * transition.
 */
package app.couple.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.AutoBackupActivity;
import princ.lifestyle.CoupleWidget.ChangeTextActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SettingActivity;
import princ.lifestyle.CoupleWidget.TarotActivity;

public final class BackCallback extends OnBackPressedCallback {

    /**
     * Selects the branch; the activity passed in must be of the matching class (0
     * AutoBackupActivity, 1 ChangeTextActivity, 2 MainActivity, 3 SettingActivity, any other
     * TarotActivity), or the cast throws ClassCastException.
     */
    public final int type;

    public final AppCompatActivity activity;

    public BackCallback(AppCompatActivity activity, int type) {
        // Registered enabled, so it takes every back press until it is disabled.
        super(true);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (type) {
            case 0: {
                AutoBackupActivity activity = (AutoBackupActivity) this.activity;
                // While backupRunning is true the press is swallowed; otherwise the decision
                // passes to AppUtils.confirmBackupExit.
                if (!activity.backupRunning) {
                    AppUtils.confirmBackupExit(activity);
                }
                return;
            }
            case 1: {
                ChangeTextActivity activity = (ChangeTextActivity) this.activity;
                int mode = ChangeTextActivity.DEFAULT_MODE;
                AppUtils.setTransitionPending(true);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity) this.activity;
                Runnable r = activity.toastRunnable;
                Handler h = activity.handler;
                // Any activity stored in AppUtils.currentActivity is finished and forgotten first,
                // before the drawer or exit logic runs.
                Activity act = AppUtils.currentActivity;
                if (act != null) {
                    act.finish();
                    AppUtils.currentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    AppUtils.currentActivity = null;
                }
                DrawerLayout drawer = activity.drawerLayout;
                if (drawer != null) {
                    // An open left drawer only closes, and the exit toast is not shown for that
                    // press.
                    boolean open = drawer.isDrawerOpen(Gravity.LEFT);
                    if (open) {
                        activity.drawerLayout.closeDrawers();
                        return;
                    }
                }
                // The first press shows the toast and posts toastRunnable 2000 ms later. A second
                // press while toastPending is still true cancels it, clears app state and closes
                // the task.
                if (!activity.toastPending) {
                    activity.toastPending = true;
                    activity.toast = Toast.makeText(activity,R.string.main_back_exit_toast, Toast.LENGTH_SHORT);
                    activity.toast.show();
                    // Removing before posting keeps a single reset queued, so the window for a
                    // second press always lasts 2000 ms from the latest first press.
                    h.removeCallbacks(r);
                    h.postDelayed(r, 2000);
                }else {
                    h.removeCallbacks(r);
                    activity.toastPending = false;
                    if (activity.toast != null) {
                        activity.toast.cancel();
                        activity.toast = null;
                    }
                    // App state is cleared before the task is removed; any exception from
                    // finishAndRemoveTask is ignored.
                    AppUtils.clearAppState(activity, activity.database);
                    try {
                        activity.finishAndRemoveTask();
                    } catch (Exception ignored) {}
                }
                return;
            }
            case 3: {
                SettingActivity activity = (SettingActivity) this.activity;
                Calendar today = activity.calendar;
                String new_1 = activity.name1Input.getText().toString();
                String new_2 = activity.name2Input.getText().toString();
                // This branch only sets pendingChange and never clears it: an empty input differs
                // from a non-empty stored hint, a non-empty input differs from an empty or null
                // hint, and two non-empty values differ when they are not equal; e.g. input ""
                // against hint "A" counts as a change, and "" against null does not. The
                // description is compared the same way.
                if (new_1 == null || new_1.length() == 0) {
                    if (activity.coupleData.hint != null && activity.coupleData.hint.length() != 0)
                        activity.pendingChange = true;
                }else if (activity.coupleData.hint == null || activity.coupleData.hint.length() == 0) {
                    activity.pendingChange = true;
                }else if (!activity.coupleData.hint.equals(new_1))
                    activity.pendingChange = true;
                if (new_2 == null || new_2.length() == 0) {
                    if (activity.coupleData.description != null && activity.coupleData.description.length() != 0)
                        activity.pendingChange = true;
                }else if (activity.coupleData.description == null || activity.coupleData.description.length() == 0) {
                    activity.pendingChange = true;
                } else if (!activity.coupleData.description.equals(new_2))
                    activity.pendingChange = true;
                new_1 = activity.name1Input.getText().toString();
                new_2 = activity.name2Input.getText().toString();
                // Whatever the comparison found, the inputs are copied into coupleData, with empty
                // text stored as "".
                if (new_1 == null || new_1.length() == 0)
                    activity.coupleData.hint = "";
                else
                    activity.coupleData.hint = new_1;
                if (new_2 == null || new_2.length() == 0)
                    activity.coupleData.description = "";
                else
                    activity.coupleData.description = new_2;
                // Without a change the screen closes without saving; with one, every branch below
                // saves coupleData through prefStore, returns -1 (RESULT_OK) and closes with the
                // fade.
                if (!activity.pendingChange) {
                    AppUtils.setTransitionPending(false);
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else if (activity.coupleData.date.get(1) != today.get(1) || activity.coupleData.date.get(2) != today.get(2) || activity.coupleData.date.get(5) != today.get(5)) {
                    activity.prefStore.saveCoupleData(activity.coupleData);
                    activity.setResult(-1);
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else if (activity.iconStyleValue != activity.iconStyleSaved) {
                    activity.prefStore.saveCoupleData(activity.coupleData);
                    activity.setResult(-1);
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else {
                    activity.prefStore.saveCoupleData(activity.coupleData);
                    activity.setResult(-1);
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return;
            }
            default: {
                TarotActivity activity = (TarotActivity) this.activity;
                // After a pick the press is consumed and the screen stays open.
                if (!activity.pickDone) {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return;
            }
        }

    }
}
