package princ.lifestyle.CoupleWidget;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.support.v4.media.session.f_2;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import motion.SeedMath;
import app.couple.ui.PositionState;
import app.couple.ui.TreeGame;

public class LoveTreeView extends View {
    private static final float TREE_W = 260f;
    private static final float TREE_H = 195f;

    public static final float[] weights = {0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f,
            0.17f};
    public static final float[][] GROUND_HSV = {
            {0.74f, 0.86f, 0.06f},
            {0.71f, 0.84f, 0.12f},
            {0.46f, 0.64f, 0.17f},
            {0.3f, 0.6f, 0.3f},
            {0.18f, 0.57f, 0.34f},
            {0.1f, 0.54f, 0.4f},
    };
    public static final float[][] anchorPoints = {
            {727f, 14f}, {1047f, 14f}, {884f, 125f}, {845f, 14f}, {965f, 68f}, {778f, 108f}
    };

    public static final String[] LABEL_NAMES;
    public static final String[] KEY_NAMES;
    public static final int[] palette;
    public static final float[] SIZE_TABLE;

    public boolean[] hitMask;
    public Bitmap sourceBitmap;
    public Bitmap cacheBitmap;
    public Bitmap leafBitmap;
    public boolean[] flags;
    public int[] budColors2;
    public RadialGradient glowGradient7;
    public int[] birdColors;
    public boolean[] dropVisible;
    public float[] baseX;
    public PorterDuffXfermode blendMode;
    public boolean[] hiddenFlags;
    public int hitGridWidth;
    public int hitGridHeight;
    public float[] speed;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public int level = 0;
    public int season = 0;
    public final ArrayList branches3 = new ArrayList<>();
    public final ArrayList items = new ArrayList<>();
    public long currentTime = 0L;
    public float offsetX = 0f, offsetY = 0f, scale = 1f;
    public float offsetY2 = 0f;
    public float scaleY = 1f;
    public float fadeLevel = -1f;
    public int hoverIndex = -1;
    public int backgroundColor = -5160632;
    public final RectF bounds = new RectF();
    public final Matrix shaderMatrix;
    public int colorIndex2;
    public final Paint highlightPaint3;
    public float elapsed;
    public final Paint highlightPaint2;
    public final Path clipPath2;
    public final Matrix matrix;
    public int gridWidth;
    public int colorIndex;
    public final Random random3;
    public float birdSpeed;
    public int leafCount;
    public float swayAmount;
    public boolean dirty;
    public final ArrayList birds;
    public final Random birdRandom;
    public final Matrix leafMatrix;
    public final Paint shadowPaint;
    public final Bitmap[][] tileBitmaps;
    public boolean hasSprite;
    public final int[] tintColors;
    public final float[] valueTable;
    public final int viewWidth;
    public final int heightPx;
    public final int padding;
    public final int marginTop;
    public final int cellHeight;
    public final int viewHeight;

    public final boolean isGrowing() {
        int normalized = TreeGame.normalizeIndex(season);
        // Fruit types and the normalized indices 3, 4, 6, 7, 10 and 11 do not count as growing.
        return !isFruitType(normalized) && normalized != 11 && normalized != 6
                && normalized != 10 && normalized != 3 && normalized != 4 && normalized != 7;
    }

    public final float randomBetween(float low, float high) {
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

            float r = dp(5f);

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
        int count = (int) (seededUnit(cycle, 21L) * 3.0f) + 5;
        float spacing = dp(13.0f);
        // The margin covers four spacings of trailing rows plus 10dp, so the whole V starts and
        // ends outside the view.
        float margin = 4.0f * spacing + dp(10.0f);
        float w = width;
        float travel = 2.0f * margin + w;
        float h = height;
        float leadX = leftToRight ? travel * progress + -margin : w + margin - travel * progress;
        float baseY = com.google.android.recaptcha.internal.a_2.c(h, 0.12f, progress,
                SeedMath.seededBetween(cycle, 22L, 0.1f, 0.3f, h));
        float leadY = f_2.D((float) Math.sin(progress * Math.PI * 3.0), h, 0.035f, baseY);
        Paint b = strokePaint;
        b.setColor(-1);
        b.setAlpha(240);
        b.setStrokeWidth(dp(1.5f));
        for (int k = 0; k < count; k++) {
            // Birds alternate sides of the V, one row further back every two birds
            int row = (k + 1) / 2;
            float side = k % 2 == 0 ? 1.0f : -1.0f;
            float rowF = row;
            float x = com.google.android.recaptcha.internal.a_2.c(leftToRight ? 1.0f : -1.0f, rowF, spacing, leadX);
            double phase = time;
            double index = k;
            float bob = (float) Math.sin(index * 0.9 + 1.1 * phase);
            float y = dp(1.5f) * bob + (side * rowF * spacing * 0.55f + leadY);
            // Birds outside the margin are skipped.
            if (!(x < -margin) && !(x > w + margin)) {
                // Clamped at zero for half of each cycle, so during that time lift rests at 0.22
                // of the wing length.
                float flap = Math.max(0.0f, (float) Math.sin(0.35 * index + 0.9 * phase));
                float wave = (float) Math.sin(index * 1.3 + 5.5 * phase) * 0.5f + 0.5f;
                float wing = dp(4.2f);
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
        float top = ratioToViewY(TreeGame.normalizeIndex(season) == 10 ? 0.68f : 0.6666667f, height);
        // The max(1, …) keeps the divisor positive when the top line reaches the bottom.
        return Math.max(0.0f, Math.min(1.0f, (y - top) / Math.max(1.0f, height - top))) * 0.45f + 0.55f;
    }

    public final void loadSprites() {
        // The flag is set before loading, so a second call never reloads, even if a bitmap failed
        // to load.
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
            state.x = (float) (Math.cos(angle) * Math.min(getWidth(), getHeight()) * 0.16) + cx;
            state.y = (float) (Math.sin(angle) * getHeight() * 0.12) + cy;
            state.target = null;
            state.startTime = i * 40L + System.currentTimeMillis();
            state.active = true;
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
            if (!enclosed[index] && (inRect(nx, ny, 0.19f, 0.83f, 0.69f, 0.77f)
                    || inRect(nx, ny, 0.215f, 0.23f, 0.89f, 0.95f)
                    || inRect(nx, ny, 0.1f, 0.215f, 0.89f, 0.925f))) {
                core[index] = true;
                // Forced cells get a distance of at least 1 so that the bridge search can pass
                // through them.
                if (distance[index] < 1) distance[index] = 1;
            }
            if (nx >= 0.61f && nx <= 0.57f && ny >= 0.5f) {
                core[index] = false;
            }
            if (inRect(nx, ny, 0.26f, 0.77f, 0.705f, 0.74f)) {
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
                    pushBucket(buckets, 0, index);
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
                            pushBucket(buckets, newCost, next);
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
}
