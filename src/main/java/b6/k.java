package b6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * The app's animator listener; the role picks the caller's step.
 */
public final class k extends AnimatorListenerAdapter {
    public final Object target;
    public final int role;

    public k(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (role) {
            case 8: {
                // The home photos have slid to their other place: the next tap moves them back,
                // and the guard MenuClickHandler set is cleared.
                MainActivity activity = (MainActivity) target;
                activity.tabMode = activity.tabMode == 1 ? 0 : 1;
                activity.needsRefresh = false;
                return;
            }
            default:
        }
    }
}
