// Stand-in for com.applovin.mediation.ads.MaxAdView (AppLovin MAX is not served with its dependencies: see README):
// ads load as from a network that fills; they show as soon as asked.
package com.applovin.mediation.ads;

import android.app.ActivityThread;
import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId) {
        this(adUnitId, ActivityThread.currentApplication());
    }

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(MaxInterstitialAd.newAd(adUnitId, null));
            }
        });
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        listener = null;
    }
}
