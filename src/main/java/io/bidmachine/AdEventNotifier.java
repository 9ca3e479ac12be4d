/*
 * Runs one listener notification for an ad, chosen by an integer event type fixed at construction,
 * and is meant to be posted as a Runnable. The listener is read from the owner's ad when the task
 * runs. Each delivered event is logged before the callback.
 */
package io.bidmachine;

public final class AdEventNotifier implements Runnable {

    public final AdEventDispatcher owner;
    public final int eventType;

    public AdEventNotifier(AdEventDispatcher owner, int eventType) {
        this.eventType = eventType;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Type 0 is loaded, 1 is impression, 2 is clicked and 3 is rewarded. Any other value, such
        // as 4 or -1, falls to the expired notification.
        switch (eventType) {
            case 0: {
                // The listener is read at run time rather than at construction, so a listener
                // cleared before the task runs receives nothing.
                AdListener listener = owner.ad.listener;
                if (listener != null) {
                    owner.ad.log("notify AdLoaded");
                    listener.onAdLoaded(owner.ad);
                }
                break;
            }
            case 1: {
                AdListener listener = owner.ad.listener;
                if (listener != null) {
                    owner.ad.log("notify AdImpression");
                    listener.onAdImpression(owner.ad);
                }
                break;
            }
            case 2: {
                AdListener listener = owner.ad.listener;
                if (listener != null) {
                    owner.ad.log("notify AdClicked");
                    listener.onAdClicked(owner.ad);
                }
                break;
            }
            case 3: {
                AdListener listener = owner.ad.listener;
                // A rewarded event is dropped without logging when the listener does not implement
                // AdRewardedListener.
                if (listener != null && listener instanceof AdRewardedListener) {
                    owner.ad.log("notify AdRewarded");
                    ((AdRewardedListener) listener).onAdRewarded(owner.ad);
                }
                break;
            }
            default: {
                AdListener listener = owner.ad.listener;
                if (listener != null) {
                    owner.ad.log("notify AdExpired");
                    listener.onAdExpired(owner.ad);
                }
                break;
            }
        }
    }
}
