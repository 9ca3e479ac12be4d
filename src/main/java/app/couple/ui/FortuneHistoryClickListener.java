/*
 * Click handler for the fortune history screen whose kind chooses the action: 0 closes the
 * activity, 1 moves back one month, and any other value moves forward one month through
 * shiftMonth.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.FortuneHistoryActivity;

public final class FortuneHistoryClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; every value above 1 steps forward.
     */
    public final int kind;
    public final FortuneHistoryActivity activity;

    public FortuneHistoryClickListener(FortuneHistoryActivity fortuneHistoryActivity, int kind) {
        this.kind = kind;
        this.activity = fortuneHistoryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        FortuneHistoryActivity fortuneHistoryActivity = this.activity;
        switch (kind) {
            case 0:
                fortuneHistoryActivity.finish();
                return;
            case 1:
                fortuneHistoryActivity.shiftMonth(-1);
                return;
            default:
                fortuneHistoryActivity.shiftMonth(1);
                return;
        }
    }
}
