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
import app.couple.ui.Affine2D;
import app.couple.ui.BlossomSprite;
import app.couple.ui.Offset2;
import app.couple.ui.StreakSprite;
import app.couple.ui.TreeGame;
import app.couple.ui.TreeNodeParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class LoveTreeView extends View {

    public static final float[] weights = {0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f,
            0.17f};
    public static final float[][] anchorPoints = {
            {727f, 14f},
            {1047f, 14f},
            {884f, 125f},
            {845f, 14f},
            {965f, 68f},
            {778f, 108f}
    };
    // Per-column noise cell indices (x and y grids) and blend weights for the leaf texture
    public static final int[] palette;
    public static final int[] SPARKLE_COLORS;
    public static final float[] columnFracX;
    public static final float[] columnFracY;
    public static final float[] columnAlpha;
    public float[] glowPoints;
    public Bitmap sourceBitmap2;
    public RadialGradient glowGradient6;
    public float[] sway;
    public boolean[] flags;
    public PorterDuffXfermode clearMode;
    public boolean[] hiddenFlags;
    public PorterDuffXfermode blendMode;
    public LinearGradient skyGradient;
    // Normalized (u, v) pairs of near-white pixels of the tree bitmap
    public float[] hitPoints;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint glowPaint3 = new Paint(1);
    public final Path path = new Path();
    public final RectF bounds2 = new RectF();
    public int level = 0;
    public int season = 0;
    public boolean paused = false;
    public boolean animating2 = false;
    public int activeIndex2 = -1;
    public final ArrayList items = new ArrayList<>();
    public int cachedStyle = -1;
    public final Paint bitmapPaint = new Paint(3);
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public float scale = 1.0F;
    public int cachedWidth = -1;
    public int cachedRevision = -1;
    public int backgroundColor = -5160632;
    public final Paint shadowPaint;
    public float elapsed;
    public final Matrix matrix;
    public int viewWidth;
    public int heightPx;
    public float birdX2;
    public int leafCount;
    public boolean dirty;
    public float dropSpeed2;
    public final float[] birdPos;
    public float initialAngle;
    public final Paint highlightPaint2;
    public final ArrayList blossomList;
    public final ArrayList bubbleList;
    public final ArrayList embers;
    public final ArrayList dotList;
    public final ArrayList bursts;
    public final ArrayList flakes;
    public final Random random4;
    public float flakeSpeed;
    public int cachedFrame;
    public final Bitmap[] ballBitmaps;
    public final int[] ballColors;
    public final long[] ballTimes;
    public final int[] ballStates;
    public final float[] alphas;
    public final float[] ballYs;
    public final float[][] ballTrails;
    public float[] noiseGridX;
    public float[] noiseGridY;
    public final int[] ballFrames;
    public final int[] ballLayers;
    public final float[] ballSpeeds;
    public final float[] ballSizes;
    public final int[] dotKinds;
    public final float[] ballSpreads;
    public final int padding;
    public final int spacing;
    public final int margin;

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
        float speedMult = getSpeed();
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
            int firstCellX = LoveTreeView.palette[0];
            int lastCellX = LoveTreeView.palette[47];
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
                    // Every palette and SPARKLE_COLORS entry must lie between its first and last
                    // entry, or the +1 row and column lookups below run past the grid.
                    int indexX = (LoveTreeView.palette[x] - firstCellX) * windowCols + colOffset;
                    int indexY = (LoveTreeView.SPARKLE_COLORS[x] - firstCellY) * windowRows + rowOffset;
                    float blendX = columnFracX[x];
                    float blendY = columnFracY[x];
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
                                    * columnAlpha[x] * seed)) * 255f);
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
            int i2 = row * 4;
            ballYs[i2] = leftEdge;
            ballYs[i2 + 1] = horizon;
            ballYs[i2 + 2] = gust * 2f + (leftEdge + length);
            ballYs[i2 + 3] = horizon;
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
        path.reset();
        float topY = cy - size * 0.3f, bottomY = cy + size * 0.9f;
        path.moveTo(cx, bottomY);
        path.cubicTo(cx - size * 1.6f, topY, cx - size * 0.8f, cy - size * 1.3f,
                cx, cy - size * 0.4f);
        path.cubicTo(cx + size * 0.8f, cy - size * 1.3f, cx + size * 1.6f, topY,
                cx, bottomY);
        path.close();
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
                x0 = randomLerp(-0.15f, 0.15f) * width + drop[0];
            } else {
                x0 = width * randomLerp(0.25f, 0.75f);
            }
            // The start is clamped to 5% to 95% of the width and placed 24 dp below the bottom
            // edge, so blooms rise into view.
            f.startX = Math.max(width * 0.05f, Math.min(width * 0.95f, x0));
            f.startY = dpToPx(12f) * 2f + height;
            f.spawnTime = time;
            f.rotation = randomLerp(0f, 6.283F);
            f.spin = randomLerp(-6f, 6f);
            blossomList.add(f);
        }
        // Bursts expire 0.9 s after they spawn.
        for (int i = bursts.size() - 1; i >= 0; i--) {
            if (time - ((Offset2) bursts.get(i)).time > 0.9f) bursts.remove(i);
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
            Offset2 b = new Offset2();
            b.time = time;
            b.direction = f.targetX >= f.startX ? 1f : -1f;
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
                float base = randomLerp(-3.1416F, 0f);
                float angRad = randomLerp(-0.4f, 0.4f) + base;
                float spd = randomLerp(0.12f, 0.34f) * h;
                TreeNodeParams d = new TreeNodeParams();
                d.x = f.targetX;
                d.y = f.targetY;
                double ang = angRad;
                d.vx = (float) Math.cos(ang) * spd;
                d.vy = (float) Math.sin(ang) * spd;
                d.startTime = time;
                d.life = randomLerp(0.45f, 0.8f);
                d.radius = dpToPx(randomLerp(1.2f, 2.8f));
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
                    bl.vx = randomLerp(-0.02f, 0.02f) * h;
                    // Droplet starts are staggered by up to 0.3 s, and each droplet is skipped
                    // until its start time.
                    bl.startTime = randomLerp(0f, 0.3f) + time;
                    bl.size = randomLerp(0.75f, 1.25f) * dpToPx(3f);
                    bl.groundY = randomLerp(-0.012f, 0.03f) * h + groundY;
                    bl.phase = randomLerp(0f, 6.283F);
                    bl.rotation = randomLerp(0f, 6.283F);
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
}
