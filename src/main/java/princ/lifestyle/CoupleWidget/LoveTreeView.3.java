package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.media.session.f_2;
import android.util.AttributeSet;
import android.view.View;

import androidx.compose.foundation.text.a_2;

import noise.NoiseMath;
import scene.GlowState;
import scene.Mover;
import scene.OrbMotion;
import scene.TreeConfig;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

public class LoveTreeView extends View {
    public static final float[][] anchorPoints = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F},
            {965.0F, 68.0F}, {778.0F, 108.0F}};
    /** Rainbow bands, outermost (red) first. */
    public static final int[] RAINBOW_COLORS = {-42406, -24512, -5814, -10497185, -11549705, -10720257, -5215233};
    public static final String[] LABEL_NAMES;
    public static final String[] KEY_NAMES;
    public static final int[] PALETTE_COLORS;
    public boolean[] regionMask;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint textPaint = new Paint(1);
    public final RectF tmpRect = new RectF();
    public int lastSize = -1;
    public float lastScale = -1.0F;
    public int accentColor = -5160632;
    public final Bitmap[][] leafBitmaps;
    public int glowColor;
    public final Paint addPaint;
    public final Matrix glowMatrix;
    public int glowIndex;
    public final Paint bitmapPaint;
    public float glowTime;
    public final Paint heartPaint;
    public final Path heartPath;
    public final Matrix heartMatrix;
    public float heartPhase;
    public int heartIndex;
    public final Paint particlePaint;
    public final ArrayList particles;
    public final Random particleRandom;
    public float particleTimer;
    public float particleLastTime;
    public int particleCount;
    public final Bitmap[] particleBitmaps;
    public boolean particlesLoaded;
    public int particleIndex;
    public int particleWidth;
    public int particleHeight;
    public final Paint dimPaint;
    public final LightingColorFilter dimFilter;
    public final RectF dimRect;
    public final ArrayList fallingLeaves;
    public final Random leafRandom;
    public float leafTimer;
    public float leafLastTime;
    public int leafCount;
    public int leafIndex;
    public final ArrayList drops;
    public final ArrayList splashes;
    public final float[] dropBuffer;
    public final Random dropRandom;
    public float dropLastX;
    public boolean dropsActive;
    public final Paint cloudPaint;
    public float cloudLastTime;
    public float cloudScale;
    public final ArrayList clouds;
    public final Random cloudRandom;
    public float cloudTimer;
    public int cloudIndex;
    public float cloudX;
    public float cloudY;
    public boolean cloudsLoaded;
    public final ArrayList floaters;
    public final Random floaterRandom;
    public float floaterTimer;
    public float floaterLastTime;
    public int floaterCount;
    public final Bitmap[] floaterBitmaps;
    public boolean floatersLoaded;
    public final Paint floaterPaint;
    public final float[] floaterPoint;
    public final ArrayList ripples;
    public float rippleStartTime;
    public float rippleX;
    public float rippleY;
    public final float[] rippleBounds;
    public final ArrayList sparkles;
    public final Random sparkleRandom;
    public float sparkleLastTime;
    public float sparkleMinInterval;
    public float sparkleMaxInterval;
    public int sparkleCount;
    public int sparkleIndex;
    public float sparkleStartTime;
    public float sparkleEndTime;
    public final float[] sparkleValues;
    public final Matrix dragMatrix;
    public final RectF dragRect;
    public int dragX;
    public int dragY;
    public boolean dragging;
    public final Matrix badgeMatrix;
    public final Paint badgePaint;
    public final Paint badgeTextPaint;
    public final RectF badgeRect;
    public final RectF badgeTextRect;
    public int badgeIndex;
    public boolean badgeVisible;
    public float touchX;
    public float touchY;
    public final ArrayList fireflies;
    public final ArrayList fireflyTrails;
    public final Random fireflyRandom;
    public float fireflyLastX;
    public float fireflyLastY;
    public float fireflyTimer;
    public float fireflyInterval;
    public int fireflyIndex;
    public boolean firefliesEnabled;
    public boolean firefliesActive;
    public boolean firefliesFading;
    public int fireflyTarget;
    public final Matrix potMatrix;
    public final Paint potPaint;
    public final RectF potRect;
    public float potOffset;
    public boolean potPressed;
    public final Paint shadowPaint;
    public final RectF shadowRect;
    public final Paint outlinePaint;
    public final Matrix inverseMatrix;
    public final float[] matrixValues;
    public final ArrayList petals;
    public final ArrayList petalTrails;
    public final Random petalRandom;
    public float petalTimer;
    public float petalLastTime;
    public int petalCount;
    public int petalIndex;
    public final Bitmap[][] tileBitmaps;
    public boolean tilesLoaded;
    public final ArrayList fruits;
    public final ArrayList fallingFruits;
    public final ArrayList blossoms;
    public final ArrayList fallingBlossoms;
    public final ArrayList buds;
    public final ArrayList fallenItems;
    public final Random growthRandom;
    public float growthLastTime;
    public int growthIndex;
    public final Matrix growthMatrix;
    public float growthInterval;
    public float growthLastX;
    public float growthScale;
    public float growthTimer;
    public final RectF groundRect;
    public final Paint groundPaint;
    public final Path groundPath;
    public final Matrix groundMatrix;
    public final Bitmap[] spriteBitmaps;
    public final int[] spritePixels;
    public final long[] spriteStartTimes;
    public final int[] spriteFrames;
    public final float[] spriteProgress;
    public final float[] spritePathBuffer;
    public final float[][] spritePaths;
    public float[] spriteXs;
    public float[] spriteYs;
    public final int[] pointXs;
    public final int[] pointYs;
    public final float[] pointAngles;
    public final float[] pointScales;
    public final Bitmap[] glowBitmaps;
    public final int[] glowPixels;
    public final RadialGradient[] glowGradients;
    public final GlowState[] glowStates;
    public float[] glowXs;
    public float[] glowYs;
    public final int[] glowPointXs;
    public final int[] glowPointYs;
    public final float[] glowPointAlphas;
    public final float[] glowPointSizes;
    public final Bitmap[] orbBitmaps;
    public final int[] orbPixels;
    public final long[] orbStartTimes;
    public final long[] orbEndTimes;
    public final float[] orbXs;
    public final float[] orbYs;
    public final float[] orbSizes;
    public final OrbMotion[] orbMotions;
    public final OrbMotion[] orbTargetMotions;
    public final float[] orbPathBuffer;
    public final Matrix drawMatrix;
    public final HashMap bitmapCache;
    public final Matrix pathMatrix;
    public final Path tmpPath;
    public final float[] tmpPoint;
    public final int skyColor;
    public final int skyColor2;
    public final int leafColor;
    public final int leafColor2;
    public final int trunkColor;
    public final int soilColor;
    public final int flowerColor;
    public final int heartColor;
    public final int inkColor3;

    public LoveTreeView(Context context, AttributeSet set) {
        super(context, set);
        Class bitmapClass = Bitmap.class;
        int[] dimensions = new int[2];
        dimensions[1] = 2;
        dimensions[0] = 3;
        // Array.newInstance with dimensions {3, 2} builds a 3x2 Bitmap grid.
        leafBitmaps = (Bitmap[][]) Array.newInstance(bitmapClass, dimensions);
        glowColor = 16739194;
        // Flag 3 is anti-alias plus bitmap filtering.
        Paint paint = new Paint(3);
        // ADD sums source and destination colours, so overlapping glows brighten, not cover each
        // other.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        addPaint = paint;
        glowMatrix = new Matrix();
        glowIndex = -1;
        bitmapPaint = new Paint(3);
        glowTime = -1.0F;
        heartPaint = new Paint(1);
        heartPath = new Path();
        heartMatrix = new Matrix();
        heartPhase = 0.0F;
        heartIndex = -1;
        particlePaint = new Paint(1);
        particles = new ArrayList<>();
        particleRandom = new Random();
        particleTimer = 0.0F;
        particleLastTime = -1.0F;
        particleCount = 0;
        particleBitmaps = new Bitmap[4];
        particlesLoaded = false;
        particleIndex = -1;
        particleWidth = 0;
        particleHeight = 0;
        dimPaint = new Paint(3);
        // The multiply colour scales each channel, and the add term is 0.
        dimFilter = new LightingColorFilter(-4671304, 0);
        dimRect = new RectF();
        fallingLeaves = new ArrayList<>();
        leafRandom = new Random();
        leafTimer = 0.0F;
        leafLastTime = -1.0F;
        leafCount = 0;
        leafIndex = -1;
        drops = new ArrayList<>();
        splashes = new ArrayList<>();
        dropBuffer = new float[27];
        dropRandom = new Random();
        dropLastX = -100.0F;
        dropsActive = false;
        cloudPaint = new Paint(3);
        cloudLastTime = -1.0F;
        cloudScale = 1.0F;
        clouds = new ArrayList<>();
        cloudRandom = new Random();
        cloudTimer = -1.0F;
        cloudIndex = -1;
        cloudX = -1.0F;
        cloudY = -1.0F;
        cloudsLoaded = false;
        floaters = new ArrayList<>();
        floaterRandom = new Random();
        floaterTimer = 0.0F;
        floaterLastTime = -1.0F;
        floaterCount = 0;
        floaterBitmaps = new Bitmap[7];
        floatersLoaded = false;
        floaterPaint = new Paint(3);
        floaterPoint = new float[2];
        ripples = new ArrayList<>();
        rippleStartTime = -1000.0F;
        rippleX = 0.0F;
        rippleY = 0.0F;
        rippleBounds = new float[4];
        sparkles = new ArrayList<>();
        sparkleRandom = new Random();
        sparkleLastTime = -1.0F;
        sparkleMinInterval = 4.0F;
        sparkleMaxInterval = 6.0F;
        sparkleCount = 0;
        sparkleIndex = -1;
        sparkleStartTime = -1000.0F;
        sparkleEndTime = -1000.0F;
        sparkleValues = new float[3];
        dragMatrix = new Matrix();
        dragRect = new RectF();
        dragX = 0;
        dragY = 0;
        dragging = false;
        badgeMatrix = new Matrix();
        badgePaint = new Paint(3);
        badgeTextPaint = new Paint(1);
        new RectF();
        badgeRect = new RectF();
        badgeTextRect = new RectF();
        badgeIndex = -1;
        badgeVisible = false;
        // NaN compares false with every number, so a missing touch must be tested with
        // Float.isNaN, not with equality.
        touchX = Float.NaN;
        touchY = Float.NaN;
        fireflies = new ArrayList<>();
        fireflyTrails = new ArrayList<>();
        fireflyRandom = new Random();
        fireflyLastX = -100.0F;
        fireflyLastY = -100.0F;
        fireflyTimer = 0.0F;
        fireflyInterval = 8.0F;
        fireflyIndex = -1;
        firefliesEnabled = true;
        firefliesActive = false;
        firefliesFading = false;
        fireflyTarget = -1;
        potMatrix = new Matrix();
        potPaint = new Paint(3);
        potRect = new RectF();
        potOffset = 0.0F;
        potPressed = false;
        shadowPaint = new Paint(3);
        shadowRect = new RectF();
        outlinePaint = new Paint(1);
        inverseMatrix = new Matrix();
        matrixValues = new float[9];
        petals = new ArrayList<>();
        petalTrails = new ArrayList<>();
        petalRandom = new Random();
        petalTimer = 0.0F;
        petalLastTime = -1.0F;
        petalCount = 0;
        petalIndex = -1;
        Class tileClass = Bitmap.class;
        int labelCount = LABEL_NAMES.length;
        int keyCount = KEY_NAMES.length;
        int[] tileDimensions = new int[2];
        tileDimensions[1] = keyCount;
        tileDimensions[0] = labelCount;
        // Rows follow LABEL_NAMES and columns follow KEY_NAMES. Both arrays must be assigned
        // before any instance is built.
        tileBitmaps = (Bitmap[][]) Array.newInstance(tileClass, tileDimensions);
        tilesLoaded = false;
        fruits = new ArrayList<>();
        fallingFruits = new ArrayList<>();
        blossoms = new ArrayList<>();
        fallingBlossoms = new ArrayList<>();
        buds = new ArrayList<>();
        fallenItems = new ArrayList<>();
        growthRandom = new Random();
        growthLastTime = -1.0F;
        growthIndex = -1;
        growthMatrix = new Matrix();
        growthInterval = 2.0F;
        growthLastX = -100.0F;
        growthScale = 1.0F;
        growthTimer = 0.0F;
        groundRect = new RectF();
        groundPaint = new Paint(3);
        groundPath = new Path();
        groundMatrix = new Matrix();
        spriteBitmaps = new Bitmap[4];
        spritePixels = new int[1344];
        spriteStartTimes = new long[4];
        spriteFrames = new int[4];
        spriteProgress = new float[4];
        spritePathBuffer = new float[116];
        spritePaths = new float[4][];
        spriteXs = new float[0];
        spriteYs = new float[0];
        pointXs = new int[28];
        pointYs = new int[28];
        pointAngles = new float[28];
        pointScales = new float[28];
        glowBitmaps = new Bitmap[4];
        glowPixels = new int[2304];
        glowGradients = new RadialGradient[6];
        glowStates = new GlowState[4];
        glowXs = new float[0];
        glowYs = new float[0];
        glowPointXs = new int[32];
        glowPointYs = new int[32];
        glowPointAlphas = new float[32];
        glowPointSizes = new float[32];
        orbBitmaps = new Bitmap[4];
        orbPixels = new int[1152];
        orbStartTimes = new long[4];
        orbEndTimes = new long[4];
        orbXs = new float[4];
        orbYs = new float[4];
        orbSizes = new float[4];
        orbMotions = new OrbMotion[4];
        orbTargetMotions = new OrbMotion[4];
        // This is (32 + 1) * 4 = 132 floats.
        orbPathBuffer = new float[(Math.max(32, 16) + 1) * 4];
        drawMatrix = new Matrix();
        bitmapCache = new HashMap<>();
        pathMatrix = new Matrix();
        tmpPath = new Path();
        tmpPoint = new float[2];
        skyColor = context.getColor(princ.lifestyle.CoupleWidget.R.color.tree_sky);
        skyColor2 = context.getColor(princ.lifestyle.CoupleWidget.R.color.tree_sky2);
        leafColor = context.getColor(princ.lifestyle.CoupleWidget.R.color.tree_leaf);
        leafColor2 = context.getColor(princ.lifestyle.CoupleWidget.R.color.tree_leaf2);
        trunkColor = context.getColor(princ.lifestyle.CoupleWidget.R.color.tree_trunk);
        soilColor = context.getColor(princ.lifestyle.CoupleWidget.R.color.tree_soil);
        flowerColor = context.getColor(princ.lifestyle.CoupleWidget.R.color.tree_flower);
        heartColor = context.getColor(princ.lifestyle.CoupleWidget.R.color.tree_heart);
        inkColor3 = context.getColor(princ.lifestyle.CoupleWidget.R.color.tree_ink3);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each stroke by half its width past the end points.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // With CENTER alignment, the x given to drawText is the middle of the text.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setFakeBoldText(true);
    }

    /** Smoothly interpolated 2D value noise on an integer lattice. */
    public static float valueNoise(float x, float y, long seed) {
        float floorX = (float) Math.floor(x);
        float floorY = (float) Math.floor(y);
        // The cell comes from floor, not a cast, so negative coordinates fall into the cell below
        // rather than rounding toward zero.
        long cellX = (long) floorX;
        long cellY = (long) floorY;
        float fracX = x - floorX;
        float fracY = y - floorY;
        float easeX = a_2.C(fracX, 2.0F, 3.0F, fracX * fracX);
        float easeY = a_2.C(fracY, 2.0F, 3.0F, fracY * fracY);
        // Different seeds shift every lattice key by 7919 per unit of seed. The x coordinate is
        // spread by 131 per cell before hashing.
        long seedOffset = 7919L * seed;
        long left = cellX * 131L + seedOffset;
        long right = (cellX + 1L) * 131L + seedOffset;
        float topLeft = hash2(left, cellY);
        float invEaseX = 1.0F - easeX;
        // The top-left corner's share is already weighted by 1 - easeX before it is passed in with
        // the right-hand key.
        float top = NoiseMath.mixHash(right, cellY, easeX, topLeft * invEaseX);
        long nextY = cellY + 1L;
        return NoiseMath.mixHash(right, nextY, easeX, hash2(left, nextY) * invEaseX) * easeY + (1.0F - easeY) * top;
    }

    /** Radial gradient with seven hard rainbow bands, transparent inside and outside. */
    public static RadialGradient createRainbowGradient(float centerX, float centerY, float radius, float bandWidth,
            float feather) {
        float innerEdge = radius - bandWidth;
        float fadeStart = Math.max(0.0F, innerEdge - feather);
        float outerRadius = radius + feather;
        // There are 17 slots: a transparent start, the fade stop, two equal stops per band for
        // hard edges (14), and a transparent end.
        int[] colors = new int[17];
        float[] stops = new float[17];
        int[] rainbow = LoveTreeView.RAINBOW_COLORS;
        // Masking with 0xffffff keeps the hue but zeroes alpha. The ring then fades in from
        // transparent violet, not from transparent black, which would darken the blend.
        int innerColor = colors[0] = rainbow[6] & 0xffffff;
        stops[0] = 0.0F;
        int index = 1;
        colors[1] = innerColor;
        // Stops are fractions of outerRadius. For example, radius 100, bandWidth 28 and feather 2
        // give innerEdge 72, outerRadius 102 and this stop 70/102 ≈ 0.686. Band 0 then runs from
        // 74/102 to 76/102.
        stops[1] = fadeStart / outerRadius;
        int slot = 2;
        int next;
        for (int band = 0; band < 7; band = next) {
            int color = rainbow[6 - band];
            // Band 0 is the innermost (violet) colour because the palette is read backwards.
            // Feather shifts only the inner edge of band 0 and the outer edge of band 6. If
            // feather exceeds bandWidth / 7, band 0 starts after it ends. The clamp loop below
            // then squeezes that band to zero width.
            float bandStart = band * bandWidth / 7.0F + innerEdge + (band == 0 ? feather : 0.0F);
            next = band + 1;
            float bandEnd = next * bandWidth / 7.0F + innerEdge - (band == 6 ? feather : 0.0F);
            colors[slot] = color;
            int slotEnd = slot + 1;
            stops[slot] = Math.max(0.0F, Math.min(1.0F, bandStart / outerRadius));
            colors[slotEnd] = color;
            slot += 2;
            stops[slotEnd] = Math.max(0.0F, Math.min(1.0F, bandEnd / outerRadius));
        }
        colors[slot] = rainbow[0] & 0xffffff;
        int count = slot + 1;
        stops[slot] = 1.0F;
        // Stops must be non-decreasing.
        for (; index < count; index++) {
            float stop = stops[index];
            float previous = stops[index - 1];
            if (stop < previous) {
                stops[index] = previous;
            }
        }
        return new RadialGradient(centerX, centerY, outerRadius, colors, stops, Shader.TileMode.CLAMP);
    }

    public static RadialGradient createGlowGradient(int color) {
        int rgb = color & 0xffffff;
        // The gradient is centred at the origin with radius 1, so callers must scale and move it
        // with a matrix. It runs white at the centre, 0xcc alpha of the colour at 0.35, and fully
        // transparent at the edge.
        int[] colors = {-1, 0xcc000000 | rgb, rgb};
        float[] stops = {0.0F, 0.35F, 1.0F};
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        return new RadialGradient(0.0F, 0.0F, 1.0F, colors, stops, mode);
    }

    /** Draws an offscreen tree into a square bitmap of the given size. */
    public static Bitmap renderToBitmap(Context context, int type, int stage, float progress, int size, int level) {
        // A null context or a size of 0 or less returns null, and no view is created.
        if (context != null && size > 0) {
            LoveTreeView view = new LoveTreeView(context, null);
            view.staticRender = true;
            view.variant = view.displayedVariant = TreeConfig.normalizeVariant(type);
            // Stage is clamped to 0..5 and level to 0..10 before layout, so out-of-range arguments
            // still draw.
            view.stage = view.displayedStage = Math.max(0, Math.min(5, stage));
            Math.max(0.0F, Math.min(1.0F, progress));
            int[] variants = TreeConfig.variants;
            view.level = Math.max(0, Math.min(10, level));
            // 1073741824 is MeasureSpec.EXACTLY, which forces a size-by-size square.
            view.measure(View.MeasureSpec.makeMeasureSpec(size, 1073741824),
                    View.MeasureSpec.makeMeasureSpec(size, 1073741824));
            view.layout(0, 0, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        }
        return null;
    }

    public static float waveOffset(int index) {
        double value = index;
        float slow = (float) Math.sin(0.9 * value) * 0.5F;
        // Each sine has amplitude 0.5, so the sum stays within -1..1.
        return (float) Math.sin(value * 0.37 + 1.3) * 0.5F + slow;
    }

    public static int toAlpha(float fraction) {
        // The result is clamped to 0..255. For example, 0.5 rounds to 128.
        return Math.max(0, Math.min(255, Math.round(fraction * 255.0F)));
    }

    /** Fades in over the first 0.5 and out until 1.5; zero outside that range. */
    public static float fadeEnvelope(float t) {
        if (!(t < 0.0F) && !(t > 1.5F)) {
            float fadeIn = smoothStep(t / 0.5F);
            // Fade-out uses 1.4, not 1.0, so it begins at t = 0.1 and overlaps the fade-in. The
            // value never holds at full strength.
            return smoothStep((1.5F - t) / 1.4F) * fadeIn;
        }
        return 0.0F;
    }

    /** Hashes two lattice coordinates to a value in [0, 1). */
    public static float hash2(long x, long y) {
        // The products may overflow and wrap in long arithmetic. Masking to 31 bits before % keeps
        // the result non-negative, so it stays in 0..10006/10007.
        return ((x * 73856093L ^ y * 19349663L) & 0x7fffffffL) % 10007L / 10007.0F;
    }

    public static void buildHeartPath(Path path, float centerX, float centerY, float size) {
        path.reset();
        // The tip sits 0.85 * size below the centre and the notch 0.42 * size above it. The two
        // cubics mirror each other around centerX.
        float bottom = 0.85F * size + centerY;
        path.moveTo(centerX, bottom);
        float outer = size * 1.35F;
        float outerY = centerY - 0.15F * size;
        float inner = size * 0.62F;
        float topY = centerY - 1.15F * size;
        path.cubicTo(centerX - outer, outerY, centerX - inner, topY, centerX, centerY - 0.42F * size);
        path.cubicTo(centerX + inner, topY, centerX + outer, outerY, centerX, bottom);
        path.close();
    }

    public static float smoothStep(float t) {
        // Input is clamped first, so values outside 0..1 behave like the nearest end.
        float clamped = Math.max(0.0F, Math.min(1.0F, t));
        return a_2.C(clamped, 2.0F, 3.0F, clamped * clamped);
    }

    public static boolean isSpecialType(int type) {
        return type == 8 || type == 9;
    }

    /** Applies a five-wide box blur the given number of times. */
    public static float[] boxBlur(float[] values, int passes) {
        // passes <= 0 returns the same array. Otherwise a new array comes back and the input is
        // left untouched.
        int pass = 0;
        while (pass < passes) {
            float[] blurred = new float[values.length];
            for (int index = 0; index < values.length; index++) {
                // The window shrinks at the ends, so edges average only existing values instead of
                // zeros. For example, [0,0,10,0,0] becomes about [3.33, 2.5, 2, 2.5, 3.33] after
                // one pass.
                int neighbor = Math.max(0, index - 2);
                float sum = 0.0F;
                int count = 0;
                for (; neighbor <= Math.min(values.length - 1, index + 2); neighbor++) {
                    sum += values[neighbor];
                    count++;
                }
                blurred[index] = sum / count;
            }
            pass++;
            values = blurred;
        }
        return values;
    }

    /** Four-pointed sparkle with concave sides. */
    public static void buildSparklePath(Path path, float centerX, float centerY, float radius) {
        path.reset();
        float top = centerY - radius;
        path.moveTo(centerX, top);
        // Every control point is the centre, which pulls each side inward between the four tips.
        path.quadTo(centerX, centerY, centerX + radius, centerY);
        path.quadTo(centerX, centerY, centerX, centerY + radius);
        path.quadTo(centerX, centerY, centerX - radius, centerY);
        path.quadTo(centerX, centerY, centerX, top);
        path.close();
    }

    /** Signed angle difference wrapped to roughly [-PI, PI). */
    public static float wrapAngleDiff(float from, float to) {
        // Java's % keeps the sign of the dividend, so adding 6.283 and taking % again forces a
        // non-negative value before the shift. The period is 6.283, not exactly 2*PI. For example,
        // from 3 to -3 gives about -0.283.
        return ((from - to + 3.1415927F) % 6.283F + 6.283F) % 6.283F - 3.1415927F;
    }

    public static void setHeading(Mover mover, float angle) {
        double value = angle;
        // Dividing sin by 0.3 measures the angle on the squashed ellipse, not on a circle.
        // Direction is the heading rounded to a multiple of PI/4, so it lies in -4..4. For
        // example, angle 0.3 gives a heading of about 0.80 and direction 1. Both -4 and 4 point
        // the same way.
        mover.targetDirection = mover.direction = Math.round((mover.heading = (float) Math.atan2(Math.sin(value) / 0.3F, Math.cos(value))) / 0.7853982F);
        mover.turnTime = 0.22F;
        mover.turning = true;
    }

    public static boolean isInside(float x, float y, float left, float right, float top, float bottom) {
        // All four edges are inclusive.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public static float parabolaArcLength(float x) {
        float root = (float) Math.sqrt(f_2.D(2.5600002F, x, x, 1.0F));
        return ((float) Math.log(x * 1.6F + root) / 1.6F + x * root) * 0.5F;
    }

    public static float hashNoise(int x, int y) {
        double value = Math.sin(y * 311.7 + x * 127.1) * 43758.5453;
        // Subtracting the floor keeps the fractional part in [0, 1) even when the sine is
        // negative.
        return (float) (value - Math.floor(value));
    }

    /**
     * Labels the 4-connected regions of the 260x195 mask, stores each region's cell count
     * in sizes and returns the number of regions.
     */
    public static int labelRegions(boolean[] mask, int[] labels, ArrayList sizes) {
        // The stack holds one slot per cell of the 260x195 grid (50700). A cell is labelled before
        // it is pushed, so it is pushed at most once and the stack can never overflow. Both mask
        // and labels must have at least 50700 entries; cells outside every region keep label -1.
        int[] stack = new int[50700];
        Arrays.fill(labels, -1);
        sizes.clear();
        int regionCount = 0;
        for (int cell = 0; cell < 50700; cell++) {
            if (mask[cell] && labels[cell] < 0) {
                stack[0] = cell;
                labels[cell] = regionCount;
                int stackSize = 1;
                int regionSize = 0;
                while (stackSize > 0) {
                    int top = stackSize - 1;
                    // Each pass consumes the top entry exactly once. If the left neighbour
                    // qualifies, it takes over the current slot instead of popping and pushing.
                    // Either way regionSize ends up equal to the region's cell count.
                    int current = stack[top];
                    regionSize++;
                    // Cells are row-major: index = row * 260 + column, so column 259 and row 194
                    // are the edges that must not be stepped past.
                    int column = current % 260;
                    int row = current / 260;
                    if (column > 0) {
                        int neighbor = current - 1;
                        if (mask[neighbor] && labels[neighbor] < 0) {
                            labels[neighbor] = regionCount;
                            stack[top] = neighbor;
                        } else {
                            stackSize = top;
                        }
                    } else {
                        stackSize = top;
                    }
                    if (column < 259) {
                        int neighbor = current + 1;
                        if (mask[neighbor] && labels[neighbor] < 0) {
                            labels[neighbor] = regionCount;
                            stack[stackSize] = neighbor;
                            stackSize++;
                        }
                    }
                    if (row > 0) {
                        int neighbor = current - 260;
                        if (mask[neighbor] && labels[neighbor] < 0) {
                            labels[neighbor] = regionCount;
                            stack[stackSize] = neighbor;
                            stackSize++;
                        }
                    }
                    if (row < 194) {
                        current += 260;
                        if (mask[current] && labels[current] < 0) {
                            labels[current] = regionCount;
                            stack[stackSize] = current;
                            stackSize++;
                        }
                    }
                }
                sizes.add(Integer.valueOf(regionSize));
                regionCount++;
            }
        }
        return regionCount;
    }

    /** Four-pointed star with short diagonal spikes. */
    public static void buildStarPath(Path path, float centerX, float centerY, float radius, float rotation) {
        path.reset();
        for (int point = 0; point < 8; point++) {
            double angle = point * 3.141592653589793 / 4.0 + rotation;
            // Even vertices lie at the full radius and odd ones at 0.28 of it. This gives four
            // long points at rotation + k * 90° with short spikes between them.
            float length = (point % 2 == 1 ? 0.28F : 1.0F) * radius;
            float x = (float) Math.cos(angle) * length + centerX;
            float y = (float) Math.sin(angle) * length + centerY;
            if (point == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    /** Radius of an ellipse with semi-axes 1 and 0.3 in the given direction. */
    public static float ellipseRadius(float angle) {
        double value = angle;
        double cos = Math.cos(value);
        double sin = Math.sin(value);
        // This is the polar radius of an ellipse with semi-axes 1 (along x) and 0.3 (along y).
        // Angle 0 gives 1, and PI/2 gives 0.3.
        return (float) (0.3F / Math.sqrt(sin * sin + 0.09F * cos * cos));
    }

    /** Appends value to the int bucket at index; element 0 of each bucket holds its count. */
    public static void appendToBucket(ArrayList buckets, int index, int value) {
        // The list is padded with nulls so that set() at index is legal. Buckets in between stay
        // null until first used.
        while (buckets.size() <= index) {
            buckets.add(null);
        }
        int[] bucket = (int[]) buckets.get(index);
        if (bucket == null) {
            // A new bucket holds 16 values after its count slot.
            bucket = new int[17];
            buckets.set(index, bucket);
        }
        // The bucket doubles when full, for example from 17 to 34 slots after the 16th value. The
        // copy is a new array, so it must be stored back in the list.
        if (bucket[0] + 1 >= bucket.length) {
            bucket = Arrays.copyOf(bucket, bucket.length * 2);
            buckets.set(index, bucket);
        }
        bucket[++bucket[0]] = value;
    }

    /** Overlay-blends layer onto base, mixes the result with original by amount, and returns it as 0..255. */
    public static int overlayBlend(float original, float base, float layer, float amount) {
        return Math.round(Math.max(0.0F,
                Math.min(1.0F,
                (base < 0.5F ? base * 2.0F * layer : 1.0F - (1.0F - layer) * ((1.0F - base) * 2.0F)) * amount + (1.0F - amount) * original))
                * 255.0F);
    }
}
