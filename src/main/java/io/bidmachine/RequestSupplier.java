/*
 * Lazy log message describing an AdRequest, produced only when get is called.
 */
package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

public final class RequestSupplier implements LazyValue {

    public final int mode;
    public final AdRequest request;

    public RequestSupplier(AdRequest request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    @Override
    public final Object get() {
        // Mode 0 describes the request as stored in BidMachineFetcher. Every other mode describes
        // it as removed.
        switch (mode) {
            case 0:
                return BidMachineFetcher.describeStoredRequest(request);
            default:
                return BidMachineFetcher.describeRemovedRequest(request);
        }
    }
}
