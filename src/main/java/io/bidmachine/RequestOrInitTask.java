/*
 * Runs in one of two modes chosen by the constructor. For an AdRequest it serves the request from
 * the response cache or fails it; for an InitSession it starts an init loading attempt on the main
 * thread. The session is held through a WeakReference, so once it has been collected a run does
 * nothing.
 */
package io.bidmachine;

import java.lang.ref.WeakReference;

import io.bidmachine.core.DeviceInfoUtils;
import io.bidmachine.utils.BidError;

public final class RequestOrInitTask implements Runnable {

    public final int type;
    public final Object target;

    public RequestOrInitTask(AdRequest target) {
        type = 0;
        this.target = target;
    }

    public RequestOrInitTask(InitSession target) {
        type = 1;
        this.target = new WeakReference<>(target);
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                AdResponseCache cache = AdResponseCache.getInstance();
                AdRequest request = (AdRequest) target;
                AdResponse response = cache.getResponse(request.adRequestParameters);
                if (response != null) {
                    request.processApiRequestSuccess(response);
                } else {
                    // With no cached response matching the request parameters, the request fails
                    // with NO_CACHED_RESPONSE and is then cancelled.
                    request.processApiRequestFail(BidError.NO_CACHED_RESPONSE, false);
                    request.cancel();
                }
                break;
            }
            default: {
                WeakReference<InitSession> initSessionRef = (WeakReference<InitSession>) target;
                InitSession session = initSessionRef.get();
                if (session != null) {
                    // eventFinish for InitLoading is called in MultiCallbackHandler's onError and
                    // onSuccess.
                    session.tracker.eventStart(TrackEventType.InitLoading, null);
                    DeviceInfoUtils.runOnMainThread(new CommentClickListener(session));
                }
                break;
            }
        }
    }
}
