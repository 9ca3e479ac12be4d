/*
 * Routes the clicks on the love-tree game screen to seven handlers chosen by the action code, all
 * working on the activity's shared gameState, treeView and toast helpers. Harvest and star clicks
 * compute an amount, book it through gameState.reserveTime, schedule a refresh, redraw, show the
 * earned figure as a floating note on the tree and finish with a toast. Water and ad clicks gate
 * on connectivity and counters and show a GlossDialog whose OK runs a LoveTreeTask with its own
 * code. Book and reward-info clicks open other activities.
 */
package app.couple.ui;

import android.view.View;

import io.bidmachine.media3.container.h_2;

import princ.lifestyle.CoupleWidget.CharacterBookActivity;
import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TreeRewardInfoActivity;

/**
 * Action codes: 0 water, 1 book, 2 back, 3 reward info, 4 harvest, 5 star, and any other value ad.
 */
public final class LoveTreeClickListener implements View.OnClickListener {
    public final int action;
    public final LoveTreeActivity activity;

    public LoveTreeClickListener(LoveTreeActivity activity, int action) {
        this.action=action; this.activity=activity;
    }

    private void onBookClick(View v) {
        // A locked TreeBook feature ends the click before needsReload or any refresh is touched.
        if (AppUtils.isFeatureLocked("TreeBook")) return;
        this.activity.scheduleRefresh();
        this.activity.needsReload=true;

        AppUtils.openActivity(this.activity, CharacterBookActivity.class);
    }

    private void onBackClick(View v) {
        this.activity.finish();
    }

    private void onRewardInfoClick(View v) {
        // Nothing opens until gameState exists.
        if (this.activity.gameState == null) return;
        this.activity.scheduleRefresh();
        AppUtils.openActivity(this.activity, TreeRewardInfoActivity.class);
    }

    private void onHarvestClick(View v) {
        // A full tree ends the click with the heart-full toast before any amount is computed or
        // booked.
        if (TreeGame.isFull(this.activity.gameState)) {
            this.activity.showToastRes(R.string.game_heart_full); return;
        }
        // 성장 애니 시작 전에 수확량 산출
        int pendingMinutes = TreeGame.getPendingCount(this.activity.gameState);
        int earned = 0;
        if (this.activity.gameState != null && !TreeGame.isFull(this.activity.gameState)) {
            int amount = TreeGame.getEarnedAmount(this.activity.gameState);
            int mark = this.activity.gameState.currentMinute();
            this.activity.gameState.rateCounter.b(mark);
            earned = this.activity.gameState.reserveTime(amount);
        }

        // earned comes from reserveTime, not from amount. Zero or less ends with the "none" toast
        // and no animation.
        if (earned <= 0) { this.activity.showToastRes(R.string.game_harvest_none); return; }

        this.activity.scheduleRefresh();
        this.activity.refreshUi();

        // 하트 위치를 기준으로 나무 뷰의 수확 애니메이션 시작
        int[] heartLoc = new int[2];
        int[] growLoc = new int[2];
        this.activity.heartTv.getLocationOnScreen(heartLoc);
        this.activity.treeView.getLocationOnScreen(growLoc);
        // growth is the heart's horizontal centre measured from the tree view's left edge: a heart
        // at x 600 with width 80 and a tree at x 40 give 600 + 40 - 40 = 600.
        this.activity.treeView.growth =
                heartLoc[0] + this.activity.heartTv.getWidth() * 0.5f - growLoc[0];
        // fadeStart2 stamps the start time, and invalidate makes treeView redraw using it and the
        // new growth.
        this.activity.treeView.fadeStart2 = System.currentTimeMillis();
        this.activity.treeView.invalidate();
        // The note appears at the tree's horizontal centre, 45% of the way down, labelled with the
        // formatted earned amount.
        this.activity.treeView.addLoveNote(this.activity.treeView.getWidth() * 0.5f,
                this.activity.treeView.getHeight() * 0.45f, "+" + this.activity.formatCount(earned), true);

        this.activity.showToast(this.activity.getString(R.string.game_harvest_done,
                this.activity.formatMinutes(pendingMinutes), this.activity.formatCount(earned)));
    }

    private void onStarClick(View v) {
        int earned = 0;
        // After a replant the click only offers the replant dialog, whose OK runs LoveTreeTask
        // code 0; nothing is booked.
        if (this.activity.replanted) {
            String msg = this.activity.getString(R.string.game_replant_msg) + "\n\n" + this.activity.getString(R.string.game_replant_keep);
            GlossDialogHelper.showGlossDialog(this.activity, ThemeColors.fromContext(this.activity), this.activity.getString(R.string.game_replant_title),
                    msg,
                    this.activity.getString(R.string.ok), new LoveTreeTask(this.activity, 0),
                    this.activity.getString(R.string.cancel));
            return;
        }

        if (this.activity.gameState == null) return;
        // A non-positive dailyCounter value and a full tree each end the click with their own
        // toast before anything is booked.
        if (this.activity.gameState.dailyCounter.a() <= 0) { this.activity.showToastRes(R.string.game_star_none); return; }
        if (TreeGame.isFull(this.activity.gameState)) { this.activity.showToastRes(R.string.game_heart_full); return; }

        if (this.activity.gameState != null) {
            h_2 flw = this.activity.gameState.dailyCounter;
            if (flw.a() > 0 && !TreeGame.isFull(this.activity.gameState)) {
                // setTier receives one less than the dailyCounter value checked here.
                this.activity.gameState.setTier(flw.a() - 1);
                // Amount is calcRate times 240 plus the level-3 value clamped by clampToLimit,
                // divided by 60, multiplying first in long arithmetic: a rate of 30 and a clamped
                // level of 60 give 30 * 300 / 60 = 150.
                long amount = this.activity.gameState.calcRate() * (240L + TreeGame.clampToLimit(3, this.activity.gameState.getLevel(3))) / 60L;
                earned = this.activity.gameState.reserveTime(amount);
            }
        }
        this.activity.scheduleRefresh();
        this.activity.refreshUi();

        this.activity.treeView.addLoveNote(this.activity.treeView.getWidth() * 0.5f,
                this.activity.treeView.getHeight() * 0.45f, "+" + this.activity.formatCount(earned), true);
        this.activity.showToast(this.activity.getString(R.string.game_star_used, this.activity.formatCount(earned)));
    }

    private void onAdClick(View v) {
        // While an ad is already in progress, further taps are ignored.
        if(this.activity.adInProgress) return;
        if (!TreeGame.hasFewTries(this.activity.gameState)) { this.activity.showToastRes(R.string.game_ad_capped); return; }
        // Remaining views are 5 minus the gainCounter value, floored at 0, or 0 when there is no
        // gameState: a value of 3 leaves 2, shown as 2 of 5.
        int adLeft = this.activity.gameState != null ?
                Math.max(0, 5 - this.activity.gameState.gainCounter.a()) : 0;

        GlossDialogHelper.showGlossDialog(this.activity, ThemeColors.fromContext(this.activity),
                this.activity.getString(R.string.game_ad_ask_title),
                this.activity.getString(R.string.game_ad_ask_msg, adLeft, 5),
                this.activity.getString(R.string.ad_view), new LoveTreeTask(this.activity, 2),
                this.activity.getString(R.string.cancel));
    }

    private void onWaterClick(View v) {
        // Both a network connection and a linked partner are required before any water state is
        // read.
        if (!ColorHelper.isOnline() || !AppUtils.isPartnerLinked(this.activity)) {
            this.activity.showToastRes(R.string.not_connected); return; }
        // While upgradeCounter is behind the current day key, only the ask dialog can appear,
        // guarded by requestInFlight, and the progress toast is skipped.
        if (this.activity.gameState != null && this.activity.gameState.upgradeCounter.a() < this.activity.gameState.currentDayKey()) {
            if (!this.activity.requestInFlight) {
                GlossDialogHelper.showGlossDialog(this.activity, ThemeColors.fromContext(this.activity),
                        this.activity.getString(R.string.game_water_ask_title),
                        this.activity.getString(R.string.game_water_ask_msg, 2, 10),
                        this.activity.getString(R.string.ok), new LoveTreeTask(this.activity, 1),
                        this.activity.getString(R.string.cancel));
            }
            return;
        }
        // 통합 진행 상황 표시
        String waterMsg = this.activity.gameState.hasDailyReward() ?
                this.activity.getString(R.string.game_water_both, 10) :
                this.activity.getString(R.string.game_water_done);
        int together = this.activity.gameState.streakCounter.a();
        int nextThr = 0;
        // Scans the first ten dayThresholds for the first one strictly above the streak, and
        // nextThr is the gap; it stays 0 once the streak reaches or passes all ten, which selects
        // the done message: a streak of 12 with 15 as the next threshold gives 3.
        for (int i = 0; i < 10; i++) {
            final int t = TreeGame.dayThresholds[i];
            if (together < t) { nextThr = t - together; break; }
        }

        String togetherMsg = nextThr > 0 ?
                this.activity.getString(R.string.game_together_info, together, nextThr) :
                this.activity.getString(R.string.game_together_done, together);
        this.activity.showToast(waterMsg + "\n" + togetherMsg);
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:{ onWaterClick(v); return; }
            case 1:{ onBookClick(v); return; }
            case 2:{ onBackClick(v); return; }
            case 3:{ onRewardInfoClick(v); return; }
            case 4:{ onHarvestClick(v); return; }
            case 5:{ onStarClick(v); return; }
            default:{ onAdClick(v); return; }
        }
    }
}
