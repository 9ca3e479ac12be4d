/*
 * Once the AppLovin SDK finishes initializing, creates the host's rewarded ad for its activity,
 * attaches a RewardedAdCallback with code 5 and starts loading it.
 */
package app.couple.ui;

import android.app.Activity;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class RewardedAdInitListener2 implements AppLovinSdk.SdkInitializationListener {
    public final RewardedAdLoader host;

    public RewardedAdInitListener2(RewardedAdLoader host) {
        this.host = host;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        RewardedAdLoader h = host;
        Activity activity = h.activity;
        // A finishing activity gets no ad, and host.rewardedAd is left as it was.
        if (activity.isFinishing()) return;
        h.rewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", activity);
        h.rewardedAd.setListener(new RewardedAdCallback(this, 5));
        h.rewardedAd.loadAd();
    }
}
