package app.dialogs;

import android.content.DialogInterface;

import app.couple.ui.AppUtils;
import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * A choice in a single-choice dialog; the role picks the caller. Role 1: the display mode of
 * MainActivity's drawer (0 auto, 1 light, 2 dark, 3 true black) is stored and applied.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int role;

    public ChoiceClickListener(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (role) {
            case 1: {
                MainActivity activity = (MainActivity) target;
                dialog.dismiss();
                AppUtils.applyDisplayMode(activity, which, true);
                // True black keeps night colours; the screens repaint their own black on creation.
                activity.recreate();
                return;
            }
            default:
        }
    }
}
