/*
 * Once the AppLovin SDK finishes initialising, creates the activity's rewarded ad for the given
 * unit id, attaches a RewardedAdCallback with code 6 and starts loading. No ad is requested before
 * the SDK is ready.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;

public final class RewardAdInitListener implements AppLovinSdk.SdkInitializationListener {
   public final PremiumGalleryActivity activity;

   public RewardAdInitListener(PremiumGalleryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSdkInitialized(AppLovinSdkConfiguration config) {
      PremiumGalleryActivity host = this.activity;
      host.rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID");
      host.rewardedAd.setListener(new RewardedAdCallback(this, 6));
      host.rewardedAd.loadAd();
   }
}
