/*
 * Handles taps on SReconnectReceivedActivity's buttons: mode 0 opens an accept confirmation, mode
 * 1 a reject confirmation, and any other mode only logs the tap. Both dialog modes refuse once
 * AppUtils.requestCount reaches 5, dismiss any dialog already held in their own field, call
 * markRequestSent, and then show a ConfirmDialog2 whose action is a ReconnectActionListener with
 * the same mode.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SReconnectReceivedActivity;

public final class ReconnectClickListener implements View.OnClickListener {
    /**
     * Chooses the button behaviour in onClick; fixed at construction.
     */
    public final int mode;
    public final SReconnectReceivedActivity activity;
    public ReconnectClickListener(SReconnectReceivedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SReconnectReceivedActivity activity = this.activity;
                if (activity.isActive() && activity.isActive()) {
                    // At 5 or more recorded requests, only a short toast is shown: no dialog opens
                    // and markRequestSent is not called.
                    if (AppUtils.requestCount >= 5) {
                        Toast.makeText(activity, "Request limit exceeded.", Toast.LENGTH_SHORT).show();
                    } else {
                        // A dialog still showing from an earlier tap is dismissed first, ignoring
                        // any exception from dismiss, so confirmDialog holds only the newest
                        // dialog.
                        Dialog dialog = activity.confirmDialog;
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                activity.confirmDialog.dismiss();
                            } catch (Exception unused) {
                            }
                        }
                        activity.confirmDialog = null;
                        // The request is marked when the dialog opens, before the user chooses
                        // accept or cancel.
                        AppUtils.markRequestSent(activity);
                        activity.confirmDialog = ConfirmDialog2.show(activity, 
                            activity.getString(R.string.reconnect_accept), 
                            activity.getString(R.string.reconnect_accept_confirm), 
                            activity.getString(R.string.accept), 
                            activity.getString(R.string.cancel), 
                            new ReconnectActionListener(activity, 0), null);
                    }
                }
                return;
            case 1:
                SReconnectReceivedActivity activity2 = this.activity;
                if (activity2.isActive() && activity2.isActive()) {
                    if (AppUtils.requestCount >= 5) {
                        Toast.makeText(activity2, "Request limit exceeded.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same flow as the accept case, but using secondConfirmDialog and the
                        // reject strings, so the two dialogs are tracked in separate fields.
                        Dialog dialog = activity2.secondConfirmDialog;
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                activity2.secondConfirmDialog.dismiss();
                            } catch (Exception unused) {
                            }
                        }
                        activity2.secondConfirmDialog = null;
                        AppUtils.markRequestSent(activity2);
                        activity2.secondConfirmDialog = ConfirmDialog2.show(activity2, 
                            activity2.getString(R.string.reconnect_reject), 
                            activity2.getString(R.string.reconnect_reject_confirm), 
                            activity2.getString(R.string.reject), 
                            activity2.getString(R.string.cancel), 
                            new ReconnectActionListener(activity2, 1), null);
                    }
                }
                return;
            // Any mode other than 0 or 1 only records a tap through AppUtils.logTap.
            default:
                AppUtils.logTap(this.activity);
                return;
        }
    }
}
