package app.couple.ui;

/**
 * What a rewarded ad grants once it has been watched to the end (SMainActivity.showRewardedAd).
 */
public interface PendingReward {
    void onComplete();
}
