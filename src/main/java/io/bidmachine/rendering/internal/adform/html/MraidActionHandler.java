/*
 * Runs one MRAID action on an HtmlAdView, chosen by an integer code: show, close the expanded
 * state, pause, or tear down. Each branch does nothing when the view's MraidAdView is null.
 * Teardown clears that field, so later actions on the same HtmlAdView become no-ops.
 */
package io.bidmachine.rendering.internal.adform.html;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.d0_2;

import io.bidmachine.iab.mraid.MraidAdView;
import io.bidmachine.iab.mraid.RedirectHandler;
import io.bidmachine.rendering.internal.ActionHandler;
import io.bidmachine.rendering.utils.ThreadUtils;

import qc.d2;
import qc.v1_2;

public final class MraidActionHandler implements ActionHandler {

    public final HtmlAdView adView;

    public final int action;

    public MraidActionHandler(HtmlAdView adView, int action) {
        this.action = action;
        this.adView = adView;
    }

    @Override
    public final void execute() {
        switch (action) {
            case 0: {
                // Any code outside 0 to 3 falls into the teardown branch, and 4 is used here to
                // reach it on the main thread.
                ThreadUtils.runOnMain(new MraidActionHandler(adView, 4));
                break;
            }
            case 1: {
                HtmlAdView adView = this.adView;
                MraidAdView mraidAdView = adView.mraidView;
                if (mraidAdView != null) {
                    // the ready event is fired only once
                    if (mraidAdView.isShowCalled.compareAndSet(false, true) && mraidAdView.isPageLoaded.get() && mraidAdView.isReadyEventFired.compareAndSet(false, true)) {
                        // This runs only on the first show call, and only if the page has already
                        // loaded. A first call made before loading still uses up the show flag, so
                        // a later call does not fire the event here.
                        mraidAdView.webViewController.injectJavaScript("mraid.fireReadyEvent();");
                    }
                    // Marks the view active, then resumes tracking through the redirect handler if
                    // there is one, reporting visibility only once that handler has started.
                    // Without a handler, the view recomputes its own visibility.
                    mraidAdView.isActive = true;
                    RedirectHandler redirectHandler = mraidAdView.redirectHandler;
                    if (redirectHandler != null) {
                        redirectHandler.tracker.resume();
                        if (redirectHandler.isStarted.get()) {
                            redirectHandler.onVisibilityChanged(true);
                        }
                    } else {
                        mraidAdView.updateVisibility();
                    }
                    adView.refreshState();
                }
                break;
            }
            case 2: {
                HtmlAdView adView = this.adView;
                MraidAdView mraidAdView = adView.mraidView;
                if (mraidAdView != null) {
                    mraidAdView.closeExpanded();
                }
                break;
            }
            case 3: {
                HtmlAdView adView = this.adView;
                MraidAdView mraidAdView = adView.mraidView;
                if (mraidAdView != null) {
                    // Pause mirrors show: the view turns inactive, the tracker pauses and
                    // visibility is reported as false, while the ready event is left alone.
                    mraidAdView.isActive = false;
                    RedirectHandler redirectHandler = mraidAdView.redirectHandler;
                    if (redirectHandler != null) {
                        redirectHandler.tracker.pause();
                        if (redirectHandler.isStarted.get()) {
                            redirectHandler.onVisibilityChanged(false);
                        }
                    } else {
                        mraidAdView.updateVisibility();
                    }
                }
                break;
            }
            default: {
                HtmlAdView adView = this.adView;
                MraidAdView mraidAdView = adView.mraidView;
                if (mraidAdView != null) {
                    d0_2 jobHolder = mraidAdView.jobHolder;
                    // Any job held in the holder is cancelled before the slot is cleared, and then
                    // the web view controller and the redirect handler are destroyed.
                    v1_2 job = (d2) jobHolder.i;
                    if (job != null) {
                        job.cancel(null);
                    }
                    jobHolder.i = null;
                    mraidAdView.webViewController.destroy();
                    RedirectHandler redirectHandler = mraidAdView.redirectHandler;
                    if (redirectHandler != null) {
                        redirectHandler.destroy();
                    }
                }
                // This is cleared even when already null, so a repeated teardown finds null and
                // skips the destroy steps.
                adView.mraidView = null;
                break;
            }
        }
    }
}
