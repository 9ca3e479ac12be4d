/*
 * Tracks one rewarded-ad request for an activity: the loading dialog, the ad object, the caller's
 * callback and the loading and reward flags. showRewardedAd checks the activity, a pending load
 * and consent, then shows the dialog and initializes the AppLovin SDK. RewardedAdInitListener3
 * takes over from there with this manager and the unit id. finishLoading closes the dialog and
 * clears isLoading; release tears everything down.
 */
package app.couple.ui;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import consent.ConsentChecker;
import loading.LoadingDialog;
import princ.lifestyle.CoupleWidget.R;

/** 리워드 광고를 불러오는 동안의 로딩 표시와 광고 객체를 관리한다. */
public final class RewardedAdManager {
    public final ConsentChecker permissionChecker = new ConsentChecker();
    public final AppCompatActivity activity;
	public MaxRewardedAd rewardedAd;
	public LoadingDialog progressDialog;
	public DispatchListener rewardCallback;
	/**
	 * Reset to false at the start of each request.
	 */
	public boolean rewardEarned = false;
	/**
	 * Blocks overlapping requests in showRewardedAd; cleared by finishLoading and by release.
	 */
	public boolean isLoading = false;
	
	public RewardedAdManager(AppCompatActivity activity) {
	    this.activity = activity;
	}

    public boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

	public static void finishLoading(RewardedAdManager mgr) {
		if (mgr.progressDialog != null) mgr.progressDialog.dismiss();
        mgr.isLoading = false;
		// The dialog is dismissed and isLoading cleared even when the activity is gone; only the
		// toast is skipped.
		if (mgr.isActivityGone()) return;
        Toast.makeText(mgr.activity, R.string.adver_trans4, Toast.LENGTH_SHORT).show();
	}
	
	public void release() {
		if (progressDialog != null) {
			progressDialog.release();
			progressDialog = null;
		}
		if (rewardedAd != null) {
			try {
                // The listener is cleared before destroy. Any exception is swallowed, and the
                // field is set to null either way.
                rewardedAd.setListener(null);
                rewardedAd.destroy();
            } catch (Exception e) {}
			rewardedAd = null;
		}
		rewardCallback = null;
        isLoading = false;
	}
	
	public void showRewardedAd(String unitId, DispatchListener callback) {
		// The request is dropped without any message when the activity is gone or a load is
		// pending. A consent refusal shows the same toast that finishLoading uses.
		if (isActivityGone() || isLoading) return;
        if (!permissionChecker.isAllowed(activity, unitId)) {
            Toast.makeText(activity, R.string.adver_trans4, Toast.LENGTH_SHORT).show();
            return;
        }
        isLoading = true;
        rewardCallback = callback;
        rewardEarned = false;
        if (!isActivityGone()) {
            // One dialog is created and reused for later requests until release nulls it.
            if (progressDialog == null) {
                 progressDialog = new LoadingDialog(activity, activity.getWindow(), false);
            }
            progressDialog.show();
        }
		AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY").setMediationProvider("max").setTestDeviceAdvertisingIds(AppUtils.getTestDeviceIds()).build();
		// Loading continues in RewardedAdInitListener3. isLoading stays true until finishLoading
		// or release clears it.
		AppLovinSdk.getInstance(activity).initialize(initConfig, new RewardedAdInitListener3(this, unitId));
	}
}
