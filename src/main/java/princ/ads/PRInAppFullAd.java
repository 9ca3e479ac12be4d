package princ.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * The full-screen ad of the DataMgr screens (after a diary is shared to the couple's story): one
 * MAX interstitial, loaded on first use and again after each show.
 */
public class PRInAppFullAd implements MaxAdListener {

    public interface AdCallback {
        void onAdClosed();

        void onAdFailed();
    }

    private static PRInAppFullAd instance;
    private MaxInterstitialAd interstitialAd;
    private AdCallback callback;

    public static PRInAppFullAd getInstance() {
        if (instance == null) {
            instance = new PRInAppFullAd();
        }
        return instance;
    }

    /** Shows the loaded ad, onAdClosed when it closes; with none loaded yet onAdFailed at once. */
    public void showAd(Activity activity, AdCallback cb) {
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", activity);
            interstitialAd.setListener(this);
            interstitialAd.loadAd();
        }
        if (!interstitialAd.isReady()) {
            cb.onAdFailed();
            return;
        }
        callback = cb;
        interstitialAd.showAd(activity);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        interstitialAd.loadAd();
        if (callback != null) {
            callback.onAdClosed();
            callback = null;
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        interstitialAd.loadAd();
        if (callback != null) {
            callback.onAdFailed();
            callback = null;
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }
}
