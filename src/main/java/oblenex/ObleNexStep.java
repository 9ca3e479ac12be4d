/*
 * Runnable posted by ObleNexController that performs one of two steps on the main thread. Step 0
 * is a poll: it checks the activity, another active instance, a pending dismissal and ad
 * readiness, reduces them to an opcode, then shows the ad, reschedules itself, or gives up through
 * goToNextApp. Any other step value logs the result code and calls startLoading on the loader
 * callback's activity, which ends the opening-ad flow.
 */
package oblenex;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import princ.lifestyle.CoupleWidget.LoadingActivity;

import app.couple.ui.AppUtils;
import app.couple.ui.ObleNexLoader;

public final class ObleNexStep implements Runnable {
    
    public final int step;
    
    public final ObleNexController controller;

    public ObleNexStep(ObleNexController controller, int step) {
        this.step = step;
        this.controller = controller;
    }

    @Override 
    public final void run() {
        int i = this.step;
        ObleNexController controller = this.controller;
        switch (i) {
            case 0: {
                // 1: shown, 2: not ready yet, 3: give up, 4: wait for the activity
                int opcode;
                // A finishing or destroyed activity, or a missing ad object, ends the flow with
                // opcode 3.
                LoadingActivity loadingActivity = controller.activity;
                if (loadingActivity == null || loadingActivity.isFinishing() || controller.activity.isDestroyed()) {
                    opcode = 3;
                } else if (controller.isAnotherInstanceActive()) {
                    // Another controller owns the screen, so this one marks itself for dismissal
                    // and waits.
                    controller.dismissRequested = true;
                    opcode = 4;
                } else if (controller.dismissRequested) {
                    // With a dismissal pending, a resumed activity stops waiting and proceeds to
                    // hand-off, while a paused one keeps waiting.
                    if (controller.activity.resumed) {
                        opcode = 3;
                    } else {
                        opcode = 4;
                    }
                } else if (controller.interstitialAd == null) {
                    opcode = 3;
                } else if (controller.interstitialAd.isReady()) {
                    controller.trackEvent("opening_displayed", "show_attempt");
                    try {
                        // If showAd throws, the flow moves on at once; the opcode is still 1, so
                        // no further poll is scheduled.
                        controller.interstitialAd.showAd(controller.activity);
                    } catch (Exception e) {
                        Log.e("opening_ad", "showAd exception", e);
                        controller.goToNextApp();
                    }
                    opcode = 1;
                } else {
                    opcode = 2;
                }
                if (opcode == 3) {
                    // resultCode 1 records a give-up before the hand-off.
                    controller.resultCode = 1;
                    controller.trackEvent("opening_display_failed", "stop");
                    controller.goToNextApp();
                    return;
                } else if (opcode == 4) {
                    controller.pollCount++;
                    // After 120 waits, about 120 s at 1000 ms apart, waitExpired makes
                    // isAnotherInstanceActive report false, so later polls stop deferring to the
                    // other instance.
                    if (120 <= controller.pollCount) {
                        controller.waitExpired = true;
                    }
                    LoadingActivity loadingActivity2 = controller.activity;
                    // If the activity is not in the foreground, polling stops and exitPending is
                    // set instead of rescheduling.
                    if (loadingActivity2 == null || !loadingActivity2.resumed) {
                        controller.exitPending = true;
                        return;
                    } else {
                        controller.scheduleNext(1000L);
                        return;
                    }
                } else if (opcode != 2) {
                    return;
                } else {
                    controller.timeoutCount++;
                    long j = 0;
                    // Elapsed time uses elapsedRealtime; e.g. a start of 5000 and a current time
                    // of 15500 give 10500, which is at least 10000, so the poll takes the timeout
                    // path with resultCode 2 and a one-time probe; below that it polls again in
                    // 300 ms.
                    if (controller.startTimeMillis != 0) {
                        j = SystemClock.elapsedRealtime() - controller.startTimeMillis;
                    }
                    if (j >= 10000) {
                        controller.resultCode = 2;
                        controller.trackEvent("opening_timeout", "timer_timeout");
                        controller.probeAdBlock(0, "load_timeout");
                        controller.goToNextApp();
                        return;
                    }
                    controller.scheduleNext(300L);
                    return;
                }
            }
            // Any step other than 0 is the hand-off; goToNextApp posts step 1.
            default: {
                ObleNexLoader callback = controller.callback;
                Log.d("gotoNextApp", "handler fired, mCallback=" + callback + ", mAct=" + controller.activity);
                LoadingActivity host = controller.activity;
                // Skips the hand-off if the activity has gone away in the meantime.
                if (host == null || host.isFinishing() || controller.activity.isDestroyed()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ad_unit", "YOUR_AD_UNIT_ID");
                bundle.putInt("result_code", controller.resultCode);
                AppUtils.logEvent(controller.activity, "opening_next", bundle);
                int resultCode = controller.resultCode;
                Bundle bundle2 = new Bundle();
                bundle2.putString("entry", "runAdCallback");
                bundle2.putInt("result_code", resultCode);
                // callback is dereferenced without a check, so it must be set before goToNextApp
                // posts step 1.
                LoadingActivity loaderActivity = callback.activity;
                AppUtils.logEvent(loaderActivity, "opening_next", bundle2);
                Log.d("gotoNextApp", "entered, resultCode=" + resultCode);
                loaderActivity.startLoading();
                Log.d("gotoNextApp", "exiting");
                Log.d("gotoNextApp", "onResult finished");
                return;
            }
        }
    }
}
