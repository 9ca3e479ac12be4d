package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.support.v4.media.session.f_2;
import android.view.View;

import androidx.compose.foundation.text.a_2;

import com.google.android.exoplayer2.mediacodec.n_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import app.proto.GraphicsUtils;

import app.couple.ui.BubbleState;
import app.couple.ui.TiltKeyframe;
import app.couple.ui.TreeBranchWave;
import app.couple.ui.PetRenderer;
import app.couple.ui.TreeGame;
import app.couple.ui.TouchState2;
import app.couple.ui.ShapeParams;

import util.RandomMath;

public class LoveTreeView extends View {

    public static final float[] WEIGHTS = new float[]{0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f, 0.17f};

    public static final float[] BRANCH_JITTER = {0f, 0.055f, 0.050f, 0.046f, 0.044f, 0.048f};

    public static final float[][] anchorPoints = {
            {727, 14}, {1047, 14}, {884, 125}, {845, 14}, {965, 68}, {778, 108}
    };
    public static final int[] palette;
    public static final float[] stopValues;

    public float[] branchDirs;
    public int[] budColors;

    public boolean[] fruitVisible;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint3;
    public final Path path = new Path();
    public final RectF bounds2 = new RectF();

    public final int gridWidth;
    public final int cellHeight;
    public int level = 0;
    public int season = 0;
    public int frameCount = 0;
    public boolean paused = false;
    public long startTime = System.currentTimeMillis();
    public final PetRenderer animator = new PetRenderer(this);
    public boolean paused2 = false;
    public final ArrayList branches3 = new ArrayList();
    public final ArrayList anchors = new ArrayList();
    public final Bitmap[][] leafBitmaps;
    public int cachedStyle = -1;
    public float offsetY = 0.0f;
    public float scale = 1.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public int cachedTopColor = 0;
    public float cachedScale2 = -1f;
    public int cachedLevelHeight = -1;
    public boolean attached = false;
    public int backgroundColor = -5160632;
    public Bitmap sourceBitmap2;
    public Bitmap backdrop;
    public PorterDuffXfermode blendMode;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RadialGradient glowGradient6;
    public LinearGradient skyGradient;
    public int cachedSourceVersion;
    public final Matrix matrix;
    public final Matrix spriteMatrix;
    public final float[] fogStops;
    public float[] groundStops;
    public Bitmap backBitmap2;
    public Bitmap leafBitmap;
    public float groundLevel;
    public float groundOffset;
    public int groundTiles;
    public final TreeBranchWave[] ballEffects;
    public final int[] leafColors;
    public final float[] leafSizes;
    public final float[] ballRadii;
    public final int[] ballCounts;
    public float[] angleTable;
    public float[] ballOpacities;

    public boolean[] flags;
    public boolean[] hiddenFlags;
    public float speed;
    public float dropY;
    public int leafCount;
    public int blinkCount;
    public float birdY;
    public final Random birdRandom;
    public final ArrayList birds;
    public float birdX2;
    public final Random random3;
    public final int viewWidth;
    public final int viewHeight;
    public final int padding;
    public final int fillColor;
    public int groundCount;
    public boolean birdVisible;

    public boolean dirty;
    public float birdY2;
    public final ArrayList bubbleList2;
    public float groundScale;
    public float birdY3;
    public final Random animRandom;
    public final Paint birdPaint;
    public final Paint highlightPaint2;
    public int birdFlying;
    public int totalBubbles;

    public final ArrayList bubbleList;
    public final Paint glowStrokePaint;

    public final ArrayList blossomList;

    public final void drawSparkles2(Canvas canvas, int w, int h, float elapsed) {
        // Nothing is drawn for the first 3 s. After that, each 22 s period is one pass with its
        // own layout, taken from idx.
        float t = elapsed - 3f;
        if (t < 0f) return;
        long idx = (long) Math.floor(t / 22.0F);
        float progress = a_2.a(idx, 22.0F, t, 15.0F);
        if (progress > 1f) return;

        // Even and odd passes travel in opposite directions.
        boolean leftToRight = idx % 2L == 0L;
        int count = 16 + (int) (hash(idx, 1L) * 9f);
        float regionW = (float) w * 0.55f;
        float spreadH = (float) h * 0.1f;
        float baseY = GraphicsUtils.nibbleHash(idx, 2L, 0.16F, 0.1F, (float) h);
        float margin = dpToPx(12.0F);
        // The travel covers the view, the group width and a margin on both sides, so the group
        // starts and ends fully off screen. For example, w=1000 gives 1550 + 2·margin.
        float travel = 2.0F * margin + ((float) w + regionW);
        float startX = leftToRight ? (float) w + margin - travel * progress : -margin + travel * progress;

        strokePaint.setColor(0xFF2B3550);
        strokePaint.setAlpha(190);
        strokePaint.setStrokeWidth(dpToPx(1.1F));

        for (int i = 0; i < count; i++) {
            // Seeding per pass and index keeps each element's offsets stable for the whole pass.
            long seed = idx * 31L + i;
            float hx = hash(seed, 3L) * regionW;
            float cx = leftToRight ? hx + startX : startX - hx;
            cx = f_2.D((float) Math.sin(2.1 * i + 0.7 * elapsed), (float) w, 0.008F, cx);
            float cy = (hash(seed, 4L) - 0.5f) * spreadH + baseY;
            cy = f_2.D((float) Math.sin(1.3 * elapsed + i), (float) h, 0.006F, cy);

            if (cx < -margin || cx > (float) w + margin) continue;

            float size = GraphicsUtils.nibbleHash(i, 5L, 0.7F, 0.7F, dpToPx(2.4F));
            float phase = ((float) Math.sin(1.7 * i + 9.0 * elapsed) * 0.5f + 0.5f) * 0.75f + 0.15f;
            float lift = phase * -size;

            path.reset();
            path.moveTo(cx - size, cy + lift);
            path.lineTo(cx, cy);
            path.lineTo(cx + size, cy + lift);
            canvas.drawPath(path, strokePaint);
        }
        // strokePaint is shared, so its alpha is restored for later drawing.
        strokePaint.setAlpha(255);
    }

    public final void computeTileColors(
            TiltKeyframe target, int treeIndex,
            int count, float[] xs, float[] growth, float[] opacity,
            float[] scales, float windStrength, float time,
            float warmth, int[] outColors) {
        long seed = treeIndex * 100 + 1000;
        float variant = target.variant;
        float snapFactor = target.size / 0.79f;

        TreeBranchWave branch = ballEffects[treeIndex];
        // Caches one wave per tree and rebuilds it only when the variant changes. treeIndex must
        // be within ballEffects.
        if (branch == null || branch.scale != variant) {
            branch = new TreeBranchWave(seed, variant);
            ballEffects[treeIndex] = branch;
        }

        int[] branchHues = branch.gridRows2;
        int[] branchSpots = branch.gridRows1;

        // Single-pass: compute texture cell indices + weights
        int minBi1 = Integer.MAX_VALUE, maxBi1 = Integer.MIN_VALUE;
        int minBi2 = Integer.MAX_VALUE, maxBi2 = Integer.MIN_VALUE;

        for (int i = 0; i < count; i++) {
            float spreadF = xs[i];
            float raw1 = com.google.android.recaptcha.internal.a_2.c(time, 7.0F, snapFactor, spreadF * 9.0F);
            float lo1 = (float) Math.floor(raw1);
            float frac1 = raw1 - lo1;
            float raw2 = com.google.android.recaptcha.internal.a_2.c(time, 11.8F, snapFactor, 15.0F * spreadF);
            float lo2 = (float) Math.floor(raw2);
            float frac2 = raw2 - lo2;

            ballCounts[i] = (int) lo1;
            ballRadii[i] = a_2.C(frac1, 2.0F, 3.0F, frac1 * frac1);
            leafColors[i] = (int) lo2;
            leafSizes[i] = a_2.C(frac2, 2.0F, 3.0F, frac2 * frac2);

            minBi1 = Math.min(minBi1, ballCounts[i]);
            maxBi1 = Math.max(maxBi1, ballCounts[i]);
            minBi2 = Math.min(minBi2, leafColors[i]);
            maxBi2 = Math.max(maxBi2, leafColors[i]);
        }

        // Uses the first and last of the 72 entries as the row range, so gridRows1 and gridRows2
        // must be sorted ascending, or rows outside the grid get read.
        int firstBr1 = branchSpots[0], lastBr1 = branchSpots[71];
        int firstBr2 = branchHues[0], lastBr2 = branchHues[71];
        // The +2 leaves room for the extra column and row that bilinear sampling reads at index+1.
        // For example, cells 3..7 give a width of 6.
        int w1 = maxBi1 - minBi1 + 2;
        int w2 = maxBi2 - minBi2 + 2;
        int h1 = lastBr1 - firstBr1 + 2;
        int h2 = lastBr2 - firstBr2 + 2;
        int sz1 = w1 * h1, sz2 = w2 * h2;

        // Grows the scratch grids only and never shrinks them, so a frame does not allocate once
        // the largest size has been seen.
        if (angleTable.length < sz1) angleTable = new float[sz1];
        if (ballOpacities.length < sz2) ballOpacities = new float[sz2];

        float[] grid1 = angleTable;
        float[] grid2 = ballOpacities;

        // Fill grids with raw hash values
        for (int r = 0; r < sz1 / w1; r++) {
            // Seeded by the absolute row and column rather than the offset into the grid, so a
            // cell keeps the same value when the min/max window shifts between frames.
            long rowSeed = (firstBr1 + r) * 131L + (seed + 1) * 7919L;
            int off = r * w1;
            for (int c = 0; c < w1; c++)
                grid1[off + c] = hash(rowSeed, minBi1 + c);
        }
        for (int r = 0; r < sz2 / w2; r++) {
            long rowSeed = (firstBr2 + r) * 131L + (seed + 2) * 7919L;
            int off = r * w2;
            for (int c = 0; c < w2; c++)
                grid2[off + c] = hash(rowSeed, minBi2 + c);
        }

        int baseR = Math.round(105.0F);
        int baseG = Math.round(140.0F);
        int baseB = Math.round(225.0F);

        for (int i = 0; i < count; i++) {
            int row1 = ballCounts[i] - minBi1;
            int row2 = leafColors[i] - minBi2;
            float sampleForTilt = ballRadii[i];
            float sampleForOpacity = leafSizes[i];
            float alpha = growth[i];
            float particleOp = opacity[i];
            // Without per-particle scales, the full factor 1 is used.
            float maxScale = scales == null ? 1f : scales[i] * windStrength;

            for (int bi = 0; bi < 72; bi++) {
                // Bilinear texture sampling
                int ti1 = (branchSpots[bi] - firstBr1) * w1 + row1;
                int ti2 = (branchHues[bi] - firstBr2) * w2 + row2;

                float q4 = branch.gridWeights1[bi], q5 = branch.gridWeights2[bi];
                float bi1 = 1f - q4;
                float val1 = ((grid1[ti1] * bi1 + grid1[ti1 + w1] * q4) * (1f - sampleForTilt)
                        + (grid1[ti1 + 1] * bi1 + grid1[ti1 + 1 + w1] * q4) * sampleForTilt);

                float bi2 = 1f - q5;
                float val2 = ((grid2[ti2] * bi2 + grid2[ti2 + w2] * q5) * (1f - sampleForOpacity)
                        + (grid2[ti2 + 1] * bi2 + grid2[ti2 + 1 + w2] * q5) * sampleForOpacity);

                float blend = val1 * 0.55f + val2 * 0.45f;

                float gainedAlphaGain = (0.3f * branch.alphaBase[bi] + 0.7f) * (alpha * 1f);
                float brightness = ((blend * 0.45f + 0.55f) * (target.intensity * branch.glowScale[bi]) + 0.3f) * particleOp;
                float leafAlpha = Math.max(gainedAlphaGain, brightness);

                float finalAlpha = f_2.C(leafAlpha, branch.fadeScale[bi], warmth, maxScale);

                float fMod = Math.max(0f, Math.min(1f, 1.5f * ((blend * 0.55f + 0.45f) * branch.tintScale[bi])));

                // Because fMod is clamped to 0..1, each channel stays between its base and 255.
                // For example, fMod 0.5 gives red round(150*0.5+105)=180.
                int fr = Math.round((255 - baseR) * fMod + baseR);
                int fg = Math.round((255 - baseG) * fMod + baseG);
                int fb = Math.round((255 - baseB) * fMod + baseB);

                int idx = i * 72 + bi;
                // The clamped alpha goes in the top byte. outColors must hold count*72 entries,
                // one per particle and branch cell.
                outColors[idx] = (int) (Math.max(0f, Math.min(1f, finalAlpha)) * 255.0F) << 24 | fr << 16 | fg << 8 | fb;
            }
        }
    }

    public final void updateParticles(float elapsed) {
        if (paused || sourceBitmap2 == null || backdrop == null || TreeGame.normalizeIndex(season) != 6 || level < 4) {
            if (!birds.isEmpty()) birds.clear();
            // Keeps the timestamp current while inactive, so the first active frame does not see a
            // large dt.
            birdY2 = elapsed;
            birdFlying = 0;
            return;
        }

        // Same dt rule as the bubble particles: 0 on the first frame and at most 0.05 s.
        float dt = birdY2 < 0f ? 0f : Math.max(0f, Math.min(0.05f, elapsed - birdY2));
        birdY2 = elapsed;

        if (elapsed >= birdX2) {
            if (birds.size() < 5) {
                float y = 0.5f, skyTop = 0.97f;
                // Retry while the spot falls in the narrow band around the centre
                for (int i = 0; i < 20; i++) {
                    y = RandomMath.nextInRange(birdRandom, 0.88F, 0.06F);
                    skyTop = (float) Math.pow(birdRandom.nextFloat(), 0.8) * 0.17000002F + 0.8F;
                    // Stops at the first spot outside the central band or high enough. After 20
                    // tries the last spot is kept anyway.
                    if (Math.abs(y - 0.5f) >= 0.07f || skyTop >= 0.84f) {
                        break;
                    }
                }
                // Maps skyTop 0.8..0.97 to scale 0.7..1.3. For example, skyTop 0.97 gives t 0.6
                // and scale 1.3.
                float t = (skyTop - 0.8f) * 0.6f / 0.17000002F;
                float scale = 0.7f + t;
                float angle = birdRandom.nextFloat() * 6.283F;
                ShapeParams p = createTreeSprout(y, skyTop, angle, scale);
                birds.add(p);
            }
            // The timed spawn repeats every 5.6 to 10.4 s. The timer advances even when the cap of
            // 5 skipped the spawn.
            birdX2 = elapsed + (0.7f + birdRandom.nextFloat() * 0.6f) * 8f;
        }

        while (birdFlying > 0) {
            birdFlying--;
            // Pending spawns over the cap of 6 are still drained, so they are dropped rather than
            // kept.
            if (birds.size() >= 6) continue;
            float a = birdRandom.nextFloat() * 6.283F;
            float ellySize = RandomMath.nextInRange(birdRandom, 0.03f, 0.03f);
            float px = f_2.D((float) Math.cos(a), ellySize, 1.3F, 0.5F);
            float py = Math.abs((float) Math.sin(a)) * ellySize * 0.9f + 0.815f + 0.005f;
            ShapeParams p = createTreeSprout(px, py, a, 0.9f);
            p.radiusBottomRight = 0 * 0.05f;
            birds.add(p);
        }

        for (int i = birds.size() - 1; i >= 0; i--) {
            ShapeParams p = (ShapeParams) birds.get(i);
            p.radiusBottomRight += dt;
            // Removed once its age passes its start offset plus 5.7 s.
            if (p.radiusBottomRight > p.radiusBottomLeft + 4f + 1.7f) {
                birds.remove(i);
            }
        }
    }

    public final void drawBranches2(Canvas canvas, int w, int h) {
        // ── branch lines ──
        strokePaint.setColor(fillColor);
        int branchCount = branches3.size();
        for (int i = 0; i < branchCount; i++) {
            TouchState2 br = (TouchState2) branches3.get(i);
            // Keeps lines at least 1.4 dp wide on small views.
            strokePaint.setStrokeWidth(Math.max(dpToPx(1.4f), br.slop * (float) h));
            canvas.drawLine(br.startX * (float) w, br.startY * (float) h,
                    br.lastX * (float) w, br.lastY * (float) h, strokePaint);
        }

        // ── shapes at the end of flagged branches ──
        float ballR = BRANCH_JITTER[level] * (float) h;
        int cursorCount = branches3.size();
        for (int i = 0; i < cursorCount; i++) {
            TouchState2 br = (TouchState2) branches3.get(i);
            if (!br.isDragging) continue;
            // Alternates between two colours by the parity of the end point's x in thousandths.
            fillPaint.setColor(((int) (br.lastX * 1000) % 2 == 0) ? padding : viewHeight);
            if (level >= 5) {
                buildHeartPath(path, br.lastX * (float) w, br.lastY * (float) h, ballR * 1.15f);
            } else {
                buildHeartPath2(path, br.lastX * (float) w, br.lastY * (float) h, ballR);
            }
            canvas.drawPath(path, fillPaint);
        }

        // Five-lobed flowers at the anchor points
        fillPaint.setColor(cellHeight);
        for (Object node : anchors) {
            float[] pt = (float[]) node;
            float ax = pt[0] * (float) w;
            float ay = pt[1] * (float) h;
            float nodeR = BRANCH_JITTER[level] * (float) h;
            int lobes = 5;

            for (int l = 0; l < lobes; l++) {
                double angle = (double) l * 3.141592653589793 * 2.0 / (double) lobes;
                // Each lobe sits 0.34·nodeR from the anchor and has a radius of 0.26·nodeR.
                float ox = f_2.D((float) Math.cos(angle), nodeR, 0.34f, ax);
                float oy = f_2.D((float) Math.sin(angle), nodeR, 0.34f, ay);
                canvas.drawCircle(ox, oy, 0.26f * nodeR, fillPaint);
            }
        }
    }

    public final void updateFrameTimer() {
        if (TreeGame.normalizeIndex(season) != 5) return;
        float elapsed = (System.currentTimeMillis() - startTime) / 1000.0f;
        // Records dropY at most once every 1.7 s, and only in season 5.
        if (elapsed - dropY < 1.7f) return;
        dropY = elapsed;
    }

    public final boolean canShowBitmap() {
        // Also requires a positive scale on both axes, so nothing is drawn into an empty area.
        return !paused && backdrop != null && scaleX > 0f && scaleY > 0f && TreeGame.normalizeIndex(season) == 11;
    }

    public final void updateAnimation(float elapsed, int w, int h) {
        if (!isDrawable()) {
            // While not drawable, pending spawns and touch are discarded and the clock is reset,
            // so nothing bursts out on resume.
            if (!bubbleList2.isEmpty()) bubbleList2.clear();
            totalBubbles = 0;
            fogStops[2] = 0f;
            groundLevel = elapsed;
            return;
        }
        float dt;

        // Lazily collect the strongly blue or red points of the source bitmap
        if (sourceBitmap2 == null) {
            branchDirs = null;
            groundTiles = -1;
        } else {
            // The sample is cached per cachedStyle and redone when the style changes or after a
            // reset.
            if (branchDirs == null || groundTiles != cachedStyle) {
                groundTiles = cachedStyle;
                branchDirs = null;
                try {
                    Bitmap scaled = Bitmap.createScaledBitmap(sourceBitmap2, 64, 64, true);
                    int[] pix = new int[64 * 64];
                    scaled.getPixels(pix, 0, 64, 0, 0, 64, 64);
                    // Recycles only a new bitmap, since createScaledBitmap may return the source
                    // itself.
                    if (scaled != sourceBitmap2) scaled.recycle();

                    float[] tmpDirs = new float[64 * 64 * 2];
                    boolean[] tmpBuds = new boolean[64 * 64];
                    int cnt = 0;
                    for (int row = 0; row < 64; row++) {
                        for (int col = 0; col < 64; col++) {
                            int pxl = pix[row * 64 + col];
                            int sr = (pxl >> 16) & 0xFF;
                            int sg = (pxl >> 8) & 0xFF;
                            int sb = pxl & 0xFF;
                            // Keeps only nearly opaque pixels whose channel spread is at least 50,
                            // and which are either blue-dominant or have red and blue both well
                            // above green.
                            if ((pxl >>> 24) < 200) continue;
                            int mx = Math.max(sr, Math.max(sg, sb));
                            int mn = Math.min(sr, Math.min(sg, sb));
                            if (mx - mn < 50) continue;
                            boolean b = sb > sr + 20 && sb > sg + 20;
                            boolean r = sr > sg + 30 && sb > sg + 20;
                            if (!b && !r) continue;
                            // cnt counts floats, not points, so cnt/2 is the index of the point
                            // being added. The flag is stored before cnt moves on.
                            tmpBuds[cnt / 2] = b;
                            // Stores the normalised cell centre. For example, column 0 gives
                            // 0.5/64 ≈ 0.0078.
                            tmpDirs[cnt++] = (col + 0.5f) / 64;
                            tmpDirs[cnt++] = (row + 0.5f) / 64;
                        }
                    }
                    int actual = cnt / 2;
                    branchDirs = Arrays.copyOf(tmpDirs, cnt);
                    fruitVisible = Arrays.copyOf(tmpBuds, actual);
                    Integer[] order = new Integer[actual];
                    float[] hv = new float[actual];
                    for (int i = 0; i < actual; i++) {
                        order[i] = i;
                        hv[i] = hash(i, 77);
                    }
                    Arrays.sort(order, new n_2(hv, 6));
                    budColors = new int[actual];
                    // Inverts the sorted order, so budColors[k] is the rank of point k.
                    for (int i = 0; i < actual; i++) budColors[order[i]] = i;
                } catch (Throwable e) {
                    branchDirs = new float[0];
                    budColors = new int[0];
                    fruitVisible = new boolean[0];
                }
            }
        }

        // dt is 0 on the first frame and is capped at 0.05 s, so a long gap between frames does
        // not make particles jump.
        dt = groundLevel < 0f ? 0f : Math.max(0f, Math.min(0.05f, elapsed - groundLevel));
        groundLevel = elapsed;

        // Pending touch input
        if (fogStops[2] > 0f) {
            if (isDrawable() && level >= 3) {
                // A value above 1.5 means a tap with no position, so -1 coordinates are passed.
                boolean oncePerClick = fogStops[2] > 1.5f;
                float tx = oncePerClick ? -1f : fogStops[0];
                float ty = oncePerClick ? -1f : fogStops[1];
                float amp = oncePerClick ? 1.4f : 1.2f;
                computeTouchTarget(tx, ty, amp, oncePerClick, elapsed, w, h);
            }
            // The pending touch is cleared even when it could not be used, so a stale tap never
            // fires later.
            fogStops[2] = 0f;
        }

        // Auto-effects
        if (isDrawable() && level >= 3 && elapsed >= groundOffset) {
            computeTouchTarget(-1f, -1f, 1f, false, elapsed, w, h);
            // The automatic effect repeats every 18 s.
            groundOffset = elapsed + 18f;
        }
        if (level >= 3 && elapsed >= groundScale) {
            spawnParticle(w, h);
            // The next spawn comes 5.6 to 10.4 s later.
            groundScale = elapsed + (0.7f + animRandom.nextFloat() * 0.59999996F) * 8f;
        }

        while (totalBubbles > 0) {
            totalBubbles--;
            spawnParticle(w, h);
        }

        // Ground line in view pixels, following the tree's scale and vertical offset.
        float bottom = 0.84765625F * (float) h * scale + offsetY;
        // Iterates backwards so that remove(i) does not skip the next element.
        for (int i = bubbleList2.size() - 1; i >= 0; i--) {
            BubbleState p = (BubbleState) bubbleList2.get(i);
            if (p.state == 0) {
                // Moving
                p.targetY = f_2.D(h, 0.9f, dt, p.targetY);
                p.posY += p.targetY * dt;
                p.sway += (float) Math.sin((double) (elapsed * 4.0f + p.phaseOffset)) * 0.008f * (float) h * dt * 6.0f;
                p.drift += 3f * dt;

                // Reached the mask
                if (hasMaskAt(toTreeX(p.sway, w), toTreeY(p.posY, h))) {
                    p.state = 1;
                    p.stateStart = elapsed;
                    p.lockY = p.posY;
                    continue;
                }

                // Reached the ground
                float groundY = bottom + dpToPx(-4f + animRandom.nextFloat() * 18f);
                if (p.posY >= groundY) {
                    p.state = 2;
                    p.stateStart = elapsed;
                    continue;
                }

                // Off screen bottom
                if (p.posY > (float) h + dpToPx(20f)) {
                    bubbleList2.remove(i);
                    continue;
                }
            } else if (p.state == 1) {
                // Slides down from where it stopped, then is removed
                float t = elapsed - p.stateStart;
                if (t > 1.2f) {
                    bubbleList2.remove(i);
                    continue;
                }
                // Slides 12 dp over 1.2 s from the lock point.
                p.posY = p.lockY + dpToPx(12f) * t / 1.2f;
            } else {
                // Removed after a short rest on the ground
                if (elapsed - p.stateStart > 1.5f) {
                    bubbleList2.remove(i);
                    continue;
                }
            }
        }
    }
}
