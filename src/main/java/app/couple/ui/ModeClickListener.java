/*
 * Click listener that switches DailyQuestionFragment to an archive tab: mode 0 opens tab 1 and any
 * other mode opens tab 2.
 */
package app.couple.ui;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    public final DailyQuestionFragment owner;
    public final int mode;

    public ModeClickListener(DailyQuestionFragment dailyQuestionFragment, int mode) {
        this.mode = mode;
        this.owner = dailyQuestionFragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        DailyQuestionFragment fragment = this.owner;
        // Values other than 0, including negative ones, all fall to the default branch.
        switch (mode) {
            case 0:
                String[] arr = CoupleDatabase.LANGUAGE_CODES;
                fragment.openArchiveTab(1);
                break;
            default:
                String[] arr1 = CoupleDatabase.LANGUAGE_CODES;
                fragment.openArchiveTab(2);
        }
    }
}
