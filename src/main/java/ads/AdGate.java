package ads;

import android.app.Activity;
import android.os.SystemClock;

/**
 * The gate of a screen's rewarded ad. Before an ad is loaded, {@link #canShow} (also called as canLoad
 * and isAvailable) answers whether the screen may start one; when the ad reports its reward, the same
 * check decides whether the reward is granted.
 * <p>
 * A reward is granted only on a live screen, and once per ad that this gate saw displayed
 * ({@link #markShown}); after a reward, the gate stays closed for {@link #MIN_GAP_MS} so that a repeated
 * reward event or a second tap does not grant or start another one at once.
 */
public class AdGate {

    /** Time after a granted reward during which the gate stays closed. */
    public static final long MIN_GAP_MS = 2000L;

    /** An ad was displayed through this gate and its reward is not taken yet. */
    private boolean shownPending = false;
    /** elapsedRealtime of the last reward let through, 0 before the first. */
    private long rewardedAt = 0L;

    public boolean canShow(Activity activity, String placement) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || placement == null || placement.isEmpty()) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (shownPending) {
            // The reward of the ad that was displayed: taken once.
            shownPending = false;
            rewardedAt = now;
            return true;
        }
        return rewardedAt == 0L || now - rewardedAt >= MIN_GAP_MS;
    }

    public boolean canLoad(Activity activity, String placement) {
        return canShow(activity, placement);
    }

    public boolean isAvailable(Activity activity, String placement) {
        return canShow(activity, placement);
    }

    /** Called when the ad is displayed on the screen. */
    public void markShown() {
        shownPending = true;
    }
}
