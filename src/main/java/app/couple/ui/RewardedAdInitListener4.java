/*
 * Once the AppLovin SDK finishes initializing, creates the rewarded ad for TarotActivity, attaches
 * a RewardedAdCallback and starts loading it.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import princ.lifestyle.CoupleWidget.TarotActivity;

public final class RewardedAdInitListener4 implements AppLovinSdk.SdkInitializationListener {
       
    public final TarotActivity activity;

    public RewardedAdInitListener4(TarotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration config) {
        final TarotActivity activity = this.activity;
        // Does nothing if the activity is already gone, so no ad is bound to it.
        if (activity.isActivityGone()) {  
            return;
        }  
        activity.rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID", activity);
        // The listener is attached before loadAd so that the load result reaches it.
        activity.rewardedAd.setListener(new RewardedAdCallback(this, 9));
        activity.rewardedAd.loadAd();
    }
}
