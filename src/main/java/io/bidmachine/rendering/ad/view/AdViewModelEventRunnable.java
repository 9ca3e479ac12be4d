/*
 * Delivers a PlayerError to an AdView's listener when run, and the event code picks the callback.
 */
package io.bidmachine.rendering.ad.view;

import io.bidmachine.rendering.ad.AdListener;
import io.bidmachine.rendering.model.PlayerError;

public final class AdViewModelEventRunnable implements Runnable {

    public final AdView adView;

    public final int eventType;

    public final PlayerError model;

    public AdViewModelEventRunnable(AdView adView, PlayerError model, int eventType) {
        this.eventType = eventType;
        this.adView = adView;
        this.model = model;
    }

    @Override
    public final void run() {
        // Code 0 reports a player error, and every other code reports a render error with the same
        // PlayerError. The listener is read at run time, and a null listener skips the call.
        switch (eventType) {
            case 0: {
                AdListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdPlayerError(adView, model);
                }
                break;
            }
            default: {
                AdListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdRenderError(adView, model);
                }
                break;
            }
        }
    }
}
