/*
 * Restarts an ad request from scratch when run. It tears down any earlier attempt, resets the
 * completion flags and arms a new timeout. It then either applies a preset bid payload or sends a
 * fresh request. Any throwable along the way becomes a request failure rather than escaping the
 * runnable.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.core.BidLogger;
import io.bidmachine.protobuf.ResponsePayload;
import io.bidmachine.utils.RequestError;

import messages.LogMessage;

public final class AdRequestStarter implements Runnable {

    public final AdRequest request;
    public final Context context;

    public AdRequestStarter(AdRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public final void run() {
        AdRequest request = this.request;
        try {
            // The previous attempt and its timeout are stopped first so they cannot fire against
            // the state reset below.
            request.cancel();
            request.unsubscribeTimeOut();
            AdResponse adResponse = request.adResponse;
            if (adResponse != null) {
                // Detaching makes the old response drop its reference to this request before the
                // request forgets the response.
                adResponse.detachAdRequest(request);
                request.adResponse = null;
            }
            // Both flags are cleared before the new timeout is subscribed, so the timeout sees a
            // request that is neither canceled nor completed.
            request.isApiRequestCanceled.set(false);
            request.isApiRequestCompleted.set(false);
            request.subscribeTimeOut();
            request.log(new LogMessage(4));
            request.trackingObject.eventStart(TrackEventType.AuctionRequest);
            // A bid payload set by the publisher replaces the auction request
            ResponsePayload bidPayload = request.adRequestParameters.getBidPayload();
            if (bidPayload != null) {
                request.processBidPayload(bidPayload);
                return;
            }
            request.processRequestObject(context);
        } catch (Throwable error) {
            // The error is logged and then reported through the request's own failure path, so
            // listeners are still told.
            BidLogger.log(error);
            request.processRequestFail(RequestError.fromThrowable("Exception loading ad request", error));
        }
    }

}
