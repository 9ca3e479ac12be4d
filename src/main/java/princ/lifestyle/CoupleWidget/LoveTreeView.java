package princ.lifestyle.CoupleWidget;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.ComposeShader;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import app.couple.ui.LoveTreeFrameCallback;
import app.couple.ui.Theme;
import app.couple.ui.TiltKeyframe;
import render.TreeAnimator;
import app.couple.ui.TreeBranchWave;
import app.couple.ui.TreeLayout;

/**
 * View holding the colour, geometry and timing tables for the tree scene and its drawing state.
 * Most tables come in families of one length (six-slot rows, twelve per-theme rows, small three-
 * or nine-entry groups); tables read with the same index must keep their lengths in step.
 */
public class LoveTreeView extends View {
    /**
     * Six entries; the last two both map to 4, so the fifth and sixth slots share a level. Same
     * length as the growth, jitter, leaf-start and width tables below.
     */
    public static final int[] BRANCH_LEVEL_ORDER = {0, 1, 2, 3, 4, 4};
    /**
     * Rises from 0 to 0.42; slot 0 is zero, so anything multiplied by it comes out zero.
     */
    public static final float[] BRANCH_GROWTH_RATIO = {0.0F, 0.16F, 0.26F, 0.34F, 0.38F, 0.42F};
    public static final float[] BRANCH_JITTER = {0.0F, 0.055F, 0.05F, 0.046F, 0.044F, 0.048F};
    /**
     * Only the last two slots are non-zero (6 and 10).
     */
    public static final int[] LEAF_START_LEVEL = {0, 0, 0, 0, 6, 10};
    public static final float[] BRANCH_WIDTH_SCALE = {1.4F, 1.4F, 1.2F, 0.8F, 0.65F, 0.55F};
    public static final float[] PULSE_SCALES = {0.08F, 0.08F, 0.08F};
    /**
     * Android colour ints are ARGB packed into a signed int, so any colour whose alpha byte is
     * 0x80 or more is negative; -1 is 0xFFFFFFFF, opaque white.
     */
    public static final int[] PALETTE_COLORS = {-2073724, -12245, -11032460, -876354, -9517326, -1};
    /**
     * All twelve slots are null, so every read must null-check.
     */
    public static final float[][] THEME_EXTRA_POINTS = {null, null, null, null, null, null, null, null, null, null, null, null};
    /**
     * The first three slots hold NaN. Every <, > or == test against NaN is false, so code must use
     * Float.isNaN to tell these slots apart.
     */
    public static final float[] THEME_ANGLE_LIMITS = {Float.NaN, Float.NaN, Float.NaN, 88.0F, 88.0F, 7.0F, 88.0F, 88.0F, 88.0F, 88.0F,
            88.0F, 5.0F};
    public static final float[] BRANCH_ALPHA = {0.5F, 0.5F, 1.0F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F};
    /**
     * Slot 5 is null while the others hold three colours each; reads must allow for the gap.
     */
    public static final int[][] THEME_GRADIENT_COLORS = {{-5907198, -9453301, -11687668}, {-2954658, -4137902, -5714870},
            {-2842324, -4156113, -5602525}, {-4806316, -6384561, -8423874}, {-1710607, -1907217, -2564367}, null,
            {-1117705, -1249289, -1380618}, {-2695818, -3420569, -6113442}, {-6189484, -7111336, -9213884},
            {-4404101, -5656705, -7431586}, {-5659037, -8158125, -10854608}, {-5585592, -6635210, -7689669}};
    /**
     * Twelve theme slots; each non-null one holds six rows whose row 0 is always null, and only
     * slot 10 fills all of rows 1 to 5.
     */
    public static final int[][][] THEME_STAGE_GRADIENT_COLORS = {null, null, null,
            {null, {-2045590, -2440602, -3164841}, {-3689636, -4740522, -5990065}, null, null, null}, null,
            {null, {-3876744, -4139148, -4467849}, {-3942537, -3878029, -4862353}, null, null, null}, null,
            {null, {-2434960, -3812495, -4338580}, {-3026577, -4140433, -4076698}, null, null, null},
            {null, {-1531526, -1991564, -2451600}, {-2646676, -2781848, -5467566}, null, null, null},
            {null, {-992327, -1059410, -1716568}, {-1977959, -3748226, -3751288}, null, null, null},
            {null, {-3949977, -4673433, -5133220}, {-4803989, -5461920, -6053289}, {-5133724, -6053541, -6710694},
            {-5199518, -5922984, -6645671}, {-5724576, -6579622, -7171243}},
            {null, {-4928443, -5322936, -5585603}, {-4928443, -5322936, -5585603}, null, null, null}};
    /**
     * Only slot 7 is non-null. Its one non-zero value, 0.0029296875, is exactly 3/1024, so float
     * holds it without rounding.
     */
    public static final float[][] THEME_STAGE_OFFSETS = {null, null, null, null, null, null, null,
            {0.0F, 0.0029296875F, 0.0F, 0.0F, 0.0F, 0.0F}, null, null, null, null};
    /**
     * Computed once at class load; tan(5°) ≈ 0.0875.
     */
    public static final float SWAY_TAN_LIMIT = (float) Math.tan(Math.toRadians(5.0));
    public static final float[] LEAF_SCALE = {1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.6F, 0.6F, 1.0F, 1.0F};
    /**
     * Ten shapes of two int rows each. The values in shape i add up to i + 1 (shape 0: 1, shape 9:
     * 3+2+3+2 = 10). Shape 0's second row is an empty array, not null, so loops over it run zero
     * times.
     */
    public static final int[][][] FLOWER_CLUSTER_SHAPES = {{{1}, new int[0]}, {{1}, {1}}, {{2}, {1}}, {{2, 1}, {1}}, {{2, 1}, {2}},
            {{2, 1}, {2, 1}}, {{2, 2}, {2, 1}}, {{2, 2}, {2, 2}}, {{3, 2}, {2, 2}}, {{3, 2}, {3, 2}}};
    /**
     * Twelve themes, each with two rows of four floats.
     */
    public static final float[][][] THEME_CURVE_ANCHORS = {{{260.0F, 464.0F, 765.0F, 462.0F}, {176.0F, 444.0F, 879.0F, 478.0F}},
            {{281.0F, 511.0F, 767.0F, 560.0F}, {184.0F, 468.0F, 833.0F, 535.0F}},
            {{283.0F, 553.0F, 754.0F, 561.0F}, {308.0F, 558.0F, 724.0F, 553.0F}},
            {{298.0F, 479.0F, 753.0F, 476.0F}, {173.0F, 461.0F, 835.0F, 450.0F}},
            {{331.0F, 591.0F, 754.0F, 577.0F}, {223.0F, 498.0F, 805.0F, 527.0F}},
            {{268.0F, 210.0F, 498.0F, 126.0F}, {231.0F, 237.0F, 766.0F, 252.0F}},
            {{268.0F, 470.0F, 702.0F, 468.0F}, {158.0F, 479.0F, 842.0F, 475.0F}},
            {{276.0F, 490.0F, 651.0F, 525.0F}, {199.0F, 471.0F, 805.0F, 466.0F}},
            {{331.0F, 485.0F, 756.0F, 462.0F}, {275.0F, 459.0F, 817.0F, 459.0F}},
            {{353.0F, 494.0F, 642.0F, 388.0F}, {211.0F, 399.0F, 800.0F, 390.0F}},
            {{132.0F, 483.0F, 849.0F, 460.0F}, {112.0F, 442.0F, 894.0F, 449.0F}},
            {{271.0F, 452.0F, 771.0F, 465.0F}, {220.0F, 433.0F, 847.0F, 442.0F}}};
    /**
     * Three radii paired one-to-one with RING_CENTER_RATIOS; both must keep the same length.
     */
    public static final float[] RING_RADII = {50.4F, 70.2F, 99.0F};
    public static final float[] RING_CENTER_RATIOS = {0.493F, 0.5033F, 0.4905F};
    // RGB values without alpha, one per theme
    public static final int[] THEME_ACCENT_RGB = {14695998, 16027569, 16731392, 811009, 5941503, 16220070, 8374527, 13073919,
            16762967, 15903035, 14067455, 16744334};
    public static final int[] SKY_HUE_OFFSETS = {0, 80, 97, 66, 85, 60, 85, 100, 70, 100, 75, 35};
    /**
     * Twelve entries that sum to 2.02, not 1.
     */
    public static final float[] weights = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F,
            0.17F};
    /**
     * Twelve rows, each an int from 0 to 5 followed by two colour ints; rows 8 and 9 are
     * identical.
     */
    public static final int[][] GLOW_STYLES = {{0, -8599921, -11032460}, {1, -15914, -549960}, {0, -1013188, -2537429},
            {0, -5645988, -10508222}, {2, -1, -3152649}, {1, -686689, -2536861}, {1, -1640449, -5644811},
            {4, -25675, -6561537}, {0, -11559315, -12943784}, {0, -11559315, -12943784}, {4, -25643, -7350017},
            {5, -28752, -2073724}};
    public static final float[][] GROUND_HSV = {{0.74F, 0.86F, 0.06F}, {0.71F, 0.84F, 0.12F}, {0.46F, 0.64F, 0.17F},
            {0.3F, 0.6F, 0.3F}, {0.18F, 0.57F, 0.34F}, {0.1F, 0.54F, 0.4F}};
    public static final float[][] SIZE_TABLE = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F},
            {965.0F, 68.0F}, {778.0F, 108.0F}};
    /**
     * Null for themes 0, 1, 2, 4 and 6, so reads must null-check before taking the four values.
     */
    public static final float[][] BIRD_BOUNDS = {null, null, null, {520.0F, 1085.0F, 725.0F, 965.0F}, null,
            {295.0F, 1220.0F, 560.0F, 905.0F}, null, {485.0F, 1080.0F, 685.0F, 875.0F},
            {560.0F, 1055.0F, 670.0F, 930.0F}, {545.0F, 1075.0F, 585.0F, 950.0F}, {565.0F, 1085.0F, 465.0F, 940.0F},
            {430.0F, 1170.0F, 640.0F, 820.0F}};
    /**
     * Only theme 5 has data: six slots with one four-float segment each, except the last slot,
     * which has two.
     */
    public static final float[][][][] THEME_STAGE_SEGMENTS = {null, null, null, null, null,
            {{{375.0F, 650.0F, 765.0F, 945.0F}}, {{380.0F, 645.0F, 785.0F, 950.0F}}, {{340.0F, 685.0F, 705.0F, 950.0F}},
            {{335.0F, 620.0F, 155.0F, 945.0F}}, {{305.0F, 630.0F, 85.0F, 945.0F}},
            {{325.0F, 620.0F, 20.0F, 930.0F}, {950.0F, 1300.0F, 50.0F, 940.0F}}}, null, null, null, null, null, null};
    /**
     * Four colours, one for each HALO_STOPS position. Used together in an Android gradient, the
     * two arrays must have equal length. The last value is positive and below 0x01000000, so its
     * alpha byte is zero.
     */
    public static final int[] HALO_COLORS = {-587203891, -1677732001, 1191162915, 16096020};
    /**
     * Runs upward from 0.0 to 1.0, the order gradient positions require.
     */
    public static final float[] HALO_STOPS = {0.0F, 0.28F, 0.62F, 1.0F};
    /**
     * Nine entries, the same count as the ORB_COLORS rows.
     */
    public static final float[] HEIGHT_RATIOS = {0.8F, 0.79F, 0.77F, 0.79F, 0.8F, 0.79F, 0.78F, 0.823F, 0.835F};
    public static final int[][] TRUNK_GRADIENT_COLORS = {{-2231368, -10577332, -11568588}, {-991832, -6653378, -9811420}};
    public static final float[] FLOWER_Y_OFFSETS = {6.0F, 1.0F, -1.0F, -2.0F, -2.0F, -3.0F, 1.0F, 4.0F};
    public static final float[] TRAIL_OFFSETS = {0.0F, -1.0F, -1.0F, -4.0F, -5.0F, -5.0F, -5.0F, -4.0F, -3.0F, 0.0F};
    /**
     * Always 900: the inner max gives 100 and the outer max gives 900.
     */
    public static final int MAX_DURATION = Math.max(900, Math.max(80, 100));
    public static final int[][] ORB_COLORS = {{-2878, -2510246, -2061764}, {-1, -4602666, -8549725},
            {-12064, -2065760, -3651718}, {-3152129, -9460775, -12882000}, {-19367, -3906278, -11916782},
            {-1846529, -6587690, -9811792}, {-3542301, -10502246, -13660310}, {-9455617, -13668407, -14991488},
            {-9790, -2059682, -4695510}};
    public static final float[] CLOUD_PARAMS = {800.0F, 905.0F, 405.0F, 80.0F};
    public static final float[][] CLOUD_LAYOUT = {{1510.0F, 300.0F, 120.0F, 5.0F}, {1500.0F, 700.0F, 125.0F, 15.0F},
            {140.0F, 490.0F, 130.0F, 5.0F}, {180.0F, 230.0F, 60.0F, 5.0F}};
    public static final int[] PETAL_COLORS = {-42406, -24512, -5814, -10497185, -11549705, -10720257, -5215233};
    /**
     * Slots 0 to 2 are zero here and in the three tables below, matching the empty slots of
     * STAGE_FRUIT_POSITIONS; only slots 3 to 5 carry values.
     */
    public static final float[] FLOWER_RADII = {0.0F, 0.0F, 0.0F, 4.0F, 4.0F, 6.0F};
    public static final float[] FLOWER_SIZE_STEPS = {0.0F, 0.0F, 0.0F, 2.0F, 2.5F, 4.0F};
    public static final int[] FLOWER_DELAYS = {0, 0, 0, 30, 50, 60};
    public static final int[] FLOWER_LIMITS = {0, 0, 0, 29, 50, 60};
    public static final float[][] BUSH_POSITIONS = {{130.0F, 760.0F}, {300.0F, 700.0F}, {520.0F, 780.0F}, {1080.0F, 780.0F},
            {1330.0F, 690.0F}, {1520.0F, 720.0F}, {40.0F, 1010.0F}, {1560.0F, 1130.0F}};
    public static final int[] BRANCH_DEPTH_STEPS = {0, 1, 1, 2, 3, 3};
    /**
     * Arguments are positional, so their order must match the Theme constructor exactly. These
     * instances are static and shared, so every view sees any change to their state.
     */
    public static final Theme DEFAULT_THEME = new Theme(false, 1.0F, 1.0F, 0.2F, 0.5F, 0.5F, 20.0F, 2.0F, -13924430, 0.42F, 0.35F,
            0.2F, 0.2F, 0.7F, 2.0F, 6.0F, 0.55F, 0.73F, 0.865F, 2.0F, 2, 0.0F, 0.0F, 0.0F, 0.0F, false, 0.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, false, 0.0F);
    public static final Theme SECONDARY_THEME = new Theme(true, 2.25F, -1.0F, 0.08F, 0.75F, 1.45F, 60.0F, 1.0F, -14132536, 0.26F,
            0.42F, 0.3F, 0.32F, 0.45F, 2.6F, 3.0F, 0.34F, 1.0F, 0.8525F, 3.0F, 0, 0.5F, 10.0F, 0.88F, 0.7F, true,
            0.329375F, 0.6625F, 0.38F, 1.0F, 3.0F, 23.0F, 0.8F, 5.0F, 13.0F, 0.7F, true, 19.0F);
    /**
     * The first three slots are empty arrays, not null, so loops over them run zero times and need
     * no null check.
     */
    public static final float[][][] STAGE_FRUIT_POSITIONS = {new float[0][], new float[0][], new float[0][],
            {{536.0F, 783.0F}, {474.0F, 754.0F}, {543.0F, 707.0F}},
            {{548.0F, 766.0F}, {459.0F, 728.0F}, {555.0F, 681.0F}},
            {{552.0F, 751.0F}, {589.0F, 627.0F}, {434.0F, 698.0F}}};
    /**
     * Six points: three with x from 334 to 440, three with x from 1190 to 1305.
     */
    public static final float[][] SIDE_POSITIONS = {{334.0F, 690.0F}, {382.0F, 692.0F}, {440.0F, 660.0F}, {1190.0F, 690.0F},
            {1240.0F, 696.0F}, {1305.0F, 690.0F}};
    /**
     * Blank static finals: Java requires each to be assigned exactly once during class
     * initialization. Until then a read yields the default null.
     */
    public static final int[] EXTRA_COLORS;
    public static final TreeLayout PRIMARY_LAYOUT;
    public static final TreeLayout SECONDARY_LAYOUT;
    public static final String[] ASSET_NAMES;
    public static final String[] ASSET_KEYS;
    public static final float[] PETAL_SPEEDS;
    public static final float[] PETAL_SIZES;
    public static final float[] PETAL_SPINS;
    public static final float[] PETAL_DRIFTS;
    public static final int[] PETAL_COUNTS;
    public static final float[] GLOW_RADII;
    public static final float[] GLOW_ALPHAS;
    public static final int[] GLOW_COLORS;
    public static final boolean[] GLOW_ENABLED;
    public static final float[] WAVE_PHASES;
    public static final float[] WAVE_SPEEDS;
    public static final float[] WAVE_HEIGHTS;
    public static final float[] HILL_X;
    public static final float[] HILL_Y;
    public static final float[][] HILL_POINTS;
    public static final float[][] CLOUD_POINTS;
    public static final float[][] STAR_POINTS;
    public static final float[][][] BRANCH_CURVES;
    public static final float[][][] ROOT_CURVES;
    public static final boolean[] STAGE_FLAGS;
    public static final int[] STAGE_COLORS;
    public static final int[] STAGE_COUNTS;
    public static final float[] STAGE_SCALES;
    public static final float[] STAGE_ALPHAS;
    public static final float[] STAGE_OFFSETS_Y;
    public static final TiltKeyframe INTRO_KEYFRAME;
    public static final TiltKeyframe IDLE_KEYFRAME;
    public static final TiltKeyframe OUTRO_KEYFRAME;
    public static final float[] SWING_ANGLES;
    public static final float[] SWING_PERIODS;
    public static final float[] SWING_DELAYS;
    public static final float[] BOUNCE_HEIGHTS;
    public static final float[] BOUNCE_PERIODS;
    public static final float[] FADE_TIMES;
    public static final float[] SCALE_STEPS;
    public static final float[] ROTATION_STEPS;
    public static final float[] OFFSET_STEPS;
    public static final float[][] FLIGHT_PATH;
    public static final float[][][] FLIGHT_PATHS;
    public static final float[] BIRD_SPEEDS;
    public static final float[] BIRD_SIZES;
    public static final int[] BIRD_COLORS;
    public static final int[] BLOSSOM_COLORS;
    public static final int[] LEAF_COLORS;
    public static final int[] FRUIT_COLORS;
    public int stageIndex;
    public boolean[] leafVisible;
    public float swayAngle;
    public Paint glowPaint;
    public Bitmap groundBitmap;
    public float[] cloudOffsets;
    public float swayVelocity;
    public Paint haloPaint;
    public int[] cloudColors;
    public float swayTarget;
    public RadialGradient haloGradient;
    public float swayDamping;
    public RadialGradient innerHaloGradient;
    public RadialGradient sunGradient;
    public Bitmap fruitBitmap;
    public RadialGradient outerHaloGradient;
    public int[] groundColors;
    public float[] petalAngles;
    public RadialGradient moonGradient;
    public float[] fruitScales;
    public RadialGradient sparkleGradient;
    public int[] petalColors;
    public RadialGradient starGradient;
    public float groundHeight;
    public boolean[] petalActive;
    public RadialGradient skyGlowGradient;
    public float groundOffset;
    public boolean groundDirty;
    public float petalWind;
    public RadialGradient fruitGlowGradient;
    public float[] leafAlphas;
    public float petalGravity;
    public float petalSpin;
    public Bitmap skyBitmap;
    public Runnable pendingRedraw;
    public Bitmap treeBitmap;
    public boolean petalsDirty;
    public Bitmap trunkBitmap;
    public RadialGradient petalGlowGradient;
    public RadialGradient[] starGradients;
    public RadialGradient petalShadowGradient;
    public RadialGradient petalHighlightGradient;
    public RadialGradient nightGlowGradient;
    public Bitmap leafBitmap;
    public LinearGradient horizonGradient;
    public Bitmap petalBitmap;
    public RadialGradient heartGlowGradient;
    public byte[] petalStates;
    public RadialGradient heartShadowGradient;
    public float[] leafOffsetsX;
    public float[] leafOffsetsY;
    public int[] leafColors;
    public float[] snowPositions;
    public Bitmap heartBitmap;
    public short[] leafIndices;
    public Bitmap snowBitmap;
    public Bitmap heartOutlineBitmap;
    public Bitmap heartFillBitmap;
    public BitmapShader snowShader;
    public RadialGradient heartPulseGradient;
    public float[] leafScales;
    public float[] branchWidths;
    public boolean[] starVisible;
    public int[] branchColors;
    public RadialGradient heartHaloGradient;
    public int[] starColors;
    public int[] branchDepths;
    public boolean[] starTwinkling;
    public float[] branchAngles;
    public PorterDuffXfermode snowXfermode;
    public boolean[] starFading;
    public PorterDuffXfermode heartXfermode;
    public int starCount;
    public float[] branchLengths;
    public RadialGradient heartCoreGradient;
    public int starSeed;
    public LinearGradient trunkGradient;
    public LinearGradient snowGradient;
    public LinearGradient trunkShadeGradient;
    public LinearGradient snowShadeGradient;
    public LinearGradient trunkHighlightGradient;
    public float[] heartPoints;
    public Theme currentTheme;
    public float[] heartOffsets;
    public float[] branchPoints;
    public float[] starPositions;
    public byte[] birdStates;
    public Bitmap branchBitmap;
    public Bitmap birdBitmap;
    public RadialGradient starGlowGradient;
    public int birdCount;
    public ComposeShader petalShader;
    public int birdFrame;
    public RadialGradient petalFadeGradient;
    public RadialGradient birdGlowGradient;
    public float[] leafAngles;
    public int branchCount;
    public Paint birdPaint;
    /**
     * Paint(1) sets ANTI_ALIAS_FLAG; the next two paints are built the same way.
     */
    public final Paint trunkPaint = new Paint(1);
    public final Paint leafPaint = new Paint(1);
    public final Paint fillPaint = new Paint(1);
    public final Path treePath = new Path();
    public final RectF treeBounds = new RectF();
    public int themeIndex = 0;
    public int growthStage = 0;
    public int pendingStage = 0;
    public boolean attached = false;
    /**
     * Wall-clock time, so intervals measured from it shift if the device clock is changed.
     */
    public long creationTime = System.currentTimeMillis();
    /**
     * Receives this before construction finishes. Fields declared further down still hold their
     * default values while the callback's constructor runs.
     */
    public final LoveTreeFrameCallback frameCallback = new LoveTreeFrameCallback(this);
    public boolean running = false;
    public boolean paused = false;
    public long lastFrameTime = 0L;
    public float lastTouchX = -1.0F;
    public float lastTouchY = -1.0F;
    /**
     * Raw ArrayList: no element type is checked at compile time, so each read needs a cast that
     * can fail at run time. The same applies to every raw list below.
     */
    public final ArrayList fallingLeaves = new ArrayList<>();
    public final ArrayList floatingHearts = new ArrayList<>();
    /**
     * -1 is not a valid array index, so it cannot match any element position.
     */
    public int selectedIndex = -1;
    public final ArrayList sparkles = new ArrayList<>();
    public int sparkleCount = 0;
    public int heartCount = 0;
    public boolean tapAnimating = false;
    public long tapStartTime = 0L;
    public boolean growAnimating = false;
    public long growStartTime = 0L;
    public long growDuration = 0L;
    public long lastTapTime = 0L;
    public long lastShakeTime = 0L;
    public float shakeAmount = 0.0F;
    public long shakeStartTime = 0L;
    /**
     * View sizes are never negative, so -1 matches no real size until one is stored. The other
     * cached size fields below follow the same rule.
     */
    public int cachedWidth = -1;
    public int cachedHeight = -1;
    /**
     * Flags 3 = ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG; the second smooths bitmaps drawn at a scale.
     */
    public final Paint bitmapPaint = new Paint(3);
    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public float scale = 1.0F;
    public float translateX = 0.0F;
    public float translateY = 0.0F;
    public float growthProgress = 1.0F;
    public float bloomScale = 1.0F;
    public float cachedLeft = -1.0F;
    public final LinearGradient[] skyGradients = new LinearGradient[3];
    public int skyGradientIndex = 0;
    public float cachedSkyHeight = -1.0F;
    /**
     * Theme indexes run from 0 to 11, so -1 matches none until one is stored. The same holds for
     * the other cached theme fields below.
     */
    public int cachedSkyTheme = -1;
    public int cachedBranchTheme = -1;
    public int cachedGroundTheme = -1;
    public int cachedGroundWidth = -1;
    public int cachedGroundHeight = -1;
    public int groundVariant = 0;
    public int cachedTrunkTheme = -1;
    public int cachedTrunkWidth = -1;
    public int cachedTrunkHeight = -1;
    public float cachedTrunkScale = -1.0F;
    public long redrawTime = 0L;
    public boolean redrawScheduled = false;
    /**
     * Also receives this during construction; by then only the fields declared above are set.
     */
    public final TreeAnimator treeAnimator = new TreeAnimator(this);
    /**
     * Three slots, null until assigned.
     */
    public final Bitmap[] heartBitmaps = new Bitmap[3];
    public int heartTheme = -1;
    public int heartColor = -5160632;
    public final Paint heartPaint = new Paint(1);
    public final RectF heartBounds = new RectF();
    /**
     * Blank finals from here on, including the colour ints at the end, must be assigned exactly
     * once on every constructor path, or the class does not compile.
     */
    public final Bitmap[][] tileBitmaps;
    public int tileTheme;
    public final Paint tilePaint;
    public final Matrix tileMatrix;
    public int glowTheme;
    public final Paint heartGlowPaint;
    public float heartPulse;
    public final Paint heartOutlinePaint;
    public final Path heartPath;
    public final Matrix heartMatrix;
    public float heartScale;
    public int leafTheme;
    public final Paint fallingLeafPaint;
    public final ArrayList leafParticles;
    public final Random leafRandom;
    public float leafSpawnX;
    public float leafSpawnY;
    public int leafSpawnCount;
    public final Bitmap[] leafBitmaps;
    public boolean leavesLoaded;
    public int leafFrame;
    public int snowTheme;
    public int snowFrame;
    public final Paint snowPaint;
    public final LightingColorFilter snowTint;
    public final RectF snowBounds;
    public final ArrayList snowflakes;
    public final Random snowRandom;
    public float snowWind;
    public float snowSpeed;
    public int rainTheme;
    public int rainCount;
    public final ArrayList raindrops;
    public final ArrayList splashes;
    public final float[] rainPoints;
    public final Random rainRandom;
    public float rainAngle;
    public boolean raining;
    public final Paint rainPaint;
    public float rainSpeed;
    public float rainLength;
    public final ArrayList fireflies;
    public final Random fireflyRandom;
    public float fireflyGlow;
    public int fireflyTheme;
    public float fireflyDriftX;
    public float fireflyDriftY;
    public boolean firefliesActive;
    public final ArrayList butterflies;
    public final Random butterflyRandom;
    public float butterflyPhase;
    public float butterflySpeed;
    public int butterflyTheme;
    public final Bitmap[] butterflyBitmaps;
    public boolean butterfliesLoaded;
    public final Paint butterflyPaint;
    public final float[] butterflyWing;
    public final ArrayList bubbles;
    public float bubbleRise;
    public float bubbleSway;
    public float bubbleSize;
    public final float[] bubbleColorStops;
    public final ArrayList sparkleParticles;
    public final Random sparkleRandom;
    public float sparkleX;
    public float sparkleY;
    public float sparkleRadius;
    public int sparkleTheme;
    public int lanternTheme;
    public float lanternSwing;
    public float lanternGlow;
    public final float[] lanternPoints;
    public final Matrix lanternMatrix;
    public final RectF lanternBounds;
    public int moonTheme;
    public int moonPhase;
    public boolean moonVisible;
    public final Matrix moonMatrix;
    public final Paint moonPaint;
    public final Paint moonGlowPaint;
    public final RectF moonBounds;
    public final RectF moonGlowBounds;
    public int auroraTheme;
    public boolean auroraVisible;
    public float auroraPhase;
    public float auroraSpeed;
    public final ArrayList clouds;
    public final ArrayList cloudShadows;
    public final Random cloudRandom;
    public float cloudSpeed;
    public float cloudOffset;
    public float cloudScale;
    public float cloudAlpha;
    public int cloudTheme;
    public boolean cloudsLoaded;
    public boolean cloudsMoving;
    public boolean cloudsFading;
    public int sunTheme;
    public final Matrix sunMatrix;
    public final Paint sunPaint;
    public final RectF sunBounds;
    public float sunAngle;
    public boolean sunVisible;
    public final Paint rayPaint;
    public final RectF rayBounds;
    public final Paint horizonPaint;
    public final Matrix hillMatrix;
    public final float[] hillPoints;
    public final ArrayList hills;
    public final ArrayList hillShadows;
    public final Random hillRandom;
    public float hillOffset;
    public float hillScale;
    public int hillTheme;
    public int hillCount;
    public final Bitmap[][] flowerBitmaps;
    public boolean flowersLoaded;
    public final ArrayList flowers;
    public final ArrayList flowerBuds;
    public final ArrayList fallenPetals;
    public final ArrayList grassBlades;
    public final ArrayList stones;
    public final ArrayList mushrooms;
    public final Random groundRandom;
    public float grassSway;
    public int groundTheme;
    public final Matrix groundMatrix;
    public float groundShiftX;
    public float groundShiftY;
    public float groundScale;
    public float fruitPulse;
    public final RectF fruitBounds;
    public final Paint fruitPaint;
    public final Path fruitPath;
    public final Matrix fruitMatrix;
    public final Bitmap[] petBitmaps;
    public final int[] petFrames;
    public final long[] petFrameTimes;
    public final int[] petStates;
    public final float[] petX;
    public final float[] petY;
    public final float[][] petPaths;
    public float[] petTargetX;
    public float[] petTargetY;
    public final int[] petDirections;
    public final int[] petSteps;
    public final float[] petScales;
    public final float[] petAlphas;
    public final Bitmap[] spriteBitmaps;
    public final int[] spriteTypes;
    public final RadialGradient[] spriteGlows;
    public final TreeBranchWave[] sprites;
    public float[] spriteX;
    public float[] spriteY;
    public final int[] spriteFrames;
    public final int[] spriteColors;
    public final float[] spriteScales;
    public final float[] spriteAlphas;
    public final Bitmap[] charmBitmaps;
    public final int[] charmTypes;
    public final long[] charmStartTimes;
    public final long[] charmDurations;
    public final float[] charmX;
    public final float[] charmY;
    public final float[] charmRotations;
    public final TiltKeyframe[] charmEnterKeyframes;
    public final TiltKeyframe[] charmExitKeyframes;
    public final float[] charmScales;
    public final Matrix spriteMatrix;
    public final HashMap bitmapCache;
    public final Matrix drawMatrix;
    public final Path clipPath;
    public final float[] matrixValues;
    public final int trunkColor;
    public final int barkColor;
    public final int leafColor;
    public final int leafDarkColor;
    public final int flowerColor;
    public final int fruitColor;
    public final int groundColor;
    public final int skyColor;
    public final int textColor;
}
