/*
 * Routes a tab click on the balance screen by action: 0 logs "bg_today" and calls selectTab(true),
 * and any other value logs "bg_archive" and calls selectTab(false).
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.BalanceActivity;

public final class BalanceClickListener implements View.OnClickListener {
    public final int action;
    public final BalanceActivity activity;

    public BalanceClickListener(final BalanceActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                activity.logEvent("bg_today");
                activity.selectTab(true);
                return;
            }
            // Every nonzero action falls to this branch, not only 1.
            default: {
                activity.logEvent("bg_archive");
                activity.selectTab(false);
                return;
            }
        }
    }
}
