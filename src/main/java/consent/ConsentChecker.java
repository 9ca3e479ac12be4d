package consent;

import android.app.Activity;

import ads.AdGate;

/**
 * The rewarded-ad gate of the ad helpers (RewardedAdManager, RewardedAdLoader, ProfileCharacterDialog):
 * the same rule as {@link AdGate}; isAllowed is the check before a load.
 */
public final class ConsentChecker extends AdGate {

    public boolean isAllowed(Activity activity, String placement) {
        return canShow(activity, placement);
    }
}
