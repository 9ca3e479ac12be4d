package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.media.session.f_2;
import android.view.View;
import java.util.Random;

import app.proto.GraphicsUtils;
import app.couple.ui.Petal;
import app.couple.ui.Theme;
import app.couple.ui.TreeGame;

public class LoveTreeView extends View {
    /** Logical width of each heart type. */
    public static final float[] CLOUD_SIZES = {50.4f, 70.2f, 99.0f};
    /** Fraction of a heart's width that lies left of its stalk. */
    public static final float[] CLOUD_SPEEDS = {0.493f, 0.5033f, 0.4905f};
    /** Per-month tint colour (RGB). */
    public static final int[] SKY_COLORS = {14695998, 16027569, 16731392, 811009, 5941503, 16220070, 8374527, 13073919,
            16762967, 15903035, 14067455, 16744334};
    /** Per-month tint strength in percent. */
    public static final int[] TINT_PERCENT = {0, 80, 97, 66, 85, 60, 85, 100, 70, 100, 75, 35};
    /** Per-month glow blur weight. */
    public static final float[] weights = {0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f,
            0.17f};
    public static final float[][] anchorPoints = {
            {727.0f, 14.0f}, {1047.0f, 14.0f}, {884.0f, 125.0f}, {845.0f, 14.0f}, {965.0f, 68.0f}, {778.0f, 108.0f},
    };
    /** Per-season layer factors. */
    public static final float[][] FLOWER_POSITIONS;
    /** Per-season extra horizontal bounds of the branch boxes. */
    public static final float[][][] SEASON_BRANCH_BOUNDS;
    public static final int[] palette;
    public static final float[] SIZE_TABLE;
    public Bitmap sourceBitmap;
    public float[] branchMask;
    public RadialGradient glowGradient;
    public Bitmap sourceBitmap2;
    public Bitmap backdrop;
    public byte[] alphaMask;
    public Bitmap backBitmap2;
    public RadialGradient fogGradient;
    public float[] sway;
    public float[] angleTable;
    public boolean[] flags;
    public PorterDuffXfermode blendMode;
    public boolean[] hiddenFlags;
    public RadialGradient haloGradient;
    public float[] birdX;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF tmpRect = new RectF();
    public int level = 0;
    public int season = 0;
    public int frameCount = 0;
    public boolean paused = false;
    public long startTime = System.currentTimeMillis();
    public boolean isFail = false;
    public long holdStart = 0L;
    public int activeIndex = -1;
    public int stage = 0;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float scale = 1.0f;
    public float offsetX2 = 0.0f;
    public float offsetY2 = 0.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public final LinearGradient[] gradients = new LinearGradient[3];
    public int hoverIndex = -1;
    public final Bitmap[] stageBitmaps = new Bitmap[3];
    public int cachedMode = -1;
    public int backgroundColor = -5160632;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final Bitmap[][] leafBitmaps;
    public int blossomColor;
    public final Paint accentPaint;
    public final Paint shadowPaint;
    public float bottomScale;
    public final Random random;
    public float sway2;
    public int leafCount;
    public boolean dirty;
    public float birdY;
    public float birdX2;
    public int curveLength;
    public int fogRows;
    public final Matrix shaderMatrix;
    public final Paint highlightPaint;
    public final Bitmap[][] tileBitmaps;
    public float fadeStart;
    public final RectF viewRect;
    public final Paint clipPaint;
    public final Path clipPath;
    public final Matrix ballMatrix;
    public float[] leafAngles;
    public final int[] leafColors;
    public final float[] leafSizes;
    public final int viewWidth;
    public final int viewHeight;
    public final int marginTop;
    public final int cellHeight;

    public final void drawHearts(Canvas canvas, int width, int height) {
        // Drawing needs at least one frame, since frameCount - 1 indexes FLOWER_CLUSTER_SHAPES
        // below. It also needs level 4 or higher and sourceBitmap2 loaded.
        if (this.frameCount <= 0 || this.level < 4 || this.sourceBitmap2 == null) {
            return;
        }
        int mode = TreeGame.normalizeIndex(this.season);
        // Tinting and blurring are costly, so they rerun only when the month index changes.
        // cachedMode starts at -1, so the first call always rebuilds.
        if (mode != this.cachedMode) {
            this.cachedMode = mode;
            // Recolour the heart art towards the month's tint and rebuild the glow masks.
            final int headerTint = SKY_COLORS[mode];
            final float headerBlend = TINT_PERCENT[mode] / 100.0f;
            for (int n = 0; n < this.stageBitmaps.length; n++) {
                Bitmap loadScaledBitmap = loadScaledBitmap(getDrawableId("lt_together_heart_" + (n + 1)), 0);
                try {
                    // A month with 0% tint skips the copy and keeps the loaded bitmap as it is.
                    if (loadScaledBitmap != null && headerBlend > 0.0f) {
                        Bitmap mutableCopy = loadScaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        if (mutableCopy != null) {
                            int bmpWidth = mutableCopy.getWidth();
                            int bmpHeight = mutableCopy.getHeight();
                            int[] pixels = new int[bmpWidth * bmpHeight];
                            mutableCopy.getPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
                            for (int px = 0; px < pixels.length; px++) {
                                // Fully transparent pixels are left alone. Elsewhere only the RGB
                                // bits are tinted and the alpha byte is kept.
                                if ((pixels[px] >>> 24) != 0) {
                                    pixels[px] = (pixels[px] & 0xFF000000) | tintColor(headerBlend, pixels[px] & 0xFFFFFF, headerTint);
                                }
                            }
                            mutableCopy.setPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
                            loadScaledBitmap = mutableCopy;
                        }
                    }
                } catch (Throwable th) {
                }
                if (loadScaledBitmap != null) {
                    loadScaledBitmap.setHasMipMap(true);
                }
                this.stageBitmaps[n] = loadScaledBitmap;
            }
            final int stalkColor = 0xB14148;
            // The stalk colour is tinted the same way and forced opaque, because it is used
            // directly as a stroke colour.
            this.backgroundColor = tintColor(headerBlend, stalkColor, headerTint) | 0xFF000000;
            // With no tint for the month the accent falls back to a fixed base colour instead of
            // the month colour.
            final int accentBase = TINT_PERCENT[mode] > 0 ? headerTint : 0xFF6B7A;
            // The glow colour is the accent lightened 35% towards white.
            final float lighten = 0.35f;
            final int r0 = (accentBase >> 16) & 0xFF, g0 = (accentBase >> 8) & 0xFF, b0 = accentBase & 0xFF;
            // Each channel is c + (255 - c) * 0.35, so 100 becomes round(154.25) = 154 and 0
            // becomes 89. The result has no alpha bits, so the draw code ORs in its own alpha.
            blossomColor = (Math.round(r0 + (255 - r0) * lighten) << 16)
                    | (Math.round(g0 + (255 - g0) * lighten) << 8)
                    | Math.round(b0 + (255 - b0) * lighten);
            // The outer mask blur is the month weight times 160, e.g. 0.11 * 160 = 17.6, and the
            // inner mask uses a quarter of that, 4.4.
            final float blur0 = weights[mode] * 160.0f;
            for (int k = 0; k < this.leafBitmaps.length; k++) {
                this.leafBitmaps[k][0] = this.stageBitmaps[k] == null ? null : makeBlurMask(this.stageBitmaps[k], blur0);
                this.leafBitmaps[k][1] = this.stageBitmaps[k] == null ? null : makeBlurMask(this.stageBitmaps[k], 0.25f * blur0);
            }
        }
        // Any missing or zero-width heart aborts the frame. The height/width aspect ratios below
        // would otherwise fail or divide by zero.
        for (Bitmap bitmap : this.stageBitmaps) {
            if (bitmap == null || bitmap.getWidth() <= 0) {
                return;
            }
        }
        int idx = TreeGame.normalizeIndex(this.season);
        // frameCount is at least 1 here, so clamp - 1 is a valid row even when frameCount exceeds
        // the table.
        int clamp = Math.min(frameCount, FLOWER_CLUSTER_SHAPES.length);
        float[] heartPoints = HEART_PATH_POINTS[idx][level >= 5 ? 1 : 0];
        // The art is laid out on a 1024-unit square scaled by the view height and centred
        // horizontally. For a 1280x1024 view, sf = 1 and offsetX = 128. This local offsetX hides
        // the field of the same name.
        float sf = height / 1024.0f;
        float offsetX = (width - height) * 0.5f;
        float lifeTime = (System.currentTimeMillis() - startTime) / 1000.0f;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.BUTT);
        backgroundPaint.setStrokeWidth(Math.max(1.0f, 2.11f * sf));
        backgroundPaint.setColor(backgroundColor);
        int grandIndex = 0;
        for (int stalk = 0; stalk < 2; stalk++) {
            int[] cloudSequence = FLOWER_CLUSTER_SHAPES[clamp - 1][stalk];
            if (cloudSequence.length != 0) {
                int idx3 = stalk * 2;
                // heartPoints holds one x,y pair per stalk, so stalk s reads entries 2s and 2s+1.
                float anchorX = heartPoints[idx3] * sf + offsetX;
                float anchorY = heartPoints[idx3 + 1] * sf;
                // The sway is at most 0.05 rad, about 2.9 degrees. The two stalks are 1.3 rad
                // apart in phase, and pausing holds them still.
                float swing = this.paused ? 0.0f : (float) Math.sin(stalk * 1.3f + 1.6f * lifeTime) * 0.05f;
                canvas.save();
                canvas.rotate((float) Math.toDegrees(swing), anchorX, anchorY);
                // Stalk segments between the hanging hearts.
                float totalHeight = 0.0f;
                // The first gap is 70 units and later gaps are 29. Each segment starts 4 units
                // higher and ends 3 lower, so lines overlap and pass behind the hearts.
                // totalHeight must grow exactly as currentY does below, or the lines drift off the
                // hearts.
                for (int k = 0; k < cloudSequence.length; k++) {
                    // Height follows the bitmap's aspect ratio: a 50.4-wide heart from a 100x120
                    // bitmap is 60.48 units tall.
                    float cloudHeight = CLOUD_SIZES[cloudSequence[k] - 1] * (((float) this.stageBitmaps[cloudSequence[k] - 1].getHeight()) / this.stageBitmaps[cloudSequence[k] - 1].getWidth());
                    float gap = k == 0 ? 70.0f : 29.0f;
                    canvas.drawLine(anchorX, ((k == 0 ? totalHeight : totalHeight - 4.0f) * sf) + anchorY, anchorX, ((totalHeight + gap + 3.0f) * sf) + anchorY, backgroundPaint);
                    totalHeight += cloudHeight + gap - 3.0f;
                }
                float currentY = 0.0f;
                for (int k = 0; k < cloudSequence.length; k++) {
                    int type = cloudSequence[k] - 1;
                    Bitmap bitmap2 = this.stageBitmaps[type];
                    float heightCurrent = k == 0 ? 70.0f : 29.0f;
                    float cloudWidth = CLOUD_SIZES[type];
                    float cloudHeight = ((float) bitmap2.getHeight() / bitmap2.getWidth()) * cloudWidth;
                    float topOffset = currentY + heightCurrent;
                    // The stalk passes through the heart at the given fraction of its width, e.g.
                    // 50.4 * 0.493 ≈ 24.8 units to its left.
                    float leftOffset = -cloudWidth * CLOUD_SPEEDS[type];
                    float left = leftOffset * sf + anchorX;
                    float top = topOffset * sf + anchorY;
                    float drawWidth = cloudWidth * sf;
                    float drawHeight = cloudHeight * sf;
                    int grandIndex2 = grandIndex + 1;
                    Bitmap pufTile = leafBitmaps[type][0];
                    Bitmap aura = leafBitmaps[type][1];
                    if (pufTile != null) {
                        // Pulsing glow behind each heart, staggered by its running index.
                        float pt;
                        if (!paused) {
                            // Neighbouring hearts differ by 0.35 * 0.37 = 0.1295 of a cycle, and a
                            // cycle lasts 2.2 s.
                            float phase = (grandIndex * 0.35f * 0.37f + lifeTime / 2.2f) % 1.0f;
                            // The glow eases from 0 to 1 over the first 30% of the cycle and back
                            // to 0 over the remaining 70%.
                            pt = phase < 0.3f ? 0.5f - (float) Math.cos(phase / 0.3f * Math.PI) * 0.5f : (float) Math.cos((phase - 0.3f) / 0.7f * Math.PI) * 0.5f + 0.5f;
                        } else {
                            pt = 0.5f;
                        }
                        float dx = drawWidth * 0.5f + left;
                        float dy = drawHeight * 0.5f + top;
                        // Glow strength ranges 0.15–0.85 and sits at 0.5 while paused. At 0.85 the
                        // alpha byte is round(216.75) = 217.
                        float cl = pt * 0.70000005f + 0.15f;
                        setCenteredRect(pufTile, dx, dy, drawWidth * 1.18f);
                        accentPaint.setColor((Math.round(cl * 255f) << 24) | blossomColor);
                        canvas.drawBitmap(pufTile, null, bounds, accentPaint);
                        if (aura != null) {
                            // The inner aura is narrower, at 0.92 of the heart width against 1.18
                            // for the outer glow, and drawn at 45% of the glow alpha.
                            setCenteredRect(aura, dx, dy, 0.92f * drawWidth);
                            accentPaint.setColor((Math.round(0.45f * cl * 255f) << 24) | blossomColor);
                            canvas.drawBitmap(aura, null, bounds, accentPaint);
                        }
                    }
                    // bounds was overwritten by the glow draws, so it must be reset before the
                    // heart is drawn.
                    bounds.set(left, top, (leftOffset + cloudWidth) * sf + anchorX, (topOffset + cloudHeight) * sf + anchorY);
                    canvas.drawBitmap(bitmap2, null, bounds, bitmapPaint);
                    currentY += heightCurrent + cloudHeight - 3.0f;
                    grandIndex = grandIndex2;
                }
                canvas.restore();
            }
        }
    }

    /**
     * The season is clamped into the table. An index past the row's end gives a neutral factor of
     * 1.
     */
    public final float getFactor(int index) {
        float[] row = FLOWER_POSITIONS[Math.max(0, Math.min(FLOWER_POSITIONS.length - 1, season))];
        return index < row.length ? row[index] : 1.0f;
    }

    public final void pickTarget(Petal petal, int width, int height) {
        // sway holds x,y pairs. With fewer than two values there is no point to pick and the petal
        // gets no target.
        if (this.sway == null || this.sway.length < 2) {
            petal.hasTarget = false;
            return;
        }
        // The petal wanders near home 30% of the time and otherwise heads for a random sway point.
        if (this.random.nextFloat() < 0.3f) {
            // Wander a short way from the home position.
            float angle = randomBetween(0.0f, 6.283f);
            // The wander radius is 8.8%–22% of the view height. The result is kept within 5–95% of
            // the width and 5–80% of the height.
            float distance = randomBetween(0.4f, 1.0f) * 0.22f;
            float radius = distance * height;
            petal.targetX = Math.max(width * 0.05f, Math.min(width * 0.95f, petal.homeX + ((float) Math.cos(angle) * radius)));
            petal.targetY = Math.max(height * 0.05f, Math.min(height * 0.8f, petal.homeY + ((float) Math.sin(angle) * radius)));
            petal.targetIndex = -1;
        } else {
            int nextInt = this.random.nextInt(this.sway.length / 2);
            // This maps the point the same way as the heart anchors, on a height-scaled square
            // centred horizontally, then applies the zoom and offset.
            petal.targetX = offsetX + ((this.sway[nextInt * 2] * height + ((width - height) * 0.5f)) * this.scale);
            petal.targetY = f_2.D(this.sway[(nextInt * 2) + 1], height, this.scale, this.offsetY);
            petal.targetIndex = nextInt;
        }
        petal.hasTarget = true;
    }

    public final void drawPetals(Canvas canvas, int width, int height, float time) {
        // Fruit months draw no particles. A zero scale would divide by zero in the mapping below.
        if (backdrop == null || sourceBitmap == null || branchMask == null || scaleX <= 0.0f || scaleY <= 0.0f || isFruitType(TreeGame.normalizeIndex(season))) {
            return;
        }
        // viewRect is converted from normalised tree space into pixels and clipped to the view. An
        // empty result draws nothing.
        float left = Math.max(0.0f, ((viewRect.left - offsetX2) / scaleX) * width);
        float top = Math.max(0.0f, ((viewRect.top - offsetY2) / scaleY) * height);
        float right = Math.min(width, ((viewRect.right - offsetX2) / scaleX) * width);
        float bottom = Math.min(height, ((viewRect.bottom - offsetY2) / scaleY) * height);
        if (right <= left || bottom <= top) {
            return;
        }
        float snowA = getFactor(0) * 0.080000006f;
        float blowA = getFactor(1) * 0.24800001f;
        float powder = getFactor(2) * 0.38f;
        // The floor keeps the divide below finite when fadeStart reaches 1.
        float maskSpan = Math.max(0.0001f, 1f - fadeStart);
        int save = canvas.save();
        clipPath.reset();
        tmpRect.set(0.0f, 0.0f, width, height);
        clipPath.addRoundRect(tmpRect, dpToPx(0.0f), dpToPx(0.0f), Path.Direction.CW);
        canvas.clipPath(clipPath);
        // Particle sizes are authored for a 400-pixel-tall view.
        float sc = height / 400f;
        // The separate layer lets the DST_IN mask at the end trim only the particles and tree
        // layer 0, not what is already on the canvas.
        int layerId = canvas.saveLayer(left, top, right, bottom, null);
        fillPaint.setStyle(Paint.Style.FILL);
        Theme st = getStageConfig();
        boolean hasTunnelSky = st != null && st.mode == 0 && isReady();
        boolean snowActive = snowA > 0f || blowA > 0f || powder > 0f;
        // branchMask needs 248 values for 124 points. Points 0–13 are glow ovals, 14–83 are
        // streaks and 84–123 are sparkles.
        for (int n = 0; n < 124 && snowActive; n++) {
            float bdx = branchMask[n * 2], bdy = branchMask[n * 2 + 1];
            if (hasTunnelSky) {
                // Skip points where the alpha mask is mostly opaque.
                float maskValue = 0f;
                if (alphaMask != null) {
                    int px = (int) Math.floor(curveLength * bdx);
                    int py = (int) Math.floor(fogRows * bdy);
                    // A sample outside the mask counts as transparent, so the point is kept.
                    if (px >= 0 && py >= 0 && px < curveLength && py < fogRows) {
                        maskValue = (alphaMask[py * curveLength + px] & 0xFF) / 255f;
                    }
                }
                if (maskValue > 0.5f) continue;
            }
            // skySpan is 0 above fadeStart and 1 at the bottom. It tilts the direction from (1, 0)
            // towards (0.2, 0.9).
            float skySpan = Math.max(0f, Math.min(1f, (bdy - fadeStart) / maskSpan));
            float rawX = 1f - 0.8f * skySpan, rawY = 0.9f * skySpan;
            float dlen = (float) Math.hypot(rawX, rawY);
            float dirX = rawX / dlen;
            float dirY = rawY / dlen;
            float flow = sampleLevel(bdx);
            if (flow != 0f) {
                // A nonzero flow replaces that direction. Its size is an angle in degrees below
                // horizontal, and its sign chooses left or right.
                dirX = (flow < 0f ? -1f : 1f) * (float) Math.cos(Math.toRadians(Math.abs(flow)));
                dirY = (float) Math.sin(Math.toRadians(Math.abs(flow)));
            }
            float cx = (bdx - offsetX2) / scaleX * width;
            float cy = (bdy - offsetY2) / scaleY * height;
            if (n >= 14) {
                // Points inside a branch's box are left out.
                float[] stageScales = getStageScales();
                boolean covered = false;
                // stageScales comes in groups of five: left, right, top, bottom and a signed
                // widening. A trailing partial group is ignored.
                for (int k = 0; k + 4 < stageScales.length; k += 5) {
                    float minX = Math.min(0.0f, stageScales[k + 4]) + stageScales[k] - 0.004f;
                    float maxX = Math.max(0.0f, stageScales[k + 4]) + stageScales[k + 1] + 0.004f;
                    float[][] seasonBounds = SEASON_BRANCH_BOUNDS[Math.max(0, Math.min(SEASON_BRANCH_BOUNDS.length - 1, season))];
                    float[] extra = k / 5 < seasonBounds.length ? seasonBounds[k / 5] : null;
                    if (extra != null) {
                        minX = Math.min(minX, extra[0] - 0.004f);
                        maxX = Math.max(maxX, extra[1] + 0.004f);
                    }
                    if (bdx >= minX && bdx <= maxX && bdy >= stageScales[k + 2] - 0.012f && bdy <= stageScales[k + 3] + 0.004f) {
                        covered = true;
                        break;
                    }
                }
                if (covered) continue;
                if (n >= 84) {
                    // Twinkling four-pointed sparkles.
                    float veil = (rawY + 0.5f) * sc;
                    long seed = n;
                    float span = (float) Math.pow(Math.max(0.0,
                            Math.sin(GraphicsUtils.hashPhase(seed, 8L, 6.2831855f, GraphicsUtils.hashRange(seed, 7L, 2.0f, 2.0f, time)))), 6.0);
                    if (powder <= 0f || span < 0.03f || cx < left || cx > right) continue;
                    float flk = GraphicsUtils.hashRange(seed, 5L, 2.6f, 1.6f, veil);
                    fillPaint.setColor(0xFFFFFFFF);
                    fillPaint.setAlpha((int) (Math.min(1f, span * powder) * 255f));
                    path.reset();
                    // The arms reach 1.8 times as far sideways as up and down.
                    float arm = 1.8f * flk;
                    float startX = cx - arm;
                    path.moveTo(startX, cy);
                    path.quadTo(cx, cy, cx, cy - flk);
                    path.quadTo(cx, cy, arm + cx, cy);
                    path.quadTo(cx, cy, cx, flk + cy);
                    path.quadTo(cx, cy, startX, cy);
                    path.close();
                    canvas.drawPath(path, fillPaint);
                    continue;
                }
                if (blowA <= 0f) continue;
                float pH = f_2.B(skySpan, 1.0f, 0.3f, sc);
                long seed = n;
                float lenH = GraphicsUtils.hashRange(seed, 3L, 0.07f, 0.09f, time);
                float tph = fract(hashCell(seed, 4L) + lenH);
                float len = f_2.B(skySpan, 46.0f, 18.0f, sc);
                float t = tph - 0.5f;
                float ssx = dirX * len * t + cx;
                float ssy = f_2.D(dirY, len, t, cy);
                float reach = 30.0f * pH;
                if (ssx < left - reach || ssx > right + reach) continue;
                // Alpha is 0 at both ends of each cycle, so a streak fades in and out instead of
                // popping.
                float aph = (float) Math.sin(tph * Math.PI);
                // Several staggered streaks per point.
                int bnd = (int) (hashCell(seed, 7L) * 2.0f) + 2;
                fillPaint.setColor(0xFFFFFFFF);
                fillPaint.setAlpha((int) (Math.min(1f, aph * blowA) * 255f));
                for (int b = 0; b < bnd; b++) {
                    float ux = f_2.B(aph, 0.55f, 0.45f, GraphicsUtils.hashRange(seed, b + 5, 20.0f, 9.0f, pH));
                    float uy2 = GraphicsUtils.hashRange(seed, b + 6, 2.2f, 1.6f, pH);
                    float jitter = (hashCell(seed, b + 10) - 0.5f) * 16.0f * pH;
                    float bxOffset = f_2.D((float) Math.sin(1.3 * time + n + b), 1.5f, pH, jitter);
                    float byOffset = (hashCell(seed, b + 12) * 1.5f + 3.2f) * b * pH;
                    float lag = (float) Math.sin(1.7 * n + 1.1 * time + b) * uy2 * 0.6f;
                    float bx = ssx + bxOffset;
                    float by = ssy + byOffset;
                    path.reset();
                    float halfX = ux * 0.5f;
                    float startX = bx - halfX;
                    path.moveTo(startX, by);
                    path.quadTo(bx, by - uy2 + lag, halfX + bx, by);
                    path.quadTo(bx, uy2 * 0.55f + by + lag, startX, by);
                    path.close();
                    canvas.drawPath(path, fillPaint);
                }
            } else {
                // Soft glowing ovals drifting along the flow direction.
                float pH = f_2.B(skySpan, 1.0f, 0.4f, sc);
                long seed = n;
                float drift = GraphicsUtils.hashRange(seed, 3L, 0.04f, 0.05f, time);
                float tph = fract(hashCell(seed, 4L) + drift);
                float t = tph - 0.5f;
                float ox = dirX * 90.0f * sc * t + cx;
                float oy = dirY * 90.0f * sc * t + cy;
                float rx = GraphicsUtils.hashRange(seed, 5L, 40.0f, 46.0f, pH);
                // The ovals are flat, with height 22% of width.
                float ry = 0.22f * rx;
                float alpha = (float) Math.sin(tph * Math.PI) * snowA;
                float ovalRight = ox + rx;
                // Ovals wholly outside the visible span, or fainter than 0.003, are skipped.
                if (!(ovalRight < left)) {
                    float ovalLeft = ox - rx;
                    if (!(ovalLeft > right) && !(alpha <= 0.003f)) {
                        if (glowGradient == null) {
                            // The gradient runs from opaque white at the centre of a unit circle
                            // to transparent white at its edge. The local matrix below stretches
                            // it to rx by ry at the oval's centre.
                            glowGradient = new RadialGradient(0.0f, 0.0f, 1.0f, -1, 16777215, Shader.TileMode.CLAMP);
                        }
                        ballMatrix.setScale(rx, ry);
                        ballMatrix.postTranslate(ox, oy);
                        glowGradient.setLocalMatrix(ballMatrix);
                        fillPaint.setShader(glowGradient);
                        fillPaint.setAlpha((int) (alpha * 255.0f));
                        tmpRect.set(ovalLeft, oy - ry, ovalRight, oy + ry);
                        canvas.drawOval(tmpRect, fillPaint);
                        // The shader is cleared so later fills on this paint use plain colour.
                        fillPaint.setShader(null);
                    }
                }
            }
        }
        // Layer 0 is drawn inside the masked layer. Layer 1 is drawn after the restore and is not
        // trimmed.
        drawTreeLayers(canvas, width, height, time, sc, 0);
        fillPaint.setAlpha(255);
        // Keep only what lies inside the tree mask.
        ballMatrix.setScale((float) width / scaleX / sourceBitmap.getWidth(), (float) height / scaleY / sourceBitmap.getHeight());
        ballMatrix.postTranslate((-offsetX2 / scaleX) * width, (-offsetY2 / scaleY) * height);
        if (clipPaint.getXfermode() == null) {
            clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        // DST_IN keeps layer pixels only where the mask is opaque.
        canvas.drawBitmap(sourceBitmap, ballMatrix, clipPaint);
        canvas.restoreToCount(layerId);
        drawTreeLayers(canvas, width, height, time, sc, 1);
        canvas.restoreToCount(save);
    }
}
