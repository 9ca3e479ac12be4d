/*
 * Draws a rounded rectangle in a base color, with effects picked by style flags. Flag 4 gives a
 * vertical gradient plus a highlight bar, flag 1 a horizontal gradient, the badge flag moving
 * diagonal stripes, and flag 2 a light band sweeping across. onBoundsChange builds the outline
 * path and the base shader. draw paints the effects from the time since startTime and reposts this
 * drawable as its own Runnable, whose run only invalidates.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class ShimmerDrawable extends Drawable implements Runnable {
    public final Paint basePaint;
    public final RectF bounds;
    public final int baseColor;
    public final float radius;
    public final int styleFlags;
    public final boolean animated;
    public final Path clipPath;
    public long startTime;
    public final Path shimmerPath;
    public final Paint highlightPaint;
    public final Paint shimmerPaint;

    public ShimmerDrawable(float radius, int base, int flags, boolean animate) {
        super();
        Paint primary = new Paint(1);
        basePaint = primary;
        shimmerPaint = new Paint(1);
        bounds = new RectF();
        clipPath = new Path();
        shimmerPath = new Path();
        highlightPaint = new Paint(1);
        startTime = SystemClock.uptimeMillis();
        baseColor = base;
        this.radius = radius;
        styleFlags = UiUtils.normalizeFlags(flags);
        // Animation is off when the caller asks for none or the system has animators disabled; a
        // still frame is drawn instead.
        animated = animate && ValueAnimator.areAnimatorsEnabled();
        // With flag 1 or 4 the paint color is -1, so the shader from onBoundsChange supplies the
        // colors while setAlpha still applies.
        primary.setColor((UiUtils.normalizeFlags(flags) & 1) != 0 || (UiUtils.normalizeFlags(flags) & 4) != 0 ? -1 : base);
        highlightPaint.setColor(Color.argb(153, 255, 255, 255));
    }

    @Override
    public void draw(Canvas canvas) {
        int flags;
        long delay;
        int styleFlags = this.styleFlags;
        Rect bounds = getBounds();
        RectF rect = this.bounds;
        rect.set(bounds);
        canvas.drawRoundRect(rect, this.radius, this.radius, this.basePaint);
        // Effect sizes scale with the corner radius: a radius of 12 gives a unit of 2.
        float unit = this.radius / 6.0f;
        // The bar spans 5 units in from each side and 2 to 4 units down, and is skipped when the
        // shape is 10 units wide or less.
        if ((UiUtils.normalizeFlags(styleFlags) & 4) != 0 && rect.width() > unit * 10.0f) {
            canvas.drawRoundRect(rect.left + (unit * 5.0f), rect.top + (unit * 2.0f), rect.right - (unit * 5.0f), rect.top + (unit * 4.0f), unit, unit, this.highlightPaint);
        }
        float width = rect.width();
        // Shapes 1 px wide or less get no effect and schedule no frame.
        if (width <= 1.0f) {
            flags = styleFlags;
        } else {
            long elapsed = SystemClock.uptimeMillis() - this.startTime;
            float cycle = this.animated ? ((float) (elapsed % 2600)) / 2600.0f : 0.3f;
            // Sweep reaches 1 at 60% of the 2.6 s cycle, so the band crosses in 1.56 s and then
            // rests for 1.04 s.
            float sweep = cycle / 0.6f;
            if (UiUtils.hasBadgeFlag(styleFlags)) {
                // Diagonal stripes moving across the shape, clipped to its outline.
                Path path = this.shimmerPath;
                // Stripes repeat every 28 units and shift one full spacing every 3.8 s, so the
                // loop is seamless. Starting one spacing left of the shape keeps the left edge
                // covered as they shift.
                float stripeSpacing = 28.0f * unit;
                float offset = this.animated ? ((float) (elapsed % 3800)) / 3800.0f * stripeSpacing : 0.0f;
                path.reset();
                float x = (rect.left - stripeSpacing) + offset;
                while (x < rect.right + stripeSpacing) {
                    // Each stripe is a parallelogram 7 units wide that slants 7 units to the left
                    // from top to bottom.
                    path.moveTo((7.0f * unit) + x, rect.top);
                    path.lineTo((14.0f * unit) + x, rect.top);
                    path.lineTo((7.0f * unit) + x, rect.bottom);
                    path.lineTo(x, rect.bottom);
                    path.close();
                    x += stripeSpacing;
                }
                this.shimmerPaint.setShader(null);
                this.shimmerPaint.setColor(1560281087);
                int save = canvas.save();
                canvas.clipPath(this.clipPath);
                canvas.drawPath(path, this.shimmerPaint);
                canvas.restoreToCount(save);
                flags = styleFlags;
            } else if ((UiUtils.normalizeFlags(styleFlags) & 2) != 0 && sweep <= 1.0f) {
                float max = Math.max(width * 0.4f, this.radius * 4.0f);
                // The band's center moves from one band width left of the shape at sweep 0 to one
                // band width past the right edge at sweep 1, so the band starts and ends fully
                // outside.
                float center = rect.left + (((width + (max * 2.0f)) * sweep) - max);
                float halfBand = max / 2.0f;
                this.shimmerPaint.setShader(new LinearGradient(center - halfBand, 0.0f, center + halfBand, 0.0f, new int[]{16777215, Color.argb(140, 255, 255, 255), 16777215}, (float[]) null, Shader.TileMode.CLAMP));
                canvas.drawRoundRect(rect, this.radius, this.radius, this.shimmerPaint);
                flags = styleFlags;
            } else {
                flags = styleFlags;
            }
            // Stripes redraw every 16 ms. The sweep redraws every 16 ms while crossing and every
            // 100 ms while resting.
            if (this.animated && isVisible() && ((UiUtils.normalizeFlags(flags) & 2) != 0 || UiUtils.hasBadgeFlag(flags))) {
                // Between sweeps the next frame is scheduled less often.
                if (UiUtils.hasBadgeFlag(flags)) {
                    delay = 16;
                } else {
                    if (sweep <= 1.0f) {
                        delay = 16;
                    } else {
                        delay = 100;
                    }
                }
                // Removing any pending post first keeps at most one frame queued when draw runs
                // more often than frames are scheduled.
                unscheduleSelf(this);
                scheduleSelf(this, SystemClock.uptimeMillis() + delay);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.basePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        this.basePaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        this.clipPath.reset();
        Path outline = this.clipPath;
        RectF rect = this.bounds;
        float radius = this.radius;
        outline.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Empty bounds keep whatever shader was set before.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        int color = this.baseColor;
        if ((UiUtils.normalizeFlags(this.styleFlags) & 4) != 0) {
            // Top is a whitened tint, the base color sits at 55% of the height, and the bottom
            // scales each channel to 85% with the base alpha, so red 200 becomes 170.
            this.basePaint.setShader(new LinearGradient(0.0f, bounds.top, 0.0f, bounds.bottom, new int[]{UiUtils.blendWithWhite(0.55f, color), color, Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.85f), (int) (Color.green(color) * 0.85f), (int) (Color.blue(color) * 0.85f))}, new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP));
        } else if ((UiUtils.normalizeFlags(this.styleFlags) & 1) != 0) {
            this.basePaint.setShader(new LinearGradient(bounds.left, 0.0f, bounds.right, 0.0f, UiUtils.blendWithWhite(0.45f, color), this.baseColor, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean result = super.setVisible(visible, restart);
        if (visible) {
            // The animation clock resets on restart or when visibility actually changes.
            if (restart || result) {
                this.startTime = SystemClock.uptimeMillis();
            }
            invalidateSelf();
        } else {
            unscheduleSelf(this);
        }
        return result;
    }

    @Override
    public void run() {
        invalidateSelf();
    }
}
