/*
 * Drives an opening interstitial ad on the loading screen: once the AppLovin SDK reports ready,
 * loadAd creates and loads a MaxInterstitialAd and starts polling through ObleNexStep step 0 on
 * the main looper. Each poll shows the ad, waits, or gives up; giving up or timing out calls
 * goToNextApp, which hides the next button and progress bar, applies the theme and posts
 * ObleNexStep step 1 to hand control to the loader callback. The public fields are state shared
 * with ObleNexStep and SdkInitListener, and the static current records which controller owns the
 * screen.
 */
package oblenex;

import app.callback2.ArgDispatchRunnable;
import app.adapter.CallbackAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import com.applovin.mediation.ads.MaxInterstitialAd;

import princ.lifestyle.CoupleWidget.LoadingActivity;
import princ.lifestyle.CoupleWidget.R;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ObleNexLoader;

public final class ObleNexController {
    
    public LoadingActivity activity;
    
    public ObleNexLoader callback;
    
    public boolean adBlockProbeStarted;
    
    public MaxInterstitialAd interstitialAd;
    
    public CoupleDatabase tracker;
    /**
     * Outcome passed on at hand-off: 1 when step 0 gives up, 2 on load timeout; it starts at 0.
     */
    public int resultCode;
    public boolean sdkInitialized = false;
    public boolean fastTransition = false;
    public int timeoutCount = 0;
    /**
     * Base for the 10 s load timeout in step 0; while it is 0 the elapsed time counts as 0 and the
     * timeout does not trigger.
     */
    public long startTimeMillis = 0;
    public boolean dismissRequested = false;
    /**
     * Counts wait polls; at 120 it sets waitExpired.
     */
    public int pollCount = 0;
    public boolean waitExpired = false;
    /**
     * Set when a wait poll finds the activity not resumed, at which point polling stops.
     */
    public boolean exitPending = false;
    
    public Handler timeoutHandler = null;
    
    /**
     * Static so separate controllers can see which one is active; volatile so writes are visible
     * across threads.
     */
    public static volatile ObleNexController current = null;

    public final void loadAd() {
        // The listener is attached before loadAd is called, and the first readiness poll runs 300
        // ms after loading starts.
        this.interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID");
        this.interstitialAd.setListener(new CallbackAdapter(this, 9));
        this.interstitialAd.loadAd();
        trackEvent("opening_load_start", "load_invoked");
        scheduleNext(300L);
    }

    public final void scheduleNext(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new ObleNexStep(this, 0), delayMillis);
    }

    public final boolean isAnotherInstanceActive() {
        // Reports true only when another controller is recorded as current and waiting has not
        // expired; if this controller's activity is resumed, it clears current and reports false
        // instead.
        if (this.waitExpired || current == null || current == this) {
            return false;
        }
        LoadingActivity loadingActivity = this.activity;
        if (loadingActivity != null && loadingActivity.resumed) {
            current = null;
            return false;
        }
        return true;
    }

    public final void trackEvent(String eventName, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", "YOUR_AD_UNIT_ID");
        bundle.putString("reason", reason);
        // timeout_count carries how many not-ready polls have happened so far.
        bundle.putInt("timeout_count", this.timeoutCount);
        AppUtils.logEvent(this.activity, eventName, bundle);
    }

    public final void probeAdBlock(int journeyType, String timeoutStage) {
        // The guard keeps the probe to at most one run per controller, even if several timeouts
        // fire.
        if (!this.adBlockProbeStarted) {
            this.adBlockProbeStarted = true;
            LoadingActivity loadingActivity = this.activity;
            if (loadingActivity != null) {
                Context applicationContext = loadingActivity.getApplicationContext();
                // Runs on a separate named thread with the application context, forwarding
                // journeyType and timeoutStage.
                new Thread(new ArgDispatchRunnable(applicationContext, timeoutStage, journeyType, 10), "AdBlockProbe").start();
            }
        }
    }

    public final void goToNextApp() {
        int i;
        LoadingActivity loadingActivity = this.activity;
        // Does nothing once the activity is finishing or destroyed.
        if (loadingActivity == null || loadingActivity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        // While another instance is active, or a dismissal is pending with the activity not
        // resumed, the first such call sets dismissRequested and schedules a poll 300 ms later;
        // later calls return without posting again.
        if (isAnotherInstanceActive() || (this.dismissRequested && !this.activity.resumed)) {
            if (this.dismissRequested) {
                return;
            }
            this.dismissRequested = true;
            scheduleNext(300L);
            return;
        }
        LoadingActivity loadingActivity2 = this.activity;
        loadingActivity2.showNextButton = false;
        ((ImageView) loadingActivity2.findViewById(R.id.nextBtn)).setVisibility(4);
        Activity host = this.activity;
        // The status bar tint is best effort: any exception from the theme lookup or window access
        // is swallowed.
        try {
            if (AppUtils.themeStyle(host) == 1) {
                Window window = host.getWindow();
                if (window != null) {
                    window.setStatusBarColor(AppUtils.THEME_STATUS_DARK);
                }
            }
        } catch (Exception unused) {
        }
        this.activity.applyTheme();
        this.activity.progressBar.setVisibility(4);
        // Delay before hand-off: 300 ms when fastTransition is set, otherwise 400 ms.
        if (this.fastTransition) {
            i = 300;
        } else {
            i = 400;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new ObleNexStep(this, 1), i);
    }
}
