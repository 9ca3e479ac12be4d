package princ.lifestyle.CoupleWidget;
import android.graphics.Paint;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import app.couple.ui.TiltKeyframe;
import app.couple.ui.TreeLayout;

public class LoveTreeView extends View {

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

    public static final float[][] BIRD_POSITIONS = {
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
    public final Paint paint;
    public final int[] values;
    public final int baseSize;
    public final int extraSize;
}
