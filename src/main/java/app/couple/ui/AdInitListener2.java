/*
 * Once the AppLovin SDK reports it is initialized, creates the MAX rewarded ad for the held
 * ProfileCharacterDialog, stores it in that dialog's rewardedAd field, attaches a
 * RewardedAdCallback and starts loading.
 */
package app.couple.ui;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/** AppLovin SdkInitializationListener — builds and loads the MAX rewarded ad once the SDK is up. */
public final class AdInitListener2 implements AppLovinSdk.SdkInitializationListener {
    public final ProfileCharacterDialog fragment;

    public AdInitListener2(ProfileCharacterDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration sdkConfiguration) {
        ProfileCharacterDialog fragment = this.fragment;
        // A dialog that is no longer attached has no activity, and requireActivity would throw, so
        // setup stops here.
        if (fragment.getActivity() == null) return;
        boolean adsEnabled = AppUtils.adsEnabled;
        fragment.rewardedAd = MaxRewardedAd.getInstance("YOUR_AD_UNIT_ID", fragment.requireActivity());
        fragment.rewardedAd.setListener(new RewardedAdCallback(this, 7));
        fragment.rewardedAd.loadAd();
    }
}
