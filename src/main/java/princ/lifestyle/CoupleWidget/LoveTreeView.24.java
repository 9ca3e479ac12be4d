package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.media.session.f_2;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import java.util.ArrayList;
import java.util.Random;

import app.proto.GraphicsUtils;
import app.couple.ui.PetRenderer;
import app.couple.ui.TiltKeyframe;
import app.couple.ui.TreeGame;

public class LoveTreeView extends View {
    public static final float[] weights = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F,
            0.22F, 0.17F};
    public static final float[][] anchorPoints = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F},
            {845.0F, 14.0F}, {965.0F, 68.0F}, {778.0F, 108.0F}};
    public static final float[][][] PETAL_PATHS;
    public static final boolean[] SPARKLE_ENABLED;
    public static final int[] palette;
    public static final float[] SIZE_TABLE;
    public static final TiltKeyframe SPRITE_SHEET;
    public static final TiltKeyframe SPRITE_SHEET_SMALL;
    public static final TiltKeyframe SPRITE_SHEET_LARGE;
    public static final float[] HILL_HEIGHTS;
    public static final float[] HILL_SCALES;
    public static final float[] BIRD_SPEEDS;
    public static final float[] BIRD_FLAP_PHASES;
    public static final float[] BIRD_OFFSETS;
    public static final float[] BIRD_WIDTHS;
    public static final float[] BIRD_HEIGHTS;
    public Bitmap treeMaskBitmap;
    public Bitmap baseBitmap;
    public short[] sampleBuffer;
    public Bitmap layerBitmap;
    public Bitmap overlayBitmap;
    public RadialGradient radialGradient;
    public boolean[] stageFlags;
    public boolean[] stageMarks;
    public LinearGradient topGradient;
    public LinearGradient bottomGradient;
    // Alpha channel of treeMaskBitmap, cached for sampling
    public byte[] maskAlpha;
    public Bitmap maskAlphaSource;
    public int maskWidth;
    public int maskHeight;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint glowPaint3 = new Paint(1);
    public final Path path = new Path();
    public final RectF bounds2 = new RectF();
    public int level = 0;
    public int season = 0;
    public int frameCount = 0;
    public boolean paused = false;
    public long startTime = System.currentTimeMillis();
    public final PetRenderer animator = new PetRenderer(this);
    public boolean paused2 = false;
    public boolean animating2 = false;
    public long holdStart = 0L;
    public float touchX = -1.0F;
    public float touchY = -1.0F;
    public int activeIndex2 = -1;
    public final ArrayList items = new ArrayList<>();
    public int stage = 0;
    /**
     * Flag 3 adds FILTER_BITMAP_FLAG to anti-aliasing, so the mesh textures are filtered when
     * stretched.
     */
    public final Paint bitmapPaint = new Paint(3);
    public float offsetX2 = 0.0F;
    public float offsetY2 = 0.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public final LinearGradient[] gradients = new LinearGradient[3];
    public int cachedTopColor = 0;
    public int hoverIndex = -1;
    public int backgroundColor = -5160632;
    public final Paint auxPaint;
    public final Matrix matrix;
    public final ArrayList pendingItems;
    public float animProgress;
    public int tickCount;
    public float growth;
    public final ArrayList effects;
    public final Random random;
    public float phase;
    public final Paint maskPaint;
    public float fadeAmount;
    public final Bitmap[] surfaceBitmaps;
    public final int[] surfacePixels;
    public final int[] colorBuffer;
    public final float[] vertexBuffer;
    public final Bitmap[] drapeBitmaps;
    public final int[] drapePixels;
    public final long[] surfaceFrames;
    public final long[] drapeFrames;
    public final float[] surfaceAlphas;
    public final float[] drapeAlphas;
    public final float[] drapeExposures;
    public final TiltKeyframe[] surfaceStyles;
    public final TiltKeyframe[] drapeStyles;
    public final float[] meshVerts;
    public final int primaryColor;
    public final int secondaryColor;
    public final int accentColor;
    public final int highlightColor;
    public final int shadowColor;
    public final int outlineColor;
    public final int fillColor;
    public final int lineColor;

    /**
     * Draws one layer of per-stage effects. Stage rectangles are mapped from world units into the
     * view through offsetX2/offsetY2 and scaleX/scaleY. Seasons with a style (themes 7, 10 and 11)
     * draw textured surfaces and drapes on layer 0, and the surface line, glow, front blossoms and
     * rising particles on other layers. Other seasons draw bodies, strands, waves, ripples and
     * back blossoms on layer 0, and front blossoms otherwise. The shared paints and path are
     * changed along the way.
     */
    public final void drawStageEffects(Canvas canvas, int width, int height, float time, float scale, int layer) {
        float[] stages = getStageScales();
        int theme = TreeGame.seasonOrdinal(season);
        TiltKeyframe style;
        if (theme == 7) {
            style = LoveTreeView.SPRITE_SHEET_LARGE;
        } else if (theme == 10) {
            style = SPRITE_SHEET;
        } else if (theme == 11) {
            style = SPRITE_SHEET_SMALL;
        } else {
            style = null;
        }
        // Stages are read in groups of five. The loop stops when a group's shift slot would run
        // past the array end, so a trailing partial group is ignored. Example: 12 values draw
        // stages 0 and 1 and stop at index 2, whose shift slot is 14.
        int index = 0;
        Paint fill;
        while (true) {
            // Each stage takes five values: left, right, top, bottom, horizontal shift
            int base = index * 5;
            int shiftSlot = base + 4;
            int length = stages.length;
            fill = this.fillPaint;
            if (shiftSlot >= length) {
                break;
            }
            float leftRaw = stages[base];
            float offsetX = this.offsetX2;
            float spanX = this.scaleX;
            float viewW = width;
            // World-to-view mapping: (raw - offset) / span × view size. Example: offsetX2 0.2,
            // scaleX 0.5, width 1000 and raw 0.45 give 0.25 / 0.5 × 1000 = 500.
            float left = (leftRaw - offsetX) / spanX * viewW;
            float right = (stages[base + 1] - offsetX) / spanX * viewW;
            float topRaw = stages[base + 2];
            float offsetY = this.offsetY2;
            float spanY = this.scaleY;
            float viewH = height;
            float top = (topRaw - offsetY) / spanY * viewH;
            base += 3;
            float bottom = (stages[base] - offsetY) / spanY * viewH;
            // The shift is a distance, not a position, so it is scaled but not offset.
            float shift = stages[shiftSlot] / spanX * viewW;
            float shiftedLeft = left + shift;
            float shiftedRight = right + shift;
            float stageW = right - left;
            float stageH = bottom - top;
            // A stage is skipped when both its plain and shifted extents lie wholly left or right
            // of the view, or when its rectangle is empty or inverted. There is no vertical
            // culling.
            if (!(Math.max(right, shiftedRight) < 0.0F) && !(Math.min(left, shiftedLeft) > viewW)
                    && !(stageW <= 0.0F) && !(stageH <= 0.0F)) {
                // Seeds are spaced 100 apart per stage. Strands, ripples (+120) and particles
                // (+300) add their own offsets and hash salts.
                int seedBase = index * 100;
                float shiftedMid = (shiftedRight + shiftedLeft) * 0.5F;
                fill.setStyle(Paint.Style.FILL);
                fill.setColor(-1);
                Paint stroke = this.strokePaint;
                Path shape = path;
                if (style != null) {
                    float[] riseTargets = style.riseTargetY;
                    float[] surfaceY = getStageSurfaceY(index);
                    if (surfaceY != null) {
                        float[][] ranges = style.surfaceXRange;
                        float[] range;
                        if (index < ranges.length) {
                            range = ranges[index];
                        } else {
                            range = null;
                        }
                        float rangeLeft;
                        if (range != null) {
                            rangeLeft = (range[0] - this.offsetX2) / this.scaleX * viewW;
                        } else {
                            rangeLeft = left;
                        }
                        float rangeRight;
                        if (range != null) {
                            rangeRight = (range[1] - this.offsetX2) / this.scaleX * viewW;
                        } else {
                            rangeRight = right;
                        }
                        float surfaceLeftRaw = surfaceY[0];
                        float surfaceOffsetY = this.offsetY2;
                        float surfaceSpanY = this.scaleY;
                        float surfaceLeftY = (surfaceLeftRaw - surfaceOffsetY) / surfaceSpanY * viewH;
                        float surfaceRightY = (surfaceY[1] - surfaceOffsetY) / surfaceSpanY * viewH;
                        // A collapsed or inverted surface range gives a flat surface instead of
                        // dividing by zero.
                        float slope;
                        if (rangeRight > rangeLeft) {
                            slope = (surfaceRightY - surfaceLeftY) / (rangeRight - rangeLeft);
                        } else {
                            slope = 0.0F;
                        }
                        float surfaceAtLeft = f_2.a(left, rangeLeft, slope, surfaceLeftY);
                        // surfaceTop is the higher end of the surface line across the stage,
                        // meaning the smaller y.
                        float surfaceTop = Math.min(surfaceAtLeft, (right - rangeLeft) * slope + surfaceLeftY);
                        float depth = bottom - surfaceTop;
                        // A stage whose surface lies at or below its bottom draws no styled
                        // effects at all.
                        if (!(stageW <= 0.0F) && !(depth <= 0.0F)) {
                            float centerX = (left + right) * 0.5F;
                            float intensity = style.intensity;
                            // Intensity is normalised so that 0.6 gives a factor of 1.
                            float intensityScale = intensity / 0.6F;
                            if (layer == 0) {
                                int save = canvas.save();
                                shape.reset();
                                // The clip reaches one stage width past each side and one depth
                                // below the bottom, so only the sloped top edge actually cuts the
                                // mesh and its flare.
                                float clipLeft = left - stageW;
                                shape.moveTo(clipLeft, f_2.a(clipLeft, rangeLeft, slope, surfaceLeftY));
                                float clipRight = right + stageW;
                                shape.lineTo(clipRight, f_2.a(clipRight, rangeLeft, slope, surfaceLeftY));
                                float clipBottom = bottom + depth;
                                shape.lineTo(clipRight, clipBottom);
                                shape.lineTo(clipLeft, clipBottom);
                                shape.close();
                                canvas.clipPath(shape);
                                float strength = intensity * 1.0F;
                                Paint meshPaint = bitmapPaint;
                                float[] verts = this.meshVerts;
                                // The texture and drape caches are indexed by stage, so only
                                // stages 0 to 3 get textured surfaces and drapes.
                                if (index < 4) {
                                    Bitmap[] bitmaps = surfaceBitmaps;
                                    boolean fresh = bitmaps[index] == null;
                                    if (fresh) {
                                        // The tile is 72 × 32 so that setPixels below can use a
                                        // stride of 72 and one texture row lines up with each mesh
                                        // row.
                                        bitmaps[index] = Bitmap.createBitmap(72, 32, Bitmap.Config.ARGB_8888);
                                    }
                                    float alpha = Math.min(1.0F, strength * 1.25F);
                                    float fps = getSpeed();
                                    // Time is quantised to getSpeed() steps per second. The
                                    // texture is regenerated at most once per step, and it
                                    // receives frame / fps, so its content snaps to the step
                                    // rather than to the exact time.
                                    long frame = (long) Math.floor(time * fps);
                                    TiltKeyframe[] styles = this.surfaceStyles;
                                    float[] alphas = this.surfaceAlphas;
                                    long[] frames = this.surfaceFrames;
                                    // Regenerate the texture only when frame, alpha or style changed
                                    if (fresh || frame != frames[index] || alpha != alphas[index]
                                            || style != styles[index]) {
                                        // The cache keys are stored before regenerating, so the
                                        // next call with the same frame, alpha and style reuses
                                        // the bitmap.
                                        frames[index] = frame;
                                        alphas[index] = alpha;
                                        styles[index] = style;
                                        int[] pixels = this.surfacePixels;
                                        computeTileColors(style, index, 32, HILL_HEIGHTS, HILL_SCALES, BIRD_SPEEDS,
                                                null, 1.0F, frame / fps, alpha, pixels);
                                        bitmaps[index].setPixels(this.surfacePixels, 0, 72, 0, 0, 72, 32);
                                    }
                                    for (int row = 0; row <= 32; row++) {
                                        float t = row / 32.0F;
                                        // Squaring t packs rows near the surface. Example: depth
                                        // 100 at row 16 (t = 0.5) sits 25 px below surfaceTop.
                                        // Rows are rounded to whole pixels.
                                        float rowY = Math.round(depth * t * t + surfaceTop);
                                        // The mesh widens toward the bottom, by up to 4% of the
                                        // stage width on each side at the last row.
                                        float flare = 0.04F * stageW * t;
                                        int vertex = row * 4;
                                        verts[vertex] = left - flare;
                                        verts[vertex + 1] = rowY;
                                        verts[vertex + 2] = left + stageW + flare;
                                        verts[vertex + 3] = rowY;
                                    }
                                    // A 1 × 32 mesh has (1+1) × (32+1) = 66 vertices, which is 132
                                    // floats. meshVerts must hold at least that many, since the
                                    // loop above fills indices 0..131.
                                    canvas.drawBitmapMesh(bitmaps[index], 1, 32, this.meshVerts, 0, null, 0,
                                            meshPaint);
                                }
                                // The clip is restored before the blossoms so they can extend
                                // above the surface line.
                                canvas.restoreToCount(save);
                                float backStrength = style.backOverlayStrength;
                                float drapeWidth;
                                if (!(backStrength > 0.0F) && !(style.backOverlaySpread > 0.0F)) {
                                    drapeWidth = stageW;
                                } else {
                                    drawBlossoms(canvas, index, left, centerX, stageW, depth, bottom, time, scale, 0,
                                            backStrength, style.backOverlaySpread, style.frontOverlayStrength,
                                            style.frontOverlaySpread, style.frontOverlayDensity);
                                    drapeWidth = stageW;
                                }
                                if (index < 4) {
                                    float[][] drapes = style.drapeParams;
                                    if (index < drapes.length && !(stageW <= 0.0F)) {
                                        float[] drape = drapes[index];
                                        // A drape is drawn only with positive sag (drape[0]) and
                                        // positive exposure (drape[3]).
                                        if (!(drape[0] <= 0.0F) && !(drape[3] <= 0.0F)) {
                                            Bitmap[] drapeBitmaps = this.drapeBitmaps;
                                            boolean fresh = drapeBitmaps[index] == null;
                                            if (fresh) {
                                                drapeBitmaps[index] = Bitmap.createBitmap(72, 16,
                                                        Bitmap.Config.ARGB_8888);
                                            }
                                            // Drape sag and inset are divided by 1200 and 1600
                                            // before the usual span-to-view scaling. Example:
                                            // drape[0] 120, scaleY 1 and height 600 give a 60 px
                                            // sag.
                                            float sag = drape[0] / 1200.0F / this.scaleY * viewH;
                                            float inset = drape[1] / 1600.0F / this.scaleX * viewW;
                                            float curve = drape[2];
                                            float exposure = drape[3];
                                            float alpha = Math.min(1.0F, strength * 1.25F);
                                            float fps = getSpeed();
                                            long frame = (long) Math.floor(time * fps);
                                            TiltKeyframe[] styles = this.drapeStyles;
                                            float[] exposures = this.drapeExposures;
                                            float[] alphas = this.drapeAlphas;
                                            long[] frames = this.drapeFrames;
                                            // The drape texture also depends on exposure, so
                                            // exposure is part of its cache key, unlike the
                                            // surface texture.
                                            if (fresh || frame != frames[index] || alpha != alphas[index]
                                                    || exposure != exposures[index] || style != styles[index]) {
                                                frames[index] = frame;
                                                alphas[index] = alpha;
                                                exposures[index] = exposure;
                                                styles[index] = style;
                                                int[] pixels = this.drapePixels;
                                                computeTileColors(style, index, 16, BIRD_FLAP_PHASES, BIRD_OFFSETS,
                                                        BIRD_WIDTHS, BIRD_HEIGHTS, exposure, frame / fps, alpha,
                                                        pixels);
                                                drapeBitmaps[index].setPixels(this.drapePixels, 0, 72, 0, 0, 72, 16);
                                            }
                                            float drapeRight = left + drapeWidth;
                                            float surfaceAtRight = f_2.a(drapeRight, rangeLeft, slope, surfaceLeftY);
                                            for (int row = 0; row <= 16; row++) {
                                                float t = row / 16.0F;
                                                float inverse = 1.0F - t;
                                                float inverseSq = inverse * inverse;
                                                // The inset shrinks quadratically from full at the
                                                // top row to zero at the bottom. At t = 0.5 it is a
                                                // quarter of the inset.
                                                float dx = inverseSq * inset;
                                                float dy = com.google.android.recaptcha.internal.a_2.c(
                                                        inverse * 2.0F * t, sag, curve, -inverseSq * sag);
                                                int vertex = row * 4;
                                                verts[vertex] = left + dx;
                                                verts[vertex + 1] = surfaceAtLeft + dy;
                                                verts[vertex + 2] = dx + drapeRight;
                                                verts[vertex + 3] = dy + surfaceAtRight;
                                            }
                                            // A 1 × 16 mesh needs 2 × 17 vertices (68 floats). It
                                            // reuses the first part of meshVerts, which the
                                            // surface mesh had already filled for this stage.
                                            canvas.drawBitmapMesh(drapeBitmaps[index], 1, 16, this.meshVerts, 0,
                                                    null, 0, meshPaint);
                                        }
                                    }
                                }
                            } else {
                                // A stage without its own line style falls back to entry 0, so
                                // surfaceLineStyles must not be empty.
                                float[][] lineStyles = style.surfaceLineStyles;
                                float[] lineStyle;
                                if (index < lineStyles.length) {
                                    lineStyle = lineStyles[index];
                                } else {
                                    lineStyle = lineStyles[0];
                                }
                                stroke.setShader(null);
                                stroke.setColor(-1);
                                stroke.setAlpha((int) (Math.min(1.0F, lineStyle[0] * 1.0F) * 255.0F));
                                stroke.setStrokeWidth(lineStyle[1] * scale);
                                shape.reset();
                                // Nine points trace the surface line across the style's range,
                                // each offset by a time-varying sine.
                                for (int step = 0; step <= 8; step++) {
                                    float t = step / 8.0F;
                                    float lineX = f_2.a(rangeRight, rangeLeft, t, rangeLeft);
                                    float baseY = f_2.a(surfaceRightY, surfaceLeftY, t, surfaceLeftY);
                                    float lineY = f_2.D((float) Math.sin(time * 1.6 + t * 7.0F + index), 0.35F,
                                            scale, 0.8F * scale + baseY);
                                    if (step == 0) {
                                        shape.moveTo(lineX, lineY);
                                    } else {
                                        shape.lineTo(lineX, lineY);
                                    }
                                }
                                canvas.drawPath(shape, stroke);
                                // The stroke alpha is restored because strokePaint is shared with
                                // other passes.
                                stroke.setAlpha(255);
                                float glow = style.glowStrength;
                                double timeD = time;
                                // The glow pulses by ±25% around glowStrength × intensityScale,
                                // with a phase offset per stage.
                                drawGlow(centerX, depth * 0.5F + surfaceTop, stageW * 1.1F, depth * 0.62F,
                                        ((float) Math.sin(index * 1.7 + 0.9 * timeD) * 0.25F + 1.0F) * glow
                                                * intensityScale * 1.0F,
                                        0, 13491455, canvas);
                                float frontStrength = style.frontOverlayStrength;
                                if (frontStrength > 0.0F || style.frontOverlaySpread > 0.0F
                                        || style.frontOverlayDensity > 0.0F) {
                                    drawBlossoms(canvas, index, left, centerX, stageW, depth, bottom, time, scale, 1,
                                            style.backOverlayStrength, style.backOverlaySpread, frontStrength,
                                            style.frontOverlaySpread, style.frontOverlayDensity);
                                }
                                float particleSize = style.particleSize;
                                float density = style.particleDensity;
                                // Particles need a rise target for this stage and a positive
                                // density.
                                if (index < riseTargets.length && !(density <= 0.0F)) {
                                    // The count is stageW / (2.2 × scale), clamped to 10..40, then
                                    // multiplied by density. Example: stageW 220 and scale 2 give
                                    // 50, clamped to 40, and density 0.5 gives 20.
                                    int count = Math.round(
                                            Math.max(10, Math.min(40, Math.round(stageW / (scale * 2.2F))))
                                                    * density);
                                    float speed = style.riseSpeed * 0.9F * style.riseSpeedScale;
                                    float targetRaw = riseTargets[index] - this.offsetY2;
                                    float targetSpanY = this.scaleY;
                                    float targetY = targetRaw / targetSpanY * viewH;
                                    float startY = style.riseStartOffsetY / 1200.0F / targetSpanY * viewH
                                            + surfaceTop;
                                    float originX = style.riseOffsetX / 1600.0F / this.scaleX * viewW
                                            + (stageW * 0.5F + left);
                                    float fade = style.fadeFraction;
                                    // riseEnd is the fraction of a cycle spent rising; the rest is
                                    // spent settled at the target. The 0.05 floor keeps progress /
                                    // riseEnd finite when fade is 1 or more. Example: fade 0.3
                                    // gives riseEnd 0.7.
                                    float riseEnd = Math.max(0.05F, 1.0F - fade);
                                    for (int particle = 0; particle < count; particle++) {
                                        long seed = seedBase + 300 + particle;
                                        // Each particle runs at its own rate, (0.5h + 0.6) ×
                                        // speed, where h is its hash. The fractional part of the
                                        // cycle is the particle's progress through one rise.
                                        float rate = (hashCell(seed, 61L) * 0.5F + 0.6F) * speed * time;
                                        float cycle = hashCell(seed, 62L) + rate;
                                        long cycleIndex = (long) Math.floor(cycle);
                                        float progress = cycle - cycleIndex;
                                        // Mixing the cycle number into the seed gives every new
                                        // rise cycle its own spread, star choice, size and trail,
                                        // while rate and phase stay fixed per particle.
                                        long cycleSeed = cycleIndex * 131L + seed;
                                        float rise = Math.min(1.0F, progress / riseEnd);
                                        // Once settled, the sideways wobble drops to 30% and
                                        // brightness flickers with a fast sine around 1.
                                        boolean settled = progress > riseEnd;
                                        float riseSq = rise * rise;
                                        float spread = (hashCell(cycleSeed, 64L) - 0.5F) * stageW;
                                        float spreadStart = style.spreadStart;
                                        // The horizontal spread is interpolated from spreadStart
                                        // to spreadEnd along the same eased rise.
                                        float px = ((style.spreadEnd - spreadStart) * riseSq + spreadStart) * spread
                                                + originX + (float) Math.sin(particle * 2.1 + 1.3 * timeD) * 0.6F
                                                        * scale * (settled ? 0.3F : 1.0F);
                                        float travel = targetY - startY;
                                        // The particle eases in quadratically from startY to
                                        // targetY. At half the rise it has covered a quarter of
                                        // the travel.
                                        float py = travel * riseSq + startY;
                                        float sizeScale = f_2.a(style.endSizeScale, 1.0F, riseSq, 1.0F);
                                        boolean star = hashCell(cycleSeed, 63L) < 0.1F;
                                        float fadeIn = Math.min(1.0F, progress / 0.12F);
                                        // The particle fades in over the first 12% of its cycle
                                        // and out over the last max(0.15, fade). Both factors are
                                        // capped at 1.
                                        float envelope = Math.min(1.0F, (1.0F - progress) / Math.max(0.15F, fade))
                                                * fadeIn;
                                        float brightness = f_2.B((float) Math.pow(Math.max(0.0,
                                                Math.sin(GraphicsUtils.hashScaled(cycleSeed, 66L, 4.0F, 4.0F, time)
                                                        * style.twinkleRate + particle)), 2.0), 0.5F, 0.5F, envelope)
                                                * (settled ? (float) Math.sin((progress - riseEnd) * 40.0F) * 0.4F
                                                        + 1.0F : 1.0F)
                                                * intensity / 0.6F;
                                        // Particles are visible only where the tree mask has
                                        // alpha. With no mask, coverage is 0 and every particle is
                                        // skipped by the 0.01 threshold.
                                        float maskU = toMaskU(px, width);
                                        float maskV = toMaskV(py, height);
                                        Bitmap mask = treeMaskBitmap;
                                        float coverage;
                                        if (mask == null) {
                                            coverage = 0.0F;
                                        } else {
                                            // The alpha cache is rebuilt only when a different
                                            // Bitmap instance is assigned or the cache is empty.
                                            // The check compares references, so pixels changed
                                            // inside the same bitmap keep the old alpha values. A
                                            // rebuild allocates an int array and a byte array of
                                            // width × height.
                                            if (maskAlphaSource != mask || this.maskAlpha == null) {
                                                int maskW = mask.getWidth();
                                                int maskH = treeMaskBitmap.getHeight();
                                                int total = maskW * maskH;
                                                int[] argb = new int[total];
                                                treeMaskBitmap.getPixels(argb, 0, maskW, 0, 0, maskW, maskH);
                                                byte[] extracted = new byte[total];
                                                for (int k = 0; k < total; k++) {
                                                    // In ARGB_8888 pixels the alpha is the top byte. The
                                                    // unsigned shift keeps 0..255 without sign
                                                    // extension.
                                                    extracted[k] = (byte) (argb[k] >>> 24);
                                                }
                                                this.maskAlpha = extracted;
                                                this.maskWidth = maskW;
                                                this.maskHeight = maskH;
                                                maskAlphaSource = treeMaskBitmap;
                                            }
                                            // Bilinear sample of the mask alpha
                                            int maskW = this.maskWidth;
                                            int maskH = this.maskHeight;
                                            int maxX = maskW - 1;
                                            // The -0.5 centres the sample on texel centres, and
                                            // the clamp keeps it inside the mask. For example,
                                            // maskU 0.5 on a 100-wide mask gives 49.5, which
                                            // blends columns 49 and 50 equally.
                                            float sampleX = Math.max(0.0F, Math.min(maxX, maskU * maskW - 0.5F));
                                            int maxY = maskH - 1;
                                            float sampleY = Math.max(0.0F, Math.min(maxY, maskV * maskH - 0.5F));
                                            int x0 = (int) sampleX;
                                            int y0 = (int) sampleY;
                                            // At the last row or column x1 or y1 equals x0 or y0,
                                            // so the lookups never leave the array.
                                            int x1 = Math.min(maxX, x0 + 1);
                                            int y1 = Math.min(maxY, y0 + 1);
                                            float fracX = sampleX - x0;
                                            float fracY = sampleY - y0;
                                            byte[] alphaBytes = this.maskAlpha;
                                            int row0 = y0 * maskW;
                                            // Bytes are signed in Java, so every mask sample is
                                            // masked with 0xff before scaling to 0..1. topLeft
                                            // stays a raw byte here and is masked where it is used
                                            // below.
                                            byte topLeft = alphaBytes[row0 + x0];
                                            float topRight = (alphaBytes[row0 + x1] & 0xff) / 255.0F;
                                            int row1 = y1 * maskW;
                                            float bottomLeft = (alphaBytes[row1 + x0] & 0xff) / 255.0F;
                                            float bottomRight = (alphaBytes[row1 + x1] & 0xff) / 255.0F;
                                            float invFracX = 1.0F - fracX;
                                            coverage = (bottomRight * fracX + bottomLeft * invFracX) * fracY
                                                    + (1.0F - fracY)
                                                            * (topRight * fracX + (topLeft & 0xff) / 255.0F * invFracX);
                                        }
                                        float glowAlpha = coverage * brightness * 1.0F;
                                        // Particles whose combined alpha is 0.01 or less are not
                                        // drawn.
                                        if (!(glowAlpha <= 0.01F)) {
                                            if (star) {
                                                float starSize = sizeScale
                                                        * ((hashCell(cycleSeed, 67L) * 1.2F + 1.3F) * scale
                                                                * particleSize);
                                                float starAlpha = glowAlpha * 1.1F;
                                                float haloSize = starSize * 4.0F;
                                                drawGlow(px, py, haloSize, haloSize, starAlpha * 0.45F, 3, 16766604,
                                                        canvas);
                                                float trail;
                                                if (settled) {
                                                    trail = 0.0F;
                                                } else {
                                                    // The trail is zero while settled and otherwise
                                                    // scales with travel and rise. It is drawn only when
                                                    // the result is positive.
                                                    trail = (hashCell(cycleSeed, 68L) * 0.1F + 0.08F) * travel * rise
                                                            * style.trailLength;
                                                }
                                                if (trail > 0.0F) {
                                                    float trailTop = py - trail;
                                                    // 16766604 is below 2^24, so its alpha byte is zero.
                                                    // The trail starts fully transparent at trailTop and
                                                    // reaches 0.8 × starAlpha at the particle.
                                                    LinearGradient gradient = new LinearGradient(px, trailTop, px,
                                                            py, 16766604,
                                                            (int) (Math.min(1.0F, starAlpha * 0.8F) * 255.0F) << 24
                                                                    | 0xffd68c,
                                                            Shader.TileMode.CLAMP);
                                                    fill.setShader(gradient);
                                                    fill.setAlpha(255);
                                                    float trailHalfW = 0.28F * starSize;
                                                    canvas.drawRect(px - trailHalfW, trailTop, px + trailHalfW, py,
                                                            fill);
                                                    // The shader is cleared so the star body and later
                                                    // fills use plain colours.
                                                    fill.setShader(null);
                                                }
                                                fill.setColor(-2856);
                                                fill.setAlpha((int) (Math.min(1.0F, starAlpha) * 255.0F));
                                                shape.reset();
                                                float arm = starSize * 2.2F;
                                                float armLeft = px - arm;
                                                // Four quadratic arcs pulled toward the centre form
                                                // a four-pointed star with arms of length 2.2 ×
                                                // starSize.
                                                shape.moveTo(armLeft, py);
                                                shape.quadTo(px, py, px, py - arm);
                                                shape.quadTo(px, py, px + arm, py);
                                                shape.quadTo(px, py, px, arm + py);
                                                shape.quadTo(px, py, armLeft, py);
                                                shape.close();
                                                canvas.drawPath(shape, fill);
                                                canvas.drawCircle(px, py, starSize * 0.45F, fill);
                                            } else {
                                                float dotSize = (hashCell(cycleSeed, 67L) * 0.6F + 0.45F) * scale
                                                        * particleSize * sizeScale;
                                                float haloSize = dotSize * 3.0F;
                                                drawGlow(px, py, haloSize, haloSize, glowAlpha * 0.35F, 3, 16766604,
                                                        canvas);
                                                fill.setColor(-6480);
                                                fill.setAlpha((int) (Math.min(1.0F, glowAlpha * 0.95F) * 255.0F));
                                                canvas.drawCircle(px, py, dotSize, fill);
                                            }
                                        }
                                    }
                                    // fillPaint is shared, so its alpha is reset after the
                                    // particle loop.
                                    fill.setAlpha(255);
                                }
                            }
                        }
                    }
                } else if (layer == 0) {
                    float[] surfaceY;
                    // Only tilted stages follow a sloped surface. Untilted stages use their
                    // rectangle top.
                    if (getStageTilt(index) != 0.0F) {
                        surfaceY = getStageSurfaceY(index);
                    } else {
                        surfaceY = null;
                    }
                    if (surfaceY != null) {
                        float surfaceLeftRaw = surfaceY[0];
                        float surfaceOffsetY = this.offsetY2;
                        float surfaceSpanY = this.scaleY;
                        float surfaceLeftY = (surfaceLeftRaw - surfaceOffsetY) / surfaceSpanY * viewH;
                        float surfaceRightY = (surfaceY[1] - surfaceOffsetY) / surfaceSpanY * viewH;
                        float surfaceTop = Math.min(surfaceLeftY, surfaceRightY);
                        int save = canvas.save();
                        shape.reset();
                        float clipLeft = left - stageW;
                        float rise = (surfaceRightY - surfaceLeftY) / stageW * stageW;
                        shape.moveTo(clipLeft, surfaceLeftY - rise);
                        float clipRight = right + stageW;
                        shape.lineTo(clipRight, surfaceRightY + rise);
                        float clipBottom = bottom + stageH;
                        shape.lineTo(clipRight, clipBottom);
                        shape.lineTo(clipLeft, clipBottom);
                        shape.close();
                        canvas.clipPath(shape);
                        // The body is clipped to the region below the surface line and starts at
                        // the higher end of that line.
                        drawStageBody(canvas, index, left, surfaceTop, stageW, bottom - surfaceTop, shift, time, 0.6F);
                        canvas.restoreToCount(save);
                    } else {
                        drawStageBody(canvas, index, left, top, stageW, stageH, shift, time, 0.6F);
                    }
                    float[] extraSpan;
                    if (getStageTilt(index) != 0.0F) {
                        float[][][] spans = LoveTreeView.PETAL_PATHS;
                        // The season is clamped into the table range, so out-of-range seasons use
                        // the first or last entry.
                        float[][] themeSpans = spans[Math.max(0, Math.min(spans.length - 1, season))];
                        extraSpan = index < themeSpans.length ? themeSpans[index] : null;
                    } else {
                        extraSpan = null;
                    }
                    if (extraSpan != null) {
                        // The extra span is drawn as body index + 2, and only while that stays
                        // below 4, so only stages 0 and 1 get one.
                        int extraIndex = index + 2;
                        if (extraIndex < 4) {
                            float spanLeftRaw = extraSpan[0];
                            float spanOffsetX = this.offsetX2;
                            float spanScaleX = this.scaleX;
                            float spanLeft = (spanLeftRaw - spanOffsetX) / spanScaleX * viewW;
                            float spanRight = (extraSpan[1] - spanOffsetX) / spanScaleX * viewW;
                            float spanTop;
                            if (surfaceY != null) {
                                float surfaceLeftRaw = surfaceY[0];
                                float surfaceOffsetY = this.offsetY2;
                                float surfaceSpanY = this.scaleY;
                                spanTop = Math.min((surfaceLeftRaw - surfaceOffsetY) / surfaceSpanY * viewH,
                                        (surfaceY[1] - surfaceOffsetY) / surfaceSpanY * viewH);
                            } else {
                                spanTop = top;
                            }
                            drawStageBody(canvas, extraIndex, spanLeft, spanTop, spanRight - spanLeft,
                                    bottom - spanTop, shift, time, 0.6F);
                        }
                    }
                    boolean[] sparkle = LoveTreeView.SPARKLE_ENABLED;
                    int strandCount;
                    if (sparkle[Math.max(0, Math.min(sparkle.length - 1, season))]) {
                        // Strands appear only in seasons with sparkle enabled. The count is stageW
                        // / (11 × scale), clamped to 2..14.
                        strandCount = Math.max(2, Math.min(14, Math.round(stageW / (11.0F * scale))));
                    } else {
                        strandCount = 0;
                    }
                    float tiltSign = -1.0F;
                    // With an extra span, the strand with the highest hash is left out
                    int skipped;
                    if (extraSpan != null) {
                        float best = -1.0F;
                        skipped = -1;
                        for (int strand = 0; strand < strandCount; strand++) {
                            float value = hashCell(seedBase + strand, 45L);
                            if (value > best) {
                                best = value;
                                skipped = strand;
                            }
                        }
                    } else {
                        skipped = -1;
                    }
                    for (int strand = 0; strand < strandCount; strand++) {
                        if (strand != skipped) {
                            long seed = seedBase + strand;
                            float strandBase = GraphicsUtils.hashSpan(seed, 41L, stageW, left);
                            float strandX = f_2.D((float) Math.sin(time * 1.7 + strand), 0.6F, scale, strandBase);
                            // Each strand's head cycles through 0..1 at 0.79 per second from a
                            // hashed phase. The tail trails it by 0.16 plus up to 0.16 more,
                            // scaled by a hash, and never drops below 0.
                            float head = fract(hashCell(seed, 43L) + 0.79F * time);
                            float tail = Math.max(0.0F, head - (hashCell(seed, 44L) * 0.16F + 0.16F));
                            if (!(a_2.C(tail, tail, head * head, stageH) < 1.0F)) {
                                float halfWidth = GraphicsUtils.hashScaled(seed, 45L, 1.4F, 1.0F, scale);
                                if (getStageTilt(index) != 0.0F) {
                                    halfWidth *= Math.min(1.0F, stageW / (30.0F * scale));
                                }
                                float fadeIn = Math.min(1.0F, head / 0.15F);
                                // Strand alpha ramps in over the first 0.15 of head travel and out
                                // over the last 0.1, peaking at 0.55 × 0.6.
                                fill.setAlpha((int) (Math.min(1.0F,
                                        Math.min(1.0F, (1.0F - head) / 0.1F) * fadeIn * 0.55F * 0.6F) * 255.0F));
                                shape.reset();
                                // The outline runs down one side and back up the other. sin(πt)
                                // makes the strand zero-width at both ends.
                                for (int k = 0; k <= 8; k++) {
                                    float t = k / 8.0F;
                                    float along = f_2.a(head, tail, t, tail);
                                    float strandPointX = (float) Math.sin(t * 3.141592653589793) * halfWidth
                                            + (shift * along + strandX);
                                    float strandPointY = f_2.D(stageH, along, along, top);
                                    if (k == 0) {
                                        shape.moveTo(strandPointX, strandPointY);
                                    } else {
                                        shape.lineTo(strandPointX, strandPointY);
                                    }
                                }
                                for (int k = 8; k >= 0; k--) {
                                    float t = k / 8.0F;
                                    float along = f_2.a(head, tail, t, tail);
                                    shape.lineTo(shift * along + strandX - (float) Math.sin(t * 3.141592653589793)
                                            * halfWidth, f_2.D(stageH, along, along, top));
                                }
                                shape.close();
                                canvas.drawPath(shape, fill);
                            }
                        }
                    }
                    float lift = stageH * 0.3F;
                    float tilt = getStageTilt(index);
                    // Zero and positive tilts both use a sign of +1.
                    if (!(tilt < 0.0F)) {
                        tiltSign = 1.0F;
                    }
                    float tiltCos = (float) Math.cos(Math.toRadians(Math.abs(tilt)));
                    float tiltSin = (float) Math.sin(Math.toRadians(Math.abs(tilt)));
                    float reach = 1.6F * stageW;
                    float[] tiltSurface = getStageSurfaceY(index);
                    float tiltLeftY;
                    if (tiltSurface == null) {
                        tiltLeftY = top;
                    } else {
                        tiltLeftY = (tiltSurface[0] - this.offsetY2) / this.scaleY * viewH;
                    }
                    float tiltRightY;
                    if (tiltSurface == null) {
                        tiltRightY = top;
                    } else {
                        tiltRightY = (tiltSurface[1] - this.offsetY2) / this.scaleY * viewH;
                    }
                    stroke.setShader(null);
                    stroke.setColor(-1);
                    // Five wave lines are drawn. Deeper lines sit higher, are thinner (2.4 down to
                    // 1.0 × scale) and fainter (0.51 × (1 - d)^1.6).
                    for (int wave = 0; wave < 5; wave++) {
                        float depthT = wave / 4.0F;
                        float baseLift = 1.2F * scale;
                        float waveY = top + baseLift - lift * 0.55F * depthT * depthT;
                        stroke.setAlpha((int) (Math.min(1.0F,
                                0.85F * (float) Math.pow(1.0F - depthT, 1.6) * 0.6F) * 255.0F));
                        stroke.setStrokeWidth((2.4F - 1.4F * depthT) * scale);
                        shape.reset();
                        for (int k = 0; k <= 8; k++) {
                            float t = k / 8.0F;
                            float baseX = shift * 0.1F + (stageW * t + left);
                            float waveX = baseX - (1.0F - t) * (stageW * 0.1F * depthT);
                            double angle = time * 3.1 + t * 9.0F + index - depthT * 2.2;
                            float wavePointY = f_2.D((float) Math.sin(angle), 0.7F, scale, waveY);
                            // On tilted stages each wave follows the surface slope and is pushed
                            // out along the tilt direction by reach × d² × 0.55.
                            if (tilt != 0.0F) {
                                float bend = depthT * 0.55F * depthT;
                                waveX = baseX - tiltSign * reach * bend * tiltCos;
                                float tiltedY = com.google.android.recaptcha.internal.a_2.c(reach, bend, tiltSin,
                                        (tiltRightY - tiltLeftY) * t + tiltLeftY + baseLift);
                                wavePointY = f_2.D((float) Math.sin(angle), 0.7F, scale, tiltedY);
                            }
                            if (k == 0) {
                                shape.moveTo(waveX, wavePointY);
                            } else {
                                shape.lineTo(waveX, wavePointY);
                            }
                        }
                        canvas.drawPath(shape, stroke);
                    }
                    // The ripple count is stageW / (3.2 × scale), clamped to 6..36.
                    int rippleCount = Math.max(6, Math.min(36, Math.round(stageW / (3.2F * scale))));
                    fill.setColor(-1);
                    for (int ripple = 0; ripple < rippleCount; ripple++) {
                        long seed = seedBase + 120 + ripple;
                        float rate = GraphicsUtils.hashScaled(seed, 81L, 0.25F, 0.55F, time);
                        float cycle = hashCell(seed, 82L) + rate;
                        long cycleIndex = (long) Math.floor(cycle);
                        float progress = cycle - cycleIndex;
                        // As with particles, each ripple cycle is reseeded so the ripple reappears
                        // at a new spot.
                        long cycleSeed = seed + cycleIndex * 131L;
                        float progressSq = progress * progress;
                        float rippleX = f_2.D(stageW, 0.12F, progressSq,
                                (hashCell(cycleSeed, 83L) * 1.15F - 0.15F) * stageW + left);
                        float remain = 1.0F - progressSq;
                        float lineOffset = scale * 1.0F;
                        float rippleY = top - lift * remain + lineOffset;
                        if (tilt != 0.0F) {
                            float offsetAlong = (hashCell(cycleSeed, 83L) * 1.15F - 0.15F) * stageW;
                            float anchorX;
                            if (tiltSign < 0.0F) {
                                anchorX = right - offsetAlong;
                            } else {
                                anchorX = offsetAlong + left;
                            }
                            // On a tilted stage a ripple slides toward its anchor along the tilt,
                            // covering reach × (1 - progress²) and arriving as the cycle ends.
                            rippleX = anchorX - tiltSign * reach * tiltCos * remain;
                            float slopeSpan = tiltRightY - tiltLeftY;
                            // The surface height at the anchor is interpolated with the anchor
                            // clamped to the stage, so anchors outside it take the end heights.
                            rippleY = Math.max(0.0F, Math.min(1.0F, (anchorX - left) / stageW)) * slopeSpan
                                    + tiltLeftY - reach * tiltSin * remain + lineOffset;
                        }
                        float rippleW = f_2.B(progressSq, 0.7F, 0.6F,
                                GraphicsUtils.hashScaled(cycleSeed, 84L, 9.0F, 5.0F, scale));
                        float rippleH = GraphicsUtils.hashScaled(cycleSeed, 85L, 1.0F, 0.9F, scale);
                        float fadeIn = Math.min(1.0F, progress / 0.25F);
                        // Ripples fade in over the first quarter of a cycle and out over the last
                        // 8%. Later in the cycle they are more opaque.
                        fill.setAlpha((int) (Math.min(1.0F,
                                (progressSq * 0.55F + 0.25F) * (Math.min(1.0F, (1.0F - progress) / 0.08F) * fadeIn)
                                        * 1.0F * 0.6F)
                                * 255.0F));
                        shape.reset();
                        float halfW = rippleW * 0.5F;
                        float rippleLeft = rippleX - halfW;
                        shape.moveTo(rippleLeft, rippleY);
                        shape.quadTo(rippleX, rippleY - rippleH, rippleX + halfW, rippleY);
                        shape.quadTo(rippleX, rippleH * 0.55F + rippleY, rippleLeft, rippleY);
                        shape.close();
                        canvas.drawPath(shape, fill);
                    }
                    // Without a style, layer 0 draws back blossoms at unit strength and the other
                    // layer draws the front ones.
                    drawBlossoms(canvas, index, shiftedLeft, shiftedMid, stageW, stageH, bottom, time, scale, 0,
                            1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
                } else {
                    drawBlossoms(canvas, index, shiftedLeft, shiftedMid, stageW, stageH, bottom, time, scale, 1,
                            1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
                }
            }
            index++;
        }
        // fillPaint is shared with other drawing, so its alpha is left at full.
        fill.setAlpha(255);
    }
}
