/*
 * Draws a rounded rectangle whose corner radius is 16 times the radius argument, in three layers:
 * an opaque fill of color, a top shade of strokeColor that fades out over 9 times the radius, and
 * an inset translucent border. onBoundsChange rebuilds the path and gradient for each new size,
 * draw paints the layers in that order, and getOutline reports the same corners for shadows and
 * clipping.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class RoundedGradientDrawable extends Drawable {
    public final int color;
    /**
     * Flag 1 is ANTI_ALIAS_FLAG; the single paint is restyled for each layer in draw.
     */
    public final Paint paint = new Paint(1);
    public final RectF bounds = new RectF();
    public final Path path = new Path();
    public LinearGradient shader;
    public final float radius;
    public final int strokeColor;

    public RoundedGradientDrawable(int color, int strokeColor, float radius) {
        this.color = color;
        this.strokeColor = strokeColor;
        this.radius = radius;
    }


    @Override
    public final void draw(Canvas canvas) {
        Path path = this.path;
        // The path stays empty until the first bounds change, so nothing is drawn before then.
        if (path.isEmpty()) {
            return;
        }
        Paint.Style fillStyle = Paint.Style.FILL;
        Paint paint = this.paint;
        paint.setStyle(fillStyle);
        paint.setShader(null);
        // The alpha byte is forced to 0xFF, so the base fill is always opaque.
        paint.setColor(color | 0xFF000000);
        canvas.drawPath(path, paint);
        paint.setShader(this.shader);
        canvas.drawPath(path, paint);
        paint.setShader(null);
        float radius = this.radius;
        // With radius 2, for example, the stroke is 3 px, the inset is 1.5 px on every side and
        // the corner radius is 32 - 1.5 = 30.5, which keeps the border inside the bounds and
        // concentric with the fill.
        float strokeWidth = 1.5f * radius;
        float halfStroke = strokeWidth / 2.0f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The border keeps strokeColor's RGB with alpha 0x59.
        paint.setColor(0x59000000 | (strokeColor & 0x00FFFFFF));
        RectF rectF = this.bounds;
        canvas.drawRoundRect(rectF.left + halfStroke, rectF.top + halfStroke, rectF.right - halfStroke, rectF.bottom - halfStroke, (radius * 16.0f) - halfStroke, (radius * 16.0f) - halfStroke, paint);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final void getOutline(Outline outline) {
        outline.setRoundRect(this.getBounds(), this.radius * 16.0f);
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        RectF rectF = this.bounds;
        rectF.set(rect);
        Path path = this.path;
        path.reset();
        path.addRoundRect(rectF, 16.0f * this.radius, 16.0f * this.radius, Path.Direction.CW);

        int baseColor = strokeColor & 0x00FFFFFF;
        // Vertical gradient from strokeColor at alpha 0x38 at the top edge to the same RGB at
        // alpha 0. With radius 2 it fades out 18 px down, and CLAMP leaves the rest transparent.
        this.shader = new LinearGradient(0.0f, rect.top, 0.0f, 9.0f * this.radius + rect.top, 0x38000000 | baseColor, baseColor, Shader.TileMode.CLAMP);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
