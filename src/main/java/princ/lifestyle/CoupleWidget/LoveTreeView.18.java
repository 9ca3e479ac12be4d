package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.support.v4.media.session.f_2;
import android.view.Choreographer;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import lovetree.LeafTip;
import app.couple.ui.LoveTreeFrameCallback;
import app.couple.ui.Offset2;
import app.couple.ui.PetRenderer;
import app.couple.ui.TiltKeyframe;
import app.couple.ui.TreeGame;

    public class LoveTreeView extends View {
        public static final int[] BRANCH_LEVEL_ORDER = {0, 1, 2, 3, 4, 4};
        public static final float[] BRANCH_GROWTH_RATIO = {0.0f, 0.16f, 0.26f, 0.34f, 0.38f, 0.42f};
        public static final int[] LEAF_START_LEVEL = {0, 0, 0, 0, 6, 10};
        public static final float[] BRANCH_WIDTH_SCALE = {1.4f, 1.4f, 1.2f, 0.8f, 0.65f, 0.55f};
        public static final float[] PULSE_SCALES = {0.08f, 0.08f, 0.08f};
        public static final float[][] BRANCH_PATH_CACHE = {null, null, null, null, null, null, null, null, null, null, null, null};
        public static final float[] BRANCH_ANGLE_LIMITS = {Float.NaN, Float.NaN, Float.NaN, 88.0f, 88.0f, 7.0f, 88.0f, 88.0f, 88.0f, 88.0f, 88.0f, 5.0f};
        public static final float[] BRANCH_ALPHA = {0.5f, 0.5f, 1.0f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f};
        public static final float[] weights = {0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f, 0.17f};
        public static final float[][] anchorPoints = {new float[]{727.0f, 14.0f}, new float[]{1047.0f, 14.0f}, new float[]{884.0f, 125.0f}, new float[]{845.0f, 14.0f}, new float[]{965.0f, 68.0f}, new float[]{778.0f, 108.0f}};
        public static final int[] BACKDROP_COLORS = {-587203891, -1677732001, 1191162915, 16096020};
        public static final float[][] BIRD_POSITIONS = {new float[]{334.0f, 690.0f}, new float[]{382.0f, 692.0f}, new float[]{440.0f, 660.0f}, new float[]{1190.0f, 690.0f}, new float[]{1240.0f, 696.0f}, new float[]{1305.0f, 690.0f}};
        public static final int[] SEASON_COLORS;
        public static final float[] SEASON_RATIOS;
        public static final TiltKeyframe SPRITE_SHEET_SMALL;
        public static final float[] FALL_SPEEDS;
        public static final float[] FALL_OFFSETS;
        public static final float[][] FALL_PATHS;
        public static final float[][][] FALL_FRAMES;
        public boolean[] hitMask;
        public Paint leafPaint;
        public Bitmap waterBitmap;
        public float[] branchMask;
        public RadialGradient glowGradient4;
        public Bitmap sourceBitmap2;
        public Bitmap backdrop;
        public Bitmap lakeBitmap;
        public byte[] alphaMask;
        public float[] bottomProfile;
        public RadialGradient glowGradient6;
        public float[] sway;
        public float[] fruitSizes;
        public boolean[] flags;
        public int[] birdX;
        public RadialGradient glowGradient7;
        public int[] baseX2;
        public PorterDuffXfermode blendMode;
        public boolean[] shownFlags;
        public PorterDuffXfermode clearMode;
        public float[] petalSizes;
        public LinearGradient skyGradient;
        public float[] phaseOffsets;
        public float[] sizes;
        public final Paint fillPaint = new Paint(1);
        public final Paint strokePaint = new Paint(1);
        public final Paint shadowPaint = new Paint(1);
        public final Path clipPath2 = new Path();
        public final RectF bounds2 = new RectF();
        public int level = 0;
        public int season = 0;
        public int frameCount = 0;
        public boolean paused = false;
        public long startTime = System.currentTimeMillis();
        public final PetRenderer animator = new PetRenderer(this);
        public boolean paused2 = false;
        public boolean frozen = false;
        public long holdStart = 0L;
        public float touchX = -1.0f;
        public float touchY = -1.0f;
        public final ArrayList branches3 = new ArrayList<>();
        public final ArrayList anchors = new ArrayList<>();
        public int activeIndex2 = -1;
        public final ArrayList drivers = new ArrayList<>();
        public int stage = 0;
        public int activeCount = 0;
        public boolean animating = false;
        public long lastSpawnTime = 0L;
        public boolean isAnimating = false;
        public long swayStart = 0L;
        public long elapsedTime = 0L;
        public long fadeStart2 = 0L;
        public float growth = 0.0f;
        public long cloudStart = 0L;
        public int cachedStyle = -1;
        public int colorIndex = -1;
        public final Paint bitmapPaint = new Paint(3);
        public final Rect bounds = new Rect();
        public final RectF drawRect = new RectF();
        public float offsetX = 0.0f;
        public float offsetY = 0.0f;
        public float scale = 1.0f;
        public float offsetX2 = 0.0f;
        public float offsetY2 = 0.0f;
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;
        public int selectedIndex = -1;
        public int pressedIndex = -1;
        public boolean attached = false;
        public final LoveTreeFrameCallback frameCallback = new LoveTreeFrameCallback(this);
        public final Bitmap[] stageBitmaps = new Bitmap[3];
        public int accentColor = -5160632;
        public final RectF clipRect2 = new RectF();
        public final Paint haloPaint;
        public float glowLevel;
        public final Paint highlightPaint3;
        public final Path sparklePath;
        public final Matrix matrix;
        public float windPhase;
        public int frameIndex;
        public final Paint glowStrokePaint;
        public float elapsed;
        public int curveLength;
        public int fogRows;
        public final ArrayList clouds;
        public final ArrayList driftList;
        public int burstCount;
        public boolean idle;
        public float hillOffset;
        public final Bitmap[] birdSprites;
        public boolean paused3;
        public final Paint highlightPaint2;
        public final ArrayList items;
        public float nextWaveTime;
        public float swayAmount;
        public float driftOffset;
        public final RectF fogBounds;
        public int gridWidth;
        public int gridHeight;
        public final Paint glowPaint3;
        public float hillScaleValue;
        public final ArrayList bursts;
        public float fadeStart;
        public final RectF viewRect;
        public final int[] leafColors;
        public final float[] leafSizes;
        public final int skyTopColor;
        public final int skyBottomColor;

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
                    ArrayList<LeafTip> settled = new ArrayList<>();
                    for (int i = 0; i < this.branches3.size(); i++) {
                        LeafTip tip = (LeafTip) this.branches3.get(i);
                        if (tip.isDragging) {
                            settled.add(tip);
                        }
                    }
                    // Tips are drawn with replacement, so one tip can get several anchors.
                    // LEAF_START_LEVEL gives no anchors below level 4, six at level 4 and ten at
                    // level 5. With no tips whose isDragging is set, the list stays empty.
                    for (int i = 0; i < LEAF_START_LEVEL[this.level] && !settled.isEmpty(); i++) {
                        LeafTip tip = settled.get(random.nextInt(settled.size()));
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
                this.bounds.set((int) sourceLeft, (int) backdropViewportY, (int) (sourceLeft + sourceWidth), (int) (backdropViewportY + sourceHeight));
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
                canvas.drawBitmap(this.backdrop, this.bounds, this.bounds2, this.bitmapPaint);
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
                    float cy = sceneY(anchorPoints[i][1] / 1200.0f, height);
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
            drawScene2(canvas, width, height, elapsedTime);
            if (!this.paused) {
                drawFallingLayer(canvas, width, height, elapsedTime, false);
            }
            if (!this.paused) {
                drawPetals(canvas, width, height, elapsedTime);
                drawTrunkBase(canvas, width, height, elapsedTime);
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
                if (foliageStyle != 11 && !isFruitType(foliageStyle) && foliageStyle != 10 && foliageStyle != 6 && foliageStyle != 7) {
                    drawSparkles2(canvas, width, height, elapsedTime);
                    drawWaves(canvas, width, height, elapsedTime);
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
                        if (this.leafPaint == null) {
                            this.leafPaint = new Paint(3);
                            // SRC_IN tints only the tree's opaque pixels, so the flash keeps the
                            // tree's shape.
                            this.leafPaint.setColorFilter(new PorterDuffColorFilter(-1041, PorterDuff.Mode.SRC_IN));
                        }
                        this.leafPaint.setAlpha(toAlpha(wiltAmount));
                        float wiltOffset = (width - height) * 0.5f;
                        this.drawRect.set(wiltOffset, 0.0f, wiltOffset + height, height);
                        canvas.drawBitmap(this.sourceBitmap2, (Rect) null, this.drawRect, this.leafPaint);
                    }
                }
                drawShadow(canvas, width, height);
            } else if (this.level <= 0) {
                drawSeed(canvas, width, height);
            } else {
                drawBranches2(canvas, width, height);
            }
            drawTreeOverlay(canvas, width, height);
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
                drawSceneDetails(canvas, width, height, elapsedTime);
                drawCrownShadow(canvas, width, height, elapsedTime);
                drawAura(canvas, width, height, dt);
                drawSceneAccents(canvas, width, height, elapsedTime);
                updateTreeParticles(elapsedTime, width, height);
                drawTreeParticles(canvas, height);
                drawTreeDecorations(canvas, width, height, elapsedTime);
                updateTreeSparkles(elapsedTime, width, height);
                drawTreeSparkles(canvas);
            }
            drawTreeEffects(canvas, width, height, timestamp);
            canvas.restore();
            drawScreenEffects(canvas, width, height, timestamp);
            // Updates run even while paused, so particle state keeps advancing and only drawing
            // stops.
            updateParticles(elapsedTime, width, height);
            if (!this.paused) {
                drawParticles(canvas);
            }
            if (!this.paused) {
                drawHearts(canvas, width, height, elapsedTime, true);
            }
            updateEffects(elapsedTime, width, height);
            if (!this.paused) {
                drawEffects(canvas, width, height, elapsedTime);
            }
            updateAmbient(elapsedTime, width, height);
            if (!this.paused) {
                drawAmbient(canvas, width, height, elapsedTime);
            }
            updateLowerEffects(elapsedTime, width, height);
            if (!this.paused) {
                drawLowerEffects(canvas, height, elapsedTime);
            }
            updateOverlay(elapsedTime);
            if (!this.paused) {
                drawOverlay(canvas, width, height);
            }
            if (!this.paused && this.backdrop != null && !this.paused2) {
                this.animator.update(canvas, width, height, this.season, this.offsetX2, this.offsetY2, this.scaleX, this.scaleY, timestamp, true);
            }
            drawOverlayEffects(canvas, width, height, timestamp);
            drawUpperLayer(canvas, width, height, timestamp);
            drawTopLayer(canvas, width, height, timestamp);
            drawFinalLayer(canvas, timestamp);
            // Keep requesting frames while something is still moving
            if (!this.frozen && (!this.paused || !this.drivers.isEmpty() || hasPendingAnimation(timestamp)) && !this.attached) {
                this.attached = true;
                Choreographer.getInstance().postFrameCallback(this.frameCallback);
            }
        }
    }
