/*
 * Once the AppLovin SDK finishes initializing, posts a DeferredUiTask of role 8, bound to this
 * callback, onto the activity's UI thread.
 */
package app.couple.ui;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import princ.lifestyle.CoupleWidget.mrecActivity;

public final class SdkInitCallback implements AppLovinSdk.SdkInitializationListener
{
	public final mrecActivity activity;

	public SdkInitCallback(mrecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSdkInitialized(AppLovinSdkConfiguration configuration)
	{
		activity.runOnUiThread(new DeferredUiTask(this, 8));
	}
}
