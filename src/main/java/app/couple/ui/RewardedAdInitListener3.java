/*
 * Runs once the AppLovin SDK reports it is initialized, creating, wiring and loading a rewarded ad
 * for the manager's activity.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class RewardedAdInitListener3 implements AppLovinSdk.SdkInitializationListener 
{
    public final RewardedAdManager manager;
    public final String adUnitId;

    public RewardedAdInitListener3(RewardedAdManager adManager, String id)
	 { manager = adManager; adUnitId = id; }

	@Override public final void onSdkInitialized(AppLovinSdkConfiguration cfg) 
	{
		// Skips all setup when the manager reports its activity gone.
		if (manager.isActivityGone()) return;

		manager.rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID", manager.activity);
		// The listener is attached before loadAd so that the load result is delivered to it.
		manager.rewardedAd.setListener(new RewardedAdCallback(this, 2));
		manager.rewardedAd.loadAd();
	}
}
