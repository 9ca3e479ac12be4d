/*
 * Draws a translucent highlight band centred in its bounds, sized to the text of an attached
 * TextView, with a notched tab on each side. draw() recomputes the geometry on every call from the
 * bounds, the text width and the screen density. It reuses one RectF plus the RectF, Paint and
 * Path it reads from pathCache, so drawing allocates no shapes. Alpha and colour filters are
 * ignored and the result is reported as translucent.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BubbleDrawable extends Drawable {
    public final TextView label;
    public final int bubbleColor;
    public final w.p_2 pathCache = new w.p_2(9);
    public final RectF rect = new RectF();

    public BubbleDrawable(TextView label, int drawableColor) {
        this.label = label;
        this.bubbleColor = drawableColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        RectF rect = this.rect;
        rect.set(bounds);

        TextView label = this.label;
        String text = label.getText().toString();
        TextPaint textPaint = label.getPaint();
        float textWidth = textPaint.measureText(text);

        float density = label.getResources().getDisplayMetrics().density;
        float minWidth = 40f * density;
        float minHeight = 12f * density;
        // A box under 40dp wide or 12dp tall draws nothing, which keeps the widths computed below
        // from going negative.
        if (rect.width() < minWidth || rect.height() < minHeight) return;

        w.p_2 pathCache = this.pathCache;
        RectF bubbleRect = (RectF) pathCache.d;
        Paint bubblePaint = (Paint) pathCache.b;
        Path bubblePath = (Path) pathCache.c;

        float padding = 10f * density;
        float tailLength = padding * 0.65f;
        float bubbleBaseWidth = 64f * density;
        float maxWidth = rect.width() - (padding * 2f) - (8f * density);
        // Width is the text width plus 14dp on each side, at least 64dp and capped so the tabs
        // fit; e.g. at density 2 with 100px of text, max(128, 156) gives 156px.
        float width = Math.min(Math.max(bubbleBaseWidth, textWidth + (14f * density) * 2f), maxWidth);
        // Height is 26dp, shrunk to leave 3dp above and below when the bounds are shorter.
        float height = Math.min(26f * density, rect.height() - (3f * density) * 2f);
        float left = rect.centerX() - width / 2f;
        float top = rect.centerY() - height / 2f;
        float right = left + width;
        float bottom = top + height;

        bubblePaint.setStyle(Paint.Style.FILL);
        int color = bubbleColor;
        int alpha = Color.alpha(color);
        int colorWithoutAlpha = color & 0x00FFFFFF;
        // Keeps the RGB of bubbleColor and scales its alpha to 30%; e.g. alpha 255 becomes
        // round(76.5) = 77.
        bubblePaint.setColor((Math.round(alpha * 0.30f) << 24) | colorWithoutAlpha);
        bubblePath.reset();

        // The tabs run from 4dp below the top to 4dp below the bottom, and their points sit at mid
        // height plus 4dp.
        float tailTopY = top + (4f * density);
        float tailBottomY = top + (height / 2f) + (4f * density);
        float edgeShiftY = bottom + (4f * density);
        float leftTipX = left - padding;
        float rightTipX = right + padding;
        float leftBaseX = left + (4f * density);
        float rightBaseX = right - (4f * density);

        // Left tab: it goes from the band's edge out to padding, in to a point tailLength from the
        // edge, back out, then to 4dp inside the edge, so the closed shape overlaps the band.
        bubblePath.moveTo(left, tailTopY);
        bubblePath.lineTo(leftTipX, tailTopY);
        bubblePath.lineTo(left - tailLength, tailBottomY);
        bubblePath.lineTo(leftTipX, edgeShiftY);
        bubblePath.lineTo(leftBaseX, edgeShiftY);
        bubblePath.lineTo(leftBaseX, tailTopY);
        bubblePath.close();

        bubblePath.moveTo(right, tailTopY);
        bubblePath.lineTo(rightTipX, tailTopY);
        bubblePath.lineTo(right + tailLength, tailBottomY);
        bubblePath.lineTo(rightTipX, edgeShiftY);
        bubblePath.lineTo(rightBaseX, edgeShiftY);
        bubblePath.lineTo(rightBaseX, tailTopY);
        bubblePath.close();

        canvas.drawPath(bubblePath, bubblePaint);

        // The central rectangle is drawn afterwards at 16% alpha with the same paint, so where a
        // tab overlaps it the two translucent layers add up.
        bubblePaint.setColor((Math.round(alpha * 0.16f) << 24) | colorWithoutAlpha);
        bubbleRect.set(left, top, right, bottom);
        canvas.drawRect(bubbleRect, bubblePaint);
    }

    /**
     * Ignored: opacity comes only from the alpha of bubbleColor.
     */
    @Override
    public void setAlpha(int i) { }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) { }

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
