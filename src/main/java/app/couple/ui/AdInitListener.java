/*
 * Once the ad SDK finishes initializing, creates a rewarded ad on the theme shop activity,
 * attaches its listener and starts loading it.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class AdInitListener implements AppLovinSdk.SdkInitializationListener {

    public final ThemeShopActivity activity;

    public AdInitListener(ThemeShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration sdkConfig) {
        ThemeShopActivity activity = this.activity;
        // The SDK callback can arrive after the activity has closed, so no ad is created or loaded
        // for a finishing or destroyed activity.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID", activity);
        activity.rewardedAd.setListener(new RewardedAdCallback(this, 10));
        activity.rewardedAd.loadAd();
    }
}
