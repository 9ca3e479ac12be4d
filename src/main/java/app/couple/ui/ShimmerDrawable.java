/*
 * Paints a rounded-rect shimmer in which a translucent band sweeps across the bounds once per 3600
 * ms cycle. onBoundsChange builds a slanted LinearGradient sized to the current bounds, and draw
 * slides that gradient sideways with a translate matrix. Drawing happens only between 55% and 85%
 * of each cycle. The rest of the time, draw schedules frameCallback for the start of the next
 * sweep instead of redrawing continuously.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import task.AdTimeoutRunner;

public final class ShimmerDrawable extends Drawable {
    public final float cornerRadius;
    /**
     * Posted with scheduleSelf from draw and removed at the start of every draw, so at most one
     * wake-up is pending.
     */
    public final AdTimeoutRunner frameCallback = new AdTimeoutRunner(this, 10);
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint(1);
    public final RectF bounds = new RectF();
    public final long startTime = SystemClock.uptimeMillis();

    public ShimmerDrawable(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Shader localShader = this.paint.getShader();
        if (localShader == null) {
            return;
        }
        long uptime = SystemClock.uptimeMillis();
        // The elapsed time wraps every 3600 ms. For example, 2300 ms gives a progress of about
        // 0.639, which falls inside the sweep window.
        long cycleTime = (uptime - this.startTime) % 3600;
        float progress = (float) cycleTime / 3600.0f;
        unscheduleSelf(this.frameCallback);
        if (progress < 0.55f || progress >= 0.85f) {
            // Nothing to draw between sweeps; wake up when the next sweep starts
            float remaining = progress < 0.55f ? 0.55f - progress : 0.55f + (1.0f - progress);
            long delay = (long) Math.ceil(remaining * 3600.0f);
            scheduleSelf(this.frameCallback, uptime + delay);
            return;
        }
        // The 0.55–0.85 window is mapped to 0–1 and eased by a cosine, so the band starts and
        // stops slowly. startX runs from -1.2 to 1.2 widths, so the band begins and ends off the
        // rect; at travelProgress 0.5, startX is 0.
        float travelProgress = (progress - 0.55f) / 0.3f;
        float cosValue = (1.0f - (float)
                Math.cos(travelProgress * 3.141592653589793)) / 2.0f;
        float startX = -1.2f + cosValue * 2.4f;
        float offsetX = this.bounds.width() * startX;
        this.matrix.setTranslate(offsetX, 0.0f);
        localShader.setLocalMatrix(this.matrix);
        float radius = this.cornerRadius;
        canvas.drawRoundRect(this.bounds, radius, radius, this.paint);
        // Redrawing continuously during the sweep drives the animation frame by frame.
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.bounds.set(rect);
        float w = (float) rect.width();
        float h = (float) rect.height();
        // Clearing the shader on empty bounds turns draw into a no-op.
        if (w <= 0.0f || h <= 0.0f) {
            this.paint.setShader((Shader) null);
            return;
        }
        // At 105 degrees, ux ≈ 0.966 and uy ≈ 0.259.
        double angle = Math.toRadians(1.05E2d);
        float ux = (float) Math.sin(angle);
        float uy = (float) (-Math.cos(angle));
        // Gradient length so the band covers the whole rect at this angle
        float length = Math.abs(uy * h) + Math.abs(ux * w);
        float centerX = rect.exactCenterX();
        float centerY = rect.exactCenterY();
        float halfX = ux * length / 2.0f;
        float halfY = uy * length / 2.0f;
        this.paint.setShader(new LinearGradient(centerX - halfX, centerY - halfY, centerX + halfX, centerY + halfY,
                new int[]{16777215, 16777215, 1946157055, 16777215, 16777215},
                new float[]{0.0f, 0.38f, 0.5f, 0.62f, 1.0f}, Shader.TileMode.CLAMP));
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
