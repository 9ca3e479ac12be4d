/*
 * Forwards request outcomes to the owning ad, but only for the request the ad holds at that
 * moment, so late callbacks from a replaced request are dropped.
 */
package io.bidmachine;

import io.bidmachine.models.ResponseInfo;
import io.bidmachine.utils.BidError;

public final class AdRequestListenerImpl implements AdRequest.AdRequestListener {

    public final BidMachineAd ad;

    public AdRequestListenerImpl(BidMachineAd ad) {
        this.ad = ad;
    }

    @Override
    public void onRequestSuccess(AdRequest request, ResponseInfo responseInfo) {
        // This is an identity comparison: a callback from any AdRequest other than the current
        // ad.adRequest, such as an earlier one, is ignored.
        if (request != ad.adRequest) {
            return;
        }
        ad.processRequestSuccess(request);
    }

    @Override
    public void onRequestFailed(AdRequest request, BidError bidError) {
        if (request != ad.adRequest) {
            return;
        }
        ad.processRequestFail(bidError);
    }

    @Override
    public void onRequestExpired(AdRequest request) {
        if (request != ad.adRequest) {
            return;
        }
        ad.adProcessCallback.processExpired();
    }

}
