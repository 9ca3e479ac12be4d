/*
 * Once the AppLovin SDK reports that initialisation has finished, this gets the rewarded ad
 * instance, stores it on the activity, attaches a RewardedAdCallback and starts loading the first
 * ad.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import princ.lifestyle.CoupleWidget.SMainActivity;

public final class RewardedAdInitListener6 implements AppLovinSdk.SdkInitializationListener {
  public final SMainActivity activity;
  public final String adUnitId;

  @Override public final void onSdkInitialized(AppLovinSdkConfiguration sdkConfig) {
    boolean debug = AppUtils.DEBUG;
    this.activity.rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID");
    // The listener is attached before loadAd so the load result reaches it.
    this.activity.rewardedAd.setListener(new RewardedAdCallback(this, 8));
    this.activity.rewardedAd.loadAd();
  }

  public RewardedAdInitListener6(SMainActivity activity, String adUnitId) {
    this.activity = activity;
    this.adUnitId = adUnitId;
  }
}
