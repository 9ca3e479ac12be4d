package princ.lifestyle.CoupleWidget;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.media.session.f_2;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import app.couple.ui.Bounds;
import app.couple.ui.BranchState;
import app.couple.ui.PetRenderer;
import tree.TreeMode;

/**
 * Draws the tree scene: falling leaves, water ripples, swaying branch sprites and sparkles. Its
 * caches are public fields that reset() drops together.
 */
public class LoveTreeView extends View {

    public static final float[] weights = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F,
            0.17F};
    public static final float[][] anchorPoints = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F},
            {965.0F, 68.0F}, {778.0F, 108.0F}};

    /**
     * Per-tile tables, all indexed by the same tile number. The drawing code uses LEAF_ANGLES as a
     * tile's width in layout units, WIND_SPEEDS and LEAF_ALPHAS as its pivot, and FRUIT_COLORS as
     * the divisor of the requested scale.
     */
    public static final float[] LEAF_ANGLES;
    public static final float[] WIND_SPEEDS;
    public static final float[] LEAF_ALPHAS;
    public static final float[] FRUIT_COLORS;
    public static final int[] FRUIT_TYPES;
    public static final float[] TWIG_OFFSETS;
    public static final float[] TWIG_LENGTHS;
    public static final int[] TWIG_COLORS;
    public static final boolean[] FLOWER_VISIBLE;
    public static final int[] INDEX_TABLE;

    public boolean[] fruitFlags;
    public Bitmap backgroundBitmap;
    public Bitmap backBitmap;
    public float[] branchDirs;
    public float[] fallPoints;
    public float windStrength;
    public boolean dirty;
    public float[] flowerPositions;
    public Bitmap overlayBitmap;
    public Bitmap sourceBitmap;
    public Bitmap sourceBitmap2;
    public Bitmap hitBitmap;
    public RadialGradient bloomGradient;
    public byte[] hitMask;
    public float[] hitPoints;
    public Bitmap cacheBitmap;
    public short[] triangleIndices;
    public Bitmap textureBitmap;
    public Bitmap backdrop;
    public BitmapShader bitmapShader;
    public boolean[] leafFlags;
    public boolean[] blossomFlags;
    public float[] baseX;
    public PorterDuffXfermode maskMode;
    public boolean[] fruitDropFlags;
    public PorterDuffXfermode blendMode;
    public float[] glowPoints;
    public float[] fruitPositions;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Path path = new Path();
    public final RectF bounds2 = new RectF();
    public int level = 0;
    public int season = 0;
    public final PetRenderer animator = new PetRenderer(this);
    public long swayStart = 0L;
    public long elapsedTime = 0L;
    public long lastBlink = 0L;
    public int cachedStyle = -1;
    public int cachedStage = -1;
    public final Rect sourceRect = new Rect();
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public float scale = 1.0F;
    public int selectedIndex = -1;
    public int backgroundIndex = -1;
    public long currentTime = 0L;
    public final Bitmap[] stageBitmaps = new Bitmap[3];
    public int stageIndex = -1;
    public final Bitmap[][] stageTiles;
    public final Paint shadowPaint;
    public float elapsed;
    public final Paint highlightPaint;
    public float windPhase;
    public int glowIndex;
    public final ArrayList glowList;
    public final Bitmap[] fruitBitmaps;
    public boolean fruitsLoaded;
    public int fruitStage;
    public final RectF clipRect;
    public final ArrayList flowerList;
    public final Random random;
    public float fallTarget;
    public int flowerStage;
    public final ArrayList bubbleList;
    public float windSpeed;
    public int sparkIndex;
    public boolean ballActive;
    public final ArrayList petalList;
    public final Bitmap[] petalBitmaps;
    public boolean petalsLoaded;
    public final ArrayList leaves;
    public boolean shaderReady;
    public final Paint branchPaint;
    public final Paint highlightPaint2;
    public boolean overlayLoaded;
    public final ArrayList branches;
    public final ArrayList backList;
    public final Bitmap[][] tileBitmaps;
    public boolean tilesLoaded;
    public final Bitmap[] extraBitmaps;
    public final int[] leafColors;
    public final float[] leafSizes;
    public final int cellWidth;

    // Drops every cached bitmap and layout, and stops the renderer's background work.
    public final void reset() {
        sourceBitmap = null;
        sourceBitmap2 = null;
        cachedStyle = -1;
        cachedStage = -1;
        glowPoints = null;
        glowIndex = -1;
        glowList.clear();
        fruitPositions = null;
        fruitStage = -1;
        fruitFlags = null;
        Arrays.fill(fruitBitmaps, null);
        fruitsLoaded = false;
        flowerList.clear();
        flowerPositions = null;
        flowerStage = -1;
        petalList.clear();
        Arrays.fill(petalBitmaps, null);
        petalsLoaded = false;
        textureBitmap = null;
        bitmapShader = null;
        shaderReady = false;
        overlayBitmap = null;
        overlayLoaded = false;
        Arrays.fill(stageBitmaps, null);
        stageIndex = -1;
        // The tile arrays are final, so their rows are emptied in place rather than replaced.
        for (Bitmap[] row : stageTiles) {
            Arrays.fill(row, null);
        }
        branches.clear();
        backList.clear();
        for (Bitmap[] row : tileBitmaps) {
            Arrays.fill(row, null);
        }
        tilesLoaded = false;
        leafFlags = null;
        blossomFlags = null;
        fruitDropFlags = null;
        backBitmap = null;
        fallPoints = null;
        hitBitmap = null;
        hitMask = null;
        hitPoints = null;
        Arrays.fill(extraBitmaps, null);
        backgroundBitmap = null;
        backgroundIndex = -1;
        PetRenderer renderer = animator;
        // The generation is bumped before clearing, so anything started earlier carries an older
        // number than the renderer's.
        renderer.generation++;
        renderer.pendingTasks.clear();
        renderer.loadedFrames.clear();
        renderer.sheet = null;
        renderer.frames = null;
        renderer.frameMasks = null;
        renderer.frameOutlines = null;
        renderer.shadow = null;
        renderer.background = null;
        renderer.foreground = null;
        renderer.glow = null;
        renderer.glowMask = null;
        renderer.glowTrail = null;
        renderer.lastScale = -1.0F;
        renderer.lastFrameTime = 0L;
        ExecutorService executor = renderer.executor;
        if (executor != null) {
            // shutdownNow interrupts running tasks and drops queued ones. Clearing the field means
            // it no longer refers to the stopped executor.
            executor.shutdownNow();
            renderer.executor = null;
        }
    }

    public final void drawFallingLayer(Canvas canvas, int width, int height, float timeSeconds, boolean trunkLayer) {
        if (branches.isEmpty() && backList.isEmpty()) return;
        loadTiles();
        float thresholdX = toScreenX(
                TreeMode.normalizeIndex(season) == 10 ? ALT_STYLE.horizon : 0.865F, height);

        if (!branches.isEmpty()) {
            for (int i = 0, n = branches.size(); i < n; i++) {
                BranchState segment = (BranchState) branches.get(i);
                if (segment.state != 1) continue;
                float segmentX = Math.max(segment.startY, segment.endY);
                // Both loops apply the same threshold test, so each segment and ripple is drawn in
                // exactly one of the two calls: the one whose trunkLayer matches.
                if ((segmentX >= thresholdX) != trunkLayer) continue;
                // A fall lasts 1.1 s. Progress is clamped, so before startTime the segment sits at
                // its start and after the fall at its end.
                float fallProgress = Math.max(0f, Math.min(1f, (timeSeconds - segment.startTime) / 1.1f));
                float weight = computeAlpha(segment.startY, height);
                // Peak lift is 10% of the view height times the row weight: height 1000 and weight
                // 0.5 give 50 px.
                float arcHeight = 0.1f * height * weight;
                // Parabolic lift that peaks halfway through the fall.
                float lift = (1f - fallProgress) * (fallProgress * 4f) * arcHeight;
                float x = segment.startX + (segment.endX - segment.startX) * fallProgress;
                float y = segment.startY + (segment.endY - segment.startY) * fallProgress - lift;
                float velocityX = (segment.endX - segment.startX) / 1.1f;
                // This is the time derivative of the position above, including the lift term
                // 4·arcHeight·p(1−p), so the sprite's angle follows the real tangent of its arc.
                float velocityY = (segment.endY - segment.startY) / 1.1f
                        - (1f - fallProgress * 2f) * 4f * arcHeight / 1.1f;
                // The absolute X velocity keeps the angle within ±90 degrees. Leftward motion is
                // handled by mirroring instead, and drawSprite mirrors before rotating, so the
                // same angle reads correctly both ways.
                float fallAngle = (float) Math.atan2(velocityY, velocityX >= 0f ? velocityX : -velocityX);
                // spin stays 1 until progress 0.3 and reaches 0 at 0.45, cross-fading tile 5 into
                // tile 6. At progress 0.375 both draw at half strength.
                float spin = Math.max(0f, Math.min(1f, (0.45f - fallProgress) / 0.15f));
                // Alpha runs from 0.55 at the ends of the fall to 1 once lift reaches a quarter of
                // arcHeight.
                float leafAlpha = Math.min(1f, lift / (arcHeight * 0.25f)) * 0.45f + 0.55f;
                float drawScale = segment.size * height * weight;
                boolean mirror = !(velocityX >= 0f);
                drawSprite(canvas, segment.variant, 5, x, y, drawScale, mirror, fallAngle, leafAlpha * spin);
                drawSprite(canvas, segment.variant, 6, x, y, drawScale, mirror, fallAngle, leafAlpha * (1f - spin));
            }
            // drawSprite leaves the paint alpha at the last sprite's value, so it is restored to
            // opaque.
            branchPaint.setAlpha(0xFF);
        }

        // Nothing to draw unless at least one ripple belongs to this layer.
        int count = backList.size();
        int index = 0;
        Object item;
        do {
            if (index >= count) {
                return;
            }
            item = backList.get(index);
            index++;
        } while ((((Bounds) item).top >= thresholdX) != trunkLayer);
        if (backBitmap == null) {
            return;
        }

        float viewHeight = height;
        // Ripples go to an offscreen layer, so applyMask and restoreToCount handle them apart from
        // what is already on the canvas.
        int saveLayer = canvas.saveLayer(0.0F, 0.0F, width, viewHeight, null);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width scales with view height: 0.6 px at 390 px tall, 1.2 px at 780.
        strokePaint.setStrokeWidth(viewHeight * 1.2f / 390f * 0.5f);
        strokePaint.setColor(0xFFFFFFFF);
        fillPaint.setColor(0xFFFFFFFF);

        for (int i = 0, n = backList.size(); i < n; i++) {
            Bounds petal = (Bounds) backList.get(i);
            if ((petal.top >= thresholdX) != trunkLayer) continue;

            // petal.right is read as the ripple's age in seconds over a 1.2 s life. Age 0.6 gives
            // progress 0.5.
            float fallProgress = petal.right / 1.2f;
            float wind = 1f - fallProgress;
            // This is an ease-out. At progress 0.5, wind is 0.5 and slow is 0.75, so rings grow
            // fast and then settle.
            float slow = 1f - wind * wind;
            float spread = f_2.C(viewHeight * 0.55f, petal.bottom, 1.0F, 1.2F);

            // 178.5 is 70% of 255. The inner ring uses 45% and droplets start at 90%, all fading
            // with age.
            strokePaint.setAlpha((int) (178.5f * wind));
            float lateral = f_2.B(slow, 0.8F, 0.2F, spread);
            // Rings are ellipses 35% as tall as they are wide.
            float settle = lateral * 0.35f;
            bounds2.set(
                    petal.left - lateral,
                    petal.top - settle,
                    petal.left + lateral,
                    petal.top + settle);
            canvas.drawOval(bounds2, strokePaint);
            if (fallProgress > 0.2f) {
                strokePaint.setAlpha((int) (114.75f * wind));
                float innerLateral = spread * 0.6f * slow;
                float innerSettle = 0.35f * innerLateral;
                bounds2.set(
                        petal.left - innerLateral,
                        petal.top - innerSettle,
                        petal.left + innerLateral,
                        petal.top + innerSettle);
                canvas.drawOval(bounds2, strokePaint);
            }

            // Splash droplets while the ripple is young.
            if (fallProgress < 0.45f) {
                float release = fallProgress / 0.45f;
                fillPaint.setAlpha((int) ((1f - release) * 229.5f));
                for (int segment = 0; segment < 7; segment++) {
                    float segmentProgress = segment;
                    // Fractional parts of 0.71·i and 0.37·i scatter the seven droplets the same
                    // way every frame. Radii fall between 0.6 and 1.2 times 2.2·spread, and angles
                    // between 0.15π and 0.85π. Droplet 1 gets factor 1.026 at about 0.41π.
                    float radius = (segmentProgress * 0.71f % 1f * 0.6f + 0.6f) * (2.2f * spread);
                    double angle = (0.37f * segmentProgress % 1f * 0.7f + 0.15f) * 3.1415927f;
                    float px = f_2.D((float) Math.cos(angle), radius, release, petal.left);
                    canvas.drawCircle(
                            px,
                            spread * 2f * release * release
                            + com.google.android.recaptcha.internal.a_2.c((float) Math.sin(angle), radius, release, petal.top),
                            0.585f * viewHeight / 390f, fillPaint);
                }
            }
        }
        applyMask(canvas, width, height, backBitmap);
        canvas.restoreToCount(saveLayer);
        // Restored so the shared paints start opaque for later drawing.
        strokePaint.setAlpha(255);
        fillPaint.setAlpha(255);
    }

    // Maps a branch anchor to screen X, centring the content inside the available width.
    public final float computeX(int row, int granularity, int y) {
        // branchDirs holds interleaved x,y pairs per row. The last argument is the content width,
        // and half the spare width is added to centre it. Width 720 inside 1080 with direction 0.5
        // gives 540 before scale and offsetX.
        return offsetX + (branchDirs[row * 2] * y + (granularity - y) * 0.5f) * scale;
    }

    public final void drawSprite(Canvas canvas, int side, int tile, float x, float y, float scale, boolean mirror, float rotation, float alpha) {
        Bitmap sprite = tileBitmaps[side][tile];
        // Skips a tile with no bitmap loaded or too faint to show.
        if (sprite == null || alpha <= 0.004f) return;
        float w = sprite.getWidth();
        float h = sprite.getHeight();
        // Drawn size is scale times LEAF_ANGLES[tile] divided by FRUIT_COLORS[tile], whatever the
        // bitmap's pixel width, because pieceScale cancels w.
        float pieceScale = w / LEAF_ANGLES[tile];
        float unit = scale / (FRUIT_COLORS[tile] * pieceScale);
        // These offsets put the tile's pivot from WIND_SPEEDS and LEAF_ALPHAS at the origin, so
        // the translate and rotate below turn the sprite around it.
        float left = -WIND_SPEEDS[tile] * pieceScale * unit;
        float top = -LEAF_ALPHAS[tile] * pieceScale * unit;
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(mirror ? -1f : 1f, 1f);
        canvas.rotate((float) Math.toDegrees(rotation) - TWIG_LENGTHS[tile]);
        branchPaint.setAlpha((int) (255f * Math.min(1f, alpha)));
        clipRect.set(left, top, left + w * unit, top + h * unit);
        canvas.drawBitmap(sprite, null, clipRect, branchPaint);
        canvas.restore();
    }

    public final float computeY(int row, int height) {
        // Unlike computeX, there is no centring term here.
        return offsetY + branchDirs[row * 2 + 1] * height * scale;
    }

    public final float waterOffset() {
        // Only mode 5 at level 1 or 2 uses the smaller offset. Every other case returns 0.045.
        if (TreeMode.normalizeIndex(season) == 5) {
            if (level == 1 || level == 2) {
                return 0.012f;
            }
        }
        return 0.045f;
    }

    // Draws a sprite in thin slices, bending each slice to sway with the wind.
    public final void drawBranchSprite(Canvas canvas, BranchState branch, int tile, float windPhase, float scale, float alpha) {
        // Keeps negative tiles in 0..7, e.g. −1 becomes 7.
        int mode = ((tile % 8) + 8) % 8;
        int petalIndex = TWIG_COLORS[mode];
        boolean crystal = FLOWER_VISIBLE[mode];
        Bitmap sprite = tileBitmaps[branch.variant][petalIndex];
        if (sprite == null || alpha <= 0.004f) return;
        double baseAngle = tile * 0.7853982F;
        // Scaling the sine by 0.3 flattens diagonal directions toward horizontal. Tile 1 (45
        // degrees) leans about 0.29 rad, while tile 2 stays at 90 degrees.
        float lean = (float) Math.atan2(Math.sin(baseAngle) * 0.3F, Math.cos(baseAngle));
        float action;
        if (FRUIT_TYPES[petalIndex] == 0) {
            action = wrapAngle(windPhase, lean);
            action = lean + Math.max(-0.45f, Math.min(0.45f, action));
            // π minus an angle is its mirror across the vertical axis, matching the scale(−1, 1)
            // applied to crystal sprites below.
            if (crystal) action = wrapAngle(3.1415927F - action, 0f);
        } else {
            action = 0.25f * wrapAngle(windPhase, lean);
        }

        int w = sprite.getWidth();
        int h = sprite.getHeight();
        float pieceScale = w / LEAF_ANGLES[petalIndex];
        float unit = scale / (FRUIT_COLORS[petalIndex] * pieceScale);
        float drawW = w * unit;
        float drawH = h * unit;
        float left = -WIND_SPEEDS[petalIndex] * pieceScale * unit;
        float top = -LEAF_ALPHAS[petalIndex] * pieceScale * unit;
        // Branch variation widens the sway: variation 0.5 gives 1.1 times the tile's table offset.
        float range = TWIG_OFFSETS[petalIndex] * (0.7f + 0.8f * branch.variation);
        // Mode 10 uses 10 slices instead of 16.
        int slices = TreeMode.normalizeIndex(season) == 10 ? 10 : 16;

        canvas.save();
        canvas.translate(branch.x, branch.y);
        canvas.scale(crystal ? -1f : 1f, 1f);
        canvas.rotate((float) Math.toDegrees(action));
        branchPaint.setAlpha((int) (255f * Math.min(1f, alpha)));

        for (int i = 0; i < slices; i++) {
            float t0 = i / (float) slices;
            float t1 = (i + 1) / (float) slices;
            // Type 0 sprites are cut into vertical strips shifted up and down, and other types
            // into horizontal strips shifted sideways. Type 2 feeds the strip midpoint to wave
            // directly and the others feed it reversed, so the bend runs from opposite ends.
            if (FRUIT_TYPES[petalIndex] == 0) {
                float oscillation = wave(1f - (t0 + t1) * 0.5f, scale, branch.phase);
                float stretch = oscillation * range;
                // The source edge is rounded up and the destination widened by 0.6 px, so
                // neighbouring strips overlap and no seams show.
                sourceRect.set((int) (w * t0), 0, (int) Math.ceil(w * t1), h);
                float y = top + stretch;
                clipRect.set(left + drawW * t0, y, left + drawW * t1 + 0.6f, y + drawH);
            } else {
                float bendTime = FRUIT_TYPES[petalIndex] == 2
                        ? (t0 + t1) * 0.5f : 1f - (t0 + t1) * 0.5f;
                float oscillation = wave(bendTime, scale, branch.phase);
                float stretch = oscillation * range;
                sourceRect.set(0, (int) (h * t0), w, (int) Math.ceil(h * t1));
                float x = left + stretch;
                clipRect.set(x, top + drawH * t0, x + drawW, top + drawH * t1 + 0.6f);
            }
            canvas.drawBitmap(sprite, sourceRect, clipRect, branchPaint);
        }
        canvas.restore();
    }

    // Four-pointed sparkle: long rays alternate with short ones.
    public final void drawStar(Canvas canvas, float x, float y, float radius, float alpha) {
        path.reset();
        for (int i = 0; i < 8; i++) {
            double angle = i * 3.141592653589793 / 4.0;
            // Odd vertices sit at a quarter radius, so the long rays point at 0, 90, 180 and 270
            // degrees.
            float tip = i % 2 == 1 ? radius * 0.25f : radius;
            float px = x + (float) Math.cos(angle) * tip;
            float py = y + (float) Math.sin(angle) * tip;
            if (i == 0) path.moveTo(px, py);
            else path.lineTo(px, py);
        }
        path.close();
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setAlpha((int) (255f * Math.max(0f, Math.min(1f, alpha))));
        canvas.drawPath(path, fillPaint);
    }
}
