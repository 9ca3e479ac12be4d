// Stand-in for com.applovin.mediation.ads.MaxInterstitialAd (AppLovin MAX is not served with its dependencies: see README):
// ads load as from a network that fills; they show as soon as asked.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAd loaded;

    public MaxInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public MaxInterstitialAd(String adUnitId, Context context) {
        this(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            loaded = newAd(adUnitId, null);
            if (listener != null) {
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        showAd((String) null);
    }

    public void showAd(Activity activity) {
        showAd((String) null);
    }

    public void showAd(String placement) {
        MaxAd ad = loaded;
        MaxAdListener l = listener;
        if (l == null) {
            return;
        }
        if (ad == null) {
            main.post(() -> l.onAdDisplayFailed(newAd(adUnitId, placement), newError(-24, "Ad not ready")));
            return;
        }
        loaded = null;
        main.post(() -> {
            l.onAdDisplayed(ad);
            // onAdHidden follows onAdDisplayed at once, whereas the SDK sends it only when the
            // user closes the ad.
            l.onAdHidden(ad);
        });
    }

    public void destroy() {
        loaded = null;
        listener = null;
    }

    static MaxAd newAd(String adUnitId, String placement) {
        return new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getNetworkName() {
                // Network name and revenue are fixed here, while the SDK reports the network that
                // served the ad and its estimated revenue.
                return "AppLovin";
            }

            @Override
            public double getRevenue() {
                return 0;
            }

            @Override
            public String getPlacement() {
                return placement;
            }
        };
    }

    static MaxError newError(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
