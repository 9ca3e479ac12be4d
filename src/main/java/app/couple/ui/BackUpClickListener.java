package app.couple.ui;

import android.view.View;

import actions.ViewClickAction;
import backup.BackUpCallback;
import princ.lifestyle.CoupleWidget.BackUpActivity;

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
                // A backup starts only when no operation is running and the helper has a target.
                if (!activity.busy && activity.helper.getTarget() != null) {
                    AppUtils.startBackup(activity, new BackUpCallback(this, 6));
                }
                return;
            }
            default: {
                BackUpActivity activity = this.activity;
                // An upload starts only when something is pending and no operation is running.
                if (activity.pending && !activity.busy) {
                    activity.uploader.start(new ViewClickAction(this, 23));
                }
                return;
            }
        }
    }
}
