/*
 * Click handler for the main screen's tabs and action button, and its type picks the action. Types
 * 0 and 1 and any other type switch the pager to pages 1, 2 and 0, and type 2 runs the action of
 * the current page. currentPage is updated before setCurrentItem, so a second tap on the same tab
 * sees the new page.
 */
package app.couple.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import princ.lifestyle.CoupleWidget.BalanceActivity;
import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;

public final class MainClickListener implements View.OnClickListener {

    public final int type;

    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                // A tap on the page-1 tab while page 1 is already shown scrolls its list back to
                // the top instead.
                if (activity.currentPage != 1) {
                    activity.currentPage = 1;
                    activity.pager.setCurrentItem(1, true);
                }else {
                    ((RecyclerView) activity.homeList.recyclerView).smoothScrollToPosition(0);
                }
                 return;
            case 1:
                // Page 2 cannot be selected while the wide-pane layout is active.
                if (activity.isWidePane)
                    return;
                if (activity.currentPage != 2) {
                    activity.currentPage = 2;
                    activity.pager.setCurrentItem(2, true);
                }
                return;
            case 2:
                if (activity.currentPage == 1) {
                    // In view mode 1, flag 5151 picks the feature: 4 opens the love tree, 1 tarot,
                    // 2 balance and 3 fortune, and anything else, including the 0 used when there
                    // is no database, opens couple questions.
                    if (AppUtils.viewMode == 1) {
                        int mode = 0;
                        if (activity.database != null) {
                            String[] codes = CoupleDatabase.LANGUAGE_CODES;
                            mode = activity.database.getFlag(5151, 0);
                        }
                        if (mode == 4)
                            AppUtils.openActivity(activity, LoveTreeActivity.class);
                        else if (mode == 1) {
                            activity.openTarot();
                        }else if (mode == 2) {
                            AppUtils.openIntent(activity, new Intent(activity, BalanceActivity.class));
                        }else if (mode == 3) {
                            activity.openFortune();
                        } else {
                            activity.openCoupleQuestions();
                        }
                    } else if (activity.anniversaries.size() < activity.maxAnniversaries) {
                        EventDraft e = new EventDraft();
                        activity.showAnniversaryEditor(e);
                    }else {
                        AppUtils.showLimitDialog(activity);
                    }
                }else if (activity.currentPage == 0) {
                    AppUtils.showAddMenu(activity);
                }else if (activity.currentPage == 2) {
                    AppUtils.openIntent(activity, new Intent(activity, OurFirstMemoriesActivity.class));
                }
                return;
            default:
                if (activity.currentPage != 0) {
                    activity.currentPage = 0;
                    activity.pager.setCurrentItem(0, true);
                }
                return;
        }
    }
}
