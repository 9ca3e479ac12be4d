/*
 * Maps an integer event code to one AdListener callback for an AdView and invokes it when run, so
 * the callback can be posted and delivered later.
 */
package io.bidmachine.rendering.ad.view;

import io.bidmachine.rendering.ad.AdListener;

public final class AdViewEventRunnable implements Runnable {

    public final AdView adView;

    public final int eventType;

    public AdViewEventRunnable(AdView adView, int eventType) {
        this.eventType = eventType;
        this.adView = adView;
    }

    @Override
    public final void run() {
        // Codes 0 to 4 map to expired, shown, clicked, closed and failed-to-show. Any other code,
        // negatives included, reports onAdError. The listener is read when run, not at
        // construction, so the listener set at that moment receives the call. A null listener
        // turns the run into a no-op.
        switch (eventType) {
            case 0: {
                AdListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdExpired(adView);
                }
                break;
            }
            case 1: {
                AdListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdShown(adView);
                }
                break;
            }
            case 2: {
                AdListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdClicked(adView);
                }
                break;
            }
            case 3: {
                AdListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdClosed(adView);
                }
                break;
            }
            case 4: {
                AdListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdFailedToShow(adView);
                }
                break;
            }
            default: {
                AdListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdError(adView);
                }
                break;
            }
        }
    }
}
