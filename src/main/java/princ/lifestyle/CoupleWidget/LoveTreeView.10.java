package princ.lifestyle.CoupleWidget;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.media.session.f_2;
import android.view.View;
import java.util.ArrayList;
import java.util.Random;

import couple.Ordinals;
import app.couple.ui.PositionState;
import app.proto.GraphicsUtils;

public class LoveTreeView extends View {
    public static final float[] weights = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F,
            0.17F};
    /**
     * Rows are indexed by level in drawFallingParticles, so level must stay within 0..5 there;
     * each row is used as {top, bottom, horizontal spread}, all as fractions of view height.
     */
    public static final float[][] GROUND_HSV = {{0.74F, 0.86F, 0.06F}, {0.71F, 0.84F, 0.12F}, {0.46F, 0.64F, 0.17F},
            {0.3F, 0.6F, 0.3F}, {0.18F, 0.57F, 0.34F}, {0.1F, 0.54F, 0.4F}};
    public static final float[][] anchorPoints = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F},
            {965.0F, 68.0F}, {778.0F, 108.0F}};
    /**
     * Read by drawHearts as an elliptical landing surface in 1600x1200 scene units: {centre x,
     * base y, half-width, height}.
     */
    public static final float[] SWING_DURATIONS = {800.0F, 905.0F, 405.0F, 80.0F};
    /**
     * Same layout as SWING_DURATIONS, one row per branch that non-creek drops can land on.
     */
    public static final float[][] BRANCH_BOUNDS = {{1510.0F, 300.0F, 120.0F, 5.0F}, {1500.0F, 700.0F, 125.0F, 15.0F},
            {140.0F, 490.0F, 130.0F, 5.0F}, {180.0F, 230.0F, 60.0F, 5.0F}};
    public static final int[] palette;
    public boolean[] hitMask;
    public RadialGradient glowGradient3;
    public Bitmap leafBitmap;
    public Bitmap cacheBitmap;
    public Bitmap backBitmap2;
    public Bitmap frameBitmap;
    public RadialGradient glowGradient6;
    public boolean[] flags;
    public PorterDuffXfermode blendMode;
    public boolean[] markerFlags;
    public float[] sizes;
    public ComposeShader composedShader;
    public RadialGradient canopyGradient;
    public Paint additivePaint;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint glowPaint3 = new Paint(1);
    public final Path path = new Path();
    public final RectF bounds2 = new RectF();
    public int level = 0;
    public int season = 0;
    public int cachedStyle = -1;
    public final ArrayList items = new ArrayList<>();
    public int stage = 0;
    public int lastIndex = -1;
    public int hoverIndex = -1;
    public final Paint bitmapPaint = new Paint(3);
    public final Rect clipRect2 = new Rect();
    public float offsetX2 = 0.0F;
    public float offsetY2 = 0.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public int activeIndex2 = -1;
    public int backgroundColor = -5160632;
    public final Paint backgroundPaint = new Paint(1);
    public final Bitmap[][] leafBitmaps;
    public final Paint shadowPaint;
    public float elapsed;
    public final Path clipPath2;
    public final Matrix matrix;
    public int leafCount;
    public int gridWidth;
    public int cellHeight;
    public final LightingColorFilter tintFilter;
    public final RectF clipRect;
    public final ArrayList petals;
    public final Random random2;
    public float dropY;
    public final Paint highlightPaint2;
    public int colorIndex;
    public boolean dirty;
    public float hillOffset;
    public float hillScaleValue;
    public float flashDuration;
    public final float[] heartSpot;
    public final Paint glowPaint2;
    public final ArrayList blossomList;
    public final ArrayList flakes;
    public final int[] leafColors;
    public final float[] leafSizes;
    public final int marginLeft;
    public final int blinkCount;
    public final int viewWidth;
    public final int viewHeight;
    public final int padding;
    public final int marginTop;

    /**
     * Draws level + 1 particles. Nothing is drawn below level 2. Each particle's path, size and
     * spin depend only on its index and time, so no per-particle state is kept.
     */
    public final void drawFallingParticles(Canvas canvas, int width, int height, float time) {
        if (level < 2) {
            return;
        }
        int styleIndex = Ordinals.of(season);
        int[] style = GLOW_STYLES[styleIndex];
        int shape = style[0];
        int count = level + 1;
        // Circles of style 3 and hearts rise instead of falling
        boolean rising = shape == 3 || shape == 5;
        int index = 0;
        Paint paint;
        while (true) {
            paint = this.fillPaint;
            if (index >= count) {
                break;
            }
            float n = index;
            float progress = fract(0.37F * n + time / (fract(1.37F * n) * 3.0F + 5.0F));
            // For level 2 the band is {0.46, 0.64, 0.17}, so x strays up to ±0.153 of the height
            // from the centre line.
            float[] band = GROUND_HSV[level];
            float offsetX = (fract(0.618F * n + 0.11F) - 0.5F) * 2.0F * band[2] * 0.9F;
            float h = height;
            float top = band[0];
            float range = band[1] - top;
            float startFrac = fract(0.53F * n + 0.29F);
            float radiusScale = 0.7F;
            // Falling particles start between 15% and 85% of the way down the band, not at its
            // edges.
            float start = (startFrac * 0.7F + 0.15F) * range + top;
            float x = (float) Math.sin(progress * 3.141592653589793 * 2.0 + index) * 0.035F * Math.min(width, height)
                    + (offsetX * h + width * 0.5F);
            float y;
            if (rising) {
                float bottom = band[1];
                // Rising particles travel from the band bottom to 0.1 above its top. Falling ones
                // move from their start down to 0.86 of the height.
                y = (bottom - (bottom - band[0] + 0.1F) * progress) * h;
            } else {
                y = ((0.86F - start) * progress + start) * h;
            }
            float fadeIn = Math.min(1.0F, progress / 0.1F);
            // Fades in over the first 10% of progress and out over the last 25%. At progress 0.9
            // the alpha factor is 0.4.
            float fade = Math.min(1.0F, (1.0F - progress) / 0.25F) * fadeIn;
            float size = dpToPx(4.5F) * (fract(0.77F * n) * 0.5F + 0.8F);
            int parity = index % 2;
            // The style row needs at least three entries, because even and odd particles take
            // colours from slots 1 and 2.
            paint.setColor(style[parity + 1]);
            paint.setAlpha((int) (fade * (shape == 3 ? 170 : 230)));
            if (shape != 2 && shape != 3) {
                Path shapePath = path;
                if (shape != 4) {
                    if (shape != 5) {
                        canvas.save();
                        // Even particles spin one way and odd ones the other. Hearts and sparkles
                        // are never rotated.
                        canvas.rotate(n * 40.0F + progress * 360.0F * (parity == 0 ? 1.0F : -1.0F), x, y);
                        if (shape == 0) {
                            buildPetalPath(shapePath, x, y, size);
                            canvas.drawPath(shapePath, paint);
                        } else {
                            float halfWidth = 0.9F * size;
                            float halfHeight = size * 0.55F;
                            RectF oval = this.bounds2;
                            oval.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
                            canvas.drawOval(oval, paint);
                        }
                        canvas.restore();
                    } else {
                        buildHeartPath(shapePath, x, y, size);
                        canvas.drawPath(shapePath, paint);
                    }
                } else {
                    buildSparklePath(shapePath, x, y, f_2.B((float) Math.sin(time * 5.0F + n), 0.4F, 0.8F, size));
                    canvas.drawPath(shapePath, paint);
                }
            } else {
                // Shape 2 keeps the 0.7 radius factor and shape 3 shrinks to 0.55.
                if (shape == 3) {
                    radiusScale = 0.55F;
                }
                canvas.drawCircle(x, y, size * radiusScale, paint);
            }
            index++;
        }
        // fillPaint is shared with the other draw passes, so its alpha is reset before returning.
        paint.setAlpha(255);
    }

    public final void drawRotatedLayer(Canvas canvas, float cx, float cy, float angle, float width, float height, float s) {
        // The save/restore pair keeps the rotation from leaking into later drawing.
        canvas.save();
        canvas.rotate(angle, cx, cy);
        drawGlowOval(canvas, additivePaint, glowGradient3, cx, cy, width, height, s);
        canvas.restore();
    }

    public final void drawLabels(Canvas canvas, long now) {
        float textSize = dpToPx(15.0F);
        Paint textPaint = this.glowPaint3;
        textPaint.setTextSize(textSize);
        ArrayList list = items;
        // Iterates backwards so that removing an expired entry does not skip the next one.
        for (int i = list.size() - 1; i >= 0; i--) {
            PositionState state = (PositionState) list.get(i);
            long age = now - state.timestampMillis;
            // Entries stamped later than now are kept but not drawn until their time comes.
            if (age >= 0L) {
                if (age > 900L) {
                    list.remove(i);
                } else {
                    // Labels float upwards and fade out over 900 ms
                    float t = age / 900.0F;
                    // At 450 ms a label has risen 21 dp and is at alpha 127.
                    float y = state.ratioY - dpToPx(42.0F) * t;
                    int alpha = (int) ((1.0F - t) * 255.0F);
                    String label = state.label;
                    int color = this.padding;
                    // Entries with no label draw a heart instead, in the same colour an enabled
                    // label would use.
                    if (label == null) {
                        Paint fill = this.fillPaint;
                        fill.setColor(color);
                        fill.setAlpha(alpha);
                        float x = state.ratioX;
                        float size = dpToPx(11.0F);
                        Path heart = path;
                        buildHeartPath(heart, x, y, size);
                        canvas.drawPath(heart, fill);
                        fill.setAlpha(255);
                    } else {
                        if (!state.enabled) {
                            color = marginTop;
                        }
                        textPaint.setColor(color);
                        textPaint.setAlpha(alpha);
                        canvas.drawText(state.label, state.ratioX, y, textPaint);
                        textPaint.setAlpha(255);
                    }
                }
            }
        }
    }

    /**
     * Each drop either falls off the bottom edge or lands on the trunk or a branch. With a
     * landing, it shows a splash for 0.35 s before the next fall.
     */
    public final void drawHearts(Canvas canvas, int width, int height, float time, boolean creek) {
        if (isInteractive()) {
            float elapsedTime = time - hillOffset;
            float visibility;
            // Fades out, stays hidden while the effect runs, then fades back in
            if (!(elapsedTime < 0.0F)) {
                // With flashDuration 3, drops are hidden from 1.9 s to 7.4 s and fully back at 8.4
                // s.
                float hiddenEnd = flashDuration + 1.9F + 2.5F;
                if (!(elapsedTime >= hiddenEnd + 1.0F)) {
                    if (elapsedTime < 1.9F) {
                        visibility = smoothStep(1.0F - elapsedTime / 1.9F);
                    } else if (elapsedTime < hiddenEnd) {
                        visibility = 0.0F;
                    } else {
                        visibility = smoothStep((elapsedTime - hiddenEnd) / 1.0F);
                    }
                } else {
                    visibility = 1.0F;
                }
            } else {
                visibility = 1.0F;
            }
            if (!(visibility <= 0.001F)) {
                int count = creek ? 100 : 200;
                float h = height;
                float fallHeight = (creek ? 1.6F : 0.8F) * h;
                float dropLength = dpToPx(creek ? 9.0F : 5.0F);
                float lineAlpha;
                if (creek) {
                    lineAlpha = 0.5F;
                } else {
                    lineAlpha = 0.4F;
                }
                float strokeWidth = dpToPx(creek ? 1.8F : 1.2F);
                // slant is zero, so drops are drawn as vertical lines and tailX equals spotX.
                float slant = dropLength * 0.0F;
                float splashAlpha = Math.min(1.0F, 1.3F * lineAlpha);
                Paint.Style strokeStyle = Paint.Style.STROKE;
                Paint stroke = this.strokePaint;
                stroke.setStyle(strokeStyle);
                stroke.setStrokeWidth(strokeWidth);
                stroke.setColor(-2298881);
                Paint.Style fillStyle = Paint.Style.FILL;
                Paint fill = this.fillPaint;
                fill.setStyle(fillStyle);
                fill.setShader(null);
                fill.setColor(-1642241);
                for (int k = 0; k < count; k++) {
                    long seed = k;
                    // Each drop has its own threshold, so drops vanish and return one by one as
                    // visibility changes, not all together.
                    float appear = Math.min(1.0F, (visibility - hashCell(seed, creek ? 31L : 32L)) / 0.08F);
                    if (!(appear <= 0.0F)) {
                        // The 5000 offset gives non-creek drops position seeds that differ from
                        // creek drops with the same index.
                        long posSeed = (creek ? 0 : 5000) + k;
                        float xFrac = hashCell(posSeed, creek ? 11L : 12L);
                        float w = width;
                        float x = xFrac * w;
                        float offsetX = this.offsetX2;
                        float sceneX = f_2.B(x / w, scaleX, offsetX, 1600.0F);
                        float depth = hashCell(posSeed, creek ? 13L : 14L);
                        float[] trunk = LoveTreeView.SWING_DURATIONS;
                        // along is within (-1, 1) only while sceneX lies over the trunk ellipse.
                        // sqrt(1 - along²) then gives the surface height, e.g. 80 scene units at
                        // sceneX 800.
                        float along = (sceneX - trunk[0]) / trunk[2];
                        // heartSpot is scratch output: {x, landing y, landed flag, splash width
                        // scale}. The defaults send the drop 10 dp past the bottom edge with no
                        // splash.
                        float[] spot = this.heartSpot;
                        spot[0] = x;
                        spot[1] = dpToPx(10.0F) + h;
                        spot[2] = 0.0F;
                        spot[3] = 1.0F;
                        if (creek) {
                            if (Math.abs(along) < 1.0F) {
                                spot[1] = normalize((float) Math.sqrt(1.0F - along * along) * trunk[3] * depth + trunk[1], height);
                                spot[2] = 1.0F;
                                spot[3] = 1.0F;
                            }
                        } else {
                            float roll = hashCell(posSeed, 15L);
                            int candidates;
                            if (Math.abs(along) < 1.0F) {
                                candidates = 1;
                            } else {
                                candidates = 0;
                            }
                            float[][] branches = LoveTreeView.BRANCH_BOUNDS;
                            for (float[] branch : branches) {
                                if (Math.abs((sceneX - branch[0]) / branch[2]) < 1.0F) {
                                    candidates++;
                                }
                            }
                            if (candidates != 0) {
                                // Land on the trunk or on one of the branches under this x
                                int pick = Math.min(candidates - 1, (int) (candidates * roll));
                                float targetY;
                                int slot;
                                float widthScale;
                                if (Math.abs(along) < 1.0F) {
                                    if (pick == 0) {
                                        float surface = (float) Math.sqrt(1.0F - along * along) * trunk[3];
                                        targetY = trunk[1] - (1.0F - depth) * surface;
                                        widthScale = 0.6F;
                                    } else {
                                        targetY = 0.0F;
                                        widthScale = 1.0F;
                                    }
                                    slot = 1;
                                } else {
                                    slot = 0;
                                    targetY = 0.0F;
                                    widthScale = 1.0F;
                                }
                                for (float[] branch : branches) {
                                    float branchAlong = (sceneX - branch[0]) / branch[2];
                                    if (!(Math.abs(branchAlong) >= 1.0F)) {
                                        if (slot == pick) {
                                            float surface = (float) Math.sqrt(1.0F - branchAlong * branchAlong) * branch[3];
                                            targetY = f_2.D(surface, 2.0F, depth, branch[1] - surface);
                                            widthScale = 0.65F;
                                        }
                                        slot++;
                                    }
                                }
                                spot[1] = normalize(targetY, height);
                                spot[2] = 1.0F;
                                spot[3] = widthScale;
                            }
                        }
                        float spotX = spot[0];
                        float spotY = spot[1];
                        float spotScale = spot[3];
                        boolean onTip = spot[2] > 0.5F;
                        // The fall lasts fallSpan time units, because fallHeight is the distance
                        // covered per unit of time. With fallHeight 800 and a landing at 600 plus
                        // a 5 px drop, fallSpan is about 0.76.
                        float fallSpan = (spotY + dropLength) / fallHeight;
                        float cycle = (onTip ? 0.35F : 0.0F) + fallSpan;
                        float cycles = time / cycle;
                        // The hashed offset staggers drops so they do not fall in step.
                        float phase = fract(hashCell(seed, creek ? 21L : 22L) + cycles) * cycle;
                        if (phase < fallSpan) {
                            float tailY = phase * fallHeight + -dropLength;
                            float tailX = (tailY - spotY) * slant / dropLength + spotX;
                            stroke.setAlpha((int) (255.0F * lineAlpha * appear));
                            canvas.drawLine(tailX - slant, tailY - dropLength, tailX, tailY, stroke);
                        } else if (onTip) {
                            float splash = (phase - fallSpan) / 0.35F;
                            float radius = f_2.B(splash, 0.7F, 0.3F, spotScale * dpToPx(5.0F));
                            float remaining = 1.0F - splash;
                            stroke.setAlpha((int) (lineAlpha * 255.0F * appear * remaining));
                            float halfHeight = 0.35F * radius;
                            RectF oval = this.bounds2;
                            oval.set(spotX - radius, spotY - halfHeight, spotX + radius, spotY + halfHeight);
                            canvas.drawOval(oval, stroke);
                            fill.setAlpha((int) (255.0F * splashAlpha * appear * remaining));
                            for (int j = 0; j < 2; j++) {
                                float angle = GraphicsUtils.scaledOffsetWithFactor(seed, j + 30, 0.6F, 0.2F, 3.1416F);
                                float reach = (hashCell(seed, j + 40) * 0.6F + 0.6F) * radius * 2.2F;
                                double angleRad = angle;
                                // The two droplets fly out along their angle while the splash²
                                // term pulls them back down.
                                canvas.drawCircle(spotX + (float) Math.cos(angleRad) * reach * splash,
                                        spotY + (2.4F * radius * splash * splash + -(float) Math.sin(angleRad) * reach * splash),
                                        strokeWidth * 0.7F, fill);
                            }
                        }
                    }
                }
                stroke.setAlpha(255);
                fill.setAlpha(255);
                return;
            }
        }
    }

    /**
     * After a 0.4 s delay the overlay fades in over 1.5 s, holds for flashDuration, then fades out
     * over 2.5 s.
     */
    public final void drawCanopy(Canvas canvas, int width, int height, float time) {
        if (isInteractive()) {
            float elapsedTime = time - hillOffset - 0.4F;
            float visibility;
            if (!(elapsedTime < 0.0F)) {
                if (elapsedTime < 1.5F) {
                    visibility = elapsedTime / 1.5F;
                } else {
                    float hold = this.flashDuration;
                    if (elapsedTime < hold + 1.5F) {
                        visibility = 1.0F;
                    } else {
                        float fadeTime = elapsedTime - 1.5F - hold;
                        if (fadeTime < 2.5F) {
                            visibility = 1.0F - fadeTime / 2.5F;
                        } else {
                            visibility = 0.0F;
                        }
                    }
                }
            } else {
                visibility = 0.0F;
            }
            float sweepAlpha = hillScaleValue * 0.45F * visibility;
            // The glow pulses with a 10 s period.
            float glowAlpha = f_2.B((float) Math.sin(0.1F * time * 6.283F), 0.6F, 1.0F, 0.25F) * hillScaleValue * visibility;
            if (!(sweepAlpha <= 0.003F) || !(glowAlpha <= 0.003F)) {
                // Both shaders are built once in scene coordinates, so they stay valid when the
                // view is resized.
                if (composedShader == null) {
                    RadialGradient gradient = makeLayeredGradient(780.0F, 740.0F, 700.0F, 110.0F, 20.0F);
                    LinearGradient fadeGradient = new LinearGradient(0.0F, 200.0F, 0.0F, 300.0F, -16777216, 0,
                            Shader.TileMode.CLAMP);
                    // DST_IN keeps the radial gradient only where the linear one is opaque. It is
                    // fully visible above scene y 200 and gone below y 300.
                    composedShader = new ComposeShader(gradient, fadeGradient, PorterDuff.Mode.DST_IN);
                    canopyGradient = makeLayeredGradient(264.0F, 1264.0F, 160.0F, 27.0F, Math.max(2.0F, 8.1F));
                }
                canvas.save();
                // Map the 1600x1200 scene coordinates onto the view
                float originX = -offsetX2 / scaleX;
                float w = width;
                float originY = -offsetY2 / scaleY;
                float h = height;
                canvas.translate(originX * w, originY * h);
                // Translation is applied before scaling, so the offset is in view pixels. With
                // scaleX 1 and width 800, scene x is halved.
                canvas.scale(w / scaleX / 1600.0F, h / scaleY / 1200.0F);
                Paint.Style style = Paint.Style.FILL;
                Paint fill = this.fillPaint;
                fill.setStyle(style);
                if (sweepAlpha > 0.003F) {
                    fill.setShader(composedShader);
                    fill.setAlpha((int) (sweepAlpha * 255.0F));
                    canvas.drawRect(0.0F, 0.0F, 1600.0F, 1200.0F, fill);
                }
                if (glowAlpha > 0.003F) {
                    float radius = Math.max(0.0F, 106.0F);
                    Path clip = path;
                    clip.reset();
                    RectF arcBounds = this.bounds2;
                    arcBounds.set(77.0F, 1077.0F, 451.0F, 1451.0F);
                    // Outer arc of a circle with radius 187 centred on (264, 1264). The inner arc
                    // of radius 106 is traced backwards, so the closed path is an 86° ring
                    // segment.
                    clip.arcTo(arcBounds, 254.0F, 86.0F);
                    arcBounds.set(264.0F - radius, 1264.0F - radius, 264.0F + radius, radius + 1264.0F);
                    clip.arcTo(arcBounds, 340.0F, -86.0F);
                    clip.close();
                    // The nested save limits the clip to the glow rectangle. The outer restore
                    // then undoes the scene transform.
                    canvas.save();
                    canvas.clipPath(clip);
                    fill.setShader(canopyGradient);
                    fill.setAlpha((int) (Math.min(1.0F, glowAlpha) * 255.0F));
                    canvas.drawRect(0.0F, 0.0F, 1600.0F, 1200.0F, fill);
                    canvas.restore();
                }
                fill.setShader(null);
                fill.setAlpha(255);
                canvas.restore();
                return;
            }
        }
    }

    /**
     * x and y are fractions of the view. The mask is row-major with gridWidth columns and
     * cellHeight rows. Points outside the grid, or a missing mask, count as no hit.
     */
    public final boolean hasMaskAt(float x, float y) {
        boolean[] mask = hitMask;
        if (mask == null) {
            return false;
        }
        int columns = gridWidth;
        // The int cast truncates toward zero, so a small negative fraction such as -0.5 / columns
        // still lands in column 0.
        int column = (int) (x * columns);
        int rows = cellHeight;
        int row = (int) (y * rows);
        if (column >= 0 && row >= 0 && column < columns && row < rows) {
            return mask[row * columns + column];
        }
        return false;
    }

    /**
     * Only season ordinal 4 at level 3 or above takes touches. Existing blossoms plus pending
     * flakes are capped below 5. A touch over the cap is still consumed and triggers a redraw.
     */
    public final boolean addTouchPoint(float x, float y) {
        if (Ordinals.of(season) == 4 && level >= 3) {
            int size = blossomList.size();
            ArrayList pending = this.flakes;
            if (pending.size() + size < 5) {
                pending.add(new float[]{x, y});
            }
            invalidate();
            return true;
        }
        return false;
    }
}
