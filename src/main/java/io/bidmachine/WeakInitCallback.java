/*
 * Handles network initialization results while holding its handler weakly, so both outcomes are
 * ignored once the handler has been collected. On success it logs, finishes or clears the
 * header-bidding init event depending on the adapter type, and removes the handler from
 * ArchiveFragment.activeFragments. Failures go to the handler's onInitFail.
 */
package io.bidmachine;

import java.lang.ref.WeakReference;

import io.bidmachine.core.BidLogger;
import io.bidmachine.tracking.EventTracker;
import io.bidmachine.tracking.TrackingParams;

public final class WeakInitCallback implements InternalNetworkInitializationCallback {

    public final WeakReference<ArchiveFragment> handlerRef;

    public WeakInitCallback(ArchiveFragment handler) {
        handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void onSuccess(NetworkAdapter adapter) {
        ArchiveFragment handler = handlerRef.get();
        if (handler != null) {
            EventTracker tracker = handler.tracker;
            String tag = handler.tag;
            BidLogger.d(tag, new NetworkInitLog(adapter, 2));
            // Only header-bidding adapters finish the event, with the handler's tag; other
            // adapters clear it without finishing.
            if (adapter instanceof HeaderBiddingAdapter) {
                TrackingParams params = new TrackingParams();
                params.tag = tag;
                tracker.eventFinish(TrackEventType.HeaderBiddingNetworkInitialize, null, params, null);
            } else {
                tracker.clearEvent(TrackEventType.HeaderBiddingNetworkInitialize);
            }
            ArchiveFragment.activeFragments.remove(handler);
        }
    }

    @Override
    public void onFail(NetworkAdapter adapter, String error) {
        ArchiveFragment handler = handlerRef.get();
        if (handler != null) {
            handler.onInitFail(error);
        }
    }

}
