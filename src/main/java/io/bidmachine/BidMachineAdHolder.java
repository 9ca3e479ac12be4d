/*
 * Holds one ad as its lifecycle callback.
 */
package io.bidmachine;

public final class BidMachineAdHolder implements AdLifecycleCallback {

    public final BidMachineAd ad;

    public BidMachineAdHolder(BidMachineAd ad) {
        this.ad = ad;
    }

}
