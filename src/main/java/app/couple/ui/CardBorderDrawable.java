/*
 * Draws a rounded card frame in layers: an accent-colored outer rounded rectangle, an inner panel
 * with a vertical gradient between the two colors, a dark crescent along the inner bottom edge and
 * a light one along the top, an even-odd ring border shaded by a fading gradient, a translucent
 * gloss strip and a small rotated white oval. onBoundsChange rebuilds every path and shader from
 * the bounds, density and inset ratio, and draw only replays them. Nothing appears until bounds
 * are set to a non-empty rectangle. The alpha from setAlpha scales each layer's alpha through
 * applyColor.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;

public final class CardBorderDrawable extends Drawable {
    /**
     * Positions (0 to 1 over the inner panel's height) of the seven topGradient colors; both
     * arrays must keep seven entries, one per color.
     */
    public static final float[] GRADIENT_STOPS =
            {0.0f, 0.1505f, 0.3354f, 0.5383f, 0.7542f, 0.9781f, 1.0f};
    /**
     * Blend fractions for those colors, each scaled by 0.85, so the last color goes only 85% of
     * the way from startColor to endColor.
     */
    public static final float[] SHADOW_STOPS =
            {0.0f, 0.0381f, 0.1567f, 0.3505f, 0.6205f, 0.9619f, 1.0f};

    /**
     * Every _DP size is in dp and is multiplied by density before use.
     */
    private static final float RADIUS_DP = 26f;
    private static final float HIGHLIGHT_X_DP = 16f;
    private static final float HIGHLIGHT_Y_DP = 13f;
    private static final float HIGHLIGHT_W_DP = 9f;
    private static final float HIGHLIGHT_H_DP = 13f;
    private static final float HIGHLIGHT_INSET_DP = 10f;
    private static final float HIGHLIGHT_CORNER_DP = 9f;
    private static final float HIGHLIGHT_ROTATION = 52.87f;
    private static final float FADE_TIP_MAX_DP = 60f;
    private static final float NOTCH_SIZE_DP = 2.5f;
    private static final float NOTCH_THICKNESS_DP = 5.5f;
    private static final float TOP_SHADOW_OFFSET_DP = 3.5f;
    private static final float BOTTOM_SHADOW_OFFSET_DP = 3f;

    private static final int COLOR_OPAQUE = 0xFF000000;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_LIGHT_FADE_START = 0xB3FFFFFF;
    private static final int COLOR_LIGHT_FADE_END = 0x00FFFFFF;
    private static final int COLOR_DARK_FADE_END = 0x73000000;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public final Path topShadowPath = new Path();
    public final Path bottomShadowPath = new Path();
    public final Path borderPath = new Path();
    public final Path glossPath = new Path();

    public final RectF ovalBounds = new RectF();

    /**
     * Set by setAlpha and folded into every layer in applyColor; 255 leaves colors as given.
     */
    public int alpha = 255;
    public final int startColor;
    public final int endColor;
    public final int accentColor;

    public final float density;
    public final float insetRatio;
    public LinearGradient topGradient;
    public LinearGradient bottomGradient;
    /**
     * Top-left corner of the inner panel, saved so draw can place the oval highlight without
     * recomputing the inset.
     */
    public float contentX;
    public float contentY;

    public CardBorderDrawable(float density, float insetRatio, int startColor, int endColor, int accentColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.accentColor = accentColor;
        this.density = density;
        this.insetRatio = insetRatio;
    }

    /**
     * Rebuilds all paths and both gradients; draw depends on this having run for the current
     * bounds.
     */
    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        outerPath.reset();
        innerPath.reset();
        topShadowPath.reset();
        bottomShadowPath.reset();
        borderPath.reset();
        glossPath.reset();

        // The paths are reset before this return, so empty bounds leave innerPath empty and draw
        // skips everything.
        if (bounds.isEmpty()) return;

        float inset = insetRatio * density;
        float outerRadius = RADIUS_DP * density;
        // Subtracting the inset keeps the inner corners concentric; e.g. density 2 and insetRatio
        // 4 give an inset of 8, an outer radius of 52 and an inner radius of 44 px.
        float innerRadius = outerRadius - inset;

        float left = (float) bounds.left + inset;
        float top = (float) bounds.top + inset;
        float right = (float) bounds.right - inset;
        float bottom = (float) bounds.bottom - inset;
        float height = bottom - top;

        this.contentX = left;
        this.contentY = top;

        outerPath.addRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, outerRadius, outerRadius, Path.Direction.CW);
        innerPath.addRoundRect(left, top, right, bottom, innerRadius, innerRadius, Path.Direction.CW);

        int[] gradientColors = new int[7];
        for (int i = 0; i < 7; i++) {
            gradientColors[i] = ColorUtils.blendARGB(startColor, endColor, 0.85f * SHADOW_STOPS[i]);
        }

        topGradient = new LinearGradient(0, top, 0, bottom, gradientColors, GRADIENT_STOPS, Shader.TileMode.CLAMP);

        Path cutter = new Path();

        float topShadowOffset = TOP_SHADOW_OFFSET_DP * density;
        // The inner shape minus a copy shifted up 3.5 dp leaves a crescent along the bottom inner
        // edge, which is drawn dark. Shifting the copy down 3 dp instead leaves the top crescent,
        // which is drawn light.
        cutter.addRoundRect(left, top - topShadowOffset, right, bottom - topShadowOffset, innerRadius, innerRadius, Path.Direction.CW);
        topShadowPath.op(innerPath, cutter, Path.Op.DIFFERENCE);
        cutter.reset();

        float bottomShadowOffset = BOTTOM_SHADOW_OFFSET_DP * density;
        cutter.addRoundRect(left, top + bottomShadowOffset, right, bottom + bottomShadowOffset, innerRadius, innerRadius, Path.Direction.CW);
        bottomShadowPath.op(innerPath, cutter, Path.Op.DIFFERENCE);

        float notchSpace = NOTCH_SIZE_DP * density;
        float notchThickness = NOTCH_THICKNESS_DP * density;
        // Radius of the border's hole: the inner radius minus a quarter of the vertical offsets,
        // capped at half the hole's smaller side and never below 0. With the example above and
        // 300×200 bounds it is 44 − (6+11+10)/4 = 37.25, under the cap of 83.5.
        float notchRadius = Math.max(0f,
                Math.min(innerRadius - ((bottomShadowOffset + notchThickness + notchSpace * 2f) / 4f),
                        Math.min((right - left - notchSpace * 2f), (height - bottomShadowOffset - notchThickness)) / 2f)
        );

        borderPath.addRoundRect(left, top, right, bottom, innerRadius, innerRadius, Path.Direction.CW);
        // The hole sits notchSpace in from each side, 3 dp below the top and 5.5 dp above the
        // bottom, so the ring is thickest at the bottom.
        borderPath.addRoundRect(
                left + notchSpace,
                top + bottomShadowOffset,
                right - notchSpace,
                bottom - notchThickness,
                notchRadius,
                notchRadius,
                Path.Direction.CW
        );
        // EVEN_ODD turns the overlap of the two rectangles into a hole, so only the ring between
        // them is filled.
        borderPath.setFillType(Path.FillType.EVEN_ODD);

        // Share of the height given to each end fade, at most 0.4; 60 dp at density 2 is 120 px,
        // giving 0.3 over a 400 px height, while 200 px would give 0.6 and be capped.
        float fadeRatio = Math.min(0.4f, (FADE_TIP_MAX_DP * density) / height);
        int fadeColorDark = accentColor & 0x00FFFFFF;
        // Top to bottom: translucent white fading to clear by fadeRatio, clear until 1 −
        // fadeRatio, then rising to the accent at alpha 0x73.
        bottomGradient = new LinearGradient(0, top, 0, bottom,
                new int[]{COLOR_LIGHT_FADE_START, COLOR_LIGHT_FADE_END, fadeColorDark, fadeColorDark | COLOR_DARK_FADE_END},
                new float[]{0f, fadeRatio, 1f - fadeRatio, 1f},
                Shader.TileMode.CLAMP);

        float glossLeft = left + HIGHLIGHT_INSET_DP * density;
        float glossRight = right - HIGHLIGHT_INSET_DP * density;
        float glossTop = top + 5f * density;
        float glossBottom = top + 23f * density;
        float glossRadius = HIGHLIGHT_CORNER_DP * density;
        glossPath.addRoundRect(glossLeft, glossTop, glossRight, glossBottom, glossRadius, glossRadius, Path.Direction.CW);
    }

    /**
     * Replaces the color's alpha with that alpha scaled by the drawable alpha; e.g. 0x33 (51) at
     * alpha 128 gives 51*128/255 = 25 after integer division.
     */
    public final void applyColor(int paintColor) {
        paint.setColor(paintColor);
        paint.setAlpha((Color.alpha(paintColor) * alpha) / 255);
    }

    /**
     * Layers are painted back to front with one shared paint, so the shader and color are reset
     * before each layer.
     */
    @Override
    public final void draw(Canvas canvas) {
        if (innerPath.isEmpty()) return;

        // A leftover shader would override the color, so it is cleared before every solid fill.
        paint.setShader(null);
        // Forcing full alpha on the accent ignores its own alpha byte, so only the drawable alpha
        // fades it.
        applyColor(COLOR_OPAQUE | accentColor);
        canvas.drawPath(outerPath, paint);

        // With a shader set, the paint's alpha still scales the gradient, so opaque black passes
        // only the drawable alpha through.
        applyColor(COLOR_OPAQUE);
        paint.setShader(topGradient);
        canvas.drawPath(innerPath, paint);

        paint.setShader(null);
        applyColor(0x331A1A1A);
        canvas.drawPath(topShadowPath, paint);

        applyColor(0x4DFFFFFF);
        canvas.drawPath(bottomShadowPath, paint);

        applyColor(COLOR_OPAQUE);
        paint.setShader(bottomGradient);
        canvas.drawPath(borderPath, paint);

        paint.setShader(null);
        applyColor(0x38FFFFFF);
        canvas.drawPath(glossPath, paint);

        applyColor(COLOR_WHITE);
        // Saving and restoring around the rotation keeps it off later drawing on this canvas.
        int restoreCount = canvas.save();
        float cx = contentX + HIGHLIGHT_X_DP * density;
        float cy = contentY + HIGHLIGHT_Y_DP * density;
        // Rotating about the oval's own center tilts the 9×13 dp oval in place.
        canvas.rotate(HIGHLIGHT_ROTATION, cx, cy);
        float rx = (HIGHLIGHT_W_DP * density) / 2f;
        float ry = (HIGHLIGHT_H_DP * density) / 2f;
        ovalBounds.set(cx - rx, cy - ry, cx + rx, cy + ry);
        canvas.drawOval(ovalBounds, paint);
        canvas.restoreToCount(restoreCount);
    }

    /**
     * Only stores the value; it takes effect on the next draw.
     */
    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Matches outerPath: full bounds with the outer corner radius.
     */
    @Override
    public final void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), RADIUS_DP * density);
    }
}
