package callbacks;

import android.view.View;

import app.couple.ui.CommentsBottomSheet;
import app.couple.ui.HolderState;
import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * The app's posted and per-frame steps; the role picks the caller's step.
 */
public final class BackUpCallback implements Runnable {
    public final Object target;
    public final int role;

    public BackUpCallback(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 8: {
                // An anniversary tapped in the calendar's day sheet (ItemClickListener), once the
                // sheet has closed: its editor opens.
                MainActivity mainActivity = CommentsBottomSheet.mainActivity;
                if (mainActivity != null) {
                    mainActivity.showAnniversaryEditor(((HolderState) target).listener);
                }
                return;
            }
            case 13:
                // A frame of the home tree: the particle view it drives draws its next frame.
                ((View) target).postInvalidateOnAnimation();
                return;
            default:
        }
    }
}
