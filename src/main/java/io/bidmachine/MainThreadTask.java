/*
 * Runs one of six actions on a stored target, chosen by type: an ad-closed notification followed
 * by an optional destroy, handler dispatch, request initialization, a registry callback, an
 * initialization callback, or setting the IFA on an init request builder. Each case casts target
 * to the type it expects, so the object passed to the constructor must match the type, or a
 * ClassCastException is thrown.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.protobuf.InitRequest;

public final class MainThreadTask implements Runnable {
    public final int type;
    public final Object target;

    public MainThreadTask(Object object, int type) {
        this.type = type;
        this.target = object;
    }


    @Override
    public void run() {
        switch (type) {
            case 0: {
                AdHolder holder = (AdHolder) target;
                BidMachineAd ad = holder.ad;
                AdListener externalListener = ad.listener;
                if (externalListener != null && externalListener instanceof AdFullScreenListener) {
                    ad.log("notify AdClosed");
                    // The closed callback receives the isFinishTracked flag as it reads at this
                    // moment.
                    boolean finished = ad.isFinishTracked.get();
                    ((AdFullScreenListener) externalListener).onAdClosed(ad, finished);
                }
                // This check runs even when no listener is set, so the ad is destroyed after
                // closing whenever duplicate showing is disabled.
                if (ad.isDuplicateShowDisabled()) {
                    ad.log("duplicate showing is disabled, starting destroy internally");
                    ad.destroy();
                }
                break;
            }
            case 1: {
                AdCridThreadHandler.handle((AdCridThreadHandler) target);
                break;
            }
            case 2: {
                AdRequest.initialize((Context) target);
                break;
            }
            case 3: {
                NetworkRegistry.notifyCallback((NetworkRegistryCallback) target);
                break;
            }
            case 4: {
                InitializationCallback initCallback = (InitializationCallback) target;
                initCallback.onInitialized();
                break;
            }
            default: {
                InitRequest.Builder builder = (InitRequest.Builder) target;
                builder.setIfa("00000000-0000-0000-0000-000000000000");
                break;
            }
        }
    }

}
