package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.ChangeTextActivity;

/**
 * action 0 edits the love label (dialog mode 1) and action 1 the start date text (mode 2). Any other value marks the text changed
 * and closes the screen.
 */
public final class ChangeTextClickListener implements View.OnClickListener {
    public final int action;
    public final ChangeTextActivity activity;

    public ChangeTextClickListener(final ChangeTextActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                activity.showEditDialog(1);
                return;
            }
            case 1: {
                activity.showEditDialog(2);
                return;
            }
            default: {
                AppUtils.setTextChanged(true);
                activity.finish();
                // This must follow finish() so the fade applies to the closing transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
        }
    }
}
