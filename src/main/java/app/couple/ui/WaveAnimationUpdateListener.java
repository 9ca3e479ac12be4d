package app.couple.ui;

import android.view.View;

import app.ui.CardAnimator;
import app.ui.LoadingSpinnerDrawable;

public final class WaveAnimationUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final CardAnimator listener;
    public final View target;
    public final boolean reversed;

    public WaveAnimationUpdateListener(View view, CardAnimator cardAnimator, boolean z) {
        this.target = view;
        this.listener = cardAnimator;
        this.reversed = z;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        // The ease term is multiplied by zero, so the scale set here is always 1.0.
        float easeCycle = 1.0f - (LoadingSpinnerDrawable.easeCycle(value) * 0.0f);
        View view = this.target;
        view.setScaleX(easeCycle);
        view.setScaleY(easeCycle);
        CardAnimator listener = this.listener;
        if (listener != null) {
            float wrapPhase = LoadingSpinnerDrawable.wrapPhase(value);
            // Not reversed, the first window starts 0.36 later: it runs from 4.96 to 5.86 instead
            // of 4.6 to 5.5.
            float f = this.reversed ? 0.0f : 0.35999998f;
            // A window 0.9 wide maps to 0..1. When not reversed, a phase of 4.96 gives 0 and 5.86
            // gives 1.
            float f2 = (wrapPhase - (f + 4.6f)) / 0.9f;
            // The negated checks also send NaN to the fallback window below.
            if (!(f2 >= 0.0f) || !(f2 <= 1.0f)) {
                float f3 = LoadingSpinnerDrawable.cycleLength;
                float f4 = value % f3;
                if (f4 < 0.0f) {
                    f4 += f3;
                }
                // Find the segment that the position within the cycle falls into.
                int i = 0;
                float segmentLength;
                while (true) {
                    float[] fArr = LoadingSpinnerDrawable.SEGMENT_WEIGHTS;
                    if (i >= fArr.length) {
                        segmentLength = LoadingSpinnerDrawable.segmentLength(fArr.length - 1);
                        break;
                    }
                    segmentLength = LoadingSpinnerDrawable.segmentLength(i);
                    // Each segment takes its length plus 7.32 of the cycle. Past the last segment,
                    // the last segment's length is used.
                    float f5 = 7.3199997f + segmentLength;
                    if (f4 < f5) {
                        break;
                    }
                    f4 -= f5;
                    i++;
                }
                // The fallback window starts at the segment length plus 5.86 plus the same offset.
                f2 = (wrapPhase - (segmentLength + 5.8599997f + f)) / 0.9f;
                if (!(f2 >= 0.0f) || !(f2 <= 1.0f)) {
                    // -1 marks a phase outside both windows, so the listener receives either a
                    // value in 0..1 or -1.
                    f2 = -1.0f;
                }
            }
            listener.setProgress(f2);
        }
    }
}
