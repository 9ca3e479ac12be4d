/*
 * Feeds each animator frame's Float value into a CardAnimator's progress on the TarotActivity.
 * Mode 0 drives resultHighlight, and any other mode drives highlightDrawable.
 */
package app.couple.ui;

import android.animation.ValueAnimator;

import app.ui.CardAnimator;
import princ.lifestyle.CoupleWidget.TarotActivity;

public final class TarotAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final TarotActivity activity;

    public TarotAnimatorUpdateListener(TarotActivity tarotActivity, int mode) {
        this.mode = mode;
        this.activity = tarotActivity;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch(this.mode){
            case 0:
                CardAnimator cardAnimator = this.activity.resultHighlight;
                // The field is read on every frame, so reassigning or clearing it mid-animation
                // takes effect from the next frame. Frames where it is null are skipped.
                if (cardAnimator != null) {
                    // The cast assumes the animator produces Float values, as
                    // ValueAnimator.ofFloat does. Other value types throw ClassCastException.
                    cardAnimator.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                }

                break;
            default:
                CardAnimator cardAnimator2 = this.activity.highlightDrawable;
                if (cardAnimator2 != null) {
                    cardAnimator2.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                }

        }

    }
}
