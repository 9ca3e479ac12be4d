/*
 * Handles the choices of a photo-save dialog for a RewardedAdLoader. The plain choice completes
 * the loader's callback. The premium choice shows an AnimationCache dialog whose pendingHolder is
 * a new instance of this class on the same loader, so confirming it arrives here as onDone. onDone
 * checks the loader's retry policy, shows a loading dialog and starts AppLovin initialisation,
 * after which RewardedAdInitListener2 takes over.
 */
package app.couple.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import princ.lifestyle.CoupleWidget.R;

import loading.LoadingDialog;

public final class LoveCardCallbacks implements ResultCallback, Callback3 {
    public final RewardedAdLoader host;

    public LoveCardCallbacks(RewardedAdLoader rewardedAdLoader) {
        this.host = rewardedAdLoader;
    }

    /** The plain choice of the photo dialog. */
    @Override
    public void onSuccess3() {
        this.host.callback.onComplete();
    }

    /** The premium choice: it is explained, and its confirmation (onDone) loads the rewarded ad. */
    @Override
    public void onFailure2() {
        RewardedAdLoader rewardedAdLoader = this.host;
        FragmentActivity fragmentActivity = rewardedAdLoader.activity;
        // A finishing activity gets no dialog, and any exception while building or showing it is
        // dropped, so the tap then does nothing.
        if (!fragmentActivity.isFinishing()) {
            try {
                AnimationItem item = new AnimationItem(fragmentActivity.getString(R.string.premium_save_des), 0);
                item.name = fragmentActivity.getString(R.string.premium_save_title);
                AnimationCache dialog = AnimationCache.newInstance(item);
                dialog.pendingHolder = new LoveCardCallbacks(rewardedAdLoader);
                dialog.show(fragmentActivity.getSupportFragmentManager(), "LoveCardDialog");
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onDone() {
        RewardedAdLoader rewardedAdLoader = this.host;
        Activity activity = rewardedAdLoader.activity;
        if (!activity.isFinishing()) {
            // loaded is cleared before the policy check, so it is false even when the ad is
            // refused.
            rewardedAdLoader.loaded = false;
            // When the policy refuses this ad unit, the user gets the transfer message and nothing
            // is loaded.
            if (!rewardedAdLoader.retryPolicy.canShow(activity, rewardedAdLoader.adUnitId)) {
                rewardedAdLoader.showAdTransferMessage();
                return;
            }
            if (!activity.isFinishing()) {
                // The loading dialog is created once and reused on later taps.
                if (rewardedAdLoader.progress == null) {
                    rewardedAdLoader.progress = new LoadingDialog(activity, activity.getWindow(), false);
                }
                rewardedAdLoader.progress.showLoading();
            }
            AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY")
                    .setMediationProvider("max").setTestDeviceAdvertisingIds(AppUtils.testDeviceIds()).build();
            // Loading continues in RewardedAdInitListener2 after initialization.
            AppLovinSdk.getInstance(activity).initialize(configuration, new RewardedAdInitListener2(rewardedAdLoader));
        }
    }
}
