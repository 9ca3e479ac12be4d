/*
 * Click listener for SCoupleBrokenActivity; its mode picks one of three actions. Mode 0 offers to
 * send a reconnect request, 1 goes to SMainActivity and closes this screen, and anything else just
 * closes it. The first two act only while the activity reports isActive(). The reconnect path
 * keeps at most one confirmation dialog, stored in the activity's dialogHolder.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SCoupleBrokenActivity;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class CoupleBrokenClickListener implements View.OnClickListener {
    public final int mode;
    public final SCoupleBrokenActivity activity;

    public CoupleBrokenClickListener(SCoupleBrokenActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void openMainScreen(View view) {
        int defaultCode = SCoupleBrokenActivity.DEFAULT_CODE;
        SCoupleBrokenActivity brokenActivity = this.activity;
        if (brokenActivity.isActive() && brokenActivity.isActive()) {
            // Set before SMainActivity is started, so the flag is already true when that screen
            // opens.
            AppUtils.fromCoupleBroken = true;
            AppUtils.openActivity(brokenActivity, SMainActivity.class);
            AppUtils.closeActivity(brokenActivity);
        }

    }

    private final void finishActivity(View view) {
        AppUtils.closeActivity(this.activity);
    }

    private final void requestReconnect(View view) {
        int defaultCode = SCoupleBrokenActivity.DEFAULT_CODE;
        SCoupleBrokenActivity brokenActivity = this.activity;
        if (brokenActivity.isActive() && brokenActivity.isActive()) {
            // At 5 or more requests only a toast is shown; this class reads requestCount but never
            // changes it.
            if (AppUtils.requestCount >= 5) {
                Toast.makeText(brokenActivity, "Request limit exceeded.", Toast.LENGTH_SHORT).show();
            } else {
                Dialog shownDialog = brokenActivity.dialogHolder;
                // Any dialog still showing is dismissed first, and an exception there is swallowed
                // so a new dialog can still appear.
                if (shownDialog != null && shownDialog.isShowing()) {
                    try {
                        brokenActivity.dialogHolder.dismiss();
                    } catch (Exception ignored) {
                    }
                }

                brokenActivity.dialogHolder = null;
                AppUtils.isDarkMode(brokenActivity);
                // Stored so the next request can dismiss it; the dialog's result goes to a
                // CallbackDispatcher built on this activity.
                brokenActivity.dialogHolder = ConfirmDialog2.show(
                        brokenActivity,
                        brokenActivity.getString(R.string.reconnect_request),
                        brokenActivity.getString(R.string.reconnect_confirm_message),
                        brokenActivity.getString(R.string.request),
                        brokenActivity.getString(R.string.cancel), new CallbackDispatcher(brokenActivity, 0),
                        null
                );
            }
        }

    }

    @Override
    public void onClick(View view) {
        int currentMode = this.mode;
        // Every mode other than 0 and 1 only closes the activity.
        if (currentMode == 0) {
            this.requestReconnect(view);
        } else if (currentMode == 1) {
            this.openMainScreen(view);
        } else {
            this.finishActivity(view);
        }
    }
}
