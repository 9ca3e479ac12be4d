package princ.lifestyle.CoupleWidget;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.media.session.f_2;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import app.proto.GraphicsUtils;
import java.util.ArrayList;
import java.util.Random;
import scene.PetalInfo;
import app.couple.ui.PointerState;
import scene.Ray;
import app.couple.ui.TreeGame;
import util.RandomFloats;

/**
 * Renders the couple widget's tree screen and its seasonal effects.
 */
public class LoveTreeView extends View {
    public static final float[] SEASON_SCALES = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F,
            0.22F, 0.22F, 0.17F};
    public static final float[][] GROUND_HSV = {{0.74F, 0.86F, 0.06F}, {0.71F, 0.84F, 0.12F},
            {0.46F, 0.64F, 0.17F}, {0.3F, 0.6F, 0.3F}, {0.18F, 0.57F, 0.34F}, {0.1F, 0.54F, 0.4F}};
    public static final float[][] ANCHOR_POINTS = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F},
            {845.0F, 14.0F}, {965.0F, 68.0F}, {778.0F, 108.0F}};
    public static final int[] GLOW_COLORS = {-587203891, -1677732001, 1191162915, 16096020};
    /**
     * These stops pair one to one with GLOW_COLORS, and RadialGradient requires equal lengths.
     */
    public static final float[] GLOW_STOPS = {0.0F, 0.28F, 0.62F, 1.0F};
    public static final int[] PALETTE;
    public boolean[] flags;
    public Runnable pendingTask;
    public Bitmap backdrop;
    public float[] fruitX;
    public float[] coordBuffer;
    public int[] fruitColors;
    public Bitmap overlayBitmap;
    public short[] triangleIndices;
    public Bitmap backBitmap;
    public RadialGradient vignetteGradient;
    public boolean[] visited;
    public PorterDuffXfermode xfermode;
    public RadialGradient fogGradient;
    public LinearGradient skyGradient;
    public float[] jitterX;
    public float[] leafIndices;
    public Bitmap cacheBitmap;
    public ComposeShader composeShader;
    public RadialGradient dewGradient;
    public float[] leafAngles;
    public int leafCount;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Path path = new Path();
    public final RectF bounds2 = new RectF();
    public int level = 0;
    public int season = 0;
    public float anchorX = -1.0F;
    public float anchorY = -1.0F;
    public final ArrayList fruitList = new ArrayList<>();
    public int hoverIndex = -1;
    public final ArrayList dropList = new ArrayList<>();
    public int activeCount = 0;
    public boolean isAnimating = false;
    public long swayStart = 0L;
    public long elapsedTime = 0L;
    public long currentTime = 0L;
    public long fadeStart2 = 0L;
    public float growth = 0.0F;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public float scale = 1.0F;
    public float offsetX2 = 0.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float cachedScale2 = -1.0F;
    public int cachedWidth = -1;
    public int cachedHeight = -1;
    public int pressedIndex = -1;
    public int releasedIndex = -1;
    public int trunkColor = -5160632;
    public final Paint backgroundPaint = new Paint(1);
    public final Paint accentPaint;
    public final Paint shadowPaint;
    public float elapsed;
    public final Path branchPath;
    public final Matrix matrix;
    public boolean layoutReady;
    public int frameCount;
    public int dropCount;
    public final ArrayList driftList;
    public final ArrayList petals;
    public final float[] pointBuffer;
    public final Random random2;
    public boolean isCompact;
    public final Paint glowPaint2;
    public int tapCount;
    public boolean isPressed;
    public float pressProgress;
    public final float[] birdPos;
    public final Paint textPaint;
    public final ArrayList branches2;
    public boolean leavesFalling;
    public boolean bloomStarted;
    public float branchThickness;
    public int growthState;
    public final int[] colorBuffer;
    public final float[] positionBuffer;
    public final Matrix interpMatrix;
    public final int baseColor;
    public final int outlineColor;
    public final int highlightColor;
    public final int blossomColor;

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
        updateStage();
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
        final float[][][] swing = SWING_FRAMES[s];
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

        Ray ring = new Ray();
        ring.left = x;
        ring.top = y;
        ring.right = right;
        ring.bottom = bottom;
        ring.scale = now;
        driftList.add(ring);

        // Each point emits a small burst; compact mode emits and keeps fewer.
        int spawnCount = isCompact ? 4 : 20;
        for (int i = 0; i < spawnCount; i++) {
            // Angles span only 0 to pi, half a turn.
            float angle = random.nextFloat() * 3.1416f;
            float speed = RandomFloats.randomRange(random, 40f, 20f);
            PetalInfo droplet = new PetalInfo();
            droplet.left = x;
            droplet.top = y;
            droplet.right = (float) Math.cos(angle) * speed * 0.8f;
            droplet.bottom = GraphicsUtils.randomOffset(random, 0.6f, 0.6f, -speed);
            droplet.height = now;
            droplet.scale = RandomFloats.randomRange(random, 0.25f, 0.35f);
            petals.add(droplet);
        }
        // The oldest fragments are dropped first, so the list never stays above the cap.
        int fragmentCap = isCompact ? 200 : 900;
        while (petals.size() > fragmentCap) {
            petals.remove(0);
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
        float yNear = normalize(672f, h);
        float xFar = (0.76f - offsetX2) / scaleX * width;
        float yFar = normalize(680f, h);

        b.startX = branchThickness;
        b.rotation = normalize(0f, h);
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
}
