/*
 * Animator update listener that scales a view evenly on both axes from the animator's current
 * value, read as a Float, so the animator must produce floats from 0 to 1. Mode 0 pops the view
 * in: it grows from 0.86 to 1.03 over the first 60% and settles to 1.00, while fading in over the
 * first 35%. Any other mode leaves alpha alone and pulses the scale from 1.00 up to 1.06 and back.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class ScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final View target;

    public ScaleAnimationListener(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        switch (mode) {
            case 0:
                // 從 0.86 放大到 1.03，再線性回落到 1.00
                float t = (float) anim.getAnimatedValue();
                float s;
                // Example: t = 0.3 gives u = 0.5, eased = 0.75, scale 0.86 + 0.17 × 0.75 = 0.9875
                // and alpha 0.857; t = 0.8 gives u = 0.5 and scale 1.015, and both branches give
                // 1.03 at t = 0.6, so there is no jump.
                if (t < 0.6f) {
                    float u = t / 0.6f;               // 0→1
                    float eased = 1f - (1f - u) * (1f - u); // easeOutQuad，速度平滑
                    s = 0.86f + (1.03f - 0.86f) * eased;    // 0.86 → 1.03
                } else {
                    float u = (t - 0.6f) / 0.4f;      // 0→1
                    s = 1.03f - (1.03f - 1.00f) * u;         // 1.03 → 1.00
                }
                target.setScaleX(s);
                target.setScaleY(s);

                // 快速淡入
                float alpha = Math.min(1f, t / 0.35f);
                target.setAlpha(alpha);
                break;
            default:
                float k = (float) anim.getAnimatedValue();

                float ease;
                // Example: k = 0 gives ease 1 and scale 1.00, k = 0.45 gives ease 0 and the peak
                // of 1.06, and k = 1 gives ease 0.5 × (1 − cos π) = 1 and scale 1.00 again.
                if (k < 0.45f) {
                    float u = 1f - (k / 0.45f);   // 1..0
                    ease = u * u;
                } else {
                    float u = (k - 0.45f) / (1f - 0.45f); // 0..1
                    ease = 0.5f * (1f - (float) Math.cos(u * Math.PI)); // ease-in-out
                }

                // 放大不超過 6%
                float scale = 1f + 0.06f * (1f - ease);

                target.setScaleX(scale);
                target.setScaleY(scale);

                // 不改 alpha
                break;
        }
    }
}
