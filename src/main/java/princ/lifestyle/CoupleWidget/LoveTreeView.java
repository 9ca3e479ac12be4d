package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.media.session.f_2;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import androidx.compose.foundation.text.a_2;
import app.couple.ui.Affine2D;
import app.couple.ui.AffineValues;
import app.couple.ui.AnimationState2;
import app.couple.ui.BlossomSprite;
import app.couple.ui.Bounds;
import app.couple.ui.BranchState;
import app.couple.ui.BubbleState;
import app.couple.ui.ItemGeometry;
import app.couple.ui.LeafParticle;
import app.couple.ui.LeafSprite;
import app.couple.ui.LoveTreeFrameCallback;
import app.couple.ui.Offset2;
import app.couple.ui.PetRenderer;
import app.couple.ui.Petal;
import app.couple.ui.PointerState;
import app.couple.ui.PositionState;
import app.couple.ui.RectF4;
import app.couple.ui.ShapeParams;
import app.couple.ui.StreakSprite;
import app.couple.ui.Theme;
import app.couple.ui.TiltKeyframe;
import app.couple.ui.TouchBounds;
import app.couple.ui.TouchState2;
import app.couple.ui.TreeBranchWave;
import app.couple.ui.TreeGame;
import app.couple.ui.TreeLayout;
import app.couple.ui.TreeNodeParams;
import app.couple.ui.Twig;
import app.proto.GraphicsUtils;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import com.google.android.exoplayer2.mediacodec.n_2;
import lovetree.Droplet;
import lovetree.Ornament;
import noise.NoiseMath;
import scene.Blossom;
import scene.Butterfly;
import scene.GlowState;
import scene.Mover;
import scene.OrbMotion;
import scene.WaterStyle;
import util.RandomFloats;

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
    /**
     * Rows are indexed by level in drawFallingParticles, so level must stay within 0..5 there;
     * each row is used as {top, bottom, horizontal spread}, all as fractions of view height.
     */
    public static final float[][] GROUND_HSV = {{0.74F, 0.86F, 0.06F}, {0.71F, 0.84F, 0.12F}, {0.46F, 0.64F, 0.17F},
            {0.3F, 0.6F, 0.3F}, {0.18F, 0.57F, 0.34F}, {0.1F, 0.54F, 0.4F}};
    public static final float[][] SIZE_TABLE2 = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F},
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

    /** Bonus added to the ground counter per level. */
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
    public static int[] EXTRA_COLORS;
    public static TreeLayout PRIMARY_LAYOUT;
    public static TreeLayout SECONDARY_LAYOUT;
    public static String[] ASSET_NAMES;
    public static String[] ASSET_KEYS;
    public static float[] PETAL_SPEEDS;
    public static float[] PETAL_SIZES;
    public static float[] PETAL_SPINS;
    public static float[] PETAL_DRIFTS;
    public static int[] PETAL_COUNTS;
    public static float[] GLOW_RADII;
    public static float[] GLOW_ALPHAS;
    public static boolean[] GLOW_ENABLED;
    public static float[] WAVE_PHASES;
    public static float[] WAVE_SPEEDS;
    public static float[] WAVE_HEIGHTS;
    public static float[] HILL_X;
    public static float[] HILL_Y;
    public static float[][] HILL_POINTS;
    public static float[][] CLOUD_POINTS;
    public static float[][] STAR_POINTS;
    public static float[][][] BRANCH_CURVES;
    public static float[][][] ROOT_CURVES;
    public static boolean[] STAGE_FLAGS;
    public static int[] STAGE_COLORS;
    public static int[] STAGE_COUNTS;
    public static float[] STAGE_SCALES;
    public static float[] STAGE_ALPHAS;
    public static float[] STAGE_OFFSETS_Y;
    public static TiltKeyframe INTRO_KEYFRAME;
    public static TiltKeyframe IDLE_KEYFRAME;
    public static TiltKeyframe OUTRO_KEYFRAME;
    public static float[] SWING_ANGLES;
    public static float[] SWING_PERIODS;
    public static float[] SWING_DELAYS;
    public static float[] BOUNCE_HEIGHTS;
    public static float[] BOUNCE_PERIODS;
    public static float[] FADE_TIMES;
    public static float[] SCALE_STEPS;
    public static float[] ROTATION_STEPS;
    public static float[] OFFSET_STEPS;
    public static float[][] FLIGHT_PATH;
    public static float[][][] FLIGHT_PATHS;
    public static float[] BIRD_SIZES;
    public static int[] BIRD_COLORS;
    public static int[] LEAF_COLORS;
    public boolean[] leafVisible;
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
    public int[] leafColors = new int[32];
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
    public Paint birdPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Paint(1) sets ANTI_ALIAS_FLAG; the next two paints are built the same way.
     */
    public final Paint trunkPaint = new Paint(1);
    public final Paint leafPaint = new Paint(1);
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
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
    public final ArrayList floatingHearts = new ArrayList<>();
    /**
     * -1 is not a valid array index, so it cannot match any element position.
     */
    public int selectedIndex = -1;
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
     * Three slots, null until assigned.
     */
    public final Bitmap[] heartBitmaps = new Bitmap[3];
    public int heartTheme = -1;
    public final RectF heartBounds = new RectF();
    public int tileTheme;
    public final Paint tilePaint = new Paint(1);
    public final Matrix tileMatrix = new Matrix();
    public int glowTheme;
    public final Paint heartGlowPaint = new Paint(1);
    public float heartPulse;
    public final Paint heartOutlinePaint = new Paint(1);
    public float heartScale;
    public int leafTheme;
    public final Paint fallingLeafPaint = new Paint(1);
    public final ArrayList leafParticles = new ArrayList<>();
    public float leafSpawnX;
    public float leafSpawnY;
    public int leafSpawnCount;
    public boolean leavesLoaded;
    public int leafFrame;
    public int snowTheme;
    public int snowFrame;
    public final Paint snowPaint = new Paint(1);
    public LightingColorFilter snowTint;
    public final RectF snowBounds = new RectF();
    public final ArrayList snowflakes = new ArrayList<>();
    public final Random snowRandom = new Random();
    public float snowWind;
    public float snowSpeed;
    public int rainTheme;
    public int rainCount;
    public final ArrayList raindrops = new ArrayList<>();
    public float[] rainPoints;
    public final Random rainRandom = new Random();
    public float rainAngle;
    public boolean raining;
    public final Paint rainPaint = new Paint(1);
    public float rainSpeed;
    public float rainLength;
    public float fireflyGlow;
    public int fireflyTheme;
    public float fireflyDriftX;
    public float fireflyDriftY;
    public final Random butterflyRandom = new Random();
    public float butterflyPhase;
    public float butterflySpeed;
    public int butterflyTheme;
    public Bitmap[] butterflyBitmaps;
    public boolean butterfliesLoaded;
    public final Paint butterflyPaint = new Paint(1);
    public float[] butterflyWing;
    public final ArrayList bubbles = new ArrayList<>();
    public float bubbleRise;
    public float bubbleSway;
    public float bubbleSize;
    public float[] bubbleColorStops;
    public final ArrayList sparkleParticles = new ArrayList<>();
    public float sparkleX;
    public float sparkleY;
    public float sparkleRadius;
    public int sparkleTheme;
    public int lanternTheme;
    public float lanternSwing;
    public float lanternGlow;
    public float[] lanternPoints;
    public final Matrix lanternMatrix = new Matrix();
    public final RectF lanternBounds = new RectF();
    public int moonTheme;
    public int moonPhase;
    public boolean moonVisible;
    public final Matrix moonMatrix = new Matrix();
    public final Paint moonPaint = new Paint(1);
    public final Paint moonGlowPaint = new Paint(1);
    public final RectF moonBounds = new RectF();
    public final RectF moonGlowBounds = new RectF();
    public int auroraTheme;
    public boolean auroraVisible;
    public float auroraPhase;
    public float auroraSpeed;
    public final ArrayList cloudShadows = new ArrayList<>();
    public float cloudSpeed;
    public float cloudOffset;
    public float cloudAlpha;
    public int cloudTheme;
    public boolean cloudsMoving;
    public boolean cloudsFading;
    public int sunTheme;
    public final Matrix sunMatrix = new Matrix();
    public final Paint sunPaint = new Paint(1);
    public final RectF sunBounds = new RectF();
    public float sunAngle;
    public boolean sunVisible;
    public final Paint rayPaint = new Paint(1);
    public final RectF rayBounds = new RectF();
    public final Paint horizonPaint = new Paint(1);
    public final Matrix hillMatrix = new Matrix();
    public float[] hillPoints;
    public final ArrayList hills = new ArrayList<>();
    public final ArrayList hillShadows = new ArrayList<>();
    public final Random hillRandom = new Random();
    public float hillOffset;
    public float hillScale;
    public int hillTheme;
    public int hillCount;
    public Bitmap[][] flowerBitmaps;
    public boolean flowersLoaded;
    public final ArrayList flowers = new ArrayList<>();
    public final ArrayList flowerBuds = new ArrayList<>();
    public final ArrayList fallenPetals = new ArrayList<>();
    public final ArrayList grassBlades = new ArrayList<>();
    public final ArrayList stones = new ArrayList<>();
    public final ArrayList mushrooms = new ArrayList<>();
    public final Random groundRandom = new Random();
    public float grassSway;
    public int groundTheme;
    public float groundShiftX;
    public float groundShiftY;
    public float groundScale;
    public float fruitPulse;
    public final RectF fruitBounds = new RectF();
    public final Paint fruitPaint = new Paint(1);
    public final Path fruitPath = new Path();
    public final Matrix fruitMatrix = new Matrix();
    public Bitmap[] petBitmaps;
    public int[] petFrames;
    public long[] petFrameTimes;
    public int[] petStates;
    public float[] petX;
    public float[] petY;
    public float[][] petPaths;
    public float[] petTargetX;
    public float[] petTargetY;
    public int[] petDirections;
    public int[] petSteps;
    public float[] petScales;
    public float[] petAlphas;
    public int[] spriteTypes;
    public RadialGradient[] spriteGlows;
    public TreeBranchWave[] sprites;
    public float[] spriteX;
    public float[] spriteY;
    public int[] spriteColors;
    public float[] spriteScales;
    public float[] spriteAlphas;
    public Bitmap[] charmBitmaps;
    public int[] charmTypes;
    public long[] charmStartTimes;
    public long[] charmDurations;
    public float[] charmX;
    public float[] charmY;
    public float[] charmRotations;
    public TiltKeyframe[] charmEnterKeyframes;
    public TiltKeyframe[] charmExitKeyframes;
    public float[] charmScales;
    public final Matrix spriteMatrix = new Matrix();
    public int barkColor;
    public int leafDarkColor;
    public int fruitColor;
    public int textColor;

    public static final String[] LABEL_NAMES = {"lt_koi", "lt_koi1", "lt_koi2"};
    public static final String[] KEY_NAMES   = {"_s", "_f45", "_f", "_b45", "_b", "_jr", "_ja"};

    /**
     * Each of these tables holds seven entries, the same count as KEY_NAMES.
     */
    public static final float[] LEAF_ANGLES    = {320,320,320,320,250,320,320};
    public static final float[] WIND_SPEEDS    = {184.6f,185.8f,159.8f,158.7f,124.1f,189.0f,183.0f};
    public static final float[] LEAF_ALPHAS    = {55.7f,56.1f,113.4f,82.0f,122.8f,114.5f,60.9f};
    public static final float[] FRUIT_COLORS   = {317.4f,432.9f,548.3f,464.0f,503.3f,292.9f,302.2f};

    /**
     * The last two entries are -1 here and are the only entries with a nonzero value in
     * TWIG_LENGTHS.
     */
    public static final int[]   FRUIT_TYPES  = { 0,  0,  1,  0,  2, -1, -1};
    public static final float[] TWIG_OFFSETS = {.35f, .6f, .3f, .6f, 1f, 0f, 0f};
    public static final float[] TWIG_LENGTHS = {0f, 0f, 0f, 0f, 0f, -39.4f, -1.9f};
    /**
     * This table and FLOWER_VISIBLE hold eight entries, one more than the seven-entry tables
     * around them.
     */
    public static final int[]   TWIG_COLORS  = {0, 1, 2, 1, 0, 3, 4, 3};
    public static final boolean[] FLOWER_VISIBLE = {false, false, false, true, true, true, false, false};

    public static final int[] FLOWER_PALETTE_INDEX = {-1, -1647361, -3640};

    public static final float[] FLOWER_ALPHAS     = {.2f, .4f, .6f, .85f, 1.1f, 1.35f, 1.57f};
    public static final float[] BRANCH_THICKNESS  = {1.9f, 2.3f, 2.7f, 3.1f};
    public static final float[] DRIFT_X           = {.9f, .5f, .25f};
    public static final float[] DRIFT_Y           = {.5f, .25f};
    public static final float[] SWAY_AMPLITUDES   = {.769f, .551f};

    // ── Per-group tables (12 groups) ──────────────────────────
    public static final float[][] FLOWER_POSITIONS = {
            {}, {}, {}, {}, {}, {}, {},
            {0f,0f,0f},
            {}, {}, {}, {}
    };

    /**
     * Groups 7, 10 and 11 hold runs of five values, each run ending in 0f; group 2 holds ten
     * values without that ending.
     */
    public static final float[][] LEAF_POSITIONS = {
            {}, {}, {.9285f, 1f, .806f, .948f, .0140f, .866f, .895f, .915f, .96f, .0063f},
            {}, {}, {}, {},
            {.2075f, .245625f, .77f, 1f, 0f},
            {}, {},
            {.083125f, .130625f, .18416667f, .7425f, 0f, .868125f, .91875f, .18583333f, .74666667f, 0f,
                    .048125f, .075f, .4325f, .7475f, 0f, .92375f, .950625f, .445f, .7633333f, 0f},
            {.199375f, .231875f, .65833336f, 1.0008334f, 0f, .7625f, .799375f, .65833336f, 1.0008334f, 0f}
    };

    public static final float[][] BIRD_POSITIONS2 = {
            {}, {}, {}, {}, {}, {}, {}, {-15f}, {}, {}, {}, {-15f, 15f}
    };

    public static final float[][][] SPARKLE_PATHS = {
            {}, {}, {}, {}, {}, {}, {},
            {{.7725f, .78333336f}},
            {}, {},
            {{.185f, .20083334f},{.19833334f, .1875f},{.43416667f, .43333334f},{.4475f, .44583333f}},
            {{.66083336f, .67f},{.67083335f, .6625f}}
    };

    public static final float[][][] PETAL_PATHS = {
            {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {},
            {{.23125f, .238125f},{.75625f, .76375f}}
    };

    /**
     * Holds twelve entries, one per group, like the per-group tables above; only group 2 is false.
     */
    public static final boolean[] SPARKLE_ENABLED = {true,true,false,true,true,true,true,true,true,true,true,true};

    // ── Tables sampled at 48 evenly spaced points ─────────────
    public static final int[]   SPARKLE_COLORS = new int[48];
    public static final int[]   SIZE_INDEXES   = new int[48];
    public static final float[] SPARKLE_SIZES  = new float[48];
    public static final float[] SIZE_TABLE     = new float[48];
    public static final float[] CLOUD_SCALES   = new float[48];

    static {
        for (int i = 0; i < 48; i++) {
            // Sampling at midpoints keeps t strictly inside (0, 1): i = 0 gives t ≈ 0.0104 and i =
            // 47 gives t ≈ 0.9896, so neither end value is ever sampled.
            float t = (i + 0.5f) / 48f;
            float tScaled = 9f * t;
            // The coarse index runs 0..8 over the 48 samples; at i = 47, 9 × 0.9896 ≈ 8.91 floors
            // to 8.
            int coarseIdx = (int) Math.floor(tScaled);
            float frac = tScaled - coarseIdx;
            float eased = a_2.C(frac, 2f, 3f, frac * frac);
            // The fine index runs 17..39; at i = 0, 23 × 0.0104 + 17 ≈ 17.24 floors to 17, and at
            // i = 47 it is about 39.76, which floors to 39.
            float tFine = 23f * t + 17f;
            int fineIdx = (int) Math.floor(tFine);
            float fineFrac = tFine - fineIdx;
            float fineEased = a_2.C(fineFrac, 2f, 3f, fineFrac * fineFrac);
            // SPARKLE_COLORS receives the coarse index and SIZE_INDEXES receives the fine index,
            // not colours or sizes.
            SPARKLE_COLORS[i] = coarseIdx;
            SPARKLE_SIZES[i]  = eased;
            SIZE_INDEXES[i]   = fineIdx;
            SIZE_TABLE[i]     = fineEased;
            // Ramps from both ends and is capped at 1; at i = 0 it is 0.0104 / 0.06 ≈ 0.17, at i =
            // 2 about 0.87, and it stays 1 for i = 3..44.
            CLOUD_SCALES[i]   = Math.min(1f, Math.min(t, 1f - t) / 0.06f);
        }
    }

    // ── Sprite sheets ─────────────────────────────────────────
    public static final TiltKeyframe SPRITE_SHEET = new TiltKeyframe(
            .65f,.86f,.75f,.6f,.21f,0f,.85f,.3f,.84f,.84f,0f,0f,
            1f,1f,1f,1f,0f,0f,0f,0f,0f,
            new float[][]{{.08375f, .1225f}, {.879375f, .915625f}, {.051875f, .065625f}, {.93f, .946875f}},
            new float[][]{{.35f, 1.2f}, {.35f, 1.2f}, {.3f, 1f}, {.35f, 1f}},
            new float[][]{{21f, -70f, 1f, 1f}, {18f, 12f, .35f, 1f}, {33f, -104f, .45f, 1f}, {37f, 108f, .6f, 1f}},
            new float[]{.7008333f, .68f, .72333336f, .68416667f}
    );

    public static final TiltKeyframe SPRITE_SHEET_SMALL = new TiltKeyframe(
            .65f,.86f,.75f,.6f,.21f,1f,1.05f,0f,.16f,0f,-8f,11f,
            .7f,1.2f,1.95f,2f,2f,1f,1f,2f,2f,
            new float[][]{{.20375f, .225625f}, {.766875f, .79f}},
            new float[][]{{.45f, 2.3f}, {.45f, 2.3f}},
            new float[][]{{25f, 54f, .65f, 1f}, {30f, -86f, .6f, 1f}},
            new float[]{1.0008334f, 1f}
    );

    public static final TiltKeyframe SPRITE_SHEET_LARGE = new TiltKeyframe(
            .55f,.9f,1.35f,.7f,.5f,0f,1.05f,0f,.16f,0f,-8f,11f,
            .7f,1.2f,1.95f,2f,0f,0f,0f,0f,0f,
            new float[][]{{.2125f, .24f}},
            new float[][]{{.45f, 1.4f}},
            new float[][]{{14f, 68f, .3f, 1f}},
            new float[]{1f}
    );

    // ── Tables sampled at 32 and 16 evenly spaced points ──────
    public static final float[] HILL_HEIGHTS  = new float[32];
    public static final float[] HILL_SCALES   = new float[32];
    public static final float[] BIRD_SPEEDS   = new float[32];
    public static final float[] BIRD_FLAP_PHASES = new float[16];
    public static final float[] BIRD_OFFSETS  = new float[16];
    public static final float[] BIRD_WIDTHS   = new float[16];
    public static final float[] BIRD_HEIGHTS  = new float[16];

    static {
        for (int i = 0; i < 32; i++) {
            float t = (i + 0.5f) / 32f;
            float h = t * t;
            // h reaches 0.14 once t is about 0.374, so diff is 0 from i = 12 on; at i = 11, t ≈
            // 0.359 and diff ≈ 0.078.
            float diff = 1f - Math.max(0f, Math.min(1f, h / 0.14f));
            HILL_HEIGHTS[i] = t;
            HILL_SCALES[i]  = a_2.C(diff, 2f, 3f, diff * diff);
            // Falls from about 1 at i = 0 to about 0.806 at i = 31, where h ≈ 0.969.
            BIRD_SPEEDS[i]  = 1f - h * 0.2f;
        }
        for (int i = 0; i < 16; i++) {
            float t = (i + 0.5f) / 16f;
            // Always negative; at i = 0 it is about -0.29, and at i = 15 about -0.009.
            BIRD_FLAP_PHASES[i] = (t - 1f) * 0.3f;
            BIRD_OFFSETS[i]     = t * t;
            BIRD_WIDTHS[i]      = 1f;
            // Reaches 1 from i = 8 on; at i = 7, t = 0.46875 gives 0.9375.
            BIRD_HEIGHTS[i]     = Math.min(1f, t / 0.5f);
        }
    }

    public static final float[] FALL_SPEEDS    = {.11f, .14f, .26f, .5f, .6f, .66f};
    public static final float[] FALL_OFFSETS   = {.876f, .875f, .869f, .858f, .854f, .851f};
    /**
     * Groups 0, 1, 2 and 5 are null rather than empty, unlike the per-group tables above, so a
     * lookup has to check for null before reading a value.
     */
    public static final float[][] FALL_PATHS   = {
            null, null, null,
            {.808f,.806f,.817f,.823f,.83f,.833f},
            {.894f,.893f,.89f,.89f,.886f,.883f},
            null,
            {.803f,.801f,.818f,.837f,.835f,.846f},
            {.792f,.791f,.808f,.808f,.806f,.812f},
            {.828f,.827f,.834f,.84f,.841f,.841f},
            {.83f,.829f,.842f,.854f,.851f,.851f},
            {.801f,.804f,.814f,.819f,.815f,.818f},
            {.802f,.8f,.795f,.784f,.779f,.777f}
    };

    /**
     * Only groups 1 and 5 are non-null. Group 1 has six slots, of which five are null. Group 5 has
     * inner frames of two, three, three and then zero values.
     */
    public static final float[][][] FALL_FRAMES = {
            null,
            {null, null, null, null, null, {}},
            null, null, null,
            {{.20703125f,.894f},{.20703125f,.8929531f,.14f},{.20703125f,.8929531f,.14f},{},{},{}},
            null, null, null, null, null, null
    };

    public static final float[] HEART_SCALES = {.35f, .7f, 1.1f};
    public static final float[] HEART_SPEEDS = {.5f, .3f, .2f};
    public static final int[]   HEART_COLORS = {-8054, -25664, -2852};
    public static final int[]   HEART_ALPHAS = {-2073724, -32859, -24901, -764034};

    public static final int[]   BLOSSOM_COLORS = {-1, -2360, -8054};
    public static final int[]   SEASON_INDEXES = {-6232, -19508, -2330};

    public static final TreeLayout BLOOM_SETTINGS  = new TreeLayout(
            new float[][]{
                    {903f,15f},{1271f,15f},{712f,17f},{1191f,19f},{1114f,26f},{647f,27f},{959f,27f},
                    {1344f,28f},{850f,29f},{472f,40f},{590f,42f},{192f,47f},{336f,48f},{1038f,68f},
                    {786f,78f},{942f,80f},{1219f,80f},{1292f,82f},{711f,83f},{878f,120f},{980f,127f},
                    {634f,128f},{1043f,135f},{1110f,139f},{564f,143f},{772f,155f},{414f,182f},
                    {707f,183f},{831f,187f},{1077f,187f},{594f,188f},{900f,189f},{520f,196f},
                    {645f,206f},{1006f,217f},{536f,252f},{727f,254f},{828f,262f},{485f,268f},
                    {978f,273f},{929f,301f},{1048f,301f},{660f,303f},{775f,313f},{983f,352f},
                    {918f,364f},{738f,368f},{847f,369f}
            },
            444f,122f,600f,1000f,120f,300f,11f
    );

    public static final TreeLayout LAYOUT_NORMAL   = new TreeLayout(
            new float[][]{
                    {350f,13f},{1448f,17f},{737f,18f},{439f,21f},{296f,23f},{840f,33f},{1108f,37f},
                    {505f,38f},{690f,52f},{962f,74f},{1049f,93f},{485f,98f},{773f,105f},{265f,112f},
                    {399f,117f},{123f,122f},{837f,130f},{561f,133f},{1091f,141f},{942f,165f},{711f,167f},
                    {1135f,179f},{821f,189f},{477f,208f},{976f,216f},{752f,222f},{349f,244f},{616f,249f},
                    {834f,250f},{226f,254f},{902f,272f},{418f,298f},{775f,316f},{367f,317f},{960f,327f},
                    {690f,341f},{904f,374f},{1283f,388f},{1209f,390f},{492f,395f},{965f,398f},{1135f,405f},
                    {1210f,48f},{1190f,122f},{1245f,113f},{1381f,156f},{1322f,26f},{1298f,155f}
            },
            299f,136f,350f,1250f,150f,400f,25f
    );

    // ── State ─────────────────────────────────────────────────
    public boolean[] flags;
    public float amount;
    public int count;
    public final Paint paint = new Paint(1);
    public int[] values;
    public int baseSize;
    public int extraSize;
    public static final float[][] anchorPoints = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F},
            {965.0F, 68.0F}, {778.0F, 108.0F}};
    /** Rainbow bands, outermost (red) first. */
    public static final int[] RAINBOW_COLORS = {-42406, -24512, -5814, -10497185, -11549705, -10720257, -5215233};
    public boolean[] regionMask;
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
    /**
     * Flags 3 = ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG; the second smooths bitmaps drawn at a scale.
     */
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
    /**
     * Raw ArrayList: no element type is checked at compile time, so each read needs a cast that
     * can fail at run time. The same applies to every raw list below.
     */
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
    /**
     * Blank finals from here on, including the colour ints at the end, must be assigned exactly
     * once on every constructor path, or the class does not compile.
     */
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
        // Colour roles the drawing reads under other names: trunk lines and the seed, hearts,
        // partner labels, blossom lobes, the sky without a backdrop and the young stem.
        fillColor = trunkColor;
        padding = heartColor;
        marginTop = inkColor3;
        cellHeight = flowerColor;
        skyTopColor = skyColor;
        skyBottomColor = skyColor2;
        viewHeight = leafColor;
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
    public static Bitmap renderTreeBitmap(Context context, int type, int stage, float progress, int size, int level) {
        // A null context or a size of 0 or less returns null, and no view is created.
        if (context != null && size > 0) {
            LoveTreeView view = new LoveTreeView(context, null);
            // A frozen view draws every timed effect at holdStart and asks for no further frames.
            view.frozen = true;
            view.holdStart = view.startTime;
            view.activeCount = view.season = TreeGame.normalizeIndex(type);
            // Stage is clamped to 0..5 and level to 0..10 before layout, so out-of-range arguments
            // still draw.
            view.stage = view.level = Math.max(0, Math.min(5, stage));
            Math.max(0.0F, Math.min(1.0F, progress));
            int[] variants = TreeGame.baseTimes;
            view.frameCount = Math.max(0, Math.min(10, level));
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
    public static final float[] innerJetOffsets = {6.0F, 1.0F, -1.0F, -2.0F, -2.0F, -3.0F, 1.0F, 4.0F};
    public static final float[] outerJetOffsets = {0.0F, -1.0F, -1.0F, -4.0F, -5.0F, -5.0F, -5.0F, -4.0F, -3.0F, 0.0F};
    /**
     * Evaluates to 900. drawFountain uses it as the spark quad capacity, and its 4 vertices per
     * quad must stay within short indices.
     */
    public static final int MAX_BITMAP_SIZE = Math.max(900, Math.max(80, 100));
    // Per-column noise cell indices (x and y grids) and blend weights for the leaf texture
    public static int[] palette;
    public int targetLevel;
    public boolean[] slotsUsed;
    public Bitmap backBitmap;
    public Bitmap sceneBitmap;
    public Bitmap cachedBitmap;
    public float[] fruitX;
    public float[] coordBuffer;
    public int[] fruitColors;
    public Bitmap backBitmap2;
    public short[] triangleIndices;
    // Light-shaft sprite, soft glow dot and falling streak, built lazily in drawTree.
    public Bitmap cacheBitmap;
    public boolean[] slotsDone;
    public PorterDuffXfermode blendMode;
    public boolean[] slotsShown;
    public int currentLevel;
    public final Paint accentPaint = new Paint(1);
    public final Path path = new Path();
    public final RectF rect = new RectF();
    public int sceneMode = 0;
    public boolean isCompact = false;
    public long startTime = System.currentTimeMillis();
    public final ArrayList leaves = new ArrayList<>();
    public final ArrayList fallenLeaves = new ArrayList<>();
    public int tapCount = 0;
    public float zoom = 1.0F;

    // Visible window of the source image: left offset and zoom per axis.
    public float viewScaleW = 1.0F;
    public float viewScaleH = 1.0F;
    public int cachedColor = 0;
    public int backgroundColor = -5160632;
    public float glowAlpha;
    public final Matrix matrix = new Matrix();
    public final Random random = new Random();
    public float windPhase;
    public final ArrayList sparks = new ArrayList<>();
    public float pulseStart;
    public boolean reducedDetail;
    public float glowRadius;
    public float glowScale;
    public int treeLevel;
    public int[] layerColors;
    public float[] layerOffsets;
    public int sizeSmall;
    public int sizeMedium;
    public int sizeLarge;
    public int sizeHuge;

    // One pass of a running-sum box blur, along rows or along columns.
    public static void boxBlur(float[] src, float[] dst, int width, int height, int radius, boolean horizontal) {
        // A non-positive radius copies src unchanged.
        if (radius <= 0) {
            System.arraycopy(src, 0, dst, 0, src.length);
            return;
        }
        float scale = 1.0F / (radius * 2 + 1);
        int length;
        if (horizontal) {
            length = width;
        } else {
            length = height;
        }
        int stride;
        if (horizontal) {
            stride = 1;
        } else {
            stride = width;
        }
        int lines = horizontal ? height : width;
        for (int line = 0; line < lines; line++) {
            int base;
            if (horizontal) {
                base = line * width;
            } else {
                base = line;
            }
            float sum = 0.0F;
            // The first window holds only samples 0..radius. Samples past either edge count as
            // zero, but scale still divides by the full 2 * radius + 1, so edges fade. With radius
            // 2 the scale is 1/5.
            for (int k = 0; k <= radius && k < length; k++) {
                sum += src[k * stride + base];
            }
            for (int k = 0; k < length; k++) {
                // Each output is written before the window slides, so src and dst must be
                // different arrays. next enters and prev leaves the window for position k + 1.
                dst[k * stride + base] = sum * scale;
                int next = k + radius + 1;
                int prev = k - radius;
                if (next < length) {
                    sum += src[next * stride + base];
                }
                if (prev >= 0) {
                    sum -= src[prev * stride + base];
                }
            }
        }
    }

    /**
     * Sway starts only once progress passes 0.35. The ramp reaches 1 at progress 1 and is not
     * clamped above. The sine shifts by 2.2 radians across progress, so the sway travels along the
     * branch.
     */
    public static float branchSway(float progress, float strength, float phase) {
        float max = Math.max(0.0F, (progress - 0.35F) / 0.65F);
        return f_2.B(a_2.C(max, 2.0F, 3.0F, max * max), 0.92F, 0.08F, strength * 0.1F) * (float) Math.sin(phase - progress * 2.2F);
    }

    /**
     * Mixes each channel toward the tint relative to luma, using 0.299, 0.587 and 0.114 weights.
     * An amount of zero or less returns the color with its alpha byte cleared.
     */
    public static int tintColor(float amount, int color, int tint) {
        if (amount <= 0.0F) {
            return 0xffffff & color;
        }
        float red = (color >> 16 & 0xff) / 255.0F;
        float green = (color >> 8 & 0xff) / 255.0F;
        float blue = (color & 0xff) / 255.0F;
        float luma = 0.114F * blue + (0.587F * green + 0.299F * red);
        int redGreen = overlayBlend(red, luma, (tint >> 16 & 0xff) / 255.0F, amount) << 16 | overlayBlend(green, luma, (tint >> 8 & 0xff) / 255.0F, amount) << 8;
        return overlayBlend(blue, luma, (tint & 0xff) / 255.0F, amount) | redGreen;
    }

    /**
     * Deterministic per (x, y). Keeps only the fractional part of a scaled sine.
     */
    public static float hashNoise(long x, long y) {
        double value = Math.sin(y * 311.7 + x * 127.1) * 43758.5453;
        return (float) (value - Math.floor(value));
    }

    // Builds a blurred alpha mask of the bitmap's opaque pixels at a width of 160.
    public static Bitmap makeBlurMask(Bitmap bitmap, float radius) {
        try {
            int scaledHeight = Math.max(1, Math.round((float) bitmap.getHeight() / bitmap.getWidth() * 160));
            // Rounds the float radius to a box radius: 4 gives round(4.03 - 0.5) = 4, and 0 gives
            // 0.
            int blurRadius = Math.max(0, Math.round((float) Math.sqrt(radius * radius + 0.25F) - 0.5F));
            // Three box passes spread each opaque pixel about 3 * blurRadius per side, so this
            // margin keeps the blur inside the mask. With blurRadius 4 the mask is 184 wide.
            int margin = blurRadius * 3;
            int padding = blurRadius * 6;
            int maskWidth = padding + 160;
            int maskHeight = scaledHeight + padding;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 160, scaledHeight, true);
            int[] pixels = new int[scaledHeight * 160];
            scaled.getPixels(pixels, 0, 160, 0, 0, 160, scaledHeight);
            // createScaledBitmap can return the source itself when the size already matches.
            // Recycling it then would destroy the caller's bitmap.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            int size = maskWidth * maskHeight;
            float[] mask = new float[size];
            float[] temp = new float[size];
            for (int y = 0; y < scaledHeight; y++) {
                for (int x = 0; x < 160; x++) {
                    // Any nonzero alpha counts as fully opaque.
                    if (pixels[y * 160 + x] >>> 24 != 0) {
                        mask[(y + margin) * maskWidth + x + margin] = 255.0F;
                    }
                }
            }
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(mask, temp, maskWidth, maskHeight, blurRadius, true);
                boxBlur(temp, mask, maskWidth, maskHeight, blurRadius, false);
            }
            Bitmap result = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ALPHA_8);
            // Rows may be padded, so bytes are placed by rowBytes rather than by maskWidth.
            int rowBytes = result.getRowBytes();
            byte[] bytes = new byte[rowBytes * maskHeight];
            for (int y = 0; y < maskHeight; y++) {
                for (int x = 0; x < maskWidth; x++) {
                    // Values are clamped to 0..255 before the cast. Values above 127 become
                    // negative bytes with the same unsigned bit pattern that ALPHA_8 reads.
                    bytes[y * rowBytes + x] = (byte) Math.round(Math.max(0.0F, Math.min(255.0F, mask[y * maskWidth + x])));
                }
            }
            result.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The ratio is clamped to 0..1 before easing.
     */
    public static float smoothStep(float edge0, float edge1, float x) {
        float max = Math.max(0.0F, Math.min(1.0F, (x - edge0) / (edge1 - edge0)));
        return a_2.C(max, 2.0F, 3.0F, max * max);
    }

    // Returns the first entry of the given level's shape that differs from the previous level.
    public static int addedShape(int level) {
        int[][][] shapes = FLOWER_CLUSTER_SHAPES;
        int clamped = Math.max(1, Math.min(shapes.length, level));
        int[][] current = shapes[clamped - 1];
        int[][] previous = clamped == 1 ? new int[][]{new int[0], new int[0]} : shapes[clamped - 2];
        for (int row = 0; row < 2; row++) {
            int k = 0;
            while (true) {
                int[] currentRow = current[row];
                if (k >= currentRow.length) {
                    break;
                }
                int[] previousRow = previous[row];
                if (k >= previousRow.length) {
                    return currentRow[k];
                }
                int value = currentRow[k];
                if (value != previousRow[k]) {
                    return value;
                }
                k++;
            }
        }
        return 1;
    }

    /**
     * Tip at y - size, bottom at y + 0.75 * size, widest near y - 0.2 * size. Size 10 at (0, 0)
     * runs from -10 to 7.5. The path is reset first, so one Path can be reused.
     */
    public static void buildDropPath(Path path, float x, float y, float size) {
        path.reset();
        float top = y - size;
        path.moveTo(x, top);
        float bulge = 0.85F * size;
        float controlY = y - 0.2F * size;
        path.quadTo(x + bulge, controlY, x, size * 0.75F + y);
        path.quadTo(x - bulge, controlY, x, top);
        path.close();
    }

    public static float fract(float value) {
        return value - (float) Math.floor(value);
    }

    /**
     * Peak of 1 at x = 0, with a second bump 0.8 high at x = 0.18. At x = 0.6 the main term is
     * about 0.61.
     */
    public static float bellCurve(float x) {
        float shifted = x - 0.18F;
        return Math.max((float) Math.exp(-(x * x) / 0.72F), (float) Math.exp(-(shifted * shifted) / 0.72F) * 0.8F);
    }

    /**
     * Unit radius at the origin, so it must be positioned and scaled before use. White centre,
     * 0xcc alpha at 0.4, fully transparent at the edge.
     */
    public static RadialGradient createGlowGradient2(int color) {
        int[] colors = new int[3];
        colors[0] = -1;
        int rgb = color & 0xffffff;
        colors[1] = 0xcc000000 | rgb;
        colors[2] = rgb;
        float[] stops = {0.0F, 0.4F, 1.0F};
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        return new RadialGradient(0.0F, 0.0F, 1.0F, colors, stops, mode);
    }

    /**
     * 4t(1 - t) is 0 at both ends and 1 at t = 0.5, so the lift shapes only the middle of the arc,
     * at 90% strength.
     */
    public static float arcY(PointerState arc, float t) {
        // The flight set up by addBranch runs from offsetX to scale, arcing towards rotation.
        float start = arc.offsetX;
        float y = f_2.a(arc.scale, start, t, start);
        return y - (1.0F - t) * ((y - arc.rotation) * 4.0F * t) * 0.9F;
    }

    // Canvas.drawVertices with a shader is only reliable in software or from API 29 on.
    public static boolean supportsMeshDrawing(Canvas canvas) {
        return Build.VERSION.SDK_INT >= 29 || !canvas.isHardwareAccelerated();
    }

    public final void drawFountain(Canvas canvas, int width, int height, float time) {
        boolean compact = this.isCompact;
        ArrayList sparkList = sparks;
        ArrayList rippleList = ripples;
        // Only stage 5 of a non-compact view draws the fountain. Otherwise pending ripples and
        // sparks are dropped so they don't reappear stale.
        if (!compact && sceneBitmap != null && viewScaleW > 0.0F && viewScaleH > 0.0F && TreeGame.normalizeIndex(sceneMode) == 5) {
            canvas.save();
            // The scene is laid out in a 1600 x 1200 space, and the view fields select a window of
            // it in fractions. viewWidth 0.5 on an 800-pixel view gives scale 1.
            float left = -this.offsetX2 / viewScaleW;
            float widthF = width;
            float top = -this.offsetY2 / viewScaleH;
            float heightF = height;
            canvas.translate(left * widthF, top * heightF);
            canvas.scale(widthF / viewScaleW / 1600.0F, heightF / viewScaleH / 1200.0F);
            Paint.Style style = Paint.Style.STROKE;
            Paint stroke = this.strokePaint;
            stroke.setStyle(style);
            Paint.Style style1 = Paint.Style.FILL;
            Paint fill = this.fillPaint;
            fill.setStyle(style1);
            fill.setShader(null);
            boolean meshDrawing = supportsMeshDrawing(canvas);
            int maxSparks = LoveTreeView.MAX_BITMAP_SIZE;
            if (meshDrawing) {
                float scale = widthF / viewScaleW / 1600.0F;
                if (fruitX == null) {
                    // Buffers are sized once for MAX_BITMAP_SIZE quads: 8 coordinates, 4 colors
                    // and 6 indices each. With 900 quads the largest vertex index is 3599, which
                    // fits in a short.
                    int coordCount = maxSparks * 8;
                    fruitX = new float[coordCount];
                    coordBuffer = new float[coordCount];
                    fruitColors = new int[maxSparks * 4];
                    this.triangleIndices = new short[maxSparks * 6];
                    // Two triangles per quad: (0, 1, 2) and (0, 2, 3).
                    for (int quad = 0; quad < maxSparks; quad++) {
                        int vertex = quad * 4;
                        short[] indices = this.triangleIndices;
                        int index = quad * 6;
                        short first = indices[index] = (short) vertex;
                        indices[index + 1] = (short) (vertex + 1);
                        short third = (short) (vertex + 2);
                        indices[index + 2] = third;
                        indices[index + 3] = first;
                        indices[index + 4] = third;
                        indices[index + 5] = (short) (vertex + 3);
                    }
                }
                // The glow sprite is rebuilt only when the scene scale moves by 0.01 or more.
                if (cachedBitmap == null || !(Math.abs(scale - glowRadius) < 0.01F)) {
                    float radius = Math.max(3.0F, 3.4F * scale * 1.25F);
                    // The sprite keeps a pixel of margin around the circle. At scale 1 the radius
                    // is 4.25, the size 12 and glowScale about 1.41.
                    int size = (int) Math.ceil(radius) * 2 + 2;
                    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint(1);
                    paint.setColor(-1);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    float sizeF = size;
                    float center = sizeF * 0.5F;
                    bitmapCanvas.drawCircle(center, center, radius, paint);
                    cachedBitmap = bitmap;
                    glowRadius = scale;
                    // putQuad multiplies by glowScale, so each quad covers the whole sprite while
                    // the drawn circle keeps the requested radius.
                    glowScale = center / radius;
                    Shader.TileMode tileMode;
                    BitmapShader shader = new BitmapShader(bitmap, tileMode = Shader.TileMode.CLAMP, tileMode);
                    glowPaint2.setShader(shader);
                    // Texture corners go top-left, top-right, bottom-right, bottom-left, the same
                    // order putQuad writes positions. They depend only on the sprite size, so they
                    // are rewritten only on rebuild.
                    for (int quad = 0; quad < maxSparks; quad++) {
                        int coord = quad * 8;
                        float[] texCoords = coordBuffer;
                        texCoords[coord] = 0.0F;
                        texCoords[coord + 1] = 0.0F;
                        texCoords[coord + 2] = sizeF;
                        texCoords[coord + 3] = 0.0F;
                        texCoords[coord + 4] = sizeF;
                        texCoords[coord + 5] = sizeF;
                        texCoords[coord + 6] = 0.0F;
                        texCoords[coord + 7] = sizeF;
                    }
                }
            }
            boolean meshDrawing2 = supportsMeshDrawing(canvas);
            reducedDetail = !meshDrawing2;
            // Without mesh drawing fewer segments are used, and the factors scale by the same
            // ratio: 80 / 30 = 2.67 and 100 / 30 = 3.33.
            int mainSegments = !meshDrawing2 ? 30 : 80;
            int sideSegments = meshDrawing2 ? 100 : 30;
            float mainFactor = !meshDrawing2 ? 2.6666667F : 1.0F;
            float sideFactor;
            if (!meshDrawing2) {
                sideFactor = 3.3333333F;
            } else {
                sideFactor = 1.0F;
            }
            float boost;
            if (!meshDrawing2) {
                boost = 1.1F;
            } else {
                boost = 1.0F;
            }
            float sincePulse = time - pulseStart;
            // Pulse rises from 1 to 1.4 over 0.35 s after pulseStart and holds until 1.1 s. It
            // falls back over the last 0.6 s and is 1 outside 0..1.7 s.
            float pulse = !(sincePulse < 0.0F) && !(sincePulse > 1.7F)
                    ? (sincePulse < 0.35F ? sincePulse / 0.35F : Math.min(1.0F, (1.7F - sincePulse) / 0.6F)) * 0.39999998F + 1.0F : 1.0F;
            // Central jets.
            for (int jet = 0; jet < 9; jet++) {
                // Spreads the nine central jets evenly from -1 to 1. Jets at the edges arc 30%
                // lower.
                float spread = jet * 2.0F / 8.0F - 1.0F;
                float wobble = f_2.B((float) Math.sin(time * 2.7 + jet), 0.05F, 1.0F, spread * 56.0F);
                float arcHeight = (1.0F - Math.abs(spread) * 0.3F) * (50.0F * pulse);
                float endY = f_2.D(spread, 0.3F, spread, 505.0F);
                float endX = wobble + 800.0F;
                drawPetalRing(canvas, jet, jet, 800.0F, 455.0F, endX, endY, arcHeight, mainSegments, 0.9F, time, mainFactor, boost);
                // Splash indices are 0..8 here, 9..16 for the inner ring and 17..26 for the outer
                // ring, so they don't collide.
                spawnPetal(jet, endX, endY, 0.021276595F, 16.0F, 0.7F, time);
            }
            // Inner ring of side jets.
            int ring = 0;
            while (true) {
                float side = -1.0F;
                if (ring >= 8) {
                    break;
                }
                // Eight jets from 20 to 160 degrees. Each landing is pushed 13 units outward on
                // its own side.
                double angle = Math.toRadians(ring / 7.0 * 140.0 + 20.0);
                float startX = (float) Math.cos(angle) * 72.0F + 800.0F;
                float startY = (float) Math.sin(angle) * 9.0F + 507.0F - 8.0F + innerJetOffsets[ring];
                float endY = (float) Math.sin(angle) * 72.0F / 100.0F * 11.0F + 597.0F + -9.0F;
                if (Math.cos(angle) >= 0.0) {
                    side = 1.0F;
                }
                float endX = side * 13.0F + startX;
                drawPetalRing(canvas, ring, ring + 50, startX, startY, endX, endY, -(endY - startY) / 4.0F, sideSegments, 0.6F, time, sideFactor, boost);
                spawnPetal(ring + 9, endX, endY, 0.11F, 14.0F, 1.0F, time);
                ring++;
            }
            // Outer ring of side jets.
            for (int jet = 0; jet < 10; jet++) {
                // Ten jets from 15 to 165 degrees around a wider ring.
                double angle = Math.toRadians(jet / 9.0 * 150.0 + 15.0);
                float startX = (float) Math.cos(angle) * 104.0F + 800.0F;
                float baseY = (float) Math.sin(angle) * 12.0F + 597.0F - 8.0F;
                float startY = outerJetOffsets[jet] + baseY;
                float endY = (float) Math.sin(angle) * 104.0F / 264.0F * 28.0F + 733.0F;
                float distance = Math.abs(startX - 800.0F);
                int splashes;
                if (distance < 70.0F) {
                    if (!(Math.sin(angle) > 0.55)) {
                        if (distance < 55.0F) {
                            endY = 650.0F;
                        } else {
                            endY = 700.0F;
                        }
                        splashes = 0;
                    } else {
                        endY = Math.max(endY, 752.0F);
                        splashes = 1;
                    }
                } else {
                    splashes = 1;
                }
                // Jets that splash end 5 units lower.
                if (splashes != 0) {
                    endY += 5.0F;
                }
                float endX = (Math.cos(angle) >= 0.0 ? 1.0F : -1.0F) * 13.0F + startX;
                drawPetalRing(canvas, jet + 20, jet + 70, startX, startY, endX, endY, -(endY - startY) / 4.0F, sideSegments, 0.6F, time, sideFactor, boost);
                if (splashes != 0) {
                    spawnPetal(jet + 17, endX, endY, 0.10606061F, 56.0F, 1.0F, time);
                }
            }
            stroke.setColor(-1);
            stroke.setStrokeWidth(1.6F);
            // Iterates backward so removing an expired entry doesn't skip the next one.
            for (int index = rippleList.size() - 1; index >= 0; index--) {
                TouchBounds ripple = (TouchBounds) rippleList.get(index);
                float progress = (time - ripple.startTime) / 1.2F;
                if (!(progress >= 1.0F) && !(progress < 0.0F)) {
                    float radius = f_2.B(progress, 0.85F, 0.15F, ripple.radius);
                    // Alpha starts at 140 and fades to 0 over the 1.2 s life.
                    stroke.setAlpha((int) ((1.0F - progress) * 140.25F));
                    float x = ripple.x;
                    float y = ripple.y;
                    float radiusY = ripple.yScale * radius;
                    RectF rect = this.rect;
                    rect.set(x - radius, y - radiusY, x + radius, radiusY + y);
                    canvas.drawOval(rect, stroke);
                } else {
                    rippleList.remove(index);
                }
            }
            fill.setColor(-1);
            int useMesh;
            if (supportsMeshDrawing(canvas) && cachedBitmap != null) {
                useMesh = 1;
            } else {
                useMesh = 0;
            }
            int index = sparkList.size() - 1;
            int quadCount = 0;
            for (; index >= 0; index--) {
                RectF4 spark = (RectF4) sparkList.get(index);
                float age = time - spark.startTime;
                float lifetime = spark.lifetime;
                if (!(age >= lifetime) && !(age < 0.0F)) {
                    // Alpha starts at 204 and fades to 0 over the spark's lifetime.
                    int alpha = (int) ((1.0F - age / lifetime) * 204.0F);
                    float startX = spark.x;
                    float x = spark.vx * age + startX;
                    float startY = spark.y;
                    float y = f_2.D(age, 160.0F, age, spark.vy * age + startY);
                    if (useMesh != 0) {
                        // Sparks past the buffer capacity are skipped for this frame but stay in
                        // the list.
                        if (alpha > 0 && quadCount < maxSparks) {
                            putQuad(quadCount, x, y, 2.4F, 0xffffff | alpha << 24);
                            quadCount++;
                        }
                    } else {
                        fill.setAlpha(alpha);
                        canvas.drawCircle(x, y, 2.4F, fill);
                    }
                } else {
                    sparkList.remove(index);
                }
            }
            if (useMesh != 0) {
                flushQuads(canvas, quadCount);
            }
            // Short glinting streaks on the basin surface.
            stroke.setStrokeWidth(1.7F);
            int streakCount = reducedDetail ? 60 : 150;
            for (int streak = 0; streak < streakCount; streak++) {
                // Each streak has its own phase offset and a 2.2 s cycle. Its position comes from
                // randomAt with the cycle number, so it changes only when a new cycle begins. fade
                // is 0 at cycle edges and 1 mid-cycle.
                float phase = streak * 0.51F + time / 2.2F;
                long cycle = (long) Math.floor(phase);
                float fade = (float) Math.sin((phase - cycle) * 3.141592653589793);
                long seed = streak;
                float angle = hashCell(cycle, seed) * 6.2832F;
                // The square root spreads points over the ellipse area instead of bunching them at
                // the centre.
                float distance = (float) Math.sqrt(hashCell(cycle + 7L, seed));
                double angleD = angle;
                float x = (float) Math.cos(angleD) * distance * 264.0F * 0.81F + 800.0F;
                float y = (float) Math.sin(angleD) * distance * 28.0F * 0.81F + 733.0F;
                // Streaks are skipped in the strip around the central column above y 752.
                if (!(Math.abs(x - 800.0F) < 74.0F) || !(y < 752.0F)) {
                    stroke.setAlpha((int) (153.0F * fade));
                    float halfLength = fade * 14.0F;
                    canvas.drawLine(x - halfLength, y, x + halfLength, y, stroke);
                }
            }
            // The paints are shared fields, so full alpha is restored for later drawing.
            stroke.setAlpha(255);
            fill.setAlpha(255);
            canvas.restore();
            return;
        }
        if (!rippleList.isEmpty()) {
            rippleList.clear();
        }
        if (!sparkList.isEmpty()) {
            sparkList.clear();
        }
    }

    // Writes one square quad (positions and per-vertex color) into the vertex buffers.
    public final void putQuad(int index, float x, float y, float radius, int color) {
        // Requires the buffers allocated in drawFountain and an index below MAX_BITMAP_SIZE.
        float half = radius * glowScale;
        int coord = index * 8;
        int vertex = index * 4;
        float[] positions = fruitX;
        float left = positions[coord] = x - half;
        float top = y - half;
        positions[coord + 1] = top;
        float right = x + half;
        positions[coord + 2] = right;
        positions[coord + 3] = top;
        positions[coord + 4] = right;
        float bottom = y + half;
        positions[coord + 5] = bottom;
        positions[coord + 6] = left;
        positions[coord + 7] = bottom;
        int[] colors = fruitColors;
        colors[vertex + 3] = color;
        colors[vertex + 2] = color;
        colors[vertex + 1] = color;
        colors[vertex] = color;
    }

    /**
     * Fraction 0.5, size 1000, zoom 2 and offsetX -500 give 500.
     */
    public final float toScreenX(float fraction, int size) {
        float offset = offsetX;
        return fraction * size * zoom + offset;
    }
   public int gridWidth;
   public float centerX;
   public RadialGradient glowGradient5;
   public float centerY;
   public float intensity;
   public BitmapShader bitmapShader;
   public RadialGradient glowGradient6;
   public float[] sway;
   public boolean[] hiddenFlags;
   public final Paint glowPaint2 = new Paint(1);
   public final RectF bounds2 = new RectF();
   public boolean paused2 = false;
   public boolean animating2 = false;
   public int activeIndex2 = -1;
   public final ArrayList items = new ArrayList<>();
   public int stage = 0;
   public boolean animating = false;
   public long swayStart = 0L;
   public long elapsedTime = 0L;
   public long currentTime = 0L;
   public long fadeStart2 = 0L;
   public long cloudStart = 0L;
   public float offsetX2 = 0.0F;
   public float offsetY2 = 0.0F;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   public int hoverIndex = -1;
   public int cachedRevision = -1;
   public int cachedLevelRevision = -1;
   public int blossomIndex = -1;
   public float speed;
   public int bitmapLeft;
   public final Random random3 = new Random();
   public boolean dirty;
   public final ArrayList birds = new ArrayList<>();
   public final Random birdRandom = new Random();
   public final Bitmap[] birdSprites = new Bitmap[7];
   public boolean birdFlying;
   public final float[] birdPos = new float[2];
   public float fogAmount;
   public final Matrix shaderMatrix = new Matrix();
   public final Paint filterPaint = new Paint(1);
   public final Matrix ballMatrix = new Matrix();
   public final float[] leafSizes = new float[32];
   public int viewWidth;
   public int viewHeight;
   public int marginTop;

   public final void drawBranches(Canvas canvas, int w, int h) {
      if (!this.birds.isEmpty()) {
         if (!this.birdFlying) {
            this.birdFlying = true;

            // The sprites load once, on the first draw that has birds, and are sized from that
            // draw's height.
            for(int i = 0; i < 7; ++i) {
               int resId = this.getDrawableId(String.format(Locale.US, "lt_ice_%02d_%d", 6, i));
               this.birdSprites[i] = resId == 0 ? null : this.loadScaledBitmap(resId, h);
            }
         }

         float strokeBase = this.dpToPx(0.5F);

         for(int i = 0; i < this.birds.size(); ++i) {
            ShapeParams b = (ShapeParams)this.birds.get(i);
            // A negative progress marks a sprout that is not yet started, so it is skipped.
            if (!(b.radiusBottomRight < 0.0F)) {
               float startX = w * ((b.radiusTopLeft - this.offsetX2) / this.scaleX);
               float startY = h * ((b.radiusTopRight - this.offsetY2) / this.scaleY);
               float progress = b.radiusBottomRight;
               // Growth eases out and completes at progress 0.8. At 0.4, grow = 1 - 0.5² = 0.75.
               float growth = 1.0F - Math.min(1.0F, progress / 0.8F);
               float grow = 1.0F - growth * growth;
               float lifeRaw = 1.0F;
               // Life stays at 1 until progress is 4 past radiusBottomLeft, then falls linearly
               // over 1.7 units. With radiusBottomLeft 1.2 and progress 6.05, lifeRaw is 1 - 0.85
               // / 1.7 = 0.5.
               if (progress > b.radiusBottomLeft + 4.0F) {
                  lifeRaw = Math.max(0.0F, 1.0F - (progress - b.radiusBottomLeft - 4.0F) / 1.7F);
               }

               float life = lifeRaw * 0.75F;
               // Sparkles show only until every part has finished growing.
               boolean silver = b.radiusBottomRight < b.radiusBottomLeft;
               this.clouds.clear();
               this.path.reset();

               for(int s = 0; s < b.innerLayers.length; ++s) {
                  ItemGeometry idx = b.innerLayers[s];
                  float sx = idx.x;
                  float sy = idx.y * h;
                  float r = idx.radius;
                  this.addCurveSegment(this.path, 0.0F, 0.0F, sx, sy, r, grow);
                  if (grow < 1.0F) {
                     this.clouds.add(new float[]{this.birdPos[0], this.birdPos[1]});
                  }

                  for(int c = 0; c < idx.segments.length; ++c) {
                     Twig cl = idx.segments[c];
                     float cur = b.radiusBottomRight;
                     float clProg = cl.threshold;
                     if (!(cur <= clProg)) {
                        // Each limb grows over 0.25 progress once it passes its threshold.
                        float clMotion = 1.0F - Math.min(1.0F, (cur - clProg) / 0.25F);
                        float clGrow = 1.0F - clMotion * clMotion;
                        this.computeCurvePoint(0.0F, 0.0F, sx, sy, r, cl.position);
                        float cx = this.birdPos[0];
                        float cy = this.birdPos[1];
                        float clLen = sy * cl.length;
                        this.addCurveSegment(this.path, cx, cy, sx + cl.angle, clLen, cl.lateral, clGrow);
                        if (clGrow < 1.0F && silver) {
                           this.clouds.add(new float[]{this.birdPos[0], this.birdPos[1]});
                        }

                        for(int ck = 0; ck < cl.steps.length; ++ck) {
                           float cq = cl.threshold;
                           // A twig starts later the further out it sits, on a square-root curve.
                           // A step of 0.75 gives 1 - sqrt(0.25) = 0.5, so it appears 0.125 after
                           // the limb threshold.
                           float ckProg = 1.0F - (float)Math.sqrt((double)Math.max(0.0F, 1.0F - cl.steps[ck]));
                           float ckReach = cq + 0.0F + ckProg * 0.25F;
                           float ckFade = b.radiusBottomRight;
                           if (!(ckFade <= ckReach)) {
                              float ckMotion = 1.0F - Math.min(1.0F, (ckFade - ckReach) / 0.15F);
                              float ckGrow = 1.0F - ckMotion * ckMotion;
                              this.computeCurvePoint(cx, cy, sx + cl.angle, clLen, cl.lateral, cl.steps[ck]);
                              float wx = this.birdPos[0];
                              float wy = this.birdPos[1];
                              float ckLen = cl.scales[ck] * clLen;
                              this.path.moveTo(wx, wy);
                              this.path.lineTo(f_2.D((float)Math.cos((double)(sx + cl.angle + cl.phases[ck])), ckLen, ckGrow, wx), f_2.D((float)Math.sin((double)(sx + cl.angle + cl.phases[ck])), ckLen, ckGrow, wy));
                           }
                        }
                     }
                  }
               }

               canvas.save();
               canvas.translate(startX, startY);
               // The branches are built at full height and flattened to 40% vertically only when
               // drawn.
               canvas.scale(1.0F, 0.4F);
               this.strokePaint.setStyle(Paint.Style.STROKE);
               this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
               this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
               this.strokePaint.setColor(-4399873);
               // There are three passes over one path: a wide faint halo, the main line, then a
               // thin white core.
               this.strokePaint.setAlpha((int)(255.0F * life * 0.3F));
               this.strokePaint.setStrokeWidth(2.4F * strokeBase);
               canvas.drawPath(this.path, this.strokePaint);
               this.strokePaint.setColor(-6043917);
               this.strokePaint.setAlpha((int)(255.0F * life));
               this.strokePaint.setStrokeWidth(1.0F * strokeBase);
               canvas.drawPath(this.path, this.strokePaint);
               this.strokePaint.setColor(-1);
               this.strokePaint.setAlpha((int)(255.0F * life * 0.7F));
               this.strokePaint.setStrokeWidth(0.4F * strokeBase);
               canvas.drawPath(this.path, this.strokePaint);
               if (silver) {
                  this.fillPaint.setColor(-6043917);
                  this.fillPaint.setAlpha((int)(255.0F * life * 0.95F));

                  for(int cx = 0; cx < this.clouds.size(); ++cx) {
                     float[] sxc = (float[])this.clouds.get(cx);
                     float syc = sxc[0];
                     float rxc = sxc[1];
                     float a = f_2.B((float)Math.sin((double)(b.radiusBottomRight * 14.0F + syc)), 0.3F, 0.7F, 2.2F * strokeBase);
                     // The sparkles rebuild the shared path, so they must come after all three
                     // branch strokes have used it.
                     buildSparklePath(this.path, syc, rxc, a);
                     canvas.drawPath(this.path, this.fillPaint);
                  }

                  this.fillPaint.setAlpha(255);
               }
               canvas.restore();
               for(int s = 0; s < b.outerLayers.length; ++s) {
                  AnimationState2 birdMarker = b.outerLayers[s];
                  float reveal = birdMarker.radius * 0.8F;
                  float y = b.radiusBottomRight;
                  if (!(y < reveal)) {
                     float progress2 = y - reveal;
                     float fade = 1.0F - Math.min(1.0F, progress2 / 0.4F);
                     float birdAlpha = (1.0F - fade * fade) * (float)Math.pow((double)lifeRaw, 0.6);
                     if (!(birdAlpha <= 0.01F)) {
                        // The index is clamped to the seven sprite slots. A slot whose resource
                        // was missing stays null and is skipped.
                        int birdIndex = Math.max(0, Math.min(6, birdMarker.repeatCount));
                        Bitmap bird = this.birdSprites[birdIndex];
                        if (bird != null) {
                           // frame must index innerLayers. createTreeSprout draws it from 0..1 to
                           // match its two layers.
                           ItemGeometry anchor = b.innerLayers[birdMarker.frame];
                           this.computeCurvePoint(0.0F, 0.0F, anchor.x, anchor.y * h, anchor.radius, birdMarker.startX);
                           float birdHeight = h * 0.16F * birdMarker.startY * birdAlpha;
                           float birdWidth = bird.getWidth() * birdHeight / bird.getHeight();
                           canvas.save();
                           // Sprites are drawn outside the 0.4 vertical squash, so the branch
                           // point's y is scaled by 0.4 here by hand to land on the squashed
                           // branch.
                           canvas.translate(startX + this.birdPos[0], startY + this.birdPos[1] * 0.4F);
                           canvas.rotate(birdMarker.speed);
                           canvas.scale(birdMarker.rotation, 1.0F);
                           this.birdPaint.setAlpha((int)(204.0F * lifeRaw));
                           // The box puts 96% of the sprite above the branch point, so the bird
                           // sits on it rather than being centred on it.
                           this.clipRect.set(-birdWidth * 0.5F, -birdHeight * 0.96F, birdWidth * 0.5F, birdHeight * 0.04F);
                           canvas.drawBitmap(bird, null, this.clipRect, this.birdPaint);
                           canvas.restore();
                        }
                     }
                  }
               }
            }
         }

         // The shared paints are restored for other drawing.
         this.strokePaint.setAlpha(255);
         this.strokePaint.setStrokeJoin(Paint.Join.MITER);
         this.birdPaint.setAlpha(255);
      }
   }

   public final void drawPetalRing(Canvas canvas, int id, int side, float tipX, float tipY, float baseX, float baseY, float curl, int density, float orbit, float drift, float heightBias, float gather) {
      Paint stem = this.strokePaint;
      stem.setColor(-1);
      stem.setAlpha((int)((double)255.0F * 0.37));
      stem.setStrokeWidth(6.8F);
      Path stemPath = this.path;
      stemPath.reset();
      stemPath.moveTo(tipX, tipY);

      int p;
      for(p = 1; p <= 20; ++p) {
         float t = (float)p / 20.0F;
         float x = f_2.a(baseX, tipX, t, tipX);
         // The parabolic bow peaks at curl when t = 0.5 and is zero at both ends. The particle y
         // below uses the same bow so the particles follow the stem.
         float wave = 4.0F * curl * t * (1.0F - t);
         float y = f_2.a(baseY, tipY, t, tipY) - wave;
         stemPath.lineTo(x, y);
      }

      canvas.drawPath(stemPath, stem);
      // Particles are batched as sprites when the canvas supports it.
      boolean sprites = supportsMeshDrawing(canvas) && this.cachedBitmap != null;
      int filled = 0;

      for(p = 0; p < density; ++p) {
         float slot = fract((float)id * 0.137F + ((float)p / (float)density + drift / orbit));
         float size = f_2.B(slot, 0.04000002F, 0.96F, 3.4F);
         float scale = 0.85F + hashCell(side, p) * 0.8F;
         float world = size * scale * gather;
         float fadeIn = Math.min(1.0F, slot / 0.5F);
         float fadeOut = Math.min(1.0F, (1.0F - slot) / 0.5F);
         // The fade-ins and fade-outs meet at slot 0.5, so the opacity peaks there at 0.46.
         float opacity = Math.min(1.0F, fadeOut * fadeIn * 0.46F);
         int color = slot < 0.79F ? -1 : -2889741;
         if (heightBias != 1.0F) {
            // A bias above 1 pushes opacity toward 1. For example, 0.46 with bias 2 becomes 1 -
            // 0.54² ≈ 0.71.
            opacity = 1.0F - (float)Math.pow((double)(1.0F - opacity), (double)heightBias);
         }
         int alpha = (int)(Math.min(1.0F, opacity) * 255.0F);
         float px = f_2.a(baseX, tipX, slot, tipX);
         float py = f_2.a(baseY, tipY, slot, tipY) - curl * 4.0F * slot * (1.0F - slot);
         if (sprites) {
            // The batch holds at most MAX_BITMAP_SIZE quads. Particles past that are not drawn,
            // and neither are fully transparent ones.
            if (alpha > 0 && filled < MAX_BITMAP_SIZE) {
               // The computed alpha replaces the top byte of color, and its low 24 bits keep the
               // RGB.
               this.putQuad(filled++, px, py, world, alpha << 24 | 16777215 & color);
            }
         } else {
            Paint fill = this.fillPaint;
            fill.setColor(color);
            fill.setAlpha(alpha);
            canvas.drawCircle(px, py, world, fill);
         }
      }

      if (sprites) {
         this.drawMesh(canvas, filled);
      }

   }

   public final ShapeParams createTreeSprout(float x, float y, float rotation, float scale) {
      ShapeParams s = new ShapeParams();
      s.radiusTopLeft = x;
      s.radiusTopRight = y;
      s.radiusBottomRight = 0.0F;
      Random rng = this.birdRandom;
      float trunkLen = GraphicsUtils.randomRange(rng, 0.4F, 0.8F, 0.11F * scale);
      s.innerLayers = new ItemGeometry[2];

      for(int b = 0; b < 2; ++b) {
         ItemGeometry layer = new ItemGeometry();
         // The two trunks point in opposite directions, π apart, with a small jitter.
         layer.x = rotation + b * 3.1415927F + (rng.nextFloat() - 0.5F) * 0.15F;
         layer.y = 0.85F * trunkLen;
         layer.radius = (rng.nextFloat() - 0.5F) * 0.2F;
         ArrayList<Twig> limbs = new ArrayList();

         for(int limbIndex = 0; limbIndex < 10; ++limbIndex) {
            // Limbs spread along the trunk from about 0.12 to 0.89. Index 9 with a random value of
            // 1 gives 9.6 * 0.08 + 0.12 = 0.888.
            float pos = (rng.nextFloat() * 0.6F + (float)limbIndex) * 0.8F / 10.0F + 0.12F;

            for(int side = 1; side >= -1; side -= 2) {
               // Each side of a limb is dropped with a 15% chance, so a layer can hold fewer than
               // 20 limbs.
               if (!(rng.nextFloat() < 0.15F)) {
                  Twig limb = new Twig();
                  limb.position = pos;
                  // The angle is 85° ± 8°, converted to radians.
                  float ang = (85.0F + (rng.nextFloat() - 0.5F) * 16.0F) * 0.017453292F;
                  limb.angle = (float)side * ang;
                  float endFrac = 1.0F - pos;
                  limb.length = GraphicsUtils.randomRange(rng, 0.4F, 0.8F, 0.28F + 0.32F * endFrac);
                  limb.lateral = (rng.nextFloat() - 0.5F) * 0.25F;
                  limb.threshold = f_2.a(1.0F, (float)Math.sqrt((double)Math.max(0.0F, endFrac)), 0.8F, 0.0F);
                  limb.steps = new float[6];
                  limb.phases = new float[6];
                  limb.scales = new float[6];

                  for(int i = 0; i < 6; ++i) {
                     // Steps stay between 0.25 and about 0.86, so 1 - step is never negative in
                     // the reveal timing.
                     limb.steps[i] = (rng.nextFloat() * 0.6F + (float)i) * 0.65F / 6.0F + 0.25F;
                     float leaf = (50.0F + (rng.nextFloat() - 0.5F) * 20.0F) * 0.017453292F;
                     limb.phases[i] = leaf * (rng.nextBoolean() ? 1.0F : -1.0F);
                     limb.scales[i] = RandomFloats.nextFloat(rng, 0.25F, 0.3F);
                  }

                  limbs.add(limb);
               }
            }
         }

         layer.segments = (Twig[])limbs.toArray(new Twig[0]);
         s.innerLayers[b] = layer;
      }

      s.outerLayers = new AnimationState2[2];

      for(int b = 0; b < 2; ++b) {
         AnimationState2 birds = new AnimationState2();
         boolean direction = b == 0;
         birds.frame = rng.nextInt(2);
         float angle = RandomFloats.nextFloat(rng, 0.72F, 0.08F);
         birds.startX = angle;
         if (direction) {
            // The first bird uses sprite indices 0..3 and the second uses 4..6. Both fall within
            // the seven loaded sprites.
            birds.repeatCount = rng.nextInt(4);
         } else {
            birds.repeatCount = 4 + rng.nextInt(3);
         }

         if (direction) {
            birds.startY = RandomFloats.nextFloat(rng, 0.25F, 0.75F);
         } else {
            birds.startY = 0.3F + rng.nextFloat() * 0.7F * 0.7F;
         }

         // ±1 is applied as a horizontal mirror. speed is used as a tilt of up to ±12°.
         birds.rotation = rng.nextBoolean() ? 1.0F : -1.0F;
         birds.speed = (rng.nextFloat() - 0.5F) * 2.0F * 12.0F;
         birds.radius = RandomFloats.nextFloat(rng, 0.35F, 0.1F);
         s.outerLayers[b] = birds;
      }

      float maxEnd = 0.8F;

      for(ItemGeometry layer : s.innerLayers) {
         for(Twig limb : layer.segments) {
            maxEnd = Math.max(maxEnd, limb.threshold + 0.25F);

            for(int i = 0; i < limb.steps.length; ++i) {
               float dT = 1.0F - (float)Math.sqrt((double)Math.max(0.0F, 1.0F - limb.steps[i]));
               float tipT = limb.threshold + 0.0F + dT * 0.25F + 0.15F;
               maxEnd = Math.max(maxEnd, tipT);
            }
         }
      }

      for(AnimationState2 birds : s.outerLayers) {
         maxEnd = Math.max(maxEnd, birds.radius * 0.8F + 0.4F);
      }

      // Every delay chosen above must keep this sum in step with drawBranches: a limb ends 0.25
      // after its threshold, a twig 0.15 after its reach, and a bird 0.4 after radius * 0.8. The
      // sprout then holds full life until progress passes this value + 4 and fades out over 1.7.
      s.radiusBottomLeft = maxEnd;
      return s;
   }

   public final void drawGlow(Canvas canvas, float x, float y, float rx, float ry, float intensity) {
      // Skip calls that would give an alpha of 1 or less, or an empty oval.
      if (!(intensity <= 0.004F) && !(rx <= 0.0F) && !(ry <= 0.0F)) {
         if (this.glowGradient5 == null) {
            // The unit gradient at the origin goes from opaque white to transparent white. The
            // local matrix stretches it over any ellipse, so one shader serves every call.
            this.glowGradient5 = new RadialGradient(0.0F, 0.0F, 1.0F, -1, 16777215, Shader.TileMode.CLAMP);
         }

         this.ballMatrix.setScale(rx, ry);
         this.ballMatrix.postTranslate(x, y);
         this.glowGradient5.setLocalMatrix(this.ballMatrix);
         this.fillPaint.setShader(this.glowGradient5);
         this.fillPaint.setAlpha((int)(Math.min(1.0F, intensity) * 255.0F));
         this.bounds2.set(x - rx, y - ry, x + rx, y + ry);
         canvas.drawOval(this.bounds2, this.fillPaint);
         // The shared fill paint must not keep the shader for later fills.
         this.fillPaint.setShader((Shader)null);
      }

   }

   // True while any timed effect is still running.
   public final boolean isBusy(long now) {
      if (now >= this.swayStart + 380L) {
         long start = this.elapsedTime;
         // The longest wait measured from elapsedTime is 3400 ms. Any running animation keeps the
         // view busy.
         if (now >= 1250L + start && now >= start + 3400L && !this.animating && now >= this.cloudStart + 2800L && now >= this.currentTime + 780L && now >= this.fadeStart2 + 800L) {
            return false;
         }
      }

      return true;
   }

   public final void drawIndexedGlow(float x, float y, float rx, float ry, float intensity, int index, int color, Canvas canvas) {
      if (!(intensity <= 0.004F) && !(rx <= 0.0F) && !(ry <= 0.0F)) {
         // The gradient is built once per index, so color only counts on the first call for that
         // index. Later calls reuse the cached gradient whatever color they pass.
         if (this.glowGradients[index] == null) {
            this.glowGradients[index] = new RadialGradient(0.0F, 0.0F, 1.0F, -16777216 | color, color, Shader.TileMode.CLAMP);
         }

         this.ballMatrix.setScale(rx, ry);
         this.ballMatrix.postTranslate(x, y);
         this.glowGradients[index].setLocalMatrix(this.ballMatrix);
         this.fillPaint.setShader(this.glowGradients[index]);
         this.fillPaint.setAlpha((int)(Math.min(1.0F, intensity) * 255.0F));
         this.bounds2.set(x - rx, y - ry, x + rx, y + ry);
         canvas.drawOval(this.bounds2, this.fillPaint);
         this.fillPaint.setShader((Shader)null);
      }

   }

   public final float computeGlowStrength(float x, float y, float macroRadius, int w) {
      float dist = (float)Math.hypot((double)(x - this.waveCenterX), (double)(y - this.waveCenterY));
      float d = macroRadius - (dist / ((float)w * 0.55F) + this.waveStartTime);
      if (d < 0.0F) {
         return 0.0F;
      } else {
         // The strength ramps up over the first 0.05 past the edge and then falls to zero at 0.95.
         // With w = 1000, dist = 110, macroRadius 0.5 and a wave started at 0, d = 0.3, which
         // gives s = 1 - 0.25 / 0.9 ≈ 0.72.
         float s = d < 0.05F ? d / 0.05F : Math.max(0.0F, 1.0F - (d - 0.05F) / 0.9F);
         return Math.min(1.5F, s * this.waveIntensity);
      }
   }

   public final void addLoveNote(float xRatio, float yRatio, String text, boolean fromSelf) {
      PositionState n = new PositionState();
      n.ratioX = xRatio;
      n.ratioY = yRatio;
      n.label = text;
      n.timestampMillis = System.currentTimeMillis();
      n.enabled = fromSelf;
      // Dropping the oldest note before adding caps the list at 25 notes.
      if (this.items.size() > 24) {
         this.items.remove(0);
      }

      this.items.add(n);
      this.invalidate();
   }
    public static final float[] LEAF_RATIOS = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F,
            0.17F};
    public static final float[][] TOP_POINTS = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F},
            {965.0F, 68.0F}, {778.0F, 108.0F}};
    public static final float[] GLOW_RADIUS_BY_LEVEL = {0.0F, 0.0F, 0.0F, 4.0F, 4.0F, 6.0F};
    public static final float[] SPARKLE_SIZE_BY_LEVEL = {0.0F, 0.0F, 0.0F, 2.0F, 2.5F, 4.0F};
    public static final int[] GLOW_LIMIT_BY_LEVEL = {0, 0, 0, 30, 50, 60};
    public static final int[] SPARKLE_LIMIT_BY_LEVEL = {0, 0, 0, 29, 50, 60};
    // Positions in 1600-wide design coordinates
    public static final float[][] GROUND_LIGHT_POINTS = {{130.0F, 760.0F}, {300.0F, 700.0F}, {520.0F, 780.0F}, {1080.0F, 780.0F},
            {1330.0F, 690.0F}, {1520.0F, 720.0F}, {40.0F, 1010.0F}, {1560.0F, 1130.0F}};
    public static final float[] TWINKLE_POINTS = {0.42F, 0.33F, 0.55F, 0.28F, 0.63F, 0.41F, 0.37F, 0.47F, 0.5F, 0.22F, 0.6F, 0.53F, 0.46F, 0.58F};
    public static int[] STYLE_COLORS;
    public static float[] STYLE_VALUES;
    public float twinkleX;
    public float twinkleY;
    public float secondTwinkleX;
    public float secondTwinkleY;
    public int[] paletteColors;
    public float dragStartX;
    public float dragStartY;
    public boolean showGroundLights;
    public Bitmap overlayBitmap;
    public RadialGradient blueGlow;
    public RadialGradient pinkGlow;
    public RadialGradient violetGlow;
    public Bitmap backgroundBitmap;
    public short[] shortTable;
    public Bitmap foregroundBitmap;
    public boolean[] visibleFlags;
    public PorterDuffXfermode xfermode;
    public boolean[] activeFlags;
    public float[] petalSamples;
    public final Paint auxPaint = new Paint(1);
    public int level = 0;
    public int frameCount = 0;
    public long animationStart = 0L;
    public boolean pressed = false;
    public long pressStartTime = 0L;
    public int bitmapVersion = -1;
    /**
     * Viewport in scene fractions, where the full scene spans 0..1. Width and height start at 1
     * because they are divisors in every scene-to-screen conversion.
     */
    public long lastTouchTime = 0L;
    public final Bitmap[] frameBitmaps = new Bitmap[3];
    public int frameIndex = -1;
    public float shadowRadius;
    public int sampledBitmapVersion;
    public final Random twinkleRandom = new Random();
    public LightingColorFilter tintFilter;
    public final ArrayList effects = new ArrayList<>();
    public final Random effectRandom = new Random();
    public float effectTime;
    public int effectCount;
    public boolean effectsEnabled;
    public float overlayStartTime;
    public float overlayValue;
    public float overlayDuration;
    public final ArrayList droplets = new ArrayList<>();
    public final Random dropletRandom = new Random();
    public float glowEndTime;
    public final Matrix gradientMatrix = new Matrix();
    public float bitmapScale;
    public Bitmap[][] bitmapFrames;
    public float nextTwinkleTime;
    public float twinkleStart;
    public float twinkleScale;
    public float[] layerAlphas;
    public int baseWidth;
    public int baseHeight;
    public int paddingX;
    public int paddingY;

    /**
     * Petals fall only during the first 6.3 time units; outside that window the method returns
     * without touching the cached samples.
     */
    public final void drawFallingPetals(Canvas canvas, int width, int height, float time) {
        if (!(time < 0.0F) && !(time > 6.3F)) {
            Bitmap bitmap = this.sourceBitmap2;
            if (bitmap == null) {
                this.petalSamples = null;
                sampledBitmapVersion = -1;
            } else if (this.petalSamples == null || sampledBitmapVersion != bitmapVersion) {
                // The version is recorded before sampling, so if sampling throws, the empty result
                // is kept and not retried every frame; only a new bitmapVersion triggers another
                // attempt.
                sampledBitmapVersion = bitmapVersion;
                this.petalSamples = null;
                try {
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
                    int[] pixels = new int[4096];
                    scaled.getPixels(pixels, 0, 64, 0, 0, 64, 64);
                    // createScaledBitmap can hand back the source bitmap itself when the size
                    // already matches, so only a separate copy is recycled; recycling sourceBitmap2
                    // here would break every later draw.
                    if (scaled != this.sourceBitmap2) {
                        scaled.recycle();
                    }
                    // Room for the worst case of every one of the 64 x 64 = 4096 pixels matching,
                    // at two floats (x, y) each.
                    float[] samples = new float[8192];
                    int count = 0;
                    for (int row = 0; row < 64; row++) {
                        for (int col = 0; col < 64; col++) {
                            int pixel = pixels[row * 64 + col];
                            int green = pixel >> 8 & 0xff;
                            // Keep bright, opaque, pinkish pixels as petal sources
                            if (pixel >>> 24 >= 200 && (pixel >> 16 & 0xff) > 200 && (pixel & 0xff) > green - 10 && green > 120) {
                                // Stores the pixel centre in 0..1 square coordinates, e.g. col 0
                                // gives 0.5 / 64 = 0.0078 and col 63 gives 0.992; count always
                                // advances by 2, so pairs stay aligned.
                                int next = count + 1;
                                float size = 64;
                                samples[count] = (col + 0.5F) / size;
                                count += 2;
                                samples[next] = (row + 0.5F) / size;
                            }
                        }
                    }
                    // Trimmed to two floats per match; this can be zero length when no pixel
                    // passes, which the length check below treats as "nothing to draw".
                    this.petalSamples = Arrays.copyOf(samples, count);
                } catch (Throwable e) {
                    // Any failure leaves an empty array rather than null, so the resample branch
                    // is not entered again for the same bitmap version.
                    this.petalSamples = new float[0];
                }
            }
            float[] samples = this.petalSamples;
            if (samples != null && samples.length >= 2) {
                int sampleCount = samples.length / 2;
                // The samples span a height x height square centred horizontally, e.g. width 1080
                // and height 720 give left = 180.
                float left = (width - height) * 0.5F;
                float drift = cumulativeArea(time);
                Paint.Style style = Paint.Style.STROKE;
                Paint outlinePaint = this.outlinePaint;
                outlinePaint.setStyle(style);
                outlinePaint.setStrokeWidth(dpToPx(0.6F));
                outlinePaint.setColor(-2071666);
                Paint.Style fillStyle = Paint.Style.FILL;
                Paint fillPaint = this.fillPaint;
                fillPaint.setStyle(fillStyle);
                // A fixed set of 40 petals; each one uses seed petal + 1000, with a different
                // second argument for each property.
                for (int petal = 0; petal < 40; petal++) {
                    long seed = petal + 1000L;
                    float delay = hashCell(seed, 1L) * 1.6F;
                    float lifetime = GraphicsUtils.scaledOffset(seed, 2L, 1.8F, 3.0F);
                    float age = time - delay;
                    if (!(age < 0.0F) && !(age > lifetime)) {
                        int last = sampleCount - 1;
                        float pick = hashCell(seed, 3L);
                        float countF = sampleCount;
                        // Clamped to the last pair so a pick that reaches 1.0 cannot index past
                        // the array; the * 2 turns a pair number into the index of its x.
                        int first = Math.min(last, (int) (pick * countF)) * 2;
                        int chosen = Math.min(last, (int) (hashCell(seed, 4L) * countF)) * 2;
                        float[] current;
                        // Every third petal keeps the first pick; the others keep whichever of the
                        // two picks has the larger x.
                        if (petal % 3 == 0 || (current = this.petalSamples)[first] > current[chosen]) {
                            chosen = first;
                        }
                        float sampleY = this.petalSamples[chosen + 1];
                        float heightF = height;
                        float startY = sampleY * heightF;
                        float slant = (float) Math.tan(Math.toRadians(bellCurve(delay - 0.3F) * 1.1F));
                        // The start point is shifted sideways in proportion to its height above
                        // 0.88 * height, tilted by the sway angle at the petal's release time.
                        float startX = this.petalSamples[chosen] * heightF + left + (0.88F * heightF - startY) * slant;
                        float windOffset = drift - cumulativeArea(delay);
                        float windFactor = GraphicsUtils.scaledOffset(seed, 5L, 0.6F, 0.55F);
                        float fallSpeed = GraphicsUtils.scaledOffsetWithFactor(seed, 8L, 0.04F, 0.06F, heightF);
                        // Starts with zero speed and eases toward a steady fall: at age 0 this is
                        // 0, and at age 0.6 it is 0.6 - 0.632 * 0.6 = 0.221 before scaling by
                        // fallSpeed.
                        float fall = (age - (1.0F - (float) Math.exp(-age / 0.6F)) * 0.6F) * fallSpeed;
                        float lift = f_2.C(heightF, -0.035F, windOffset, windFactor);
                        float wobbleRate = GraphicsUtils.scaledOffset(seed, 6L, 0.3F, 0.5F);
                        double phase = hashCell(seed, 9L) * 6.283F;
                        double wobble = wobbleRate * 6.283185307179586 * age + phase;
                        float wobbleSin = (float) Math.sin(wobble);
                        // The wobble amplitude grows from 0 to 0.012 * height over the first 1.2
                        // time units so petals do not jump at release.
                        float wobbleSize = Math.min(1.0F, age / 1.2F) * (0.012F * heightF);
                        float x = f_2.D(wobbleSin, wobbleSize, 2.0F, windOffset * 0.45F * heightF * windFactor + startX + 0.05F * heightF * age);
                        float y = f_2.D((float) Math.cos(wobble), wobbleSize, 0.5F, startY + fall + lift);
                        float fadeIn = Math.min(1.0F, age / 0.2F);
                        // Fades in over 0.2 and out over the last 0.9 of the lifetime, e.g.
                        // lifetime 2.4 at age 2.0 gives 0.4 / 0.9 = 0.44.
                        float alpha = Math.min(1.0F, (lifetime - age) / 0.9F) * fadeIn;
                        // Petals more than 20 dp past the right edge or below the bottom are
                        // skipped but still counted; there is no cull at the top or left.
                        if (!(x > dpToPx(20.0F) + width) && !(y > heightF)) {
                            float size = dpToPx(GraphicsUtils.scaledOffset(seed, 7L, 3.0F, 2.0F));
                            float spinSpeed = GraphicsUtils.scaledOffset(seed, 10L, 60.0F, 50.0F);
                            int parity = petal % 2;
                            float rotation = (float) Math.toRadians(wobbleSin * 18.0F
                                    + GraphicsUtils.scaledOffset(seed, 11L, 360.0F, spinSpeed * (parity == 0 ? 1.0F : -1.0F) * age));
                            // Ranges from 0.35 to 1.0 and squashes the petal's short axis so it
                            // appears to turn over.
                            float flip = Math.abs((float) Math.cos(GraphicsUtils.scaledOffsetWithFactor(seed, 12L, 0.8F, 1.2F, age) * 3.141592653589793
                                    + phase)) * 0.65F + 0.35F;
                            Path path = this.path;
                            path.reset();
                            double angle = rotation;
                            float cos = (float) Math.cos(angle);
                            float sin = (float) Math.sin(angle);
                            // Petal outline traced as a rotated, slightly egg-shaped ellipse
                            for (int step = 0; step < 20; step++) {
                                double theta = step / 20.0 * 3.141592653589793 * 2.0;
                                // Varies from 0.82 to 1.18 around the outline, making one end of
                                // the petal fuller than the other.
                                float bulge = (float) Math.cos(theta) * 0.18F + 1.0F;
                                float px = f_2.C((float) Math.cos(theta), size, 0.95F, bulge);
                                float py = f_2.C((float) Math.sin(theta), size, 0.6F, flip);
                                float rx = px * cos + x - py * sin;
                                float ry = py * cos + (px * sin + y);
                                if (step == 0) {
                                    path.moveTo(rx, ry);
                                } else {
                                    path.lineTo(rx, ry);
                                }
                            }
                            path.close();
                            fillPaint.setColor(parity == 0 ? -6417 : -13860);
                            fillPaint.setAlpha((int) (alpha * 235.0F));
                            canvas.drawPath(path, fillPaint);
                            outlinePaint.setAlpha((int) (alpha * 255.0F));
                            canvas.drawPath(path, outlinePaint);
                        }
                    }
                }
                // fillPaint is shared with the other draw passes, so its alpha is restored here.
                fillPaint.setAlpha(255);
            }
        }
    }

    public final void spawnDroplet(int width, int height) {
        if (branchDirs != null) {
            ArrayList droplets = this.droplets;
            // At most 30 droplets exist at once; further calls add nothing.
            if (droplets.size() < 30) {
                int fruitCount = branchDirs.length / 2;
                int eligible = 0;
                for (int index = 0; index < fruitCount; index++) {
                    // Only fruits whose normalised y is above 0.4 can release a droplet.
                    if (branchDirs[index * 2 + 1] > 0.4F) {
                        eligible++;
                    }
                }
                if (eligible != 0) {
                    Random random = dropletRandom;
                    // Picks the target-th eligible fruit, so each eligible fruit is equally
                    // likely; the scan below uses the same test as the count.
                    int target = random.nextInt(eligible);
                    int index = 0;
                    int seen = 0;
                    while (true) {
                        if (index >= fruitCount) {
                            index = -1;
                            break;
                        }
                        if (branchDirs[index * 2 + 1] > 0.4F) {
                            if (seen == target) {
                                break;
                            }
                            seen++;
                        }
                        index++;
                    }
                    if (index < 0) {
                        return;
                    }
                    Droplet droplet = new Droplet();
                    droplet.state = 0;
                    // These two colour values must stay equal to the one compared in
                    // drawGlowsAndDroplets, which picks blueGlow only for an exact match.
                    droplet.color = fruitVisible[index] ? -6901761 : -24351;
                    droplet.x = computeX(index, width, height);
                    droplet.y = computeY(index, height);
                    droplet.phase = RandomFloats.spread(random, 6.28F, 0.0F);
                    droplet.angle = RandomFloats.spread(random, 6.28F, 0.0F);
                    droplets.add(droplet);
                    return;
                }
            }
        }
    }

    public final boolean canShowOverlay() {
        // True only for stage index 7 with an overlay bitmap and a non-empty viewport.
        return !this.paused && overlayBitmap != null && this.scaleX > 0.0F && this.scaleY > 0.0F && TreeGame.normalizeIndex(season) == 7;
    }

    public final void drawTwinkles(Canvas canvas, int width, int height, float time) {
        int stage = this.stage;
        int level = this.level;
        float[] points;
        // Twinkles appear only at stage index 2 with level 5.
        if (TreeGame.normalizeIndex(season) == 2 && level == 5) {
            points = TWINKLE_POINTS;
        } else {
            points = null;
        }
        if (points != null && this.sourceBitmap2 != null) {
            // Starts a new twinkle once the scheduled time passes and schedules the next one in
            // the same step.
            if (time >= nextTwinkleTime) {
                this.twinkleStart = time;
                Random random = this.twinkleRandom;
                nextTwinkleTime = RandomFloats.spread(random, 2.0F, 3.0F + time);
                // Rounded to an even index so it always lands on the x of a pair.
                int pointIndex = random.nextInt(points.length / 2) * 2;
                float baseX = points[pointIndex];
                float baseY = points[pointIndex + 1];
                float firstAngle = random.nextFloat() * 6.283F;
                // The square root spreads points evenly over the disc area instead of bunching
                // them at the centre; the radius is at most 0.045 * 0.75 = 0.034.
                float firstRadius = (float) Math.sqrt(random.nextFloat()) * 0.045F * 0.75F;
                float secondAngle = random.nextFloat() * 6.283F;
                float secondRadius = (float) Math.sqrt(random.nextFloat()) * 0.045F * 0.9F;
                double firstAngleD = firstAngle;
                twinkleX = (float) Math.cos(firstAngleD) * firstRadius + baseX;
                twinkleY = f_2.D((float) Math.sin(firstAngleD), firstRadius, 0.85F, baseY - 0.01F);
                double secondAngleD = secondAngle;
                secondTwinkleX = (float) Math.cos(secondAngleD) * secondRadius + baseX;
                secondTwinkleY = f_2.D((float) Math.sin(secondAngleD), secondRadius, 0.85F, baseY);
                twinkleScale = RandomFloats.spread(random, 0.4F, 0.8F);
            }
            // Each twinkle lasts 1.2 time units; progress outside 0..1 draws nothing.
            float progress = (time - this.twinkleStart) / 1.2F;
            if (!(progress < 0.0F) && !(progress > 1.0F)) {
                float left = (width - height) * 0.5F;
                float heightF = height;
                float size = 0.02F * heightF * twinkleScale;
                float pulse = (float) Math.sin(progress * 3.141592653589793);
                Paint fillPaint = this.fillPaint;
                // A glow may have left a gradient shader on the shared paint, which would
                // otherwise tint the sparkle.
                fillPaint.setShader(null);
                fillPaint.setColor(-1);
                fillPaint.setAlpha((int) (242.25F * pulse));
                float x = twinkleX * heightF + left;
                float y = twinkleY * heightF;
                Path path = this.path;
                buildStarPath(path, x, y, (pulse * 0.5F + 0.5F) * size * 1.6F, progress * 1.0F);
                canvas.drawPath(path, fillPaint);
                // A smaller second sparkle follows with a delay
                float secondProgress = (progress - 0.35F) / 0.5F;
                if (secondProgress > 0.0F && secondProgress < 1.0F) {
                    float secondPulse = (float) Math.sin(secondProgress * 3.141592653589793);
                    fillPaint.setAlpha((int) (229.5F * secondPulse));
                    buildStarPath(path, secondTwinkleX * heightF + left, secondTwinkleY * heightF, size * 0.55F * secondPulse, -secondProgress);
                    canvas.drawPath(path, fillPaint);
                }
                fillPaint.setAlpha(255);
            }
        }
    }

    public final void drawGlow(Canvas canvas, float x, float y, float radius, RadialGradient gradient, float alpha) {
        Matrix matrix = gradientMatrix;
        matrix.reset();
        // Scaling first and translating second keeps the centre at (x, y) while the gradient is
        // stretched by radius.
        matrix.setScale(radius, radius);
        matrix.postTranslate(x, y);
        gradient.setLocalMatrix(matrix);
        Paint fillPaint = this.fillPaint;
        fillPaint.setShader(gradient);
        // Alpha is clamped to 0..1 before scaling, so 1.3 gives 255 and -0.2 gives 0.
        fillPaint.setAlpha((int) (Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F));
        canvas.drawCircle(x, y, radius, fillPaint);
        // Cleared so later plain fills on the shared paint are not drawn with this gradient.
        fillPaint.setShader(null);
    }

    public final void drawGlowsAndDroplets(Canvas canvas, int width, int height, float time) {
        // Outside the bloom stage neither glows nor droplets are drawn.
        if (!isBloomStage()) {
            return;
        }
        // All three gradients are created together, so testing one of them is enough.
        if (blueGlow == null) {
            blueGlow = createGlowGradient(-6901761);
            pinkGlow = createGlowGradient(-24351);
            violetGlow = createGlowGradient(-2963201);
        }
        Paint.Style fillStyle = Paint.Style.FILL;
        Paint fillPaint = this.fillPaint;
        fillPaint.setStyle(fillStyle);
        fillPaint.setShader(null);
        Paint.Style strokeStyle = Paint.Style.STROKE;
        Paint strokePaint = this.strokePaint;
        strokePaint.setStyle(strokeStyle);
        // Clamped so the six-entry per-level tables are never indexed out of range.
        int levelIndex = Math.max(0, Math.min(5, this.level));
        float glowRadius = GLOW_RADIUS_BY_LEVEL[levelIndex];
        float sparkleSize = SPARKLE_SIZE_BY_LEVEL[levelIndex];
        int glowLimit = GLOW_LIMIT_BY_LEVEL[levelIndex];
        int sparkleLimit = SPARKLE_LIMIT_BY_LEVEL[levelIndex];
        if (isBloomStage() && this.level >= 3 && time < waveEndTime) {
            float[] positions = branchDirs;
            if (positions != null) {
                int fruitCount = positions.length / 2;
                for (int index = 0; index < fruitCount; index++) {
                    // Only fruits ranked below the level's limit glow, e.g. 30 at level 3 and 60
                    // at level 5.
                    if (budColors[index] < glowLimit) {
                        float x = computeX(index, width, height);
                        float y = computeY(index, height);
                        float intensity = computeGlowStrength(x, y, time, height);
                        if (!(intensity <= 0.01F)) {
                            drawGlow(canvas, x, y, f_2.B(intensity, 0.4F, 0.6F, dpToPx(glowRadius)), fruitVisible[index] ? blueGlow : pinkGlow, intensity * 0.9F);
                            if (sparkleSize > 0.0F && intensity > 0.5F && budColors[index] < sparkleLimit) {
                                // Sparkle size grows from 0 at intensity 0.5 to full size at
                                // intensity 1.
                                drawStar(canvas, x, y, (intensity - 0.5F) * dpToPx(sparkleSize) * 2.0F, intensity);
                            }
                        }
                    }
                }
                if (waveIncludesLandmarks) {
                    for (float[] point : GROUND_LIGHT_POINTS) {
                        // Design x is normalised by 1600 and then mapped through the viewport,
                        // e.g. x 800 with left 0 and width 1 lands at half the view width.
                        float x = (point[0] / 1600.0F - this.offsetX2) / this.scaleX * width;
                        float y = designToViewX(point[1], height);
                        float intensity = computeGlowStrength(x, y, time, height);
                        if (!(intensity <= 0.01F)) {
                            drawGlow(canvas, x, y, f_2.B(intensity, 0.4F, 0.6F, dpToPx(glowRadius) * 1.4F), violetGlow, intensity * 0.8F);
                            if (sparkleSize > 0.0F && intensity > 0.5F) {
                                drawStar(canvas, x, y, (intensity - 0.5F) * (dpToPx(sparkleSize) * 1.4F) * 2.0F, intensity);
                            }
                        }
                    }
                }
            }
        }
        float dropSize = dpToPx(4.0F);
        int index = 0;
        while (true) {
            ArrayList droplets = this.droplets;
            if (index >= droplets.size()) {
                break;
            }
            Droplet droplet = (Droplet) droplets.get(index);
            int state = droplet.state;
            float glowScale;
            float alpha;
            if (state == 1) {
                float progress = (time - droplet.startTime) / 1.2F;
                alpha = 1.0F - progress;
                glowScale = a_2.C(progress, 0.5F, 1.0F, 2.0F);
            } else {
                alpha = 1.0F;
                glowScale = 2.0F;
            }
            // A state-2 droplet stays fully opaque for 0.75 and then fades to 0 at 1.5, e.g. 1.125
            // elapsed gives (1 - 0.75) * 2 = 0.5.
            if (state == 2) {
                alpha = Math.min(1.0F, (1.0F - (time - droplet.startTime) / 1.5F) * 2.0F);
                glowScale = f_2.B((float) Math.sin(6.0F * time), 0.4F, 0.6F, glowScale);
            }
            // Faded droplets are skipped here but stay in the list.
            if (!(alpha <= 0.0F)) {
                if (glowScale > 0.0F) {
                    drawGlow(canvas, droplet.x, droplet.y, glowScale * dropSize, droplet.color == -6901761 ? blueGlow : pinkGlow, alpha * 0.6F);
                }
                // The translate and rotate must be undone by the restore below, or every later
                // droplet and ripple would be offset.
                canvas.save();
                canvas.translate(droplet.x, droplet.y);
                if (droplet.state == 0) {
                    canvas.rotate((float) Math.toDegrees(droplet.angle));
                }
                Path path = this.path;
                path.reset();
                // A teardrop from (0, -size) to (0, 0.8 * size), with both sides bulging out to
                // 0.7 * size.
                float top = -dropSize;
                path.moveTo(0.0F, top);
                path.quadTo(dropSize * 0.7F, 0.0F, 0.0F, dropSize * 0.8F);
                path.quadTo(top * 0.7F, 0.0F, 0.0F, top);
                path.close();
                fillPaint.setColor(droplet.color);
                fillPaint.setAlpha((int) (255.0F * alpha));
                canvas.drawPath(path, fillPaint);
                // Small white highlight on the droplet
                canvas.rotate(-23.0F);
                fillPaint.setColor(-1);
                fillPaint.setAlpha((int) (178.5F * alpha));
                float highlightX = top * 0.2F;
                float highlightHalfWidth = 0.18F * dropSize;
                float highlightY = top * 0.3F;
                float highlightHalfHeight = 0.3F * dropSize;
                RectF rect = this.rect;
                rect.set(highlightX - highlightHalfWidth, highlightY - highlightHalfHeight, highlightX + highlightHalfWidth, highlightY + highlightHalfHeight);
                canvas.drawOval(rect, fillPaint);
                canvas.restore();
                if (droplet.state == 1) {
                    // The ripple runs 1.5 times faster than the fade, so it reaches full size
                    // after 0.8.
                    float rippleProgress = Math.min(1.0F, (time - droplet.startTime) / 1.2F * 1.5F);
                    float rippleRadius = f_2.B(rippleProgress, 0.8F, 0.2F, dpToPx(16.0F));
                    strokePaint.setColor(-1);
                    strokePaint.setStrokeWidth(dpToPx(0.9F));
                    strokePaint.setAlpha((int) ((1.0F - rippleProgress) * 153.0F));
                    float centerX = droplet.x;
                    // The ripple is drawn at groundY after the restore, so it is neither rotated
                    // nor tied to the droplet's current y.
                    float centerY = droplet.groundY;
                    float halfHeight = 0.35F * rippleRadius;
                    rect.set(centerX - rippleRadius, centerY - halfHeight, centerX + rippleRadius, centerY + halfHeight);
                    canvas.drawOval(rect, strokePaint);
                }
            }
            index++;
        }
        fillPaint.setAlpha(255);
        strokePaint.setAlpha(255);
    }

    public final void startOverlayAnimation(float value, float duration) {
        if (TreeGame.normalizeIndex(season) == 7) {
            float elapsed = (System.currentTimeMillis() - startTime) / 1000.0F;
            // Ignore new requests while the previous animation is still running
            if (!(elapsed < overlayStartTime + 0.4F + 1.5F + this.overlayDuration + 2.5F + 1.0F)) {
                overlayStartTime = elapsed;
                this.overlayValue = value;
                this.overlayDuration = duration;
                invalidate();
                return;
            }
        }
    }

    public final void drawOrnament(Canvas canvas, Ornament ornament, float position, float opacity) {
        if (!ornament.prepared) {
            prepareOrnament(ornament, ornament.baseValue);
        }
        float tilt = (float) Math.atan2(Math.sin(ornament.phase) * 0.30000001192092896, Math.cos(ornament.phase));
        // The transition maps onto 0..1 over 0.22 and is clamped at both ends.
        float progress = Math.max(0.0F, Math.min(1.0F, (ornament.transition - 0.0F) / 0.22F));
        float blend = a_2.C(progress, 2.0F, 3.0F, progress * progress);
        drawOrnamentStyle(canvas, ornament, ornament.currentStyle, tilt, position, opacity * blend);
        // Cross-fade from the previous style while the transition runs
        if (blend < 0.99F) {
            drawOrnamentStyle(canvas, ornament, ornament.previousStyle, tilt, position, (1.0F - blend) * opacity);
        }
    }

    public final boolean isBloomStage() {
        return !this.paused && this.sourceBitmap2 != null && TreeGame.normalizeIndex(season) == 10;
    }
    /**
     * Draws the tree scene: falling leaves, water ripples, swaying branch sprites and sparkles. Its
     * caches are public fields that reset() drops together.
     */
    public static int[] INDEX_TABLE;

    public boolean[] fruitFlags;
    public float[] branchDirs;
    public float[] fallPoints;
    public float windStrength;
    public float[] flowerPositions;
    public Bitmap sourceBitmap;
    public Bitmap sourceBitmap2;
    public Bitmap hitBitmap;
    public RadialGradient bloomGradient;
    // Normalized (u, v) pairs of near-white pixels of the tree bitmap
    public float[] hitPoints;
    public Bitmap textureBitmap;
    public Bitmap backdrop;
    public boolean[] leafFlags;
    public boolean[] blossomFlags;
    public float[] baseX;
    public PorterDuffXfermode maskMode;
    public boolean[] fruitDropFlags;
    public float[] glowPoints;
    public int season = 0;
    public final PetRenderer animator = new PetRenderer(this);
    public long lastBlink = 0L;
    public int cachedStyle = -1;
    public int cachedStage = -1;
    public final Rect sourceRect = new Rect();
    public int backgroundIndex = -1;
    public final Bitmap[] stageBitmaps = new Bitmap[3];
    public int stageIndex = -1;
    public final Bitmap[][] stageTiles = new Bitmap[3][7];
    public final Paint highlightPaint = new Paint(1);
    public final ArrayList glowList = new ArrayList<>();
    public final Bitmap[] fruitBitmaps = new Bitmap[4];
    public boolean fruitsLoaded;
    public int fruitStage;
    public final ArrayList flowerList = new ArrayList<>();
    public float fallTarget;
    public int flowerStage;
    public final ArrayList bubbleList = new ArrayList<>();
    public float windSpeed;
    public int sparkIndex;
    public boolean ballActive;
    public final ArrayList petalList = new ArrayList<>();
    public final Bitmap[] petalBitmaps = new Bitmap[4];
    public boolean petalsLoaded;
    public boolean shaderReady;
    public final Paint branchPaint = new Paint(1);
    public boolean overlayLoaded;
    public final Bitmap[] extraBitmaps = new Bitmap[4];
    public int cellWidth;

    // Drops every cached bitmap and layout, and stops the renderer's background work.
    public final void reset() {
        sourceBitmap = null;
        sourceBitmap2 = null;
        cachedStyle = -1;
        cachedStage = -1;
        glowPoints = null;
        glowIndex = -1;
        glowList.clear();
        branchDirs = null;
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
        hasSprite = false;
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
        // The load token is bumped before clearing, so anything started earlier carries an older
        // number than the renderer's.
        renderer.loadToken++;
        renderer.pendingLoads.clear();
        renderer.frameCache.clear();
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
        loadSprites();
        float thresholdX = toScreenX(
                TreeGame.normalizeIndex(season) == 10 ? SECONDARY_THEME.horizon : 0.865F, height);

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
                float weight = depthScale(segment.startY, height);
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
        drawMaskedBitmap(canvas, width, height, backBitmap);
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
        if (TreeGame.normalizeIndex(season) == 5) {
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
            action = wrapAngleDiff(windPhase, lean);
            action = lean + Math.max(-0.45f, Math.min(0.45f, action));
            // π minus an angle is its mirror across the vertical axis, matching the scale(−1, 1)
            // applied to crystal sprites below.
            if (crystal) action = wrapAngleDiff(3.1415927F - action, 0f);
        } else {
            action = 0.25f * wrapAngleDiff(windPhase, lean);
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
        int slices = TreeGame.normalizeIndex(season) == 10 ? 10 : 16;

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
                float oscillation = branchSway(1f - (t0 + t1) * 0.5f, scale, branch.phase);
                float stretch = oscillation * range;
                // The source edge is rounded up and the destination widened by 0.6 px, so
                // neighbouring strips overlap and no seams show.
                sourceRect.set((int) (w * t0), 0, (int) Math.ceil(w * t1), h);
                float y = top + stretch;
                clipRect.set(left + drawW * t0, y, left + drawW * t1 + 0.6f, y + drawH);
            } else {
                float bendTime = FRUIT_TYPES[petalIndex] == 2
                        ? (t0 + t1) * 0.5f : 1f - (t0 + t1) * 0.5f;
                float oscillation = branchSway(bendTime, scale, branch.phase);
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
    /**
     * View that draws the tree scene: water with waves, caustics and a reflection, leaves with ripple
     * rings, recursively grown branches and timed glow waves.
     */

    public static final float[] LEAF_WEIGHTS = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F,
            0.22F, 0.17F};
    // Fixed scene points in design units (1600 wide).
    public static final float[][] LANDMARK_POSITIONS = {{130.0F, 760.0F}, {300.0F, 700.0F}, {520.0F, 780.0F},
            {1080.0F, 780.0F}, {1330.0F, 690.0F}, {1520.0F, 720.0F}, {40.0F, 1010.0F}, {1560.0F, 1130.0F}};
    public static int[] PALETTE;
    public Bitmap maskBitmap;
    public float[] pointCoordinates;
    public float groundLevel;
    public boolean groundReady;
    public float waveCenterX;
    public float[] groundHeights;
    public float waveCenterY;
    public float waveIntensity;
    public boolean waveIncludesLandmarks;
    public Paint flashPaint;
    public Bitmap waterBitmap;
    public Bitmap alternateMaskBitmap;
    public float[] shorelineHeights;
    public short[] meshIndices;
    public Bitmap causticBitmap;
    public BitmapShader causticShader;
    public RadialGradient sunGlow;
    public boolean[] lanternLit;
    public float[] starCoordinates;
    public PorterDuffXfermode srcAtopMode;
    public RadialGradient moonGlow;
    public LinearGradient depthGradient;
    public LinearGradient surfaceGradient;
    public WaterStyle gradientStyle;
    public Paint glowPaint = new Paint(1);
    public final RectF tempRect = new RectF();
    public int stageCode = 0;
    public int score = 0;
    public boolean simplifiedRendering = false;
    public long startTimeMillis = 0L;
    public final ArrayList branches = new ArrayList<>();
    public boolean touchActive = false;
    public long touchDownTime = 0L;
    // Radius the cached glow gradient was built for.
    public float elapsed = 0.0F;
    public float density;
    public final Path branchPath = new Path();
    public float swayPhase;
    public int leafTarget;
    public final Bitmap[] leafBitmaps2 = new Bitmap[4];
    public boolean leafBitmapsLoaded;
    public final LightingColorFilter leafShadeFilter = new LightingColorFilter(-4671304, 0);
    public final RectF leafRect = new RectF();
    public int mode;
    public int pendingMode;
    public float waveStartTime;
    public float waveEndTime;
    public final RectF alternateWaterBounds = new RectF();
    public boolean causticLoaded;
    public final Matrix causticMatrix = new Matrix();
    public final Paint causticPaint = new Paint(1);
    public final RectF sceneRect = new RectF();
    public final RectF reflectionRect = new RectF();
    public float gradientTop;
    public float gradientBottom;
    public final RectF waterBounds = new RectF();
    public int[] colors;
    public int blossomColor;

    /**
     * Draws the water layer: the scene bitmap in wave-shifted bands, then brighten, tint and depth
     * shade, blossoms and caustics. All of it is cut to the water mask inside one layer. The
     * reflection and the shoreline shimmer are drawn after that. Nothing is drawn when there is no
     * water or the clamped bounds are empty.
     */
    public final void drawWater(Canvas canvas, int width, int height, float time) {
        updateLeaves(time, width, height);
        if (hasWater()) {
            WaterStyle style = currentWaterStyle();
            boolean alternate = style.alternateLayout;
            float shimmerStart = style.shimmerStartX;
            float reflectionAlpha = style.reflectionAlpha;
            float causticStrength = style.causticStrength;
            float waveAmplitudeY = style.waveAmplitudeY;
            // The water picture is its own mask: its opaque pixels are the water.
            Bitmap mask = alternate ? alternateMaskBitmap : waterBitmap;
            float waveAmplitudeX = style.waveAmplitudeX;
            float flowSpeed = style.flowSpeed;
            float motionScale = style.motionScale;
            float wavelength = style.wavelength;
            RectF bounds;
            if (alternate) {
                bounds = alternateWaterBounds;
            } else {
                bounds = this.viewRect;
            }
            // Water bounds in screen pixels, clamped to the view.
            float leftNorm = (bounds.left - this.offsetX2) / this.scaleX;
            float widthF = width;
            float left = Math.max(0.0F, leftNorm * widthF);
            float topNorm = (bounds.top - this.offsetY2) / this.scaleY;
            float heightF = height;
            float top = Math.max(0.0F, topNorm * heightF);
            float right = Math.min(widthF, (bounds.right - this.offsetX2) / this.scaleX * widthF);
            float bottom = Math.min(heightF, (bounds.bottom - this.offsetY2) / this.scaleY * heightF);
            // Also skips the water when its bounds lie fully off screen, because clamping then
            // leaves right <= left or bottom <= top. Past this check, bottom - top is positive, so
            // the depth divisions below are safe.
            if (!(right <= left) && !(bottom <= top)) {
                // Sizes scale with view height so effects keep their proportion, e.g. a height of
                // 780 gives unit = 2.
                float unit = heightF / 390.0F;
                float phase = time * flowSpeed * motionScale;
                boolean simplified = this.simplifiedRendering;
                RectF sceneRect = this.sceneRect;
                // Maps the whole scene (0..1) to screen, e.g. offsetX2 0.25, scaleX 0.5
                // and width 1000 give left -500 and right 1500.
                sceneRect.set(-this.offsetX2 / this.scaleX * widthF,
                        -this.offsetY2 / this.scaleY * heightF,
                        (1.0F - this.offsetX2) / this.scaleX * widthF,
                        (1.0F - this.offsetY2) / this.scaleY * heightF);
                // Restored at the end of the method, which undoes the clip and any layers still
                // open.
                int save = canvas.save();
                Path path = clipPath;
                path.reset();
                RectF viewRect = this.tempRect;
                viewRect.set(0.0F, 0.0F, widthF, heightF);
                path.addRoundRect(viewRect, dpToPx(0.0F), dpToPx(0.0F), Path.Direction.CW);
                canvas.clipPath(path);
                // The layer is bounded to the water rect so drawWaterMask can cut everything drawn
                // since then to the water shape. It must be restored before the reflection layer
                // is opened.
                int saveLayer = canvas.saveLayer(left, top, right, bottom, null);
                Paint bitmapPaint = this.bitmapPaint;
                // bitmapPaint is shared with the reflection pass, which changes its alpha, so it
                // is reset to opaque with no shader here.
                bitmapPaint.setAlpha(255);
                bitmapPaint.setShader(null);
                if (!simplified && (waveAmplitudeX > 0.0F || waveAmplitudeY > 0.0F)) {
                    // Draw the scene in horizontal bands, each shifted by its own wave offset.
                    float bandHeight = Math.max(1.0F, style.waveBandHeight * unit);
                    float nextY;
                    // Bands start 4 units above top. Those rows get depth 0 from the clamp, and
                    // only the part inside the layer shows.
                    for (float y = top - unit * 4.0F; y < bottom; y = nextY) {
                        float depth = Math.max(0.0F, (y - top) / (bottom - top));
                        float scaledWavelength = wavelength * unit;
                        // Deeper rows stretch the slow wave: the multiplier runs from 0.5 at top
                        // to 1.5 at bottom.
                        float slowWave = (float) Math.sin(y / ((depth + 0.5F) * scaledWavelength) * 6.283F - 1.2F * phase);
                        float offsetX = f_2.B((float) Math.sin(y / (0.37F * scaledWavelength) * 6.283F - phase * 2.0F),
                                0.5F, slowWave, waveAmplitudeX * unit * (depth + 0.4F));
                        float swell = (float) Math.sin(0.8F * phase + y / (scaledWavelength * 1.3F) * 6.283F);
                        float offsetY = ((float) Math.sin(y / (scaledWavelength * 0.45F) * 6.283F - phase * 1.3F) * 0.5F
                                + swell) * (waveAmplitudeY * unit);
                        canvas.save();
                        // bandHeight is at least 1, so the loop always advances even when
                        // waveBandHeight is 0.
                        nextY = y + bandHeight;
                        canvas.clipRect(left, y, right, nextY);
                        canvas.translate(offsetX, offsetY);
                        canvas.drawBitmap(waterBitmap, null, sceneRect, bitmapPaint);
                        canvas.restore();
                    }
                } else {
                    canvas.drawBitmap(waterBitmap, null, sceneRect, bitmapPaint);
                }
                Paint causticPaint = this.causticPaint;
                // Created once and kept; SCREEN only brightens what lies below.
                if (causticPaint.getXfermode() == null) {
                    causticPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                }
                causticPaint.setShader(null);
                causticPaint.setColor(-1);
                // brightenAlpha is a 0..1 fraction scaled to 0..255.
                causticPaint.setAlpha((int) (style.brightenAlpha * 255.0F));
                canvas.drawRect(left, top, right, bottom, causticPaint);
                Paint fill = this.fillPaint;
                fill.setShader(null);
                fill.setColor(style.tintColor);
                fill.setAlpha((int) (style.tintAlpha * 255.0F));
                canvas.drawRect(left, top, right, bottom, fill);
                // Gradients are cached and rebuilt only when the style object (compared by
                // identity) or the vertical bounds change.
                if (depthGradient == null || gradientStyle != style || gradientTop != top || gradientBottom != bottom) {
                    gradientStyle = style;
                    gradientTop = top;
                    gradientBottom = bottom;
                    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    depthGradient = new LinearGradient(0.0F, top, 0.0F, bottom,
                            0xa2850 | (int) (style.depthShadeAlpha * 255.0F) << 24, 665680, tileMode);
                    surfaceGradient = new LinearGradient(0.0F, top, 0.0F, f_2.a(bottom, top, 0.5F, top),
                            0x3c82c8 | (int) (style.surfaceGlowAlpha * 255.0F) << 24, 3965640, tileMode);
                }
                fill.setShader(depthGradient);
                fill.setAlpha(255);
                canvas.drawRect(left, top, right, bottom, fill);
                fill.setShader(null);
                if (!simplified) {
                    ArrayList list = blossoms;
                    if (!list.isEmpty()) {
                        // Blossoms in state 1 are not drawn.
                        updateBlossoms();
                        int size = list.size();
                        int index = 0;
                        while (index < size) {
                            Object item = list.get(index);
                            index++;
                            Blossom blossom = (Blossom) item;
                            if (blossom.state == 1) {
                                continue;
                            }
                            float baseSize = blossom.size * heightF;
                            float blossomSize = depthScale(blossom.y, height) * baseSize;
                            if (blossom.state == 2) {
                                // The state-2 animation runs 0.45 s. Openness is scaled by
                                // remaining squared, and the fade starts at 60 %. For example,
                                // progress 0.5 gives openness x 0.25 and fade 0; progress 0.8
                                // gives fade 0.5.
                                float progress = Math.min(1.0F, (time - blossom.stateStartTime) / 0.45F);
                                float remaining = 1.0F - progress;
                                float fade = Math.max(0.0F, (progress - 0.6F) / 0.4F);
                                drawSprite(canvas, blossom.variant, 6, blossom.x, blossom.y, blossomSize, !blossom.mirrored,
                                        blossom.openness * (1.0F - (1.0F - remaining * remaining)), (1.0F - fade) * 0.4F);
                                // The floating blossom fades in only after fade passes 0.01,
                                // reaching alpha 0.4 at the end.
                                if (fade > 0.01F) {
                                    drawFloatingBlossom(canvas, blossom, blossomSize, 0.4F * fade);
                                }
                            } else {
                                drawFloatingBlossom(canvas, blossom, blossomSize, 0.4F);
                            }
                        }
                        bitmapPaint.setAlpha(255);
                    }
                }
                if (!simplified) {
                    // The flag is set before loading, so a missing resource (id 0) or a null
                    // bitmap is not retried each frame. With no shader, caustics are skipped.
                    if (!causticLoaded) {
                        causticLoaded = true;
                        int id = getDrawableId("lt_caustic");
                        Bitmap loaded;
                        if (id == 0) {
                            loaded = null;
                        } else {
                            loaded = loadScaledBitmap(id, 256);
                        }
                        causticBitmap = loaded;
                        if (loaded != null) {
                            causticShader = new BitmapShader(causticBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        }
                    }
                    if (causticShader != null && causticStrength > 0.0F) {
                        float causticScale = style.causticScale * unit;
                        float drift = f_2.C(flowSpeed, style.causticDrift, 14.0F, unit);
                        float centerX = (left + right) * 0.5F;
                        float bandHeight = Math.max(1.0F, style.causticBandHeight * unit);
                        causticPaint.setShader(causticShader);
                        // Two cross-fading passes, mirrored around the horizontal center.
                        for (int pass = 0; pass < 2; pass++) {
                            // Cycle stays in [0, 20) even for negative time, and pass 1 runs 10 s
                            // behind pass 0. The two triangle alphas always sum to
                            // causticStrength. For example, at time 5 both passes are at 0.5.
                            float cycle = ((pass * 20.0F / 2.0F + time) % 20.0F + 20.0F) % 20.0F;
                            float passAlpha = (1.0F - Math.abs(cycle * 2.0F / 20.0F - 1.0F)) * causticStrength;
                            if (!(passAlpha <= 0.01F)) {
                                causticPaint.setAlpha((int) (passAlpha * 255.0F));
                                // Scroll jumps back when cycle wraps, which is exactly when that
                                // pass's alpha is 0.
                                float scroll = cycle * drift * motionScale;
                                float nextY;
                                for (float y = top; y < bottom; y = nextY) {
                                    float depth = Math.max(0.0F, Math.min(1.0F, (y - top) / (bottom - top)));
                                    float sway = f_2.C(style.causticSway * drift * 0.7F,
                                            (float) Math.cos(depth * 3.141592653589793), cycle, motionScale);
                                    float scaleY = causticScale * 0.55F;
                                    Matrix matrix = this.causticMatrix;
                                    matrix.setScale(causticScale, scaleY);
                                    float translateY = top + scroll;
                                    matrix.postTranslate(sway, translateY);
                                    // The shader's local matrix is shared state, so it is set
                                    // again before each half is drawn.
                                    causticShader.setLocalMatrix(matrix);
                                    nextY = y + bandHeight;
                                    // The right half uses +sway and the left half -sway, which
                                    // mirrors the pattern around centerX.
                                    canvas.drawRect(centerX, y, right, Math.min(bottom, nextY), causticPaint);
                                    matrix.setScale(causticScale, scaleY);
                                    matrix.postTranslate(-sway, translateY);
                                    causticShader.setLocalMatrix(matrix);
                                    canvas.drawRect(left, y, centerX, Math.min(bottom, nextY), causticPaint);
                                }
                            }
                        }
                        causticPaint.setShader(null);
                        // The surface gradient is drawn only on the caustic path.
                        fill.setShader(surfaceGradient);
                        canvas.drawRect(left, top, right, bottom, fill);
                        fill.setShader(null);
                    }
                }
                drawMaskedBitmap(canvas, width, height, mask);
                canvas.restoreToCount(saveLayer);
                if (!simplified && this.sourceBitmap2 != null && reflectionAlpha > 0.0F) {
                    // Mirrored, rippling reflection of the tree below the waterline.
                    float reflectionTop = (style.reflectionTop - this.offsetY2) / this.scaleY * heightF;
                    float scale = this.scale;
                    float treeSize = heightF * scale;
                    float treeLeft = f_2.D(width - height, 0.5F, scale, this.offsetX);
                    float treeTop = this.offsetY;
                    RectF rect = this.reflectionRect;
                    rect.set(treeLeft, treeTop, treeLeft + treeSize, treeSize + treeTop);
                    if (reflectionTop < bottom) {
                        // The layer starts at the lower of top and reflectionTop, so the
                        // reflection never shows above the water.
                        int reflectionLayer = canvas.saveLayer(left, Math.max(top, reflectionTop), right, bottom, null);
                        float bandHeight = Math.max(1.0F, style.reflectionBandHeight * unit);
                        float nextY;
                        for (float y = reflectionTop; y < bottom; y = nextY) {
                            // The max(1, ...) keeps the divisor positive when reflectionTop is
                            // within a pixel of bottom.
                            float depth = (y - reflectionTop) / Math.max(1.0F, bottom - reflectionTop);
                            float offsetX = (float) Math.sin(y / (40.0F * unit) * 6.283F - 2.5F * phase)
                                    * ((depth + 1.0F) * (0.3F * unit));
                            // Alpha falls with depth to 15 % of reflectionAlpha at the bottom.
                            bitmapPaint.setAlpha((int) (Math.max(0.0F, 1.0F - 0.85F * depth) * (reflectionAlpha * 255.0F)));
                            canvas.save();
                            nextY = y + bandHeight;
                            canvas.clipRect(left, y, right, nextY);
                            // With the scale below, y maps to 1.55 r - 0.55 y, so the line r =
                            // reflectionTop stays in place. For example, with r = 200, y 100 maps
                            // to 255: content above the line appears below it, flipped and
                            // squashed.
                            canvas.translate(offsetX, reflectionTop * 1.55F);
                            canvas.scale(1.0F, -0.55F);
                            canvas.drawBitmap(this.sourceBitmap2, null, rect, bitmapPaint);
                            canvas.restore();
                        }
                        bitmapPaint.setAlpha(255);
                        fill.setColor(-10837791);
                        // (int) 76.5 is 76. SRC_ATOP tints only pixels the reflection already
                        // covers.
                        fill.setAlpha((int) 76.5F);
                        if (srcAtopMode == null) {
                            srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                        }
                        fill.setXfermode(srcAtopMode);
                        canvas.drawRect(left, reflectionTop, right, bottom, fill);
                        fill.setXfermode(null);
                        fill.setAlpha(255);
                        // Masks the reflection layer too, so it stays inside the water shape.
                        drawMaskedBitmap(canvas, width, height, mask);
                        canvas.restoreToCount(reflectionLayer);
                    }
                }
                if (!simplified && (style.shimmerEnabled && bottomProfile != null)) {
                    float shimmerEnd = style.shimmerEndX;
                    // The shimmer ends may come in either order.
                    float startX = Math.min(shimmerStart, shimmerEnd);
                    float endX = Math.max(shimmerStart, shimmerEnd);
                    // Spans narrower than 0.005 scene units draw nothing.
                    if (!(endX - startX < 0.005F)) {
                        // Flickering highlight line traced along the shoreline.
                        Paint stroke = this.strokePaint;
                        float oldStrokeWidth = stroke.getStrokeWidth();
                        stroke.setShader(null);
                        stroke.setStyle(Paint.Style.STROKE);
                        stroke.setStrokeCap(Paint.Cap.ROUND);
                        stroke.setColor(-1);
                        stroke.setStrokeWidth(style.shimmerStrokeWidth * unit);
                        // Segments are at least 2 px long.
                        float step = Math.max(2.0F, unit * 4.0F);
                        float endScreenX = (endX - this.offsetX2) / this.scaleX * widthF;
                        float lineOffset = unit * 0.4F;
                        float nextX;
                        for (float x = (startX - this.offsetX2) / this.scaleX * widthF; x < endScreenX; x = nextX) {
                            nextX = x + step;
                            float segmentEnd = Math.min(endScreenX, nextX);
                            float sceneX = x / widthF * this.scaleX + this.offsetX2;
                            float startY = shorelineY(sceneX);
                            float endY = shorelineY(segmentEnd / widthF * this.scaleX + this.offsetX2);
                            // A negative shorelineY at either end skips that segment.
                            if (!(startY < 0.0F) && !(endY < 0.0F)) {
                                // Alpha ramps over 0.02 scene units at each end, e.g. 0.01 in from
                                // startX gives 0.5.
                                float edgeFade = Math.min(1.0F, Math.min((sceneX - startX) / 0.02F, (endX - sceneX) / 0.02F));
                                float flicker = valueNoise(com.google.android.recaptcha.internal.a_2.c(time, style.shimmerPhase,
                                        3.0F, sceneX * 60.0F), time * 0.7F, 9001L) * 0.55F + 0.45F;
                                float alpha = Math.min(1.0F, style.shimmerAlpha * flicker * edgeFade);
                                if (!(alpha <= 0.0F)) {
                                    stroke.setAlpha((int) (alpha * 255.0F));
                                    canvas.drawLine(x, (startY - this.offsetY2) / this.scaleY * heightF + lineOffset,
                                            segmentEnd, (endY - this.offsetY2) / this.scaleY * heightF + lineOffset,
                                            stroke);
                                }
                            }
                        }
                        stroke.setAlpha(255);
                        // Restores the shared stroke width changed above.
                        stroke.setStrokeWidth(oldStrokeWidth);
                        shorelineY((startX + endX) * 0.5F);
                        // Leaves fillPaint as an opaque white fill for later users.
                        fill.setStyle(Paint.Style.FILL);
                        fill.setShader(null);
                        fill.setColor(-1);
                        fill.setAlpha(255);
                    }
                }
                canvas.restoreToCount(save);
            }
        }
    }

    /**
     * Starts a glow wave unless the previous one is still running; a start exactly at waveEndTime
     * is accepted. The end time is set so the wave can reach the farthest point or landmark.
     */
    public final void startGlowWave(float x, float y, float intensity, boolean includeLandmarks, float startTime,
            int width, int height) {
        if (startTime < waveEndTime) {
            return;
        }
        float offsetX = this.offsetX;
        float widthF = width;
        float scale = this.scale;
        float centerX = widthF * 0.5F * scale + offsetX;
        float offsetY = this.offsetY;
        float heightF = height;
        float centerY = f_2.D(heightF, 0.84765625F, scale, offsetY);
        float maxDistance = 0.0F;
        // A touch inside the tree area becomes the wave's origin.
        if (x >= 0.0F && y >= 0.0F) {
            float normX = a_2.a(width - height, 0.5F, (x - offsetX) / scale, heightF);
            float normY = (y - offsetY) / scale / heightF;
            if (normX > 0.0F && normX < 1.0F && normY > 0.0F && normY < 1.0F) {
                centerX = x;
                centerY = y;
            }
        }
        float[] points = branchDirs;
        // Null points means none; an odd trailing value is ignored.
        int count = points == null ? 0 : points.length / 2;
        for (int index = 0; index < count; index++) {
            maxDistance = Math.max(maxDistance, (float) Math.hypot(computeX(index, width, height) - centerX,
                    computeY(index, height) - centerY));
        }
        if (includeLandmarks) {
            for (float[] landmark : LANDMARK_POSITIONS) {
                maxDistance = Math.max(maxDistance, (float) Math.hypot(
                        (landmark[0] / 1600.0F - this.offsetX2) / this.scaleX * widthF - centerX,
                        designToViewX(landmark[1], height) - centerY));
            }
        }
        waveStartTime = startTime;
        waveCenterX = centerX;
        waveCenterY = centerY;
        waveIntensity = intensity;
        waveIncludesLandmarks = includeLandmarks;
        // Duration is maxDistance / (0.55 x height) plus 0.95 s. For example, height 1000 and
        // maxDistance 1100 give 2.95 s.
        waveEndTime = maxDistance / (heightF * 0.55F) + startTime + 0.05F + 0.9F;
    }

    public final float randomBetween(float min, float max) {
        return f_2.a(max, min, random.nextFloat(), min);
    }

    /**
     * Leaf bitmaps are loaded lazily on the first frame that has leaves.
     */
    public final void drawLeaves(Canvas canvas, int bitmapSize) {
        ArrayList leaves = this.leaves2;
        if (leaves.isEmpty()) {
            return;
        }
        Bitmap[] bitmaps = this.leafBitmaps2;
        if (!this.leafBitmapsLoaded) {
            // Set before loading; missing resources leave null slots that are not retried.
            this.leafBitmapsLoaded = true;
            for (int index = 0; index < 4; index++) {
                // Locale.US keeps the digits in names like lt_leaf_02_0 independent of the device
                // locale.
                int id = getDrawableId(String.format(Locale.US, "lt_leaf_%02d_%d", Integer.valueOf(2), Integer.valueOf(index)));
                bitmaps[index] = id == 0 ? null : loadScaledBitmap(id, bitmapSize);
            }
        }
        Paint paint = leafPaint;
        for (int index = 0; index < leaves.size(); index++) {
            LeafParticle leaf = (LeafParticle) leaves.get(index);
            float rippleAge = leaf.rippleAge;
            if (rippleAge >= 0.0F) {
                // Expanding ripple ring where the leaf touched the water.
                float progress = rippleAge / 0.45F;
                Paint stroke = this.strokePaint;
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setColor(-1);
                stroke.setAlpha((int) ((1.0F - progress) * 255.0F * 0.8F));
                stroke.setStrokeWidth(dpToPx(0.8F));
                float grow = progress + 0.3F;
                RectF rect = this.tempRect;
                rect.set(leaf.rippleX - dpToPx(3.0F) * grow, leaf.rippleY - dpToPx(1.2F) * grow,
                        dpToPx(3.0F) * grow + leaf.rippleX, dpToPx(1.2F) * grow + leaf.rippleY);
                canvas.drawOval(rect, stroke);
                stroke.setAlpha(255);
            }
            // Variant is clamped to 0..3 and falls back to slot 0. The leaf is skipped when no
            // bitmap exists.
            Bitmap bitmap = bitmaps[Math.max(0, Math.min(3, leaf.variant))];
            if (bitmap == null) {
                bitmap = bitmaps[0];
            }
            if (bitmap != null) {
                float leafHeight = leaf.size * 1.9F;
                // Width keeps the bitmap's aspect ratio.
                float leafWidth = bitmap.getWidth() * leafHeight / bitmap.getHeight();
                // A flip of 0.5 or less, including negative mirrored flips, draws the shaded back
                // side.
                boolean frontFacing = leaf.flip > 0.5F;
                paint.setAlpha((int) (Math.max(0.0F, Math.min(1.0F, leaf.alpha)) * 255.0F * (leaf.state == 2 ? 0.95F : 1.0F)));
                paint.setColorFilter(frontFacing ? null : leafShadeFilter);
                canvas.save();
                canvas.translate(leaf.x, leaf.y);
                canvas.rotate(leaf.rotation);
                // A negative flip mirrors the leaf, and a magnitude below 1 narrows it.
                canvas.scale(leaf.flip, 1.0F);
                RectF rect = leafRect;
                // The pivot sits slightly above center: 52 % of the height above, 48 % below.
                rect.set(-leafWidth * 0.5F, -leafHeight * 0.52F, leafWidth * 0.5F, leafHeight * 0.48F);
                canvas.drawBitmap(bitmap, null, rect, paint);
                canvas.restore();
            }
        }
        paint.setColorFilter(null);
        paint.setAlpha(255);
    }

    /**
     * Adds one segment and recurses depth more levels with 2 or 3 children each. Depth 2 gives 7
     * to 13 segments, and a depth of 0 or less adds only a tip.
     */
    public final void growBranch(Random random, float startX, float startY, float angle, float length, float thickness,
            int depth) {
        double angleRad = angle;
        float endX = f_2.D((float) Math.sin(angleRad), length, 0.62F, startX);
        // Angle is in radians from vertical; angle 0 ends straight up at startY - length.
        float endY = startY - (float) Math.cos(angleRad) * length;
        // Segments go to branches3, the list onDraw rebuilds per level and drawBranches2 draws:
        // start and last points, stroke width in slop, and isDragging marking a tip.
        TouchState2 segment = new TouchState2();
        segment.startX = startX;
        segment.startY = startY;
        segment.lastX = endX;
        segment.lastY = endY;
        segment.slop = thickness;
        segment.isDragging = depth <= 0;
        branches3.add(segment);
        if (depth > 0) {
            // There is a 25 % chance of a third child.
            int childCount = random.nextFloat() < 0.25F ? 3 : 2;
            for (int child = 0; child < childCount; child++) {
                // First child bends left, second right, a third gets a small random spread.
                float spread = RandomFloats.between(random, 0.35F, 0.55F);
                if (child == 0) {
                    spread = -spread;
                } else if (child != 1) {
                    spread = (random.nextFloat() - 0.5F) * 0.4F;
                }
                float childAngle = angle + spread;
                // Thickness shrinks by 0.66 per level, e.g. 10, 6.6, 4.356.
                growBranch(random, endX, endY, childAngle, GraphicsUtils.randomRange(random, 0.1F, 0.7F, length), 0.66F * thickness,
                        depth - 1);
            }
        }
    }

    /**
     * Only ever raises mode to 3; otherwise mode is left unchanged.
     */
    public final void updateMode() {
        if (TreeGame.normalizeIndex(stageCode) == 3 && level >= 4) {
            mode = 3;
        }
    }
    // Custom view that draws the love tree scene
    public static int[] accentColors;
    // 260×195 hit mask of the tree
    public boolean[] hitMask;
    public RadialGradient glowGradient2;
    public RadialGradient branchShader;
    public RadialGradient budGradient;
    public Runnable redrawTask;
    public RadialGradient[] cloudGradients; // star glow gradients
    public RadialGradient cloudGradient2;
    public LinearGradient beamGradient;
    public short[] packedValues;
    public Bitmap layerBitmap;
    public boolean[] pendingFlags;
    public float[] bottomProfile;
    // Ground shadow thickness per slice, set by drawShadow (bottomProfile is the lake's shore)
    public float[] shadowProfile;
    public float[] waveOffsets;
    public float[] stepValues;
    public final Path scratchPath = new Path();
    public final RectF oval = new RectF();
    public int cachedMode = -1;
    public final Paint glowStrokePaint = new Paint(1);
    public final Random random5 = new Random();
    public float lastTime;
    public int bloomCount;
    public final ArrayList driftList = new ArrayList<>();
    public final float[] pointBuffer = new float[27];
    public float nextWaveTime;
    public int cachedSourceVersion;
    public final ArrayList branches2 = new ArrayList<>(); // flying buds
    public final ArrayList debris = new ArrayList<>(); // falling hearts
    public float flashTime;
    public float flashStrength;
    public final Paint blendPaint = new Paint(1);
    public final RectF budBounds = new RectF();
    public boolean budVisible; // moon bitmap already loaded
    public final RectF highlightRect = new RectF();
    public final Matrix matrixTemp = new Matrix();
    public final HashMap cache = new HashMap<>(); // gradient cache
    public final Matrix cacheMatrix = new Matrix();
    public int padding;
    public int cellHeight;

    // Draws the glowing nodes, flying buds and falling hearts of the tree
    public final void drawFrame(Canvas canvas, int width, int height, float now) {
        if (!canShowBitmap()) return;
        initBlurShaders();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(null);

        // Leaves
        if (canShowBitmap() && sourceBitmap2 != null && level >= 3) {
            float[][][] paths = STAGE_FRUIT_POSITIONS;
            // level is clamped into the bounds of STAGE_FRUIT_POSITIONS.
            float[][] nodes = paths[Math.max(0, Math.min(paths.length - 1, level))];
            float[] highlight = new float[nodes.length];
            for (int node = 0; node < nodes.length; node++) {
                // Each node gets a hashed phase, so the flashes are staggered over a 3 second
                // cycle.
                float timer = fract((hashCell(level * 10 + node, 5L) * 1f * 3f + now) / 3f);
                float alpha = fadeEnvelope(timer * 3f) * 1f;
                // Extra flash shortly after the last touch
                float timer2 = now - lastTouchX;
                float flash = (timer2 >= 0 && timer2 < 3f) ? fadeEnvelope(timer2) * 1.4f : 0f;
                highlight[node] = Math.min(1.5f, Math.max(alpha, flash));
                // The negated test also skips NaN.
                if (!(highlight[node] > 0.02f)) continue;
                float[] coordinates = nodes[node];
                // Node coordinates are stored in a 0..1024 space.
                float cx = computeOffset(coordinates[0] / 1024f, width, height);
                float cy = scaledTime(coordinates[1] / 1024f, height);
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
                    float cy = scaledTime(branchAngles[b * 2 + 1], height);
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
                float yStart = scaledTime(0.80566406f, height);
                float yEnd = scaledTime(0.25f, height);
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
            PointerState drop = (PointerState) branches2.get(b);
            // Progress reaches 1 after 3 s and then holds the bud at its end point.
            float along = Math.min(1f, (now - drop.startX) / 3f);
            // Fading trail behind the bud
            for (int s = 20; s >= 1; s--) {
                float t = s;
                // Clamping at 0 stacks the trail on the start point early in the flight.
                float progress = Math.max(0f, along - t * 0.02f);
                float sX = f_2.a(drop.offsetY, drop.startY, progress, drop.startY);
                float sY = arcY(drop, progress);
                drawGlow2(canvas, sX, sY, budSize * 0.5f, budGradient, (1f - t / 21f) * 0.25f);
            }
            float x = f_2.a(drop.offsetY, drop.startY, along, drop.startY);
            float y = arcY(drop, along);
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
            cloudGradients = new RadialGradient[]{createGlowGradient2(FLOWER_PALETTE_INDEX[0]), createGlowGradient2(FLOWER_PALETTE_INDEX[1]),
                    createGlowGradient2(FLOWER_PALETTE_INDEX[2])};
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
            float twinkle = (wave * 0.5f * wave + 0.5f) * GraphicsUtils.scaledOffset(seed, 42L, 0.58f, 0.17f);
            // The divisor is 1, so this is a step rather than a ramp. Stars at y0 of 316 or more
            // get the full dimming factor of 0.68, and those at 315 or less get none.
            float depth01 = Math.max(0f, Math.min(1f, (y0 - 315f) / 1f));
            float brightness = Math.min(1f, (1f - (3f - depth01 * 2f) * (depth01 * depth01) * 0.32f) * twinkle);
            if (brightness <= 0.02f) continue;
            float sx = toCanvasX(cx0 / 1600f, width);
            float sy = toScreenX(y0 / 1200f, height);
            float sz = dpToPx(GraphicsUtils.scaledOffset(seed, 41L, 1f, 0.5f));
            float bucket = hashCell(seed, 45L);
            // The buckets pick FLOWER_PALETTE_INDEX[0] for about 60% of stars, FLOWER_PALETTE_INDEX[1] for 25% and
            // FLOWER_PALETTE_INDEX[2] for 15%.
            int ci = bucket < 0.60f ? 0 : (bucket < 0.85f ? 1 : 2);
            drawGlow2(canvas, sx, sy, 2.5f * sz, cloudGradients[ci], 0.31f * brightness);
            fillPaint.setColor(FLOWER_PALETTE_INDEX[ci]);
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
                rayPaint.setColor(FLOWER_PALETTE_INDEX[ci]);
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
            drawGlow2(canvas, cxCommon, cyCommon, baseRadius, baseRadius * 6.0f, pulse * 0.12f);
            drawGlow2(canvas, cxCommon, cyCommon, baseRadius, f_2.B(pulse, 0.03f, 0.97f, 2.05f * baseRadius),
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
                        float r = GraphicsUtils.scaledOffsetWithFactor(puffSeed, 64L, 0.16f, 0.18f, swoopWidth);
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
                float vx = GraphicsUtils.scaledOffset(burstSafe, 54L, layout.maxX - minT, minT);
                float startY = GraphicsUtils.scaledOffset(burstSafe, 55L, layout.maxY - 20f, 20f);
                float angle = (float) Math.toRadians(GraphicsUtils.scaledOffset(burstSafe, 53L, 14f, 18f));
                // x = 800 is the middle of the 1600-wide layout space. Stars starting left of it
                // travel left, the others travel right.
                float dirX = (vx < 800f ? -1f : 1f) * (float) Math.cos(angle);
                float dirY = (float) Math.sin(angle);
                float length = GraphicsUtils.scaledOffsetWithFactor(burstSafe, 56L, 0.4f, 0.8f, layout.sizeFactor);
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
        // The bitmap masks the ring with maskPaint (DST_IN) only inside this layer, keeping the ring
        // over the tree's opaque pixels, so restoreToCount must always follow.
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
        canvas.drawBitmap(sourceBitmap2, null, budBounds, maskPaint);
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
    public RadialGradient glowGradient3;
    public Bitmap frameBitmap;
    public boolean[] markerFlags;
    public float[] sizes;
    public ComposeShader composedShader;
    public RadialGradient canopyGradient;
    public Paint additivePaint;
    public final Paint glowPaint3 = new Paint(1);
    public int lastIndex = -1;
    public final Rect clipRect2 = new Rect();
    public final Paint backgroundPaint = new Paint(1);
    public final Random random2 = new Random();
    public float dropY;
    public float hillScaleValue;
    public float flashDuration;
    public final float[] heartSpot = new float[4];
    public final ArrayList blossomList = new ArrayList<>();
    public final ArrayList flakes = new ArrayList<>();
    public int marginLeft;
    public int blinkCount;

    /**
     * Draws level + 1 particles. Nothing is drawn below level 2. Each particle's path, size and
     * spin depend only on its index and time, so no per-particle state is kept.
     */
    public final void drawFallingParticles(Canvas canvas, int width, int height, float time) {
        if (level < 2) {
            return;
        }
        int styleIndex = TreeGame.normalizeIndex(season);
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
                            buildDropPath(shapePath, x, y, size);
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
                                spot[1] = designToViewX((float) Math.sqrt(1.0F - along * along) * trunk[3] * depth + trunk[1], height);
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
                                spot[1] = designToViewX(targetY, height);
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
                    RadialGradient gradient = createRainbowGradient(780.0F, 740.0F, 700.0F, 110.0F, 20.0F);
                    LinearGradient fadeGradient = new LinearGradient(0.0F, 200.0F, 0.0F, 300.0F, -16777216, 0,
                            Shader.TileMode.CLAMP);
                    // DST_IN keeps the radial gradient only where the linear one is opaque. It is
                    // fully visible above scene y 200 and gone below y 300.
                    composedShader = new ComposeShader(gradient, fadeGradient, PorterDuff.Mode.DST_IN);
                    canopyGradient = createRainbowGradient(264.0F, 1264.0F, 160.0F, 27.0F, Math.max(2.0F, 8.1F));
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
        // onDraw stores the mask's size as curveLength columns by fogRows rows.
        int columns = curveLength;
        // The int cast truncates toward zero, so a small negative fraction such as -0.5 / columns
        // still lands in column 0.
        int column = (int) (x * columns);
        int rows = fogRows;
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
        if (TreeGame.normalizeIndex(season) == 4 && level >= 3) {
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

    // Horizontal offset of the cached canopy layer per scene and level, as a fraction of the view size.
    public static final float[][] BLOOM_OFFSETS = {
        null, null, null, null, null, null, null,
        new float[] { 0f, 0.0029296875f, 0f, 0f, 0f, 0f },
        null, null, null, null
    };
    public static int[] INT_TABLE;
    public int[] cachedLevels;
    public float scaleFactor;
    public boolean cacheFailed;
    public float[] birdX;
    public int[] birdColors;
    public int[] budColors2;
    public float[] offsets;
    public float[] baseX2;
    public Bitmap backBuffer;
    public final ArrayList branches3 = new ArrayList<>();
    public float phase = 0.0f;
    public float fadeLevel = -1.0f;
    public int cachedLevelWidth = -1;
    public int cachedLevelHeight = -1;
    public float cachedScale = -1.0f;
    public int tickCount;
    public float animProgress;
    public boolean falling;
    public int fallCount;
    public boolean dropping;
    public float dropSpeed;
    public final float[] fogStops = new float[3];

    /**
     * Draws the shadow band under the tree. The bottom 30% of the source bitmap is scanned in 256 columns
     * to find the lowest opaque pixel of each column; the resulting profile is cached per style revision.
     */
    public final void drawShadow(Canvas cc, int ww, int hh) {
        if (sourceBitmap2 == null) return;
        int lvl = level;
        // No shadow is drawn below level 1.
        if (lvl < 1) return;
        int season2 = TreeGame.normalizeIndex(season);
        int[][] leafLevels = THEME_STAGE_GRADIENT_COLORS[season2];
        // Per-level colors, falling back to the scene's default group.
        final int[] shadow = (leafLevels != null && lvl >= 0 && lvl < leafLevels.length && leafLevels[lvl] != null)
            ? leafLevels[lvl] : THEME_GRADIENT_COLORS[season2];
        if (shadow == null) return;
        if (sourceBitmap2 == null) { birdX = null; hoverIndex = -1; }
        else if (birdX == null || hoverIndex != cachedStyle) {
            int bw = sourceBitmap2.getWidth(), bh = sourceBitmap2.getHeight();
            // Only the bottom 30% of the bitmap is scanned.
            int bandTop = (int)(bh * 0.70f);
            int bandH = bh - bandTop;
            final int SH = 256;
            float[] edge = new float[SH];
            boolean[] markArea = new boolean[SH];
            float[] shadowThickness = new float[SH];
            float[] full = null;
            int[] flowD2 = null, flowS3 = null;
            float threshold = 0f;
            try {
                int[] px = new int[bw * bandH];
                sourceBitmap2.getPixels(px, 0, bw, 0, bandTop, bw, bandH);
                float topE = -1f;
                for (int i = 0; i < SH; i++) {
                    // The slice centre is clamped to the last column. With bw = 512, slice 0
                    // samples column 1.
                    int sx = Math.min(bw - 1, (int)((i + 0.5f) * bw / SH)); // sample column at slice center
                    int sy = -1;
                    for (int y = bandH - 1; y >= 0; y--) {
                        // Alpha of 16 or more counts as opaque throughout this method.
                        if ((px[y * bw + sx] >>> 24) >= 16) { sy = bandTop + y; break; }
                    }
                    // Marks columns whose lowest opaque pixels are clearly green.
                    boolean milk = false;
                    if (sy >= 0) {
                        int gcnt = 0, gname = 0, maple = 0, gfolia = 0;
                        int yStart = sy - bandTop;
                        // Looks at up to 6 rows, from the lowest opaque pixel upward, and skips
                        // transparent ones.
                        for (int y = yStart; y >= 0 && y > yStart - 6; y--) {
                            int pc = px[y * bw + sx];
                            if ((pc >>> 24) < 16) continue;
                            int rr = (pc >> 16) & 0xFF, gg = (pc >> 8) & 0xFF, bb = pc & 0xFF;
                            gcnt++;
                            gname += rr; gfolia += gg; maple += bb;
                        }
                        // Green means the summed G exceeds both the R and B sums by more than 24
                        // per counted pixel.
                        milk = gcnt > 0 && gfolia > gname + 24 * gcnt && gfolia > maple + 24 * gcnt;
                    }
                    markArea[i] = milk;
                    // Edge is the bottom of the lowest opaque pixel as a fraction of height. A
                    // value of -1 marks a column with nothing opaque in the band.
                    edge[i] = sy < 0 ? -1f : (sy + 1) / (float) bh;
                    // Height of the dark opaque run above the lowest pixel.
                    if (sy >= 0) {
                        // The dark run is capped at 1% of the bitmap height (10 rows for bh =
                        // 1000). It stops at the first transparent pixel or the first pixel with
                        // luma of 110 or more.
                        int ok = Math.round(bh * 0.01f);
                        int cnt = 0;
                        for (int y0 = sy - bandTop; y0 >= 0 && cnt < ok; y0--, cnt++) {
                            int pc = px[y0 * bw + sx];
                            if ((pc >>> 24) < 16) break;
                            float b = (pc & 0xFF) * 0.114f + (((pc >> 8) & 0xFF) * 0.587f + ((pc >> 16) & 0xFF) * 0.299f); // Rec.601 luma
                            if (b >= 110f) break;
                        }
                        shadowThickness[i] = cnt / (float) bh;
                    }
                    if (edge[i] > topE) topE = edge[i];
                }
                // Green columns noticeably above the lowest point are dropped.
                for (int i = 0; i < SH; i++) {
                    if (markArea[i] && edge[i] < topE - 0.012f) edge[i] = -1f;
                }
                full = edge.clone();
                flowD2 = new int[SH];
                flowS3 = new int[SH];
                threshold = topE - waterOffset();
                // Each run of columns at or below the threshold gets a spread limit from its length.
                for (int i = 0; i < SH; ) {
                    if (edge[i] < threshold) { i++; continue; }
                    int s = i; while (i + 1 < SH && edge[i + 1] >= threshold) i++;
                    // The spread limit is the run length divided by 6 at level 1 or by 2
                    // otherwise, clamped to 1..6. A run of 10 columns gives 1 at level 1 and 5 at
                    // higher levels.
                    int spanCap = Math.max(1, Math.min(6, (i - s + 1) / (level == 1 ? 6 : 2)));
                    for (int k = s; k <= i; k++) flowS3[k] = spanCap;
                    i++;
                }
                // Columns outside the runs borrow the value of the nearest run column within its spread limit.
                for (int i = 0; i < SH; i++) {
                    if (edge[i] >= threshold) continue;
                    // The nearest run column wins, and the left side is tried before the right at
                    // equal distance. A positive flowD2 means the source lies to the left, a
                    // negative one to the right. Zero means the column kept its own value.
                    for (int r = 1; r <= 6; r++) {
                        int c = i - r;
                        if (c >= 0 && edge[c] >= threshold && r <= flowS3[c]) {
                            full[i] = edge[c]; flowD2[i] = r; flowS3[i] = flowS3[c]; break;
                        }
                        c = i + r;
                        if (c < SH && edge[c] >= threshold && r <= flowS3[c]) {
                            full[i] = edge[c]; flowD2[i] = -r; flowS3[i] = flowS3[c]; break;
                        }
                    }
                }
            } catch (Throwable ex) {
                full = null;
            }
            float[] reset = edge;
            if (full != null) {
                reset = full;
                try {
                    birdColors = flowD2;
                    budColors2 = flowS3;
                    float[] baseX3 = new float[SH];
                    for (int i = 0; i < SH; i++) {
                        if (level == 1) {
                            int iLo = Math.max(0, i - 6), iHi = Math.min(SH - 1, i + 6);
                            float lo = 2f;
                            for (int k = iLo; k <= iHi; k++) if (full[k] >= threshold && full[k] < lo) lo = full[k];
                            // At level 1 the shadow is lifted by 0.008 toward the highest run
                            // column within six slices, but never above that column plus 0.006. If
                            // no run column is in reach (lo stays 2), the edge is kept.
                            baseX3[i] = lo > 1f ? full[i] : Math.max(lo + 0.006f, full[i] - 0.008f);
                        } else {
                            baseX3[i] = full[i] + 0.004f;
                        }
                    }
                    sway = baseX3;
                    shadowProfile = shadowThickness;
                    reset = null;
                } catch (Throwable ex) {
                    // handled below by resetting to an empty profile
                }
            }
            // On failure every profile is emptied to -1, so no column qualifies later and nothing
            // is drawn.
            if (reset != null) {
                Arrays.fill(reset, -1f); birdColors = new int[SH]; budColors2 = new int[SH]; sway = null; shadowProfile = null;
                full = reset;
            }
            float[] ed = full; int n = ed.length;
            // fadeLevel becomes the lowest edge found, or -1 if the profile is empty.
            float bestX = -1f; for (int i = 0; i < n; i++) if (ed[i] > bestX) bestX = ed[i];
            birdX = ed; fadeLevel = bestX; hoverIndex = cachedStyle;
        }
        if (birdX == null) return;
        int skipCheck = TreeGame.normalizeIndex(season);
        Paint sp = bitmapPaint;
        if (skipCheck == 4) {
            // Soft shadow strip rendered into a cached bitmap; rebuilt when style, size or color change.
            int darkCol = shadow[1];
            if (backBuffer == null || cachedRevision != cachedStyle || this.cachedWidth != ww || this.cachedHeight != hh || cachedColor != darkCol) {
                cachedRevision = cachedStyle; this.cachedWidth = ww; this.cachedHeight = hh; cachedColor = darkCol;
                Bitmap nb = null;
                if (birdX != null && hh > 0) {
                    int ja = -1, jb = -1;
                    // A column qualifies when its edge lies in the bottom band and within
                    // waterOffset() of the lowest edge.
                    for (int i = 0; i < 256; i++) if (birdX[i] >= 0.70f && birdX[i] >= fadeLevel - waterOffset()) { if (ja < 0) ja = i; jb = i; }
                    if (ja >= 0) {
                        final boolean neg = level >= 3;
                        // Padding beyond the qualifying columns is 5 slices at level 3 and up, and
                        // 9 below that.
                        final int awid = neg ? 5 : 9;
                        int a = Math.max(0, ja - awid), b = Math.min(255, jb + awid), last = b - a, nb2 = last + 1;
                        int[] cs = birdColors, dl = budColors2;
                        boolean oc = cs != null && cs.length == 256 && dl != null && dl.length == 256;
                        float[] tp = sway; boolean ot = tp != null && tp.length == 256;
                        float[] osx = new float[nb2], oty = new float[nb2], oal = new float[nb2];
                        for (int k = 0; k < nb2; k++) {
                            int sx = a + k;
                            boolean inside = sx >= ja && sx <= jb && birdX[sx] >= 0.70f && birdX[sx] >= fadeLevel - waterOffset();
                            int k0 = inside ? sx : (sx < ja ? ja : jb); // columns outside use the nearest edge column
                            float dk = 1f;
                            // A column that borrowed its edge from a run dims with distance and
                            // dims less for wider runs: r = 2 with a limit of 4 gives 1 - 2 * 0.30
                            // / 5 = 0.88.
                            if (inside && oc) { int s = cs[sx]; if (s != 0) { int ls2 = Math.abs(s); dk = 1f - ls2 * 0.30f / (Math.max(1, dl[sx]) + 1); } }
                            // Padding columns fade linearly to zero over awid + 1 columns and are
                            // capped at 70%: with awid = 9, a column 3 outside gets (1 - 3/10) *
                            // 0.7 = 0.49.
                            if (!inside) dk = Math.max(0f, 1f - (sx < ja ? ja - sx : Math.max(0, sx - jb)) / (awid + 1f)) * 0.7f; // fade out beyond the edges
                            oal[k] = dk;
                            float tfr = neg ? 0.024f : 0.048f;
                            osx[k] = (tfr + waveOffset(sx) * 0.008f) * hh;
                            // Prefers the adjusted profile. Otherwise it uses the same +0.004
                            // offset the non-level-1 branch applies.
                            oty[k] = (ot ? tp[k0] : birdX[k0] + 0.004f) * hh;
                        }
                        int w0 = 2, w1 = 1, w2d = 2;
                        float[] sw2 = boxBlur(osx, w0), sb2 = boxBlur(oty, w1), sa0 = boxBlur(oal, w2d);
                        // The 256 slices span a square of side hh centred horizontally. With ww =
                        // 1080 and hh = 720, s0 = 180 and each slice is 2.8125 px wide.
                        float s0 = (ww - hh) * 0.5f, step = hh / 256f;
                        int x0s = (int) Math.floor(a * step + s0), x1s = (int) Math.ceil((b + 1) * step + s0), dw = x1s - x0s;
                        if (dw > 0) {
                            float[] dsw = new float[dw], dsb = new float[dw], dsa = new float[dw];
                            // Resample the column data to screen pixels with linear interpolation.
                            for (int i = 0; i < dw; i++) {
                                // Maps the centre of a screen pixel back to a fractional slice
                                // index relative to a. Ends are clamped below, so nothing is
                                // extrapolated.
                                float src = ((x0s + i) + 0.5f - s0) / step - 0.5f, rel = src - a;
                                int k0 = (int) Math.floor(rel);
                                float fr = rel - k0;
                                if (k0 < 0) { k0 = 0; fr = 0f; } else if (k0 >= last) { k0 = last; fr = 0f; }
                                int k1 = Math.min(last, k0 + 1);
                                dsw[i] = f_2.a(sw2[k1], sw2[k0], fr, sw2[k0]);
                                dsb[i] = f_2.a(sb2[k1], sb2[k0], fr, sb2[k0]);
                                dsa[i] = smoothStep((sa0[k1] - sa0[k0]) * fr + sa0[k0]);
                            }
                            Bitmap ar = null;
                            // Full-width bottom profile of the source bitmap, one value per bitmap column.
                            final Bitmap budSrc = sourceBitmap2;
                            if (budSrc == null) { baseX2 = null; selectedIndex = -1; }
                            else if (baseX2 == null || selectedIndex != cachedStyle) {
                                selectedIndex = cachedStyle; baseX2 = null;
                                int tw = budSrc.getWidth(), th = sourceBitmap2.getHeight();
                                int bandTop2 = (int) (th * 0.70f), ogh = th - bandTop2, land = tw * ogh;
                                try {
                                    int[] tp2 = new int[land]; sourceBitmap2.getPixels(tp2, 0, tw, 0, bandTop2, tw, ogh);
                                    float[] nb3 = new float[tw];
                                    for (int i = 0; i < tw; i++) {
                                        nb3[i] = -1f;
                                        for (int y = ogh - 1; y >= 0; y--) if ((tp2[y * tw + i] >>> 24) >= 16) { nb3[i] = (bandTop2 + y + 1) / (float) th; break; }
                                    }
                                    baseX2 = nb3;
                                } catch (Throwable te) { baseX2 = null; }
                            }
                            float[] nb4 = baseX2;
                            if (nb4 != null) {
                                int na = nb4.length, bw4 = dw; float[] dst = new float[bw4];
                                float hf = hh;
                                // Window half-width scales with the view: hh = 720 gives
                                // round(2.8125) = 3 px each side, and it is never below 1.
                                int halfL = Math.max(1, Math.round(hh * 4 / 1024f));
                                for (int k = 0; k < bw4; k++) {
                                    dst[k] = baseX2[Math.max(0, Math.min(na - 1, (int) ((x0s + k + 0.5f - s0) / hf * na)))];
                                }
                                // The shadow never sits above the local maximum of the bitmap's bottom edge.
                                for (int col = 0; col < bw4; col++) {
                                    int lo0 = Math.max(0, col - halfL), hi0 = Math.min(bw4 - 1, col + halfL);
                                    float m = -1f;
                                    for (int m0 = lo0; m0 <= hi0; m0++) if (dst[m0] > m)
                                        m = dst[m0];
                                    if (m > 0f) {
                                        // Keeps the strip at least 1/512 of the height below the
                                        // lowest opaque edge nearby, so the tree base stays
                                        // covered.
                                        dsb[col] = Math.max(dsb[col], (m + 0.001953125f) * hf);
                                    }
                                }
                            }
                            // Box blur of the bottom line with clamped ends. With hh = 720 the
                            // radius is 2, so each pixel averages 5 values.
                            int vertSpring = Math.max(1, Math.round(hh * 3 / 1024f));
                            float[] sm2 = new float[dw];
                            for (int k = 0; k < dw; k++) { float sv = 0f; for (int l = k - vertSpring; l <= k + vertSpring; l++) sv += dsb[Math.max(0, Math.min(dw - 1, l))]; sm2[k] = sv / (vertSpring * 2 + 1); }
                            float tipHead = 0.003f * hh, termlghtt = hh * 0.01f;
                            float y0 = Float.MAX_VALUE, y1 = -3.4028235E38f;
                            for (int k = 0; k < dw; k++) {
                                y0 = Math.min(y0, sm2[k] - dsw[k] * 0.75f);
                                y1 = Math.max(y1, sm2[k] + tipHead + termlghtt);
                            }
                            int by0 = (int) Math.floor(y0) - 1, bh3 = (int) Math.ceil(y1) + 1 - by0;
                            if (bh3 > 0) {
                                // Only the RGB of the colour is kept; alpha comes from the
                                // computed fade.
                                int[] tps = new int[dw * bh3]; int rgb = darkCol & 0x00FFFFFF;
                                for (int k = 0; k < dw; k++) {
                                    if (dsa[k] <= 0f) continue;
                                    // The strip starts 0.75 of its thickness above the line and
                                    // fades in over 0.4 of the thickness. Below the line plus
                                    // tipHead it fades out over 1% of the height.
                                    float topY = sm2[k] - dsw[k] * 0.75f, ft4 = Math.max(0.001f, dsw[k] * 0.4f);
                                    for (int ty = 0; ty < bh3; ty++) {
                                        float yy = by0 + ty + 0.5f, rise = smoothStep((yy - topY) / ft4);
                                        float bot = sm2[k] + tipHead, bud = Math.max(0f, Math.min(1f, 1f - (yy - bot) / termlghtt));
                                        // The smaller of the two fades, scaled by the column's
                                        // alpha. Pixels left at 0 stay fully transparent because
                                        // the array starts zeroed.
                                        int alpha = Math.round(Math.min(rise, bud) * 255f * dsa[k]);
                                        if (alpha > 0) tps[ty * dw + k] = (alpha << 24) | rgb;
                                    }
                                }
                                try {
                                    ar = Bitmap.createBitmap(dw, bh3, Bitmap.Config.ARGB_8888); ar.setPixels(tps, 0, dw, 0, 0, dw, bh3);
                                    // The draw origin changes only when the bitmap was created.
                                    bitmapLeft = x0s; activeIndex = by0;
                                } catch (Throwable eArr) { ar = null; }
                            }
                            nb = ar;
                        }
                    }
                }
                // Null when nothing qualifies. The keys above are already updated, so no rebuild
                // is tried until one of them changes.
                backBuffer = nb;
            }
            if (backBuffer != null) cc.drawBitmap(backBuffer, bitmapLeft, activeIndex, sp);
            return;
        }
        // Other scenes: the growth bars are drawn into a cached, scaled bitmap.
        float sc = Math.max(1f, scale);
        // cachedLevels is compared by reference, not by contents.
        if (cachedLevelRevision != cachedStyle || cachedLevelWidth != ww || cachedLevelHeight != hh || cachedLevels != shadow || cachedScale != sc) {
            cachedLevelRevision = cachedStyle; cachedLevelWidth = ww; cachedLevelHeight = hh; cachedLevels = shadow; cachedScale = sc;
            backBitmap = null; cacheFailed = false;
            float by0 = Float.MAX_VALUE; int bx0 = -1, bx2 = -1;
            for (int i = 0; i < 256; i++) {
                if (birdX[i] < 0.70f || birdX[i] < fadeLevel - waterOffset()) continue;
                if (bx0 < 0) bx0 = i; by0 = Math.min(by0, birdX[i]); bx2 = i;
            }
            if (bx0 >= 0) {
                float sw0 = (ww - hh) * 0.5f;
                float[] cSxf = BLOOM_OFFSETS[TreeGame.normalizeIndex(season)];
                // Only scenes with a row in BLOOM_OFFSETS shift the layer; all others use 0.
                float cSx = (cSxf != null && level >= 0 && level < cSxf.length) ? cSxf[level] * hh : 0f;
                float left = cSx + sw0;
                // Margins are 0.02 of the height on each side, 0.06 above the highest edge and
                // 0.03 below the lowest.
                float x0f = (float) Math.floor(left + (bx0 / 256f - 0.02f) * hh);
                // Moves the right bound to the end of the last qualifying slice.
                bx2++;
                float x1f = (float) Math.ceil(left + (bx2 / 256f + 0.02f) * hh);
                float y0f = (float) Math.floor((by0 - 0.06f) * hh);
                float y1f = (float) Math.ceil((fadeLevel + 0.03f) * hh);
                int tw = (int) Math.ceil((x1f - x0f) * sc);
                int th = (int) Math.ceil((y1f - y0f) * sc);
                if (tw > 0 && th > 0) {
                    try {
                        Bitmap tmp = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
                        Canvas tc = new Canvas(tmp);
                        tc.scale(sc, sc);
                        tc.translate(-x0f, -y0f);
                        drawGrowthBars(tc, ww, hh, shadow);
                        // scaleFactor holds the top y of the cached layer.
                        backBitmap = tmp; cachedLeft = x0f; scaleFactor = y0f;
                    } catch (Throwable ignored) { cacheFailed = true; }
                }
            }
        }
        // Without a cache bitmap, draw directly.
        if (cacheFailed) { drawGrowthBars(cc, ww, hh, shadow); return; }
        if (backBitmap != null) {
            cc.save();
            cc.translate(cachedLeft, scaleFactor);
            cc.scale(1f / sc, 1f / sc);
            cc.drawBitmap(backBitmap, 0f, 0f, sp);
            cc.restore();
        }
    }

    public final void resetShape() {
        int s2 = TreeGame.normalizeIndex(season);
        // Only scene 10 resets these stops.
        if (s2 != 10) return;
        fogStops[0] = -1f; fogStops[1] = -1f;
        fogStops[2] = 2f;
        invalidate();
    }
    public static int[] LABEL_COLORS;
    public static float[] LABEL_SIZES;
    // Indices of the cells that are set in flags
    public int[] dropColors;
    public LinearGradient leafGradient;
    public LinearGradient bottomGradient;
    public float[] profileValues;
    public final LinearGradient[] gradients = new LinearGradient[3];
    public int cachedTopColor   = 0;
    public float cachedScale2   = -1f;
    public int targetIndex = -1;
    public final ArrayList leaves2 = new ArrayList<>();
    public int glowSourceVersion;
    public float flowerX;
    public float flowerY;
    public int groundCount;
    public final Random fallRandom = new Random();
    public int fillColor;

    /** Draws the 256 growth columns and the leaf tips on top of them. */
    public final void drawGrowthBars(Canvas canvas, int width, int size, int[] colors) {
        float fromX  = (width - size) * 0.5f;
        int n = TreeGame.normalizeIndex(season);
        // This is nonzero only for normalized season 7 at level 1, giving 3/1024 of size. For
        // example, a size of 1024 moves every column 3 px right.
        float growthFactor = (BLOOM_OFFSETS[n] != null
                && level >= 0 && level < BLOOM_OFFSETS[n].length
        ) ? BLOOM_OFFSETS[n][level] : 0f;
        float toX  = fromX + growthFactor * size;
        n = TreeGame.normalizeIndex(season);
        float leafScale = LEAF_SCALE[n];

        Paint.Style style = Paint.Style.FILL;
        Paint fillPaint = this.fillPaint;
        fillPaint.setStyle(style);

        // size / 256 is integer division, so a size of 1000 gives a cellSize of 3, not 3.9.
        // Because each bar is widened by 1 px on both sides, its width (cellSize + 2) still always
        // exceeds the column spacing of size / 256, so neighbouring bars overlap.
        float cellSize = size / 256;

        for (int j = 0; j < 256; j++) {
            // This filter is repeated in both later loops, so the bars, the marker and the tips
            // agree on which columns are visible.
            if (birdX[j] < 0.7f
                    || birdX[j] < fadeLevel - waterOffset()) continue;

            boolean bonusAvailable = birdColors != null && birdColors.length == 256
                    && budColors2 != null && budColors2.length == 256;
            // The divisor is at least 2. Without both arrays, alpha is 1 - 0/7 = 1. For example,
            // birdColors 2 and budColors2 3 give 1 - 2/4 = 0.5, which is alpha 128.
            float starDuration = 1.0f - (float)
                    (bonusAvailable ? Math.abs(birdColors[j]) : 0)
                            / ((bonusAvailable ? Math.max(1, budColors2[j]) : 6) + 1);

            float stemTop    = birdX[j] * size;
            float stemAlpha    = (baseX != null && baseX.length == 256)
                    ? baseX[j] : birdX[j] + 0.004f;
            float stemBottom = stemAlpha * size;

            float strokeStart = (j + 0.5f) / 256f * size + toX;
            float left      = strokeStart - cellSize * 0.5f - 1f;
            float strokeEnd        = strokeStart + cellSize * 0.5f + 1f;

            // Rebuild the cached gradients when the color or size changes.
            if (trunkGradient == null || cachedTopColor != colors[1] || cachedScale2 != size) {
                float topArch     = 0.006f * size;
                float leftArch     = 0.009f * size;
                float totalArch   = topArch + leftArch;
                // The stops do not depend on size. The gradient spans -0.006 to 0.009 of size, so
                // darkStrength is 0.4 (y = 0) and lightStrength is 0.6 (y = 0.003 of size). The
                // band is solid between those two points and fades at both ends.
                float lightStrength = (0.003f * size + topArch) / totalArch;
                float darkStrength = topArch / totalArch;
                float centerDarkness = -topArch;

                // Masking to 0x00FFFFFF keeps the same RGB at zero alpha, so the fade only changes
                // opacity.
                trunkGradient = new LinearGradient(0, centerDarkness, 0, leftArch,
                        new int[]{
                                colors[1] & 0x00FFFFFF,
                                colors[1],
                                colors[1],
                                colors[1] & 0x00FFFFFF,
                        },
                        new float[]{ 0f, darkStrength, lightStrength, 1f },
                        Shader.TileMode.CLAMP);

                // These gradients span unit height, and canvas.scale stretches them, so one shader
                // serves every column height.
                leafGradient = new LinearGradient(0, -1f, 0, 0f,
                        new int[]{ colors[1] & 0x00FFFFFF, colors[1] },
                        null, Shader.TileMode.CLAMP);

                bottomGradient = new LinearGradient(0, 0f, 0, 1f,
                        new int[]{ colors[1], colors[1] & 0x00FFFFFF },
                        null, Shader.TileMode.CLAMP);

                cachedTopColor = colors[1];
                cachedScale2   = size;

                // The three tip gradients are built from colors[0], colors[1] and colors[2], but
                // they are rebuilt only when colors[1] or size changes. A change to colors[0] or
                // colors[2] alone keeps the old gradients.
                for (int k = 0; k < 3; k++)
                    gradients[k] = new LinearGradient(0, 0, 0, -0.5f,
                            new int[]{ colors[k] & 0x00FFFFFF, colors[k] },
                            null, Shader.TileMode.CLAMP);
            }

            float widescreenBoost = 1f + 0.4f * waveOffset(j);
            int   alpha          = Math.round(starDuration * 0xFF);

            if (level != 1) {
                fillPaint.setShader(trunkGradient);
                fillPaint.setAlpha(alpha);
                canvas.save();
                canvas.translate(0, stemTop);
                canvas.scale(1f, widescreenBoost);
                canvas.drawRect(left, size * -0.006f,
                        strokeEnd,    size * 0.009f, fillPaint);
                canvas.restore();

            } else {
                float bonusValue = (shadowProfile != null && shadowProfile.length == 256)
                        ? shadowProfile[j] * size : 0f;
                // The body top is the higher of stemBottom and one 1024th of size above stemTop
                // minus the profile. For example, size 1024, birdX 0.8 and no profiles give
                // min(823.3, 818.2) = 818.2.
                float heightFactor = Math.min(stemBottom, stemTop - bonusValue - size / 1024f);
                float fallSpeed      = 0.003f * size + stemTop;

                fillPaint.setShader(leafGradient);
                fillPaint.setAlpha(alpha);
                canvas.save();
                canvas.translate(0, heightFactor);
                canvas.scale(1f, widescreenBoost * (size * 0.006f));
                canvas.drawRect(left, -1f, strokeEnd, 0f, fillPaint);
                canvas.restore();

                fillPaint.setShader(null);
                fillPaint.setColor(colors[1]);
                fillPaint.setAlpha(alpha);
                canvas.drawRect(left, heightFactor, strokeEnd, fallSpeed, fillPaint);

                fillPaint.setShader(bottomGradient);
                fillPaint.setAlpha(alpha);
                canvas.save();
                canvas.translate(0, fallSpeed);
                canvas.scale(1f, widescreenBoost * (size * 0.006f));
                canvas.drawRect(left, 0f, strokeEnd, 1f, fillPaint);
                canvas.restore();
            }
        }

        // fillPaint is shared with the other draw methods, so it is left with no shader and full
        // alpha.
        fillPaint.setShader(null);
        fillPaint.setAlpha(255);

        // The gradients are only built inside the loop above when at least one column passes the
        // filter. If no column has passed yet, the tips are skipped.
        if (gradients[0] == null) return;

        if (level == 1 && birdColors != null && budColors2 != null
                && birdColors.length == 256 && budColors2.length == 256 && baseX != null) {

            // Marks the first column whose counter is complete.
            for (int j = 0; j < 256; j++) {
                if (birdX[j] < 0.7f
                        || birdX[j] < fadeLevel - waterOffset()) continue;
                if (birdColors[j] < 0 && -birdColors[j] == budColors2[j]) {

                    float offset  = (birdX[j] + 0.002f) * size;
                    float center_x = 3f / 1024f * size + ((j + 0.5f) / 256f * size + toX);

                    fillPaint.setShader(gradients[2]);
                    path.reset();
                    path.moveTo(0,         0f);
                    path.lineTo(0.012f * size, 0f);
                    path.lineTo(0,         -1f);
                    path.close();
                    canvas.save();
                    canvas.translate(center_x, offset);
                    canvas.scale(1f, 0.025f * size);
                    canvas.drawPath(path, fillPaint);
                    canvas.restore();

                    fillPaint.setShader(null);
                    break;
                }
            }
        }

        for (int j = 0; j < 256; j++) {
            if (birdX[j] < 0.7f
                    || birdX[j] < fadeLevel - waterOffset()) continue;

            float anchor = (j + 0.5f) / 256f * size + toX;
            float offset  = (baseX != null && baseX.length == 256)
                    ? baseX[j] : birdX[j] + 0.006f;
            offset  *= size;

            // These inputs depend only on j, so each tip keeps the same shape from frame to frame.
            float yOffset = fract(j * 0.618f);
            // This becomes the vertical scale of the tip path, so the path's apex at -1 ends up
            // this many pixels above offset.
            float xOffset = (fract(j * 0.382f + 0.25f) * 0.014f + 0.008f) * size * leafScale;
            float xShift = f_2.B(yOffset, 0.0015f, 0.0015f, size);
            float xRotation =
                    (fract(j * 0.777f) - 0.5f) * size * 0.008f * leafScale;

            if (level == 1 && birdColors != null && budColors2 != null
                    && birdColors.length == 256 && budColors2.length == 256) {

                // At level 1, a negative counter shifts the tip right by 3/1024 of size. A full
                // positive counter hides the tip. A full negative counter makes the tip 1.5 times
                // taller and leans it.
                if (birdColors[j] != 0) {
                    if (birdColors[j] < 0) anchor += 3f / 1024f * size;
                    if (Math.abs(birdColors[j]) == budColors2[j]) {
                        if (birdColors[j] > 0) continue;
                        xOffset  *= 1.5f;
                        // Since only y is scaled, the apex sits xRotation pixels sideways over a
                        // height of xOffset pixels. That leans the tip by exactly 5 degrees; for
                        // example, a 20 px tip moves about 1.75 px.
                        xRotation = SWAY_TAN_LIMIT * xOffset;
                    }
                }
            }

            fillPaint.setShader(gradients[j % 3]);
            path.reset();
            path.moveTo(-xShift,  0f);
            path.lineTo(xShift,   0f);
            path.lineTo(xRotation,   -1f);
            path.close();
            canvas.save();
            canvas.translate(anchor, offset);
            canvas.scale(1f, xOffset);
            canvas.drawPath(path, fillPaint);
            canvas.restore();
        }

        fillPaint.setShader(null);
    }

    public final void collectBonus() {
        if (TreeGame.normalizeIndex(season) != 10) return;
        // level is clamped to 0..5, so a level of 9 adds 3 and a negative level adds 0. Only
        // normalized season 10 earns the bonus.
        totalBubbles += BRANCH_DEPTH_STEPS[Math.max(0, Math.min(BRANCH_DEPTH_STEPS.length - 1, level))];
    }

    public final void spawnFallingPetal(int source1, int source2) {
        // A null or empty dropColors spawns nothing.
        if (dropColors == null || dropColors.length == 0) return;
        // Entries are packed cell indices on a 260 x 195 grid.
        int idx = dropColors[fallRandom.nextInt(dropColors.length)];
        BranchState leaf = new BranchState();
        leaf.kind = 0;
        // idx % 260 is the column and idx / 260 the row, each taken at the cell centre. For
        // example, 521 gives (1.5/260, 2.5/195).
        leaf.x = toCanvasX((idx % 260 + 0.5f) / 260f, source1);
        leaf.y = toScreenX((idx / 260 + 0.5f) / 195f, source2);
        leaf.angle = fallRandom.nextFloat() * 6.283f;
        leaf.ratio = fallRandom.nextFloat();
        // LABEL_NAMES must not be empty, because nextInt(0) throws.
        leaf.labelIndex  = fallRandom.nextInt(LABEL_NAMES.length);
        leaf.spin = fallRandom.nextFloat() * 6.28f;
        leaf.sway = fallRandom.nextFloat() * 6.28f;
        leaf.speed = RandomFloats.between(fallRandom, 0.06f, 0.04f);
        branches.add(leaf);
    }

    public final void drawLeaf(Canvas canvas, float cx, float cy, float size, float angle,
                          float rotAngle, float alpha) {
        float w_squish = f_2.B(
                (float) Math.sin(rotAngle), 0.15f, 1f, size);
        float h_squish = f_2.B(
                (float) Math.cos(rotAngle), 0.15f, 0.8f, size * angle);
        // alpha is clamped to 0..1 before scaling, and the cast truncates, so 0.999 gives 254.
        int   a        = (int)(Math.max(0, Math.min(1, alpha)) * 255);

        canvas.save();
        canvas.translate(cx, cy);
        // Only 30 percent of rotAngle is applied as canvas rotation.
        canvas.rotate((float) Math.toDegrees(rotAngle * 0.3f));

        // setColor replaces the alpha as well, so setAlpha must come after it on every colour
        // change.
        fillPaint.setColor(0xFFC4D5EC);
        fillPaint.setAlpha(a);
        RectF bounds = bounds2;
        bounds.set(-w_squish, -h_squish, w_squish, h_squish);
        canvas.drawOval(bounds, fillPaint);

        fillPaint.setColor(0xffffffff);
        fillPaint.setAlpha(a);
        bounds.set(-w_squish * 0.9f, -h_squish * 0.9f,
                w_squish * 0.5f,  h_squish * 0.4f);
        canvas.drawOval(bounds, fillPaint);

        canvas.restore();
    }

    public final void spawnLeaf(int y, int z) {
        Bitmap leafSource = sourceBitmap;

        // Clearing the version to -1 forces a rescan once a bitmap is set again.
        if (leafSource == null) {
            fallPoints   = null;
            cachedSourceVersion = -1;

        } else if (fallPoints == null || cachedSourceVersion != cachedStyle) {
            cachedSourceVersion = cachedStyle;
            fallPoints   = null;
            try {
                Bitmap lowRes      = Bitmap.createScaledBitmap(leafSource, 64, 64, true);
                int[]  lowResPixels = new int[64 * 64];
                lowRes.getPixels(lowResPixels, 0, 64, 0, 0, 64, 64);
                // createScaledBitmap can return the source itself when it is already 64 x 64.
                // Recycling it then would destroy sourceBitmap.
                if (lowRes != leafSource) lowRes.recycle();

                // Normalized positions of opaque, strongly red pixels.
                float[] leafPositions = new float[64 * 64 * 2];
                int   leafCount = 0;

                for (int py = 0; py < 64; py++) {
                    for (int px = 0; px < 64; px++) {
                        int pixel = lowResPixels[py * 64 + px];
                        int darkGreen = pixel >> 16 & 255;
                        int lightGreen = pixel >> 8  & 255;
                        int average = pixel & 255;
                        if ((pixel >>> 24) >= 200
                                && darkGreen > 170 && lightGreen < darkGreen - 20 && average < 120) {
                            leafPositions[leafCount++] = (px + 0.5f) / 64f;
                            leafPositions[leafCount++] = (py + 0.5f) / 64f;
                        }
                    }
                }
                fallPoints   = Arrays.copyOf(leafPositions, leafCount);
            } catch (Throwable e) {
                fallPoints = new float[0];
            }
        }

        // At most 20 leaf particles live at once. The length check also covers an empty point set.
        if (fallPoints == null || fallPoints.length < 2
                || leaves2.size() >= 20) return;

        int count = fallPoints.length / 2;
        int  idx1  = random5.nextInt(count) * 2;
        int  idx2  = random5.nextInt(count) * 2;
        // Half the time the point further right (larger x) of the two random picks is kept, which
        // biases leaves toward the right side.
        if (random5.nextBoolean()
                && !(fallPoints[idx1] > fallPoints[idx2])) idx1 = idx2;

        LeafParticle leaf = new LeafParticle();
        leaf.alpha = leaf.scale = 1f;
        leaf.state = 0;
        leaf.endValue = -1f;
        // The normalized points fill a z by z square centred in width y. For example, y 1080 and z
        // 800 give an x offset of 140.
        leaf.x   = fallPoints[idx1] * z + (y - z) * 0.5f;
        leaf.y   = fallPoints[idx1 + 1]  * z;
        // This is 0.55 to 0.9 of a full turn, which is 198 to 324 degrees.
        leaf.heading  = (float) ((0.55 + random5.nextFloat() * 0.35) * (Math.PI * 2));
        leaf.phase = random5.nextFloat() * 6.283f;
        leaf.variant  = random5.nextInt(4);
        leaf.size    = GraphicsUtils.randomRange(random5, 0.4f, 0.8f, dpToPx(8.5f));
        leaf.speed    = GraphicsUtils.randomRange(random5, 0.17f, 0.8f, z);
        leaf.baseRotation  = leaf.rotation = random5.nextFloat() * 360f;
        leaf.fadeRate  = RandomFloats.between(random5, 0.6f, 0.7f);
        leaves2.add(leaf);
    }

    public final void drawTrunkBase(Canvas canvas, int size, int height) {
        fillPaint.setColor(fillColor);
        float cx = size * 0.5f;
        // The base sits at 86% of the height. The oval is 18 dp wide, and the stem runs from 13 to
        // 22 dp above the base.
        float baseY  = height * 0.86f;
        float scale = baseY - dpToPx(13f);
        RectF scaleRect = bounds2;
        scaleRect.set(cx - dpToPx(9f), scale,
                cx + dpToPx(9f), baseY + dpToPx(1f));
        canvas.drawOval(scaleRect, fillPaint);

        strokePaint.setColor(viewHeight);
        strokePaint.setStrokeWidth(dpToPx(2f));
        canvas.drawLine(cx, baseY - dpToPx(13f), cx, baseY - dpToPx(22f), strokePaint);
    }

    public final void spawnPetal(int y, int z) {
        Bitmap petalSource = sourceBitmap;

        if (petalSource == null) {
            glowPoints  = null;
            glowSourceVersion = -1;

        } else if (glowPoints == null || glowSourceVersion != cachedStyle) {
            glowSourceVersion = cachedStyle;
            glowPoints  = null;
            try {
                Bitmap lowRes       = Bitmap.createScaledBitmap(petalSource, 64, 64, true);
                int[]  lowResPixels = new int[64 * 64];
                lowRes.getPixels(lowResPixels, 0, 64, 0, 0, 64, 64);
                if (lowRes != petalSource) lowRes.recycle();

                // Normalized positions of opaque, mainly green pixels in the upper 72%.
                float[] petalPositions = new float[64 * 64 * 2];
                int   petalCount = 0;
                // 0.72 * 64 is 46.08, so rows 0 to 46 (47 rows) are scanned.
                for (int py = 0; py < 0.72f * 64; py++) {
                    for (int px = 0; px < 64; px++) {
                        int pixel = lowResPixels[py * 64 + px];
                        int darkPink = pixel  >> 16 & 255;
                        int lightPink = pixel  >> 8  & 255;
                        int midPink = pixel  & 255;
                        if ((pixel >>> 24) >= 200
                                && lightPink > darkPink + 15 && lightPink > midPink + 15) {
                            petalPositions[petalCount++] = (px + 0.5f) / 64f;
                            petalPositions[petalCount++] = (py + 0.5f) / 64f;
                        }
                    }
                }
                glowPoints  = Arrays.copyOf(petalPositions, petalCount);
            } catch (Throwable e) {
                glowPoints = new float[0];
            }
        }

        // At most 16 sprites live at once.
        if (glowPoints == null || glowPoints.length < 2
                || leaves.size() >= 16) return;

        int pairs  = glowPoints.length / 2;
        int  index = random.nextInt(pairs) * 2;

        LeafSprite sprite = new LeafSprite();
        sprite.alpha = 1f;
        sprite.state = 0;
        sprite.x =
                glowPoints[index] *z + (y - z) * 0.5f;
        sprite.y =
                glowPoints[index + 1] * z;
        sprite.rotation = random.nextFloat() * 360f;
        sprite.spinDirection = random.nextBoolean() ? 1 : -1;
        sprite.swayAmount   = RandomFloats.between(random, 0.4f, 0.8f);
        sprite.swaySpeed   = RandomFloats.between(random, 0.4f, 0.8f);
        sprite.phase = random.nextFloat() * 6.283f;
        sprite.fadeRate = RandomFloats.between(random, 0.6f, 0.7f);
        // Unlike spawnLeaf, the size is divided by the view's scale.
        sprite.size    = GraphicsUtils.randomRange(random, 0.4f, 0.8f, dpToPx(11.5f) / scale);
        sprite.variant     = random.nextInt(100) < 65 ? 1 : 0;
        sprite.accent = random.nextInt(100) < 30;
        sprite.jitter  = random.nextFloat() * 0.06f;
        leaves.add(sprite);
    }

    public static final float[] SIZE_FACTORS = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F,
            0.17F};
    // Leaf colors per color index: {fill, outline, base ovals}
    public static final int[][] SHADOW_COLORS = {{-2231368, -10577332, -11568588}, {-991832, -6653378, -9811420}};
    public static int[] COLOR_TABLE;
    public RadialGradient glowGradient;
    public RadialGradient bloomShader;
    public RadialGradient glowGradientC;
    public Bitmap cacheBitmap2;
    public PorterDuffXfermode clearMode2;
    public PorterDuffXfermode blendMode2;
    public LinearGradient linearGradient;
    public float[] angleTable = new float[0];
    public RadialGradient leafGlowGradient;
    public float angle = 0.0F;
    public float targetValue = -1.0F;
    public final RectF bounds = new RectF();
    public final Path cachePath = new Path();
    public final Matrix leafMatrix = new Matrix();
    public final Paint cachePaint = new Paint(1);
    public final Paint cachePaint2 = new Paint(1);
    public int cachedStage2;
    public boolean cloudsVisible;
    public int growthState;
    public final ArrayList embers = new ArrayList<>();
    public final ArrayList dotList = new ArrayList<>();
    public final Matrix flakeMatrix = new Matrix();
    public int[] gradientColors;
    public final Path bloomPath = new Path();
    public final float[] cachePoint = new float[2];

    public final void drawLeaves(Canvas canvas) {
        if (leaves.isEmpty()) return;
        // 1dp stroke on screen, independent of the canvas scale
        float stroke = dpToPx(1f) / scale;
        int a;
        for (int i = 0; i < leaves.size(); i++) {
            LeafSprite l = (LeafSprite) leaves.get(i);
            boolean leafy = l.type == 1;          // type 1 leaves are drawn flatter and may carry a stem
            // Alpha is clamped to [0, 1] and tops out at 216 (0.85 * 255, truncated).
            a = (int) (Math.max(0f, Math.min(1f, l.alpha)) * 216.75f);
            int[] dk = SHADOW_COLORS[l.colorIndex];
            float size = l.size;
            // A leaf with a stem draws its petiole and two side lobes above it
            if (leafy && l.hasStem) {
                // Stem growth starts at progress 0.6 and is complete at 1.1. The ease-out 1 - (1 -
                // grow)^2 gives 75% length at grow 0.5.
                float grow = Math.max(0f, Math.min(1f, (l.progress - 0.6f) / 0.5f));
                if (grow > 0f) {
                    float leafLen = size * 0.90f * (1 - (1 - grow) * (1 - grow));
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                    strokePaint.setStrokeWidth(1.3f * stroke);
                    strokePaint.setColor(0xFF6FAE55);                        // green petiole
                    strokePaint.setAlpha(a);
                    canvas.drawLine(l.x, l.y - 1f, l.x, l.y - 1f - leafLen * 0.7f, strokePaint);
                    // Alpha is reset after each use because these paints are shared fields and the
                    // next user expects full opacity.
                    strokePaint.setAlpha(255);
                    fillPaint.setColor(0xFF9BD47A);                          // blade, over the petiole's top
                    fillPaint.setAlpha(a);
                    for (int s = 1; s >= -1; s -= 2) {                       // two side lobes
                        path.reset();
                        path.moveTo(l.x, l.y - 1f - leafLen * 0.6f);                          // petiole tip
                        path.quadTo(l.x + s * leafLen * 0.35f, l.y - 1f - leafLen * 0.95f,
                                l.x + s * leafLen * 0.55f, l.y - 1f - leafLen * 0.7f);   // out to the lobe tip
                        path.quadTo(l.x + s * leafLen * 0.30f, l.y - 1f - leafLen * 0.55f,
                                l.x, l.y - 1f - leafLen * 0.6f);                      // back to the petiole
                        path.close();
                        canvas.drawPath(path, fillPaint);
                    }
                    fillPaint.setAlpha(255);
                }
            }
            canvas.save();
            canvas.translate(l.x, l.y);
            // Scaling comes before rotation, so the leaf turns inside a vertically flattened
            // plane, and its strokes are flattened with it.
            canvas.scale(1f, leafy ? 0.224f : 0.28f);
            canvas.rotate(l.rotation);

            // 1) half outline: stem tip -> wide belly -> back to the base
            strokePaint.setStyle(Paint.Style.STROKE);                       // never inherit FILL from
            strokePaint.setStrokeCap(Paint.Cap.ROUND);                      //   whoever used the shared field last
            strokePaint.setColor(dk[1]);
            for (int side = 1; side >= -1; side -= 2) {
                path.reset();
                path.moveTo(0, 0);
                path.quadTo(side * size * 0.45f, -size * 0.42f, side * size, -size * 0.12f);
                path.quadTo(side * size * 0.55f, size * 0.30f, 0, size * 0.10f);
                path.close();
                fillPaint.setColor(dk[0]);
                fillPaint.setAlpha(a);
                // Fill comes before stroke, so the outline stays visible on top.
                canvas.drawPath(path, fillPaint);
                strokePaint.setStrokeWidth(stroke);
                strokePaint.setAlpha(a);
                canvas.drawPath(path, strokePaint);
                // midline vein
                path.reset();
                path.moveTo(0, 0);
                path.quadTo(side * size * 0.50f, -size * 0.25f, side * size * 0.95f, -size * 0.12f);
                strokePaint.setStrokeWidth(stroke * 0.9f);
                canvas.drawPath(path, strokePaint);
            }
            // 2) two overlapping ovals at the base
            fillPaint.setColor(dk[2]);
            fillPaint.setAlpha(a);
            for (int side = 1; side >= -1; side -= 2) {
                bounds2.set(side * size * 0.12f - size * 0.14f, size * 0.02f - size * 0.10f,
                        side * size * 0.12f + size * 0.14f, size * 0.02f + size * 0.10f);
                canvas.drawOval(bounds2, fillPaint);
            }
            canvas.restore();
        }
        fillPaint.setAlpha(255);
        strokePaint.setAlpha(255);
        strokePaint.setStyle(Paint.Style.STROKE);                  // leave the shared pen in STROKE style
    }

    public final boolean isOccupied(int x, int y) {
        // Returns false until keepLargestRegion has set flags, and for any cell outside the 260 x
        // 195 grid, so callers need no bounds check.
        return flags != null && x >= 0 && y >= 0 && x < 260 && y < 195 && flags[y * 260 + x];
    }

    // Places a point along a spiral of radius maxR around (centerX, centerY) and writes it to cachePoint.
    // Newton steps solve parabolaArcLength(frac) = distance / maxR for frac.
    public final void placeOnSpiral(float distance, float maxR, float angle, float centerX, float centerY) {
        float target = distance / maxR;
        // frac is clamped to [0, 1] after every step, so the radius never leaves [0, maxR]. There
        // are always exactly four steps, with no convergence test. With maxR 0 the target is
        // infinite or NaN, and NaN passes through Math.max and Math.min unchanged.
        float frac = Math.max(0f, Math.min(1f, target / parabolaArcLength(1f)));   // initial guess, then Newton refinement
        for (int i = 0; i < 4; i++)
            frac = Math.max(0f, Math.min(1f, frac - (parabolaArcLength(frac) - target)
                    / (float) Math.sqrt(f_2.D(2.5600002f, frac, frac, 1f))));
        float radius = maxR * frac;
        double theta = f_2.a(1f, frac, 1.6f, angle);
        // The result goes into the shared cachePoint, which the next call overwrites.
        cachePoint[0] = (float) Math.cos(theta) * radius + centerX;
        cachePoint[1] = (float) Math.sin(theta) * radius + centerY;
    }

    public final void drawParticles(Canvas canvas, int wind, float edge) {
        if (blossomList.isEmpty() && bubbleList.isEmpty() && embers.isEmpty() && dotList.isEmpty())
            return;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(null);
        // falling leaves: fixed until fadeStart, then they drop and fade out
        for (int i = 0; i < bubbleList.size(); i++) {
            StreakSprite r = (StreakSprite) bubbleList.get(i);
            if (edge < r.startTime) continue;
            // A negative fadeStart means the leaf still hangs at startY at full size.
            if (r.fadeStart < 0) drawLeaf(canvas, r.x, r.startY, r.size, 1f, r.angle, 1f);
            else {
                // A leaf takes 0.5 units of edge to fall, and it shrinks and fades to 0 over that
                // span.
                float fall = Math.min(1f, (edge - r.fadeStart) / 0.5f);
                drawLeaf(canvas, r.x, r.endY, f_2.B(fall, 0.6f, 1f, r.size),
                        0.45f - 0.30f * fall, r.angle, 1f - fall);
            }
        }
        fillPaint.setColor(0xFFFFFFFF);
        for (int i = 0; i < dotList.size(); i++) {
            TreeNodeParams w = (TreeNodeParams) dotList.get(i);
            fillPaint.setAlpha((int) ((1f - Math.min(1f, (edge - w.scale) / w.alpha)) * 255));
            canvas.drawCircle(w.left, w.top, w.rotation, fillPaint);
        }
        if (!embers.isEmpty()) {
            if (leafGlowGradient == null)
                leafGlowGradient = new RadialGradient(0, 0, 1f, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
            final RadialGradient g = leafGlowGradient;
            for (int i = 0; i < embers.size(); i++) {
                Affine2D t = (Affine2D) embers.get(i);
                // p runs from 0 when edge reaches t.endX to 1 after t.scaleX more. The radius
                // grows from 25% to 100% of t.endY, for example 62.5% at p = 0.5.
                float p = Math.min(1f, (edge - t.endX) / t.scaleX);
                float r = t.endY * (0.75f * p + 0.25f);             // grows while fading
                Matrix m = flakeMatrix;
                m.reset();
                m.setScale(r, r);
                m.postTranslate(t.startX, t.startY);
                g.setLocalMatrix(m);
                fillPaint.setShader(g);
                fillPaint.setAlpha((int) ((1f - p) * (t.scaleY * 255)));
                canvas.drawCircle(t.startX, t.startY, r, fillPaint);
            }
            // Cleared so that the blossom fills below are not shaded by the glow.
            fillPaint.setShader(null);
        }
        // rising blossoms with a two-step trail
        for (int i = 0; i < blossomList.size(); i++) {
            BlossomSprite f = (BlossomSprite) blossomList.get(i);
            float t = Math.min(1f, (edge - f.startTime) / 0.55f);
            float r = a_2.C(t, 0.25f, 1f, dpToPx(12f));
            for (int gi = 1; gi <= 2; gi++) {                        // trail behind the blossom
                // The two trail copies sit 0.03 and 0.06 behind in time, with alpha 45 and 22.
                // They are drawn before the head so the head covers them.
                float lag = Math.max(0f, t - 0.03f * gi);
                float cx = f_2.a(f.driftX, f.baseX, lag, f.baseX);
                // The offset (1 - t) * t * wind * 1.2 is zero at both ends and peaks at t = 0.5
                // with 0.3 * wind, so the path bows upward for a positive wind.
                float cy = f_2.a(f.driftY, f.baseY, lag, f.baseY) - (1f - lag) * (wind * 1.2f * lag);
                fillPaint.setColor(0xFFFFFFFF);
                fillPaint.setAlpha((int) (45.9f / gi));
                canvas.drawCircle(cx, cy, r * 0.90f, fillPaint);
            }
            float cx = f_2.a(f.driftX, f.baseX, t, f.baseX);
            float cy = f_2.a(f.driftY, f.baseY, t, f.baseY) - (1f - t) * (wind * 1.2f * t);
            float ph = f.phase;
            fillPaint.setColor(0xFFB9CBE6);
            canvas.drawCircle(cx, cy, r, fillPaint);
            fillPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx - r * 0.20f, cy - r * 0.20f, r * 0.72f, fillPaint);
            fillPaint.setColor(0x8CA0B9DC);
            for (int k = 0; k < 2; k++) {
                double a = k * 2.4f + ph;
                canvas.drawCircle(f_2.D((float) Math.cos(a), r, 0.45f, cx),
                        f_2.D((float) Math.sin(a), r, 0.45f, cy), r * 0.16f, fillPaint);
            }
        }
        fillPaint.setAlpha(255);
    }

    // Looks up a drawable resource id by name.
    public final int getDrawableId(String s) {
        return getResources().getIdentifier(s, "drawable", getContext().getPackageName());
    }

    public final void drawFloatingPetals(Canvas canvas, int vw, int vh, float edge) {
        if (level < 4) return;                                       // only from level 4 on
        for (int i = 0; i < 4; i++) {
            // Each petal cycle lasts 1.6 units of edge, and the petals are offset by 0.41 of a
            // cycle. Example: i = 0 at edge 0.8 gives tt = 0.5, which is mid-cycle.
            float tt = i * 0.41f + edge / 1.6f;
            long spawn = (long) Math.floor(tt);
            // The seed depends only on the cycle number and the petal index, so a petal keeps its
            // spot for a whole cycle and moves when the next cycle starts. The mask keeps the seed
            // non-negative, so the % 1000 digits lie in 0..999.
            long seed = ((spawn * 73856093L) ^ (i * 19349663L)) & 0x7fffffffL;
            // The low three digits place x within 85% of the level's half-width on either side of
            // the centre, and the next three digits place y between the level's top and bottom
            // fractions.
            float x = (seed % 1000 / 1000f - 0.5f) * 2f * GROUND_HSV[level][2] * 0.85f * vh + vw * 0.5f;
            float y = vh * (GROUND_HSV[level][0] + (GROUND_HSV[level][1] - GROUND_HSV[level][0])
                    * (seed / 1000 % 1000 / 1000f));
            // life is 0 at the start and end of the cycle and 1 at its middle.
            float life = (float) Math.sin((tt - spawn) * Math.PI);   // rise, peak, fade
            fillPaint.setColor(0xFFFFF6C8);
            fillPaint.setAlpha((int) (235f * life));
            buildSparklePath(path, x, y, f_2.B(life, 0.5f, 0.5f, dpToPx(6f)));
            canvas.drawPath(path, fillPaint);
        }
        fillPaint.setAlpha(255);
    }

    // Keeps only the largest connected region of v and stores it with its cell indices.
    public final void keepLargestRegion(boolean[] v) {
        // The grid is 260 x 195 = 50700 cells, stored row by row (index y * 260 + x), so v must
        // hold at least 50700 entries. labelRegions fills l with a label per cell and s with one
        // entry per label. The loop picks the label with the greatest entry, and on a tie the
        // first one wins.
        int[] l = new int[50700];
        ArrayList s = new ArrayList<>();
        int n = labelRegions(v, l, s), b = 0;
        for (int i = 1; i < n; i++)
            if ((Integer) s.get(i) > (Integer) s.get(b)) b = i;
        int c = 0;
        // One pass clears every set cell whose label is not b and counts the cells left. The next
        // pass writes their indices in ascending order, so dropColors is sorted.
        for (int i = 0; i < 50700; i++) {
            if (v[i] && l[i] != b) v[i] = false;
            if (v[i]) c++;
        }
        int[] f = new int[c];
        for (int i = 0, k = 0; i < 50700; i++) if (v[i]) f[k++] = i;
        // v is stored as it is, not copied, so the caller's array is modified and becomes the
        // grid.
        this.flags = v;
        this.dropColors = f;
    }

    public final void advanceAnimation() {
        long now = System.currentTimeMillis();
        // Once a koi area applies, growthState is set to 1 here and never cleared.
        if (hasKoiArea()) growthState = 1;
        // state updates run at most every 380 ms
        if (now < swayStart + 380) {
            invalidate();
            return;
        }
        swayStart = now;
        updateTimer();
        promoteStage();
        updateFrameTimer();
        startOverlayAnimation(0.8f, 3f);
        updateMode();
        markComplete();
        invalidate();
    }

    public final void startTreeSession(String s, String s2, String[] arr, int[] arr2) {
        // Only start when the animator is idle
        if (animator.phase != 0) return;
        if (!animator.hasGiftAnims() && (!animator.hasAnim(12) || !animator.hasAnim(14)))
            return;
        animator.pendingText = s != null ? s : "";
        animator.labelText = s2 != null ? s2 : "";
        if (arr.length >= 5) animator.phrases = arr;
        if (arr2.length > 0) animator.maxDistances = arr2;
        // This always allocates three slots.
        animator.slotResults = new int[Math.max(1, 3)];
        // In mode 2 with animIndex 2 or 3, the idle exit and idle timer are skipped.
        animator.suppressStatus = animator.mode == 2
                && (animator.animIndex == 2 || animator.animIndex == 3);
        if (!animator.suppressStatus) {
            animator.exitIdle();
            animator.idleFor(1f);
        }
        animator.labelRect.setEmpty();
        animator.bubbleRect.setEmpty();
        animator.phase = 1;
        animator.phaseTime = 0f;
        animator.blushTimer = -1f;
        animator.sparkTimer = -1f;
        animator.view.invalidate();
    }

    public final void drawBloom(Canvas canvas, int vw, int vh, long now) {
        // b is the number of seconds since the bloom started, and the whole effect lasts 1.8 s.
        float b = (now - elapsedTime) / 1000f;
        if (b < 0 || b >= 1.8000001f) return;
        initGlowShaders();

        // stage is clamped, so any stage value picks a valid row.
        float[] p = GROUND_HSV[Math.max(0, Math.min(GROUND_HSV.length - 1, stage))];
        float cx = vw * 0.5f, cy = vh * (p[0] + p[1]) * 0.5f, base = vh * 0.86f,
                treeH = vh * Math.max(0.24f, p[2] * 1.1f);

        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);

        // The glow rises quadratically to 1 at 0.6 s and falls back to 0 at 1.3 s. Example: 0.3 s
        // gives 0.25, and 0.95 s gives 0.5^1.5, about 0.35.
        float gEase = b < 0.6f ? (b / 0.6f) * (b / 0.6f)
                : (float) Math.pow(Math.max(0f, 1f - (b - 0.6f) / 0.7f), 1.5f);
        if (gEase > 0) {
            float gr = f_2.B(p[2], 0.25f, 0.07f, vh) * (gEase * 0.45f + 0.55f);
            canvas.save();
            canvas.clipRect(-vw, -vh, vw * 2, base + vh * 0.03f);   // hide everything below the base line
            drawGlowOval(canvas, additivePaint, glowGradient, cx, base, gr, vh * 0.95f, gEase * 1.5f * 0.8f);
            canvas.restore();
        }

        float age = b - 0.6f;
        // Ramps from 0 at 0.52 s to 1 at 0.72 s, then falls linearly to 0 at 1.72 s.
        float rv2 = age < -0.08f ? 0 : age < 0.12f ? (age + 0.08f) / 0.2f : Math.max(0, 1f - (age - 0.12f) / 1f);
        rv2 = a_2.C(rv2, 2f, 3f, rv2 * rv2);
        if (rv2 > 0) {
            float rxV = Math.max(vh * 0.42f, treeH * 1.6f);
            // s starts at -pi/2, so the first ray points straight up and the fan then turns slowly
            // with age.
            float s = age * 0.25f - 1.5707964f, a = Math.min(1f, rv2 * 1.1f * 0.6f);
            canvas.save();
            canvas.clipRect(-vw, -vh, vw * 2, base + vh * 0.02f);
            additivePaint.setStyle(Paint.Style.FILL);
            additivePaint.setShader(bloomShader);   // one shared gradient, positioned via setLocalMatrix

            // There are 20 rays spaced 2 * pi / 20 apart. Even rays reach the full rxV and odd
            // rays reach 62% of it. Each ray is drawn once per HEART_SCALES entry, as a wedge from
            // the centre with its own width and alpha.
            for (int k = 0; k < 20; k++) {
                float ct = k * 6.2831855f / 20f + s;
                float stripR = GraphicsUtils.scaledOffsetWithFactor(k, 701L, 0.3f, 0.85f, (k % 2 == 0 ? 1f : 0.62f) * rxV);
                Matrix m = cacheMatrix;
                m.setScale(stripR, stripR);
                m.postTranslate(cx, cy);
                // The gradient is rescaled to each ray's length through cacheMatrix, so no shader
                // or matrix is allocated per frame.
                bloomShader.setLocalMatrix(m);
                for (int gi = 0; gi < HEART_SCALES.length; gi++) {
                    float ba = 0.050265484f * HEART_SCALES[gi];
                    double ctv = ct - ba, cte = ba + ct;
                    additivePaint.setAlpha(toAlpha(HEART_SPEEDS[gi] * a * 2f));
                    bloomPath.reset();
                    bloomPath.moveTo(cx, cy);
                    bloomPath.lineTo(cx + (float) Math.cos(ctv) * stripR, cy + (float) Math.sin(ctv) * stripR);
                    bloomPath.lineTo(cx + (float) Math.cos(cte) * stripR, cy + (float) Math.sin(cte) * stripR);
                    bloomPath.close();
                    canvas.drawPath(bloomPath, additivePaint);
                }
            }
            additivePaint.setShader(null);
            canvas.restore();
        }

        float trunkR = vh * Math.max(0.14f, p[2] * 0.85f), crR = 0, crA = 0;
        // Before 0.6 s the ring grows to trunkR with a cubic ease-out and fades in over the first
        // 0.12 s. After that it widens to 1.45 * trunkR over 0.6 s while fading, and at 1.2 s its
        // radius is set to 0.
        if (b < 0.6f) {
            float ex = 1f - b / 0.6f;
            crR = trunkR * (1f - ex * ex * ex);
            crA = Math.min(1f, b / 0.12f);
        } else {
            float t2 = age / 0.6f;
            crR = t2 < 1f ? trunkR * (1f + 0.45f * (1f - (1f - t2) * (1f - t2))) : 0;
            crA = 1f - t2;
        }
        // A ring under half a pixel is skipped.
        if (crR > 0.5f && crA > 0) {
            float ry = crR * 0.26f;
            float glow = crA * 0.2f;
            drawGlowOval(canvas, additivePaint, glowGradientC, cx, base, crR, ry, glow * 0.45f);
            additivePaint.setStyle(Paint.Style.STROKE);
            additivePaint.setColor(0xFFFFE3A0);
            additivePaint.setStrokeWidth(dpToPx(1.6f));
            additivePaint.setAlpha(toAlpha(0.9f * glow));
            bounds2.set(cx - crR, base - ry, cx + crR, base + ry);
            canvas.drawOval(bounds2, additivePaint);
            additivePaint.setStrokeWidth(dpToPx(1.0f));
            additivePaint.setAlpha(toAlpha(glow * 0.55f));
            bounds2.set(cx - crR * 0.72f, base - ry * 0.72f, cx + crR * 0.72f, base + ry * 0.72f);
            canvas.drawOval(bounds2, additivePaint);
            additivePaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < 10; j++) {
                // Ten sparks, evenly spaced, orbit the ring at 2.4 rad per second.
                double pa = 2.4f * b + j * 6.2831855f / 10f;
                float px = cx + (float) Math.cos(pa) * crR, py = base + (float) Math.sin(pa) * ry;
                drawGlowOval(canvas, additivePaint, getGradient(0, 0xFFFFE9B0), px, py, dpToPx(4.2f), dpToPx(4.2f), glow * 0.8f);
                additivePaint.setColor(0xFFFFFFFF);
                additivePaint.setAlpha(toAlpha(glow));
                canvas.drawCircle(px, py, dpToPx(1.3f), additivePaint);
            }
        }
        canvas.restore();
    }

    // True for fruit seasons, and for season 10 when a koi area drawable exists
    public final boolean hasKoiArea() {
        int s = TreeGame.normalizeIndex(season);
        if (isSpecialType(s)) return true;
        if (s != 10) return false;
        // The drawable lookup runs only when the season index changes, and the result is cached in
        // cloudsVisible.
        if (cachedStage2 != s) {
            cachedStage2 = s;
            // Locale.US keeps the digits ASCII, as in lt_koiarea_10. getIdentifier returns 0 when
            // no such drawable exists.
            cloudsVisible = getDrawableId(String.format(Locale.US, "lt_koiarea_%02d", s)) != 0;
        }
        return cloudsVisible;
    }

    // Shows s in the pet's bubble
    public final void showLabel(String s) {
        animator.bubbleText = s;
        animator.bubbleStartTime = System.currentTimeMillis();
        animator.view.invalidate();
    }

    public static final float[] STAGE_FRACTIONS = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F,
            0.22F, 0.22F, 0.17F};
    // Canopy bounds per canopy index: [top, bottom, radius] as fractions of the view height
    public static final float[][] CANOPY_BOUNDS = {{0.74F, 0.86F, 0.06F}, {0.71F, 0.84F, 0.12F},
            {0.46F, 0.64F, 0.17F}, {0.3F, 0.6F, 0.3F}, {0.18F, 0.57F, 0.34F}, {0.1F, 0.54F, 0.4F}};
    public static float[][] BRANCH_TOPS;
    public static int[] TINT_COLORS;
    public static final int[] SPARK_COLORS = {-3114, -8054, -25664, -1};
    public static final int[] STAR_COLORS = {-1, -2856, -3626, -18224};
    public static final int[] FIREFLY_COLORS = {-3342490, -1645, -4194415};
    public RadialGradient rayGradient;
    public float[] branchOffsets;
    public int[] leafColorIndices;
    public PorterDuffXfermode clearXfermode;
    public final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final RectF workRect = new RectF();
    public int growthLevel = 0;
    public int activeIndex = -1;
    public int canopyIndex = 0;
    public long burstStartTime = 0L;
    public float swayAngle = 0.0F;
    public float fadeFactor = 1.0F;
    public int groundColor = -5160632;
    public final Matrix rayMatrix = new Matrix();
    public int gradientSizeKey;
    public float leafAlpha;
    public final Path leafPath = new Path();
    public float fadeProgress;
    public final Matrix bitmapMatrix = new Matrix();
    public float[] leafOffsets;
    public final Path particlePath = new Path();
    // Output of spiralPosition: [x, y]
    public float[] spiralPoint;
    public int treeWidth;
    public int treeHeight;

    // Celebration burst: rising sparks, light rays, rings, petals, hearts, stars and fireflies over 3.4 s
    public final void drawCelebration(Canvas canvas, int width, int height, long now) {
        float time = (now - burstStartTime) / 1000.0F;
        // Draws nothing before burstStartTime (negative time) or once 3.4 s have passed, so the
        // caller can keep calling this every frame.
        if (!(time < 0.0F) && !(time >= 3.4F)) {
            initGlowShaders();
            float[][] bounds = CANOPY_BOUNDS;
            // Clamps canopyIndex into CANOPY_BOUNDS, so an out-of-range index reuses the smallest
            // or largest canopy instead of throwing.
            float[] canopy = bounds[Math.max(0, Math.min(bounds.length - 1, canopyIndex))];
            float centerX = width * 0.5F;
            float viewHeight = height;
            // Vertical midpoint of the canopy band. For canopy 3 this is (0.3 + 0.6) / 2 = 0.45 of
            // the height.
            float centerY = (canopy[0] + canopy[1]) * viewHeight * 0.5F;
            float groundY = viewHeight * 0.86F;
            // Keeps the burst at least 0.24 of the height wide. Canopy 0 gives 0.066, which is
            // raised to 0.24; canopy 5 gives 0.44.
            float spread = Math.max(0.24F, canopy[2] * 1.1F) * viewHeight;
            // Every particle layer below shares this pan and zoom. The matching restore is the
            // last call in this block.
            canvas.save();
            canvas.translate(offsetX, offsetY);
            float zoom = this.scale;
            canvas.scale(zoom, zoom);
            Paint paint = particlePaint;
            Paint.Style style = Paint.Style.FILL;
            paint.setStyle(style);
            this.glowPaint.setStyle(style);

            // Sparks spiralling up into the canopy
            if (time < 0.58000004F) {
                float reach = parabolaArcLength(1.0F);
                float speed = f_2.C(reach, 1.0F, viewHeight, 0.64F) / Math.max(0.05F, 0.50000006F);
                float trailStep = dpToPx(7.0F);
                for (int k = 0; k < 30; k++) {
                    long seed = k;
                    float angle = hashCell(seed, 202L) * 6.2831855F;
                    float radius = GraphicsUtils.scaledOffsetWithFactor(seed, 203L, 0.22F, 0.42F, viewHeight);
                    float size = dpToPx(GraphicsUtils.scaledOffset(seed, 204L, 1.6F, 2.0F));
                    int[] colors = SPARK_COLORS;
                    int color = colors[k % colors.length];
                    float maxDistance = reach * radius;
                    // Distance shrinks as time advances, so each spark runs back along its spiral
                    // toward zero, with a seeded per-spark lead.
                    float distance = (0.58000004F - hashCell(seed, 205L) * 0.08F - time) * speed;
                    // Skips sparks that have not entered their spiral yet or have already reached
                    // its end.
                    if (!(distance <= 0.0F) && !(distance >= maxDistance)) {
                        // Sparks fade in over the outer 8% of the height of their spiral, then
                        // stay fully opaque.
                        float fade = Math.min(1.0F, (maxDistance - distance) / (viewHeight * 0.08F));
                        // Aliases cachePoint, which placeOnSpiral overwrites on every call. Read
                        // it right after each call.
                        float[] point = cachePoint;
                        // Draws the trail from the tail toward the head. Alpha runs 1 - trail *
                        // 0.2, so trail 4 gets 0.2 and trail 1 gets 0.8, both times fade * 0.55.
                        for (int trail = 4; trail >= 1; trail--) {
                            float trailIndex = trail;
                            float trailDistance = trailStep * trailIndex + distance;
                            if (!(trailDistance >= maxDistance)) {
                                placeOnSpiral(trailDistance, radius, angle, centerX, centerY);
                                this.glowPaint.setColor(color);
                                this.glowPaint.setAlpha(toAlpha((1.0F - trailIndex * 0.2F) * fade * 0.55F));
                                canvas.drawCircle(point[0], point[1], a_2.C(trailIndex, 0.16F, 1.0F, size),
                                        this.glowPaint);
                            }
                        }
                        // Recomputes the head position last, because the trail loop left point
                        // holding a tail position.
                        placeOnSpiral(distance, radius, angle, centerX, centerY);
                        float sparkX = point[0];
                        float sparkY = point[1];
                        Paint glow = this.glowPaint;
                        RadialGradient gradient = getGradient(0, color);
                        float glowRadius = 4.2F * size;
                        drawGlowOval(canvas, glow, gradient, sparkX, sparkY, glowRadius, glowRadius, fade * 0.45F);
                        float coreRadius;
                        drawGlowOval(canvas, particlePaint, getGradient(1, color), sparkX, sparkY,
                                coreRadius = size * 1.6F, coreRadius, fade);
                    }
                }
            }

            // Flash with light rays
            float burstTime = time - 0.6F;
            float burst;
            // Flash ramps up linearly from 0 at 0.48 s to 1 at 0.6 s. It then decays quadratically
            // to 0 at 1.0 s; at 0.8 s it is (1 - 0.5)^2 = 0.25.
            if (burstTime < 0.0F) {
                burst = Math.max(0.0F, burstTime / 0.12F + 1.0F);
            } else {
                burst = (float) Math.pow(Math.max(0.0F, 1.0F - burstTime / 0.4F), 2.0);
            }
            if (burst > 0.0F) {
                float intensity = burst * 1.5F;
                float rayLength = f_2.B(intensity, 0.2F, 0.8F, viewHeight * 0.55F);
                // Rays turn 0.3 rad per second. The angle is negative during the ramp-up before
                // 0.6 s.
                float rayAngle = (float) Math.toDegrees(burstTime * 0.3F);
                Paint glow = this.glowPaint;
                RadialGradient gradient = getGradient(0, -3114);
                float flashRadius = viewHeight * 0.09F;
                drawGlowOval(canvas, glow, gradient, centerX, centerY, flashRadius, flashRadius, intensity * 0.9F);
                drawRotatedLayer(canvas, centerX, centerY, rayAngle, rayLength, dpToPx(3.2F), intensity);
                drawRotatedLayer(canvas, centerX, centerY, rayAngle + 90.0F, rayLength * 0.75F, dpToPx(3.2F), intensity);
                float shortLength = rayLength * 0.38F;
                float shortWidth = dpToPx(2.2F);
                float shortAlpha = intensity * 0.7F;
                drawRotatedLayer(canvas, centerX, centerY, rayAngle + 45.0F, shortLength, shortWidth, shortAlpha);
                drawRotatedLayer(canvas, centerX, centerY, rayAngle - 45.0F, shortLength, dpToPx(2.2F), shortAlpha);
            }

            // Two expanding rings
            RectF rect = this.workRect;
            // Each ring lives 0.7 s from the flash peak. The second ring starts 0.09 s later.
            for (int ring = 0; ring < 2; ring++) {
                float ringTime = burstTime - ring * 0.09F;
                if (!(ringTime < 0.0F) && !(ringTime > 0.7F)) {
                    float remain = 1.0F - ringTime / 0.7F;
                    // Cubic ease-out radius from 0.05 to 0.55 of the height. At remain 0.5 it is
                    // (1 - 0.125) * 0.5 + 0.05 = 0.4875.
                    float ringRadius = ((1.0F - remain * remain * remain) * 0.5F + 0.05F) * viewHeight;
                    float ringAlpha = Math.min(1.0F,
                            (float) Math.pow(remain, 1.6) * 0.5F * (ring == 0 ? 0.9F : 0.65F));
                    float strokeWidth = dpToPx(remain * 3.2F + 0.7F);
                    this.glowPaint.setStyle(Paint.Style.STROKE);
                    this.glowPaint.setColor(ring == 0 ? -3626 : -18224);
                    // The ring is drawn as an ellipse 0.78 times as tall as it is wide.
                    float ringHalfHeight = 0.78F * ringRadius;
                    rect.set(centerX - ringRadius, centerY - ringHalfHeight, centerX + ringRadius,
                            ringHalfHeight + centerY);
                    // A wide, faint pass first and then a thin pass, so the soft halo sits under
                    // the sharp line.
                    this.glowPaint.setAlpha(toAlpha(ringAlpha * 0.22F));
                    this.glowPaint.setStrokeWidth(strokeWidth * 4.0F);
                    canvas.drawOval(rect, this.glowPaint);
                    this.glowPaint.setAlpha(toAlpha(ringAlpha));
                    this.glowPaint.setStrokeWidth(strokeWidth);
                    canvas.drawOval(rect, this.glowPaint);
                    // Restores FILL because every later draw on glowPaint assumes a filled style.
                    this.glowPaint.setStyle(Paint.Style.FILL);
                }
            }

            // Petals thrown out and falling; style[0] is the shape, style[1..2] the colors
            int styleIndex = TreeGame.normalizeIndex(themeIndex);
            int[] petalStyle = GLOW_STYLES[styleIndex];
            Path path = particlePath;
            for (int k = 0; k < 25; k++) {
                long seed = k;
                float delay = GraphicsUtils.scaledOffset(seed, 401L, 0.15F, 0.6F);
                float duration = GraphicsUtils.scaledOffset(seed, 402L, 0.5F, 1.5F);
                float progress = (time - delay) / duration;
                if (!(progress <= 0.0F) && !(progress >= 1.0F)) {
                    float age = progress * duration;
                    float driftX = (hashCell(seed, 403L) - 0.5F) * 2.0F * viewHeight * 0.55F;
                    float driftY = GraphicsUtils.scaledOffsetWithFactor(seed, 404L, 0.35F, 0.35F, -height);
                    // Horizontal throw decelerates exponentially and settles at driftX / 2.5. At
                    // age 1 it has covered 1 - e^-2.5 ≈ 92% of that.
                    float baseX = (1.0F - (float) Math.exp(-2.5F * age)) * driftX / 2.5F + centerX;
                    float index = k;
                    float petalX = baseX + (float) Math.sin(5.0F * age + index) * viewHeight * 0.02F * age;
                    // A gravity term that grows with age squared is added to the decelerating
                    // vertical throw, so petals arc and then fall.
                    float petalY = viewHeight * 0.22F * age * age
                            + ((1.0F - (float) Math.exp(-3.0F * age)) * driftY / 3.0F + centerY);
                    float fadeIn = Math.min(1.0F, progress / 0.08F);
                    // Petals fade in over the first 8% of their life and fade out over the last
                    // 30%.
                    float alpha = Math.min(1.0F, (1.0F - progress) / 0.3F) * fadeIn;
                    float size = GraphicsUtils.scaledOffsetWithFactor(seed, 405L, 0.6F, 0.8F, dpToPx(4.5F));
                    int parity = k % 2;
                    particlePaint.setColor(petalStyle[parity + 1]);
                    particlePaint.setAlpha(toAlpha(alpha * 0.95F));
                    int shape = petalStyle[0];
                    float spin = index * 40.0F + age * 360.0F * (parity == 0 ? 1.0F : -1.0F);
                    // Only the petal path (shape 0) and the oval fallback are spun. Circles, stars
                    // and hearts are drawn unrotated and skip the save/restore.
                    if (shape == 2 || shape == 3) {
                        canvas.drawCircle(petalX, petalY, size * (shape == 3 ? 0.55F : 0.7F), particlePaint);
                    } else if (shape == 4) {
                        buildSparklePath(path, petalX, petalY, size);
                        canvas.drawPath(path, particlePaint);
                    } else if (shape == 5) {
                        buildHeartPath(path, petalX, petalY, size);
                        canvas.drawPath(path, particlePaint);
                    } else {
                        canvas.save();
                        canvas.rotate(spin, petalX, petalY);
                        if (shape == 0) {
                            buildDropPath(path, petalX, petalY, size);
                            canvas.drawPath(path, particlePaint);
                        } else {
                            float halfWidth = size * 0.9F;
                            float halfHeight = size * 0.55F;
                            rect.set(petalX - halfWidth, petalY - halfHeight, petalX + halfWidth, petalY + halfHeight);
                            canvas.drawOval(rect, particlePaint);
                        }
                        canvas.restore();
                    }
                }
            }

            // Hearts bursting out in a circle
            for (int k = 0; k < 30; k++) {
                long seed = k;
                float progress = (time - GraphicsUtils.scaledOffset(seed, 301L, 0.08F, 0.6F))
                        / GraphicsUtils.scaledOffset(seed, 302L, 0.35F, 1.15F);
                if (!(progress <= 0.0F) && !(progress >= 1.0F)) {
                    float index = k;
                    // Hearts are spread evenly around the circle starting from straight up (-π/2,
                    // since canvas y grows downward), with a small seeded jitter.
                    float angle = (hashCell(seed, 303L) - 0.5F) * 0.5F + index / 30.0F * 6.2831855F - 1.5707964F;
                    float distance = GraphicsUtils.scaledOffsetWithFactor(seed, 304L, 0.55F, 0.75F, spread * 1.8F);
                    float remain = 1.0F - progress;
                    // Cubic ease-out: most of the outward travel happens early in the heart's
                    // life.
                    float travel = (1.0F - remain * remain * remain) * distance;
                    double angleRad = angle;
                    float heartX = (float) Math.cos(angleRad) * travel + centerX;
                    float heartY = viewHeight * 0.12F * progress * progress
                            + f_2.D((float) Math.sin(angleRad), travel, 0.85F, centerY);
                    // Overshoot pop: scale grows from 0 to 1.3 over the first 10% of life and
                    // settles to 1.0 by 20%. At progress 0.15 it is 1.15.
                    float pop = progress < 0.1F ? progress * 1.3F / 0.1F
                            : progress < 0.2F ? 1.3F - (progress - 0.1F) * 0.3F / 0.1F : 1.0F;
                    // Shrinks by up to 30% over the last 30% of life.
                    float shrink = (1.0F - Math.max(0.0F, (progress - 0.7F) / 0.3F) * 0.3F) * pop;
                    float size = dpToPx(GraphicsUtils.scaledOffset(seed, 305L, 6.0F, 7.0F)) * shrink;
                    float tilt = (hashCell(seed, 306L) - 0.5F) * 0.6F;
                    float wobble = (float) Math.sin(progress * 6.0F + index) * 0.15F + tilt;
                    float alpha = Math.min(1.0F, remain / 0.35F);
                    int color;
                    if (k % 6 == 5) {
                        color = -14275;
                    } else {
                        int[] colors = HEART_COLORS;
                        color = colors[k % colors.length];
                    }
                    if (!(size <= 0.0F)) {
                        Paint glow = this.glowPaint;
                        RadialGradient gradient = getGradient(0, color);
                        float glowRadius = 2.1F * size;
                        drawGlowOval(canvas, glow, gradient, heartX, heartY, glowRadius, glowRadius, alpha * 0.35F);
                        canvas.save();
                        canvas.rotate((float) Math.toDegrees(wobble), heartX, heartY);
                        particlePaint.setColor(color);
                        particlePaint.setAlpha(toAlpha(alpha));
                        buildHeartPath(path, heartX, heartY, size);
                        canvas.drawPath(path, particlePaint);
                        // Small white highlight on the upper left lobe
                        float highlightOffset = size * 0.38F;
                        float highlightX = heartX - highlightOffset;
                        float highlightY = heartY - highlightOffset;
                        // This rotation stacks on the wobble rotation inside the same save, so the
                        // restore below undoes both.
                        canvas.rotate(-34.4F, highlightX, highlightY);
                        particlePaint.setColor(-1);
                        particlePaint.setAlpha(toAlpha(alpha * 0.6F));
                        float highlightWidth = size * 0.24F;
                        float highlightHeight = size * 0.15F;
                        rect.set(highlightX - highlightWidth, highlightY - highlightHeight,
                                highlightX + highlightWidth, highlightY + highlightHeight);
                        canvas.drawOval(rect, particlePaint);
                        canvas.restore();
                    }
                }
            }

            // Twinkling stars around the canopy
            for (int k = 0; k < 40; k++) {
                long seed = k;
                float progress = (time - GraphicsUtils.scaledOffset(seed, 501L, 0.95F, 0.65000004F))
                        / GraphicsUtils.scaledOffset(seed, 502L, 0.2F, 0.45F);
                if (!(progress <= 0.0F) && !(progress >= 1.0F)) {
                    float starX = (hashCell(seed, 503L) - 0.5F) * 2.0F * spread * 1.05F + centerX;
                    float starY = (hashCell(seed, 504L) - 0.5F) * 2.0F * spread * 0.75F + centerY;
                    // sin(π · progress) rises from 0 to 1 and back to 0. Size, rotation glow and
                    // alpha all follow it, so stars appear and vanish smoothly.
                    float twinkle = (float) Math.sin(progress * 3.141592653589793);
                    float size = dpToPx(GraphicsUtils.scaledOffset(seed, 505L, 6.0F, 5.0F)) * twinkle;
                    Paint glow = this.glowPaint;
                    RadialGradient gradient = getGradient(0, -8054);
                    float glowRadius = size * 1.6F;
                    drawGlowOval(canvas, glow, gradient, starX, starY, glowRadius, glowRadius, twinkle * 0.5F);
                    canvas.save();
                    canvas.rotate(progress * 90.0F, starX, starY);
                    Paint starPaint = this.glowPaint;
                    int[] colors = STAR_COLORS;
                    starPaint.setColor(colors[k % colors.length]);
                    this.glowPaint.setAlpha(toAlpha(twinkle));
                    buildSparklePath(path, starX, starY, size);
                    canvas.drawPath(path, this.glowPaint);
                    canvas.restore();
                }
            }

            // Fireflies drifting up from the ground
            for (int k = 0; k < 30; k++) {
                long seed = k;
                float progress = (time - GraphicsUtils.scaledOffset(seed, 601L, 0.9F, 0.70000005F))
                        / GraphicsUtils.scaledOffset(seed, 602L, 0.5F, 1.3F);
                if (!(progress <= 0.0F) && !(progress >= 1.0F)) {
                    // Firefly x wobbles sinusoidally around a seeded base spread across 1.1 times
                    // the burst width.
                    float baseX = (hashCell(seed, 603L) - 0.5F) * 2.0F * spread * 1.1F + centerX;
                    float fireflyX = f_2.D((float) Math.sin(progress * 4.0F + k), viewHeight, 0.02F, baseX);
                    float fireflyY = com.google.android.recaptcha.internal.a_2.c(viewHeight, 0.28F, progress,
                            groundY - (groundY - centerY) * hashCell(seed, 604L) * 1.1F);
                    float radius = dpToPx(GraphicsUtils.scaledOffset(seed, 605L, 4.5F, 2.5F));
                    Paint glow = this.glowPaint;
                    int[] colors = FIREFLY_COLORS;
                    drawGlowOval(canvas, glow, getGradient(2, colors[k % colors.length]), fireflyX, fireflyY, radius,
                            radius, (float) Math.sin(progress * 3.141592653589793) * 0.7F);
                }
            }
            canvas.restore();
        }
    }

    public final void setDisplayState(int state) {
        PetRenderer tree = this.animator;
        int previous = tree.displayState;
        View view = tree.view;
        // Setting the same state again is a no-op, so no reset and no redraw happen.
        if (state == previous) {
            return;
        }
        // Only a change away from state 0 triggers the restart and idle-reset logic below.
        boolean wasHidden = previous == 0;
        tree.displayState = state;
        // In mode 2, during phase 2 or 3, returning from state 0 drops a pending action of type 1,
        // then resets and boosts the animator.
        if (wasHidden && state != 0 && tree.mode == 2) {
            int phase = tree.phase;
            if (phase == 2 || phase == 3) {
                if (tree.pendingAction == 1) {
                    tree.pendingAction = 0;
                    tree.pendingTarget = null;
                    view.invalidate();
                }
                tree.reset();
                tree.boost(4.0F);
            }
        }
        // The idle timer restarts on any change away from state 0, whatever the mode or phase.
        if (wasHidden && state != 0) {
            tree.idleTime = 0.0F;
        }
        // Every real state change requests a redraw, even when neither branch above ran.
        view.invalidate();
    }

    private void placeholderNeverUsed() {
    }
    /** Logical width of each heart type. */
    public static final float[] CLOUD_SIZES = {50.4f, 70.2f, 99.0f};
    /** Fraction of a heart's width that lies left of its stalk. */
    public static final float[] CLOUD_SPEEDS = {0.493f, 0.5033f, 0.4905f};
    /** Per-month tint colour (RGB). */
    public static final int[] SKY_COLORS = {14695998, 16027569, 16731392, 811009, 5941503, 16220070, 8374527, 13073919,
            16762967, 15903035, 14067455, 16744334};
    /** Per-month tint strength in percent. */
    public static final int[] TINT_PERCENT = {0, 80, 97, 66, 85, 60, 85, 100, 70, 100, 75, 35};
    /** Per-season extra horizontal bounds of the branch boxes. */
    public static final float[][][] SEASON_BRANCH_BOUNDS = new float[12][0][];
    public float[] branchMask;
    public byte[] alphaMask;
    public RadialGradient fogGradient;
    public boolean isFail = false;
    public long holdStart = 0L;
    public float bottomScale;
    public float sway2;
    public float birdY;
    public float birdX2;
    public int curveLength;
    public int fogRows;
    public float fadeStart;
    public final RectF viewRect = new RectF();
    public final Paint clipPaint = new Paint(1);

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
        float[] heartPoints = THEME_CURVE_ANCHORS[idx][level >= 5 ? 1 : 0];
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
            petal.settled = false;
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
            petal.anchor = -1;
        } else {
            int nextInt = this.random.nextInt(this.sway.length / 2);
            // This maps the point the same way as the heart anchors, on a height-scaled square
            // centred horizontally, then applies the zoom and offset.
            petal.targetX = offsetX + ((this.sway[nextInt * 2] * height + ((width - height) * 0.5f)) * this.scale);
            petal.targetY = f_2.D(this.sway[(nextInt * 2) + 1], height, this.scale, this.offsetY);
            petal.anchor = nextInt;
        }
        petal.settled = true;
    }

    public final void drawPetals(Canvas canvas, int width, int height, float time) {
        // Fruit months draw no particles. A zero scale would divide by zero in the mapping below.
        if (backdrop == null || sourceBitmap == null || branchMask == null || scaleX <= 0.0f || scaleY <= 0.0f || isSpecialType(TreeGame.normalizeIndex(season))) {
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
            float flow = sampleWindCurve(bdx);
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
                            Math.sin(GraphicsUtils.scaledOffset(seed, 8L, 6.2831855f, GraphicsUtils.scaledOffsetWithFactor(seed, 7L, 2.0f, 2.0f, time)))), 6.0);
                    if (powder <= 0f || span < 0.03f || cx < left || cx > right) continue;
                    float flk = GraphicsUtils.scaledOffsetWithFactor(seed, 5L, 2.6f, 1.6f, veil);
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
                float lenH = GraphicsUtils.scaledOffsetWithFactor(seed, 3L, 0.07f, 0.09f, time);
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
                    float ux = f_2.B(aph, 0.55f, 0.45f, GraphicsUtils.scaledOffsetWithFactor(seed, b + 5, 20.0f, 9.0f, pH));
                    float uy2 = GraphicsUtils.scaledOffsetWithFactor(seed, b + 6, 2.2f, 1.6f, pH);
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
                float drift = GraphicsUtils.scaledOffsetWithFactor(seed, 3L, 0.04f, 0.05f, time);
                float tph = fract(hashCell(seed, 4L) + drift);
                float t = tph - 0.5f;
                float ox = dirX * 90.0f * sc * t + cx;
                float oy = dirY * 90.0f * sc * t + cy;
                float rx = GraphicsUtils.scaledOffsetWithFactor(seed, 5L, 40.0f, 46.0f, pH);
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
        drawStageEffects(canvas, width, height, time, sc, 0);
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
        drawStageEffects(canvas, width, height, time, sc, 1);
        canvas.restoreToCount(save);
    }
    private static final float TREE_W = 260f;
    private static final float TREE_H = 195f;
    public RadialGradient glowGradient7;
    public boolean[] dropVisible;
    public int hitGridWidth;
    public int hitGridHeight;
    public int colorIndex2;
    public final Paint highlightPaint3 = new Paint(1);
    public float birdSpeed;
    public float swayAmount;
    public boolean hasSprite;
    public int[] tintColors;
    public float[] valueTable;
    public int heightPx;

    public final boolean isGrowing() {
        int normalized = TreeGame.normalizeIndex(season);
        // Fruit types and the normalized indices 3, 4, 6, 7, 10 and 11 do not count as growing.
        return !isSpecialType(normalized) && normalized != 11 && normalized != 6
                && normalized != 10 && normalized != 3 && normalized != 4 && normalized != 7;
    }

    public final float randomBetween2(float low, float high) {
        return f_2.a(high, low, random3.nextFloat(), low);
    }

    /**
     * 绘制起始时间后 780 毫秒内下落的六滴水珠
     */
    public final void drawFallingHearts(Canvas canvas, int paddingPx, int paddingTop, long l) {
        // Nothing is drawn once 780 ms have passed since currentTime.
        long mm = currentTime;
        if (l >= mm + 780L) return;
        Paint a2 = fillPaint;
        a2.setColor(-9517326);
        for (int i = 0; i < 6; i++) {
            // Drops start 60 ms apart and each falls for 420 ms. The last drop starts at 300 ms
            // and ends at 720 ms, inside the 780 ms window.
            long j = (l - mm) - (i * 60L);
            if (j < 0 || j > 420) continue;

            float f = j / 420.0f;

            // X 轴：随机左右偏移
            float[] z = GROUND_HSV[this.level];
            float drift = (fract(i * 0.618f) - 0.5f) * 2.0f; // 利用黄金分割让分散更均匀
            // GROUND_HSV has 6 rows, so level must stay within 0 to 5.
            float f_3 = Math.max(0.08f, z[2] * 0.6f) * drift;
            float height = paddingTop;
            float xf2 = (f_3 * height) + (paddingPx * 0.5f);

            // Y 轴：从固定高度开始，按 t^2 加速下落
            float y = ((z[0] + 0.1f) * f * f + -0.05f) * height;

            float r = dpToPx(5f);

            // Full opacity until 80% of the fall, then a linear fade. At f = 0.9 the alpha is 127.
            a2.setAlpha((int) (Math.min(1.0f, (1.0f - f) / 0.2f) * 255.0f));

            path.reset();
            float x = xf2;
            float top = y - 1.5f * r;

            path.moveTo(x, top);

            float control = 1.1f * r;
            float anchorY = 0.2f * r + y;

            path.quadTo(x + control, anchorY, x, y + r);
            path.quadTo(x - control, anchorY, x, top);
            path.close();
            canvas.drawPath(path, a2);
        }
        // fillPaint is shared, so its alpha is restored.
        a2.setAlpha(255);
    }

    /**
     * Returns how far, in view pixels, a ray from (x, y) travels before it leaves the occupied
     * tree grid, is stopped 2px short of the view edge, or runs out at maxDist.
     */
    public final float raycastDistance(float x, float y, float angle, float maxDist, int scale, int invScale) {
        if (maxDist <= 0.0f || flags == null) return 0.0f;
        float cosA = (float) Math.cos(angle), sinA = (float) Math.sin(angle);
        // Fraction of the ray that stays inside the view, keeping a 2px margin
        float L;
        // Example: x = 100 in a 300px-wide view with cosA = 1 and maxDist = 500 gives L = min(1,
        // 198 / 500) = 0.396.
        if (cosA > 0) L = Math.min(1.0f, (scale - 2 - x) / (cosA * maxDist));
        else if (cosA < 0) L = Math.min(1.0f, (x - 2f) / (-cosA * maxDist));
        else L = 1.0f;
        if (sinA > 0) L = Math.min(L, (invScale - 2 - y) / (sinA * maxDist));
        else if (sinA < 0) L = Math.min(L, (y - 2f) / (-sinA * maxDist));
        L = Math.max(0f, L);
        float sx = toTreeX(x, scale) * TREE_W, sy = toTreeY(y, invScale) * TREE_H;
        float dx = toTreeX(cosA * maxDist + x, scale) * TREE_W - sx;
        float dy = toTreeY(sinA * maxDist + y, invScale) * TREE_H - sy;
        int cx = (int) Math.floor(sx), cy = (int) Math.floor(sy);
        // A ray that starts on a cell isOccupied rejects has no length.
        if (!isOccupied(cx, cy)) return 0.0f;
        int stepX = dx > 0 ? 1 : -1, stepY = dy > 0 ? 1 : -1;
        float tDelX = dx != 0 ? 1.0f / Math.abs(dx) : Float.POSITIVE_INFINITY;
        float tDelY = dy != 0 ? 1.0f / Math.abs(dy) : Float.POSITIVE_INFINITY;
        // Grid traversal: tMax is the ray fraction at the next cell boundary on each axis, and
        // tDel is the fraction needed to cross one whole cell.
        float tMaxX = dx != 0 ? (stepX > 0 ? (cx + 1 - sx) : (sx - cx)) * tDelX : Float.POSITIVE_INFINITY;
        float tMaxY = dy != 0 ? (stepY > 0 ? (cy + 1 - sy) : (sy - cy)) * tDelY : Float.POSITIVE_INFINITY;
        // Walk the grid cell by cell until the ray leaves the occupied area or its length runs out
        while (true) {
            float t;
            if (tMaxX < tMaxY) {
                cx += stepX;
                t = tMaxX;
                tMaxX += tDelX;
            } else {
                cy += stepY;
                t = tMaxY;
                tMaxY += tDelY;
            }
            // The view edge or the ray length comes before the next boundary, so the clipped
            // length wins.
            if (t >= L) return L * maxDist;
            if (!isOccupied(cx, cy)) return t * maxDist;
        }
    }

    public final float spacingForType() {
        int normalized = TreeGame.normalizeIndex(season);
        if (normalized == 10) {
            return 20.0f;
        }
        if (normalized == 7) {
            return 10.0f;
        }
        return 30.0f;
    }

    public final float designToViewX(float x, int width) {
        // Design x runs over 1200 units. With no offset, scaleY 1 and width 1000, x = 600 maps to
        // 500.
        return (x / 1200.0f - offsetY2) / scaleY * width;
    }

    /**
     * Draws a flock of birds crossing the view every 22 time units, alternating direction.
     */
    public final void drawBirdFlock(Canvas canvas, int width, int height, float time) {
        // The first flock appears 12 time units in.
        float t = time - 12.0f;
        if (t < 0.0f) return;
        long cycle = (long) Math.floor(t / 22.0f);
        float progress = a_2.a(cycle, 22.0f, t, 11.0f);
        if (progress > 1.0f) return;
        // Even cycles fly left to right and odd cycles fly right to left.
        boolean leftToRight = cycle % 2L == 0L;
        int count = (int) (hashCell(cycle, 21L) * 3.0f) + 5;
        float spacing = dpToPx(13.0f);
        // The margin covers four spacings of trailing rows plus 10dp, so the whole V starts and
        // ends outside the view.
        float margin = 4.0f * spacing + dpToPx(10.0f);
        float w = width;
        float travel = 2.0f * margin + w;
        float h = height;
        float leadX = leftToRight ? travel * progress + -margin : w + margin - travel * progress;
        float baseY = com.google.android.recaptcha.internal.a_2.c(h, 0.12f, progress,
                GraphicsUtils.scaledOffsetWithFactor(cycle, 22L, 0.1f, 0.3f, h));
        float leadY = f_2.D((float) Math.sin(progress * Math.PI * 3.0), h, 0.035f, baseY);
        Paint b = strokePaint;
        b.setColor(-1);
        b.setAlpha(240);
        b.setStrokeWidth(dpToPx(1.5f));
        for (int k = 0; k < count; k++) {
            // Birds alternate sides of the V, one row further back every two birds
            int row = (k + 1) / 2;
            float side = k % 2 == 0 ? 1.0f : -1.0f;
            float rowF = row;
            float x = com.google.android.recaptcha.internal.a_2.c(leftToRight ? 1.0f : -1.0f, rowF, spacing, leadX);
            double phase = time;
            double index = k;
            float bob = (float) Math.sin(index * 0.9 + 1.1 * phase);
            float y = dpToPx(1.5f) * bob + (side * rowF * spacing * 0.55f + leadY);
            // Birds outside the margin are skipped.
            if (!(x < -margin) && !(x > w + margin)) {
                // Clamped at zero for half of each cycle, so during that time lift rests at 0.22
                // of the wing length.
                float flap = Math.max(0.0f, (float) Math.sin(0.35 * index + 0.9 * phase));
                float wave = (float) Math.sin(index * 1.3 + 5.5 * phase) * 0.5f + 0.5f;
                float wing = dpToPx(4.2f);
                // Lift is negative because screen y grows downward, so the wingtips are raised.
                float lift = (wave * 0.62f * flap + 0.22f) * -wing;
                Path p = path;
                p.reset();
                float tipY = y + lift;
                p.moveTo(x - wing, tipY);
                float ctrl = 0.45f * wing;
                float ctrlY = lift * 1.25f + y - wing * 0.1f;
                p.quadTo(x - ctrl, ctrlY, x, y);
                p.quadTo(ctrl + x, ctrlY, x + wing, tipY);
                canvas.drawPath(p, b);
            }
        }
        // strokePaint is shared, so its alpha is restored.
        b.setAlpha(255);
    }

    public final float depthScale(float y, int height) {
        // Maps y between this line and the bottom of the view to a scale from 0.55 to 1.0. At the
        // bottom edge the result is 1.0.
        float top = toScreenX2(TreeGame.normalizeIndex(season) == 10 ? 0.68f : 0.6666667f, height);
        // The max(1, …) keeps the divisor positive when the top line reaches the bottom.
        return Math.max(0.0f, Math.min(1.0f, (y - top) / Math.max(1.0f, height - top))) * 0.45f + 0.55f;
    }

    public final void loadSprites() {
        // The flag is set before loading, so a second call does not reload, even if a bitmap
        // failed to load; reset() clears it with the tiles.
        if (hasSprite) return;
        hasSprite = true;
        for (int i = 0; i < LABEL_NAMES.length; i++) {
            for (int j = 0; j < KEY_NAMES.length; j++) {
                // tileBitmaps must be at least LABEL_NAMES.length by KEY_NAMES.length.
                tileBitmaps[i][j] = loadScaledBitmap(getDrawableId(LABEL_NAMES[i] + KEY_NAMES[j]), 0);
            }
        }
    }

    public final void spawnSparkles() {
        float cx = getWidth() * 0.5f * scale + offsetX;
        float cy = getHeight() * 0.45f * scale + offsetY;
        // Eight points spaced 45° apart on an ellipse around the scaled centre, started 40 ms
        // apart.
        for (int i = 0; i < 8; i++) {
            PositionState state = new PositionState();
            double angle = i * Math.PI / 4.0;
            // drawLabels draws an entry without a label as a heart at (ratioX, ratioY).
            state.ratioX = (float) (Math.cos(angle) * Math.min(getWidth(), getHeight()) * 0.16) + cx;
            state.ratioY = (float) (Math.sin(angle) * getHeight() * 0.12) + cy;
            state.label = null;
            state.timestampMillis = i * 40L + System.currentTimeMillis();
            state.enabled = true;
            items.add(state);
        }
        invalidate();
    }

    public final void buildMask() {
        if (hitMask == null || gridWidth <= 0 || colorIndex <= 0) {
            flags = null;
            hiddenFlags = null;
            return;
        }
        // Arrays are compared by reference, so the mask is rebuilt only when a different hitMask
        // array is assigned, not when its contents change.
        if (flags != null && dropVisible == hitMask) return;
        dropVisible = hitMask;
        if (sourceBitmap == null) {
            flags = null;
            hiddenFlags = null;
            return;
        }
        int w2 = sourceBitmap.getWidth(), h2 = sourceBitmap.getHeight();
        int[] pixels = new int[w2 * h2];
        sourceBitmap.getPixels(pixels, 0, w2, 0, 0, w2, h2);
        boolean[] occupied = new boolean[pixels.length];
        // A pixel counts as solid when its alpha is above 128.
        for (int i = 0; i < occupied.length; i++) occupied[i] = (pixels[i] >>> 24) > 128;
        hiddenFlags = occupied;
        hitGridWidth = w2;
        hitGridHeight = h2;
        int gw = (int) TREE_W, gh = (int) TREE_H, cells = gw * gh;
        // A prepared per-season mask such as "lt_koiarea_03" for season 3 is preferred over
        // deriving one.
        int koiId = getDrawableId(String.format(Locale.US, "lt_koiarea_%02d", season));
        Bitmap koiBmp = koiId != 0 ? loadScaledBitmap(koiId, 0) : null;
        boolean[] mask = null;
        if (koiBmp != null) {
            // The prepared mask is used only at exactly 260x195. Otherwise it is recycled and the
            // mask is derived from the source bitmap.
            if (koiBmp.getWidth() == gw && koiBmp.getHeight() == gh) {
                int[] koiPixels = new int[cells];
                koiBmp.getPixels(koiPixels, 0, gw, 0, 0, gw, gh);
                koiBmp.recycle();
                mask = new boolean[cells];
                for (int i = 0; i < cells; i++) mask[i] = (koiPixels[i] >>> 24) > 128;
            } else {
                koiBmp.recycle();
            }
        }
        if (mask != null) {
            keepLargestRegion(mask);
            return;
        }
        // No prepared mask: sample the source bitmap down to the tree grid
        boolean[] partialOccupied = new boolean[cells];
        int solidCount = 0;
        for (int index = 0; index < cells; index++) {
            // Each grid cell samples the source pixel under its centre.
            float nx = (index % gw + 0.5f) / TREE_W;
            float ny = (index / gw + 0.5f) / TREE_H;
            int colX = Math.min(w2 - 1, (int) (nx * w2));
            int rowY = Math.min(h2 - 1, (int) (ny * h2));
            if ((pixels[rowY * w2 + colX] >>> 24) > 128) {
                partialOccupied[index] = true;
                solidCount++;
            }
        }
        // Flood-fill the empty cells reachable from the border
        boolean[] externalEmpty = new boolean[cells];
        // Each cell is expanded at most once and pushes at most 4 neighbours. The border seeds add
        // 2·gw + 2·gh entries, so 4·(cells + gw + gh) slots cannot overflow.
        int[] stack = new int[4 * (cells + gw + gh)];
        int stackSize = 0;
        for (int i = 0; i < gw; i++) {
            stack[stackSize++] = i;
            stack[stackSize++] = (gh - 1) * gw + i;
        }
        for (int i = 0; i < gh; i++) {
            stack[stackSize++] = i * gw;
            stack[stackSize++] = i * gw + gw - 1;
        }
        while (stackSize > 0) {
            int index = stack[--stackSize];
            if (externalEmpty[index] || partialOccupied[index]) continue;
            externalEmpty[index] = true;
            int colX = index % gw;
            int rowY = index / gw;
            if (colX > 0) stack[stackSize++] = index - 1;
            if (colX < gw - 1) stack[stackSize++] = index + 1;
            if (rowY > 0) stack[stackSize++] = index - gw;
            if (rowY < gh - 1) stack[stackSize++] = index + gw;
        }
        // Empty cells that the border fill did not reach are enclosed holes
        boolean[] enclosed = new boolean[cells];
        for (int index = 0; index < cells; index++)
            enclosed[index] = !partialOccupied[index] && !externalEmpty[index];
        for (int index = 0; index < cells; index++) {
            float nx = (index % gw + 0.5f) / TREE_W;
            float ny = (index / gw + 0.5f) / TREE_H;
            // Empty cells in the lower side bands that the border fill reaches are made solid.
            if (ny >= 0.76f && (nx < 0.22f || nx > 0.72f) && !partialOccupied[index] && !enclosed[index]) {
                partialOccupied[index] = true;
                solidCount++;
            }
            // The bottom strip at the left and far right is cleared.
            if ((nx < 0.22f || nx > 0.98f) && ny >= 0.91f && partialOccupied[index]) {
                partialOccupied[index] = false;
                solidCount--;
            }
        }
        // Two-pass chamfer distance from each solid cell to the nearest empty one
        int[] distance = new int[cells];
        // 1048576 stands in for infinity. No Manhattan distance on a 260x195 grid exceeds 453.
        for (int index = 0; index < cells; index++) distance[index] = partialOccupied[index] ? 1048576 : 0;
        for (int rowY = 0; rowY < gh; rowY++) {
            for (int colX = 0; colX < gw; colX++) {
                int index = rowY * gw + colX;
                // The forward pass pulls distances from the left and above. The backward pass
                // pulls from the right and below, which gives the 4-neighbour distance to the
                // nearest empty cell.
                if (colX > 0) distance[index] = Math.min(distance[index], distance[index - 1] + 1);
                if (rowY > 0) distance[index] = Math.min(distance[index], distance[index - gw] + 1);
            }
        }
        for (int rowY = gh - 1; rowY >= 0; rowY--) {
            for (int colX = gw - 1; colX >= 0; colX--) {
                int index = rowY * gw + colX;
                if (colX < gw - 1) distance[index] = Math.min(distance[index], distance[index + 1] + 1);
                if (rowY < gh - 1) distance[index] = Math.min(distance[index], distance[index + gw] + 1);
            }
        }
        // Deepest erosion that still keeps at least 80% of the solid cells
        int erosion = 0;
        // The erosion radius tops out at 59 and stops at the first radius that keeps fewer than
        // 80% of the solid cells.
        for (int radius = 1; radius < 60; radius++) {
            int kept = 0;
            for (int index = 0; index < cells; index++) {
                if (distance[index] > radius) kept++;
            }
            if (kept < solidCount * 0.8f) break;
            erosion = radius;
        }
        // Math.round(4.875f) is 5, so the core is always eroded by at least 5 cells.
        int max = Math.max(erosion, Math.round(4.875f));
        boolean[] core = new boolean[cells];
        for (int index = 0; index < cells; index++) core[index] = distance[index] > max;
        for (int index = 0; index < cells; index++) {
            float nx = (index % gw + 0.5f) / TREE_W;
            float ny = (index / gw + 0.5f) / TREE_H;
            if (!enclosed[index] && (isInside(nx, ny, 0.19f, 0.83f, 0.69f, 0.77f)
                    || isInside(nx, ny, 0.215f, 0.23f, 0.89f, 0.95f)
                    || isInside(nx, ny, 0.1f, 0.215f, 0.89f, 0.925f))) {
                core[index] = true;
                // Forced cells get a distance of at least 1 so that the bridge search can pass
                // through them.
                if (distance[index] < 1) distance[index] = 1;
            }
            if (nx >= 0.61f && nx <= 0.57f && ny >= 0.5f) {
                core[index] = false;
            }
            if (isInside(nx, ny, 0.26f, 0.77f, 0.705f, 0.74f)) {
                core[index] = true;
                if (distance[index] < 1) distance[index] = 1;
            }
        }
        // Join up to eight separate regions to the largest one along the cheapest path through solid cells
        int[] regionIds = new int[cells];
        ArrayList<Integer> regionSizes = new ArrayList<>();
        int regionCount = labelRegions(core, regionIds, regionSizes);
        int[] cost = new int[cells];
        int[] parent = new int[cells];
        int pass = 0;
        while (regionCount > 1) {
            int nextPass = pass + 1;
            // At most 8 regions are joined per build. Any others are left for keepLargestRegion to
            // drop.
            if (pass >= 8) break;
            int largest = 0;
            for (int r = 1; r < regionCount; r++) {
                if (regionSizes.get(r) > regionSizes.get(largest)) largest = r;
            }
            // Costs and parents are reset for every join, because the largest region grows each
            // pass.
            Arrays.fill(cost, Integer.MAX_VALUE);
            Arrays.fill(parent, -1);
            ArrayList<int[]> buckets = new ArrayList<>();
            for (int index = 0; index < cells; index++) {
                if (regionIds[index] == largest) {
                    cost[index] = 0;
                    appendToBucket(buckets, 0, index);
                }
            }
            int hit = -1;
            for (int c = 0; c < buckets.size() && hit < 0; c++) {
                int[] bucket = buckets.get(c);
                if (bucket == null) continue;
                for (int b = 1; b <= bucket[0] && hit < 0; b++) {
                    int cell = bucket[b];
                    // A cell can sit in several buckets after its cost improves. Only the entry
                    // whose bucket matches its current cost is processed.
                    if (cost[cell] != c) continue;
                    int id = regionIds[cell];
                    if (id >= 0 && id != largest) {
                        hit = cell;
                        break;
                    }
                    int colX = cell % gw;
                    int rowY = cell / gw;
                    for (int dir = 0; dir < 4; dir++) {
                        int next;
                        if (dir == 0) {
                            next = colX > 0 ? cell - 1 : -1;
                        } else if (dir == 1) {
                            next = colX < gw - 1 ? cell + 1 : -1;
                        } else if (dir == 2) {
                            next = rowY > 0 ? cell - gw : -1;
                        } else {
                            next = rowY < gh - 1 ? cell + gw : -1;
                        }
                        if (next < 0) continue;
                        int depth = distance[next];
                        // Empty cells (distance 0) are never crossed.
                        if (depth < 1) continue;
                        // Deeper cells are cheaper to pass through
                        int newCost = max + 2 - Math.min(depth, max + 1) + cost[cell];
                        if (newCost < cost[next]) {
                            cost[next] = newCost;
                            parent[next] = cell;
                            appendToBucket(buckets, newCost, next);
                        }
                    }
                }
            }
            if (hit < 0) break;
            int otherId = regionIds[hit];
            ArrayList<Integer> bridge = new ArrayList<>();
            // Walks parent links back from the hit cell until it reaches the largest region. The
            // hit cell itself is included.
            for (; hit >= 0 && regionIds[hit] != largest; hit = parent[hit]) {
                bridge.add(hit);
            }
            int size = bridge.size();
            for (int b = 0; b < size; b++) {
                int cell = bridge.get(b);
                int colX = cell % gw;
                int rowY = cell / gw;
                // Each bridge cell is widened to a 5x5 square, limited to non-empty cells.
                for (int oy = -2; oy <= 2; oy++) {
                    for (int ox = -2; ox <= 2; ox++) {
                        int px = colX + ox;
                        int py = rowY + oy;
                        if (px >= 0 && py >= 0 && px < gw && py < gh) {
                            int n = py * gw + px;
                            if (distance[n] >= 1 && !core[n]) {
                                core[n] = true;
                                regionIds[n] = largest;
                            }
                        }
                    }
                }
            }
            for (int index = 0; index < cells; index++) {
                if (regionIds[index] == otherId) regionIds[index] = largest;
            }
            int largestSize = regionSizes.get(largest);
            regionSizes.set(largest, regionSizes.get(otherId) + largestSize);
            regionSizes.set(otherId, 0);
            regionCount--;
            // Ids above the merged one shift down so that they keep matching indexes in
            // regionSizes after the removal below.
            for (int index = 0; index < cells; index++) {
                if (regionIds[index] > otherId) regionIds[index]--;
            }
            regionSizes.remove(otherId);
            pass = nextPass;
        }
        keepLargestRegion(core);
    }
    public static final int[] BACKDROP_COLORS = new int[]{
            -587203891, -1677732001, 1191162915, 16096020
    };
    public RadialGradient pinkGlowGradient;
    public RadialGradient glowGradient4;
    public float[] fruitSizes;
    public LinearGradient skyGradient;
    public float[] sways;
    public boolean retainOnDetach = false;
    public float animValue;
    public float animTarget;
    public int stageMode;
    public final ArrayList branchList = new ArrayList<>();
    public float birdScale;
    public final Paint maskPaint = new Paint(1);
    public long[] ballStarts;

    public final boolean isHit(float x, float y, int width, int height) {
        if (hiddenFlags == null) {
            return false;
        }

        // Maps view coordinates into the normalised tree window, then into a row-major grid.
        // hiddenFlags must hold at least hitGridWidth * hitGridHeight entries.
        int col = (int) Math.floor(toTreeX(x, width) * hitGridWidth);
        int row = (int) Math.floor(toTreeY(y, height) * hitGridHeight);
        if (col < 0 || row < 0 || col >= hitGridWidth || row >= hitGridHeight) {
            return false;
        }

        return hiddenFlags[row * hitGridWidth + col];
    }

    /**
     * With offsetX2 0.1 and scaleX 0.8, x = 540 on a width of 1080 maps to 0.1 + 0.5 * 0.8 = 0.5.
     */
    public final float toTreeX(float x, int width) {
        return offsetX2 + x / width * scaleX;
    }

    public final void setTouchPoint(float x, float y) {
        // Uses the same gate as the petal simulation. updateFrame reads birdSpeed and birdScale as
        // the touch point.
        if (TreeGame.normalizeIndex(this.season) == 5 && level >= 3) {
            birdSpeed = x;
            birdScale = y;
            dirty = true;
            invalidate();
        }
    }

    public final void initBlurShaders() {
        // All four gradients and the mask mode are created together, once, on first use.
        if (this.glowGradient2 == null) {
            this.glowGradient2 = createGlowGradient2(-8847386);
            this.branchShader = createGlowGradient2(-7536661);
            this.budGradient = createGlowGradient2(-26946);
            this.glowGradient4 = createGlowGradient2(-14216);
            this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    }

    public final Theme getStageConfig() {
        int normalized = TreeGame.normalizeIndex(this.season);
        if (isSpecialType(normalized)) {
            return DEFAULT_THEME;
        }
        // Other types give null, which isReady treats as not ready.
        return normalized == 10 ? SECONDARY_THEME : null;
    }

    public final float toTreeY(float y, int height) {
        return offsetY2 + y / height * scaleY;
    }

    public final void initGlowShaders() {
        // The additive paint and glow gradients are created together, only on the first call.
        if (this.additivePaint == null) {
            this.additivePaint = new Paint(1);
            this.additivePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            this.glowPaint = new Paint(1);
            this.glowGradient = new RadialGradient(0.0F, 0.0F, 1.0F, new int[]{-1304, -1929385798, 16766634}, new float[]{0.0F, 0.3F, 1.0F}, Shader.TileMode.CLAMP);
            this.glowGradientC = new RadialGradient(0.0F, 0.0F, 1.0F, new int[]{-419435330, 1509938838, 16763020}, new float[]{0.0F, 0.7F, 1.0F}, Shader.TileMode.CLAMP);
            this.glowGradient3 = new RadialGradient(0.0F, 0.0F, 1.0F, new int[]{-1, -1711279918, 16770760}, new float[]{0.0F, 0.35F, 1.0F}, Shader.TileMode.CLAMP);
            this.bloomShader = new RadialGradient(0.0F, 0.0F, 1.0F, new int[]{-218104852, -1191186226, -2130711356, 1040180924, 318759092, 16768688}, new float[]{0.0F, 0.175F, 0.35F, 0.5775F, 0.805F, 1.0F}, Shader.TileMode.CLAMP);
        }
    }

    public final float sampleWindCurve(float t) {
        if (fruitSizes != null && curveLength > 0) {
            int lastIndex = curveLength - 1;
            // Samples at cell centres, then clamps to the valid range. With curveLength 4, t = 0.5
            // gives index 1.5, which blends entries 1 and 2 equally.
            float index = Math.max(0.0F, Math.min((float) lastIndex, t * (float) curveLength - 0.5F));
            int i0 = (int) index;
            int i1 = Math.min(lastIndex, i0 + 1);
            float frac = index - (float) i0;
            float v0 = fruitSizes[i0];
            float v1 = fruitSizes[i1];
            // Negative entries mark missing samples. If one neighbour is missing, the other is
            // returned unblended. If both are missing, the result is 0, the same as having no
            // curve, which callers take as no flow.
            if (v0 < 0.0F && v1 < 0.0F) {
                return 0.0F;
            } else if (v0 < 0.0F) {
                return v1;
            } else {
                return v1 < 0.0F ? v0 : v0 * (1.0F - frac) + v1 * frac;
            }
        }
        return 0.0F;
    }

    public final float getStageTarget(int index) {
        // An out-of-range season is clamped to the first or last table row. An index past the
        // row's end gives 0.
        float[] targets = BIRD_POSITIONS2[Math.max(0, Math.min(BIRD_POSITIONS2.length - 1, this.season))];
        return index < targets.length ? targets[index] : 0.0F;
    }

    public final void drawMaskedBitmap(Canvas canvas, int width, int height, Bitmap mask) {
        // Inverse of toTreeX/toTreeY, so the mask lines up with the visible tree window. scaleX
        // and scaleY must be positive.
        float scaleX = (float) width / this.scaleX / (float) mask.getWidth();
        float scaleY = (float) height / this.scaleY / (float) mask.getHeight();
        this.ballMatrix.setScale(scaleX, scaleY);
        float translateX = -this.offsetX2 / this.scaleX * (float) width;
        float translateY = -this.offsetY2 / this.scaleY * (float) height;
        this.ballMatrix.postTranslate(translateX, translateY);
        // DST_IN keeps existing canvas pixels only where the mask is opaque. The mode is set once
        // and then reused.
        if (this.clipPaint.getXfermode() == null) {
            this.clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        canvas.drawBitmap(mask, this.ballMatrix, this.clipPaint);
    }

    public final void setCenteredRect(Bitmap bmp, float centerX, float centerY, float scaleTarget) {
        // Scales the bitmap by scaleTarget / 160. A 100 px wide bitmap with scaleTarget 320
        // becomes 200 px wide. The result goes into the shared bounds field, so read it before
        // calling again.
        float density = scaleTarget / 160.0F;
        float scaledWidth = (float) bmp.getWidth() * density;
        float scaledHeight = (float) bmp.getHeight() * density;
        float halfWidth = scaledWidth * 0.5F;
        float halfHeight = scaledHeight * 0.5F;
        bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    public final Bitmap loadScaledBitmap(int resId, int scaleFactor) {
        if (resId == 0) {
            return null;
        }

        try {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, decodeOptions);
            int scale = 1;
            // Halves the decode size while the halved height still reaches scaleFactor, so the
            // sample size stays a power of two. For example, outHeight 1000 and scaleFactor 200
            // give scale 4 and a decoded height of 250. A scaleFactor of zero or less decodes at
            // full size.
            while (scaleFactor > 0 && decodeOptions.outHeight / (scale * 2) >= scaleFactor) {
                scale *= 2;
            }
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = scale;
            return BitmapFactory.decodeResource(getResources(), resId, decodeOptions);
        } catch (Throwable t) {
            return null;
        }
    }

    public final float[] getFramePoints(int index) {
        // The same clamping applies here, but a missing index gives null.
        float[][] points = SPARKLE_PATHS[Math.max(0, Math.min(SPARKLE_PATHS.length - 1, this.season))];
        return index < points.length ? points[index] : null;
    }

    public final boolean isReady() {
        Theme style = getStageConfig();
        // Which bitmap is required depends on the style's alternate flag. Positive scales are
        // needed because the drawing maths divides by them.
        if (style != null && backdrop != null && (style.alternate ? birdBitmap : sourceBitmap) != null) {
            return scaleX > 0.0F && scaleY > 0.0F;
        } else {
            return false;
        }
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public final float[] getStageScales() {
        return LEAF_POSITIONS[Math.max(0, Math.min(LEAF_POSITIONS.length - 1, this.season))];
    }

    public final void promoteStage() {
        // Only ever raises stageMode to 3 and never lowers it.
        if (TreeGame.normalizeIndex(this.season) == 2 && level >= 4) {
            this.stageMode = 3;
        }
    }

    public final void updateFrame(float currentTime, int width, int height) {
        // Petals run only when not paused, sourceBitmap2 is loaded, the normalised season is 5 and
        // level is at least 3. Otherwise the list is cleared below.
        if (!this.paused && this.sourceBitmap2 != null && TreeGame.normalizeIndex(this.season) == 5 && this.level >= 3) {
            Bitmap bitmap = this.sourceBitmap2;
            if (bitmap == null) {
                this.sway = null;
                this.leafCount = -1;
            } else if (this.sway == null || this.leafCount != this.cachedStyle) {
                this.leafCount = this.cachedStyle;
                this.sway = null;

                // Collect normalized positions of the pink and red pixels of a 64x64 downsample
                try {
                    // 64x64 gives 4096 pixels and at most two floats each, so the 8192-slot buffer
                    // cannot overflow.
                    Bitmap sampleBitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
                    int[] pixels = new int[4096];
                    sampleBitmap.getPixels(pixels, 0, 64, 0, 0, 64, 64);
                    // createScaledBitmap can return the source itself when the size already
                    // matches, and that bitmap must not be recycled.
                    if (sampleBitmap != this.sourceBitmap2) {
                        sampleBitmap.recycle();
                    }

                    float[] sway = new float[8192];
                    int count = 0;

                    for (int y = 0; y < 64; y++) {
                        for (int x = 0; x < 64; x++) {
                            int p = pixels[y * 64 + x];
                            int a = p >>> 24;
                            int r = p >> 16 & 255;
                            int g = p >> 8 & 255;
                            int b = p & 255;

                            // A pixel must be mostly opaque (alpha of at least 200). It must then
                            // be either light pink (r > 200, g > 120, b above g - 10) or saturated
                            // red (r > 170, with g and b below 120).
                            boolean isSway = a >= 200 && (r > 200 && b > g - 10 && g > 120 || r > 170 && g < 120 && b < 120);
                            if (isSway) {
                                // Stores pixel centres in 0..1, so column 0 maps to about 0.008
                                // and column 63 to about 0.992.
                                sway[count++] = ((float) x + 0.5F) / 64.0F;
                                sway[count++] = ((float) y + 0.5F) / 64.0F;
                            }
                        }
                    }

                    this.sway = Arrays.copyOf(sway, count);
                } catch (Throwable ignored) {
                    // An empty array is non-null, so no rescan happens until cachedStyle changes.
                    // The check below then clears all petals.
                    this.sway = new float[0];
                }
            }

            float[] sway = this.sway;
            if (sway == null || sway.length < 2) {
                if (!this.branchList.isEmpty()) {
                    this.branchList.clear();
                }
                this.speed = currentTime;
                return;
            }

            // speed holds the previous frame time; a negative value means there was no earlier
            // frame, so dt is 0. dt is also kept between 0 and 0.05, so a stalled frame or a clock
            // going backwards cannot jump petals across the view.
            float lastTime = this.speed;
            float dt;
            if (lastTime < 0.0F) {
                dt = 0.0F;
            } else {
                dt = Math.max(0.0F, Math.min(0.05F, currentTime - lastTime));
            }

            this.speed = currentTime;
            // Keeps the flock at exactly six petals.
            while (this.branchList.size() < 6) {
                Petal p = new Petal();
                p.state = 0;
                p.anchor = -1;
                p.scale = 1.0F;
                p.x = randomBetween(0.2F, 0.8F) * (float) width;
                p.y = randomBetween(0.15F, 0.5F) * (float) height;
                p.angle = randomBetween(0.0F, 6.28F);
                p.phase = randomBetween(0.0F, 6.28F);
                p.scale = randomBetween(0.85F, 1.15F);
                // Picks the index-th unused sprite at random. With 4 sprites and 0 and 2 in use, a
                // roll of 1 skips sprite 1 and chooses 3. Every stored sprite must be below
                // PETAL_COLORS.length, or the lookup here throws.
                boolean[] usedSprites = new boolean[PETAL_COLORS.length];
                int remaining = PETAL_COLORS.length;

                for (int i = 0; i < this.branchList.size(); i++) {
                    int s = ((Petal) this.branchList.get(i)).sprite;
                    if (!usedSprites[s]) {
                        usedSprites[s] = true;
                        remaining--;
                    }
                }

                // Prefer a sprite that no current petal uses
                if (remaining <= 0) {
                    p.sprite = this.random3.nextInt(PETAL_COLORS.length);
                } else {
                    int index = this.random3.nextInt(remaining);
                    p.sprite = 0;

                    for (int spriteIndex = 0; spriteIndex < usedSprites.length; spriteIndex++) {
                        if (!usedSprites[spriteIndex] && index-- == 0) {
                            p.sprite = spriteIndex;
                            break;
                        }
                    }
                }

                this.branchList.add(p);
            }

            // dirty is cleared even when a chase is still running, so a touch during a chase is
            // dropped rather than queued.
            if (this.dirty) {
                this.dirty = false;
                boolean activeChase = false;

                for (int i = 0; i < this.branchList.size(); i++) {
                    Petal p = (Petal) this.branchList.get(i);
                    if (p.state == 2 && currentTime < p.expireAt) {
                        activeChase = true;
                        break;
                    }
                }

                // Scatter all petals away from the touch point, or from the tree center without one
                if (!activeChase) {
                    float touchX = this.birdSpeed;
                    // The negated test also treats NaN as "no touch". Any negative coordinate
                    // falls back to the tree centre.
                    if (!(touchX >= 0.0F)) {
                        touchX = this.offsetX + (float) width * 0.5F * this.scale;
                    }

                    float touchY = this.birdScale;
                    if (!(touchY >= 0.0F)) {
                        touchY = this.offsetY + (float) height * 0.4F * this.scale;
                    }

                    for (int i = 0; i < this.branchList.size(); i++) {
                        Petal p = (Petal) this.branchList.get(i);
                        float angle = (float) Math.atan2(p.y - touchY, p.x - touchX);
                        angle += randomBetween(-0.6F, 0.6F);
                        // Flee distance is 0.7 to 1.3 of 13% of height, so a height of 1000 gives
                        // 91 to 169 px. The target is lifted 5% of height and clamped to 3–97% of
                        // width and 3–90% of height.
                        float chaseDist = randomBetween(0.7F, 1.3F) * ((float) height * 0.13F);
                        p.state = 2;
                        p.expireAt = currentTime + 1.0F;
                        p.targetX = Math.max((float) width * 0.03F, Math.min((float) width * 0.97F, p.x + (float) Math.cos(angle) * chaseDist));
                        p.targetY = Math.max((float) height * 0.03F, Math.min((float) height * 0.9F, p.y + (float) Math.sin(angle) * chaseDist - (float) height * 0.05F));
                        p.anchor = -1;
                        p.settled = true;
                    }
                }
            }

            for (int i = 0; i < this.branchList.size(); i++) {
                Petal p = (Petal) this.branchList.get(i);
                // A petal that stays unsettled after a respawn is skipped for this frame.
                if (!p.settled) {
                    pickTarget(p, width, height);
                    if (!p.settled) {
                        continue;
                    }
                }

                // A resting petal slows its spin. When its time runs out it takes off upward at 6%
                // of height.
                if (p.state == 1) {
                    p.angle += 16.3358F * dt;
                    p.spin *= 0.9F;
                    if (currentTime >= p.stateUntil) {
                        p.state = 0;
                        pickTarget(p, width, height);
                        p.velY = (float) height * -0.06F;
                    }
                } else {
                    boolean chasing = p.state == 2;
                    float baseForce = 0.04F * (float) height;
                    // Chasing petals steer with four times the base force.
                    float force = (chasing ? 4.0F : 1.0F) * baseForce;

                    p.wobbleTimer -= dt;
                    if (p.wobbleTimer <= 0.0F) {
                        p.wobbleTimer = randomBetween(0.6F, 1.4F) * 0.1F;
                        p.wobble = randomBetween(-1.0F, 1.0F);
                    }

                    float dx = p.targetX - p.x;
                    float dy = p.targetY - p.y;
                    float dist = (float) Math.hypot(dx, dy);
                    // The floor avoids dividing by zero when a petal sits exactly on its target.
                    dist = Math.max(0.001F, dist);
                    float steerX = dx / dist;
                    float steerY = dy / dist;
                    float perpX = -steerY;
                    float perpY = steerX;
                    float distFactor;
                    if (chasing) {
                        distFactor = 1.0F;
                    } else {
                        // Non-chasing petals ease off within 8% of height of their target.
                        distFactor = Math.min(1.0F, dist / ((float) height * 0.08F));
                    }

                    float lateral = p.wobble;
                    float blend = Math.min(1.0F, dt * 4.0F);
                    float steer = (steerX + perpX * lateral * 0.6F) * force * distFactor;
                    float vy = (steerY + perpY * lateral * 0.6F) * force * distFactor;
                    p.velX = f_2.a(steer, p.velX, blend, p.velX);
                    p.velY = f_2.a(vy, p.velY, blend, p.velY);
                    p.phase += 7.5396004F * dt;
                    float flutter = (float) Math.sin(p.phase) * 0.002F * (float) height;
                    p.x += p.velX * dt + perpX * flutter * dt * 8.0F;
                    p.y += flutter * dt * 3.0F + (Math.abs((float) Math.cos(p.phase * 0.5F)) * -0.2F * 0.002F * (float) height * dt * 8.0F + p.velY * dt);
                    p.angle += 18.848999F * dt;
                    float speedNow = (float) Math.hypot(p.velX, p.velY);
                    // Spin follows horizontal velocity relative to baseForce, capped at ±19.
                    float targetSpin = Math.max(-1.0F, Math.min(1.0F, p.velX / baseForce)) * 19.0F;
                    p.spin += (targetSpin - p.spin) * Math.min(1.0F, 5.0F * dt);
                    if (chasing && currentTime >= p.expireAt) {
                        p.state = 0;
                        pickTarget(p, width, height);
                    } else if (!chasing && dist < this.dpToPx(1.0F) * 2.5F && speedNow < (float) height * 0.05F) {
                        if (p.anchor >= 0) {
                            p.state = 1;
                            p.stateUntil = currentTime + randomBetween(4.0F, 15.0F);
                            p.x = p.targetX;
                            p.y = p.targetY;
                            p.velX = 0.0F;
                            p.velY = 0.0F;
                        } else {
                            pickTarget(p, width, height);
                        }
                    }
                }
            }
            return;
        }

        // Clearing the list and resetting speed means the next active frame starts with fresh
        // petals and a dt of 0.
        if (!this.branchList.isEmpty()) {
            this.branchList.clear();
        }
        this.dirty = false;
        this.speed = currentTime;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The frame callback is always removed, so no frames are posted while detached, even when
        // resources are kept.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        attached = false;
        if (retainOnDetach) {
            return;
        }
        reset();
    }
    public static final float[][] BRANCH_PATH_CACHE = {null, null, null, null, null, null, null, null, null, null, null, null};
    public static final float[] BRANCH_ANGLE_LIMITS = {Float.NaN, Float.NaN, Float.NaN, 88.0f, 88.0f, 7.0f, 88.0f, 88.0f, 88.0f, 88.0f, 88.0f, 5.0f};
    public static final float[][] BIRD_POSITIONS = {new float[]{334.0f, 690.0f}, new float[]{382.0f, 692.0f}, new float[]{440.0f, 660.0f}, new float[]{1190.0f, 690.0f}, new float[]{1240.0f, 696.0f}, new float[]{1305.0f, 690.0f}};
    public static int[] SEASON_COLORS;
    public static float[] SEASON_RATIOS;
    public Bitmap lakeBitmap;
    public boolean[] shownFlags;
    public PorterDuffXfermode clearMode;
    public float[] petalSizes;
    public float[] phaseOffsets;
    public final Path clipPath2 = new Path();
    public boolean frozen = false;
    public final ArrayList anchors = new ArrayList<>();
    public final ArrayList drivers = new ArrayList<>();
    public int activeCount = 0;
    public long lastSpawnTime = 0L;
    public boolean isAnimating = false;
    public float growth = 0.0f;
    public int colorIndex = -1;
    public final Rect bounds3 = new Rect();
    public final RectF drawRect = new RectF();
    public int pressedIndex = -1;
    public float glowLevel;
    public final Path sparklePath = new Path();
    public int burstCount;
    public boolean idle;
    public boolean paused3;
    public float driftOffset;
    public final RectF fogBounds = new RectF();
    public int gridHeight;
    public final ArrayList bursts = new ArrayList<>();
    public int skyTopColor;
    public int skyBottomColor;

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Frozen draws reuse holdStart, so every time-based effect below holds still.
        long timestamp = this.frozen ? this.holdStart : System.currentTimeMillis();
        // A pending level/season change is applied once the transition has run long enough
        if (this.level != this.stage || this.season != this.activeCount || this.animating) {
            long progress = timestamp - this.elapsedTime;
            boolean waiting;
            if (this.animating) {
                // While animating, the wait is 600 ms from elapsedTime if it is the later
                // mark, otherwise 2000 ms from lastSpawnTime. Otherwise a negative progress
                // (clock set back) does not hold the change.
                waiting = this.elapsedTime >= this.lastSpawnTime ? progress < 600 : timestamp - this.lastSpawnTime < 2000;
            } else {
                waiting = progress >= 0 && progress < 600;
            }
            if (!waiting) {
                // isAnimating is set only when the applied change includes a new season, not a
                // level change alone.
                this.isAnimating = this.season != this.activeCount;
                this.animating = false;
                this.level = this.stage;
                this.season = this.activeCount;
            }
        }
        if (this.activeIndex2 != this.level) {
            this.branches3.clear();
            this.anchors.clear();
            this.activeIndex2 = this.level;
            if (this.level > 0) {
                // A fixed seed per level gives the same branch layout each time the level is
                // rebuilt; level 3 seeds with 3 * 7919 + 13 = 23770.
                Random random = new Random(this.level * 7919L + 13L);
                // The trunk is rooted at x 0.5 and y 0.86, the same ground line used
                // elsewhere. Width grows 0.006 per level, giving 0.06 at level 5.
                growBranch(random, 0.5f, 0.86f, 0.0f, BRANCH_GROWTH_RATIO[this.level], 0.03f + (this.level * 0.006f), BRANCH_LEVEL_ORDER[this.level]);
                ArrayList<TouchState2> settled = new ArrayList<>();
                for (int i = 0; i < this.branches3.size(); i++) {
                    TouchState2 tip = (TouchState2) this.branches3.get(i);
                    if (tip.isDragging) {
                        settled.add(tip);
                    }
                }
                // Tips are drawn with replacement, so one tip can get several anchors.
                // LEAF_START_LEVEL gives no anchors below level 4, six at level 4 and ten at
                // level 5. With no tips whose isDragging is set, the list stays empty.
                for (int i = 0; i < LEAF_START_LEVEL[this.level] && !settled.isEmpty(); i++) {
                    TouchState2 tip = settled.get(random.nextInt(settled.size()));
                    this.anchors.add(new float[]{tip.lastX, tip.lastY});
                }
            }
        }
        float elapsedTime = (timestamp - this.startTime) / 1000.0f;
        // The token stays unique only while level is below 10; season 3 at level 2 gives 32.
        int styleToken = (this.season * 10) + this.level;
        if (styleToken != this.cachedStyle) {
            this.cachedStyle = styleToken;
            int resId = getDrawableId(String.format(Locale.US, "lt_tree_%02d_%d", Integer.valueOf(this.season), Integer.valueOf(this.level)));
            // Only level 0 falls back to the seed drawable; a missing drawable at other levels
            // gives resource id 0.
            if (resId == 0 && this.level == 0) {
                resId = getDrawableId("lt_tree_seed");
            }
            this.sourceBitmap2 = loadScaledBitmap(resId, height);
        }
        float dt = -1.0f;
        if (this.season != this.colorIndex) {
            this.colorIndex = this.season;
            this.backdrop = loadScaledBitmap(getDrawableId(String.format(Locale.US, "lt_bg_%02d", Integer.valueOf(this.season))), height);
            // Water and lake are loaded only when the season backdrop exists.
            this.waterBitmap = this.backdrop == null ? null : loadScaledBitmap(getDrawableId(String.format(Locale.US, "lt_water_%02d", Integer.valueOf(this.season))), height);
            this.lakeBitmap = this.backdrop == null ? null : loadScaledBitmap(getDrawableId(String.format(Locale.US, "lt_lake_%02d", Integer.valueOf(this.season))), 0);
            this.branchMask = null;
            if (this.waterBitmap != null) {
                int maskWidth = this.waterBitmap.getWidth();
                int maskHeight = this.waterBitmap.getHeight();
                if (maskWidth > 0 && maskHeight > 0) {
                    int bitmapPixelCount = maskWidth * maskHeight;
                    int[] pixels = new int[bitmapPixelCount];
                    this.waterBitmap.getPixels(pixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
                    int[] activeCells = new int[bitmapPixelCount];
                    boolean[] activeMask = new boolean[bitmapPixelCount];
                    int activeCount = 0;
                    int minX = maskWidth;
                    int maxX = -1;
                    int minY = maskHeight;
                    int maxY = -1;
                    for (int index = 0; index < bitmapPixelCount; index++) {
                        // A pixel counts as opaque above alpha 200.
                        if ((pixels[index] >>> 24) > 200) {
                            activeCells[activeCount++] = index;
                            activeMask[index] = true;
                            int x = index % maskWidth;
                            int y = index / maskWidth;
                            if (x < minX) {
                                minX = x;
                            }
                            if (x > maxX) {
                                maxX = x;
                            }
                            if (y < minY) {
                                minY = y;
                            }
                            if (y > maxY) {
                                maxY = y;
                            }
                        }
                    }
                    // A water bitmap with no opaque pixel is discarded.
                    if (activeCount == 0) {
                        this.waterBitmap = null;
                    } else {
                        // 124 pseudo-random opaque points, stored as normalized x/y pairs
                        float[] sampled = new float[248];
                        for (int i = 0; i < 124; i++) {
                            // The min keeps the index in range if hashCell returns 1.0. The
                            // same i always gives the same cell, so the sampled points do not
                            // change between reloads of one bitmap.
                            int cellIndex = activeCells[Math.min(activeCount - 1, (int) (hashCell(i, 9L) * activeCount))];
                            // Points are pixel centres in 0..1; index 205 in a 100-wide mask
                            // gives x = (5 + 0.5) / 100 = 0.055 and row 2.
                            sampled[i * 2] = (cellIndex % maskWidth + 0.5f) / maskWidth;
                            sampled[(i * 2) + 1] = (cellIndex / maskWidth + 0.5f) / maskHeight;
                        }
                        this.branchMask = sampled;
                        float maskHeightF = maskHeight;
                        float top = this.fadeStart = minY / maskHeightF;
                        this.hitMask = activeMask;
                        this.curveLength = maskWidth;
                        this.fogRows = maskHeight;
                        float maskWidthF = maskWidth;
                        // Bounds are normalised with an exclusive right and bottom edge, hence
                        // the +1.
                        this.viewRect.set(minX / maskWidthF, top, (maxX + 1) / maskWidthF, (maxY + 1) / maskHeightF);
                    }
                } else {
                    this.waterBitmap = null;
                }
            }
            // Lake data is cleared first, so a missing or transparent lake leaves null arrays
            // and a zero grid.
            this.alphaMask = null;
            this.bottomProfile = null;
            this.gridWidth = 0;
            this.gridHeight = 0;
            if (this.lakeBitmap != null) {
                int width2 = this.lakeBitmap.getWidth();
                int height2 = this.lakeBitmap.getHeight();
                if (width2 <= 0 || height2 <= 0) {
                    this.lakeBitmap = null;
                } else {
                    int totalPixels = width2 * height2;
                    int[] pixels2 = new int[totalPixels];
                    byte[] flags = new byte[totalPixels];
                    this.lakeBitmap.getPixels(pixels2, 0, width2, 0, 0, width2, height2);
                    int minX2 = width2;
                    int minY2 = height2;
                    int maxX2 = -1;
                    int maxY2 = -1;
                    for (int i = 0; i < totalPixels; i++) {
                        int alpha = pixels2[i] >>> 24;
                        // Raw alpha is kept per pixel as a signed byte, so readers must mask
                        // with & 255 before comparing, as the column scan below does.
                        flags[i] = (byte) alpha;
                        if (alpha > 200) {
                            int x = i % width2;
                            int y = i / width2;
                            if (x < minX2) {
                                minX2 = x;
                            }
                            if (x > maxX2) {
                                maxX2 = x;
                            }
                            if (y < minY2) {
                                minY2 = y;
                            }
                            if (y > maxY2) {
                                maxY2 = y;
                            }
                        }
                    }
                    // maxX2 still below 0 means no pixel passed the alpha test.
                    if (maxX2 < 0) {
                        this.lakeBitmap = null;
                    } else {
                        float lakeWidth = width2;
                        float lakeHeight = height2;
                        this.fogBounds.set(minX2 / lakeWidth, minY2 / lakeHeight, (maxX2 + 1) / lakeWidth, (maxY2 + 1) / lakeHeight);
                        // First mostly opaque row of each column, if it lies in the upper 80%
                        float[] heights = new float[width2];
                        for (int x = 0; x < width2; x++) {
                            heights[x] = -1.0f;
                            for (int y = 0; y < height2; y++) {
                                // This scan uses alpha above 127, a lower bar than the 200
                                // used for the bounds. A column whose first such row is in the
                                // bottom 20% keeps -1.
                                if ((flags[(y * width2) + x] & 255) > 127) {
                                    if (y < lakeHeight * 0.8f) {
                                        heights[x] = y;
                                    }
                                    break;
                                }
                            }
                        }
                        float[] smoothed = new float[width2];
                        for (int x = 0; x < width2; x++) {
                            smoothed[x] = -1.0f;
                            if (!(heights[x] < 0.0f)) {
                                float sum = 0.0f;
                                int sampleCount = 0;
                                // Five-column average that skips -1 neighbours. sampleCount is
                                // at least 1 because the column itself is counted. Heights 10,
                                // 12, -1, 14 around x = 1 average (10 + 12 + 14) / 3 = 12
                                // before dividing by the bitmap height.
                                for (int offset = -2; offset <= 2; offset++) {
                                    int sampleX = x + offset;
                                    if (sampleX >= 0 && sampleX < width2 && !(heights[sampleX] < 0.0f)) {
                                        sum += heights[sampleX];
                                        sampleCount++;
                                    }
                                }
                                smoothed[x] = sum / sampleCount / lakeHeight;
                            }
                        }
                        this.alphaMask = flags;
                        this.gridWidth = width2;
                        this.gridHeight = height2;
                        this.bottomProfile = smoothed;
                    }
                }
            }
        }
        this.scale = 1.0f;
        // Season is clamped to 0..11 because the per-season tables have 12 entries. A NaN
        // entry selects the fallback layout below.
        float marsSlot = BRANCH_ANGLE_LIMITS[Math.max(0, Math.min(11, this.season))];
        boolean mobilePortrait = !Float.isNaN(marsSlot) && this.sourceBitmap2 != null && this.backdrop != null && height > 0;
        if (mobilePortrait) {
            // Layout works in a 1600 x 1200 reference scene scaled to cover the view. For 1600
            // x 900, canvasScale is 1 and visibleHeight is 900. lift is then min(300, 1032 -
            // 774) = 258, which puts the reference 86% line at 86% of the view.
            float canvasScale = Math.max(width / 1600.0f, height / 1200.0f);
            float visibleHeight = height / canvasScale;
            float visibleWidth = (1600.0f - (width / canvasScale)) * BRANCH_ALPHA[Math.max(0, Math.min(11, this.season))];
            float lift = Math.max(0.0f, Math.min(1200.0f - visibleHeight, 1032.0f - visibleHeight * 0.86f));
            this.scale = canvasScale * 1024.0f / height;
            this.offsetX = com.google.android.recaptcha.internal.a_2.c(width - height, 0.5F, this.scale, (288.0f - visibleWidth) * canvasScale);
            this.offsetY = (marsSlot - lift) * canvasScale;
        } else {
            float[] anchor = BRANCH_PATH_CACHE[Math.max(0, Math.min(11, this.season))];
            if (anchor != null && this.sourceBitmap2 != null) {
                float bottomInset = 0.02f * height;
                // Math.min(0, ...) only ever shifts left or up, keeping the anchor at least 2%
                // of the height inside the view.
                this.offsetX = Math.min(0.0f, bottomInset - ((anchor[0] * height) + ((width - height) * 0.5f)));
                this.offsetY = Math.min(0.0f, bottomInset - (anchor[1] * height));
            } else {
                this.offsetX = 0.0f;
                this.offsetY = 0.0f;
            }
        }
        this.bounds2.set(0.0f, 0.0f, width, height);
        if (this.backdrop != null) {
            float backdropWidth = this.backdrop.getWidth();
            float backdropHeight = this.backdrop.getHeight();
            // The backdrop is cropped to cover the view. BRANCH_ALPHA sets the horizontal crop
            // position: 0.5 centres it and 1.0 shows the right edge. Vertically the 86% line
            // is kept as for the tree, clamped to the bitmap.
            float fillScale = Math.max(width / backdropWidth, height / backdropHeight);
            float sourceWidth = width / fillScale;
            float sourceHeight = height / fillScale;
            float sourceLeft = BRANCH_ALPHA[Math.max(0, Math.min(11, this.season))] * (backdropWidth - sourceWidth);
            float backdropViewportY = Math.max(0.0f, Math.min(backdropHeight - sourceHeight, (backdropHeight * 0.86f) - (sourceHeight * 0.86f)));
            this.bounds3.set((int) sourceLeft, (int) backdropViewportY, (int) (sourceLeft + sourceWidth), (int) (backdropViewportY + sourceHeight));
            // The visible crop is stored as fractions of the backdrop, which the birds and the
            // animator use to map backdrop coordinates into the view.
            this.offsetX2 = sourceLeft / backdropWidth;
            this.offsetY2 = backdropViewportY / backdropHeight;
            this.scaleX = sourceWidth / backdropWidth;
            this.scaleY = sourceHeight / backdropHeight;
            this.clipPath2.reset();
            this.clipPath2.addRoundRect(this.bounds2, dpToPx(0.0f), dpToPx(0.0f), Path.Direction.CW);
            canvas.save();
            canvas.clipPath(this.clipPath2);
            canvas.drawBitmap(this.backdrop, this.bounds3, this.bounds2, this.bitmapPaint);
            canvas.restore();
        } else {
            Shader.TileMode backdropClamp = Shader.TileMode.CLAMP;
            this.fillPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, height, this.skyTopColor, this.skyBottomColor, backdropClamp));
            this.fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(this.bounds2, dpToPx(0.0f), dpToPx(0.0f), this.fillPaint);
            // Clearing the shader keeps later fills with fillPaint from picking up the sky
            // gradient.
            this.fillPaint.setShader(null);
        }
        this.fillPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.translate(this.offsetX, this.offsetY);
        canvas.scale(this.scale, this.scale);
        canvas.restore();
        if (this.backdrop == null) {
            this.fillPaint.setColor(this.backgroundColor);
            this.fillPaint.setStyle(Paint.Style.FILL);
            float platformTop = height * 0.86f;
            this.bounds2.set(width * 0.18f, platformTop, width * 0.82f, platformTop + dpToPx(16.0f));
            canvas.drawRoundRect(this.bounds2, dpToPx(8.0f), dpToPx(8.0f), this.fillPaint);
        }
        // The sway sum is later passed through Math.toRadians, so these amplitudes are
        // degrees. Both tables are indexed by level, so level must stay within 0..5.
        float maxTilt = TreeGame.normalizeIndex(this.season) == 5 && this.level >= 3 ? PULSE_SCALES[Math.min(2, this.level - 3)] : BRANCH_WIDTH_SCALE[this.level];
        float baseRadians = this.paused ? 0.0f : maxTilt * (float) Math.sin(elapsedTime * 1.1);
        if (!this.paused && this.sourceBitmap2 != null && TreeGame.normalizeIndex(this.season) == 1 && this.level >= 4) {
            // The max always yields 20, so the gust repeats every 20 seconds. dt counts
            // seconds into the current gust and stays -1 when no gust applies.
            float period = Math.max(20.0f, 6.3f);
            if (elapsedTime - this.windPhase >= period) {
                this.windPhase = elapsedTime;
            }
            dt = elapsedTime - this.windPhase;
        }
        float deltaSeconds = baseRadians;
        if (dt >= 0.0f) {
            // The gust curve is offset by 0.3 s into each period and scaled by 1.1 degrees.
            deltaSeconds += bellCurve(dt - 0.3f) * 1.1f;
        }
        // Damped swing added by recent taps
        float trunkwardResponse = 0.0f;
        for (int i = 0; i < this.bursts.size(); i++) {
            Offset2 offset = (Offset2) this.bursts.get(i);
            // offsetX holds the tap time in seconds and offsetY its strength. Each tap swings
            // with a 0.45 s period and a 0.22 s decay, and is dropped after 0.9 s, when
            // exp(-0.9 / 0.22) is about 0.017.
            float age = elapsedTime - offset.offsetX;
            if (!(age < 0.0f) && !(age > 0.9f)) {
                float strength = offset.offsetY * 1.2f;
                double envelope = Math.exp(-age / 0.22);
                trunkwardResponse = strength * (float) (Math.sin(age * 6.283185307179586 / 0.45) * envelope) + trunkwardResponse;
            }
        }
        float selectedRotation = deltaSeconds + trunkwardResponse;
        float stretchY;
        float stretchX;
        if (!this.paused) {
            // Idle breathing is 1% of height, or 0.3% for style 5 from level 3.
            float squishNoise = (float) Math.sin(elapsedTime * 0.8) * (TreeGame.normalizeIndex(this.season) == 5 && this.level >= 3 ? 0.003f : 0.01f);
            stretchY = (squishNoise + 1.0f) * 1.0f;
            stretchX = a_2.C(squishNoise, 0.5f, 1.0f, 1.0f);
        } else {
            stretchX = 1.0f;
            stretchY = 1.0f;
        }
        float wobble = 0.0f;
        // Tap wobble squashes height by up to 2.5%, with a 0.38 s period and a 0.16 s decay.
        for (int i = 0; i < this.bursts.size(); i++) {
            float age = elapsedTime - ((Offset2) this.bursts.get(i)).offsetX;
            if (!(age < 0.0f) && !(age > 0.9f)) {
                double envelope = Math.exp(-age / 0.16);
                wobble = (float) (Math.sin(age * 6.283185307179586 / 0.38) * envelope) * 0.025f + wobble;
            }
        }
        float finalSquishY = (1.0f - wobble) * stretchY;
        // A 380 ms bounce after swayStart: it starts at -6% height, oscillates through three
        // half-cycles and fades linearly to zero.
        long zero = timestamp - this.swayStart;
        if (zero >= 0 && zero < 380) {
            float swayT = zero / 380.0f;
            float sway = (1.0f - swayT) * ((float) Math.cos(swayT * 3.141592653589793 * 3.0) * -0.06f);
            finalSquishY *= sway + 1.0f;
            stretchX = a_2.C(sway, 0.6f, 1.0f, stretchX);
        }
        long raindropAge = timestamp - this.elapsedTime;
        if (raindropAge >= 0 && raindropAge < 1250) {
            float growthCurve;
            if (raindropAge < 600) {
                float rise = raindropAge / 600.0f;
                growthCurve = f_2.D(rise, 0.05f, rise, 1.0f);
            } else {
                // From 600 ms to 1250 ms, ease runs from 1 to 0, so the factor rises from 0.8
                // at 600 ms to 1.0 at 1250 ms.
                float ease = 1.0f - (raindropAge - 600L) / 650.0f;
                growthCurve = 1.0f - ease * 0.2f * ease * ease;
            }
            stretchX *= growthCurve;
            finalSquishY *= growthCurve;
        }
        if (!this.paused && TreeGame.normalizeIndex(this.season) == 8 && this.backdrop != null && !(this.scaleX <= 0.0f) && !(this.scaleY <= 0.0f)) {
            if (this.glowGradient7 == null) {
                Shader.TileMode glowClamp = Shader.TileMode.CLAMP;
                // The shader and blend mode are built once and reused for every sparkle on
                // every frame.
                this.glowGradient7 = new RadialGradient(0.0f, 0.0f, 1.0f, -1929381393, 16775663, glowClamp);
            }
            if (this.clearMode == null) {
                this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
            }
            float sparkleScale = height / 390.0f;
            for (int i = 0; i < anchorPoints.length; i++) {
                float cx = sceneX(anchorPoints[i][0] / 1600.0f, width);
                float cy = toScreenX2(anchorPoints[i][1] / 1200.0f, height);
                // hash2 is keyed on the sparkle index, so each sparkle keeps its own speed,
                // phase and size from frame to frame.
                float speed = ((hash2(i, 2) * 1.2f) + 0.6f) * 1.4f;
                float phase = hash2(i, 3) * 6.2832f;
                float travel = speed * elapsedTime;
                float base = (float) Math.sin(travel + phase) * 0.5f + 0.5f;
                float wave = ((float) Math.sin(phase * 1.7f + travel * 2.3f) * 0.5f + 0.5f) * 0.25f + 0.75f * base * base;
                float sparkleAlpha = Math.min(1.0f, (wave * 0.8f + 0.2f) * ((hash2(i, 1) * 0.45f + 0.55f) * 1.09f));
                if (!(sparkleAlpha <= 0.01f)) {
                    float sparkleSize = (hash2(i, 4) * 0.6f + 0.7f) * 0.7f * sparkleScale;
                    this.highlightPaint3.setXfermode(this.clearMode);
                    this.highlightPaint3.setShader(this.glowGradient7);
                    int alpha = (int) (sparkleAlpha * 255.0f);
                    this.highlightPaint3.setAlpha(alpha);
                    canvas.save();
                    canvas.translate(cx, cy);
                    float glowScale = sparkleSize * 5.0f;
                    canvas.scale(glowScale, glowScale);
                    canvas.drawCircle(0.0f, 0.0f, 1.0f, this.highlightPaint3);
                    canvas.restore();
                    this.highlightPaint3.setShader(null);
                    // A flare appears only when 3 * wave^2 exceeds 1.2, that is when wave is
                    // above about 0.63.
                    float flareSize = (6.0f * sparkleSize) * 0.5f * wave * wave;
                    if (flareSize > sparkleSize * 1.2f) {
                        float whiteSize = flareSize * 0.8f;
                        this.highlightPaint3.setColor(-1553);
                        float flareWidth = sparkleSize * 0.45f;
                        this.highlightPaint3.setAlpha((int) (Math.min(1.0f, sparkleAlpha * 0.9f) * 255.0f));
                        this.sparklePath.reset();
                        this.sparklePath.moveTo(cx - flareSize, cy);
                        this.sparklePath.quadTo(cx, cy - flareWidth, cx + flareSize, cy);
                        this.sparklePath.quadTo(cx, cy + flareWidth, cx - flareSize, cy);
                        this.sparklePath.close();
                        canvas.drawPath(this.sparklePath, this.highlightPaint3);
                        this.sparklePath.reset();
                        this.sparklePath.moveTo(cx, cy - whiteSize);
                        this.sparklePath.quadTo(cx + flareWidth, cy, cx, cy + whiteSize);
                        this.sparklePath.quadTo(cx - flareWidth, cy, cx, cy - whiteSize);
                        this.sparklePath.close();
                        canvas.drawPath(this.sparklePath, this.highlightPaint3);
                    }
                    // Blend mode, colour and alpha are reset here and after the loop, so later
                    // users of highlightPaint3 draw normally.
                    this.highlightPaint3.setXfermode(null);
                    this.highlightPaint3.setColor(-1);
                    this.highlightPaint3.setAlpha(alpha);
                    canvas.drawCircle(cx, cy, sparkleSize, this.highlightPaint3);
                }
            }
            this.highlightPaint3.setXfermode(null);
            this.highlightPaint3.setAlpha(255);
        }
        drawWater(canvas, width, height, elapsedTime);
        if (!this.paused) {
            drawFallingLayer(canvas, width, height, elapsedTime, false);
        }
        if (!this.paused) {
            drawPetals(canvas, width, height, elapsedTime);
            drawFountain(canvas, width, height, elapsedTime);
            drawHearts(canvas, width, height, elapsedTime, false);
            drawCanopy(canvas, width, height, elapsedTime);
            drawMoon(canvas, width, height, elapsedTime);
            if (canShowBitmap()) {
                initBlurShaders();
                this.fillPaint.setStyle(Paint.Style.FILL);
                float elapsedSec = elapsedTime * 0.5f;
                for (int index = 0; index < BIRD_POSITIONS.length; index++) {
                    double indexD = index;
                    double sin = Math.sin(1.7 * indexD + (index + 3) * elapsedSec);
                    float motion = (float) (Math.sin(elapsedSec * 7.3 + indexD) * sin) * 0.2f + 1.0f;
                    float[] bird = BIRD_POSITIONS[index];
                    // Bird x maps from the reference scene into the cropped backdrop. With x =
                    // 800, offsetX2 = 0.25 and scaleX = 0.5, this gives (0.5 - 0.25) / 0.5 =
                    // 0.5, the view centre. The size pulses between 0.8 and 1.2 of 7 dp.
                    drawGlow2(canvas, (bird[0] / 1600.0f - this.offsetX2) / this.scaleX * width, backdropY(bird[1], height), dpToPx(7.0f) * motion, this.glowGradient4, motion * 0.5f);
                }
                this.fillPaint.setAlpha(255);
            }
            if (isGrowing()) {
                drawBackground(canvas, width, height, elapsedTime, 1.0f);
            }
            drawTree(canvas, width, height, elapsedTime, false);
            int foliageStyle = TreeGame.normalizeIndex(this.season);
            if (foliageStyle != 11 && !isSpecialType(foliageStyle) && foliageStyle != 10 && foliageStyle != 6 && foliageStyle != 7) {
                drawSparkles2(canvas, width, height, elapsedTime);
                drawBirdFlock(canvas, width, height, elapsedTime);
            }
            int auraStyle = TreeGame.normalizeIndex(this.season);
            if (auraStyle != 4 && auraStyle != 6 && auraStyle != 10 && auraStyle != 7) {
                drawLeaves(canvas, width, height, elapsedTime, false);
            }
            if (this.backdrop != null && !this.paused2) {
                // The animator runs in two passes: false here, behind the tree, and true after
                // the tree is drawn.
                this.animator.update(canvas, width, height, this.season, this.offsetX2, this.offsetY2, this.scaleX, this.scaleY, timestamp, false);
            }
        }
        drawBloom(canvas, width, height, timestamp);
        // This save pairs with the second restore after the tree; the inner save before the
        // skew pairs with the first.
        canvas.save();
        canvas.translate(this.offsetX, this.offsetY);
        canvas.scale(this.scale, this.scale);
        // Ground shadow under the tree, skipped where an outline or no position is defined
        groundShadow:
        if (this.sourceBitmap2 != null) {
            if (this.level >= 1) {
                int style = TreeGame.normalizeIndex(this.season);
                int[][] levelOutlines = stageOutlines[style];
                int[] outline;
                // Any outline for this style, per level or per season, suppresses the shadow
                // from level 1 up.
                if (levelOutlines == null || this.level < 0 || this.level >= levelOutlines.length || (outline = levelOutlines[this.level]) == null) {
                    outline = seasonOutlines[style];
                }
                if (outline != null) {
                    break groundShadow;
                }
            }
            // The shadow ellipse is FALL_SPEEDS[level] of the height wide, times the
            // horizontal stretch, and 19% of that tall.
            float fallStall = FALL_SPEEDS[this.level] * height * stretchX;
            float stallTrail = fallStall * 0.19f;
            float fallGhost = width * 0.5f;
            float[][] fallPaths = LoveTreeView.FALL_PATHS;
            float[] fallCurve = fallPaths[Math.max(0, Math.min(fallPaths.length - 1, this.season))];
            float fallTrunk = (fallCurve == null ? FALL_OFFSETS : fallCurve)[this.level] * height;
            float[][][] curves = LoveTreeView.FALL_FRAMES;
            float[][] seasonCurves = curves[Math.max(0, Math.min(curves.length - 1, this.season))];
            float[] activeCurve;
            // A per-season frame overrides x, y and optionally width. Frames with fewer than
            // two values skip the shadow, as does a missing frame at levels 1 and 2.
            if (seasonCurves != null && (activeCurve = seasonCurves[this.level]) != null) {
                if (activeCurve.length < 2) {
                    break groundShadow;
                }
                // Frame x is relative to the square tree box, which is shifted right by (width
                // - height) / 2.
                fallGhost = (activeCurve[0] * height) + ((width - height) * 0.5f);
                fallTrunk = activeCurve[1] * height;
                if (activeCurve.length >= 3) {
                    fallStall = activeCurve[2] * height * stretchX;
                    stallTrail = fallStall * 0.19f;
                }
            } else if (this.level >= 1 && this.level <= 2) {
                break groundShadow;
            }
            this.fillPaint.setShader(null);
            // Shader is cleared because fillPaint may still carry one from earlier drawing.
            this.fillPaint.setColor(-16777216);
            // Black at alpha 64 is about a 25% darkening.
            this.fillPaint.setAlpha(64);
            float halfWidth = fallStall * 0.5f;
            float halfHeight = stallTrail * 0.5f;
            this.bounds2.set(fallGhost - halfWidth, fallTrunk - halfHeight, fallGhost + halfWidth, fallTrunk + halfHeight);
            canvas.drawOval(this.bounds2, this.fillPaint);
            this.fillPaint.setAlpha(255);
        }
        canvas.save();
        float centerX = width * 0.5f;
        // The skew pivots at 88% of the height, so the base stays put and a positive rotation
        // leans the top right. The stretch pivots at the 86% ground line.
        canvas.translate(centerX, height * 0.88f);
        canvas.skew(-((float) Math.tan(Math.toRadians(selectedRotation))), 0.0f);
        canvas.translate(-width * 0.5f, -height * 0.88f);
        canvas.scale(stretchX, finalSquishY, centerX, height * 0.86f);
        if (this.sourceBitmap2 != null) {
            float leftOffset = (width - height) * 0.5f;
            // The tree bitmap fills a height-by-height square centred horizontally.
            this.drawRect.set(leftOffset, 0.0f, leftOffset + height, height);
            canvas.drawBitmap(this.sourceBitmap2, (Rect) null, this.drawRect, this.bitmapPaint);
            // Brief white flash over the tree after a level change
            float wilt = (timestamp - this.elapsedTime) / 1000.0f;
            if (!(wilt < 0.0f) && this.sourceBitmap2 != null) {
                float wiltAmount;
                if (wilt < 0.6f) {
                    float rise = wilt / 0.6f;
                    wiltAmount = 0.7f * rise * rise;
                } else {
                    float fall = 1.0f - (wilt - 0.6f) / 0.45f;
                    wiltAmount = fall <= 0.0f ? 0.0f : 0.7f * fall * fall;
                }
                if (!(wiltAmount < 0.004f)) {
                    if (this.flashPaint == null) {
                        this.flashPaint = new Paint(3);
                        // SRC_IN tints only the tree's opaque pixels, so the flash keeps the
                        // tree's shape.
                        this.flashPaint.setColorFilter(new PorterDuffColorFilter(-1041, PorterDuff.Mode.SRC_IN));
                    }
                    this.flashPaint.setAlpha(toAlpha(wiltAmount));
                    float wiltOffset = (width - height) * 0.5f;
                    this.drawRect.set(wiltOffset, 0.0f, wiltOffset + height, height);
                    canvas.drawBitmap(this.sourceBitmap2, (Rect) null, this.drawRect, this.flashPaint);
                }
            }
            drawShadow(canvas, width, height);
        } else if (this.level <= 0) {
            drawTrunkBase(canvas, width, height);
        } else {
            drawBranches2(canvas, width, height);
        }
        drawHearts(canvas, width, height);
        canvas.restore();
        canvas.restore();
        if (!this.paused) {
            drawFallingLayer(canvas, width, height, elapsedTime, true);
        }
        if (!this.paused) {
            if (isGrowing()) {
                drawBackground(canvas, width, height, elapsedTime, 0.35f);
            }
            drawTree(canvas, width, height, elapsedTime, true);
            int softStyle = TreeGame.normalizeIndex(this.season);
            if (softStyle != 4 && softStyle != 6 && softStyle != 10 && softStyle != 7) {
                drawLeaves(canvas, width, height, elapsedTime, true);
            }
        }
        canvas.save();
        canvas.translate(this.offsetX, this.offsetY);
        canvas.scale(this.scale, this.scale);
        if (!this.paused) {
            drawTwinkles(canvas, width, height, elapsedTime);
            drawSweep(canvas, width, height, elapsedTime);
            drawFallingPetals(canvas, width, height, dt);
            drawFloatingPetals(canvas, width, height, elapsedTime);
            advanceFrame(elapsedTime, width, height);
            drawLeaves(canvas, height);
            drawFallingParticles(canvas, width, height, elapsedTime);
            updateFrame(elapsedTime, width, height);
            drawButterflies(canvas);
        }
        drawFallingHearts(canvas, width, height, timestamp);
        canvas.restore();
        drawPulse(canvas, width, height, timestamp);
        // Updates run even while paused, so particle state keeps advancing and only drawing
        // stops.
        updateParticles(elapsedTime, width, height);
        if (!this.paused) {
            drawLeaves(canvas);
        }
        if (!this.paused) {
            drawHearts(canvas, width, height, elapsedTime, true);
        }
        updateSimulation(elapsedTime, width, height);
        if (!this.paused) {
            drawFrame(canvas, width, height, elapsedTime);
        }
        updateAnimation(elapsedTime, width, height);
        if (!this.paused) {
            drawGlowsAndDroplets(canvas, width, height, elapsedTime);
        }
        updateParticles2(elapsedTime, width, height);
        if (!this.paused) {
            drawParticles(canvas, height, elapsedTime);
        }
        updateParticles(elapsedTime);
        if (!this.paused) {
            drawBranches(canvas, width, height);
        }
        if (!this.paused && this.backdrop != null && !this.paused2) {
            this.animator.update(canvas, width, height, this.season, this.offsetX2, this.offsetY2, this.scaleX, this.scaleY, timestamp, true);
        }
        drawCelebration(canvas, width, height, timestamp);
        drawPetals(canvas, width, height, timestamp);
        drawBlossoms(canvas, width, height, timestamp);
        drawLabels(canvas, timestamp);
        // Keep requesting frames while something is still moving
        if (!this.frozen && (!this.paused || !this.drivers.isEmpty() || isBusy(timestamp)) && !this.attached) {
            this.attached = true;
            Choreographer.getInstance().postFrameCallback(this.frameCallback);
        }
    }

    public static final float[] WEIGHTS = new float[]{0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f, 0.17f};
    public static float[] stopValues;
    public int[] budColors;

    public boolean[] fruitVisible;
    public float[] groundStops;
    public int groundTiles;
    public final TreeBranchWave[] ballEffects = new TreeBranchWave[4];
    public final float[] ballRadii = new float[32];
    public final int[] ballCounts = new int[32];
    public float[] ballOpacities = new float[0];
    public boolean birdVisible;
    public float birdY2;
    public final ArrayList bubbleList2 = new ArrayList<>();
    public float birdY3;
    public final Random animRandom = new Random();
    public int birdFlying2;
    public int totalBubbles;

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
        int count = 16 + (int) (hashCell(idx, 1L) * 9f);
        float regionW = (float) w * 0.55f;
        float spreadH = (float) h * 0.1f;
        float baseY = GraphicsUtils.scaledOffsetWithFactor(idx, 2L, 0.16F, 0.1F, (float) h);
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
            float hx = hashCell(seed, 3L) * regionW;
            float cx = leftToRight ? hx + startX : startX - hx;
            cx = f_2.D((float) Math.sin(2.1 * i + 0.7 * elapsed), (float) w, 0.008F, cx);
            float cy = (hashCell(seed, 4L) - 0.5f) * spreadH + baseY;
            cy = f_2.D((float) Math.sin(1.3 * elapsed + i), (float) h, 0.006F, cy);

            if (cx < -margin || cx > (float) w + margin) continue;

            float size = GraphicsUtils.scaledOffsetWithFactor(i, 5L, 0.7F, 0.7F, dpToPx(2.4F));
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

        int[] branchHues = branch.barIndexB;
        int[] branchSpots = branch.barIndexA;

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
                grid1[off + c] = hashCell(rowSeed, minBi1 + c);
        }
        for (int r = 0; r < sz2 / w2; r++) {
            long rowSeed = (firstBr2 + r) * 131L + (seed + 2) * 7919L;
            int off = r * w2;
            for (int c = 0; c < w2; c++)
                grid2[off + c] = hashCell(rowSeed, minBi2 + c);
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

                float q4 = branch.fractionA[bi], q5 = branch.fractionB[bi];
                float bi1 = 1f - q4;
                float val1 = ((grid1[ti1] * bi1 + grid1[ti1 + w1] * q4) * (1f - sampleForTilt)
                        + (grid1[ti1 + 1] * bi1 + grid1[ti1 + 1 + w1] * q4) * sampleForTilt);

                float bi2 = 1f - q5;
                float val2 = ((grid2[ti2] * bi2 + grid2[ti2 + w2] * q5) * (1f - sampleForOpacity)
                        + (grid2[ti2 + 1] * bi2 + grid2[ti2 + 1 + w2] * q5) * sampleForOpacity);

                float blend = val1 * 0.55f + val2 * 0.45f;

                float gainedAlphaGain = (0.3f * branch.amplitude[bi] + 0.7f) * (alpha * 1f);
                float brightness = ((blend * 0.45f + 0.55f) * (target.intensity * branch.amplitudeSoft[bi]) + 0.3f) * particleOp;
                float leafAlpha = Math.max(gainedAlphaGain, brightness);

                float finalAlpha = f_2.C(leafAlpha, branch.edgeFade[bi], warmth, maxScale);

                float fMod = Math.max(0f, Math.min(1f, 1.5f * ((blend * 0.55f + 0.45f) * branch.amplitudePow[bi])));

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
            birdFlying2 = 0;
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
                    y = RandomFloats.between(birdRandom, 0.88F, 0.06F);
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

        while (birdFlying2 > 0) {
            birdFlying2--;
            // Pending spawns over the cap of 6 are still drained, so they are dropped rather than
            // kept.
            if (birds.size() >= 6) continue;
            float a = birdRandom.nextFloat() * 6.283F;
            float ellySize = RandomFloats.between(birdRandom, 0.03f, 0.03f);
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
                        hv[i] = hashCell(i, 77);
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
                startGlowWave(tx, ty, amp, oncePerClick, elapsed, w, h);
            }
            // The pending touch is cleared even when it could not be used, so a stale tap never
            // fires later.
            fogStops[2] = 0f;
        }

        // Auto-effects
        if (isDrawable() && level >= 3 && elapsed >= groundOffset) {
            startGlowWave(-1f, -1f, 1f, false, elapsed, w, h);
            // The automatic effect repeats every 18 s.
            groundOffset = elapsed + 18f;
        }
        if (level >= 3 && elapsed >= groundScale) {
            spawnDroplet(w, h);
            // The next spawn comes 5.6 to 10.4 s later.
            groundScale = elapsed + (0.7f + animRandom.nextFloat() * 0.59999996F) * 8f;
        }

        while (totalBubbles > 0) {
            totalBubbles--;
            spawnDroplet(w, h);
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
    public static int[] GRADIENT_COLORS;
    public static float[] GRADIENT_STOPS;
    public boolean[] part;
    public Bitmap frontBitmap;
    public boolean[] maskFlags;
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int treeIndex = 0;
    public float transitionTime = -1.0f;
    public float glowStrength;
    public final ArrayList<Butterfly> butterflies = new ArrayList<>();
    public int glowDirection;
    public final ArrayList<Bounds> backList = new ArrayList<>();
    public float knotAngle;
    public float fadeValue;
    public int knotIndex;
    public int paddingTop;
    public int leaveCount;

    public final void drawButterflies(Canvas canvas) {
        ArrayList<Butterfly> butterflies = this.butterflies;
        if (!butterflies.isEmpty()) {
            Paint.Style style = Paint.Style.FILL;
            Paint fillPaint = this.fillPaint;
            fillPaint.setStyle(style);
            // Clears any shader left on the shared paint by earlier drawing so the wings get flat
            // colours.
            fillPaint.setShader(null);
            Paint.Style strokeStyle = Paint.Style.STROKE;
            Paint strokePaint = this.strokePaint;
            strokePaint.setStyle(strokeStyle);
            for (int i = 0; i < butterflies.size(); i++) {
                Butterfly butterfly = butterflies.get(i);
                float size = dpToPx(4.0f) * butterfly.scale;
                int[] colors = ORB_COLORS[butterfly.palette];
                // wing opening: kind 1 flaps gently, the others flap fully
                float flap = butterfly.kind == 1
                        ? ((float) Math.sin(butterfly.flapPhase) * 0.5f + 0.5f) * 0.45f + 0.25f
                        : Math.abs((float) Math.cos(butterfly.flapPhase)) * 0.85f + 0.15f;
                canvas.save();
                canvas.translate(butterfly.x, butterfly.y);
                canvas.rotate(butterfly.rotation);
                // draw the left and the mirrored right wing pair
                for (int side = -1; side <= 1; side += 2) {
                    canvas.save();
                    // A negative x scale mirrors the same wing shapes for the other side. flap
                    // narrows both wings to show the opening.
                    canvas.scale(side * flap, 1.0f);
                    fillPaint.setColor(colors[0]);
                    strokePaint.setColor(colors[1]);
                    strokePaint.setStrokeWidth(Math.max(0.6f, 0.08f * size));
                    float negSize = -size;
                    float upper = 0.55f * size;
                    float lower = 0.42f * size;
                    drawEllipse(canvas, upper, negSize * 0.25f, upper, lower, -20.0f, true);
                    drawEllipse(canvas, lower, size * 0.32f, size * 0.38f, size * 0.3f, 17.0f, true);
                    fillPaint.setColor(colors[2]);
                    drawEllipse(canvas, size * 0.7f, negSize * 0.3f, size * 0.14f, size * 0.1f, -20.0f, false);
                    canvas.restore();
                }
                fillPaint.setColor(-11912662);
                float negSize = -size;
                RectF rect = this.tempRect;
                rect.set(negSize * 0.11f, negSize * 0.5f, 0.11f * size, size * 0.5f);
                canvas.drawOval(rect, fillPaint);
                strokePaint.setColor(-11912662);
                strokePaint.setStrokeWidth(Math.max(0.5f, 0.06f * size));
                float antennaTipY = negSize * 0.85f;
                float antennaBaseY = 0.45f * negSize;
                canvas.drawLine(0.0f, antennaBaseY, negSize * 0.25f, antennaTipY, strokePaint);
                canvas.drawLine(0.0f, antennaBaseY, size * 0.25f, antennaTipY, strokePaint);
                canvas.restore();
            }
        }
    }

    public final void startPulse() {
        int idx = TreeGame.normalizeIndex(season);
        // Pulses happen only in season 11.
        if (idx != 11) return;
        float now = (System.currentTimeMillis() - startTime) / 1000f;
        // At most one pulse per 1.6 s; lastTouchX holds the last pulse time in seconds.
        if (now - lastTouchX < 1.6f) return;
        lastTouchX = now;
        flashTime = now;
        flashStrength = 0.16f;
        invalidate();
    }

    public final void advanceFrame(float now, int vw, int vh) {
        // While drawing is off, all petals and ripples are dropped and fadeValue still tracks the
        // clock, so the first live frame gets a small dt.
        if (paused || !hasKoiArea() || !isReady() || part == null) {
            if (!branches.isEmpty()) branches.clear();
            backList.clear();
            fadeValue = now;
            growthState = 0;
            return;
        }
        buildMask();
        final boolean isReady = flags != null;
        if (!isReady) return;
        // The first frame (fadeValue < 0) gets dt 0. Gaps are capped at 0.05 s, so after a stall
        // petals don't leap across the area.
        float dt = fadeValue < 0 ? 0 : Math.max(0f, Math.min(0.05f, now - fadeValue));
        fadeValue = now;
        int season = TreeGame.normalizeIndex(this.season);
        // A new season restarts the scene with fresh petals.
        if (season != knotIndex) {
            knotIndex = season;
            branches.clear();
            backList.clear();
        }
        int targetPetals = (season == 10 ? 8 : 10);

        while (branches.size() < targetPetals) {
            int prev = branches.size();
            spawnFallingPetal(vw, vh);
            // Stops when spawning adds nothing; otherwise this loop would never end.
            if (branches.size() == prev) break;
        }

        // Walks backwards so removals don't skip entries. Replacements are appended past i and are
        // not re-checked this frame.
        for (int i = branches.size() - 1; i >= 0; i--) {
            Petal b = (Petal) branches.get(i);
            if (b.state != 0) continue;
            if (!hitTest(b.posX, b.posY, vw, vh)) {
                branches.remove(i);
                spawnFallingPetal(vw, vh);
            }
        }
        boolean frsBt = now >= this.knotAngle;
        Random rng = this.fallRandom;
        if (frsBt) {
            // knotAngle holds the time of the next scheduled jump, 42 to 78 s from now.
            this.knotAngle = (rng.nextFloat() * 0.6f + 0.7f) * 60f + now;
        }
        final boolean doGrow;
        if (this.growthState > 0) {
            this.growthState = 0;
            int count = 0;
            for (int i = 0; i < branches.size(); i++) {
                if (((Petal) branches.get(i)).state != 0) count++;
            }
            // A pending growth request also allows a jump when fewer than 5 petals are jumping or
            // gliding.
            doGrow = frsBt || count < 5;
        } else {
            doGrow = frsBt;
        }
        if (doGrow) {
            int n = branches.size();
            // A random start index with wrap-around keeps the same petal from always being tried
            // first. At most one petal jumps per frame.
            int startIdx = n > 0 ? rng.nextInt(n) : 0;

            for (int k = 0; k < n; k++) {
                Petal b = (Petal) branches.get((startIdx + k) % n);
                if (b.state != 0) continue;
                if (!isHit(b.posX, b.posY, vw, vh)) continue;

                boolean grown = false;
                if (isHit(b.posX, b.posY, vw, vh)) {
                    for (int attempt = 0; attempt < 12; attempt++) {
                        float angleSpread = attempt == 0 ? 0f : (rng.nextFloat() - 0.5f) * 3f;
                        float angle = b.heading + angleSpread;
                        // skip jumps that head too steeply up or down
                        float p2 = (float) Math.atan2(Math.sin(angle) / 0.3f, Math.cos(angle));
                        // The vertical part is stretched by 1/0.3 before the 30° test, so a cosine
                        // of at least 0.866 means tan(angle) ≤ 0.3 × tan 30° ≈ 0.17. Only jumps
                        // within about 10° of horizontal pass.
                        if (Math.abs((float) Math.cos(p2)) < 0.866f) continue;
                        float baseLen = depthScale(b.posY, vh) * (vh * 0.1f);
                        float len = baseLen * ellipseRadius(angle);
                        float tipX = b.posX + (float) Math.cos(angle) * len;
                        float tipY = b.posY + (float) Math.sin(angle) * len;
                        boolean ok = hitTest(tipX, tipY, vw, vh) && isHit(tipX, tipY, vw, vh);
                        // The 7 samples at 1/8 … 7/8 of the way must all pass isHit, so a jump
                        // never crosses a gap.
                        for (int step = 1; step < 8 && ok; step++) {
                            float t = step / 8f;
                            float sx = b.posX + (tipX - b.posX) * t;
                            float sy = b.posY + (tipY - b.posY) * t;
                            if (!isHit(sx, sy, vw, vh)) ok = false;
                        }
                        if (!ok) continue;

                        b.state = 1;
                        b.jumpStartX = b.posX;
                        b.jumpStartY = b.posY;
                        b.jumpEndX = tipX;
                        b.jumpEndY = tipY;
                        b.jumpHeading = angle;
                        b.jumpStartTime = now;
                        b.heading = angle;
                        float alpha = depthScale(b.jumpStartY, vh) * 0.7f * b.size;
                        // Ripple record: left/top is the position, right is its age in seconds and
                        // bottom its strength. A take-off ripple is 0.7 of a landing one.
                        Bounds bwv = new Bounds();
                        bwv.left = b.jumpStartX;
                        bwv.top = b.jumpStartY;
                        bwv.right = 0.0f;
                        bwv.bottom = alpha;
                        backList.add(bwv);
                        grown = true;
                        break;
                    }
                }
                if (grown) break;
            }
        }

        // state 0: wandering, 1: jumping, 2: landing glide
        for (Object entry : branches) {
            Petal b = (Petal) entry;
            if (b.state == 2) {
                float pp = Math.min(1f, (now - b.glideStartTime) / 0.45f);
                // Quadratic ease-out over 0.45 s: halfway in time, 75% of the distance is covered.
                float easeOut = 1f - (1f - pp) * (1f - pp);
                b.posX = f_2.a(b.glideToX, b.glideFromX, easeOut, b.glideFromX);
                b.posY = f_2.a(b.glideToY, b.glideFromY, easeOut, b.glideFromY);
                b.swimPhase += (1f + b.vigor * 0.6f) * (1.6f * dt * 6.283f);
                if (pp >= 1f) b.state = 0;
            } else if (b.state == 1) {
                float pp = (now - b.jumpStartTime) / 1.1f;
                // A jump lasts 1.1 s. Position is left unchanged here and only the switch to
                // gliding happens once it is over.
                if (pp >= 1f) {
                    float dwv = depthScale(b.jumpStartY, vh);
                    float height = vh;
                    float vx = (b.jumpEndX - b.jumpStartX) / 1.1f;
                    float vy = height * 0.1f * dwv * 4.0f / 1.1f + (b.jumpEndY - b.jumpStartY) / 1.1f;
                    boolean facingRight = vx >= 0f;
                    // vx is made non-negative so the tilt stays within ±π/2, and the direction
                    // goes into facingRight instead.
                    if (!facingRight) vx = -vx;
                    float tilt = (float) Math.atan2(vy, vx);
                    float reach = f_2.C(b.size, 0.45f, height, dwv);
                    float devX = ellipseRadius(b.jumpHeading) * reach;
                    // shorten the landing slide until it ends inside the area
                    while (devX > 2f) {
                        float lx = b.jumpEndX + (float) Math.cos(b.jumpHeading) * devX;
                        float ly = b.jumpEndY + (float) Math.sin(b.jumpHeading) * devX;
                        if (hitTest(lx, ly, vw, vh)) break;
                        devX *= 0.5f;
                    }

                    // If halving drops the slide to 2 px or less, that short slide is used without
                    // a final check.
                    b.state = 2;
                    b.posX = b.jumpEndX;
                    b.posY = b.jumpEndY;
                    b.heading = b.jumpHeading;
                    b.glideFromX = b.jumpEndX;
                    b.glideFromY = b.jumpEndY;
                    b.glideToX = b.jumpEndX + (float) Math.cos(b.jumpHeading) * devX;
                    b.glideToY = b.jumpEndY + (float) Math.sin(b.jumpHeading) * devX;
                    b.glideTilt = tilt;
                    b.facingRight = facingRight;
                    b.glideStartTime = now;
                    applyBranchAngle(b, b.jumpHeading);
                    float alpha = depthScale(b.jumpEndY, vh) * 1.0f * b.size;
                    Bounds bwv = new Bounds();
                    bwv.left = b.jumpEndX;
                    bwv.top = b.jumpEndY;
                    bwv.right = 0.0f;
                    bwv.bottom = alpha;
                    backList.add(bwv);
                }
            } else {
                float d = depthScale(b.posY, vh);
                float veX = b.vigor * 0.10000001f + 0.05f;
                float ver = vh * veX * d;
                b.wobblePhase += dt * 0.7f;
                b.turnTimer -= dt;
                // On expiry, 60% of the time a steady turn of 0.3 to 1.2 rad/s to a random side is
                // chosen; otherwise the petal goes straight.
                if (b.turnTimer <= 0f) {
                    if (rng.nextFloat() < 0.6f) {
                        float dir = rng.nextFloat() < 0.5f ? -1f : 1f;
                        java.util.Random rngd = rng;
                        b.turnBias = dir * 1.0f * (0.3f + rngd.nextFloat() * 0.9f);
                        b.turnTimer = RandomFloats.nextScaled(rngd, 3f, 2.0f);
                    } else {
                        b.turnBias = 0f;
                        b.turnTimer = RandomFloats.nextScaled(rng, 3f, 1.0f);
                    }
                }
                // trend is a turn rate in rad/s; the heading moves by trend × dt.
                float trend = (float) Math.sin(b.wobblePhase) * 1.2f * 0.6f + b.turnBias;
                trend += (float) Math.sin(b.swimPhase * 0.5f) * 0.25f;
                float ldvr = b.size * vh * d;

                boolean stuck = isHit(b.posX, b.posY, vw, vh);
                b.offPathTime = stuck ? 0f : b.offPathTime + dt;

                if (!b.checkStarted) {
                    b.checkX = b.posX;
                    b.checkY = b.posY;
                    b.checkTimer = 0f;
                    b.checkStarted = true;
                }
                b.checkTimer += dt;
                // Every 2.5 s, displacement is compared with 80% of the body length scaled by
                // ellipseScale.
                if (b.checkTimer > 2.5f) {
                    // barely moved lately: head towards the most open direction
                    float moved = (float) Math.hypot(b.posX - b.checkX, b.posY - b.checkY);
                    float stallThr = ldvr * 0.8f * ellipseRadius(b.heading);
                    if (moved < stallThr && !(b.escapeTime > 0f)) {
                        float bestAng = b.heading;
                        // Starting below zero means the first ray is always taken, even when every
                        // ray is blocked at once. Ties keep the earlier ray.
                        float bestD = -1f;
                        int rays = 16;
                        float probeLen = ldvr * 6f;
                        for (int i = 0; i < rays; i++) {
                            float ang = i / (float) rays * 6.283f;
                            float dd = raycastDistance(b.posX, b.posY, ang, probeLen, vw, vh);
                            if (dd > bestD) {
                                bestD = dd;
                                bestAng = ang;
                            }
                        }
                        b.escapeHeading = bestAng;
                        b.escapeTime = 1.5f;
                    }
                    b.checkX = b.posX;
                    b.checkY = b.posY;
                    b.checkTimer = 0f;
                }

                if (b.offPathTime > 1.5f && !(b.escapeTime > 0f)) {
                    // search growing rings for a point back inside the area
                    findloop:
                    for (int ring = 1; ring <= 10 && !(b.escapeTime > 0f); ring++) {
                        float r = ldvr * 0.6f * ring;
                        for (int k = 0; k < 16; k++) {
                            int side = (k % 2 == 1) ? 1 : -1;
                            // Directions fan out alternately from the current heading: k = 0 is
                            // the heading, then +22.5°, -22.5°, +45° and so on up to k = 15 at
                            // +180°. The nearest free point closest to the heading wins.
                            int step = (int) Math.ceil(k / 2.0f);
                            float ang = b.heading + side * step * 6.283f / 16f;
                            float px = b.posX + (float) Math.cos(ang) * r;
                            float py = b.posY + (float) Math.sin(ang) * r;
                            if (isHit(px, py, vw, vh)
                                    && hitTest(px, py, vw, vh)) {
                                b.escapeHeading = ang;
                                b.escapeTime = 1.2f;
                                break findloop;
                            }
                        }
                    }
                }

                if (b.escapeTime > 0f) {
                    b.escapeTime -= dt;
                    float err = wrapAngleDiff(b.escapeHeading, b.heading);
                    float maxRate = 3f;
                    // Turns towards the escape heading at no more than 3 rad/s and never past it
                    // in one frame. The 0.001 floor avoids dividing by zero when dt is 0.
                    trend = Math.signum(err) * Math.min(maxRate, Math.abs(err) / Math.max(dt, 0.001f));
                }
                // Looks ahead at least one second of travel, since ver is a speed per second.
                float lookLen = Math.max(ldvr * 2.5f, ver * 1.0f);
                float dF = raycastDistance(b.posX, b.posY, b.heading, lookLen, vw, vh);
                if (dF < lookLen) {
                    // obstacle ahead: look for a free direction, first with small, then with wide turns
                    if (b.avoidSide == 0f) b.avoidSide = (b.wobblePhase % 2.0f) < 1.0f ? 1f : -1f;
                    float turn = 0f;
                    boolean used = false;
                    // Small turns with shorter probes are tried first, preferred side before the
                    // other. The wide tables below are used only if none is free.
                    for (float dd : DRIFT_X) {
                        float look = lookLen * dd;
                        for (float a : FLOWER_ALPHAS) {
                            float delta = b.avoidSide * a;
                            if (raycastDistance(b.posX, b.posY, b.heading + delta, look, vw, vh) >= look) {
                                turn = delta;
                                used = true;
                                break;
                            }
                            if (raycastDistance(b.posX, b.posY, b.heading - delta, look, vw, vh) >= look) {
                                turn = -b.avoidSide * a;
                                used = true;
                                break;
                            }
                        }
                        if (used) break;
                    }
                    boolean wide = !used;
                    if (!used) {
                        for (float dd : DRIFT_Y) {
                            float look = lookLen * dd;
                            for (float a : BRANCH_THICKNESS) {
                                float delta = b.avoidSide * a;
                                if (raycastDistance(b.posX, b.posY, b.heading + delta, look, vw, vh) >= look) {
                                    turn = delta;
                                    used = true;
                                    break;
                                }
                                if (raycastDistance(b.posX, b.posY, b.heading - delta, look, vw, vh) >= look) {
                                    turn = -b.avoidSide * a;
                                    used = true;
                                    break;
                                }
                            }
                            if (used) break;
                        }
                    }
                    if (!used) {
                        // With no free direction at all, a hard 3 rad turn to the preferred side
                        // is taken.
                        turn = b.avoidSide * 3.0f;
                    }

                    // Keeps the chosen side for following frames so the petal doesn't flip back
                    // and forth at an obstacle.
                    if (turn != 0f) b.avoidSide = Math.signum(turn);
                    // 0 when the obstacle is at the look distance, 1 when it is touching.
                    float axp = 1f - (dF / lookLen);
                    float ltdr0 = wide ? 1.0f : 0.7f;
                    float maxTurnRate = f_2.B(axp, 0.6f, 0.4f, ltdr0 * 2.5f);
                    float rf = Math.signum(turn) * Math.min(maxTurnRate, Math.abs(turn) / Math.max(dt, 0.001f));
                    float abr = Math.min(1f, Math.abs(turn) / 1.57f);

                    trend = rf;
                    if (wide) {
                        float speedK = 1f - axp * 0.8f;
                        // Wide turns slow the petal to at most 30% of its speed when right at the
                        // obstacle.
                        ver = Math.max(0.3f, speedK) * ver;
                    } else {
                        // Small turns slow by up to 45%, scaled by turn size (full at 90°) and
                        // closeness.
                        float gain = abr * 0.45f * axp;
                        ver = (1f - gain) * ver;
                    }
                } else {
                    // Clear path: the side preference resets so the next obstacle picks a side
                    // anew.
                    b.avoidSide = 0f;
                }
                float edgeCheckR = ldvr * 0.8f;
                // Probes about 69° to each side; if one side is outside the area, the petal turns
                // away from it at 0.625 rad/s.
                if (!hitTest(b.posX + (float) Math.cos(b.heading - 1.2f) * edgeCheckR,
                        b.posY + (float) Math.sin(b.heading - 1.2f) * edgeCheckR, vw, vh)) {
                    trend += 0.625f;
                }
                if (!hitTest(b.posX + (float) Math.cos(b.heading + 1.2f) * edgeCheckR,
                        b.posY + (float) Math.sin(b.heading + 1.2f) * edgeCheckR, vw, vh)) {
                    trend -= 0.625f;
                }

                b.heading = trend * dt + b.heading;
                float srt0 = ellipseRadius(b.heading) * ver;
                float sx = f_2.D((float) Math.cos(b.heading), srt0, dt, b.posX);
                float sy = f_2.D((float) Math.sin(b.heading), srt0, dt, b.posY);
                boolean iz = false;
                if (hitTest(sx, sy, vw, vh)) {
                    b.posX = sx;
                    b.posY = sy;
                    iz = true;
                } else {
                    // blocked: try sliding off to the side
                    float bias = b.avoidSide == 0f ? 1.0f : b.avoidSide;
                    // The heading stays unchanged when sliding; only the position moves sideways.
                    float tr = bias * 1.3f;
                    float mvr = ellipseRadius(b.heading + tr) * ver;
                    float ax = f_2.D((float) Math.cos(b.heading + tr), mvr, dt, b.posX);
                    float ay = f_2.D((float) Math.sin(b.heading + tr), mvr, dt, b.posY);
                    if (hitTest(ax, ay, vw, vh)) {
                        b.posX = ax;
                        b.posY = ay;
                        iz = true;
                    }
                }
                b.stuckTime = iz ? 0f : b.stuckTime + dt;
                // After 1.5 s without moving, it switches side and nudges the heading 0.6 rad that
                // way.
                if (b.stuckTime > 1.5f) {
                    float flip = b.avoidSide == 0f ? 1.0f : b.avoidSide;
                    b.avoidSide = -flip;
                    b.stuckTime = 0f;
                    b.heading += b.avoidSide * 0.6f;
                }
                b.swimPhase += (1f + b.vigor * 0.6f) * (1.6f * dt * 6.283f);

                boolean fw = b.directional;
                if (!fw) {
                    applyBranchAngle(b, b.heading);
                } else {
                    // ease the drawn angle towards the heading and snap to one of 8 sprite directions
                    float target = (float) Math.atan2(Math.sin(b.heading) / 0.3f, Math.cos(b.heading));
                    float err = wrapAngleDiff(target, b.facingAngle);
                    float eF = 3.0f;
                    float maxStep = eF * dt;
                    float sf = 0.25f;
                    // Exponential easing with a 0.25 s time constant, capped at 3 rad/s. At dt =
                    // 0.016 each frame closes about 6% of the gap.
                    float al = 1f - (float) Math.exp(-dt / sf);
                    float step = Math.max(-maxStep, Math.min(maxStep, err * al));
                    b.facingAngle = wrapAngleDiff(b.facingAngle + step, 0f);
                    b.slotTime += dt;

                    float stepAng = (float) (Math.PI / 4.0);
                    int targetSlot = Math.round(b.facingAngle / stepAng);
                    float diffPhase = Math.abs(wrapAngleDiff(b.facingAngle, b.slot * stepAng));
                    // Hysteresis: the slot changes only once the facing is more than about 0.64
                    // rad off the current slot's centre. It must also have held at least 0.22 s,
                    // unless it drifted past a full 45° step.
                    if (diffPhase > 0.6426991f) {
                        if (b.slotTime >= 0.22f || diffPhase > stepAng) {
                            // Compares slots modulo 8, so two slot numbers for the same direction
                            // (round can give -4 or 4 near ±π) are not treated as a change.
                            int diffSlot = ((targetSlot - b.slot) % 8 + 8) % 8;
                            if (diffSlot != 0) {
                                b.previousSlot = b.slot;
                                b.slot = targetSlot;
                                b.slotTime = 0f;
                            }
                        }
                    }
                }
            }
        }

        // Ripples age by dt and are dropped after 1.2 s.
        for (int i = backList.size() - 1; i >= 0; i--) {
            Bounds bwv = backList.get(i);
            bwv.right += dt;
            if (bwv.right > 1.2f) backList.remove(i);
        }
    }
    public boolean[] revealedSlots;
    public boolean[] litSlots;
    public float[] cachedPoints;
    public final Paint highlightPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF clipRect = new RectF();
    public long holdStartTime = 0L;
    public int kind = 0;
    public final RectF boundsRect = new RectF();
    public final RectF spriteRect = new RectF();
    public int stepCount;
    public int viewHeight2;

    /** Fruit tree: warm light shafts, floating sparkles and falling streaks drawn with SCREEN blending. */
    public final void drawTree(Canvas canvas, int width, int height, float time, boolean dark) {
        // Draws only for a fruit season with a backdrop loaded. The positive-scale check matters
        // because unitX below divides by scaleX.
        if (isSpecialType(TreeGame.normalizeIndex(season)) && backdrop != null
                && !(scaleX <= 0.0f) && !(scaleY <= 0.0f)) {
            // The sprites are built once, on first use. Later frames reuse them at any view size
            // and only scale them.
            if (cacheBitmap == null) {
                // Vertical light shaft: fades in at the top, out towards the bottom, widens downwards.
                int[] rayPixels = new int[16384];
                for (int row = 0; row < 256; row++) {
                    float t = (row + 0.5f) / 256.0f;
                    float spread = 0.65f * t + 0.35f;
                    float fadeIn = smoothStep(0.0f, 0.12f, t);
                    float along = (1.0f - smoothStep(0.55f, 1.0f, t)) * fadeIn;
                    for (int col = 0; col < 64; col++) {
                        rayPixels[row * 64 + col] = Color.argb(Math.round((1.0f
                                - smoothStep(0.25f, 1.0f, Math.abs((col + 0.5f) / 32.0f - 1.0f) / spread)) * along * 255.0f),
                                255, 238, 200);
                    }
                }
                cacheBitmap = Bitmap.createBitmap(rayPixels, 64, 256, Bitmap.Config.ARGB_8888);

                // Thin streak: bright head, fading tail.
                int[] streakPixels = new int[1024];
                for (int row = 0; row < 128; row++) {
                    float t = (row + 0.5f) / 128.0f;
                    float along = smoothStep(0.0f, 0.08f, t) * (float) Math.pow(1.0f - t, 1.4);
                    for (int col = 0; col < 8; col++) {
                        streakPixels[row * 8 + col] = Color.argb(Math.round((1.0f
                                - smoothStep(0.2f, 1.0f, Math.abs((col + 0.5f) / 4.0f - 1.0f))) * 255.0f * along),
                                Math.min(255, 275), Math.min(255, 258), Math.min(255, 220));
                    }
                }
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                leafBitmap = Bitmap.createBitmap(streakPixels, 8, 128, config);

                // Soft round glow dot.
                backBitmap2 = Bitmap.createBitmap(64, 64, config);
                Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                int warm = Color.rgb(255, 238, 200) & 0xFFFFFF;
                dotPaint.setShader(new RadialGradient(32f, 32f, 32f,
                        new int[]{Color.WHITE, 0xE6000000 | warm, 0x47000000 | warm, warm},
                        new float[]{0f, 0.18f, 0.45f, 1f}, Shader.TileMode.CLAMP));
                new Canvas(backBitmap2).drawRect(0f, 0f, 64f, 64f, dotPaint);
            }

            float widthF = width;
            // Pixels per source unit horizontally. The 1600-wide source is scaled by the visible
            // fraction, so width 800 with scaleX 0.5 gives 1.0.
            float unitX = widthF / (scaleX * 1600.0f);
            float heightF = height;
            float unitY = heightF / 390.0f;

            Paint paint = shadowPaint;
            // SCREEN mode is set once on the shared shadowPaint and kept, so shafts, pool and
            // sparkles only ever brighten what is beneath them.
            if (paint.getXfermode() == null) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

            RectF rect = clipRect;
            rect.set(0.0f, 0.0f, widthF, heightF);
            Path clip = path;
            clip.reset();
            clip.addRoundRect(rect, dpToPx(0.0f), dpToPx(0.0f), Path.Direction.CW);
            // Every draw below stays inside this clip. The save is balanced by the restore at the
            // end of the method.
            canvas.save();
            canvas.clipPath(clip);

            // In the 1600 x 1200 source space these work out to minX 560, maxX 1060, midX 810 and
            // groundY 1060.
            float minX = Math.min(560.0f, 1060.0f);
            float maxX = Math.max(560.0f, 1060.0f);
            float midX = (minX + maxX) * 0.5f;
            float groundY = Math.max(10.0f, 1060.0f);

            // Warm elliptical pool of light on the ground (light mode only).
            if (!dark) {
                float poolWidth = unitX * 460.0f;
                float poolHeight = 90.0f * unitX;
                float radius = poolWidth;
                // The gradient is rebuilt only when the pool width in pixels changes, such as
                // after a resize or zoom. Otherwise the cached one is reused.
                if (glowGradient6 == null || elapsed != poolWidth) {
                    int warm = Color.rgb(255, 238, 200) & 0xFFFFFF;
                    elapsed = poolWidth;
                    glowGradient6 = new RadialGradient(0.0f, 0.0f, poolWidth,
                            new int[]{0xFF000000 | warm, warm | 0x59000000, warm},
                            new float[]{0f, 0.5f, 1f},
                            Shader.TileMode.CLAMP);
                }
                canvas.save();
                canvas.translate(toCanvasX(((groundY - -40.0f) * 0.0f + midX) / 1600.0f, width),
                        toScreenX2((groundY - 80.0f) / 1200.0f, height));
                // Squashing y turns the circular gradient into an ellipse 90/460 (about 0.2) as
                // tall as it is wide.
                canvas.scale(1.0f, poolHeight / radius);
                paint.setShader(glowGradient6);
                // The sine term swings between 0.7 and 1.0, so alpha pulses between about 58 and
                // 84 of 255.
                paint.setAlpha((int) (Math.min(1.0f, ((float) Math.sin(time * 0.5f) * 0.15f + 0.85f) * 0.33f) * 255.0f));
                canvas.drawRect(-radius, -radius, radius, radius, paint);
                paint.setShader(null);
                canvas.restore();
            }

            // Light shafts falling from the top edge.
            float rayAlphaScale = dark ? 0.9f : 1.0f;
            // Season 8 turns off both the shafts and the falling streaks. Sparkles still draw.
            boolean showRays = TreeGame.normalizeIndex(season) != 8;
            for (int ray = 0; showRays && ray < 10; ray++) {
                float rayF = ray;
                long seed = ray;
                // ray / 9 spaces the ten shafts evenly from minX to maxX, and the noise adds a
                // small per-ray offset. For ray 9 with noise 0.5 this gives 1060.
                float topX = ((hashCell(seed, 41L) - 0.5f) * 0.5f / 10.0f + rayF / 9.0f) * (maxX - minX) + minX;
                float sway = (float) Math.sin(1.7f * rayF + 0.21f * time) * 12.0f;
                float startX = 0.3f * sway + topX;
                float endX = (groundY - -40.0f) * 0.0f + f_2.a(topX, midX, 0.9f, topX) + sway;
                // rayWidth is in source units. It is turned into pixels with unitX, then divided
                // by the 64 px sprite width when scaling.
                float rayWidth = (hashCell(seed, 42L) * 0.8f + 0.6f) * 150.0f;
                float alpha = Math.min(1.0f,
                        (((float) Math.sin(rayF * 2.3f + (hashCell(seed, 43L) * 0.6f + 0.7f) * (2.0f * time)) * 0.5f + 0.5f) * 0.45f
                                + 0.55f) * 0.28f * rayAlphaScale);
                // Anything this faint would be drawn with alpha 1 of 255 or less, so it is
                // skipped.
                if (!(alpha <= 0.004f)) {
                    float sx = toCanvasX(startX / 1600.0f, width);
                    // -1/30 of 1200 is -40 source units, so each shaft starts above the top edge
                    // and no cut-off end shows.
                    float sy = toScreenX2(-0.033333335f, height);
                    float ex = toCanvasX(endX / 1600.0f, width);
                    float ey = toScreenX2(groundY / 1200.0f, height);
                    float dx = ex - sx;
                    double dy = ey - sy;
                    float length = (float) Math.hypot(dx, dy);
                    canvas.save();
                    canvas.translate(sx, sy);
                    // The rotation lines the sprite's downward axis up with the start-to-end
                    // vector. Drawing at x = -32 centres the 64 px sprite on that line, and length
                    // / 256 stretches its rows to fit.
                    canvas.rotate((float) Math.toDegrees(Math.atan2(-dx, dy)));
                    canvas.scale(rayWidth * unitX / 64.0f, length / 256.0f);
                    paint.setAlpha((int) (alpha * 255.0f));
                    canvas.drawBitmap(cacheBitmap, -32.0f, 0.0f, paint);
                    canvas.restore();
                }
            }

            // Rising sparkles around the canopy.
            RectF dst = spriteRect;
            for (int i = 0; i < 30; i++) {
                long seed = i;
                // Because < binds tighter than !=, this skips a sparkle when (noise < 0.3) differs
                // from dark. Dark mode draws only those under 0.3, light mode only the rest, so
                // the two modes show disjoint sets.
                if (hashCell(seed, 50L) < 0.3f != dark) continue;
                float period = hashCell(seed, 51L) * 4.0f + 4.0f;
                float t = hashCell(seed, 52L) * period + time;
                // Each sparkle repeats with its own period. For example, period 6 at t 14 gives
                // cycle 2 and local 2.
                int cycle = (int) Math.floor(t / period);
                float local = t - cycle * period;
                // A new cycle gives a new seed, so each sparkle reappears at a fresh position
                // every loop.
                long cycleSeed = i * 7 + cycle;
                float spreadX = hashCell(cycleSeed, 53L);
                float baseX = (hashCell(cycleSeed, 54L) + spreadX - 1.0f) * 465.0f + 810.0f;
                float baseY = 990.0f - hashCell(cycleSeed, 55L) * 220.0f;
                float rise = (hashCell(seed, 56L) * 0.8f + 0.6f) * 40.0f;
                float swayAmp = hashCell(seed, 57L) * 10.0f + 6.0f;
                float swayPhase = (hashCell(seed, 58L) * 3.0f + 1.8f) * local;
                float index = i;
                float swayX = (float) Math.sin(swayPhase + index) * swayAmp;
                float fadeIn = smoothStep(0.0f, 0.8f, local);
                // Each sparkle fades in over the first 0.8 s of its cycle and fades out over the
                // last 40% of the period.
                float life = (1.0f - smoothStep(period * 0.6f, period, local)) * fadeIn;
                float twinkle = (float) Math.sin(index * 1.3f + (hashCell(seed, 59L) * 2.0f + 3.0f) * time) * 0.25f + 0.75f;
                float sizeFactor = (hashCell(seed, 60L) * 0.8f + 0.6f) * 0.5f;
                float radius = f_2.C(sizeFactor, dark ? 1.8f : 1.0f, unitY, 3.0f);
                float alpha = Math.min(1.0f, life * 0.75f * twinkle);
                if (!(alpha <= 0.004f)) {
                    float cx = toCanvasX((baseX + swayX) / 1600.0f, width);
                    float cy = toScreenX2(a_2.a(rise, local, baseY, 1200.0f), height);
                    dst.set(cx - radius, cy - radius, cx + radius, cy + radius);
                    paint.setAlpha((int) (alpha * 255.0f));
                    canvas.drawBitmap(backBitmap2, null, dst, paint);
                }
            }

            // Falling light streaks.
            for (int i = 0; showRays && i < 7; i++) {
                long seed = i;
                // This uses the same disjoint dark/light split as the sparkles, with a threshold
                // of 0.35.
                if (hashCell(seed, 70L) < 0.35f != dark) continue;
                float period = hashCell(seed, 71L) * 2.0f + 2.5f;
                float t = hashCell(seed, 72L) * period + time;
                int cycle = (int) Math.floor(t / period);
                long cycleSeed = i * 5 + cycle;
                float x = (hashCell(cycleSeed, 73L) * 2.0f - 1.0f) * 280.0f + 800.0f;
                float y = 945.0f - hashCell(cycleSeed, 74L) * 40.0f;
                float speed = (hashCell(seed, 75L) * 0.6f + 0.7f) * 65.0f;
                // The length is already in pixels, while x and y are in source units and converted
                // below.
                float length = (hashCell(cycleSeed, 76L) * 0.8f + 0.6f) * 110.0f * unitX;
                float streakWidth = (dark ? 1.6f : 1.1f) * unitY * 0.3f;
                float local = t - cycle * period;
                float fadeIn = smoothStep(0.0f, 0.4f, local);
                float alpha = Math.min(1.0f, (1.0f - smoothStep(period * 0.5f, period, local)) * fadeIn * 0.74f);
                if (!(alpha <= 0.004f)) {
                    float sx = toCanvasX(x / 1600.0f, width);
                    float sy = toScreenX2(a_2.a(speed, local, y, 1200.0f), height);
                    float halfWidth = streakWidth * 2.5f;
                    // The rectangle hangs downward from the head, matching the bright top rows of
                    // the streak sprite.
                    dst.set(sx - halfWidth, sy, sx + halfWidth, length + sy);
                    paint.setAlpha((int) (alpha * 255.0f));
                    canvas.drawBitmap(leafBitmap, null, dst, paint);
                }
            }
            // Resets alpha on the shared paint, since the loops above leave it at the last
            // sprite's value.
            paint.setAlpha(255);
            canvas.restore();
        }
    }

    public final float toCanvasX(float x, int width) {
        // Maps a fraction of the source width into view pixels. For example, x 0.5, offsetX2 0.25,
        // scaleX 0.5 and width 1000 give 500.
        return (x - this.offsetX2) / scaleX * width;
    }

    /** Advances the falling leaves: free fall, sliding along the canopy, and drops over ledges. */
    public final void updateParticles(float time, int width, int height) {
        boolean paused = this.paused;
        ArrayList leaves = this.leaves2;
        // Leaves only run in season 2 at level 4 or higher. In every other case the list is
        // cleared and lastTime is kept current, so a later resume does not see a large dt.
        if (!paused && sourceBitmap2 != null && backdrop != null
                && TreeGame.normalizeIndex(season) == 2 && this.level >= 4) {
            float last = this.lastTime;
            float dt;
            // A negative lastTime marks the first frame. dt is capped at 0.05 s so that after a
            // stall leaves move a little instead of jumping.
            if (last < 0.0f) dt = 0.0f;
            else dt = Math.max(0.0f, Math.min(0.05f, time - last));
            this.lastTime = time;

            if (time >= nextWaveTime) {
                spawnLeaf(width, height);
                // Random.nextFloat is in [0, 1), so the next leaf spawns 1.75 to 3.25 s later.
                nextWaveTime = (random5.nextFloat() * 0.6f + 0.7f) * 2.5f + time;
            }

            // Queued bloom leaves are all spawned on this frame.
            while (bloomCount > 0) {
                bloomCount--;
                spawnLeaf(width, height);
            }

            // The floor keeps the slide progress below from dividing by zero when fadeStart
            // reaches 1.
            final float holdSpan = Math.max(0.0001f, 1.0f - fadeStart);
            // The loop walks backwards so remove(i) does not shift leaves that have not been
            // visited yet.
            for (int i = leaves.size() - 1; i >= 0; i--) {
                LeafParticle leaf = (LeafParticle) leaves.get(i);
                float life = leaf.life + dt;
                leaf.life = life;
                float flash = leaf.flashTime;
                // A non-negative flashTime counts up. After 0.45 s it becomes -1, which means no
                // flash.
                if (flash >= 0.0f && (leaf.flashTime = flash + dt) > 0.45f) {
                    leaf.flashTime = -1.0f;
                }
                int mode = leaf.mode;
                // Modes: 0 is falling, 1 is lying still, 2 is sliding on the canopy, and any other
                // value is dropping over a ledge.
                if (mode == 0) {
                    // Free fall with a sideways wobble.
                    float wave = (float) Math.sin(leaf.wobbleFreq * life + leaf.phase);
                    float h = height;
                    float freq = leaf.wobbleFreq;
                    leaf.x = (h * 0.005f * freq * (float) Math.cos(freq * leaf.life + leaf.phase) + leaf.vx * 0.07f * h) * dt + leaf.x;
                    leaf.y = (Math.abs(wave) * 0.45f + 0.55f) * (0.17f * h) * dt + leaf.y;
                    leaf.rot = 40.0f * wave + leaf.spin;
                    leaf.size = Math.abs((float) Math.cos(leaf.wobbleFreq * leaf.life * 0.5f + leaf.phase)) * 0.7f + 0.3f;

                    if (leaf.y >= leaf.landY) {
                        float tx = toTreeX(leaf.x, width);
                        float ty = toTreeY(leaf.y, height);
                        // A leaf that lands off the canopy first looks up to 0.12 below for
                        // canopy, then up to 0.02 to either side.
                        if (!hasMaskAt(tx, ty)) {
                            // How far below does the canopy start again?
                            float gap = -1f;
                            for (float sd = 0.005f; sd <= 0.12f; sd += 0.005f) {
                                if (hasMaskAt(tx, ty + sd)) {
                                    gap = sd;
                                    break;
                                }
                            }
                            boolean shouldered = false;
                            for (float sd = 0.005f; sd <= 0.02f && !shouldered; sd += 0.005f) {
                                shouldered = hasMaskAt(tx + sd, ty) || hasMaskAt(tx - sd, ty);
                            }
                            if (gap > 0f) {
                                // The landing line moves down to the canopy found below, converted
                                // to pixels, plus 1 px. For example, gap 0.05 with scaleY 1 and
                                // height 400 lowers it by 21 px.
                                leaf.landY = gap / scaleY * h + leaf.y + 1.0f;
                            } else if (shouldered) {
                                leaf.mode = 2;
                                leaf.life = 0f;
                                leaf.size = 0.55f;
                            } else {
                                leaf.mode = 1;
                                leaf.life = 0f;
                                leaf.size = 0.6f;
                            }
                        } else {
                            leaf.mode = 2;
                            leaf.life = 0f;
                            leaf.size = 0.55f;
                        }
                    }

                    // A falling leaf is removed only once it passes 15 dp beyond the right edge.
                    if (leaf.x > dpToPx(15f) + width) leaves.remove(i);
                } else if (mode == 1) {
                    // Fade out after lying still for a while.
                    if ((leaf.alpha = Math.max(0f, 1f - Math.max(0f, life - 3f) / 1f)) <= 0f) {
                        leaves.remove(i);
                    }
                } else if (mode == 2) {
                    float tx = toTreeX(leaf.x, width);
                    float ty = toTreeY(leaf.y, height);
                    // Near the right or bottom edge of the source the leaf skips sliding and falls
                    // through to the fade of 2 per second below.
                    if (!(tx >= 0.995f) && !(ty >= 0.995f)) {
                        if (hasMaskAt(tx, ty)) {
                            // Slide along the canopy surface.
                            float progress = Math.max(0f, Math.min(1f, (ty - fadeStart) / holdSpan));
                            float dirX = 1f - 0.8f * progress;
                            float dirY = progress * 0.9f;
                            float len = (float) Math.hypot(dirX, dirY);
                            float flx = dirX / len;
                            float fly = dirY / len;
                            float slope = sampleWindCurve(tx);
                            if (slope != 0f) {
                                flx = (slope < 0f ? -1f : 1f) * (float) Math.cos(Math.toRadians(Math.abs(slope)));
                                fly = (float) Math.sin(Math.toRadians(Math.abs(slope)));
                            }
                            float h = height;
                            // A sliding leaf moves about 5% of the view height per second.
                            float step = h * 0.05f * dt;
                            leaf.x = ((float) Math.sin(leaf.life * 2.1f + leaf.phase) * 0.15f + 1f) * (flx * step) + leaf.x;
                            leaf.y = fly * step + leaf.y;
                            leaf.x = (float) Math.sin(leaf.life * 1.7f + leaf.phase) * 0.024f * h * dt + leaf.x; // flutter
                            leaf.rot = 18f * dt * ((leaf.id & 1) == 0 ? 1f : -1f) + leaf.rot;
                        } else {
                            // Off the canopy: look for nearby canopy to snap back to.
                            float offX = 0f;
                            float offY = 0f;
                            boolean found = false;
                            // Probes below, then right, then left at growing radii, and the first
                            // hit wins.
                            for (float r = 0.005f; r <= 0.03f && !found; r += 0.005f) {
                                if (hasMaskAt(tx, ty + r)) {
                                    offY = r;
                                } else if (hasMaskAt(tx + r, ty)) {
                                    offX = r;
                                } else {
                                    if (!hasMaskAt(tx - r, ty)) {
                                        continue;
                                    }
                                    offX = -r;
                                }
                                found = true;
                            }
                            if (found) {
                                float fx = offX / scaleX * width;
                                float fy = offY / scaleY * height;
                                float dist = Math.max(0.001f, (float) Math.hypot(fx, fy));
                                float step = height * 0.06f * dt;
                                // The step is capped at the distance, so the leaf stops on the
                                // canopy instead of overshooting it.
                                leaf.x = Math.min(step, dist) * (fx / dist) + leaf.x;
                                leaf.y = Math.min(step, dist) * (fy / dist) + leaf.y;
                                leaf.rot = 6f * dt + leaf.rot;
                            } else if ((leaf.alpha -= 1.2f * dt) <= 0f) {
                                leaves.remove(i);
                                continue;
                            }
                        }

                        // Crossing a ledge edge starts a drop.
                        float nextTx = toTreeX(leaf.x, width);
                        float nextTy = toTreeY(leaf.y, height);
                        float[] spans = getStageScales();
                        int span = -1;
                        // Spans come in groups of five: x from, x to, edge y, drop-to y and one
                        // more value. k + 3 < length keeps index k + 3 in range.
                        for (int k = 0; k + 3 < spans.length; k += 5) {
                            if (nextTx >= spans[k] && nextTx <= spans[k + 1]) {
                                float edge = spans[k + 2];
                                // A drop starts only on the frame the leaf crosses the edge, that
                                // is, above it before this move and on or below it after.
                                if (ty < edge && nextTy >= edge) {
                                    span = k;
                                    break;
                                }
                            }
                        }
                        if (span >= 0) {
                            float[] dropSpans = getStageScales();
                            leaf.mode = 3;
                            leaf.life = 0f;
                            leaf.dropDistance = (dropSpans[span + 3] - dropSpans[span + 2]) / scaleY * height;
                            leaf.startX = leaf.x;
                            leaf.startY = leaf.y;
                            leaf.flashTime = 0f;
                        }
                        if (leaf.x > dpToPx(15f) + width || leaf.y > dpToPx(15f) + height) {
                            leaves.remove(i);
                        }
                        // A leaf that is still sliding skips the edge fade below.
                        continue;
                    }
                    if ((leaf.alpha -= dt * 2f) <= 0f) {
                        leaves.remove(i);
                    }
                } else {
                    // Dropping over a ledge, then sliding again.
                    float progress = Math.min(1f, life / 0.55f);
                    // Speed ramps linearly over 0.55 s. Integrating 2p over p from 0 to 1 gives 1,
                    // so the total drop is about dropDistance.
                    float y = leaf.y = 2f * progress * dt / 0.55f * leaf.dropDistance + leaf.y;
                    leaf.alpha = com.google.android.recaptcha.internal.a_2.c(progress, 0.5f, progress, 1f);
                    leaf.rot = 200f * dt + leaf.rot;
                    // After the drop the leaf slides again at full alpha, and flashTime 0 starts a
                    // new flash.
                    if (progress >= 1f) {
                        leaf.mode = 2;
                        leaf.life = 0f;
                        leaf.alpha = 1f;
                        leaf.startX = leaf.x;
                        leaf.startY = y;
                        leaf.flashTime = 0f;
                    }
                }
            }
            return;
        }
        if (!leaves.isEmpty()) leaves.clear();
        this.lastTime = time;
    }

    public void setFillRatio(float ratio) {
        float clamped = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    public void setFrameListener(Runnable r) {
        redrawTask = r;
    }

    public void setKind(int kind) {
        int normalized = TreeGame.normalizeIndex(kind);
        // Indices are compared after normalizing, so a kind that maps to the same index does not
        // redraw.
        if (normalized == this.activeCount) return;
        this.activeCount = normalized;
        invalidate();
    }

    public void setPaused(boolean p) {
        if (paused == p) return;
        paused = p;
        // Only resuming redraws. Pausing just lets the next frame skip its work.
        if (!p) invalidate();
    }

    /** While held, the time spent holding is added to the start time on release. */
    public void setScrollHold(boolean hold) {
        // A repeated call with the same state is ignored, so holdStartTime is not reset mid-hold.
        if (animating2 == hold) return;
        long now = System.currentTimeMillis();
        if (hold) {
            animating2 = true;
            holdStartTime = now;
        } else {
            animating2 = false;
            // Shifting the start time leaves the held span out of the animation clock. A 2000 ms
            // hold moves startTime forward by 2000.
            startTime += (now - holdStartTime);
            invalidate();
        }
    }

    public void setShowcase(boolean showcase) {
        this.paused2 = showcase;
        invalidate();
    }
    /**
     * Stylized love-tree renderer.
     */
  public static final float[] PETAL_SCALES = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F,
      0.22F, 0.22F, 0.17F};
  public static final float[][] FLOWER_POSITIONS2 = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F},
      {845.0F, 14.0F}, {965.0F, 68.0F}, {778.0F, 108.0F}};
  /** Ground line height, sampled evenly across the tree's width. */
  public static final float[] SPARKLE_SCALES = {0.8F, 0.79F, 0.77F, 0.79F, 0.8F, 0.79F, 0.78F, 0.823F, 0.835F};
  public static float[] BLOSSOM_SIZES;
  public boolean[] flowerVisible;
  public PorterDuffXfermode maskXfermode;
  public boolean[] flowerOpened;
  public PorterDuffXfermode overlayXfermode;
  public Bitmap shadowBitmap;
  public float[] swayOffsets;

  public void setStage(int value) {
    // Clamped to 0..5; redraws only when the value changes.
    int max = Math.max(0, Math.min(5, value));
    if (max == this.stage) {
      return;
    }
    this.stage = max;
    invalidate();
  }

  public void setTogetherFlowers(int value) {
    int[] times = TreeGame.baseTimes;
    // Clamped to 0..10 and stored in frameCount; no redraw when unchanged.
    int max = Math.max(0, Math.min(10, value));
    if (max == this.frameCount) {
      return;
    }
    this.frameCount = max;
    invalidate();
  }

  public final void drawPetals(Canvas canvas, int width, int height, long time) {
    long elapsedMs = time - this.cloudStart;
    // Nothing is drawn before cloudStart or after the 2.8 second burst.
    if (elapsedMs < 0 || elapsedMs > 2800) {
      return;
    }
    float reveal = elapsedMs / 2800f;
    Paint paint = this.fillPaint;
    // fillPaint is shared with drawGlow2, which sets a shader on it.
    paint.setShader(null);
    paint.setStyle(Paint.Style.FILL);
    int i = 0;
    while (i < 44) {
      long seed = i;
      float delay = hashCell(seed, 71) * 0.3f;
      // Each petal waits up to 30% of the reveal, and t is rescaled so every petal still finishes
      // at reveal 1. With delay 0.3 and reveal 0.65, t = 0.5.
      float t = (reveal - delay) / (1f - delay);
      if (t <= 0 || t >= 1) {
        i++;
        continue;
      }
      float baseX = GraphicsUtils.scaledOffset(seed, 72, 0.96f, 0.02f);
      float sway = f_2.D((float) Math.sin(6.0 * t + i), width, 0.045f, baseX * width);
      // Petals travel from 8% above the top to 8% below the bottom, so they enter and leave off
      // screen.
      float screenY = (-0.08f + t * 1.16f) * height;
      float size = GraphicsUtils.scaledOffsetWithFactor(seed, 73L, 0.8f, 0.7f, dpToPx(4f));
      float rot = (float) Math.cos((hashCell(seed, 74L) * 9.0 + 7.0) * t + i);
      // The modulo keeps the index inside the six colours even if the product reaches 6.
      paint.setColor(PALETTE_COLORS[(int) (hashCell(seed, 75) * 6) % 6]);
      // Fully opaque until t = 0.65, then fading linearly to 0 at t = 1.
      paint.setAlpha((int) (Math.min(1f, (1f - t) / 0.35f) * 255));
      float left = sway - Math.abs(rot) * size;
      float top = screenY - size * 0.62f;
      float right = sway + Math.abs(rot) * size;
      float bottom = screenY + size * 0.62f;
      RectF petalBounds = this.bounds2;
      petalBounds.set(left, top, right, bottom);
      canvas.drawRoundRect(petalBounds, dpToPx(1f), dpToPx(1f), paint);
      i++;
    }
    // Restore alpha on the shared paint for later draws.
    paint.setAlpha(255);
  }
  public float growProgress;
  public float fallSpeed;
  public float birdPosition;
  public int birdDirection;
  public float birdTimer;
  public float glowPhase;
  public float glowIntensity;
  public final Paint sparklePaint = new Paint(1);
  public final Random debrisRandom = new Random();
  public float leafFallAngle;
  public int fallingCount;
  public boolean bloomStarted;
  public final Matrix budMatrix = new Matrix();
  public float branchThickness;
  public int[] flowerColors;
  public float[] flowerPhases;
  public int trunkShadeColor;
  public int leafShadeColor;
  public int blossomShadeColor;
  public int groundShadeColor;

  public final float toScreenX2(float worldX, int viewWidth) {
    return (worldX - this.offsetY2) / this.scaleY * viewWidth;
  }

  public final void drawGlow2(
      Canvas canvas,
      float cx,
      float cy,
      float radius,
      RadialGradient shader,
      float alpha
  ) {
    // Alpha below 0.003 becomes 0 after scaling by 255, so the draw is skipped.
    if (radius <= 0 || alpha <= 0.003f) {
      return;
    }
    Matrix matrix = this.budMatrix;
    // The local matrix is rebuilt on every call, so one gradient can serve circles of any size and
    // position.
    matrix.reset();
    matrix.setScale(radius, radius);
    matrix.postTranslate(cx, cy);
    shader.setLocalMatrix(matrix);
    Paint paint = this.fillPaint;
    paint.setShader(shader);
    paint.setAlpha((int) (Math.min(1f, alpha) * 255));
    canvas.drawCircle(cx, cy, radius, paint);
    // Cleared so later plain fills with this paint are not shaded.
    paint.setShader(null);
  }

  public final void updateSimulation(float deltaSeconds, int viewWidth, int viewHeight) {
    this.branchThickness = deltaSeconds;
    boolean ready = canShowBitmap();
    ArrayList particles = this.debris;
    ArrayList pointerStates = this.branches2;
    // While not ready, pending pointer states, particles and both request flags are dropped so old
    // taps do not fire once it becomes ready.
    if (!ready) {
      if (!pointerStates.isEmpty()) {
        pointerStates.clear();
      }
      if (!particles.isEmpty()) {
        particles.clear();
      }
      this.bloomStarted = false;
      this.dragging = false;
      return;
    }
    int style = this.cachedStyle;
    sampling:
    if (this.sourceBitmap2 == null) {
      this.branchAngles = null;
      this.cachedStage = -1;
    } else if (this.branchAngles == null || this.cachedStage != style) {
      // The style is recorded before sampling, so a failed sample is not retried every frame; it
      // is only redone when cachedStyle changes or the source bitmap is replaced.
      this.cachedStage = style;
      // Empty arrays replace any previous result up front, so a throw or early break below leaves
      // no points rather than null or stale ones.
      this.branchAngles = new float[0];
      this.branchColors = new int[0];
      int maxLevel = STAGE_FRUIT_POSITIONS.length - 1;
      // The level is clamped to a valid row, so any level selects an existing anchor set.
      int levelIndex = Math.max(0, Math.min(maxLevel, this.level));
      float[][] anchors = STAGE_FRUIT_POSITIONS[levelIndex];
      if (anchors.length != 0) {
        try {
          int sampleWidth = 96;
          int sampleHeight = 96;
          Bitmap sample = Bitmap.createScaledBitmap(
              this.sourceBitmap2, sampleWidth, sampleHeight, true);
          int[] pixels = new int[sampleWidth * sampleHeight];
          sample.getPixels(pixels, 0, sampleWidth, 0, 0, sampleWidth, sampleHeight);
          // createScaledBitmap can return the source itself when it is already 96x96; recycling it
          // then would destroy sourceBitmap2.
          if (sample != this.sourceBitmap2) {
            sample.recycle();
          }

          // Keep opaque cyan-ish pixels and assign each to its nearest anchor point.
          float[] pointCoords = new float[sampleWidth * sampleHeight * 2];
          int[] pointOwners = new int[sampleWidth * sampleHeight];
          int offset = 0;
          int y = 0;
          while (y < sampleHeight) {
            int x = 0;
            while (x < sampleWidth) {
              int pixel;
              try {
                pixel = pixels[y * sampleWidth + x];
              } catch (Throwable t) {
                break sampling;
              }
              // Unsigned shift keeps alpha in 0..255; a signed shift would make opaque pixels
              // negative and drop them all.
              int a = (pixel >>> 24);
              int r = (pixel >> 16) & 0xff;
              int g = (pixel >> 8) & 0xff;
              int b = pixel & 0xff;
              if (a < 200 || g <= 110 || b <= 100
                  || g - r <= 45
                  || b - r <= 40
                  || Math.abs(g - b) >= 45) {
                x++;
                continue;
              }
              // Sample at pixel centres: x = 0 gives u = 0.5 / 96, about 0.0052.
              float u = (x + 0.5f) / sampleWidth;
              float v = (y + 0.5f) / sampleHeight;
              int bestAnchor = -1;
              // Starting value 60/1024: anchors are divided by 1024, so a pixel counts only if it
              // lies within 60 anchor units of some anchor, about 5.6 sample pixels at 96 wide.
              float bestDistance = 0.05859375f;
              int j = 0;
              while (j < anchors.length) {
                float[] anchor = anchors[j];
                float distance = (float) Math.hypot(
                    u - anchor[0] / 1024f, v - anchor[1] / 1024f);
                if (distance < bestDistance) {
                  bestDistance = distance;
                  bestAnchor = j;
                }
                j++;
              }
              if (bestAnchor < 0) {
                x++;
                continue;
              }
              // offset counts floats, two per kept point, so offset / 2 is the index of the point
              // about to be written; the owner must be stored before offset advances. For example,
              // the third kept point starts at offset 4 and its owner goes in slot 2.
              pointOwners[offset / 2] = bestAnchor;
              pointCoords[offset++] = u;
              pointCoords[offset++] = v;
              x++;
            }
            y++;
          }
          // Both arrays are trimmed to the kept points, so branchAngles always holds exactly two
          // coordinates (u, v) for each anchor index in branchColors.
          this.branchAngles = Arrays.copyOf(pointCoords, offset);
          this.branchColors = Arrays.copyOf(pointOwners, offset / 2);
        } catch (Throwable ignored) {
        }
      }
    }

    // Three-second buckets: 7.5 seconds gives stage 2.
    int activeStage = (int) Math.floor(deltaSeconds / 3f);
    if (activeStage != this.fallingCount) {
      this.fallingCount = activeStage;
    }
    // leafFallAngle holds the time the next periodic branch is due.
    if (deltaSeconds >= this.leafFallAngle) {
      addBranch(viewWidth, viewHeight, false);
      this.leafFallAngle = deltaSeconds + 30f;
    }

    if (this.bloomStarted) {
      this.bloomStarted = false;
      int activePointerCount = 0;
      int i = 0;
      while (i < pointerStates.size()) {
        if (((PointerState) pointerStates.get(i)).pressed) {
          activePointerCount++;
        }
        i++;
      }
      // A branch is added only while fewer than 5 pressed states exist.
      if (activePointerCount < 5) {
        addBranch(viewWidth, viewHeight, true);
      }
    }

    if (this.dragging) {
      this.dragging = false;
      boolean hasUnpressed = false;
      int i = 0;
      while (i < pointerStates.size()) {
        if (!((PointerState) pointerStates.get(i)).pressed) {
          hasUnpressed = true;
          break;
        }
        i++;
      }
      // Also true when the list is empty; the periodic 30 second timer restarts so both paths do
      // not add at once.
      if (!hasUnpressed) {
        addBranch(viewWidth, viewHeight, false);
        this.leafFallAngle = deltaSeconds + 30f;
      }
    }

    // Iterate backwards so remove(i) does not shift unvisited entries.
    int i = pointerStates.size() - 1;
    while (i >= 0) {
      PointerState pointerState = (PointerState) pointerStates.get(i);
      // States at least 3 seconds old are removed; only pressed ones burst into 12 particles
      // first.
      if (!(deltaSeconds - pointerState.startX < 3f)) {
        if (pointerState.pressed) {
          int particleIndex = 0;
          while (particleIndex < 12) {
            float angle = RandomFloats.nextScaled(this.debrisRandom, 6.283f, 0f);
            float speed = RandomFloats.nextScaled(this.debrisRandom, 0.17999999f, 0.08f) * viewHeight;
            AffineValues particle = new AffineValues();
            particle.scaleX = pointerState.offsetY;
            particle.skewX = pointerState.scale;
            particle.transX = (float) Math.cos(angle) * speed;
            // Each particle gets an extra upward push of 5% of the view height.
            particle.skewY = (float) Math.sin(angle) * speed - viewHeight * 0.05f;
            // scaleY holds the spawn time and transY the lifetime; the loop below removes a
            // particle once its age exceeds that lifetime.
            particle.scaleY = deltaSeconds;
            particle.transY = RandomFloats.nextScaled(this.debrisRandom, 0.5f, 0.6f);
            particles.add(particle);
            particleIndex++;
          }
        }
        pointerStates.remove(i);
      }
      i--;
    }

    i = particles.size() - 1;
    while (i >= 0) {
      if (deltaSeconds - ((AffineValues) particles.get(i)).scaleY
          > ((AffineValues) particles.get(i)).transY) {
        particles.remove(i);
      }
      i--;
    }
  }

  public final void drawBlossoms(
      Canvas canvas,
      int style,
      float left,
      float right,
      float top,
      float bloomEffect,
      float bottom,
      float time,
      float trunkWidth,
      int cycleIndex,
      float seasonEffect,
      float snowEffect,
      float shimmerEffect,
      float fireflyEffect,
      float pollenEffect
  ) {
    int seed = style * 100;
    Paint p = this.fillPaint;
    // Cycle 0 draws only the ripple ovals and snow, then returns before the other effects.
    if (cycleIndex == 0) {
      if (seasonEffect > 0) {
        Paint stroke = this.strokePaint;
        stroke.setColor(0xffffffff);
        int i = 0;
        while (i < 3) {
          // Phases are offset by thirds so the three rings stay evenly spaced.
          float phase = fract(i / 3f + time * 0.45f);
          float size = f_2.B(phase, 0.75f, 0.35f, top);
          float halfH = size * 0.28f;
          float cy = f_2.D(phase, 6f, trunkWidth, bottom + trunkWidth * 3f);
          float alpha = Math.min(1f, (1f - phase) * 0.5f * 0.6f * seasonEffect);
          stroke.setAlpha((int) (alpha * 255));
          stroke.setStrokeWidth(trunkWidth * 1.3f * (1f - phase * 0.5f));
          RectF oval = this.bounds2;
          oval.set(right - size, cy - halfH, right + size, cy + halfH);
          canvas.drawOval(oval, stroke);
          i++;
        }
        stroke.setAlpha(255);
      }
      if (snowEffect > 0) {
        // Between 5 and 28 flakes; top 200 with trunkWidth 2 gives 25.
        int count = Math.max(5, Math.min(28, Math.round(top / (trunkWidth * 4f))));
        p.setColor(0xffffffff);
        p.setAlpha((int) (Math.min(1f, 0.39000002f * snowEffect) * 255));
        int i = 0;
        while (i < count) {
          long snowSeed = seed + 50 + i;
          float drift = GraphicsUtils.scaledOffset(snowSeed, 54L, top, left);
          float sway = f_2.D((float) Math.sin(i * 1.9 + time * 2.3), 1.5f, trunkWidth, drift);
          float snowSize = GraphicsUtils.scaledOffsetWithFactor(snowSeed, 46L,
              5.5f, 3f, trunkWidth);
          float radius = f_2.B((float) Math.sin(
              GraphicsUtils.scaledOffsetWithFactor(snowSeed, 47L, 3f, 4f, time) + i),
              0.3f, 0.7f, snowSize);
          float spawned = (hashCell(snowSeed, 55L) - 0.5f) * 5f * trunkWidth + bottom
              - 0.2f * radius;
          float fallY = f_2.D((float) Math.sin(2.9 * time + i), 0.8f,
              trunkWidth, spawned);
          canvas.drawCircle(sway, fallY, radius, p);
          i++;
        }
      }
      return;
    }
    if (shimmerEffect > 0) {
      float midX = top * 0.85f;
      float w1 = midX * 0.45f;
      float wash = ((float) Math.sin(time * 2.1 + style) * 0.08f + 0.34f)
          * 1f * 0.6f * shimmerEffect;
      drawGlow(canvas, right, bottom, midX, w1, wash);
      float topX = top * 1.25f;
      float w2 = top * 0.3f;
      float wash2 = ((float) Math.sin(time * 1.7 + style) * 0.06f + 0.5f)
          * 1f * 0.6f * shimmerEffect;
      drawGlow(canvas, right, bottom + trunkWidth * 1.5f, topX, w2, wash2);
    }
    if (fireflyEffect > 0) {
      int i = 0;
      while (i < 8) {
        long flySeed = seed + 90 + i;
        float sec = time / (hashCell(flySeed, 71L) * 1.6f + 2.6f);
        float offset = hashCell(flySeed, 72L) + sec;
        long cycle = (long) Math.floor(offset);
        float u = offset - cycle;
        // Mixing the integer cycle into the seed gives each firefly a new path on every pass.
        long flyCycle = cycle * 131L + flySeed;
        float riseHeight = GraphicsUtils.scaledOffsetWithFactor(flyCycle, 75L, 0.4f, 0.3f, bloomEffect);
        float remaining = 1f - u;
        float rise = a_2.C(remaining, remaining, 1f, riseHeight);
        float wobble = f_2.C((float) Math.sin(hashCell(flyCycle, 77L) * 6.28 + u * 5.0),
            top, 0.16f, u);
        float xDrift = (hashCell(flyCycle, 74L) - 0.5f) * top * 0.7f * u + wobble;
        float x = hashCell(flyCycle, 73L) * top + left + xDrift;
        float y = bottom - rise;
        float size = GraphicsUtils.scaledOffsetWithFactor(
            flyCycle, 76L, 0.6f, 0.7f, f_2.B(u, 0.4f, 0.14f, top));
        // Fades in over the first 15% of a pass, then falls off as (1 - u)^1.5.
        float alpha = (u < 0.15f ? u / 0.15f : (float) Math.pow(remaining, 1.5))
            * 0.17f * 1f * 0.6f * fireflyEffect;
        float spinBase = hashCell(flyCycle, 78L) * 6.28f;
        float spin = f_2.D(u, hashCell(flyCycle, 79L) < 0.5f ? -1f : 1f, 4.2f, spinBase);
        int dot = 0;
        while (dot < 3) {
          // Three dots spaced a third of a turn apart.
          double angle = dot * 2.094f + spin;
          drawGlow(canvas,
              f_2.D((float) Math.cos(angle), size, 0.48f, x),
              f_2.D((float) Math.sin(angle), size, 0.34f, y),
              size, size * 0.8f, alpha);
          dot++;
        }
        i++;
      }
    }
    if (!(pollenEffect > 0)) {
      return;
    }
    // Between 4 and 18 pollen grains.
    int count = Math.max(4, Math.min(18, Math.round(top / (trunkWidth * 6f))));
    p.setColor(0xffffffff);
    int i = 0;
    while (i < count) {
      long pollenSeed = seed + 80 + i;
      float cycleTime = GraphicsUtils.scaledOffsetWithFactor(pollenSeed, 48L,
          0.7f, 0.9f, time);
      float offset = cycleTime + hashCell(pollenSeed, 49L);
      long cycle = (long) Math.floor(offset);
      float u = offset - cycle;
      long pollenCycle = pollenSeed + 131 * cycle;
      float baseX = GraphicsUtils.scaledOffset(pollenCycle, 50L, top, left);
      float sway = (hashCell(pollenCycle, 51L) - 0.5f) * 26 * trunkWidth * u;
      float rise = hashCell(pollenCycle, 52L) * 26 + 22;
      float fall = 30 * trunkWidth * u * u;
      float x = baseX + sway;
      float y = bottom - (rise * trunkWidth * u - fall);
      p.setAlpha((int) (Math.min(1f, (1f - u) * 0.9f * 0.6f * pollenEffect) * 255));
      canvas.drawCircle(x, y,
          GraphicsUtils.scaledOffsetWithFactor(pollenCycle, 53L,
              1.3f, 0.9f, trunkWidth),
          p);
      i++;
    }
  }

  public final void markComplete() {
    int seasonType = TreeGame.normalizeIndex(this.season);
    // birdFrame is set only when the normalized season is 6 and level is at least 4.
    if (!(seasonType != 6 || this.level < 4)) {
      this.birdFrame = 1;
    }
  }

  public final void updateLeaves(float time, int viewWidth, int viewHeight) {
    ArrayList sprites = this.leaves;
    if (this.paused || this.sourceBitmap2 == null || this.backdrop == null) {
      if (!sprites.isEmpty()) {
        sprites.clear();
      }
      // Resetting to the current time keeps the first step after resuming small.
      this.fallTarget = time;
      return;
    }
    int seasonType = TreeGame.normalizeIndex(this.season);
    if (seasonType != 3) {
      if (!sprites.isEmpty()) {
        sprites.clear();
      }
      this.fallTarget = time;
      return;
    }
    if (this.level < 4) {
      if (!sprites.isEmpty()) {
        sprites.clear();
      }
      this.fallTarget = time;
      return;
    }
    float deltaSeconds;
    if (this.fallTarget < 0) {
      deltaSeconds = 0;
    } else {
      // A negative fallTarget means no previous frame. Otherwise the step is capped at 50 ms so a
      // stall cannot throw leaves far in one jump.
      deltaSeconds = Math.max(0f, Math.min(0.05f, time - this.fallTarget));
    }
    this.fallTarget = time;
    if (time >= this.fallSpeed) {
      spawnPetal(viewWidth, viewHeight);
      // The next spawn comes 4.2 to 7.8 seconds later (6 × 0.7 to 6 × 1.3).
      this.fallSpeed = time + 6f * (0.7f + this.random.nextFloat() * 0.6f);
    }
    // Queued petals are all spawned in this frame.
    while (this.fallCount > 0) {
      this.fallCount--;
      spawnPetal(viewWidth, viewHeight);
    }
    // Leaf positions are in unscaled units; they are mapped to the screen with scale and
    // offsetX/offsetY.
    float effectiveViewHeight = (float) viewHeight / this.scale;
    // Backwards, so removing a sprite does not skip the next one.
    int i = sprites.size() - 1;
    while (i >= 0) {
      LeafSprite leaf = (LeafSprite) sprites.get(i);
      float age = leaf.age + deltaSeconds;
      leaf.age = age;
      if (leaf.state == 0) {
        leaf.rotation = f_2.D(
            leaf.spinSpeed * 950f,
            leaf.spinDirection, deltaSeconds, leaf.rotation);
        leaf.swayPhase = f_2.D(leaf.swaySpeed, 2.2f, deltaSeconds, leaf.swayPhase);
        float swayTime = leaf.swayPhase;
        leaf.x = ((float) Math.cos(swayTime) * 0.029f * effectiveViewHeight * 2.2f
            + effectiveViewHeight * 0.05f) * deltaSeconds + leaf.x;
        leaf.y += leaf.fallSpeed * 0.1f * effectiveViewHeight * deltaSeconds;
        float screenX = leaf.x * this.scale + this.offsetX;
        float screenY = leaf.y * this.scale + this.offsetY;
        float depth = toTreeX(screenX, viewWidth);
        float y = toTreeY(screenY, viewHeight);
        float depthFactor = Math.max(0f, Math.min(1f, depth));
        float[] scaleTable = SPARKLE_SCALES;
        float scalePosition = depthFactor * (scaleTable.length - 1);
        // The index is capped at length - 2 so scaleIndex + 1 stays valid at depth 1: nine entries
        // give position 8 and index 7.
        int scaleIndex = Math.min(scaleTable.length - 2, (int) scalePosition);
        float scaleA = scaleTable[scaleIndex];
        float scaleB = scaleTable[scaleIndex + 1];
        float scaleFactor = f_2.a(
            scalePosition, scaleIndex, scaleB - scaleA, scaleA);
        float threshold = scaleFactor + leaf.landingOffset;
        if (y >= threshold) {
          // Landed on the ground: switch to the fading state.
          leaf.state = 1;
          // Age restarts so the fade below is timed from landing.
          leaf.age = 0;
        } else if (screenX > viewWidth + dpToPx(15f)) {
          sprites.remove(i);
        }
      } else {
        // After landing, spin dies out over 0.25 s. Alpha holds at 1 for 3 s, then falls linearly
        // to 0 over 1 s, so age 3.5 gives 0.5.
        float fade = Math.min(1f, age / 0.25f);
        leaf.rotation = leaf.rotation
            + leaf.spinSpeed * 950f * leaf.spinDirection * (1f - fade) * deltaSeconds;
        leaf.alpha = Math.max(0f,
            1f - Math.max(0f, leaf.age - 3f) / 1f);
        if (leaf.alpha <= 0) {
          sprites.remove(i);
        }
      }
      i--;
    }
  }
    public static float[] columnFracX;
    public static float[] columnFracY;
    public static float[] columnAlpha;
    public float dropSpeed2;
    public float initialAngle;
    public final Random random4 = new Random();
    public float flakeSpeed;
    public int cachedFrame;
    public final Bitmap[] ballBitmaps = new Bitmap[4];
    public final int[] ballColors = new int[48 * 28];
    public final long[] ballTimes = new long[4];
    public final int[] ballStates = new int[4];
    public final float[] alphas = new float[4];
    public final float[] ballYs = new float[116];
    public final float[][] ballTrails = new float[4][];
    public float[] noiseGridX = new float[0];
    public float[] noiseGridY = new float[0];
    public final int[] ballFrames = new int[28];
    public final int[] ballLayers = new int[28];
    public final float[] ballSpeeds = new float[28];
    public final float[] ballSizes = new float[28];
    public int[] dotKinds;
    public float[] ballSpreads;
    public int spacing;
    public int margin;

    public final void drawLeafMesh(Canvas canvas, int id, float startX, float startY, float length,
                                   float arc, float spreadU, float time, float seed) {
        // Only ids 0 to 3 are drawn; any higher id draws nothing.
        if (id >= 4) {
            return;
        }
        Bitmap[] bitmaps = ballBitmaps;
        boolean firstBuild = bitmaps[id] == null;
        if (firstBuild) {
            bitmaps[id] = Bitmap.createBitmap(48, 28, Bitmap.Config.ARGB_8888);
        }
        float speedMult = spacingForType();
        // Quantizing time means the texture changes in steps of 1 / speedMult seconds. With a
        // speed of 10, a time of 2.37 gives tick 23 and a patternTime of 2.3.
        long patternTick = (long) Math.floor(time * speedMult);
        // Rebuild the texture only when the quantized time or the opacity changed
        if (firstBuild || patternTick != ballTimes[id] || -1 != ballStates[id] || seed != alphas[id]) {
            ballTimes[id] = patternTick;
            ballStates[id] = -1;
            alphas[id] = seed;
            float patternTime = patternTick / speedMult;
            long idSeed = id * 100;
            float[] trail = ballTrails[id];
            // The column weights depend only on id, so they are built once per id and kept for all
            // later frames.
            if (trail == null) {
                trail = new float[48];
                for (int i = 0; i < 48; i++) {
                    float u = (i + 0.5f) / 48f;
                    float drawItems = valueNoise(7f * u, 0.5f, idSeed + 5L) * 0.5f
                            + valueNoise(u * 17f, 0.5f, idSeed + 6L) * 0.3f
                            + valueNoise(u * 37f, 0.5f, idSeed + 7L) * 0.2f;
                    // The three noise octaves are weighted 0.5, 0.3 and 0.2, which sum to 1. This
                    // maps a sum of 0.3 to 0 and 0.7 to 1, so a sum of 0.5 gives 0.5.
                    float t = Math.max(0f, Math.min(1f, (drawItems - 0.3f) / 0.4f));
                    trail[i] = a_2.C(t, 2.0F, 3.0F, t * t);
                }
                ballTrails[id] = trail;
            }
            int maxCol = Integer.MIN_VALUE;
            int minCol = Integer.MAX_VALUE;
            int minRow = Integer.MAX_VALUE;
            int maxRow = Integer.MIN_VALUE;
            for (int y = 0; y < 28; y++) {
                float uv = (y + 0.5f) / 28f;
                float sceneTime = 6f * uv - 4.7f * patternTime;
                float flFloor = (float) Math.floor(sceneTime);
                float flFrac = sceneTime - flFloor;
                float h = uv * 10f - 7.9f * patternTime;
                float hFloor = (float) Math.floor(h);
                float hFrac = h - hFloor;
                // Per-row lattice cells and their blend fractions are stored once here and reused
                // for all 48 columns.
                ballFrames[y] = (int) flFloor;
                ballSpeeds[y] = a_2.C(flFrac, 2.0F, 3.0F, flFrac * flFrac);
                ballLayers[y] = (int) hFloor;
                ballSizes[y] = a_2.C(hFrac, 2.0F, 3.0F, hFrac * hFrac);
                minCol = Math.min(minCol, ballFrames[y]);
                maxCol = Math.max(maxCol, ballFrames[y]);
                minRow = Math.min(minRow, ballLayers[y]);
                maxRow = Math.max(maxRow, ballLayers[y]);
            }
            int firstCellX = LoveTreeView.SIZE_INDEXES[0];
            int lastCellX = LoveTreeView.SIZE_INDEXES[47];
            int firstCellY = LoveTreeView.SPARKLE_COLORS[0];
            int lastCellY = LoveTreeView.SPARKLE_COLORS[47];
            // The +2 leaves room for the cell index plus its +1 neighbour. For example, if the row
            // cells span 3 to 5, then windowCols is 4, so offsets 0 to 2 and their neighbours up
            // to 3 stay in range.
            int windowCols = maxCol - minCol + 2;
            int windowRows = maxRow - minRow + 2;
            int gridXSize = (lastCellX - firstCellX + 2) * windowCols;
            int gridYSize = (lastCellY - firstCellY + 2) * windowRows;
            // The grids only grow and are reused between rebuilds, so they may be longer than this
            // frame needs.
            if (noiseGridX.length < gridXSize) {
                noiseGridX = new float[gridXSize];
            }
            if (noiseGridY.length < gridYSize) {
                noiseGridY = new float[gridYSize];
            }
            float[] gridX = noiseGridX;
            float[] gridY = noiseGridY;
            // Precompute hashed lattice values for the cells the texture touches
            for (int vi = 0; vi < gridXSize / windowCols; vi++) {
                long seed3 = (firstCellX + vi) * 131L + (idSeed + 1L) * 7919L;
                for (int vj = 0; vj < windowCols; vj++) {
                    gridX[vi * windowCols + vj] = hashCell(seed3, minCol + vj);
                }
            }
            for (int vi = 0; vi < gridYSize / windowRows; vi++) {
                long seed3 = (firstCellY + vi) * 131L + (idSeed + 2L) * 7919L;
                for (int vj = 0; vj < windowRows; vj++) {
                    gridY[vi * windowRows + vj] = hashCell(seed3, minRow + vj);
                }
            }
            for (int y = 0; y < 28; y++) {
                float uv = (y + 0.5f) / 28f;
                float uvSq = uv * uv;
                // The mask is 1 at the top edge and reaches 0 once uv passes about 0.55, because
                // 0.55 squared is roughly 0.3.
                float bottomMask = 1f - Math.max(0f, Math.min(1f, uvSq / 0.3f));
                float fade = a_2.C(bottomMask, 2.0F, 3.0F, bottomMask * bottomMask);
                int colOffset = ballFrames[y] - minCol;
                int rowOffset = ballLayers[y] - minRow;
                float fracX = ballSpeeds[y];
                float fracY = ballSizes[y];
                // This scales the shading from 1 at the top down to 0.7 at the bottom row.
                float falloff = 1f - uvSq * 0.3f;
                for (int x = 0; x < 48; x++) {
                    // Every SIZE_INDEXES and SPARKLE_COLORS entry must lie between its first and last
                    // entry, or the +1 row and column lookups below run past the grid.
                    int indexX = (LoveTreeView.SIZE_INDEXES[x] - firstCellX) * windowCols + colOffset;
                    int indexY = (LoveTreeView.SPARKLE_COLORS[x] - firstCellY) * windowRows + rowOffset;
                    float blendX = SIZE_TABLE[x];
                    float blendY = SPARKLE_SIZES[x];
                    float restX = 1f - blendX;
                    int nextX = indexX + windowCols;
                    float noiseX = (gridX[nextX + 1] * blendX + gridX[indexX + 1] * restX) * fracX
                            + (1f - fracX) * (gridX[nextX] * blendX + gridX[indexX] * restX);
                    float restY = 1f - blendY;
                    int nextY = indexY + windowRows;
                    float noiseY = (gridY[nextY + 1] * blendY + gridY[indexY + 1] * restY) * fracY
                            + (1f - fracY) * (gridY[nextY] * blendY + gridY[indexY] * restY);
                    float buf = trail[x];
                    float shaded = ((noiseY * 0.4f + noiseX * 0.6f) * 0.5f + 0.5f) * (0.66f * buf) + 0.14f;
                    // Clamping to [0, 1] keeps the alpha within 0 to 255, so the shift cannot
                    // spill into the sign bit.
                    int alpha = (int) (Math.max(0f, Math.min(1f,
                            f_2.a(1.0F, fade, shaded * falloff, f_2.B(buf, 0.2F, 0.78F, fade))
                                    * CLOUD_SCALES[x] * seed)) * 255f);
                    // White pixel carrying the computed alpha
                    ballColors[y * 48 + x] = alpha << 24 | 0xffffff;
                }
            }
            bitmaps[id].setPixels(ballColors, 0, 48, 0, 0, 48, 28);
        }
        // Rows droop along arc * fall squared and widen by gust on each side. With a length of
        // 100, the bottom row spans 112 pixels.
        for (int row = 0; row <= 28; row++) {
            float fall = row / 28f;
            float horizon = Math.round(arc * fall * fall + startY);
            float gust = 0.06f * length * fall;
            float leftEdge = fall * spreadU + startX - gust;
            int rowStart = row * 4;
            ballYs[rowStart] = leftEdge;
            ballYs[rowStart + 1] = horizon;
            ballYs[rowStart + 2] = gust * 2f + (leftEdge + length);
            ballYs[rowStart + 3] = horizon;
        }
        // The vertex array holds (1 + 1) * (28 + 1) = 58 points, so ballYs must have at least 116
        // floats; the loop above fills rows 0 through 28 inclusive.
        canvas.drawBitmapMesh(bitmaps[id], 1, 28, ballYs, 0, null, 0, bitmapPaint);
    }

    /**
     * The end point is read from birdPos after computeCurvePoint, so that call must fill it first.
     * A middle vertex is added only when steps exceeds 0.5.
     */
    public final void addCurveSegment(android.graphics.Path curve,
                                      float centerX, float centerY,
                                      float radius, float span, float bend, float steps) {
        computeCurvePoint(centerX, centerY, radius, span, bend, steps);
        float endX = birdPos[0], endY = birdPos[1];
        curve.moveTo(centerX, centerY);
        if (steps > 0.5f) {
            double angle = radius;
            float midX = f_2.D((float) Math.cos(angle), span, 0.5F, centerX);
            float midY = f_2.D((float) Math.sin(angle), span, 0.5F, centerY);
            curve.lineTo(midX, midY);
        }
        curve.lineTo(endX, endY);
    }

    /**
     * Two mirrored cubics run from the bottom tip to the top notch and back. With a size of 10,
     * the tip is at cy + 9, the notch is at cy - 4, and the lobe control points reach cx ± 16.
     */
    public final void buildHeartPath(float cx, float cy, float size) {
        scratchPath.reset();
        float topY = cy - size * 0.3f, bottomY = cy + size * 0.9f;
        scratchPath.moveTo(cx, bottomY);
        scratchPath.cubicTo(cx - size * 1.6f, topY, cx - size * 0.8f, cy - size * 1.3f,
                cx, cy - size * 0.4f);
        scratchPath.cubicTo(cx + size * 0.8f, cy - size * 1.3f, cx + size * 1.6f, topY,
                cx, bottomY);
        scratchPath.close();
    }

    public final void updateParticles2(float time, int width, int height) {
        // Everything is cleared unless the view is running, has a source bitmap, the season
        // normalizes to 4, and the level is at least 3.
        if (paused || sourceBitmap2 == null || TreeGame.normalizeIndex(season) != 4
                || level < 3) {
            if (!blossomList.isEmpty()) blossomList.clear();
            if (!bubbleList.isEmpty()) bubbleList.clear();
            if (!embers.isEmpty()) embers.clear();
            if (!dotList.isEmpty()) dotList.clear();
            if (!bursts.isEmpty()) bursts.clear();
            flakes.clear();
            // The last time is still recorded while disabled, so the first enabled frame does not
            // see a large gap.
            flakeSpeed = time;
            return;
        }
        // A negative flakeSpeed means there is no previous frame, so dt is 0. Otherwise dt is
        // capped at 0.05 s so a stalled frame cannot make particles jump.
        float dt = flakeSpeed < 0f ? 0f : Math.max(0f, Math.min(0.05f, time - flakeSpeed));
        flakeSpeed = time;
        // Spawn a bloom for each queued drop
        while (!flakes.isEmpty()) {
            float[] drop = (float[]) flakes.remove(0);
            // The queue is always drained. Drops that arrive while five blooms are active are
            // discarded, not deferred.
            if (blossomList.size() >= 5) continue;
            if (sourceBitmap2 == null) {
                hitPoints = null;
                cachedFrame = -1;
            } else if (hitPoints == null || cachedFrame != cachedStyle) {
                cachedFrame = cachedStyle;
                hitPoints = null;
                // Downsample the tree bitmap and collect near-white pixels as bloom anchors
                try {
                    int g = 64;
                    Bitmap small2 = Bitmap.createScaledBitmap(sourceBitmap2, g, g, true);
                    int[] px = new int[g * g];
                    small2.getPixels(px, 0, g, 0, 0, g, g);
                    // createScaledBitmap can return the source itself, and that bitmap must not be
                    // recycled.
                    if (small2 != sourceBitmap2) small2.recycle();
                    float[] tmp2 = new float[g * g * 2];
                    int n2 = 0;
                    for (int y = 0; y < g; y++) {
                        for (int x = 0; x < g; x++) {
                            int c = px[y * g + x];
                            // A pixel counts as an anchor only if its alpha is at least 160, its
                            // red and green are at least 200, and its blue is at least 210.
                            boolean mark = (c >>> 24) >= 160
                                    && ((c >> 16) & 0xFF) >= 200
                                    && ((c >> 8) & 0xFF) >= 200
                                    && (c & 0xFF) >= 210;
                            if (mark) {
                                tmp2[n2++] = (x + 0.5f) / g;
                                tmp2[n2++] = (y + 0.5f) / g;
                            }
                        }
                    }
                    hitPoints = Arrays.copyOf(tmp2, n2);
                } catch (Throwable bad) {
                    hitPoints = new float[0];
                }
            }
            if (hitPoints == null || hitPoints.length < 2) continue;
            // The tree is drawn as a square of side height, centred horizontally. With width 1080
            // and height 720, the inset is 180.
            float insetX = (width - height) * 0.5f;
            int nn2 = hitPoints.length / 2;
            boolean dropValid = drop != null && drop[0] >= 0f && drop[1] >= 0f;
            // Prefer the anchor closest to where the drop struck
            int best = -1;
            if (dropValid) {
                float cxN = ((drop[0] - offsetX) / scale - insetX) / height;
                float cyN = (drop[1] - offsetY) / scale / height;
                // 0.0144 is 0.12 squared, so only anchors within 0.12 tree heights of the drop
                // qualify. Otherwise a random anchor is used.
                float bd = 0.0144F;
                for (int i = 0; i < nn2; i++) {
                    float ddx = hitPoints[i * 2] - cxN, ddy = hitPoints[i * 2 + 1] - cyN;
                    float d = ddy * ddy + ddx * ddx;
                    if (d < bd) {
                        bd = d;
                        best = i;
                    }
                }
            }
            if (best < 0) best = random4.nextInt(nn2);
            BlossomSprite f = new BlossomSprite();
            float u = f.targetU = hitPoints[best * 2];
            float v = f.targetV = hitPoints[best * 2 + 1];
            f.targetX = (u * height + insetX) * scale + offsetX;
            f.targetY = f_2.D(v, height, scale, offsetY);
            float x0;
            if (dropValid) {
                x0 = randomBetween(-0.15f, 0.15f) * width + drop[0];
            } else {
                x0 = width * randomBetween(0.25f, 0.75f);
            }
            // The start is clamped to 5% to 95% of the width and placed 24 dp below the bottom
            // edge, so blooms rise into view.
            f.startX = Math.max(width * 0.05f, Math.min(width * 0.95f, x0));
            f.startY = dpToPx(12f) * 2f + height;
            f.spawnTime = time;
            f.rotation = randomBetween(0f, 6.283F);
            f.spin = randomBetween(-6f, 6f);
            blossomList.add(f);
        }
        // Bursts expire 0.9 s after they spawn.
        for (int i = bursts.size() - 1; i >= 0; i--) {
            if (time - ((Offset2) bursts.get(i)).offsetX > 0.9f) bursts.remove(i);
        }
        for (int i = blossomList.size() - 1; i >= 0; i--) {
            BlossomSprite f = (BlossomSprite) blossomList.get(i);
            // A bloom travels for 0.55 s and only spins during that time.
            if (time - f.spawnTime < 0.55F) {
                f.rotation = f.spin * dt + f.rotation;
                continue;
            }
            // The bloom reached its target: burst, ripple, sparks and falling droplets
            blossomList.remove(i);
            // onDraw reads a burst as offsetX = its time and offsetY = its signed strength.
            Offset2 b = new Offset2();
            b.offsetX = time;
            b.offsetY = f.targetX >= f.startX ? 1f : -1f;
            bursts.add(b);
            float h = height;
            Affine2D cp = new Affine2D();
            cp.x = f.targetX;
            cp.y = f.targetY;
            cp.startTime = time;
            cp.maxRadius = h * 0.12F;
            cp.duration = 0.35F;
            cp.alpha = 0.75F;
            embers.add(cp);
            for (int j = 0; j < 11; j++) {
                // Base angles in [-pi, 0] point upward on screen, because y grows downward. Speeds
                // range from 12% to 34% of the height per second.
                float base = randomBetween(-3.1416F, 0f);
                float angRad = randomBetween(-0.4f, 0.4f) + base;
                float spd = randomBetween(0.12f, 0.34f) * h;
                TreeNodeParams d = new TreeNodeParams();
                d.x = f.targetX;
                d.y = f.targetY;
                double ang = angRad;
                d.vx = (float) Math.cos(ang) * spd;
                d.vy = (float) Math.sin(ang) * spd;
                d.startTime = time;
                d.life = randomBetween(0.45f, 0.8f);
                d.radius = dpToPx(randomBetween(1.2f, 2.8f));
                dotList.add(d);
            }
            if (hitPoints != null && hitPoints.length >= 2) {
                int count = hitPoints.length / 2;
                int[] nearby = new int[count];
                int found = 0;
                for (int k = 0; k < count; k++) {
                    float dx = hitPoints[k * 2] - f.targetU;
                    float dy = hitPoints[k * 2 + 1] - f.targetV;
                    // 0.0625 is 0.25 squared, so droplets come from anchors within a quarter of
                    // the tree height of the bloom.
                    if (dy * dy + dx * dx <= 0.0625f) {
                        nearby[found] = k;
                        found++;
                    }
                }
                int min = Math.min(9, found);
                float inset2X = (width - height) * 0.5f;
                float groundY = 0.91308594F * h * scale + offsetY;
                // Partial shuffle picks up to nine distinct nearby anchors
                for (int k = 0; k < min; k++) {
                    int swap = random4.nextInt(found - k) + k;
                    int tmp = nearby[k];
                    nearby[k] = nearby[swap];
                    nearby[swap] = tmp;
                    int pick = nearby[k];
                    StreakSprite bl = new StreakSprite();
                    // A negative landTime marks a droplet that is still falling.
                    bl.landTime = -1f;
                    float tx3 = hitPoints[pick * 2] * h + inset2X;
                    bl.x = tx3 * scale + offsetX;
                    bl.y = f_2.D(hitPoints[pick * 2 + 1], h, scale, offsetY);
                    bl.vx = randomBetween(-0.02f, 0.02f) * h;
                    // Droplet starts are staggered by up to 0.3 s, and each droplet is skipped
                    // until its start time.
                    bl.startTime = randomBetween(0f, 0.3f) + time;
                    bl.size = randomBetween(0.75f, 1.25f) * dpToPx(3f);
                    bl.groundY = randomBetween(-0.012f, 0.03f) * h + groundY;
                    bl.phase = randomBetween(0f, 6.283F);
                    bl.rotation = randomBetween(0f, 6.283F);
                    bubbleList.add(bl);
                }
            }
        }
        for (int i = bubbleList.size() - 1; i >= 0; i--) {
            StreakSprite bl = (StreakSprite) bubbleList.get(i);
            if (time < bl.startTime) continue;
            float landTime = bl.landTime;
            if (landTime < 0f) {
                float h = height;
                bl.vy = f_2.D(h, 1.4f, dt, bl.vy);
                bl.y = bl.vy * dt + bl.y;
                float x = bl.x = ((float) Math.sin(time * 3f + bl.phase) * 0.02f * h + bl.vx) * dt + bl.x;
                float groundY = bl.groundY;
                // Touchdown leaves a small ripple
                if (bl.y >= groundY) {
                    bl.landTime = time;
                    Affine2D cp = new Affine2D();
                    cp.x = x;
                    cp.y = groundY;
                    cp.startTime = time;
                    cp.maxRadius = h * 0.02F;
                    cp.duration = 0.3F;
                    cp.alpha = 0.6F;
                    embers.add(cp);
                }
            } else if (time - landTime >= 0.5f) {
                bubbleList.remove(i);
            }
        }
        for (int i = dotList.size() - 1; i >= 0; i--) {
            TreeNodeParams d = (TreeNodeParams) dotList.get(i);
            if (time - d.startTime > d.life) {
                dotList.remove(i);
                continue;
            }
            float vy = d.vy = f_2.D(height, 0.6f, dt, d.vy);
            float vx = d.vx;
            d.x = vx * dt + d.x;
            d.y = vy * dt + d.y;
            d.vx = a_2.C(dt, 1.5f, 1.0f, vx);
        }
        for (int i = embers.size() - 1; i >= 0; i--) {
            if (time - ((Affine2D) embers.get(i)).startTime >= ((Affine2D) embers.get(i)).duration) {
                embers.remove(i);
            }
        }
    }
    public Bitmap treeMaskBitmap;
    public Bitmap baseBitmap;
    public short[] sampleBuffer;
    public RadialGradient radialGradient;
    public boolean[] stageFlags;
    public boolean[] stageMarks;
    public LinearGradient topGradient;
    // Alpha channel of treeMaskBitmap, cached for sampling
    public byte[] maskAlpha;
    public Bitmap maskAlphaSource;
    public int maskWidth;
    public int maskHeight;
    public final ArrayList pendingItems = new ArrayList<>();
    public float fadeAmount;
    public final Bitmap[] surfaceBitmaps = new Bitmap[4];
    public final int[] surfacePixels = new int[72 * 32];
    public int[] colorBuffer;
    public float[] vertexBuffer;
    public final Bitmap[] drapeBitmaps = new Bitmap[4];
    public final int[] drapePixels = new int[72 * 16];
    public final long[] surfaceFrames = new long[4];
    public final long[] drapeFrames = new long[4];
    public final float[] surfaceAlphas = new float[4];
    public final float[] drapeAlphas = new float[4];
    public final float[] drapeExposures = new float[4];
    public final TiltKeyframe[] surfaceStyles = new TiltKeyframe[4];
    public final TiltKeyframe[] drapeStyles = new TiltKeyframe[4];
    public final float[] meshVerts = new float[132];
    public int primaryColor;
    public int secondaryColor;
    public int highlightColor;
    public int shadowColor;
    public int outlineColor;
    public int lineColor;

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
        int theme = TreeGame.normalizeIndex(season);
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
                    float[] surfaceY = getFramePoints(index);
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
                                    float fps = spacingForType();
                                    // Time is quantised to spacingForType() steps per second. The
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
                                            float fps = spacingForType();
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
                                drawIndexedGlow(centerX, depth * 0.5F + surfaceTop, stageW * 1.1F, depth * 0.62F,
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
                                                Math.sin(GraphicsUtils.scaledOffsetWithFactor(cycleSeed, 66L, 4.0F, 4.0F, time)
                                                        * style.twinkleRate + particle)), 2.0), 0.5F, 0.5F, envelope)
                                                * (settled ? (float) Math.sin((progress - riseEnd) * 40.0F) * 0.4F
                                                        + 1.0F : 1.0F)
                                                * intensity / 0.6F;
                                        // Particles are visible only where the tree mask has
                                        // alpha. With no mask, coverage is 0 and every particle is
                                        // skipped by the 0.01 threshold.
                                        float maskU = toTreeX(px, width);
                                        float maskV = toTreeY(py, height);
                                        Bitmap mask = waterBitmap;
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
                                                int maskH = mask.getHeight();
                                                int total = maskW * maskH;
                                                int[] argb = new int[total];
                                                mask.getPixels(argb, 0, maskW, 0, 0, maskW, maskH);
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
                                                maskAlphaSource = mask;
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
                                                drawIndexedGlow(px, py, haloSize, haloSize, starAlpha * 0.45F, 3, 16766604,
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
                                                drawIndexedGlow(px, py, haloSize, haloSize, glowAlpha * 0.35F, 3, 16766604,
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
                    if (getStageTarget(index) != 0.0F) {
                        surfaceY = getFramePoints(index);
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
                        drawLeafMesh(canvas, index, left, surfaceTop, stageW, bottom - surfaceTop, shift, time, 0.6F);
                        canvas.restoreToCount(save);
                    } else {
                        drawLeafMesh(canvas, index, left, top, stageW, stageH, shift, time, 0.6F);
                    }
                    float[] extraSpan;
                    if (getStageTarget(index) != 0.0F) {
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
                            drawLeafMesh(canvas, extraIndex, spanLeft, spanTop, spanRight - spanLeft,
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
                            float strandBase = GraphicsUtils.scaledOffset(seed, 41L, stageW, left);
                            float strandX = f_2.D((float) Math.sin(time * 1.7 + strand), 0.6F, scale, strandBase);
                            // Each strand's head cycles through 0..1 at 0.79 per second from a
                            // hashed phase. The tail trails it by 0.16 plus up to 0.16 more,
                            // scaled by a hash, and never drops below 0.
                            float head = fract(hashCell(seed, 43L) + 0.79F * time);
                            float tail = Math.max(0.0F, head - (hashCell(seed, 44L) * 0.16F + 0.16F));
                            if (!(a_2.C(tail, tail, head * head, stageH) < 1.0F)) {
                                float halfWidth = GraphicsUtils.scaledOffsetWithFactor(seed, 45L, 1.4F, 1.0F, scale);
                                if (getStageTarget(index) != 0.0F) {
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
                    float tilt = getStageTarget(index);
                    // Zero and positive tilts both use a sign of +1.
                    if (!(tilt < 0.0F)) {
                        tiltSign = 1.0F;
                    }
                    float tiltCos = (float) Math.cos(Math.toRadians(Math.abs(tilt)));
                    float tiltSin = (float) Math.sin(Math.toRadians(Math.abs(tilt)));
                    float reach = 1.6F * stageW;
                    float[] tiltSurface = getFramePoints(index);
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
                        float rate = GraphicsUtils.scaledOffsetWithFactor(seed, 81L, 0.25F, 0.55F, time);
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
                                GraphicsUtils.scaledOffsetWithFactor(cycleSeed, 84L, 9.0F, 5.0F, scale));
                        float rippleH = GraphicsUtils.scaledOffsetWithFactor(cycleSeed, 85L, 1.0F, 0.9F, scale);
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
    /**
     * Renders the couple widget's tree screen and its seasonal effects.
     */
    public static final float[] SEASON_SCALES = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F,
            0.22F, 0.22F, 0.17F};
    public static final float[][] ANCHOR_POINTS = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F},
            {845.0F, 14.0F}, {965.0F, 68.0F}, {778.0F, 108.0F}};
    public static final int[] GLOW_COLORS = {-587203891, -1677732001, 1191162915, 16096020};
    /**
     * These stops pair one to one with GLOW_COLORS, and RadialGradient requires equal lengths.
     */
    public static final float[] GLOW_STOPS = {0.0F, 0.28F, 0.62F, 1.0F};
    public Runnable pendingTask;
    public RadialGradient vignetteGradient;
    public boolean[] visited;
    public float[] jitterX;
    public ComposeShader composeShader;
    public RadialGradient dewGradient;
    public float anchorX = -1.0F;
    public float anchorY = -1.0F;
    public final ArrayList fruitList = new ArrayList<>();
    public final ArrayList dropList = new ArrayList<>();
    public int releasedIndex = -1;
    public boolean layoutReady;
    public int dropCount;
    public boolean isPressed;
    public float pressProgress;
    public boolean leavesFalling;
    public float[] positionBuffer;
    public final Matrix interpMatrix = new Matrix();
    public int baseColor;

    /** Point along a path that runs straight out and then bends by dAngle halfway; result in birdPos. */
    public final void computeCurvePoint(float cx, float cy, float baseAngle, float r, float dAngle, float t) {
        float rt = r * t;
        float[] pos = birdPos;
        // Up to halfway, the point lies on the straight ray at distance r * t.
        if (t <= 0.5f) {
            double a1 = baseAngle;
            pos[0] = (float) Math.cos(a1) * rt + cx;
            pos[1] = (float) Math.sin(a1) * rt + cy;
            return;
        }
        double a1 = baseAngle;
        float mx = f_2.D((float) Math.cos(a1), r, 0.5f, cx);
        float my = f_2.D((float) Math.sin(a1), r, 0.5f, cy);
        double a2 = baseAngle + dAngle;
        float cos2 = (float) Math.cos(a2);
        // u is the distance travelled past the bend. With r = 100 and t = 0.8, rt = 80 and u = 30
        // along baseAngle + dAngle.
        float u = rt - r * 0.5f;
        pos[0] = cos2 * u + mx;
        pos[1] = (float) Math.sin(a2) * u + my;
    }

    public final void update() {
        currentTime = System.currentTimeMillis();
        if (TreeGame.normalizeIndex(season) != 11) {
            // Except at normalized season 11, each update pushes swayStart 420 ms past now.
            swayStart = currentTime + 420L;
        }
        updateTimer();
        promoteStage();
        updateFrameTimer();
        setTouchPoint(-1f, -1f);
        collectBonus();
        if (TreeGame.normalizeIndex(season) == 11) {
            bloomStarted = true;
        }
        updateMode();
        markComplete();
        if (hasKoiArea()) {
            growthState = 1;
        }
        invalidate();
    }

    public final void drawLeaves(Canvas canvas, int w, int h, float time, boolean isBackground) {
        final int count = isBackground ? 4 : 12;
        final int seed = isBackground ? 7 : 3;
        final float minW = isBackground ? 2.2f : 0.6f;
        final float maxW = isBackground ? 3.6f : 1.5f;
        final int s = TreeGame.normalizeIndex(season);
        final float[][][] swing = THEME_STAGE_SEGMENTS[s];
        float[][] swingRects = (swing != null && swing.length > 0)
                ? swing[Math.max(0, Math.min(swing.length - 1, level))]
                : null;
        if (swingRects != null && swingRects.length <= 0) {
            swingRects = null;
        }
        final float[] staticBounds = (swingRects == null) ? BIRD_BOUNDS[s] : null;
        // rect is read only when useSwing is true. Otherwise it may be null, and the start point
        // falls back to fractions of the view size.
        final boolean useSwing = (swingRects != null || staticBounds != null) && backdrop != null
                && scaleX > 0f && scaleY > 0f;
        final float sizeScale = useSwing ? 0.35f : 1f;

        for (int i = 0; i < count; i++) {
            final float cycleLen = GraphicsUtils.scaledOffset(i, seed, 5f, 5f);
            // The per-index hash offset keeps particles from restarting together. The integer part
            // of localPhase then numbers the cycle.
            final float localPhase = hashCell(i, seed + 1) + time / cycleLen;
            final long cycle = (long) Math.floor(localPhase);
            final float phase = localPhase - cycle;
            final float fall = phase * cycleLen;
            // The particle fades in over the first 0.2 of its fall and fades out over a
            // per-particle tail before the cycle ends.
            final float alpha = Math.min(1f, Math.min(fall / 0.2f, (cycleLen - fall)
                    / GraphicsUtils.scaledOffset(i, seed + 3, 0.6f, 0.6f)));
            final float edge = a_2.C(alpha, 2f, 3f, alpha * alpha);
            if (edge <= 0.001f) continue;

            // Mixing in the cycle number gives every cycle a fresh start point and direction.
            final long cellSeed = cycle * 131L + i * 17 + seed;
            final float[] rect;
            if (swingRects != null) {
                if (swingRects.length == 1) {
                    rect = swingRects[0];
                } else {
                    float area = 0f;
                    for (float[] r : swingRects) {
                        // Each rectangle is weighted by its area, floored at 1 so a zero or
                        // inverted rectangle can still be picked. With areas 100 and 300, a target
                        // of 200 passes the first rectangle and lands in the second.
                        area = Math.max(1f, (r[3] - r[2]) * (r[1] - r[0])) + area;
                    }
                    float target = hashCell(cellSeed, 15L) * area;
                    // If the subtraction never drives target below zero, the last rectangle is
                    // used.
                    float[] selected = swingRects[swingRects.length - 1];
                    for (float[] r : swingRects) {
                        target -= Math.max(1f, (r[3] - r[2]) * (r[1] - r[0]));
                        if (target < 0f) {
                            selected = r;
                            break;
                        }
                    }
                    rect = selected;
                }
            } else {
                rect = staticBounds;
            }
            final float startX = useSwing
                    ? toCanvasX(((rect[1] - rect[0]) * hashCell(cellSeed, 11L) + rect[0]) / 1600f, w)
                    : GraphicsUtils.scaledOffset(cellSeed, 11L, 0.88f, 0.06f) * w;
            final float startY = useSwing
                    ? toScreenX(((rect[3] - rect[2]) * hashCell(cellSeed, 12L) + rect[2]) / 1200f, h)
                    : GraphicsUtils.scaledOffset(cellSeed, 12L, 0.24f, 0.72f) * h;
            final float baseDir = hashCell(cellSeed, 13L) * 6.2831855f;
            final float dir = (float) Math.sin(time * 0.6 + i) * 0.8f + baseDir;
            final float drift = GraphicsUtils.scaledOffsetWithFactor(cellSeed, 14L, 0.65f, 0.35f,
                    dpToPx(26f) * sizeScale);
            final float x = (float) Math.cos(dir) * drift * fall * 0.5f + startX;
            final float y = (float) Math.sin(dir) * drift * fall * 0.35f + startY;
            final float radius = dpToPx((maxW - minW) * hashCell(i, seed + 2) + minW) * edge;

            // Inner light pulse
            final Paint paint = fillPaint;
            // The pulse runs only in the first half of each cycle. sine goes 0 to 1 and back to 0
            // as phase runs from 0 to 0.5.
            if (phase < 0.5f) {
                final float sine = (float) Math.sin(phase / 0.5f * Math.PI);
                final float smooth = a_2.C(sine, 2f, 3f, sine * sine);
                final float innerR = f_2.B(smooth, 2f, 2.5f, radius);

                if (smooth > 0.001f && innerR > 0f) {
                    // The gradient is built once at unit radius. The matrix scales it to innerR
                    // and moves it onto the particle, so one shader serves every particle.
                    if (fogGradient == null) {
                        fogGradient = new RadialGradient(0f, 0f, 1f, GLOW_COLORS,
                                GLOW_STOPS, Shader.TileMode.CLAMP);
                    }
                    final Matrix m = matrix;
                    m.setScale(innerR, innerR);
                    m.postTranslate(x, y);

                    fogGradient.setLocalMatrix(m);
                    paint.setShader(fogGradient);
                    paint.setAlpha((int) (smooth * 255f));
                    canvas.drawCircle(x, y, innerR, paint);
                    // fillPaint is shared, so the shader must be cleared before the solid dot
                    // below.
                    paint.setShader(null);
                }
            }
            paint.setColor(0xFFFFFFFF);
            paint.setAlpha(255);
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    public final void spawnPetal(int index, float x, float y, float right, float bottom, float spacing, float now) {
        // index must lie within pointBuffer, which holds the next allowed emission time per index.
        float[] cooldowns = pointBuffer;
        // Respect per-index cooldown so dense streams don't overwhelm the View.
        if (now < cooldowns[index]) return;
        float interval = spacing * 0.35f * (isCompact ? 1.2f : 1f);
        Random random = random2;
        // The next emission waits 0.7 to 1.3 intervals. With spacing 1 outside compact mode, the
        // gap is 0.245 to 0.455.
        cooldowns[index] = (random.nextFloat() * 0.6f + 0.7f) * interval + now;

        // The ring and the sparks go to the lists drawFountain draws: right is the ring's
        // vertical squash and bottom its radius; sparks carry velocity and lifetime.
        TouchBounds ring = new TouchBounds();
        ring.x = x;
        ring.y = y;
        ring.yScale = right;
        ring.radius = bottom;
        ring.startTime = now;
        ripples.add(ring);

        // Each point emits a small burst; compact mode emits and keeps fewer.
        int spawnCount = isCompact ? 4 : 20;
        for (int i = 0; i < spawnCount; i++) {
            // Angles span only 0 to pi, half a turn.
            float angle = random.nextFloat() * 3.1416f;
            float speed = RandomFloats.randomRange(random, 40f, 20f);
            RectF4 droplet = new RectF4();
            droplet.x = x;
            droplet.y = y;
            droplet.vx = (float) Math.cos(angle) * speed * 0.8f;
            droplet.vy = GraphicsUtils.randomRange(random, 0.6f, 0.6f, -speed);
            droplet.startTime = now;
            droplet.lifetime = RandomFloats.randomRange(random, 0.25f, 0.35f);
            sparks.add(droplet);
        }
        // The oldest fragments are dropped first, so the list never stays above the cap.
        int fragmentCap = isCompact ? 200 : 900;
        while (sparks.size() > fragmentCap) {
            sparks.remove(0);
        }
    }

    public final void drawGlow2(Canvas canvas, float cx, float cy, float rIn, float rOut, float alpha) {
        // rOut must exceed rIn, or the inner stop would reach or pass 1 and break the increasing
        // stop order.
        if (rOut <= rIn || alpha <= 0.003f) return;
        float inStop = rIn / rOut;
        float span = 1f - inStop;
        // A new gradient is built per call because its center and radii change. With rIn 20 and
        // rOut 100, the stops are 0, 0.2, 0.4, 0.64 and 1.
        RadialGradient shader = new RadialGradient(cx, cy, rOut,
                new int[]{
                    0xFFFFE6C8,
                    0xE5FFE6C8,
                    0x66FFE6C8,
                    0x1FFFE6C8,
                    0x00FFE6C8},
                new float[]{
                        0f,
                        inStop,
                        0.25f * span + inStop,
                        span * 0.55f + inStop,
                        1f},
                Shader.TileMode.CLAMP);
        Paint paint = fillPaint;
        paint.setShader(shader);
        paint.setAlpha((int) (Math.min(1f, alpha) * 255f));
        canvas.drawCircle(cx, cy, rOut, paint);
        paint.setShader(null);
    }

    public final void drawPulse(Canvas canvas, int w, int h, long now) {
        long age = now - elapsedTime;
        if (age < 0L || age >= 1050L) return;
        // The ripple rises linearly for 600 ms, then falls over 450 ms. At age 825 it is 0.5,
        // giving an alpha of 0.225.
        float ripple = age < 600L ? age / 600f : 1f - (age - 600L) / 450f;
        float alpha = ripple * ripple * 0.9f;
        boolean framed = season != activeCount || isAnimating;
        float cx = f_2.D(scale, w, 0.5f, offsetX);
        float cy = f_2.D(scale, h, 0.52f, offsetY);
        // When framed, the radius is the view diagonal, so the glow covers the whole view from any
        // center.
        float rx = framed
                ? (float) Math.hypot(w, h)
                : Math.min(w, h) * 0.62f * scale;
        float ry = framed
                ? rx
                : Math.max(1f, Math.min(rx, Math.min(cy, h - cy) * 0.98f));

        // The unit-radius gradient is reused, and the unequal scale below stretches it into an
        // ellipse.
        if (dewGradient == null) {
            dewGradient = new RadialGradient(0f, 0f, 1f, new int[]{
                    0xFFFFFFFF,
                    0xF2FFFFFF,
                    0x99FFFBE8,
                    0x00FFFBE8},
                    new float[]{
                            0f,
                            0.45f,
                            0.75f,
                            1f},
                    Shader.TileMode.CLAMP);
        }

        Matrix m = interpMatrix;
        m.setScale(rx, ry);
        m.postTranslate(cx, cy);

        dewGradient.setLocalMatrix(m);

        bounds2.set(0f, 0f, w, h);
        path.reset();
        // Zero corner radii make this a plain rectangle clip.
        path.addRoundRect(bounds2, dpToPx(0f), dpToPx(0f), Path.Direction.CW);
        // save and restore bracket the clip so it does not carry into later drawing.
        canvas.save();
        canvas.clipPath(path);
        Paint paint = fillPaint;
        paint.setShader(dewGradient);
        paint.setAlpha((int) (alpha * 255f));
        canvas.drawRect(bounds2, paint);
        paint.setShader(null);
        paint.setAlpha(255);
        canvas.restore();
    }

    public final void addBranch(int w, int h, boolean addInMiddle) {
        PointerState b = new PointerState();
        float width = w;
        float xNear = (0.2325f - offsetX2) / scaleX * width;
        float yNear = designToViewX(672f, h);
        float xFar = (0.76f - offsetX2) / scaleX * width;
        float yFar = designToViewX(680f, h);

        b.startX = branchThickness;
        b.rotation = designToViewX(0f, h);
        b.inMiddle = addInMiddle;

        // Middle branches leave leavesFalling untouched, so the alternation carries on across
        // them.
        if (addInMiddle) {
            b.startY = xFar;
            b.offsetX = yFar;
            b.offsetY = computeOffset(0.5f, w, h);
            b.scale = scaledTime(0.45f, h);
        } else {
            // Alternate sides: leavesFalling flips every call, so one branch
            // goes near->far and the next far->near.
            boolean far = leavesFalling;
            b.startY = far ? xNear : xFar;
            b.offsetX = far ? yNear : yFar;
            b.offsetY = far ? xFar : xNear;
            b.scale = far ? yFar : yNear;
            leavesFalling = !far;
        }
        branches2.add(b);
    }

    public final void drawBlossoms(Canvas canvas, int w, int h, long now) {
        if (now >= fadeStart2 + 800L) return;
        Paint paint = fillPaint;
        paint.setColor(blossomColor);
        // Ten hearts start 35 ms apart and each lives 450 ms. The last ends at 765 ms, inside the
        // 800 ms window checked above.
        for (int i = 0; i < 10; i++) {
            long age = now - fadeStart2 - i * 35L;
            if (age < 0L || age > 450L) continue;
            float t = age / 450f;
            float swarm = t * t;
            // level indexes GROUND_HSV, so it must stay within 0 to 5.
            float[] hsv = GROUND_HSV[level];
            float index = i;
            // Multiples of 0.618 spread the hearts fairly evenly, and spread runs from -1 to 1.
            float spread = (fract(0.618f * index) - 0.5f) * 2f;
            float bx = (Math.max(0.08f, hsv[2] * 0.8f) * spread * h + w * 0.5f) * scale + offsetX;
            float by = ((hsv[1] - hsv[0]) * fract(index * 0.37f) + hsv[0]) * h * scale + offsetY;
            bx = f_2.a(growth, bx, swarm, bx);
            by = f_2.a(-dpToPx(12f), by, swarm, by);

            // Alpha stays full until the last 15% of life. At t = 0.94 it is 0.4, about 102.
            paint.setAlpha((int) (Math.min(1f, (1f - t) / 0.15f) * 255f));
            float size = a_2.C(t, 0.35f, 1f, dpToPx(9f));
            buildHeartPath(path, bx, by, size);
            canvas.drawPath(path, paint);
        }
        // Alpha is reset because fillPaint is shared.
        paint.setAlpha(255);
    }

    public final void drawMesh(Canvas canvas, int vertexCount) {
        if (vertexCount > 0) {
            // Each unit is a quad: 8 floats give 4 x,y vertices, and 6 indices give two triangles.
            // fruitX and coordBuffer need vertexCount * 8 floats, fruitColors needs vertexCount *
            // 4 colors, and triangleIndices needs vertexCount * 6 entries.
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, vertexCount * 8,
                    fruitX, 0, coordBuffer, 0, fruitColors, 0,
                    triangleIndices, 0, vertexCount * 6, glowPaint2);
        }
    }

    /**
     * This centers an h-wide square in the view width before scale and offset. With w 1080, h 720
     * and fraction 0.5, the base is 540, the horizontal middle.
     */
    public final float computeOffset(float fraction, int w, int h) {
        float base = offsetX;
        return (fraction * h + (w - h) * 0.5f) * scale + base;
    }

    // ---- Members the pieces call that none of them held ----

    /**
     * Outline of the tree picture per style and stage, and per style for every stage. An outline
     * keeps the ground shadow away from the trunk; no picture has one, so the shadow is drawn.
     */
    public static final int[][][] stageOutlines = new int[12][][];
    public static final int[][] seasonOutlines = new int[12][];

    /** The water of the lake pictures: calm bands, a light tint, slow caustics and a shoreline glint. */
    public static final WaterStyle CALM_WATER = new WaterStyle();

    /** Hash of two lattice coordinates in [0, 1): the same cell always gives the same value. */
    public static float hashCell(long x, long y) {
        return hash2(x, y);
    }

    /** renderTreeBitmap under the name the reward dialog uses for its preview of a grown tree. */
    public static Bitmap renderPreview(Context context, int type, int stage, float progress, int size, int level) {
        return renderTreeBitmap(context, type, stage, progress, size, level);
    }

    /** The pattern value a flower cluster gains at the given level, as addedShape works it out. */
    public static int lookupPatternValue(int level) {
        return addedShape(level);
    }

    /** Scene y (in 1200 design units) to view y through the backdrop crop. */
    public final float backdropY(float y, int height) {
        return toScreenX2(y / 1200.0F, height);
    }

    /** Scene x as a fraction of the backdrop to view x through the backdrop crop. */
    public final float sceneX(float fraction, int width) {
        return (fraction - this.offsetX2) / this.scaleX * width;
    }

    /** A fraction of the tree square's height to view y, through the tree's offset and scale. */
    public final float scaledTime(float fraction, int height) {
        return fraction * height * this.scale + this.offsetY;
    }

    /**
     * Scene y of the lake shore at scene x, from the top edge of the lake picture column by
     * column; -1 where the column has no shore.
     */
    public final float shorelineY(float sceneX) {
        float[] profile = bottomProfile;
        if (profile == null || profile.length == 0) {
            return -1.0F;
        }
        int last = profile.length - 1;
        float index = Math.max(0.0F, Math.min(last, sceneX * profile.length - 0.5F));
        int i0 = (int) index;
        int i1 = Math.min(last, i0 + 1);
        float v0 = profile[i0];
        float v1 = profile[i1];
        if (v0 < 0.0F || v1 < 0.0F) {
            return v0 < 0.0F ? v1 : v0;
        }
        float frac = index - i0;
        return v0 * (1.0F - frac) + v1 * frac;
    }

    /** True where the view point lies on the tree area of the hit mask. */
    public final boolean hitTest(float x, float y, int width, int height) {
        return hasMaskAt(toTreeX(x, width), toTreeY(y, height));
    }

    /** A lake picture with its water loaded and in view. */
    public final boolean hasWater() {
        return waterBitmap != null && !this.viewRect.isEmpty() && this.scaleX > 0.0F && this.scaleY > 0.0F;
    }

    /** The fruit-glow picture, with its backdrop in view: bubbles, drops and glow waves run. */
    public final boolean isDrawable() {
        return isBloomStage() && backdrop != null && this.scaleX > 0.0F && this.scaleY > 0.0F;
    }

    /** The rain picture, with its backdrop in view. */
    public final boolean isInteractive() {
        return !paused && backdrop != null && this.scaleX > 0.0F && this.scaleY > 0.0F
                && TreeGame.normalizeIndex(season) == 3;
    }

    public final WaterStyle currentWaterStyle() {
        return CALM_WATER;
    }

    /** Draws the quads putQuad wrote, textured with the round glow sprite and tinted per vertex. */
    public final void flushQuads(Canvas canvas, int quadCount) {
        if (quadCount <= 0 || fruitX == null) {
            return;
        }
        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, quadCount * 8, fruitX, 0, coordBuffer, 0, fruitColors, 0,
                triangleIndices, 0, quadCount * 6, glowPaint2);
    }

    /** A wing or body part: an ellipse centred at (x, y), turned by angle degrees, filled or outlined. */
    public final void drawEllipse(Canvas canvas, float x, float y, float rx, float ry, float angle, boolean outline) {
        canvas.save();
        canvas.rotate(angle, x, y);
        tempRect.set(x - rx, y - ry, x + rx, y + ry);
        canvas.drawOval(tempRect, fillPaint);
        if (outline) {
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawOval(tempRect, strokePaint);
        }
        canvas.restore();
    }

    /** A round bud with a small notch, the shape young branches carry at their tips. */
    public final void buildHeartPath2(Path path, float centerX, float centerY, float size) {
        path.reset();
        float bottom = centerY + size;
        path.moveTo(centerX, bottom);
        path.cubicTo(centerX - size * 1.2F, centerY + size * 0.2F, centerX - size * 0.7F, centerY - size,
                centerX, centerY - size * 0.45F);
        path.cubicTo(centerX + size * 0.7F, centerY - size, centerX + size * 1.2F, centerY + size * 0.2F,
                centerX, bottom);
        path.close();
    }

    /**
     * Soft light behind a growing tree (alpha 1) and over it (alpha 0.35), breathing slowly: a
     * warm glow around the crown, centred in the tree square.
     */
    public final void drawBackground(Canvas canvas, int width, int height, float time, float alpha) {
        float breath = (float) Math.sin(time * 0.9F) * 0.5F + 0.5F;
        float cx = f_2.D(this.scale, width, 0.5F, this.offsetX);
        float cy = f_2.D(this.scale, height, 0.45F, this.offsetY);
        float radius = Math.min(width, height) * 0.42F * this.scale * (breath * 0.06F + 0.97F);
        drawGlow2(canvas, cx, cy, radius * 0.2F, radius, (breath * 0.15F + 0.25F) * alpha);
    }

    /** A blossom floating on the water: its ripple ring and the flower itself. */
    public final void drawFloatingBlossom(Canvas canvas, Blossom blossom, float size, float alpha) {
        float bob = (float) Math.sin(blossom.stateStartTime * 3.1F + blossom.x * 0.01F) * size * 0.04F;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(-1);
        strokePaint.setStrokeWidth(dpToPx(1.0F));
        strokePaint.setAlpha((int) (Math.min(1.0F, alpha) * 160.0F));
        tempRect.set(blossom.x - size * 0.75F, blossom.y - size * 0.18F + bob, blossom.x + size * 0.75F,
                blossom.y + size * 0.18F + bob);
        canvas.drawOval(tempRect, strokePaint);
        strokePaint.setAlpha(255);
        drawSprite(canvas, blossom.variant, 6, blossom.x, blossom.y + bob, size, !blossom.mirrored, blossom.openness,
                Math.min(1.0F, alpha * 2.5F));
    }

    /**
     * Keeps up to six blossoms floating on the water: each floats for a while, sinks (state 2) for
     * 0.45 s, waits hidden (state 1) and comes back elsewhere on the water.
     */
    public final void updateBlossoms() {
        float time = (System.currentTimeMillis() - startTime) / 1000.0F;
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || !hasWater()) {
            return;
        }
        float left = (this.viewRect.left - this.offsetX2) / this.scaleX * width;
        float right = (this.viewRect.right - this.offsetX2) / this.scaleX * width;
        float top = (this.viewRect.top - this.offsetY2) / this.scaleY * height;
        float bottom = (this.viewRect.bottom - this.offsetY2) / this.scaleY * height;
        while (blossoms.size() < 6) {
            Blossom blossom = new Blossom();
            blossom.state = 1;
            blossom.stateStartTime = time - hashCell(blossoms.size(), 91L) * 6.0F;
            blossoms.add(blossom);
        }
        for (int i = 0; i < blossoms.size(); i++) {
            Blossom blossom = (Blossom) blossoms.get(i);
            float age = time - blossom.stateStartTime;
            if (blossom.state == 1 && age > 2.0F) {
                long seed = (long) (time * 10.0F) * 31L + i;
                blossom.state = 0;
                blossom.stateStartTime = time;
                blossom.x = f_2.a(right, left, hashCell(seed, 92L) * 0.8F + 0.1F, left);
                blossom.y = f_2.a(bottom, top, hashCell(seed, 93L) * 0.7F + 0.2F, top);
                blossom.size = hashCell(seed, 94L) * 0.012F + 0.02F;
                blossom.variant = (int) (hashCell(seed, 95L) * LABEL_NAMES.length);
                blossom.mirrored = hashCell(seed, 96L) < 0.5F;
                blossom.openness = hashCell(seed, 97L) * 0.5F;
            } else if (blossom.state == 0 && age > 14.0F + i * 1.3F) {
                blossom.state = 2;
                blossom.stateStartTime = time;
            } else if (blossom.state == 2 && age > 0.45F) {
                blossom.state = 1;
                blossom.stateStartTime = time;
            } else if (blossom.state == 0) {
                blossom.x += (float) Math.sin(time * 0.3F + i) * 0.05F;
            }
        }
    }

    /** Makes the ornament ready: its style is its value's slot among the three ornament styles. */
    public final void prepareOrnament(Ornament ornament, float value) {
        int style = Math.max(0, Math.min(2, (int) value));
        ornament.currentStyle = style;
        ornament.previousStyle = style;
        ornament.transition = 1.0F;
        ornament.prepared = true;
    }

    /**
     * One ornament style hanging at position (a fraction of the view width) from the top of the
     * crown and swinging by tilt: 0 a bauble, 1 a heart, 2 a star.
     */
    public final void drawOrnamentStyle(Canvas canvas, Ornament ornament, int style, float tilt, float position,
            float opacity) {
        if (opacity <= 0.004F) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float pivotX = width * position;
        float pivotY = height * 0.3F;
        float size = dpToPx(7.0F);
        canvas.save();
        canvas.rotate((float) Math.toDegrees(tilt), pivotX, pivotY);
        float cy = pivotY + size * 2.5F;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(1.0F));
        strokePaint.setColor(-1);
        strokePaint.setAlpha((int) (Math.min(1.0F, opacity) * 255.0F));
        canvas.drawLine(pivotX, pivotY, pivotX, cy - size, strokePaint);
        strokePaint.setAlpha(255);
        fillPaint.setShader(null);
        fillPaint.setColor(ORB_COLORS[style % ORB_COLORS.length][1]);
        fillPaint.setAlpha((int) (Math.min(1.0F, opacity) * 255.0F));
        if (style == 1) {
            buildHeartPath(path, pivotX, cy, size);
            canvas.drawPath(path, fillPaint);
        } else if (style == 2) {
            buildStarPath(path, pivotX, cy, size * 1.3F, 0.0F);
            canvas.drawPath(path, fillPaint);
        } else {
            canvas.drawCircle(pivotX, cy, size, fillPaint);
        }
        fillPaint.setAlpha(255);
        canvas.restore();
    }

    /** Turns a jumping creature towards heading, snapped to the nearest of its eight sprite directions. */
    public final void applyBranchAngle(Petal petal, float heading) {
        float step = 0.7853982F;
        float facing = (float) Math.atan2(Math.sin(heading) / 0.3F, Math.cos(heading));
        petal.heading = heading;
        petal.facingAngle = facing;
        petal.previousSlot = petal.slot;
        petal.slot = ((Math.round(facing / step) % 8) + 8) % 8;
        petal.slotTime = 0.0F;
    }
}
