/*
 * Draws an animated glowing border around a rounded rectangle inset by the padding, built from
 * three effects: flickering flame strokes along the outline, smoke from a small grid fluid
 * simulation fed from points on the outline, and an optional pulsing blurred halo bitmap.
 * onSizeChanged samples the outline into ring points with outward and upward-tilted vectors, and
 * builds the grid and its masks through initGrid when smoke is on. Each onDraw then builds flame
 * segments, steps the fluid at most once per 1/60 s, colors density through the ramps from
 * buildFlameRamps and scales the grid bitmap to the view. A shared static preset tunes forces,
 * damping, color curve and glow. reset() starts the clock and the redraw loop.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.Arrays;

public final class SmokeView extends View {

    /**
     * Target cell count for the grid; initGrid splits it by aspect ratio, e.g. a 1000x500 view
     * gives round(sqrt(2*6000)) = 110 columns and round(6000/110) = 55 rows.
     */
    private static final int MAX_DENSITY = 6000;
    /**
     * Used as the lower bound for both grid width and grid height.
     */
    private static final int MIN_GRID_WIDTH = 24;
    private static final int MAX_GRID_WIDTH = 160;
    private static final int MAX_GRID_HEIGHT = 160;

    /**
     * Length of the color and alpha ramp tables; smoke density is mapped to an index in 0..127.
     */
    private static final int FLAME_MAX = 128;
    /**
     * Flame segments are bucketed by alpha into this many layers so each layer is drawn with one
     * drawLines call and one alpha.
     */
    private static final int FLAME_LAYERS = 4;
    private static final int DEFAULT_PARTICLE_COUNT = 120;

    private static final int DEFAULT_FLAME_SEGMENTS = 34;

    /**
     * Reveal time in milliseconds; onDraw scales opacity from 0 to 1 over this span after
     * startTime.
     */
    private static final int DURATION_RATIO = 350;
    /**
     * Multiplies unitSize into forceScale, the amplitude of the turbulence offset returned by
     * sampleTurbulence.
     */
    private static final float STROKE_WIDTH_SCALE = 0.14f;
    /**
     * Multiplies unitSize into smokeScale, the divisor that turns ring positions into noise
     * coordinates.
     */
    private static final float SMOKE_SCALE = 0.45f;

    /**
     * Fixed simulation step; onDraw advances the fluid by at most one step per draw.
     */
    private static final float FRAME_SECONDS = 1f / 60f;
    private static final float VISCOSITY = 0.00004f;
    private static final float DIFFUSION = 0.00003f;
    /**
     * Density that falls below this after decay is snapped to zero, so faint smoke disappears
     * instead of lingering.
     */
    private static final float FADE_RATE = 0.0008f;

    /**
     * Fields not assigned in the static block keep the values AnimationParams starts with.
     */
    public static final AnimationParams[] presets;

    /**
     * Shared by every instance. Ramps and grid masks read the preset only when buildFlameRamps or
     * initGrid runs, while forces and decay read it every step.
     */
    public static int presetIndex;

    static {
        // Six presets; index 0 is the unmodified AnimationParams.
        AnimationParams[] all = new AnimationParams[6];
        all[0] = new AnimationParams();
        AnimationParams second = new AnimationParams();
        second.threshold = 0.20f;
        second.velocityLimit = 0.80f;
        second.mass = 2.60f;
        second.stiffness = 3.20f;
        second.dampingLow = 0.24f;
        second.easeOut = 0.85f;
        second.easeIn = 0.50f;
        all[1] = second;
        AnimationParams third = new AnimationParams();
        third.threshold = 0.70f;
        third.stiffness = 2.4f;
        third.velocityLimit = 0.30f;
        third.mass = 1.00f;
        third.dampingLow = 0.15f;
        third.maxScale = 16f;
        third.alphaFactor = 0.42f;
        third.easeOut = 0.50f;
        all[2] = third;
        AnimationParams fourth = new AnimationParams();
        fourth.dampingLow = 0.34f;
        fourth.stiffness = 5.50f;
        fourth.velocityLimit = 0.85f;
        fourth.mass = 3.20f;
        fourth.maxScale = 18f;
        fourth.decayRate = 0.9955f;
        fourth.epsilon = 2.00f;
        fourth.minScale = 0.16f;
        fourth.easeOut = 0.90f;
        fourth.curve = 0.50f;
        all[3] = fourth;
        AnimationParams fifth = new AnimationParams();
        fifth.threshold = 0.45f;
        fifth.easeIn = 1.50f;
        fifth.velocityLimit = 0.22f;
        fifth.mass = 0.80f;
        fifth.dampingLow = 0.20f;
        fifth.easeOut = 0.70f;
        all[4] = fifth;
        AnimationParams sixth = new AnimationParams();
        sixth.stiffness = 2.0f;
        sixth.easeOut = 0.4f;
        sixth.dampingLow = 0.26f;
        sixth.alphaFactor = 0.78f;
        sixth.offset = 0.01f;
        sixth.tangentOffset = -0.38f;
        sixth.bounce = 0.46f;
        sixth.velocityLimit = 0.35f;
        sixth.mass = 1.2f;
        all[5] = sixth;
        presets = all;
        presetIndex = 0;
    }

    public static AnimationParams getCurrentPreset() {
        return presets[presetIndex];
    }

    /**
     * Indices outside the table are ignored and the current preset stays selected.
     */
    public static void setSmokePreset(int index) {
        if (index >= 0 && index < presets.length) presetIndex = index;
    }

    /**
     * Derived from the constructor's padding argument and not taken from the unit argument
     * directly.
     */
    public final float unitSize;
    public final float padding;
    public final float forceScale;
    public final float smokeScale;
    public final int durationMs;
    public final float intensity;
    public int color;

    /**
     * Number of smoke emitters spread around the ring per simulation step.
     */
    public int particleCount = DEFAULT_PARTICLE_COUNT;
    /**
     * Number of flame tongues; each owns an equal slice of the ring.
     */
    public int flameSegments = DEFAULT_FLAME_SEGMENTS;
    public boolean smokeEnabled = true;
    public boolean flameEnabled = true;
    /**
     * When true, smoke alpha ignores fadeMask and uses only the base alpha ramp.
     */
    public boolean behindCard = false;

    /**
     * The grid has a one-cell border on every side: cell (x, y) is at index y * rowStride + x with
     * x in 0..gridWidth+1 and y in 0..gridHeight+1.
     */
    public int gridWidth;
    public int gridHeight;
    public int rowStride;
    public int cellCount;

    /**
     * The prev arrays are source copies for diffuse and advect, which need input and output in
     * separate arrays.
     */
    public float[] velocityX;
    public float[] velocityY;
    public float[] prevVelocityX;
    public float[] prevVelocityY;
    /**
     * Kept in 0..1 by the clamp at the end of each step.
     */
    public float[] density;
    /**
     * Holds a copy of density while density is diffused and advected in place.
     */
    public float[] scratch;
    public float[] vorticity;
    public float[] pressure;
    public float[] divergence;
    /**
     * Per-cell push inside the shrunken inner box, pointing toward the nearest side; zero
     * elsewhere, which onDraw uses to skip cells.
     */
    public float[] edgeNormalX;
    public float[] edgeNormalY;
    /**
     * Per-cell multiplier applied to density every step, lower near the grid border and far
     * outside the inner box.
     */
    public float[] dampingMask;
    /**
     * 1 just outside the inner box, falling linearly to 0 at falloffDist; 0 inside. It raises the
     * vertical velocity target near the box.
     */
    public float[] edgeFalloff;
    /**
     * 1 everywhere except above the box top, where it drops toward 0.18 and scales down the
     * vertical velocity target.
     */
    public float[] edgeShade;
    /**
     * 1 inside the inner box with a smooth drop to 0 by 2.5 cells outside; chooses between the
     * base and the boosted alpha ramps.
     */
    public float[] fadeMask;

    /**
     * One ARGB value per cell, border included, so it maps 1:1 onto smokeBitmap.
     */
    public int[] pixelBuffer;
    public Bitmap smokeBitmap;

    /**
     * Per ring point, the sum of fade * bell from the flame segments covering it this frame; it
     * boosts smoke emission there.
     */
    public float[] flameHeat;

    public Path outlinePath;
    /**
     * Evenly spaced samples along outlinePath, in view pixels.
     */
    public float[] ringX;
    public float[] ringY;
    /**
     * Despite the name, these hold the unit perpendicular to the outline pointing away from the
     * rectangle's center, smoothed over neighbouring points.
     */
    public float[] tangentX;
    public float[] tangentY;
    /**
     * The outward vector tilted toward negative y (up on screen) and renormalized; flame and smoke
     * offsets follow it.
     */
    public float[] normalX;
    public float[] normalY;

    /**
     * Each layer holds x0, y0, x1, y1 quadruples for drawLines; flameCounts holds how many floats
     * of each are filled.
     */
    public float[][] flameLayers;
    public int[] flameCounts;

    /**
     * RGB only with alpha masked off; onDraw adds alpha per cell.
     */
    public final int[] flameColors = new int[FLAME_MAX];
    public final int[] flameAlphas = new int[FLAME_MAX];

    public final int[] flameAlphaBoost = new int[FLAME_MAX];
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint additivePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Zero until reset(), so elapsed time is huge and the reveal counts as finished.
     */
    public long startTime;
    public long lastTimeMs;
    /**
     * Simulated time waiting to be stepped, capped at one frame.
     */
    public float frameAccumulator;
    /**
     * xorshift state; never reseeded, so the random sequence continues across reset().
     */
    public int rngState = 0x9E3779B9;
    public boolean animating;

    public boolean haloEnabled = false;
    public Bitmap haloBitmap;
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Rect haloRect = new Rect();

    /**
     * Index 0 is the widest and faintest pass and index 2 the thinnest and brightest; the color
     * stops are lighten amounts for lightenColor.
     */
    public static final float[] STROKE_WIDTH_FACTORS = {0.051f, 0.023f, 0.011f};
    public static final float[] STROKE_ALPHA_FACTORS = {0.55f, 0.80f, 0.90f};

    public static final float[] STROKE_COLOR_STOPS = {0f, 0.55f, 1f};
    public static final float[] PATH_STROKE_WIDTH_FACTORS = {0.100f, 0.034f, 0.018f};
    public static final float[] PATH_ALPHA_STOPS = {0.30f, 0.55f, 0.75f};
    public static final float[] PATH_COLOR_STOPS = {0f, 0.5f, 1f};

    /**
     * The padding argument is combined with unit into the derived this.padding. E.g. unit 100 and
     * padding 50 give round(50 * 0.384) = 19, unitSize 11.875, forceScale 1.6625 and smokeScale
     * about 5.34. color must be assigned before buildFlameRamps, which reads it.
     */
    public SmokeView(Context context, float unit, float padding, int color) {
        super(context);
        new Path();
        float clampedIntensity = 1f;
        this.intensity = Math.max(0f, Math.min(1f, clampedIntensity));
        this.padding = Math.round(Math.min(unit, padding) * 0.24f * 1.6f);
        this.unitSize = this.padding / 1.6f;
        this.durationMs = Math.max(0, DURATION_RATIO);
        this.color = color;
        this.forceScale = this.unitSize * STROKE_WIDTH_SCALE;
        this.smokeScale = Math.max(1f, this.unitSize * SMOKE_SCALE);
        buildFlameRamps();
        // ADD transfer modes make the glow draw and the flame strokes brighten what is already on
        // the canvas rather than cover it.
        additivePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
    }

    /**
     * Deterministic integer hash mapped to [0, 1]; the same (x, y) always gives the same value, so
     * per-segment choices stay stable from frame to frame. The multiplications wrap in 32-bit
     * arithmetic.
     */
    public static float hashNoise(int x, int y) {
        int n = x * 374761393 + y * 668265263;
        n = (n ^ (n >> 13)) * 1274126177;
        n = n ^ (n >> 16);
        return (n & 0xFFFF) / 65535f;
    }

    /**
     * One-dimensional value noise on row y: the hashes at the two integers around x are blended
     * with smoothstep. For x = 2.5, t = 0.5 and s = 0.5, which gives the midpoint of the two
     * hashes. floor keeps negative x on the correct cell.
     */
    public static float smoothNoise(float x, int y) {
        int xi = (int) Math.floor(x);
        float t = x - xi;
        float s = t * t * (3.0f - 2.0f * t);
        float v0 = hashNoise(xi, y);
        float v1 = hashNoise(xi + 1, y);
        return v0 + (v1 - v0) * s;
    }

    /**
     * Moves each channel toward 255 by amount and forces alpha to 255, e.g. red 100 with amount
     * 0.5 becomes 100 + 155 * 0.5 = 177. Amounts of zero or less return the input unchanged, alpha
     * included.
     */
    public static int lightenColor(float amount, int color) {
        if (amount <= 0f) return color;
        int r = (int) (Color.red(color) + (255 - Color.red(color)) * amount);
        int g = (int) (Color.green(color) + (255 - Color.green(color)) * amount);
        int b = (int) (Color.blue(color) + (255 - Color.blue(color)) * amount);
        return Color.argb(255, r, g, b);
    }

    /**
     * Renders at one third of the view size. A blurred filled rectangle of the color has a blurred
     * inner rectangle cleared out of it, which leaves a soft frame; onDraw scales it back to the
     * full view.
     */
    public void buildHalo(int width, int height) {
        int hw = Math.max(1, width / 3);
        int hh = Math.max(1, height / 3);
        haloBitmap = Bitmap.createBitmap(hw, hh, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setAlpha(255);
        p.setStyle(Paint.Style.FILL);
        float unitSmall = unitSize;
        p.setMaskFilter(new BlurMaskFilter(Math.max(1f, unitSmall * 0.72f / 3f), BlurMaskFilter.Blur.NORMAL));
        float padSmall = padding;
        // With padding 19 and unitSize 11.875, ds is about 5.15 and de about 6.73 in small-bitmap
        // coordinates, so the frame straddles the outline at 19 / 3, about 6.33.
        float ds = padSmall / 3f - unitSmall * 0.30f / 3f;
        float de = (unitSmall * 0.10f + padSmall) / 3f;
        Canvas c = new Canvas(haloBitmap);
        c.drawRect(ds, ds, hw - ds, hh - ds, p);
        Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        clear.setStyle(Paint.Style.FILL);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clear.setMaskFilter(new BlurMaskFilter(Math.max(1f, unitSmall * 0.20f / 3f), BlurMaskFilter.Blur.NORMAL));
        c.drawRect(de, de, hw - de, hh - de, clear);
    }

    /**
     * Fills the three ramps from the current color and preset. ramped runs from 0 to curve; warmth
     * = (2.3 * ramped)^0.73 capped at 1 sets both the lightening and the alpha, whose cap of 0.62
     * gives at most 158. With curve 0.5 the last entry has ramped 0.5, warmth 1 and alpha 158. The
     * boost ramp stays 0 until ramped passes offset and is then scaled by alphaFactor.
     */
    public void buildFlameRamps() {
        int baseColor = lightenColor(0.5f, color);
        AnimationParams cfg = getCurrentPreset();
        for (int i = 0; i < FLAME_MAX; i++) {
            float ramped = (i / (float) (FLAME_MAX - 1)) * cfg.curve;
            float warmth = (float) Math.pow(Math.min(1f, ramped * 2.3f), 0.73f);
            float bright = Math.min(1f, warmth * 0.62f);
            flameColors[i] = lightenColor(warmth * 0.25f, baseColor) & 0xFFFFFF;
            flameAlphas[i] = (int) (bright * 255f);
            float boostRamp = ramped - cfg.offset;
            if (boostRamp <= 0f) {
                flameAlphaBoost[i] = 0;
            } else {
                float boosted = (float) Math.pow(Math.min(1f, boostRamp * 5f), 0.8f)
                    * cfg.alphaFactor;
                flameAlphaBoost[i] = (int) (Math.min(1f, boosted) * 255f);
            }
        }
    }

    /**
     * Turbulence for one ring point. The point is projected to a noise coordinate that drifts with
     * time, and time * 1.6 selects two consecutive noise rows, blended with smoothstep so the
     * pattern morphs without jumps. Two octaves (base + half detail, range 0..1.5) are rescaled to
     * -1..1 and multiplied by forceScale. The seed moves to different rows so separate tongues or
     * emitters do not match.
     */
    public float sampleTurbulence(float time, int edgeIndex, int seed) {
        float coord = (ringX[edgeIndex] * 0.7f + ringY[edgeIndex]) / smokeScale + time * 0.3f;
        float stretch = 1.6f;
        float frac = time * stretch;
        int li = (int) frac;
        float t = frac - li;
        float blend = t * t * (3f - 2f * t);
        float base = smoothNoise(coord * 3.4f, li + seed * 977);
        float detail = smoothNoise(coord * 9f, li + seed * 977 + 31);
        float a = base + 0.5f * detail;
        float base2 = smoothNoise(coord * 3.4f, li + 1 + seed * 977);
        float detail2 = smoothNoise(coord * 9f, li + 1 + seed * 977 + 31);
        float b = base2 + 0.5f * detail2;
        return ((a + blend * (b - a)) / 1.5f - 0.5f) * 2f * forceScale;
    }

    /**
     * xorshift step; the top 24 bits divided by 2^24 give a value in [0, 1).
     */
    public float nextRandom() {
        int s = rngState;
        s ^= s << 13;
        s ^= s >>> 17;
        s ^= s << 5;
        rngState = s;
        return ((s >>> 8) / 16777216f);
    }

    /**
     * Sizes the grid to the view's aspect ratio, allocates every field and precomputes the static
     * masks against an inner box that matches the padded outline in grid cells. It also creates
     * the bitmap and restarts the step clock. Sizes of zero or less return with no change.
     */
    public void initGrid(int width, int height) {
        if (width <= 0 || height <= 0) return;
        float aspect = width / (float) height;
        int gw = Math.round((float) Math.sqrt(aspect * MAX_DENSITY));
        int gh = gw > 0 ? Math.round((float) MAX_DENSITY / gw) : 0;

        gridWidth = Math.max(MIN_GRID_WIDTH, Math.min(gw, MAX_GRID_WIDTH));
        gridHeight = Math.max(MIN_GRID_WIDTH, Math.min(gh, MAX_GRID_HEIGHT));
        rowStride = gridWidth + 2;
        cellCount = (gridHeight + 2) * rowStride;

        velocityX = new float[cellCount];
        velocityY = new float[cellCount];
        prevVelocityX = new float[cellCount];
        prevVelocityY = new float[cellCount];
        density = new float[cellCount];
        scratch = new float[cellCount];
        vorticity = new float[cellCount];
        pressure = new float[cellCount];
        divergence = new float[cellCount];
        edgeNormalX = new float[cellCount];
        edgeNormalY = new float[cellCount];
        dampingMask = new float[cellCount];
        edgeFalloff = new float[cellCount];
        edgeShade = new float[cellCount];
        fadeMask = new float[cellCount];

        float scaleX = gridWidth / (float) width;
        float scaleY = gridHeight / (float) height;
        float inset = padding;
        // View pixels map to grid cells by scale plus one for the border. E.g. width 1000 with 110
        // columns and padding 19: left = 1 + round(2.09) = 3 and right = 1 + round(107.91) = 109.
        int left = Math.max(1, Math.min(gridWidth, 1 + Math.round(scaleX * inset)));
        int right = Math.max(1, Math.min(gridWidth, 1 + Math.round(scaleX * (width - inset))));
        int top = Math.max(1, Math.min(gridHeight, 1 + Math.round(scaleY * inset)));
        int bottom = Math.max(1, Math.min(gridHeight, 1 + Math.round(scaleY * (height - inset))));
        AnimationParams preset = getCurrentPreset();
        int walls = right - left;
        int gaps = bottom - top;
        // soft shrinks the region that gets edgeNormal pushes; with bounce 0.46 and an 80-cell box
        // that is about 37 cells.
        int soft = Math.max(2, Math.round(Math.min(walls, gaps) * preset.bounce));
        float cx = (left + right) * 0.5f;
        float cy = (top + bottom) * 0.5f;
        float halfX = Math.max(1f, walls * 0.5f - soft * 0.5f);
        float halfY = Math.max(1f, gaps * 0.5f - soft * 0.5f);
        // At least 3 cells, so edgeFalloff and edgeShade always have some width.
        float falloffDist = Math.max(3f, Math.min(left, top) * preset.easeOut);
        float shadeDist = Math.max(1f, falloffDist * 1.4f);
        // Border cells are included so every mask covers all cellCount entries.
        for (int y = 0; y <= gridHeight + 1; y++) {
            for (int x = 0; x <= gridWidth + 1; x++) {
                int i = y * rowStride + x;
                float nx = (x - cx) / halfX;
                float ny = (y - cy) / halfY;
                // Chebyshev radius in the shrunken box. Inside it the push points to the nearest
                // side, is 1 at the center and 0 at the box edge, and carries 0.35 of the
                // cross-axis component.
                float radius = Math.max(Math.abs(nx), Math.abs(ny));
                if (radius < 1f) {
                    float push = 1f - radius;
                    if (Math.abs(nx) >= Math.abs(ny)) {
                        edgeNormalX[i] = (nx >= 0f ? 1f : -1f) * push;
                        edgeNormalY[i] = ny * 0.35f * push;
                    } else {
                        edgeNormalY[i] = (ny >= 0f ? 1f : -1f) * push;
                        edgeNormalX[i] = nx * 0.35f * push;
                    }
                }
                // Per-axis distance outside the inner box in cells; both are 0 inside.
                float dx = Math.max(Math.max(left - x, x - right), 0);
                float dyy = Math.max(Math.max(top - y, y - bottom), 0);

                float insideDistance = (float) Math.sqrt(dx * dx + dyy * dyy);
                float ex = dx * 1f;
                float ey = dyy;
                if (y >= top) ey *= 1f;
                float swallow = (float) Math.sqrt(ex * ex + ey * ey);
                edgeFalloff[i] = insideDistance > 0f && insideDistance <= falloffDist
                    ? 1f - insideDistance / falloffDist
                    : 0f;
                float shaded = y < top ? Math.min(1f, (top - y) / falloffDist) : 0f;
                edgeShade[i] = 1f - shaded * 0.82f;
                // Smoothstep of 1 - distance / 2.5: 1 inside, 0 from 2.5 cells out.
                float fade = 1f - Math.min(1f, insideDistance / 2.5f);
                fadeMask[i] = fade * fade * (3f - 2f * fade);
                // Beyond shadeDist the damping grows with distance and reaches its 24% cap at 2.2
                // * shadeDist.
                float below = Math.max(0f, swallow - shadeDist) / shadeDist;

                float damp = 1f - Math.min(0.24f, below * 0.20f);
                // Cells above the box lose up to a further 6%, reaching it at 22% of the grid
                // height above the top.
                if (y < top) {
                    float aboveRatio = Math.min(1f, (float) (top - y) / (gridHeight * 0.22f));
                    damp *= 1f - Math.min(0.06f, aboveRatio * 0.06f);
                }
                // Within 3.5 cells of the grid border damp is scaled down linearly to 0.45 at the
                // outermost cells, so density fades before it reaches the reflecting border.
                float edgeDistance = Math.min(Math.min(x, gridWidth + 1 - x), Math.min(y, gridHeight + 1 - y));
                if (edgeDistance < 3.5f) damp *= 0.45f + edgeDistance / 3.5f * 0.55f;
                dampingMask[i] = damp;
            }
        }
        // Same size as the grid including the border, so pixelBuffer can be written with one
        // setPixels call.
        smokeBitmap = Bitmap.createBitmap(rowStride, gridHeight + 2, Bitmap.Config.ARGB_8888);
        pixelBuffer = new int[cellCount];
        frameAccumulator = 0;
        // Restarting the clock keeps the first step from seeing a long gap.
        lastTimeMs = System.currentTimeMillis();
    }

    /**
     * Writes only the border cells. type 1 negates x across the left and right walls and type 2
     * negates y across the top and bottom walls, so walls reflect the normal velocity component;
     * type 0 copies, giving scalars zero gradient. Each corner averages its two border neighbours.
     */
    public void setBoundaries(float[] field, int type) {
        int w = gridWidth;
        int h = gridHeight;
        int s = rowStride;
        for (int y = 1; y <= h; y++) {
            field[y * s] = type == 1 ? -field[1 + y * s] : field[1 + y * s];
            field[w + 1 + y * s] = type == 1 ? -field[w + y * s] : field[w + y * s];
        }
        for (int x = 1; x <= w; x++) {
            field[x] = type == 2 ? -field[x + s] : field[x + s];
            field[x + (h + 1) * s] = type == 2 ? -field[x + h * s] : field[x + h * s];
        }
        field[0] = 0.5f * (field[1] + field[s]);
        field[0 + (h + 1) * s] = 0.5f * (field[1 + (h + 1) * s] + field[0 + h * s]);
        field[w + 1] = 0.5f * (field[w] + field[w + 1 + s]);
        field[w + 1 + (h + 1) * s] = 0.5f * (field[w + (h + 1) * s] + field[w + 1 + h * s]);
    }

    /**
     * a uses the same 0.04 step factor as advect and the forces. For a 110x55 grid at VISCOSITY, a
     * = 0.04 * 0.00004 * 6050, about 0.0097. A near-zero a copies input to output, and otherwise
     * one relaxation pass runs.
     */
    public void diffuse(int type, float[] output, float[] input, float rate) {
        float a = 0.04f * rate * gridWidth * gridHeight;
        if (a < 0.000001f) {
            System.arraycopy(input, 0, output, 0, cellCount);
            return;
        }
        relax(type, output, input, a, 1f + 4f * a, 1);
    }

    /**
     * Gauss-Seidel: output is updated in place from neighbours already updated this pass, so its
     * contents on entry act as the starting guess, and output and input must be different arrays.
     * Border cells are reset after every pass.
     */
    public void relax(int type, float[] output, float[] input, float a, float c, int iterations) {
        float inv = 1f / c;
        int s = rowStride;
        for (int k = 0; k < iterations; k++) {
            for (int y = 1; y <= gridHeight; y++) {
                for (int x = 1, i = y * s + 1; x <= gridWidth; x++, i++) {
                    output[i] = (input[i] + a * (output[i - 1] + output[i + 1] + output[i - s] + output[i + s])) * inv;
                }
            }
            setBoundaries(output, type);
        }
    }

    /**
     * Computes divergence by central differences, solves for pressure from zero with six
     * relaxation passes and subtracts the pressure gradient, which leaves velocity close to
     * divergence-free. Six passes give an approximate solve, and divergence and pressure are
     * overwritten each call.
     */
    public void project() {
        int s = rowStride;
        for (int y = 1; y <= gridHeight; y++) {
            for (int x = 1, i = y * s + 1; x <= gridWidth; x++, i++) {
                divergence[i] = -0.5f * (velocityX[i + 1] - velocityX[i - 1] + velocityY[i + s] - velocityY[i - s]);
                pressure[i] = 0f;
            }
        }
        setBoundaries(divergence, 0);
        setBoundaries(pressure, 0);
        relax(0, pressure, divergence, 1f, 4f, 6);
        for (int y = 1; y <= gridHeight; y++) {
            for (int x = 1, i = y * s + 1; x <= gridWidth; x++, i++) {
                velocityX[i] -= 0.5f * (pressure[i + 1] - pressure[i - 1]);
                velocityY[i] -= 0.5f * (pressure[i + s] - pressure[i - s]);
            }
        }
        setBoundaries(velocityX, 1);
        setBoundaries(velocityY, 2);
    }

    /**
     * Semi-Lagrangian: each interior cell traces back 0.04 * velocity cells and bilinearly samples
     * input there. The clamp to [0.5, n + 0.5] keeps x1 and y1 inside the border. E.g. vx = 10 at
     * x = 5 gives px = 4.6, so 0.4 * input[4] + 0.6 * input[5] along x.
     */
    public void advect(int type, float[] output, float[] input, float[] velocityXField, float[] velocityYField) {
        int s = rowStride;
        for (int y = 1; y <= gridHeight; y++) {
            for (int x = 1, i = y * s + 1; x <= gridWidth; x++, i++) {
                float px = x - 0.04f * velocityXField[i];
                float py = y - 0.04f * velocityYField[i];
                px = px < 0.5f ? 0.5f : (px > gridWidth + 0.5f ? gridWidth + 0.5f : px);
                py = py < 0.5f ? 0.5f : (py > gridHeight + 0.5f ? gridHeight + 0.5f : py);
                int x0 = (int) px;
                int x1 = x0 + 1;
                int y0 = (int) py;
                int y1 = y0 + 1;
                float sx1 = px - x0;
                float sx0 = 1f - sx1;
                float sy1 = py - y0;
                float sy0 = 1f - sy1;
                output[i] = sx0 * (sy0 * input[x0 + y0 * s] + sy1 * input[x0 + y1 * s])
                    + sx1 * (sy0 * input[x1 + y0 * s] + sy1 * input[x1 + y1 * s]);
            }
        }
        setBoundaries(output, type);
    }

    /**
     * Rebuilds the outline, ring samples and vectors, flame buffers, the grid (or clears it when
     * smoke is off) and the halo for the new size. Non-positive sizes leave everything as it was.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            RectF bounds = new RectF(padding, padding, w - padding, h - padding);
            if (!bounds.isEmpty()) {
                // Corner radius is 2% of the shorter side.
                float corner = Math.min(bounds.width(), bounds.height()) * 0.02f;
                outlinePath = new Path();
                outlinePath.addRoundRect(bounds, corner, corner, Path.Direction.CW);
                PathMeasure measure = new PathMeasure(outlinePath, false);
                float length = measure.getLength();
                if (length > 0) {
                    // About one sample per 2 px. A 1000x500 view with padding 19 has a perimeter
                    // near 2 * (962 + 462) = 2848, which gives about 1424 points, never fewer than
                    // 24.
                    int count = Math.max(24, Math.round(length / Math.max(2f, unitSize * 0.058f)));
                    ringX = new float[count];
                    ringY = new float[count];
                    tangentX = new float[count];
                    tangentY = new float[count];
                    float centerX = bounds.centerX();
                    float centerY = bounds.centerY();
                    float[] pos = new float[2];
                    float[] tan = new float[2];
                    for (int i = 0; i < count; i++) {
                        float sample = i * length / count;
                        measure.getPosTan(sample, pos, tan);
                        ringX[i] = pos[0];
                        ringY[i] = pos[1];
                        // Rotated tangent, flipped so it points away from the center.
                        float tx = tan[1];
                        float ty = -tan[0];
                        // A negative dot product with the offset from the center means the
                        // perpendicular points inward, so it is flipped.
                        if ((ringY[i] - centerY) * ty + (ringX[i] - centerX) * tx < 0f) {
                            ty = -ty;
                            tx = -tx;
                        }
                        float length2 = (float) Math.hypot(tx, ty);
                        if (length2 > 0.0001f) {
                            tx /= length2;
                            ty /= length2;
                        }
                        tangentX[i] = tx;
                        tangentY[i] = ty;
                    }
                    // Triangular smoothing over about 1/60 of the ring, at least 2 points per
                    // side; with 1424 points the radius is 24 and the weights run 1 - |offset| /
                    // 25. The double modulo wraps negative offsets to the end of the closed loop.
                    int radius = Math.max(2, Math.round(0.016666668f * count));
                    float[] smoothTangentX = new float[count];
                    float[] smoothTangentY = new float[count];
                    for (int i = 0; i < count; i++) {
                        float sumX = 0f;
                        float sumY = 0f;
                        for (int offset = -radius; offset <= radius; offset++) {
                            int j = (i + offset) % count;
                            j = (j + count) % count;
                            float weight = 1f - (float) Math.abs(offset) / (radius + 1);
                            sumX += tangentX[j] * weight;
                            sumY += tangentY[j] * weight;
                        }
                        float len = (float) Math.hypot(sumX, sumY);
                        // If opposite vectors cancel, the unsmoothed vector is kept instead of
                        // dividing by near zero.
                        if (len > 0.0001f) {
                            smoothTangentX[i] = sumX / len;
                            smoothTangentY[i] = sumY / len;
                        } else {
                            smoothTangentX[i] = tangentX[i];
                            smoothTangentY[i] = tangentY[i];
                        }
                    }
                    tangentX = smoothTangentX;
                    tangentY = smoothTangentY;
                    normalX = new float[count];
                    normalY = new float[count];
                    for (int i = 0; i < count; i++) {

                        // Mixes the outward vector with a fixed pull toward negative y, so offsets
                        // lean upward on screen; on the bottom edge an outward (0, 1) becomes (0,
                        // 0.3) before renormalizing.
                        float ox = tangentX[i] * 0.65f;
                        float oy = tangentY[i] * 0.65f - 0.35f;
                        float len = (float) Math.hypot(ox, oy);
                        if (len > 0.0001f) {
                            normalX[i] = ox / len;
                            normalY[i] = oy / len;
                        } else {
                            normalX[i] = tangentX[i];
                            normalY[i] = tangentY[i];
                        }
                    }
                    flameHeat = new float[count];
                    // A null velocityX is the flag onDraw and setSmoke use for "no grid".
                    if (smokeEnabled) initGrid(w, h); else velocityX = null;
                    // Each layer holds round(8% of the ring) + 2 times FLAME_MAX + 8 floats;
                    // onDraw drops segments that would overflow.
                    int capacity = (Math.round(count * 0.08f) + 2) * (FLAME_MAX + 8);
                    flameLayers = new float[FLAME_LAYERS][capacity];
                    flameCounts = new int[FLAME_LAYERS];
                }
            }
            if (haloEnabled) buildHalo(w, h);
        }
    }

    private static final float HALO_PERIOD_MS = 3500f;

    /**
     * Draws halo, then smoke, then flames, scaling every effect by intensity times reveal
     * progress, and keeps requesting frames while animating is set. Flame segments and the smoke
     * bitmap are rebuilt from scratch each call.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long elapsed = System.currentTimeMillis() - startTime;
        float revealProgress;
        if (durationMs > 0 && elapsed < durationMs) {
            revealProgress = (float) elapsed / durationMs;
        } else {
            revealProgress = 1f;
        }
        if (haloEnabled && haloBitmap != null && intensity > 0f && revealProgress > 0.02f) {
            // Sine pulse with a 3.5 s period, mapped to 0.3..1.0.
            float pulse = (float) ((Math.sin(elapsed % 3500L / HALO_PERIOD_MS * (Math.PI * 2)) + 1.0) * 0.5) * 0.7f + 0.3f;
            int w = getWidth();
            int h = getHeight();
            haloRect.set(0, 0, w, h);
            glowPaint.setAlpha((int) (intensity * 255f * pulse * revealProgress * 0.70f));
            canvas.drawBitmap(haloBitmap, null, haloRect, glowPaint);
        }
        // Nothing but the halo check runs until the reveal passes 2%, and nothing is drawn without
        // ring samples.
        if (ringX != null && intensity > 0f && revealProgress > 0.02f) {
            float time = elapsed / 1000f;
            float opacity = intensity * revealProgress;
            if (flameEnabled) {
                for (int i = 0; i < FLAME_LAYERS; i++) flameCounts[i] = 0;
                int N = ringX.length;
                if (flameHeat != null) Arrays.fill(flameHeat, 0f);
                for (int t = 0; t < flameSegments; t++) {
                    // tail sets each tongue's cycle length (0.7..1.5 s) and the second hash
                    // staggers its start by up to 10 cycles; both stay fixed per tongue.
                    float tail = hashNoise(t, 11) * 0.8f + 0.7f;
                    float cycle = hashNoise(t, 12) * 10f + time / tail;
                    int cycleIndex = (int) cycle;
                    float phase = cycle - cycleIndex;
                    // Rises linearly over the first 18% of a cycle, then falls to 0; phase 0.09
                    // and phase 0.59 both give 0.5.
                    float fade = phase < 0.18f ? phase / 0.18f : 1f - (phase - 0.18f) / 0.82f;
                    if (fade <= 0.03f) continue;
                    // Changes each cycle, so every new cycle picks a new spot, length, offset and
                    // height.
                    int revealSeed = t * 131 + cycleIndex * 31;
                    // Tongue t starts inside its own 1/flameSegments slice of the ring. Its length
                    // is 3% to 8% of the ring with at least 3 points, e.g. 43..114 points on a
                    // 1424-point ring.
                    int edge = (int) ((hashNoise(revealSeed, 1) + t) / flameSegments * N) % N;
                    int len = Math.max(3, Math.round((hashNoise(revealSeed, 2) * 0.049999997f + 0.03f) * N));
                    float offset = (hashNoise(revealSeed, 3) - 0.5f) * (0.12f * unitSize) * 2f;
                    float height = (hashNoise(revealSeed, 4) * 0.6f + 0.4f) * (0.10f * unitSize);
                    int d = 0;
                    float px = 0f;
                    float py = 0f;
                    // Walks len + 1 points. bell = sin(d * pi / len) is 0 at both ends and 1 in
                    // the middle, so the tongue lifts by up to height and tapers. Each point after
                    // the first adds a line from the previous point.
                    for (; d <= len; d++) {
                        int idx = (edge + d) % N;
                        float bell = (float) Math.sin(d * Math.PI / len);
                        if (flameHeat != null) flameHeat[idx] += fade * bell;
                        float outward = sampleTurbulence(time, idx, t) + offset;
                        float ax = ringX[idx] + outward * normalX[idx];
                        float ay = ringY[idx] + outward * normalY[idx] - height * bell;
                        if (d > 0) {
                            float a = bell * fade * opacity;
                            // floor(a * 4) picks the layer, e.g. a = 0.6 goes to layer 2. Segments
                            // fainter than 0.02 are skipped.
                            int layer = (int) (a * FLAME_LAYERS);
                            if (layer >= FLAME_LAYERS) layer = FLAME_LAYERS - 1;
                            if (layer >= 0 && a > 0.02f) {
                                float[] seg = flameLayers[layer];
                                int c = flameCounts[layer];
                                // When a layer is full the segment is dropped.
                                if (c + 4 <= seg.length) {
                                    seg[c++] = px;
                                    seg[c++] = py;
                                    seg[c++] = ax;
                                    seg[c] = ay;
                                    flameCounts[layer] = c + 1;
                                }
                            }
                        }
                        px = ax;
                        py = ay;
                    }
                }
            }
            if (smokeEnabled && velocityX != null && ringX != null) {
                long curTime = System.currentTimeMillis();
                // dt comes from the wall clock. Negative or above 0.25 s it counts as one frame,
                // and the accumulator cap means at most one step per draw with no catch-up after
                // stalls. Draws faster than 60 Hz reuse the last density field.
                float dt = (curTime - lastTimeMs) / 1000f;
                lastTimeMs = curTime;
                if (dt < 0f || dt > 0.25f) dt = FRAME_SECONDS;
                frameAccumulator += dt;
                if (frameAccumulator > FRAME_SECONDS) frameAccumulator = FRAME_SECONDS;

                if (frameAccumulator >= FRAME_SECONDS) {
                    int ringCount = ringX.length;
                    int w = getWidth();
                    int h = getHeight();
                    if (w > 0 && h > 0) {
                        // Converts view pixels to grid cells.
                        float sx = gridWidth / (float) w;
                        float sy = gridHeight / (float) h;
                        AnimationParams cfg = getCurrentPreset();
                        // Moves every emitter along the outward vector by tangentOffset *
                        // unitSize; a negative preset value moves it inward.
                        float alongForce = cfg.tangentOffset * unitSize;
                        float edgeX = w * 0.5f;
                        float edgeRange = Math.max(1f, edgeX - padding);
                        int count = Math.max(1, particleCount);
                        for (int p = 0; p < count; p++) {
                            // Emitters sit evenly around the ring. revealIndex scales p into
                            // 0..flameSegments - 1 and serves as the turbulence seed.
                            int idx = (int) ((p + 0.5f) / count * ringCount) % ringCount;
                            int revealN = flameSegments;
                            int revealIndex = revealN > 0 ? (int) ((long) revealN * p / count) : p;
                            float country = idx / (float) ringCount;
                            float tx = tangentX[idx];
                            float ty = tangentY[idx];

                            // top and bot are the upward and downward parts of the outward vector.
                            // base is 1 on the top edge and threshold on the sides. On the bottom
                            // edge it is outer^2 * threshold, which is full threshold at the
                            // horizontal center and 0 at the side edges.
                            float top = Math.max(0f, -ty);
                            float bot = Math.max(0f, ty);
                            float outer = 1f - Math.min(1f, Math.abs(ringX[idx] - edgeX) / edgeRange);
                            float base = (1f - (1f - outer * outer) * bot)
                                * ((1f - cfg.threshold) * top + cfg.threshold);

                            // Three sines travel around the ring at different speeds, giving a
                            // factor of about 0.2..1.04; flame heat can multiply it by up to 3.1.
                            float waveT = 6.2831855f * country;
                            float wave = (float) Math.sin(waveT * 2f - 0.33f * time) * 0.2f + 0.62f;
                            wave = (float) Math.sin(0.51f * time + 5f * waveT + 1.4f) * 0.13f + wave;
                            wave = (float) Math.sin(9f * waveT - 0.87f * time + 3.1f) * 0.09f + wave;
                            if (flameHeat != null) {
                                float shimmer = Math.min(1.5f, flameHeat[idx]) * 1.4f + 1f;
                                wave *= shimmer;
                            }
                            // Random factor 0.75..1.25; weak emitters skip this step.
                            float strengthValue = (nextRandom() * 0.5f + 0.75f) * base * wave;
                            if (strengthValue <= 0.05f) continue;
                            // Fixed per-emitter offset of up to ±0.16 unitSize along the tilted
                            // normal.
                            float pullSeed = hashNoise(p, 71) - 0.5f;
                            float pull = pullSeed * (0.16f * unitSize) * 2f;
                            float effectStrength = sampleTurbulence(time, idx, revealIndex) * 1.6f + pull;
                            float worldX = ringX[idx] + normalX[idx] * effectStrength + tangentX[idx] * alongForce;
                            float worldY = ringY[idx] + normalY[idx] * effectStrength + tangentY[idx] * alongForce;
                            // +1 skips the border column and row.
                            int effectX = (int) (worldX * sx) + 1;
                            int effectY = (int) (worldY * sy) + 1;
                            // Target density for this emitter: strength capped at 1.3, times
                            // dampingLow.
                            float smokeAmount = Math.min(1.3f, strengthValue) * cfg.dampingLow;
                            float turbulenceY = (float) Math.sin(time * 0.6f + 3f * waveT) * 0.55f;
                            // stiffness on the top and sides, easeIn * stiffness on the bottom
                            // edge, blended by bot.
                            float force = ((cfg.easeIn - 1f) * bot + (0f * top + 1f)) * cfg.stiffness;
                            float side = ringX[idx] >= edgeX ? 1f : -1f;
                            // Outward push on the lower edge, along the ring elsewhere.
                            float pushX = (side * bot + tx * (1f - bot)) * force;
                            float pushY = ty * (1f - bot) * force;

                            // 3x3 stamp with weight 1 at the center and 0.5 around it; cells
                            // outside the interior are skipped.
                            for (int dy = -1; dy <= 1; dy++)
                                for (int dx = -1; dx <= 1; dx++) {
                                    int cx = effectX + dx;
                                    int cy = effectY + dy;
                                    if (cx < 1 || cx > gridWidth || cy < 1 || cy > gridHeight) continue;
                                    int off = cx + cy * rowStride;
                                    float weight = dx == 0 && dy == 0 ? 1f : 0.5f;
                                    float cellDensity = density[off];
                                    // Density only rises here, moving 5.5% of the gap toward
                                    // smokeAmount per step (scaled by weight), so repeated steps
                                    // approach the target without passing it.
                                    if (cellDensity < smokeAmount) {
                                        density[off] = (smokeAmount - cellDensity) * 0.055f * weight + cellDensity;
                                    }

                                    // ±2.25 random jitter plus the push, with the push vector
                                    // skewed by turbulenceY, scaled by weight and the 0.04 step.
                                    velocityX[off] = ((nextRandom() - 0.5f) * 4.5f + (pushX - pushY * turbulenceY)) * weight * 0.04f + velocityX[off];
                                    velocityY[off] = ((nextRandom() - 0.5f) * 4.5f + (pushX * turbulenceY + pushY)) * weight * 0.04f + velocityY[off];
                                }
                        }
                        for (int i = 0; i < cellCount; i++) {
                            if (edgeNormalX[i] != 0f || edgeNormalY[i] != 0f) {
                                // Inside the inner box the push adds up to 3.5 * 0.04 = 0.14 per
                                // step toward the nearest side.
                                velocityX[i] = edgeNormalX[i] * 3.5f * 0.04f + velocityX[i];
                                velocityY[i] = edgeNormalY[i] * 3.5f * 0.04f + velocityY[i];
                            }
                        }
                        // Where there is smoke, vertical velocity moves 4% * min(d, 1) of the way
                        // per step toward velAmt, which is largest just outside the box edge and
                        // reduced above it by edgeShade.
                        for (int i = 0; i < cellCount; i++) {
                            float d = density[i];
                            if (d > 0.01f) {
                                float velAmt = (cfg.mass * edgeFalloff[i] + cfg.velocityLimit) * edgeShade[i];
                                float weight = d < 1f ? d : 1f;
                                velocityY[i] = (velAmt - velocityY[i]) * weight * 0.04f + velocityY[i];
                            }
                        }
                    }
                    // Order per step: diffuse velocity, project, self-advect, add vorticity
                    // confinement, damp, project again, then diffuse and advect density with the
                    // new velocity and decay it. Each diffuse or advect first copies its source
                    // into a separate array.
                    System.arraycopy(velocityX, 0, prevVelocityX, 0, cellCount);
                    System.arraycopy(velocityY, 0, prevVelocityY, 0, cellCount);
                    diffuse(1, velocityX, prevVelocityX, VISCOSITY);
                    diffuse(2, velocityY, prevVelocityY, VISCOSITY);
                    project();
                    System.arraycopy(velocityX, 0, prevVelocityX, 0, cellCount);
                    System.arraycopy(velocityY, 0, prevVelocityY, 0, cellCount);
                    advect(1, velocityX, prevVelocityX, prevVelocityX, prevVelocityY);
                    advect(2, velocityY, prevVelocityY, prevVelocityX, prevVelocityY);
                    int s = rowStride;
                    float conf = getCurrentPreset().maxScale;
                    for (int y = 1; y <= gridHeight; y++) {
                        for (int x = 1, i = y * s + 1; x <= gridWidth; x++, i++) {
                            // Curl by central differences on the interior.
                            vorticity[i] = 0.5f * (velocityY[i + 1] - velocityY[i - 1] - (velocityX[i + s] - velocityX[i - s]));
                        }
                    }
                    // Starts two cells in because the gradient reads vorticity from neighbours,
                    // which is computed only for interior cells. The force runs perpendicular to
                    // the normalized gradient of |curl|, scaled by maxScale * 0.04; 1e-5 avoids
                    // dividing by zero.
                    for (int y = 2; y <= gridHeight - 1; y++) {
                        for (int x = 2, i = y * s + 2; x <= gridWidth - 1; x++, i++) {
                            float dx = 0.5f * (Math.abs(vorticity[i + 1]) - Math.abs(vorticity[i - 1]));
                            float dy_ = 0.5f * (Math.abs(vorticity[i + s]) - Math.abs(vorticity[i - s]));
                            float mag = 1e-5f + (float) Math.sqrt(dx * dx + dy_ * dy_);
                            dx /= mag;
                            dy_ /= mag;
                            float strength = vorticity[i];
                            float forceAmp = conf * 0.04f;
                            velocityX[i] += dy_ * strength * forceAmp;
                            velocityY[i] += -dx * strength * forceAmp;
                        }
                    }
                    // Removes 0.33% of velocity every step.
                    final float VEL_DAMP = 0.9967f;
                    for (int i = 0; i < cellCount; i++) {
                        velocityX[i] *= VEL_DAMP;
                        velocityY[i] *= VEL_DAMP;
                    }
                    project();
                    System.arraycopy(density, 0, scratch, 0, cellCount);
                    diffuse(0, density, scratch, DIFFUSION);
                    System.arraycopy(density, 0, scratch, 0, cellCount);
                    advect(0, density, scratch, velocityX, velocityY);
                    for (int i = 0; i < cellCount; i++) {
                        // Each cell shrinks by decayRate times its mask, e.g. 0.5 * 0.9955 * 0.45
                        // is about 0.224 at the grid border. Results below FADE_RATE become 0 and
                        // results above 1 become 1.
                        float dv = density[i] * getCurrentPreset().decayRate * dampingMask[i];
                        density[i] = dv < FADE_RATE ? 0f : (dv > 1f ? 1f : dv);
                    }
                    frameAccumulator -= FRAME_SECONDS;
                }
                // Coloring runs on every draw, including draws with no step.
                int s = rowStride;
                int h = gridHeight + 2;
                AnimationParams cfg = getCurrentPreset();
                // Density d lands on about the ramp entry whose ramped value equals d, so the
                // colors saturate at density curve. With curve 0.5, d = 0.25 gives index 63.
                float colorMaxIdx = (FLAME_MAX - 1) / cfg.curve;
                for (int i = 0; i < cellCount; i++) {
                    float d = density[i];
                    if (d <= 0f) {
                        pixelBuffer[i] = 0;
                        continue;
                    }
                    int t = (int) (d * colorMaxIdx);
                    if (t >= FLAME_MAX) t = FLAME_MAX - 1;
                    // Inside the box (fadeMask 1) the boosted alpha is used, outside the base
                    // alpha, blended across the 2.5-cell edge; both are at most 255, so a fits the
                    // top byte.
                    float retreat = behindCard ? 0f : fadeMask[i];
                    int a = (int) ((1f - retreat) * flameAlphas[t] + retreat * flameAlphaBoost[t]);
                    pixelBuffer[i] = (a << 24) | flameColors[t];
                }
                smokeBitmap.setPixels(pixelBuffer, 0, s, 0, 0, s, h);
                int w = getWidth();
                int h2 = getHeight();
                int cellsW = gridWidth + 1;
                int cellsH = gridHeight + 1;
                // Skips the border: the exclusive right and bottom edges leave exactly the
                // interior cells.
                srcRect.set(1, 1, cellsW, cellsH);
                dstRect.set(0, 0, w, h2);
                int baseA = (int) (Math.min(1f, opacity) * 255f);
                bitmapPaint.setAlpha(baseA);
                canvas.drawBitmap(smokeBitmap, srcRect, dstRect, bitmapPaint);
                // Second pass: the same bitmap enlarged by epsilon cells on each side, drawn
                // additively at minScale of the base alpha as a glow. With epsilon 2, a 1000 px
                // width and 110 columns it grows 18 px per side.
                int growPx = Math.round((float) w / gridWidth * cfg.epsilon);
                int growPy = Math.round((float) h2 / gridHeight * cfg.epsilon);
                dstRect.set(-growPx, -growPy, w + growPx, h2 + growPy);
                int glowA = (int) (baseA * cfg.minScale);
                additivePaint.setAlpha(glowA);
                canvas.drawBitmap(smokeBitmap, srcRect, dstRect, additivePaint);
            }
            if (flameEnabled) {
                Path outline = this.outlinePath;
                Paint sp = strokePaint;

                if (outline != null) {
                    // Flicker factor between 0.72 and 1.0.
                    float outlineFlicker = 0.72f + 0.28f * smoothNoise(time * 1.8f, 777);
                    for (int i = 0; i < 3; i++) {
                        sp.setColor(lightenColor(PATH_COLOR_STOPS[i], color));
                        float scale = Math.abs(getScaleX());
                        float compensate = scale > 0.05f ? scale : 1f;
                        // Width is floored at 0.9 / scaleX so the stroke stays near 0.9 px on
                        // screen when the view is scaled; scales below 0.05 count as 1.
                        sp.setStrokeWidth(Math.max(0.9f / compensate, PATH_STROKE_WIDTH_FACTORS[i] * unitSize));
                        sp.setAlpha((int) (PATH_ALPHA_STOPS[i] * 255f * opacity * outlineFlicker));
                        canvas.drawPath(outline, sp);
                    }
                }
                for (int i = 0; i < 3; i++) {
                    sp.setColor(lightenColor(STROKE_COLOR_STOPS[i], color));
                    float scale = Math.abs(getScaleX());
                    float compensate = scale > 0.05f ? scale : 1f;
                    sp.setStrokeWidth(Math.max(0.9f / compensate, STROKE_WIDTH_FACTORS[i] * unitSize));
                    for (int layer = 0; layer < FLAME_LAYERS; layer++) {
                        if (flameCounts[layer] <= 0) continue;
                        // Alpha depends only on the layer, from 0.125 for layer 0 to 0.875 for
                        // layer 3, times the pass factor.
                        int a = (int) ((layer + 0.5f) / FLAME_LAYERS * 255f * STROKE_ALPHA_FACTORS[i]);
                        sp.setAlpha(a);
                        canvas.drawLines(flameLayers[layer], 0, flameCounts[layer], sp);
                    }
                }
            }
        }
        // The loop runs only after reset() and stops once detached.
        if (animating) postInvalidateOnAnimation();
    }

    /**
     * Restarts the reveal and the step clock, clears velocity and density when a grid exists and
     * starts the redraw loop. The random state and flame heat carry over.
     */
    public void reset() {
        startTime = lastTimeMs = System.currentTimeMillis();
        frameAccumulator = 0;
        animating = true;
        if (velocityX != null) {
            Arrays.fill(velocityX, 0f);
            Arrays.fill(velocityY, 0f);
            Arrays.fill(density, 0f);
        }
        postInvalidateOnAnimation();
    }

    /**
     * Unchanged colors return at once. Otherwise the ramps are rebuilt, and the halo is rebuilt,
     * or dropped so setHalo can build it later with the new color.
     */
    public void setColor(int newColor) {
        if (color == newColor) return;
        color = newColor;
        buildFlameRamps();
        if (haloEnabled && getWidth() > 0 && getHeight() > 0) buildHalo(getWidth(), getHeight());
        else haloBitmap = null;
        invalidate();
    }

    /**
     * Values are clamped to 0..1, e.g. 0.5 gives 60 emitters and 17 tongues; 0 still gives 8 and
     * 4.
     */
    public void setDensity(float value) {
        float clamped = Math.max(0f, Math.min(1f, value));
        particleCount = Math.max(8, Math.round(DEFAULT_PARTICLE_COUNT * clamped));
        flameSegments = Math.max(4, Math.round(DEFAULT_FLAME_SEGMENTS * clamped));
    }

    /**
     * Disabling keeps the arrays, so re-enabling resumes the old smoke. A grid is built only when
     * there is none and the view has a size.
     */
    public void setSmoke(boolean enabled) {
        smokeEnabled = enabled;
        if (enabled && velocityX == null && getWidth() > 0 && getHeight() > 0) {
            initGrid(getWidth(), getHeight());
        }
    }

    public void setFlame(boolean enabled) {
        flameEnabled = enabled;
        // Clearing heat removes the flame boost from smoke emission.
        if (!enabled && flameHeat != null) Arrays.fill(flameHeat, 0f);
    }

    public void setHalo(boolean enabled) {
        haloEnabled = enabled;
        // Disabling keeps the bitmap; onDraw just stops drawing it.
        if (enabled && haloBitmap == null && getWidth() > 0 && getHeight() > 0) buildHalo(getWidth(), getHeight());
    }

    public void setBehindCard(boolean behind) {
        behindCard = behind;
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the redraw loop; reset() is needed to start it again.
        animating = false;
        super.onDetachedFromWindow();
    }
}
