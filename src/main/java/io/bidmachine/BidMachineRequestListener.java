/*
 * Request listener that does nothing on success or failure. On expiry it releases the request from
 * BidMachineFetcher, so expired requests do not stay stored there.
 */
package io.bidmachine;

import io.bidmachine.models.RequestResult;
import io.bidmachine.utils.RequestError;

public final class BidMachineRequestListener implements AdRequest.AdRequestListener {

    @Override
    public final void onRequestSuccess(AdRequest adRequest, RequestResult result) {
    }

    @Override
    public final void onRequestFailed(AdRequest adRequest, RequestError error) {
    }

    @Override
    public final void onRequestExpired(AdRequest adRequest) {
        BidMachineFetcher.release(adRequest);
    }

}
