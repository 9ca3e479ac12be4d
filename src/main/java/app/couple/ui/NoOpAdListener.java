/*
 * Implements every callback of AppLovin MAX's ad view listener with an empty body, so it can be
 * registered wherever a listener is required but no ad events are handled.
 */
package app.couple.ui;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class NoOpAdListener implements MaxAdViewAdListener {


    @Override
    public void onAdLoaded(MaxAd ad) {

    }


    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }


    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
