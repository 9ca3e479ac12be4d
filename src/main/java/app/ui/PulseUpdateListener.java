package app.ui;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;

/**
 * The heartbeat of the floating button's card (UiUtils.createPulseAnimator): after a wait of
 * nextDelay ms the card beats once per animator cycle, scaling by SCALE_STOPS at the times of
 * ALPHA_STOPS and lifting its shadow with the scale, up to maxRadius. A slow pulse waits the
 * delay again between beats.
 */
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View target;
    public final boolean[] started;
    public final boolean slow;
    public final long[] startTime;
    public final long[] nextDelay;
    public final float maxRadius;
    public final float strokeWidth;
    public final float insetH;
    public final float insetV;
    public float lastFraction = 0f;

    public PulseUpdateListener(View target, boolean[] started, boolean slow, long[] startTime, long[] nextDelay,
                               float maxRadius, float strokeWidth, float insetH, float insetV) {
        this.target = target;
        this.started = started;
        this.slow = slow;
        this.startTime = startTime;
        this.nextDelay = nextDelay;
        this.maxRadius = maxRadius;
        this.strokeWidth = strokeWidth;
        this.insetH = insetH;
        this.insetV = insetV;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        long now = SystemClock.uptimeMillis();
        if (startTime[0] < 0) {
            startTime[0] = now;
        }
        float fraction = animator.getAnimatedFraction();
        boolean newCycle = fraction < lastFraction;
        lastFraction = fraction;
        if (!started[0]) {
            // A beat starts only at the start of a cycle once the wait is over.
            if (now - startTime[0] < nextDelay[0] || !newCycle) {
                return;
            }
            started[0] = true;
        } else if (newCycle && slow) {
            started[0] = false;
            startTime[0] = now;
            UiUtils.resetTransform(target);
            return;
        }
        float scale = scaleAt(fraction);
        target.setScaleX(scale);
        target.setScaleY(scale);
        float lift = (scale - 1f) / 0.09f;
        UiUtils.setElevationCompat(target, Math.max(0f, lift) * (maxRadius - insetV) + strokeWidth * lift);
    }

    /** SCALE_STOPS interpolated at fraction over the times of ALPHA_STOPS. */
    public static float scaleAt(float fraction) {
        float[] times = UiUtils.ALPHA_STOPS;
        float[] scales = UiUtils.SCALE_STOPS;
        for (int i = 1; i < times.length; i++) {
            if (fraction <= times[i]) {
                float span = times[i] - times[i - 1];
                float t = span <= 0f ? 1f : (fraction - times[i - 1]) / span;
                return scales[i - 1] + (scales[i] - scales[i - 1]) * t;
            }
        }
        return scales[scales.length - 1];
    }
}
