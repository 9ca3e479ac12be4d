/*
 * Moves an ImageView up and down along a sine wave on each animator frame, centered on a fixed
 * offset and swinging by amplitude.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * ImageView 를 사인파로 위아래로 움직이는 "둥실" 부유 애니메이션 (offset 기준, amplitude 만큼 이동).
 */
public final class BobAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageView imageView;
    public final float offset;
    public final float amplitude;

    public BobAnimationListener(ImageView imageView, float offset, float amplitude) {
        this.imageView = imageView;
        this.offset = offset;
        this.amplitude = amplitude;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a Float value, as a ValueAnimator.ofFloat gives; any other value type
        // throws ClassCastException.
        float animatedValue = (float) animation.getAnimatedValue();
        // One unit of animated value is one full wave: at 0.25, sin(π/2)=1 gives offset+amplitude;
        // at 0.75 it gives offset−amplitude; at 0 and 0.5 it sits at offset.
        float translation = offset + amplitude * (float) Math.sin(animatedValue * Math.PI * 2);
        imageView.setTranslationY(translation);
    }
}
