/*
 * Callback run once the AppLovin SDK has initialized; it creates the rewarded ad, stores it on
 * CQMainActivity.rewardedAd, attaches a RewardedAdCallback built with this object and code 1, and
 * starts loading.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import princ.lifestyle.CoupleWidget.CQMainActivity;

public final class RewardedAdInitializer implements AppLovinSdk.SdkInitializationListener {
    public final CQMainActivity activity;

    public RewardedAdInitializer(CQMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration config) {

        boolean sdkInitialized = AppUtils.initialized;
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID");
        activity.rewardedAd = rewardedAd;
        // The listener is set before loadAd so the load callbacks are not missed.
        rewardedAd.setListener(new RewardedAdCallback(this, 1));
        activity.rewardedAd.loadAd();
    }
}
