/*
 * Fills its bounds with one anti-aliased oval; alpha and colour filter both change the single
 * Paint that draw uses, and each change asks for a redraw.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The floating button's round back in one solid colour (UiUtils.setIconStyle style 3). */
public final class SolidIconDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SolidIconDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Fills the whole bounds, so bounds of unequal width and height draw an ellipse rather
        // than a circle.
        canvas.drawOval(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The anti-aliased edge and any set alpha leave pixels partly see-through, so the drawable
        // is not reported as opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
