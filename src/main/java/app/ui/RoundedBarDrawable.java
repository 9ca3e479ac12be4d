/*
 * Draws one of two rounded bars, chosen by the constructor: a track with a filled progress part,
 * or a filled pill outlined by a gradient stroke. Mode 0 rebuilds its rect from the bounds on
 * every draw. Mode 1 relies on onBoundsChange to inset the rect and build the stroke shader, so it
 * draws nothing until bounds leave room after the inset.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class RoundedBarDrawable extends Drawable {
    // 0: progress bar, 1: filled pill with a gradient outline.
    public final int mode;
    public final RectF bounds;
    public final Paint fillPaint;
    public final Paint strokePaint;
    // Progress fraction in mode 0, stroke width in mode 1.
    public final float progress;

    /**
     * In progress mode, the track paint gets colorWithAlphaCopy with 0.22 when bleed is true and
     * 0.12 otherwise. The fill gets 1 once progress reaches 1 and 0.75 below that.
     */
    public RoundedBarDrawable(float progress, int color, boolean bleed) {
        mode = 0;
        fillPaint = new Paint(1);
        strokePaint = new Paint(1);
        bounds = new RectF();
        this.progress = progress;
        fillPaint.setColor(UiUtils.colorWithAlphaCopy(bleed ? 0.22f : 0.12f, color));
        strokePaint.setColor(UiUtils.colorWithAlphaCopy(progress >= 1.0f ? 1.0f : 0.75f, color));
    }

    @Override
    public final void draw(Canvas canvas) {
        switch (mode) {
            case 0:
                Rect bounds = getBounds();
                RectF rect = this.bounds;
                rect.set(bounds);
                float height = rect.height() / 2.0f;
                canvas.drawRoundRect(rect, height, height, fillPaint);
                // A progress of 0 or less draws only the track.
                if (!(progress <= 0.0f)) {
                    // The fill is never narrower than the bar's height, so a tiny progress still
                    // shows a round end: 2% of a 200 by 20 bar gives 4, raised to 20.
                    float max = Math.max(rect.width() * progress, rect.height());
                    canvas.drawRoundRect(new RectF(rect.left, rect.top, rect.left + max, rect.bottom), height, height, strokePaint);
                    return;
                }
                return;
            default:
                RectF outline = this.bounds;
                if (!outline.isEmpty()) {
                    float radius = outline.height() / 2.0f;
                    canvas.drawRoundRect(outline, radius, radius, fillPaint);
                    canvas.drawRoundRect(outline, radius, radius, strokePaint);
                }
                return;
        }
    }

    @Override
    public final int getOpacity() {
        switch (mode) {
            case 0:
                return -3;
            default:
                return -3;
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        switch (mode) {
            case 0:
                // Only the progress paint takes alpha and color filters; the track and the whole
                // of mode 1 ignore both.
                strokePaint.setAlpha(alpha);
                return;
            default:
                return;
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        switch (mode) {
            case 0:
                strokePaint.setColorFilter(colorFilter);
                return;
            default:
                return;
        }
    }

    private void applyAlpha(int alpha) {
    }

    private void applyColorFilter(ColorFilter colorFilter) {
    }

    public RoundedBarDrawable(int color, float strokeWidth) {
        this.fillPaint = new Paint(1);
        this.strokePaint = new Paint(1);
        this.bounds = new RectF();
        mode = 1;
        // The stroke is at least 1 px wide: a width of 0.5 becomes 1.
        progress = Math.max(1.0f, strokeWidth);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(color);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.progress);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        switch (mode) {
            case 0:
                super.onBoundsChange(bounds);
                return;
            default:
                // Inset by half the stroke so the outline stays inside the bounds.
                RectF rect = this.bounds;
                float strokeWidth = this.progress;
                float insetLeft = strokeWidth / 2.0f;
                float insetTop = strokeWidth / 2.0f;
                float insetEnd = strokeWidth / 2.0f;
                // A 2 px stroke on bounds 0,0,100,40 gives 1,1,99,39, so the outer edge of the
                // stroke lands on the bounds.
                rect.set(bounds.left + insetLeft, bounds.top + insetTop, bounds.right - insetEnd, bounds.bottom - insetEnd);
                if (!rect.isEmpty()) {
                    // The corner-to-corner gradient depends on the inset rect, so it is rebuilt on
                    // each bounds change; an empty rect keeps the previous shader.
                    this.strokePaint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom, UiUtils.GRADIENT_COLORS, (float[]) null, Shader.TileMode.CLAMP));
                    return;
                }
                return;
        }
    }
}
