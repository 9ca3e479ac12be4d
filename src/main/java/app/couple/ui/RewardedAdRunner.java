/*
 * Runs LoveTreeActivity's rewarded-ad steps by mode. Mode 0 shows the ad when the activity is
 * still alive and the ad is ready, and otherwise reports a failure. Any other mode grants the
 * reward while the game allows more tries.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;
import princ.lifestyle.CoupleWidget.R;

public final class RewardedAdRunner implements Runnable {

    public final int mode;
    public final RewardedAdCallback holder;

    public RewardedAdRunner(RewardedAdCallback rewardedAdCallback, int i) {
        this.mode = i;
        this.holder = rewardedAdCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LoveTreeActivity activity = ((RewardedAdInitListener5) this.holder.target).activity;
                // Nothing is shown or reported once the activity is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    MaxRewardedAd rewardedAd = activity.rewardedAd;
                    if (rewardedAd != null && rewardedAd.isReady()) {
                        activity.rewardedAd.showAd(activity);
                    } else {
                        LoveTreeActivity.onRewardedAdFailed(activity);
                    }
                }
                return;

            default:
                LoveTreeActivity activity2 = ((RewardedAdInitListener5) this.holder.target).activity;
                GameStats gameState = activity2.gameState;
                if (TreeGame.hasFewTries(gameState)) {
                    io.bidmachine.media3.container.h_2 counter = gameState.gainCounter;
                    counter.b(counter.a() + 1);
                    // The tier is one above the daily counter's value, capped at 999; a value of
                    // 998 or more gives 999.
                    gameState.setTier(Math.min(gameState.dailyCounter.a() + 1, 999));
                    AppUtils.logReward(activity2, 1, "love_tree");
                    // The refresh is scheduled even if the activity is closing; the UI refresh and
                    // toast happen only while it is alive.
                    activity2.scheduleRefresh();
                    if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                        activity2.refreshUi();
                        activity2.showToastRes(R.string.game_ad_rewarded);
                    }
                }
                return;
        }
    }
}
