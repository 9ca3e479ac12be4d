/*
 * Fills the bounds with a solid color and strokes a 1 dp rounded rectangle with 13 dp corners
 * inside them.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

public final class StrokeRoundRectDrawable extends ColorDrawable {
    public final RectF bounds;
    public final Paint strokePaint;

    public StrokeRoundRectDrawable(int fill, int stroke) {
        super(fill);
        strokePaint = new Paint(1);
        bounds = new RectF();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DpUtil.instance.dpToPx(1.0f));
        strokePaint.setColor(stroke);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        RectF rect = this.bounds;
        rect.set((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom);
        // Insets 4 dp plus half the stroke horizontally and 3 dp vertically, so the outer edge of
        // the stroke sits 4 dp in from each side: at density 2 the horizontal inset is 8 + 1 = 9
        // px.
        rect.inset(DpUtil.instance.dpToPx(4.0f) + (this.strokePaint.getStrokeWidth() / 2.0f), DpUtil.instance.dpToPx(3.0f));
        // Nothing is stroked when the inset leaves no width or height.
        if (!(rect.width() <= 0.0f) && !(rect.height() <= 0.0f)) {
            float cornerRadius = DpUtil.instance.dpToPx(13.0f);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.strokePaint);
        }
    }
}
