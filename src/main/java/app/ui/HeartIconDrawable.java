/*
 * Draws a small centred icon with a one-pixel horizontal line running from each side of the bounds
 * up to a gap around it. The icon is a four-pointed star outline when shape is 4 and a filled
 * heart for any other value. The line color and the accent color each keep their own alpha, scaled
 * by the alpha from setAlpha. One paint and one path are reset and reused on each draw.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public final class HeartIconDrawable extends Drawable {
    public final int accentColor;
    public final int color;
    public final int shape;
    public final Paint paint = new Paint(1);
    public final Path path = new Path();
    /**
     * Drawable-level alpha from 0 to 255, used as a multiplier in draw rather than replacing each
     * color's alpha.
     */
    private int alpha = 255;

    public HeartIconDrawable(int shape, int color, int accent) {
        this.shape = shape;
        this.color = color;
        this.accentColor = accent;
    }

    @Override
    public void draw(Canvas canvas) {
        float width = getBounds().width();
        float height = getBounds().height();
        if (!(width <= 0.0f) && !(height <= 0.0f)) {
            float centerX = (width / 2.0f) + (float) getBounds().left;
            float centerY = (height / 2.0f) + (float) getBounds().top;
            float iconSize = DpUtil.instance.dpToPx(9.0f);
            float gap = DpUtil.instance.dpToPx(5.0f);
            Paint.Style style = Paint.Style.FILL;
            Paint paint = this.paint;
            paint.setStyle(style);
            paint.setColor(this.color);
            // A color alpha of 200 and a drawable alpha of 128 give 200 * 128 / 255 = 100 by
            // integer division.
            paint.setAlpha(Color.alpha(this.color) * this.alpha / 255);
            float half = iconSize / 2.0f;
            // Each line stops 5 dp short of the icon edge: with a 9 dp icon at density 1, the
            // lines end 9.5 px from the center.
            float lineGap = gap + half;
            // Horizontal one-pixel lines on both sides of the icon.
            float lineTop = (float) Math.floor(centerY - 0.5f + 0.5f);
            float lineBottom = lineTop + 1.0f;
            canvas.drawRect(getBounds().left, lineTop, centerX - lineGap, lineBottom, paint);
            canvas.drawRect(centerX + lineGap, lineTop, getBounds().right, lineBottom, paint);
            paint.setColor(this.accentColor);
            paint.setAlpha(Color.alpha(this.accentColor) * this.alpha / 255);
            Path path = this.path;
            if (this.shape == 4) {
                // Outlined four-pointed star.
                float curve = half * 0.18f;
                path.reset();
                float top = centerY - half;
                path.moveTo(centerX, top);
                float rightControl = centerX + curve;
                float upperControl = centerY - curve;
                path.quadTo(rightControl, upperControl, centerX + half, centerY);
                float lowerControl = centerY + curve;
                path.quadTo(rightControl, lowerControl, centerX, centerY + half);
                float leftControl = centerX - curve;
                path.quadTo(leftControl, lowerControl, centerX - half, centerY);
                path.quadTo(leftControl, upperControl, centerX, top);
                path.close();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DpUtil.instance.dpToPx(1.0f));
                paint.setStrokeJoin(Paint.Join.ROUND);
            } else {
                paint.setStyle(style);
                path.reset();
                // The heart starts at its bottom tip, 0.75 half below center, and two mirrored
                // cubics meet at a notch 0.3 half above center.
                path.moveTo(centerX, centerY + (0.75f * half));
                path.cubicTo(centerX - (1.1f * half), centerY + (0.05f * half), centerX - (0.75f * half), centerY - (half * 1.0f), centerX, centerY - (half * 0.3f));
                path.cubicTo((0.75f * half) + centerX, centerY - (half * 1.0f), (half * 1.1f) + centerX, centerY + (0.05f * half), centerX, centerY + (0.75f * half));
                path.close();
            }
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        this.paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return -3;
    }
}
