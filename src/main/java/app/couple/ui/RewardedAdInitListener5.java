/*
 * An AppLovin SDK init listener. Once the SDK is ready and the LoveTreeActivity is neither
 * finishing nor destroyed, it creates the activity's rewarded ad, attaches a RewardedAdCallback of
 * type 3 built on this listener, and starts loading the ad.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import princ.lifestyle.CoupleWidget.LoveTreeActivity;

public final class RewardedAdInitListener5 implements AppLovinSdk.SdkInitializationListener {
    public final LoveTreeActivity activity;

    public RewardedAdInitListener5(LoveTreeActivity loveTreeActivity) {
        this.activity = loveTreeActivity;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        LoveTreeActivity loveTreeActivity = this.activity;
        // Init finishes later, so the activity may be gone by then. In that case no ad is created
        // and rewardedAd keeps its earlier value.
        if (!loveTreeActivity.isFinishing() && !loveTreeActivity.isDestroyed()) {
            if (AppUtils.debugMode) {
            }
            loveTreeActivity.rewardedAd = MaxRewardedAd.getInstance("REWARDED_AD_UNIT_ID", loveTreeActivity);
            loveTreeActivity.rewardedAd.setListener(new RewardedAdCallback(this, 3));
            loveTreeActivity.rewardedAd.loadAd();
        }
    }
}
