/*
 * Animates a small face laid out on a 96-unit grid scaled to the smaller side of the bounds: a
 * tinted disc, a broken ring whose opacity pulses, blinking eyes and a mouth. All instances share
 * one start time. The static table splits time into eight segments sized by fixed weights, and
 * easeCycle turns the time within a segment into a 0 to 1 value that drives the ring's alpha. Each
 * draw posts the next frame while the drawable is visible, and hiding it cancels that frame.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import princ.lifestyle.CoupleWidget.R;

public final class LoadingSpinnerDrawable extends Drawable {
    /**
     * This clock is class-wide, so every instance pulses in step, timed from class load.
     */
    public static final long startTime = SystemClock.uptimeMillis();
    public static final float[] SEGMENT_WEIGHTS = {0.62f, 0.17f, 0.88f, 0.35f, 0.05f, 0.71f, 0.44f, 0.96f};
    public static final float cycleLength;
    public final Paint ringPaint = new Paint(1);
    public final Paint fillPaint = new Paint(1);
    public final Paint dotPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final RectF ringBounds = new RectF();
    public final RectF arcBounds = new RectF();
    public final ViewRefreshTask frameCallback;
    /**
     * Gives each instance a random start in the 13 s blink cycle, so separate instances do not
     * blink together.
     */
    public final float phaseOffset = (float) (Math.random() * 13.0d);

    // Total length of all animation segments.
    static {
        float total = 0.0f;
        for (int i = 0; i < SEGMENT_WEIGHTS.length; i++) {
            // Each segment adds a fixed 7.32 s. The weights sum to 4.18, so the segment lengths
            // total 32.36 and the full cycle is about 90.92 s.
            total += segmentLength(i) + 7.3199997f;
        }
        cycleLength = total;
    }

    public LoadingSpinnerDrawable(Context context) {
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeCap(Paint.Cap.ROUND);
        this.ringPaint.setColor(context.getColor(R.color.text_4747));
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(-598061);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setColor(-5933462);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(-5933462);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.frameCallback = new ViewRefreshTask(this, 1);
    }

    public static float scaleToSize(float v, float s) {
        // Maps a length on the 96-unit grid to the real size: 48 on a 192 px face becomes 96.
        return (v / 96.0f) * s;
    }

    public static float elapsedSeconds() {
        return ((float) (SystemClock.uptimeMillis() - startTime)) / 1000.0f;
    }

    // Position of t inside its current segment.
    public static float wrapPhase(float t) {
        // Java's % keeps the sign of t, so a negative remainder is shifted up into range.
        float wrapped = t % cycleLength;
        if (wrapped < 0.0f) {
            wrapped += cycleLength;
        }

        // Subtracts whole segments until the remainder fits: with 12, segment 0 (11.56 s) is
        // removed, leaving 0.44.
        for (int i = 0; i < SEGMENT_WEIGHTS.length; i++) {
            float segLen = segmentLength(i) + 7.3199997f;
            if (wrapped < segLen) {
                return wrapped;
            }
            wrapped -= segLen;
        }
        return segmentLength(SEGMENT_WEIGHTS.length - 1) + 7.3199997f;
    }

    public static float segmentLength(int index) {
        float[] weights = SEGMENT_WEIGHTS;
        int length = weights.length;
        // The double modulo maps any index, negative ones included, into range: -1 gives 7. Weight
        // 0.62 gives a length of 4.24.
        return weights[((index % length) + length) % length] * 2.0f + 3.0f;
    }

    // Eases in, holds, eases out, then stays at zero for the rest of the segment.
    public static float easeCycle(float t) {
        float phase = wrapPhase(t);
        if (phase < 2.1f) {
            // This is a half-cosine rise over 2.1 s: at phase 1.05 the cosine is 0, giving 0.5.
            return (1.0f - (float) Math.cos(phase * 3.141592653589793d / 2.1f)) / 2.0f;
        }
        if (phase < 2.5f) {
            return 1.0f;
        }
        if (phase < 4.6f) {
            // Shifts the fall so it starts at phase 2.5, mirroring the rise over the next 2.1 s.
            float relative = phase - 2.1f - 0.4f;
            return 1.0f - (1.0f - (float) Math.cos(relative / 2.1f * 3.141592653589793d)) / 2.0f;
        }
        return 0.0f;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (!(size <= 0.0f)) {
            float elapsedSeconds = elapsedSeconds();
            float exactCenterX = bounds.exactCenterX();
            float exactCenterY = bounds.exactCenterY();
            float halfSize = size / 2.0f;
            float left = exactCenterX - halfSize;
            float top = exactCenterY - halfSize;
            // The eased term is multiplied by 0, so scale is 1 and only the fixed 1.1707317 factor
            // enlarges the drawing about the center.
            float scale = 1.0f - (easeCycle(elapsedSeconds) * 0.0f);
            canvas.save();
            canvas.scale(scale * 1.1707317f, scale * 1.1707317f, exactCenterX, exactCenterY);
            float radius = (size - scaleToSize(14.0f, size)) / 2.0f;
            canvas.drawCircle(exactCenterX, exactCenterY, radius, this.fillPaint);
            float ringWidth = scaleToSize(2.5f, size);
            float ringRadius = radius - (ringWidth / 2.0f);
            // Ring alpha runs from 204 at rest down to 77 at the eased peak.
            int alpha = Math.round((0.8f - (easeCycle(elapsedSeconds) * 0.5f)) * 255.0f);
            Paint ringPaint = this.ringPaint;
            ringPaint.setAlpha(alpha);
            ringPaint.setStrokeWidth(ringWidth);
            RectF ringBounds = this.ringBounds;
            ringBounds.set(exactCenterX - ringRadius, exactCenterY - ringRadius, exactCenterX + ringRadius, exactCenterY + ringRadius);
            // Two opposite 154 degree arcs leave 26 degree gaps centered at 45 and 225 degrees,
            // which is where the two dots go.
            canvas.drawArc(ringBounds, 58.0f, 154.0f, false, ringPaint);
            canvas.drawArc(ringBounds, 238.0f, 154.0f, false, ringPaint);
            float diagonal = ringRadius * ((float) (Math.sqrt(2.0d) / 2.0d));
            // With the round cap, each point becomes a dot as wide as the ring, placed in one of
            // the gaps on the ring.
            canvas.drawPoint(exactCenterX + diagonal, exactCenterY + diagonal, ringPaint);
            canvas.drawPoint(exactCenterX - diagonal, exactCenterY - diagonal, ringPaint);
            // Blinking: the eyes are squashed vertically during short windows of a 13 second cycle.
            float blinkTime = (this.phaseOffset + elapsedSeconds) % 13.0f;
            float[] blinkStarts = {1.5f, 5.1f, 5.4f, 9.4f};
            float eyeScale = 1.0f;
            for (int i = 0; i < 4; i++) {
                // Each blink lasts 0.26 s and the squash peaks mid-blink: at progress 0.5 the eye
                // is scaled to 0.08 of its height.
                float progress = (blinkTime - blinkStarts[i]) / 0.26f;
                if (progress >= 0.0f && progress <= 1.0f) {
                    eyeScale = 1.0f - (0.92f * (1.0f - Math.abs((progress * 2.0f) - 1.0f)));
                    break;
                }
            }
            float eyeY = scaleToSize(43.0f, size) + top;
            float eyeRadius = scaleToSize(3.0f, size);
            float[] eyeXs = {scaleToSize(32.0f, size) + left, (left + size) - scaleToSize(32.0f, size)};
            for (int i = 0; i < 2; i++) {
                float eyeX = eyeXs[i];
                canvas.save();
                canvas.scale(1.0f, eyeScale, eyeX, eyeY);
                canvas.drawCircle(eyeX, eyeY, eyeRadius, this.dotPaint);
                canvas.restore();
            }
            float mouthRadius = scaleToSize(4.0f, size);
            float mouthY = scaleToSize(49.0f, size) + top;
            float mouthStroke = scaleToSize(2.0f, size);
            Paint strokePaint = this.strokePaint;
            strokePaint.setStrokeWidth(mouthStroke);
            float mouthWidth = 2.0f * mouthRadius;
            float mouthTop = mouthY - mouthRadius;
            float mouthBottom = mouthY + mouthRadius;
            RectF arcBounds = this.arcBounds;
            arcBounds.set(exactCenterX - mouthWidth, mouthTop, exactCenterX, mouthBottom);
            // Each 0 to 180 degree arc is a lower half circle, and the two meet at the center to
            // form the mouth.
            canvas.drawArc(arcBounds, 0.0f, 180.0f, false, strokePaint);
            arcBounds.set(exactCenterX, mouthTop, mouthWidth + exactCenterX, mouthBottom);
            canvas.drawArc(arcBounds, 0.0f, 180.0f, false, strokePaint);
            canvas.restore();
            // Posts frameCallback 33 ms ahead, about 30 frames per second, and only while the
            // drawable is visible and attached.
            if (isVisible() && getCallback() != null) {
                scheduleSelf(this.frameCallback, SystemClock.uptimeMillis() + 33L);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
    }

    public final void setAccentColor(int color) {
        this.dotPaint.setColor(color);
        this.strokePaint.setColor(color);
        // Keeps the accent's RGB and sets the disc's alpha to 77 (76.5 rounded), about 30%.
        this.fillPaint.setColor((color & 16777215) | ((Math.round(76.5f) & 255) << 24));
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (!visible) {
            // Cancels the pending frame. Since frames are posted only from draw, a draw must run
            // after showing again to restart the loop.
            unscheduleSelf(this.frameCallback);
        }
        return super.setVisible(visible, restart);
    }
}
