/*
 * Per-frame listener for a float ValueAnimator that sets the target view's X and Y scale to the
 * same value. When a CardAnimator is attached, it also hands it a progress in 0..1 derived from
 * the animated value, or -1 when the value lies outside both progress windows.
 */
package app.couple.ui;

import android.view.View;

import app.ui.CardAnimator;
import app.ui.LoadingSpinnerDrawable;

public final class WaveAnimationUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final CardAnimator listener;
    public final View target;
    public final boolean reversed;

    public WaveAnimationUpdateListener(View view, CardAnimator cardAnimator, boolean reversed) {
        this.target = view;
        this.listener = cardAnimator;
        this.reversed = reversed;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast fails.
        float value = (Float) valueAnimator.getAnimatedValue();
        float easeCycle = 1.0f - (LoadingSpinnerDrawable.easeCycle(value) * 0.0f);
        View view = this.target;
        view.setScaleX(easeCycle);
        view.setScaleY(easeCycle);
        CardAnimator listener = this.listener;
        if (listener != null) {
            float wrapPhase = LoadingSpinnerDrawable.wrapPhase(value);
            float startOffset = this.reversed ? 0.0f : 0.35999998f;
            // First window: when not reversed, a phase of 5.41 gives (5.41 - 4.96) / 0.9 = 0.5.
            float progress = (wrapPhase - (startOffset + 4.6f)) / 0.9f;
            // The negated comparisons also treat NaN as out of range.
            if (!(progress >= 0.0f) || !(progress <= 1.0f)) {
                float cycleLength = LoadingSpinnerDrawable.cycleLength;
                float cyclePosition = value % cycleLength;
                // Java's % keeps the sign of the dividend, so a negative remainder is shifted up
                // by one cycle.
                if (cyclePosition < 0.0f) {
                    cyclePosition += cycleLength;
                }
                // Find the segment that the position within the cycle falls into.
                int i = 0;
                float segmentLength;
                while (true) {
                    float[] segmentWeights = LoadingSpinnerDrawable.SEGMENT_WEIGHTS;
                    if (i >= segmentWeights.length) {
                        // If the position passes every segment, the last segment's length is used.
                        segmentLength = LoadingSpinnerDrawable.segmentLength(segmentWeights.length - 1);
                        break;
                    }
                    segmentLength = LoadingSpinnerDrawable.segmentLength(i);
                    float segmentSpan = 7.3199997f + segmentLength;
                    if (cyclePosition < segmentSpan) {
                        break;
                    }
                    cyclePosition -= segmentSpan;
                    i++;
                }
                progress = (wrapPhase - (segmentLength + 5.8599997f + startOffset)) / 0.9f;
                if (!(progress >= 0.0f) || !(progress <= 1.0f)) {
                    progress = -1.0f;
                }
            }
            listener.setProgress(progress);
        }
    }
}
