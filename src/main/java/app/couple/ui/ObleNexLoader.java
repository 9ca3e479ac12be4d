/*
 * Drives the opening interstitial flow for LoadingActivity. It also receives that flow's
 * callbacks. loadAd either skips straight to loading or sets up an ObleNexController whose
 * callback is a fresh instance of this class. Each path logs analytics events. The controller then
 * shows the ad at most once per stored day key. It loads the ad directly when the AppLovin SDK is
 * ready. Otherwise it first initializes the SDK under a 10-second timeout. The primary and
 * secondary callbacks both lead to the alarm-permission check. The visibility callback picks how
 * the next screen is launched.
 */
package app.couple.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import oblenex.ObleNexController;
import oblenex.SdkInitListener;
import princ.lifestyle.CoupleWidget.LoadingActivity;
import princ.lifestyle.CoupleWidget.R;
import task.AdTimeoutRunner;

public final class ObleNexLoader implements ActionCallback3, VisibilityListener {

    public final LoadingActivity activity;

    public ObleNexLoader(LoadingActivity activity) {

        this.activity = activity;
    }

    @Override

    public void onSecondary() {

        CoupleDatabase database = activity.database;

        String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;

        // Only the secondary choice records flag 47 as 1 before moving on to the alarm-permission
        // check.
        database.setFlag(47, 1);

        activity.checkAlarmPermission();
    }

    @Override

    public void onPrimary() {

        activity.checkAlarmPermission();
    }

    public void loadAd() {

        // Once checkStarted is set, the method does nothing, so only the first call before that
        // point runs the flow.
        if (activity.checkStarted.get()) return;

        // With no application object or on a first run, the ad is skipped: a reason is logged and
        // loading starts at once.
        if (AppUtils.myApplication == null) {

            Bundle p = new Bundle();

            p.putString("reason", "missing_myApplication");

            AppUtils.logEvent(activity, "opening_skip", p);

            activity.startLoading();

            return;
        }

        if (AppUtils.isFirstUser) {

            Bundle p = new Bundle();

            p.putString("reason", "first_user");

            AppUtils.logEvent(activity, "opening_skip", p);

            activity.startLoading();

            return;
        }

        // The next button is hidden (visibility 4 is INVISIBLE) while the ad flow runs.
        activity.showNextButton = false;

        ((ImageView) activity.findViewById(R.id.nextBtn)).setVisibility(4);

        Bundle p = new Bundle();

        p.putString("entry", "runAd");

        p.putString("is_first", String.valueOf(AppUtils.isFirstUser));

        AppUtils.logEvent(activity, "opening_enter", p);

        CoupleDatabase database = activity.database;

        // The new instance becomes the controller's callback, so the controller's results come
        // back to onPrimary, onSecondary and onVisibilityChanged.
        ObleNexLoader listener = new ObleNexLoader(activity);

        ObleNexController controller = new ObleNexController();

        controller.interstitialAd = null;

        controller.startTimeMillis = 0L;

        controller.resultCode = 0;

        controller.timeoutHandler = null;

        controller.waitExpired = false;

        controller.dismissRequested = false;

        controller.timeoutCount = 0;

        controller.activity = activity;

        controller.pollCount = 0;

        controller.callback = listener;

        controller.tracker = database;

        // The stored value keeps the day in its hundreds, so a new day allows the ad again
        int openCount = new CoupleDatabase(activity).getFlag(50, 0);

        // A stored 0 always allows the ad. For example, a stored 1503 gives 15, so the ad is
        // skipped while currentDayKey() returns 15 and allowed once it returns 16.
        boolean showAd = openCount == 0 || openCount / 100 != AppUtils.currentDayKey();

        new CoupleDatabase(controller.activity);

        if (showAd) {

            Bundle enterBundle = new Bundle();

            enterBundle.putString("ad_unit", "YOUR_AD_UNIT_ID");

            enterBundle.putString("entry", "loading");

            AppUtils.logEvent(controller.activity, "opening_enter", enterBundle);

            controller.startTimeMillis = SystemClock.elapsedRealtime();

            // An SDK that is already initialized loads the ad at once; a cold start first
            // initializes the SDK, and SdkInitListener continues from there.
            if (AppLovinSdk.getInstance(controller.activity).isInitialized()) {

                Bundle readyBundle = new Bundle();

                readyBundle.putString("sdk_init", "already_initialized");

                readyBundle.putString("ad_unit", "YOUR_AD_UNIT_ID");

                AppUtils.logEvent(controller.activity, "opening_sdk_ready", readyBundle);

                controller.loadAd();

            } else {

                Bundle initBundle = new Bundle();

                initBundle.putString("sdk_init", "cold_start");

                initBundle.putString("ad_unit", "YOUR_AD_UNIT_ID");

                AppUtils.logEvent(controller.activity, "opening_sdk_init_start", initBundle);

                AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY")
                        .setMediationProvider("max").setTestDeviceAdvertisingIds(AppUtils.getTestDeviceIds()).build();

                AppLovinSdk.getInstance(controller.activity).initialize(configuration, new SdkInitListener(controller));

                // Give the SDK at most 10 seconds from the start before timing out
                long delay = Math.max(0L, 10000L - (controller.startTimeMillis == 0L ? 0L : SystemClock.elapsedRealtime() - controller.startTimeMillis));

                Looper mainLooper = Looper.getMainLooper();

                (controller.timeoutHandler = new Handler(mainLooper)).postDelayed(new AdTimeoutRunner(controller, 1), delay);
            }

        } else {

            Bundle skipBundle = new Bundle();

            skipBundle.putString("reason", !showAd ? "daily_cap" : "gap_6h");

            skipBundle.putString("ad_unit", "YOUR_AD_UNIT_ID");

            AppUtils.logEvent(controller.activity, "opening_skip", skipBundle);

            // The result code is set to 3 before goToNextApp() so the controller finishes as a skip.
            controller.resultCode = 3;

            controller.goToNextApp();
        }

        // splashTimer is assigned on both the show and skip paths, after goToNextApp() may already
        // have run.
        activity.splashTimer = controller;
    }

    @Override

    public void onVisibilityChanged(boolean visible) {

        // A visible ad launches the next screen with false; otherwise it launches with true.
        if (visible) {

            activity.launchNext(false);

            return;
        }

        activity.launchNext(true);
    }
}
