/*
 * Once AppLovin has initialised, fetches the rewarded ad for the unit id, stores it on
 * MainActivity, attaches a RewardedAdCallback with role 4 and starts loading.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import princ.lifestyle.CoupleWidget.MainActivity;

public final class RewardedAdInitListener implements AppLovinSdk.SdkInitializationListener {
    public final MainActivity activity;

    public RewardedAdInitListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        MaxRewardedAd instance = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID");
        MainActivity mainActivity = this.activity;
        mainActivity.rewardedAd = instance;
        // The listener is attached before loadAd so that load results reach it.
        instance.setListener(new RewardedAdCallback(this, 4));
        mainActivity.rewardedAd.loadAd();
    }
}
