package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import princ.lifestyle.CoupleWidget.BalanceActivity;

/**
 * Runs once the ad SDK has initialized for the balance archive's extra item: creates the rewarded
 * ad, keeps it on the activity and starts loading it (RewardedAdCallback case 0 follows it).
 */
public final class RewardedAdInitializer2 implements AppLovinSdk.SdkInitializationListener {
    public final BalanceActivity activity;

    public RewardedAdInitializer2(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration config) {
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID");
        activity.rewardedAd = rewardedAd;
        rewardedAd.setListener(new RewardedAdCallback(this, 0));
        activity.rewardedAd.loadAd();
    }
}
