/*
 * Passes a ValueAnimator's current float to CardAnimator.setProgress on each frame. Mode 0
 * replaces any value above 1.0 with -1.0, so 1.2 is sent as -1.0 while 0.8 passes through. Every
 * other mode passes the value unchanged.
 */
package app.couple.ui;

import android.animation.ValueAnimator;

import app.ui.CardAnimator;

// 애니메이션 진행 값을 카드 애니메이터에 전달한다
public final class TarotAnimationListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final CardAnimator target;

    public TarotAnimationListener2(CardAnimator target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0: {
                // The animated value must be a Float; an animator that produces ints would fail
                // this cast.
                float value = (Float) animation.getAnimatedValue();
                float progress = value > 1.0F ? -1.0F : value;
                target.setProgress(progress);
                break;
            }
            default: {
                target.setProgress((Float) animation.getAnimatedValue());
                break;
            }
        }
    }
}
