/*
 * Interpolator following a damped spring: an exponentially decaying cosine-plus-sine term
 * subtracted from 1, so the curve settles at 1. From t = 1 onward it returns exactly 1.
 */
package app.ui;

import android.view.animation.Interpolator;

public final class SpringInterpolator implements Interpolator {
    public final float damping;
    public final float angularFrequency;
    public final float dampedFrequency;
    public final float startValue;

    public SpringInterpolator(float damping, float startValue) {
        this.damping = damping;
        // Chosen so that damping·angularFrequency equals ln(1000), which shrinks the decay
        // envelope to 1/1000 at t = 1.
        this.angularFrequency = (float)(Math.log(1000.0) / damping);
        // damping must stay below 1, so the root is real and dampedFrequency is nonzero as a
        // divisor.
        this.dampedFrequency = this.angularFrequency * (float)Math.sqrt(1.0 - damping * damping);
        this.startValue = startValue;
    }

    @Override
    public final float getInterpolation(float t) {
        if (t >= 1.0f) {
            return 1.0f;
        }
        float decay = (float)Math.exp(-this.damping * this.angularFrequency * t);
        float cosCoeff = this.damping * this.angularFrequency;
        return 1.0f - (decay * 
            ((float)Math.cos(this.dampedFrequency * t) + 
            (cosCoeff - this.startValue) / this.dampedFrequency * (float)Math.sin(this.dampedFrequency * t)));
    }
}
