/*
 * Animator listener for the tarot screen's repeating highlight effects. When a run ends, it resets
 * the highlight's progress to -1. Unless the run was cancelled or the activity is closing, it then
 * starts the next run with a random value. Type 0 drives highlightDrawable through
 * startGlowAnimation; any other type drives resultHighlight through startRevealAnimation.
 */
package app.couple.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import princ.lifestyle.CoupleWidget.TarotActivity;

public final class TarotAnimationListener extends AnimatorListenerAdapter {

    public final int type;
    public final TarotActivity activity;
    /**
     * Set on cancel and never cleared, so once cancelled this instance no longer restarts the
     * cycle.
     */
    public boolean cancelled = false;

    public TarotAnimationListener(TarotActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (this.type) {
            case 0:
                this.cancelled = true;
                return;
            default:
                this.cancelled = true;
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.type) {
            case 0:
                if (activity.highlightDrawable != null) {
                    activity.highlightDrawable.setProgress(-1.0F);
                }
                if (!cancelled && !activity.isFinishing() && !activity.isDestroyed() && activity.highlightDrawable != null) {
                    // nextInt(3500) gives 0 to 3499, so the argument falls between 2000 and 5499.
                    activity.startGlowAnimation(2000 + activity.random.nextInt(3500));
                }
                return;
            default:
                if (activity.resultHighlight != null) {
                    activity.resultHighlight.setProgress(-1.0F);
                }
                if (!cancelled && !activity.isFinishing() && !activity.isDestroyed() && activity.resultHighlight != null) {
                    activity.startRevealAnimation(2000 + activity.random.nextInt(3500));
                }
        }
    }
}
