/*
 * Paints a solid base color, then a horizontal fade of the accent color inside bounds shrunk 3 dp
 * at top and bottom, then a rounded pill on the left edge. The gradient is cached until the inset
 * rect's left edge or width changes. One paint serves both the gradient and the pill, so its
 * shader is cleared before the pill is drawn.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;

import androidx.core.graphics.ColorUtils;

public final class GradientBarDrawable extends ColorDrawable {
    public final int color;
    public final Paint paint = new Paint(1);
    public final RectF bounds = new RectF();
    public LinearGradient gradient;
    /**
     * NaN never equals any width, so the cache check cannot match before a real width has been
     * stored.
     */
    public float lastWidth = Float.NaN;
    private float lastLeft = Float.NaN;
    public final RectF pillRect = new RectF();

    public GradientBarDrawable(int base, int accent) {
        super(base);
        color = accent;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        RectF rect = this.bounds;
        rect.set((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom);
        rect.inset(0.0f, DpUtil.instance.dpToPx(3.0f));
        // Bounds 6 dp high or less leave nothing after the inset, and only the base color is
        // drawn.
        if (!(rect.width() <= 0.0f) && !(rect.height() <= 0.0f)) {
            int save = canvas.save();
            canvas.clipRect(rect);
            int color = this.color;
            // The gradient depends on the left edge and the width, so it is rebuilt when either changes.
            if (this.gradient == null || this.lastWidth != rect.width() || this.lastLeft != rect.left) {
                this.lastWidth = rect.width();
                this.lastLeft = rect.left;
                // Fades from the accent at alpha 36 (35.7 rounded) to transparent over the left
                // three quarters; CLAMP keeps the remaining quarter transparent.
                this.gradient = new LinearGradient(rect.left, 0.0f, (rect.width() * 0.75f) + rect.left, 0.0f, ColorUtils.setAlphaComponent(color, Math.round(35.7f)), ColorUtils.setAlphaComponent(color, 0), Shader.TileMode.CLAMP);
            }
            LinearGradient gradient = this.gradient;
            Paint paint = this.paint;
            paint.setShader(gradient);
            canvas.drawRect(rect, paint);
            paint.setShader(null);
            paint.setColor(color);
            float pillRadius = DpUtil.instance.dpToPx(4.0f);
            float pillMargin = DpUtil.instance.dpToPx(6.0f);
            float left = rect.left;
            float top = rect.top + pillMargin;
            float bottom = rect.bottom - pillMargin;
            RectF pillRect = this.pillRect;
            // The pill straddles rect.left, so the clip hides its left half and only a 4 dp wide
            // rounded tab shows.
            pillRect.set(left - pillRadius, top, left + pillRadius, bottom);
            canvas.drawRoundRect(pillRect, pillRadius, pillRadius, paint);
            canvas.restoreToCount(save);
        }
    }
}
