package princ.lifestyle.CoupleWidget;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.media.session.f_2;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import app.proto.GraphicsUtils;
import app.couple.ui.AffineValues;
import lovetree.BudDrop;
import app.couple.ui.TreeGame;
import app.couple.ui.TreeLayout;

// Custom view that draws the love tree scene
public class LoveTreeView extends View {

    public static final float[] weights = new float[]{0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f, 0.17f};
    public static final int[] palette; // star colors
    public static final TreeLayout LAYOUT_NORMAL; // sky layout for season index 11
    public static final TreeLayout BLOOM_SETTINGS; // sky layout for season index 10
    public static final int[] accentColors;
    public boolean[] hitMask;
    public float[] branchAngles; // normalized x/y pairs of extra glow points
    public int[] branchColors; // node index each extra glow point follows
    public RadialGradient glowGradient2;
    public RadialGradient branchShader;
    public RadialGradient budGradient;
    public Bitmap fruitBitmap; // moon bitmap
    public Runnable redrawTask;
    public Bitmap sourceBitmap2;
    public Bitmap backdrop;
    public RadialGradient[] cloudGradients; // star glow gradients
    public RadialGradient cloudGradient2;
    public LinearGradient beamGradient;
    public Bitmap snowBitmap;
    public short[] packedValues;
    public Bitmap cacheBitmap;
    public Bitmap layerBitmap;
    public RadialGradient glowGradient6;
    public boolean[] visibleFlags;
    public PorterDuffXfermode blendMode;
    public boolean[] pendingFlags;
    public float[] bottomProfile;
    public float[] branchLengths; // cumulative table used by cumulativeArea
    public float[] waveOffsets;
    public float[] stepValues;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path scratchPath = new Path();
    public final RectF oval = new RectF();
    public int level = 0;
    public int season = 0;
    public boolean paused = false;
    public long startTime = System.currentTimeMillis();
    public long cloudStart = 0L;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public int hoverIndex = -1;
    public int selectedIndex = -1;
    public final Bitmap[] stageBitmaps = new Bitmap[3];
    public int cachedMode = -1;
    public int backgroundColor = -5160632;
    public final Paint shadowPaint;
    public float elapsed;
    public final Path path;
    public final Matrix matrix;
    public float windPhase;
    public final Paint glowStrokePaint;
    public final Random random5;
    public float speed;
    public float lastTime;
    public int bloomCount;
    public final Bitmap[] frameBitmaps;
    public boolean ballActive;
    public int leafCount;
    public final ArrayList petals;
    public final ArrayList driftList;
    public final float[] pointBuffer;
    public float nextWaveTime;
    public int cachedSourceVersion;
    public boolean dirty;
    public final Paint heartPaint;
    public final ArrayList branches2; // flying buds
    public final ArrayList debris; // falling hearts
    public float lastTouchX;
    public float flashTime;
    public float flashStrength;
    public final Paint blendPaint;
    public final RectF budBounds;
    public boolean budVisible; // moon bitmap already loaded
    public final Paint highlightPaint; // moon paint
    public final RectF highlightRect;
    public final Paint rayPaint;
    public final Matrix matrixTemp;
    public final float[] matrixValues;
    public final int[] leafColors;
    public final float[] leafSizes;
    public final HashMap cache; // gradient cache
    public final Matrix cacheMatrix;
    public final int padding;
    public final int viewWidth;
    public final int viewHeight;
    public final int cellHeight;
    public final int marginTop;

    // Draws the glowing nodes, flying buds and falling hearts of the tree
    public final void drawFrame(Canvas canvas, int width, int height, float now) {
        if (!canShowBitmap()) return;
        initBlurShaders();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(null);

        // Leaves
        if (canShowBitmap() && sourceBitmap2 != null && level >= 3) {
            float[][][] paths = BRANCH_NODES;
            // level is clamped into the bounds of BRANCH_NODES.
            float[][] nodes = paths[Math.max(0, Math.min(paths.length - 1, level))];
            float[] highlight = new float[nodes.length];
            for (int node = 0; node < nodes.length; node++) {
                // Each node gets a hashed phase, so the flashes are staggered over a 3 second
                // cycle.
                float timer = fract((hashCell(level * 10 + node, 5L) * 1f * 3f + now) / 3f);
                float alpha = flashCurve(timer * 3f) * 1f;
                // Extra flash shortly after the last touch
                float timer2 = now - lastTouchX;
                float flash = (timer2 >= 0 && timer2 < 3f) ? flashCurve(timer2) * 1.4f : 0f;
                highlight[node] = Math.min(1.5f, Math.max(alpha, flash));
                // The negated test also skips NaN.
                if (!(highlight[node] > 0.02f)) continue;
                float[] coordinates = nodes[node];
                // Node coordinates are stored in a 0..1024 space.
                float cx = computeOffset(coordinates[0] / 1024f, width, height);
                float cy = toTreeY(coordinates[1] / 1024f, height);
                float radius7 = dpToPx(8f) * 2.2f;
                float glowAlpha = highlight[node];
                drawGlow2(canvas, cx, cy, f_2.B(glowAlpha, 0.5f, 0.5f, radius7), glowGradient2, glowAlpha * 0.45f);
            }
            // Glow
            if (branchAngles != null) {
                for (int b = 0; b < branchColors.length; b++) {
                    // Each extra glow point follows its node's brightness. The index is clamped to
                    // the last node, and branchAngles must hold two values per entry.
                    float intensity = highlight[Math.min(nodes.length - 1, branchColors[b])];
                    if (intensity <= 0.02f) continue;
                    float cx = computeOffset(branchAngles[b * 2], width, height);
                    float cy = toTreeY(branchAngles[b * 2 + 1], height);
                    drawGlow2(canvas, cx, cy, f_2.B(intensity, 0.5f, 0.5f, dpToPx(8f)),
                            glowGradient2, .8f * intensity);
                }
            }
            // Short beam rising through the tree after a touch
            float time2 = now - lastTouchX;
            // The beam lasts 0.5 s after a touch. It rises from 0.806 to 0.25 of the tree height
            // and sways by 6 dp.
            if (time2 >= 0 && time2 < 0.5f) {
                float beamPhase = time2 / 0.5f;
                float yStart = toTreeY(0.80566406f, height);
                float yEnd = toTreeY(0.25f, height);
                float stripeCenter = computeOffset(0.5f, width, height);
                float displayX = dpToPx(6f) * (float) Math.sin(beamPhase * 6f) + stripeCenter;
                float beamY = f_2.a(yEnd, yStart, beamPhase, yStart);
                float fade5 = (float) Math.sin(beamPhase * Math.PI);
                float glow = f_2.B(fade5, 0.4f, 0.6f, dpToPx(37f));
                drawGlow2(canvas, displayX, beamY, glow, branchShader, a_2.C(beamPhase, 0.5f, 1f, 0.7f));
            }
        }

        // Bud
        float budSize = dpToPx(8f);
        for (int b = 0; b < branches2.size(); b++) {
            BudDrop drop = (BudDrop) branches2.get(b);
            // Progress reaches 1 after 3 s and then holds the bud at its end point.
            float along = Math.min(1f, (now - drop.startX) / 3f);
            // Fading trail behind the bud
            for (int s = 20; s >= 1; s--) {
                float t = s;
                // Clamping at 0 stacks the trail on the start point early in the flight.
                float progress = Math.max(0f, along - t * 0.02f);
                float sX = f_2.a(drop.offsetY, drop.startY, progress, drop.startY);
                float sY = tweenValue(drop, progress);
                drawGlow2(canvas, sX, sY, budSize * 0.5f, budGradient, (1f - t / 21f) * 0.25f);
            }
            float x = f_2.a(drop.offsetY, drop.startY, along, drop.startY);
            float y = tweenValue(drop, along);
            // heart form
            float scale = f_2.B((float) Math.sin(12f * now), 0.12f, 1f, budSize);
            drawGlow2(canvas, x, y, scale * 2.2f, budGradient, 0.6f);
            // The heart outline is built into scratchPath, which is drawn next.
            buildHeartPath(x, y, scale);
            fillPaint.setColor(0xFFFF6FA0);
            fillPaint.setAlpha(255);
            canvas.drawPath(scratchPath, fillPaint);
            // Highlight on the heart
            canvas.save();
            canvas.translate(x - scale * 0.5f, y - scale * 0.5f);
            canvas.rotate(-34f);
            fillPaint.setColor(0xFFFFFFFF);
            fillPaint.setAlpha(178);
            budBounds.set(-scale * 0.22f, -scale * 0.14f, scale * 0.22f, scale * 0.14f);
            canvas.drawOval(budBounds, fillPaint);
            canvas.restore();
        }

        // Falling hearts that shrink and fade out
        for (int i = 0; i < debris.size(); i++) {
            AffineValues drop = (AffineValues) debris.get(i);
            float ghostTime = now - drop.scaleY;
            // transY acts as the lifetime. fadeH falls linearly to 0 and goes negative afterwards,
            // so the alpha is clamped below.
            float fadeH = 1f - ghostTime / drop.transY;
            float heartX = drop.transX * ghostTime + drop.scaleX;
            // The quadratic term gives a downward acceleration of half the height per second
            // squared.
            float heartY = height * 0.25f * ghostTime * ghostTime + (drop.skewY * ghostTime + drop.skewX);
            buildHeartPath(heartX, heartY, dpToPx(1f) + budSize * 0.4f * fadeH);
            float alpha4 = Math.max(0f, fadeH);
            fillPaint.setColor(0xFFFF78AA);
            fillPaint.setAlpha((int) (alpha4 * 255));
            canvas.drawPath(scratchPath, fillPaint);
        }
        // The alpha is reset because fillPaint is shared with the other draw passes.
        fillPaint.setAlpha(255);
    }

    // Timer
    public final void updateTimer() {
        // Restart the wind phase once 6.3 seconds have passed
        if (TreeGame.normalizeIndex(season) == 1 && level >= 4) {
            // Seconds since startTime.
            float elapsedT = (System.currentTimeMillis() - startTime) / 1000f;
            // windPhase restarts every time 6.3 s have passed since the last restart, but only for
            // normalized season 1 at level 4 or higher.
            if (elapsedT - windPhase > 6.3f) windPhase = elapsedT;
        }
    }

    // Draws the night sky: stars, the moon with passing clouds and shooting stars
    public final void drawMoon(Canvas canvas, int width, int height, float now) {
        // Pick the sky layout for the current season
        TreeLayout layout = null;
        // Only normalized season indices 11 and 10 have a sky. Any other index, a pause or a
        // missing backdrop draws nothing.
        if (!paused && backdrop != null && scaleX > 0f && scaleY > 0f) {
            int idx = TreeGame.normalizeIndex(season);
            if (idx == 11) layout = LAYOUT_NORMAL;
            else if (idx == 10) layout = BLOOM_SETTINGS;
        }
        if (layout == null) return;
        final float centerBaseY = layout.centerY, centerBaseX = layout.centerX;
        float[][] points = layout.points;

        // Lazy init star gradients once and reuse.
        if (cloudGradients == null) {
            cloudGradients = new RadialGradient[]{makeGlowGradient2(palette[0]), makeGlowGradient2(palette[1]),
                    makeGlowGradient2(palette[2])};
        }

        // Reuse member paint objects and set style/shader once.
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(null);
        rayPaint.setStyle(Paint.Style.STROKE);
        rayPaint.setStrokeCap(Paint.Cap.ROUND);

        boolean moonOk = level >= 0;
        Paint moonPaint = highlightPaint;
        if (moonOk) {
            // The flag is set before loading, so the load is tried once. If it returns null, the
            // moon stays hidden on every later frame.
            if (!budVisible) {
                budVisible = true;
                fruitBitmap = loadScaledBitmap(getDrawableId("lt_moon_11"), height);
                int tint = 0xFFFFF1D6;
                final float[] scales = new float[3];
                for (int ch = 0; ch < 3; ch++) {
                    // The shift picks red, green, then blue. For tint 0xFFFFF1D6 the scales come
                    // out near 1.07, 1.02 and 0.92.
                    int source = (tint >> (16 - ch * 8)) & 0xFF;
                    // Push the channel slightly towards white and brighten it.
                    scales[ch] = Math.round((source - 255f) * 0.89f + 255f) / 255f * 1.07f;
                }
                final ColorMatrix cm = new ColorMatrix();
                cm.setScale(scales[0], scales[1], scales[2], 1f);
                moonPaint.setColorFilter(new ColorMatrixColorFilter(cm));
            }
            moonOk = fruitBitmap != null;
        }

        // Stars
        int count = 48;
        // points must hold at least count entries: 48, or 32 for the bloom layout.
        if (layout == BLOOM_SETTINGS) count = Math.min(count, 32);
        for (int i = 0; i < count; i++) {
            // Stars close to the moon are hidden behind it
            if (moonOk) {
                float[] jitter = points[i];
                // The distance is in the 1600x1200 layout space, the same space the moon center
                // uses.
                if (Math.hypot(jitter[0] - centerBaseX, jitter[1] - centerBaseY) < 165.75f) continue;
            }
            long seed = i;
            float[] point = points[i];
            float cx0 = point[0], y0 = point[1];
            float phase = (hashCell(seed, 43L) * 0.6f + 0.25f) * now * 1.8f;
            float wave = (float) Math.sin((hashCell(seed, 44L) + phase) * 6.2831855f) * 0.5f + 0.5f;
            float twinkle = (wave * 0.5f * wave + 0.5f) * GraphicsUtils.hashRange(seed, 42L, 0.58f, 0.17f);
            // The divisor is 1, so this is a step rather than a ramp. Stars at y0 of 316 or more
            // get the full dimming factor of 0.68, and those at 315 or less get none.
            float depth01 = Math.max(0f, Math.min(1f, (y0 - 315f) / 1f));
            float brightness = Math.min(1f, (1f - (3f - depth01 * 2f) * (depth01 * depth01) * 0.32f) * twinkle);
            if (brightness <= 0.02f) continue;
            float sx = toCanvasX(cx0 / 1600f, width);
            float sy = toScreenX(y0 / 1200f, height);
            float sz = dpToPx(GraphicsUtils.hashRange(seed, 41L, 1f, 0.5f));
            float bucket = hashCell(seed, 45L);
            // The buckets pick palette[0] for about 60% of stars, palette[1] for 25% and
            // palette[2] for 15%.
            int ci = bucket < 0.60f ? 0 : (bucket < 0.85f ? 1 : 2);
            drawGlow2(canvas, sx, sy, 2.5f * sz, cloudGradients[ci], 0.31f * brightness);
            fillPaint.setColor(palette[ci]);
            fillPaint.setAlpha((int) (brightness * 255));
            canvas.drawCircle(sx, sy, sz, fillPaint);
            // Cross-shaped sparkle on some bright stars
            if (hashCell(seed, 46L) < 0.38f && twinkle > 0.72f) {
                // Rescales twinkle from the 0.72..1 range onto 0..1. The sparkle alpha then peaks
                // near 150.
                float starBright = Math.min(1f, (twinkle - 0.72f) / (1f - 0.72f)) * brightness;
                float t = sz * 1.8f;
                rayPaint.setShader(null);
                rayPaint.setStrokeWidth(dpToPx(0.95f));
                rayPaint.setColor(palette[ci]);
                rayPaint.setAlpha((int) (starBright * 150.45f));
                canvas.drawLine(sx - t, sy, sx + t, sy, rayPaint);
                canvas.drawLine(sx, sy - t, sx, sy + t, rayPaint);
            }
        }
        Matrix em = matrixTemp; // reuse
        if (moonOk) {
            float cxCommon = toCanvasX(centerBaseX / 1600f, width);
            float cyCommon = toScreenX(centerBaseY / 1200f, height);
            // The moon radius is the canvas width of 110.5 layout units.
            float baseRadius = toCanvasX((centerBaseX + 110.5f) / 1600f, width) - cxCommon;
            // The pulse has a 5 second period and swings between 0.88 and 1.12.
            float pulse = (float) Math.sin(now * 6.2831855f / 5f) * 0.12f + 1f;
            drawHalo(canvas, cxCommon, cyCommon, baseRadius, baseRadius * 6.0f, pulse * 0.12f);
            drawHalo(canvas, cxCommon, cyCommon, baseRadius, f_2.B(pulse, 0.03f, 0.97f, 2.05f * baseRadius),
                    pulse * 0.5f);

            RectF range = highlightRect;
            range.set(cxCommon - baseRadius, cyCommon - baseRadius, cxCommon + baseRadius, cyCommon + baseRadius);
            moonPaint.setAlpha(255);
            canvas.drawBitmap(fruitBitmap, null, range, moonPaint);
            // Cloud puffs drifting across the moon
            float period = layout.period;
            if (!(period <= 0f)) {
                // safeK counts whole periods. It seeds the puffs and the vertical offset, so each
                // pass looks different but stays stable during the pass.
                long safeK = (long) Math.floor(now / period);
                float headX = a_2.a(safeK, period, now, 9.0f);
                if (!(headX < 0.0f) && !(headX > 1.0f)) {
                    float swoopWidth = baseRadius * 2.0f * 1.7f;
                    float tailX = swoopWidth * 1.6f;
                    float swoopX = f_2.D(tailX, 2.0f, headX, cxCommon - tailX);
                    float swoopY = (hashCell(safeK, 61L) - 0.5f) * baseRadius * 0.9f + cyCommon;
                    float alpha = (float) Math.sin(headX * Math.PI);
                    if (cloudGradient2 == null) {
                        cloudGradient2 = new RadialGradient(0f, 0f, 1f,
                                new int[]{0xE5F3DCF0, 0x73F3DCF0, 0x00F3DCF0}, new float[]{0f, 0.55f, 1f},
                                Shader.TileMode.CLAMP);
                    }
                    int puffCount = 6; // Number of puff particles
                    for (int puff = 0; puff < puffCount; puff++) {
                        // The seed stride of 7 keeps puff seeds of successive passes from
                        // overlapping while puffCount stays below 8.
                        long puffSeed = 7L * safeK + puff;
                        float offsetX = (hashCell(puffSeed, 62L) - 0.5f) * swoopWidth * 0.9f;
                        float offsetY = (hashCell(puffSeed, 63L) - 0.5f) * swoopWidth * 0.18f;
                        float r = GraphicsUtils.hashRangeScaled(puffSeed, 64L, 0.16f, 0.18f, swoopWidth);
                        canvas.save();
                        canvas.translate(swoopX + offsetX, swoopY + offsetY);
                        // The horizontal stretch turns each round puff into an ellipse. The
                        // gradient radius is set to r so it matches the circle drawn.
                        canvas.scale(2.2f, 1.0f);
                        em.setScale(r, r);
                        cloudGradient2.setLocalMatrix(em);
                        float alphaPuff = Math.min(1.0f, 0.34f * alpha);
                        fillPaint.setShader(cloudGradient2);
                        fillPaint.setAlpha((int) (alphaPuff * 255));
                        canvas.drawCircle(0, 0, r, fillPaint);
                        canvas.restore();
                    }
                    // The shader is cleared so the shared paint does not carry the cloud gradient
                    // into the star and glow drawing that follows.
                    fillPaint.setShader(null);
                }
            }
        }
        // Shooting stars, one per 20 second window.
        float time = now - 6f;
        if (time >= 0) {
            long burstSafe = (long) Math.floor(time / 20f);
            // Each burst starts at a hashed offset of up to 12 s inside its 20 s window. A 3 s
            // flight then always ends within the same window (12 + 3 < 20).
            float localT = time - (hashCell(burstSafe, 51L) * 12f + burstSafe * 20f);
            if (localT >= 0 && localT <= 3f) {
                float alignedT = localT / 3.0f;
                float minT = layout.minX;
                float vx = GraphicsUtils.hashRange(burstSafe, 54L, layout.maxX - minT, minT);
                float startY = GraphicsUtils.hashRange(burstSafe, 55L, layout.maxY - 20f, 20f);
                float angle = (float) Math.toRadians(GraphicsUtils.hashRange(burstSafe, 53L, 14f, 18f));
                // x = 800 is the middle of the 1600-wide layout space. Stars starting left of it
                // travel left, the others travel right.
                float dirX = (vx < 800f ? -1f : 1f) * (float) Math.cos(angle);
                float dirY = (float) Math.sin(angle);
                float length = GraphicsUtils.hashRangeScaled(burstSafe, 56L, 0.4f, 0.8f, layout.sizeFactor);
                // Eases out from 0 to 1 and reaches 1 with zero slope at alignedT = 1.
                float easeOut = (2f - alignedT) * alignedT;
                float xAligned = f_2.D(dirX, length, easeOut, vx);
                float yAligned = f_2.D(dirY, length, easeOut, startY);
                float tailLength = a_2.C(alignedT, 0.4f, 1f, Math.min(1f, alignedT / 0.25f) * 170f);
                // Fades in over the first 12% and out over the last 35%. At alignedT 0.5 both
                // factors clamp to 1.
                float visibility = Math.min(1f, alignedT / 0.12f) * Math.min(1f, (1f - alignedT) / 0.35f);
                float headX = toCanvasX(xAligned / 1600f, width);
                float headY = toScreenX(yAligned / 1200f, height);
                float tailX = toCanvasX(a_2.a(dirX, tailLength, xAligned, 1600f), width);
                float tailY = toScreenX(a_2.a(dirY, tailLength, yAligned, 1200f), height);
                float axisX = headX - tailX;
                float axisY = headY - tailY;
                // A zero-length axis would make the gradient matrix singular, so that frame is
                // skipped.
                if (visibility > 0.01f && (axisX != 0f || axisY != 0f)) {
                    if (beamGradient == null) {
                        beamGradient = new LinearGradient(0, 0, 1, 0, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP);
                    }
                    // Map the unit gradient onto the tail-to-head segment
                    matrixValues[0] = axisX;
                    matrixValues[1] = -axisY;
                    matrixValues[2] = tailX;
                    matrixValues[3] = axisY;
                    matrixValues[4] = axisX;
                    matrixValues[5] = tailY;
                    matrixValues[6] = 0f;
                    matrixValues[7] = 0f;
                    matrixValues[8] = 1f;

                    em.setValues(matrixValues);
                    beamGradient.setLocalMatrix(em);
                    rayPaint.setShader(beamGradient);
                    rayPaint.setStrokeWidth(dpToPx(1.6f));
                    rayPaint.setAlpha((int) (visibility * 255));
                    canvas.drawLine(tailX, tailY, headX, headY, rayPaint);
                    rayPaint.setShader(null);
                    drawGlow2(canvas, headX, headY, dpToPx(2.25f), cloudGradients[0], visibility * 0.72f);
                }
            }
        }
        // The alpha is reset because fillPaint is shared with other draw passes.
        fillPaint.setAlpha(255);
    }

    public final void drawGlowOval(Canvas canvas, Paint paint, RadialGradient texture, float cx, float cy, float halfW,
            float halfH, float intensity) {
        // Nearly invisible or degenerate ovals are skipped.
        if (intensity <= 0.004f || halfW <= 0f || halfH <= 0f) return;
        Matrix glowMatrix = cacheMatrix;
        // Scale comes before translate. Translating first would scale the offset as well.
        glowMatrix.setScale(halfW, halfH);
        glowMatrix.postTranslate(cx, cy);
        texture.setLocalMatrix(glowMatrix);
        paint.setShader(texture);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(toAlpha(intensity));
        oval.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
        canvas.drawOval(oval, paint);
        // The shader is cleared so the shared paint does not leak the texture into later draws.
        paint.setShader(null);
    }

    // Glowing ring that expands over the tree bitmap after a flash
    public final void drawSweep(Canvas canvas, int width, int height, float now) {
        if (!canShowBitmap() || sourceBitmap2 == null) return;
        if (level < 3) return;
        float intensity = flashStrength;
        if (intensity <= 0f) return;
        float lifetime = 2.5f;
        float survive = now - flashTime;
        if (survive < 0 || survive > lifetime) return;
        float horizon = 0.8f * height;
        // The ring grows by half the height each second. It fades out when it reaches 0.8 of the
        // height, at 1.6 s, before the 2.5 s lifetime ends. With height 1000 at 1 s, scan is 500
        // and midAlpha is 0.375 times the intensity.
        float scan = survive * 0.5f * height;
        float midAlpha = Math.max(0f, 1f - scan / horizon) * intensity;
        if (midAlpha <= 0.005f) return;
        initBlurShaders();
        // Centers a square with side equal to the height. For 1080x1920, left is -420 and right is
        // 1500.
        float left = (width - height) * 0.5f;
        float scanWidth = 0.04f * height;
        // Clamping at 0 keeps the gradient stops ascending. sweepOuter is never below scanWidth,
        // so the divisions below stay finite.
        float sweepInner = Math.max(0f, scan - scanWidth);
        float sweepOuter = scan + scanWidth;
        // Alpha goes in the top byte of a fixed RGB. The clamp keeps it within 255.
        int argb = (int) (Math.min(1f, midAlpha) * 255f) << 24 | 0xDCFFD2;
        int clear = 0x00DCFFD2;
        float right = left + height;
        // The bitmap is composited with blendPaint only against the ring inside this layer, so
        // restoreToCount must always follow.
        int count = canvas.saveLayer(left, 0, right, height, null);
        // Ring-shaped band between the inner and outer radius
        RadialGradient grad = new RadialGradient(
                height * 0.5f + left,
                height * 0.55f,
                sweepOuter,
                new int[] {clear, clear, argb, clear},
                new float[] {
                        0f,
                        sweepInner / sweepOuter,
                        ((sweepInner + sweepOuter) * 0.5f) / sweepOuter,
                        1f
                },
                Shader.TileMode.CLAMP
        );
        fillPaint.setShader(grad);
        fillPaint.setAlpha(255);
        canvas.drawRect(left, 0, right, height, fillPaint);
        fillPaint.setShader(null);
        budBounds.set(left, 0, right, height);
        canvas.drawBitmap(sourceBitmap2, null, budBounds, blendPaint);
        canvas.restoreToCount(count);
    }

    // Cumulative table of bellCurve sampled in 0.05 steps up to 1.5, interpolated linearly
    public final float cumulativeArea(float tMax) {
        if (branchLengths == null) {
            // There are 30 steps of 0.05 up to 1.5, giving 31 entries. Entry 0 stays 0, so the
            // table starts at zero area.
            int steps = (int) Math.ceil(30.0);
            int size = steps + 1;
            branchLengths = new float[size];
            float acc = 0f;
            for (int i = 1; i < size; i++) {
                float ta = (i - 1) * 0.05f;
                float tb = Math.min(1.5f, i * 0.05f);
                // Each step samples bellCurve at the midpoint of its 0.05 interval.
                acc = f_2.a(tb, ta, bellCurve((ta + tb) * 0.5f), acc);
                branchLengths[i] = acc;
            }
        }
        // Non-positive input returns 0 before any lookup. The table is still built on the first
        // call either way.
        if (tMax <= 0f) return 0f;
        // Input is clamped to 1.5, which gives position 30. seg is capped at length - 2, so seg +
        // 1 never passes the last entry. For example, tMax 0.12 gives position 2.4 and
        // interpolates between entries 2 and 3.
        float position = Math.min(tMax, 1.5f) / 0.05f;
        int seg = Math.min(branchLengths.length - 2, (int) position);
        float segVal = branchLengths[seg];
        float segNext = branchLengths[seg + 1];
        return f_2.a(position, seg, segNext - segVal, segVal);
    }

    public final RadialGradient getGradient(int kind, int color) {
        // The kind goes in the upper 32 bits. The color is masked to an unsigned 32-bit value
        // first; otherwise a color with the top bit set, such as 0xFFFF0000, would sign-extend and
        // overwrite the kind bits. Then two kinds would share one cache entry.
        long key = ((long) kind << 32) | (color & 0xFFFFFFFFL);
        RadialGradient cached = (RadialGradient) cache.get(key);
        if (cached != null) return cached;
        // Stripping alpha leaves a zero-alpha copy of the same hue. Every gradient below ends on
        // it, so each glow fades to transparent without a color shift.
        int rgb = color & 0x00FFFFFF;
        RadialGradient shader;
        switch (kind) {
            case 1:
                // All gradients have radius 1 at the origin. Callers size and place them through a
                // local matrix, so one cached shader serves any size.
                shader = new RadialGradient(0f, 0f, 1f,
                        new int[]{0xFFFFFFFF, 0xF2000000 | rgb, rgb},
                        new float[]{0f, 0.30f, 1f}, Shader.TileMode.CLAMP);
                break;
            case 2:
                shader = new RadialGradient(0f, 0f, 1f,
                        new int[]{0xFF000000 | rgb, 0x73000000 | rgb, rgb},
                        new float[]{0f, 0.60f, 1f}, Shader.TileMode.CLAMP);
                break;
            default:
                shader = new RadialGradient(0f, 0f, 1f, rgb | 0xFF000000, rgb, Shader.TileMode.CLAMP);
                break;
        }
        cache.put(key, shader);
        return shader;
    }

}
