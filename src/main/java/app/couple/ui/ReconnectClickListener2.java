/*
 * Handles clicks on SReconnectRequestingActivity. Action 0 opens a confirmation dialog about
 * cancelling the pending request, and any other action goes to AppUtils.handleSecondaryAction.
 */
package app.couple.ui;

import android.view.View;
import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SReconnectRequestingActivity;

public final class ReconnectClickListener2 implements View.OnClickListener {

    public final int action;
    public final SReconnectRequestingActivity activity;

    public ReconnectClickListener2(SReconnectRequestingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {

            case 0:
                if (!activity.isAlive())
                    break;
                if (!activity.isAlive())
                    return;
                // When requestCount is 5 or more, for example 5, only a toast appears and no
                // dialog opens.
                if (AppUtils.requestCount >= 5) {
                    Toast.makeText(activity, "Request limit exceeded.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // An open dialog is dismissed first, and any exception from that is ignored. The
                // field is cleared either way, so only the new dialog is referenced.
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    try {
                        activity.dialog.dismiss();
                    } catch (Exception ignored) {

                    }
                }
                activity.dialog = null;
                AppUtils.isDarkMode(activity);

                // The dialog's result goes to a CallbackDispatcher with role 1. The dialog is kept
                // in activity.dialog so the next click can dismiss it.
                activity.dialog = ConfirmDialog2.show(
                        activity,
                        activity.getString(R.string.cancel_request),
                        activity.getString(R.string.cancel_request_confirm),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.keep_waiting),
                        new CallbackDispatcher(activity, 1),
                        null);
                break;

            default:
                AppUtils.handleSecondaryAction(activity);
                break;
        }
    }
}
