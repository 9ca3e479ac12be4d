// Stand-in for com.applovin.mediation.ads.MaxRewardedAd (AppLovin MAX is not served with its dependencies: see README):
// ads load as from a network that fills; they show as soon as asked.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private MaxAd loaded;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** One instance per ad unit, as in the SDK. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        return getInstance(adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            loaded = MaxInterstitialAd.newAd(adUnitId, null);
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

    /** Shows the loaded ad; the reward comes only after it was displayed, then the ad closes. */
    public void showAd(String placement) {
        MaxAd ad = loaded;
        MaxRewardedAdListener l = listener;
        if (l == null) {
            return;
        }
        if (ad == null) {
            main.post(() -> l.onAdDisplayFailed(MaxInterstitialAd.newAd(adUnitId, placement),
                    MaxInterstitialAd.newError(-24, "Ad not ready")));
            return;
        }
        loaded = null;
        main.post(() -> {
            l.onAdDisplayed(ad);
            l.onUserRewarded(ad, new MaxReward() {
                @Override
                public String getLabel() {
                    return "";
                }

                @Override
                public int getAmount() {
                    return 0;
                }
            });
            // onAdHidden comes right after the reward, where the SDK waits for the user to close
            // the ad.
            l.onAdHidden(ad);
        });
    }

    public void destroy() {
        loaded = null;
        listener = null;
        synchronized (MaxRewardedAd.class) {
            INSTANCES.remove(adUnitId);
        }
    }
}
