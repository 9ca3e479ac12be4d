package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.R;
import task.AdTimeoutRunner;

/**
 * One listener serves the backup screen's buttons, and id picks the action.
 */
public final class BackUpClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int id;
    public final BackUpActivity activity;

    public BackUpClickListener(BackUpActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0: {
                BackUpActivity activity = this.activity;
                // Sign-out is offered only when no operation is running and an account is signed in.
                if (!activity.busy && activity.auth.getCurrentUser() != null) {
                    AppUtils.showChoice(activity, activity.getString(R.string.logout), activity.getString(R.string.logout_confirm),
                            activity.getString(R.string.logout), new AdTimeoutRunner(this, 6), () -> {
                            });
                }
                return;
            }
            default: {
                BackUpActivity activity = this.activity;
                // The account is deleted only when no operation is running and one is signed in.
                if (!activity.busy && activity.auth.getCurrentUser() != null) {
                    activity.deleteAccount();
                }
                return;
            }
        }
    }
}
