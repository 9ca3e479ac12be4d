package core;

import app.couple.ui.ObleNexLoader;
import app.couple.ui.VisibilityListener;

import princ.lifestyle.CoupleWidget.LoadingActivity;

/**
 * The next steps of LoadingActivity's start chain: after consent, the opening ad (ObleNexLoader); after the
 * database refresh, the hand-off to LoadingTask.
 */
public final class LoadingContinuation implements VisibilityListener {
    public final LoadingActivity activity;

    public LoadingContinuation(LoadingActivity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        new ObleNexLoader(activity).loadAd();
    }

    /** Consent obtained, not needed or failed: the chain goes on with the opening ad either way. */
    public void onConsentFinished() {
        loadAd();
    }

    /** Called when the database refresh is done. */
    @Override
    public void onVisibilityChanged(boolean visible) {
        activity.launchNext(!visible);
    }
}
