/*
 * Reports an ad failure to the ad's external listener: type 0 reports a show failure and any other
 * type reports a load failure. In either case it logs and calls back only when a listener is set.
 */
package io.bidmachine;

import io.bidmachine.utils.BidError;

public final class AdFailNotifier implements Runnable {

    public final BidError error;
    public final AdHolder holder;
    public final int type;

    public AdFailNotifier(AdHolder holder, BidError error, int type) {
        this.type = type;
        this.holder = holder;
        this.error = error;
    }

    @Override
    public void run() {
        // Only 0 counts as a show failure; every other value, negative ones included, falls
        // through to the load-failure branch.
        switch (type) {
            case 0: {
                BidMachineAd ad = holder.ad;
                AdListener externalListener = ad.listener;
                if (externalListener != null) {
                    ad.log("notify AdShowFailed");
                    externalListener.onAdShowFailed(ad, error);
                }
                break;
            }
            default: {
                BidMachineAd ad = holder.ad;
                AdListener externalListener = ad.listener;
                if (externalListener != null) {
                    ad.log("notify AdLoadFailed");
                    externalListener.onAdLoadFailed(ad, error);
                }
                break;
            }
        }
    }

}
