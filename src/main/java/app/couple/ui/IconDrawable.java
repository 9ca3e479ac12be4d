/*
 * Draws small icons directly on the canvas. iconType selects the shape, and every coordinate,
 * radius and stroke is a fraction of the bounds' width or height, so the icon scales to any size.
 * A single paint, rectangle and path are shared by all shapes. fillRoundRect and strokeRoundRect
 * draw whatever rectangle is currently in bounds, so each caller sets bounds just before calling
 * them. Alpha is applied once per draw through a saved layer, while a colour filter lives on the
 * shared paint.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public final class IconDrawable extends Drawable {
    /**
     * Shared by every shape; each step sets the style and colour it needs before drawing instead
     * of relying on a reset between icons.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle read by fillRoundRect, strokeRoundRect and drawArc; it is overwritten
     * often, so it is set immediately before each use.
     */
    public final RectF bounds = new RectF();
    /**
     * Scratch path, reset before each new outline so earlier shapes are not redrawn.
     */
    public final Path path = new Path();

    /**
     * Values 1 to 5 and 11 to 13 have their own shapes; any other value draws the rounded square
     * with a plus.
     */
    public final int iconType;
    /**
     * Read only by drawBirdIcon, where it fills the ring around the badge circle.
     */
    public final int accentColor;
    /** Set by setAlpha. Every branch sets opaque colours, so draw applies it to the whole icon. */
    public int alpha = 255;

    public IconDrawable(int iconType, int accentColor) {
        this.iconType = iconType;
        this.accentColor = accentColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        // All shapes scale from these values; with 100 by 100 bounds, a stroke of height * 0.10f
        // is 10 px wide.
        float width = rect.width();
        float height = rect.height();
        float centerX = rect.exactCenterX();
        float centerY = rect.exactCenterY();

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Below full alpha, the icon is drawn into an offscreen layer and composited once, so
        // overlapping shapes fade as one image instead of showing through each other;
        // restoreToCount pops either the layer or the plain save.
        int layer = alpha < 255 ? canvas.saveLayerAlpha(null, alpha) : canvas.save();

        switch (iconType) {
            case 1:
                drawLetterIcon(canvas, rect, width, height, centerX, centerY);
                break;
            // Two concentric rings; at 100 px high their radii are 36 and 22, with strokes of 10
            // and 5.5.
            case 2:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(height * 0.10f);
                paint.setColor(0xFF3FA9E0);
                canvas.drawCircle(centerX, centerY, height * 0.36f, paint);
                paint.setStrokeWidth(height * 0.055f);
                paint.setColor(0xFF9AD3F0);
                canvas.drawCircle(centerX, centerY, height * 0.22f, paint);
                break;
            case 3:
                drawGiftIcon(canvas, width, height, centerX, centerY);
                break;
            case 4:
                drawBagIcon(canvas, width, height, centerX, centerY);
                break;
            case 5:
                drawNoteIcon(canvas, width, height, centerX, centerY);
                break;
            case 11:
                drawEggIcon(canvas, width, height, centerX, centerY);
                break;
            case 12:
                drawBirdIcon(canvas, width, height, centerX, centerY);
                break;
            case 13:
                drawDonutIcon(canvas, width, height, centerX, centerY);
                break;
            // A rounded square spanning 60% of width and height with a centred plus whose arms
            // span 26%; in 100 by 100 bounds the square runs from 20 to 80 and the arms from 37 to
            // 63.
            default:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(height * 0.08f);
                paint.setColor(0xFF57A874);
                bounds.set(centerX - width * 0.30f, centerY - height * 0.30f,
                        centerX + width * 0.30f, centerY + height * 0.30f);
                canvas.drawRoundRect(bounds, height * 0.12f, height * 0.12f, paint);
                canvas.drawLine(centerX - width * 0.13f, centerY, centerX + width * 0.13f, centerY, paint);
                canvas.drawLine(centerX, centerY - height * 0.13f, centerX, centerY + height * 0.13f, paint);
                break;
        }
        canvas.restoreToCount(layer);
    }

    /**
     * Draws two mirrored four-sided shapes hanging from near the top edge, then an outlined disc
     * below centre. It is the only helper that reads rect.top, so the upper shapes start 6% of the
     * height below the actual top edge.
     */
    private void drawLetterIcon(
            @NonNull Canvas canvas,
            @NonNull Rect rect,
            float width,
            float height,
            float centerX,
            float centerY
    ) {
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(0xFFE05B84);
        path.reset();
        path.moveTo(centerX - width * 0.22f, rect.top + height * 0.06f);
        path.lineTo(centerX - width * 0.04f, rect.top + height * 0.06f);
        path.lineTo(centerX - width * 0.10f, centerY + height * 0.10f);
        // The second shape repeats these points with every x offset negated, which makes it a
        // mirror image about centerX.
        path.lineTo(centerX - width * 0.30f, centerY + height * 0.02f);
        path.close();
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(centerX + width * 0.22f, rect.top + height * 0.06f);
        path.lineTo(centerX + width * 0.04f, rect.top + height * 0.06f);
        path.lineTo(centerX + width * 0.10f, centerY + height * 0.10f);
        path.lineTo(centerX + width * 0.30f, centerY + height * 0.02f);
        path.close();
        canvas.drawPath(path, paint);

        paint.setColor(0xFFE8A92A);
        canvas.drawCircle(centerX, centerY + height * 0.18f, height * 0.26f, paint);

        // The same circle is stroked after the fill; the stroke is centred on the edge, so half of
        // it covers the outer rim of the fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(height * 0.06f);
        paint.setColor(0xFFC28F00);
        canvas.drawCircle(centerX, centerY + height * 0.18f, height * 0.26f, paint);
    }

    /**
     * Draws a rounded card with a light dot and two bars. Both bars end at lineRight, so their
     * right edges line up, and the lower bar starts one dot radius below centre.
     */
    private void drawNoteIcon(@NonNull Canvas canvas, float width, float height, float centerX, float centerY) {
        float halfWidth = width * 0.34f;
        float halfHeight = height * 0.30f;
        bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        fillRoundRect(canvas, 0xFF57A874, height * 0.10f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFDFF3E6);
        float dotRadius = height * 0.08f;
        canvas.drawCircle(centerX - width * 0.12f, centerY - height * 0.06f, dotRadius, paint);
        float lineRight = centerX + width * 0.24f;
        canvas.drawRect(centerX - width * 0.02f, centerY - height * 0.14f, lineRight, centerY - height * 0.02f, paint);
        canvas.drawRect(centerX - width * 0.22f, centerY + dotRadius, lineRight, centerY + height * 0.18f, paint);
    }

    /**
     * Draws a rounded body sized 62% by 56% of the bounds, with two light stripes that each span
     * 68% of the body's width.
     */
    private void drawBagIcon(@NonNull Canvas canvas, float width, float height, float centerX, float centerY) {
        float bagWidth = width * 0.62f;
        float bagHeight = height * 0.56f;
        float bagLeft = centerX - bagWidth / 2;
        float bagTop = centerY - bagHeight / 2;
        float bagRight = centerX + bagWidth / 2;
        float bagBottom = centerY + bagHeight / 2;
        bounds.set(bagLeft, bagTop, bagRight, bagBottom);
        fillRoundRect(canvas, 0xFF7C6CD6, height * 0.08f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFEDE9FB);
        canvas.drawRect(centerX - bagWidth * 0.34f, centerY - bagHeight * 0.26f, centerX + bagWidth * 0.34f, centerY - bagHeight * 0.14f, paint);
        canvas.drawRect(centerX - bagWidth * 0.34f, centerY - bagHeight * 0.02f, centerX + bagWidth * 0.34f, centerY + bagHeight * 0.10f, paint);
    }

    /**
     * Draws a box whose top is 0.30 box heights above centre and whose bottom is 0.80 below it, so
     * it sits low. Because lidWidth is used as a half-width, the lid is 112% as wide as the box.
     * The lid's bottom lies 0.08 box heights below the box top, so the two overlap. The ribbon
     * then runs from the lid top to the box bottom.
     */
    private void drawGiftIcon(@NonNull Canvas canvas, float width, float height, float centerX, float centerY) {
        float boxWidth = width * 0.66f;
        float boxHeight = height * 0.46f;
        float boxTop = centerY - boxHeight * 0.30f;
        float boxLeft = centerX - boxWidth / 2;
        float boxRight = centerX + boxWidth / 2;
        float boxBottom = centerY + boxHeight * 0.80f;
        bounds.set(boxLeft, boxTop, boxRight, boxBottom);
        fillRoundRect(canvas, 0xFFF0604E, height * 0.08f);

        float lidWidth = boxWidth * 0.56f;
        float lidTop = centerY - boxHeight * 0.62f;
        float lidLeft = centerX - lidWidth;
        float lidRight = centerX + lidWidth;
        float lidBottom = centerY - boxHeight * 0.22f;
        bounds.set(lidLeft, lidTop, lidRight, lidBottom);
        fillRoundRect(canvas, 0xFFFF8A72, height * 0.07f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFD02B);
        float ribbonWidth = width * 0.055f;
        canvas.drawRect(centerX - ribbonWidth, lidTop, centerX + ribbonWidth, boxBottom, paint);
    }

    /**
     * Draws a light card with a coloured header band, an outline, two short upright strokes rising
     * above the top and two marks in the lower half. Later steps reuse earlier paint state and
     * reset bounds because the helpers change both.
     */
    private void drawEggIcon(@NonNull Canvas canvas, float width, float height, float centerX, float centerY) {
        float left = centerX - width * 0.32f;
        float right = centerX + width * 0.32f;
        float halfHeight = height * 0.26f;
        float top = centerY - halfHeight;
        float bottom = centerY + height * 0.36f;
        float radius = height * 0.08f;
        float headerBottom = centerY - height * 0.04f;

        bounds.set(left, top, right, bottom);
        fillRoundRect(canvas, 0xFFFFF1F5, radius);
        bounds.set(left, top, right, headerBottom);
        fillRoundRect(canvas, 0xFFE05B84, radius);
        // Square off the lower corners of the header band
        paint.setStyle(Paint.Style.FILL);
        float headerTop = top + radius;
        // No colour is set here; the rectangle reuses the header colour that the previous
        // fillRoundRect left in paint.
        canvas.drawRect(left, headerTop, right, headerBottom, paint);

        // The header step narrowed bounds, so it is restored to the whole card. The outline is
        // drawn last so that it covers the edges of both fills.
        bounds.set(left, top, right, bottom);
        float outlineWidth = height * 0.06f;
        strokeRoundRect(canvas, 0xFFE05B84, outlineWidth, radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(height * 0.07f);
        paint.setColor(0xFFA8325A);
        float ringOffset = width * 0.15f;
        // The upright strokes start 10% of the height above the card top and end where the
        // header's rounded corners stop.
        float ringTop = top - height * 0.10f;
        canvas.drawLine(centerX - ringOffset, ringTop, centerX - ringOffset, headerTop, paint);
        canvas.drawLine(centerX + ringOffset, ringTop, centerX + ringOffset, headerTop, paint);

        paint.setStrokeWidth(radius);
        paint.setColor(0xFFE05B84);
        float markOffset = width * 0.09f;
        // The marks run from one outline width below centre to halfHeight below it; at 100 px
        // high, that is from 6 to 26 px below centre.
        float markTop = centerY + outlineWidth;
        float markBottom = centerY + halfHeight;
        canvas.drawLine(centerX - markOffset, markTop, centerX - markOffset, markBottom, paint);
        canvas.drawLine(centerX + markOffset, markTop, centerX + markOffset, markBottom, paint);
    }

    /**
     * Draws a framed light panel with two overlapping triangles and a small circle inside. A badge
     * overlaps the frame's lower-right corner: an accent ring, an inner circle and three white
     * strokes meeting at one low point to form a downward arrow.
     */
    private void drawBirdIcon(@NonNull Canvas canvas, float width, float height, float centerX, float centerY) {
        bounds.set(centerX - width * 0.34f, centerY - height * 0.30f,
                centerX + width * 0.30f, centerY + height * 0.22f);
        fillRoundRect(canvas, 0xFFEAF6FF, height * 0.08f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF9AD3F0);
        path.reset();
        path.moveTo(centerX - width * 0.04f, centerY + height * 0.19f);
        path.lineTo(centerX + width * 0.10f, centerY + height * 0.01f);
        path.lineTo(centerX + width * 0.26f, centerY + height * 0.19f);
        path.close();
        canvas.drawPath(path, paint);

        paint.setColor(0xFF3FA9E0);
        path.reset();
        path.moveTo(centerX - width * 0.30f, centerY + height * 0.19f);
        path.lineTo(centerX - width * 0.10f, centerY - height * 0.06f);
        path.lineTo(centerX + width * 0.10f, centerY + height * 0.19f);
        path.close();
        canvas.drawPath(path, paint);

        paint.setColor(0xFFFFD02B);
        canvas.drawCircle(centerX + width * 0.14f, centerY - height * 0.14f, height * 0.07f, paint);

        bounds.set(centerX - width * 0.34f, centerY - height * 0.30f,
                centerX + width * 0.30f, centerY + height * 0.22f);
        strokeRoundRect(canvas, 0xFF3FA9E0, height * 0.06f, height * 0.08f);
        // The frame ends 0.22 heights below centre and the badge centre sits at 0.24, so the badge
        // overhangs the frame; radii of 0.20 and 0.16 leave a ring of accentColor 0.04 heights
        // wide.
        float crossCenterX = centerX + width * 0.24f;
        float crossCenterY = centerY + height * 0.24f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(accentColor);
        canvas.drawCircle(crossCenterX, crossCenterY, height * 0.20f, paint);
        paint.setColor(0xFFE05B84);
        canvas.drawCircle(crossCenterX, crossCenterY, height * 0.16f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(height * 0.05f);
        paint.setColor(0xFFFFFFFF);
        canvas.drawLine(crossCenterX, crossCenterY - height * 0.09f, crossCenterX, crossCenterY + height * 0.07f, paint);
        canvas.drawLine(crossCenterX - width * 0.06f, crossCenterY + height * 0.01f, crossCenterX, crossCenterY + height * 0.07f, paint);
        canvas.drawLine(crossCenterX + width * 0.06f, crossCenterY + height * 0.01f, crossCenterX, crossCenterY + height * 0.07f, paint);
    }

    /**
     * Draws a white rounded card, a pale inner panel, three nested upper half-arcs, an outline and
     * a small heart-shaped path near the bottom. The arc loop overwrites bounds, which is why the
     * card rectangle is set again before the outline.
     */
    private void drawDonutIcon(@NonNull Canvas canvas, float width, float height, float centerX, float centerY) {
        float holeHalfWidth = width * 0.3f;
        float holeHalfHeight = height * 0.36f;
        float holeLeft = centerX - holeHalfWidth;
        float holeTop = centerY - holeHalfHeight;
        float holeRight = centerX + holeHalfWidth;
        float holeBottom = centerY + holeHalfHeight;
        float holeRadius = height * 0.06f;
        bounds.set(holeLeft, holeTop, holeRight, holeBottom);
        fillRoundRect(canvas, 0xFFFFFFFF, holeRadius);

        float sprinkleWidth = width * 0.42f;
        float sprinkleLeft = centerX - sprinkleWidth / 2;
        float sprinkleTop = centerY - height * 0.27f;
        float sprinkleRight = centerX + sprinkleWidth / 2;
        float sprinkleBottom = centerY + height * 0.13f;
        bounds.set(sprinkleLeft, sprinkleTop, sprinkleRight, sprinkleBottom);
        fillRoundRect(canvas, 0xFFE3F2FF, height * 0.03f);

        paint.setStyle(Paint.Style.STROKE);
        float sprinkleStroke = height * 0.05f;
        paint.setStrokeWidth(sprinkleStroke);
        float arcCenterY = centerY + height * 0.10f;
        float[] radiusRatios = {0.16f, 0.11f, 0.06f};
        int[] sprinkleColors = {0xFFF0604E, 0xFFFFD02B, 0xFF3FA9E0};
        for (int i = 0; i < radiusRatios.length; i++) {
            float radius = radiusRatios[i] * height;
            paint.setColor(sprinkleColors[i]);
            bounds.set(centerX - radius, arcCenterY - radius, centerX + radius, arcCenterY + radius);
            // The sweep starts at 180 degrees (the left side) and runs 180 degrees clockwise over
            // the top; at 100 px high, the radii are 16, 11 and 6 around a centre 10 px below
            // middle.
            canvas.drawArc(bounds, 180, 180, false, paint);
        }

        bounds.set(holeLeft, holeTop, holeRight, holeBottom);
        // The outline reuses the arc stroke width and the card's corner radius, so it matches the
        // arcs' weight and the card fill's shape.
        strokeRoundRect(canvas, 0xFFB9A5DB, sprinkleStroke, holeRadius);

        float faceCenterX = centerX;
        float faceCenterY = centerY + height * 0.245f;
        float faceHeight = height * 0.09f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE05B84);
        path.reset();
        // The path starts at the lowest point and runs two mirrored cubic curves out and back up
        // to a notch at the top; at 100 px high, faceHeight is 9, so the shape is about 16 px
        // wide.
        path.moveTo(faceCenterX, faceCenterY + faceHeight * 0.35f);
        path.cubicTo(faceCenterX - faceHeight * 0.90f, faceCenterY - faceHeight * 0.25f,
                faceCenterX - faceHeight * 0.35f, faceCenterY - faceHeight * 0.85f,
                faceCenterX, faceCenterY - faceHeight * 0.35f);
        path.cubicTo(faceCenterX + faceHeight * 0.35f, faceCenterY - faceHeight * 0.85f,
                faceCenterX + faceHeight * 0.90f, faceCenterY - faceHeight * 0.25f,
                faceCenterX, faceCenterY + faceHeight * 0.35f);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the current bounds rectangle, so the caller must set bounds first; it leaves paint in
     * FILL with this colour, which later plain draws in the same helper may rely on.
     */
    public final void fillRoundRect(
            @NonNull Canvas canvas,
            @ColorInt int color,
            float radius
    ) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    /**
     * Also reads the current bounds; it leaves paint in STROKE with this width and colour for
     * whatever draws next.
     */
    public final void strokeRoundRect(
            @NonNull Canvas canvas,
            @ColorInt int color,
            float width,
            float radius
    ) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    /**
     * Only stored, because every setColor in draw would overwrite a paint alpha; draw applies this
     * value through its layer.
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Set on the shared paint, so the filter applies to every shape of every icon type.
        paint.setColorFilter(colorFilter);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getOpacity() {
        // The icons leave parts of their bounds undrawn and may be faded by alpha, so translucent
        // is the correct report.
        return PixelFormat.TRANSLUCENT;
    }
}
