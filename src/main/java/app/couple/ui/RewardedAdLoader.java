/*
 * Holds the state for loading a rewarded ad on one activity: the ad, a loading dialog, a loaded
 * flag and a ConsentChecker. The constructor only stores the activity, ad unit id and result
 * callback.
 */
package app.couple.ui;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.applovin.mediation.ads.MaxRewardedAd;

import consent.ConsentChecker;
import princ.lifestyle.CoupleWidget.R;
import loading.LoadingDialog;

public final class RewardedAdLoader 
{
	public final FragmentActivity activity;
	public final String adUnitId;
	public final ResultCallback2 callback;

	/**
	 * These start as null, null and false, and no method in this class changes them.
	 */
	public MaxRewardedAd rewardedAd = null;
	public LoadingDialog progress = null;
	public boolean loaded = false;
	public final ConsentChecker retryPolicy = new ConsentChecker();

	public RewardedAdLoader(@NonNull FragmentActivity activity, @NonNull String adUnitId, @NonNull ResultCallback2 callback) 
	{ this.activity = activity; this.adUnitId = adUnitId; this.callback = callback; }

	/**
	 * 화면이 살아 있으면 광고 전송 안내 Toast(adver_trans4)를 띄운다.
	 */
	public final void showAdTransferMessage() 
	{
		if (activity==null||activity.isFinishing())
			return;
		
		Toast.makeText(activity, R.string.adver_trans4, Toast.LENGTH_SHORT).show();
	}
}
