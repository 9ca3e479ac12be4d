/*
 * Drives an ImageView from a ValueAnimator. Each frame calls onAnimationUpdate with the animator's
 * current value, and the mode fixed at construction chooses whether that value becomes a scale or
 * a vertical offset.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.TarotActivity;

/**
 * Modes 0 and 1 both scale the image uniformly through MainActivity.pulseScale. Any other mode
 * moves it vertically by the animated value, in pixels.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ImageView target;

    public AnimatorUpdateHandler(ImageView imageView, int mode) {
        this.mode = mode;
        this.target = imageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = MainActivity.NONE;
        View imageView = this.target;
        switch (this.mode) {
            case 0:
                float fBumpScale = MainActivity.pulseScale((Float) valueAnimator.getAnimatedValue());
                // The same factor goes to both axes, so the image keeps its aspect ratio while it
                // pulses.
                imageView.setScaleX(fBumpScale);
                imageView.setScaleY(fBumpScale);
                break;
            case 1:
                float fBumpScale2 = MainActivity.pulseScale((Float) valueAnimator.getAnimatedValue());
                imageView.setScaleX(fBumpScale2);
                imageView.setScaleY(fBumpScale2);
                break;
            default:
                int tarotState = TarotActivity.DEFAULT_STATE;
                // The offset is set outright, not added. A value of 12.5 puts the view 12.5 px
                // below its layout position on that frame and replaces the previous frame's
                // offset.
                imageView.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                break;
        }
    }
}
