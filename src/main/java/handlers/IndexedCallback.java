package handlers;

import androidx.fragment.app.FragmentActivity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import app.couple.ui.AdInitListener2;
import app.couple.ui.AppUtils;
import app.couple.ui.Callback3;
import app.couple.ui.ProfileCharacterDialog;
import loading.LoadingDialog;

/**
 * The app's confirmation holding an index; the role picks the screen. Role 14: the card offering a
 * locked profile character (index) behind a rewarded ad was confirmed: the character waits in
 * savedIndex and the ad "profile_character" loads (AdInitListener2, RewardedAdCallback 7); the
 * character opens only when the ad rewards.
 */
public final class IndexedCallback implements Callback3 {
    public final Object target;
    public final int index;
    public final int role;

    public IndexedCallback(Object target, int index, int role) {
        this.target = target;
        this.index = index;
        this.role = role;
    }

    @Override
    public void onDone() {
        if (role != 14) return;
        ProfileCharacterDialog dialog = (ProfileCharacterDialog) target;
        FragmentActivity activity = dialog.getActivity();
        if (activity == null || activity.isFinishing()) return;
        dialog.savedIndex = index;
        dialog.adLoaded = false;
        if (dialog.pendingTask == null) {
            dialog.pendingTask = new LoadingDialog(activity, activity.getWindow(), false);
        }
        dialog.pendingTask.showLoading();
        AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY")
                .setMediationProvider("max").setTestDeviceAdvertisingIds(AppUtils.testDeviceIds()).build();
        AppLovinSdk.getInstance(activity).initialize(configuration, new AdInitListener2(dialog));
    }
}
