/*
 * Deferred task that shows the stage-up reward dialog on the love-tree screen and can scroll the
 * tree view. The candy count, new stage and scroll flag are fixed at construction. run builds the
 * reward list, opens a RewardDialog titled with the stage name and the game state's tier counter,
 * then may post a scroll task.
 */
package app.couple.ui;

import android.widget.ScrollView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.R;

public final class LoveTreeRewardRunnable implements Runnable {
    public final LoveTreeActivity activity;
    public final int candyCount;
    public final int stage;
    public final boolean showScroll;

    public LoveTreeRewardRunnable(LoveTreeActivity loveTreeActivity, int candyCount, int stage, boolean showScroll) {
        this.activity = loveTreeActivity;
        this.candyCount = candyCount;
        this.stage = stage;
        this.showScroll = showScroll;
    }

    @Override
    public final void run() {
        int i = LoveTreeActivity.ZERO_VALUE;
        ArrayList arrayList = new ArrayList();
        LoveTreeActivity loveTreeActivity = this.activity;
        int candies = this.candyCount;
        // A reward row is added only for a positive count. Zero or negative candies give the
        // dialog an empty list.
        if (candies > 0) {
            arrayList.add(new RewardItem(loveTreeActivity.getDrawable(R.drawable.love_tree_candy), loveTreeActivity.getString(R.string.game_star), candies, -1, loveTreeActivity.getColor(R.color.tree_star), null));
        }
        Object heartDrawables = RewardDialog.HEART_DRAWABLES;
        new RewardDialog(loveTreeActivity, loveTreeActivity.getString(R.string.game_stage_up), loveTreeActivity.getString(R.string.game_stage_up_now, new Object[]{loveTreeActivity.getStageName(this.stage)}), loveTreeActivity.gameState.tierCounter.a(), this.stage, arrayList, null, false).show();
        ScrollView scrollView = (ScrollView) loveTreeActivity.findViewById(R.id.treeScroll);
        // The scroll is posted to the scroll view's queue rather than run now. A missing
        // treeScroll view or a false flag skips it.
        if (this.showScroll && scrollView != null) {
            scrollView.post(new ScrollToBottomTask(scrollView, 1));
        }
    }
}
