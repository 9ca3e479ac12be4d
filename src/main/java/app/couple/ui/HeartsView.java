/*
 * Draws 30 sparkles around a centre point, each fading in and out along a sine-like cycle. It is
 * invisible for the second half of each cycle and moves to a new spot when that half begins.
 * Per-sparkle state lives in parallel arrays indexed 0 to 29. respawn fills them, keeping clear of
 * the centre box and of other sparkles, and onDraw advances a shared clock and paints. Two glow
 * bitmaps are built once, a cool one and a warm one, and goldOnly picks between them. Each frame
 * asks for the next only while animating is true.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import java.util.Random;

import util.RandomFloats;

public final class HeartsView extends View
{

    private static final int HEART_COUNT = 30;
    private static final float HEART_BASE_SIZE = 18.0f;
    private static final float GOLD_SIZE_VARIANCE = 0.35f;
    private static final float GOLD_SIZE_BASE = 0.75f;
    private static final float GLOW_SIZE = 96;
    public final float centerX;
    public final float centerY;
    public final float width;
    public final float height;
    public final float radius;
    public final float density;
    /**
     * Parallel arrays indexed by sparkle; xs and ys hold absolute view coordinates, and they start
     * at 0, so sparkles not yet placed count as sitting at the origin during distance checks.
     */
    public final float[] xs = new float[HEART_COUNT];
    public final float[] ys = new float[HEART_COUNT];
    public final float[] sizes = new float[HEART_COUNT];
    public final float[] speeds = new float[HEART_COUNT];
    public final float[] phases = new float[HEART_COUNT];
    /**
     * True once a sparkle has been respawned for its current invisible half, so respawn runs only
     * once per cycle.
     */
    public final boolean[] resetFlags = new boolean[HEART_COUNT];
    public final Bitmap[] glowBitmaps;
    public final int[] bitmapIndexes = new int[HEART_COUNT];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Random random = new Random();
    public final RectF bounds = new RectF();
    public boolean goldOnly = false;
    public boolean animating = false;
    public long lastFrameNanos = 0;
    public float elapsed = 0;

    public HeartsView(Context context, float centerX, float centerY, float width, float height, float radius)
    {
        super(context);
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.density = getResources().getDisplayMetrics().density;

        int coolCore = 0x66FFFFFF;
        int coolMid = 0x22DDE8FF;
        int coolRim = 0xFFF2F6FF;
        int coolFill = 0xFFFFFFFF;

        int warmCore = 0x88FFDE8C;
        int warmMid = 0x33FFC85E;
        int warmRim = 0xFFFFE49B;
        int warmFill = 0xFFFFFAE3;

        // Index 0 is the cool bitmap and index 1 the warm one; bitmapIndexes stores 0 or 1 for
        // each sparkle.
        glowBitmaps = new Bitmap[] {
                createGlowBitmap(coolCore, coolMid, coolRim, coolFill),
                createGlowBitmap(warmCore, warmMid, warmRim, warmFill)
        };

        for (int i = 0; i < HEART_COUNT; i++)
        {
            // Random phases keep the sparkles out of step at start.
            respawn(i, true);
        }
    }

    /**
     * Renders a 96×96 sprite in three layers: a radial halo, a blurred star rim at 42% of the
     * size, and a sharper fill star at 36% on top. onDraw scales it to each sparkle's size.
     */
    public static Bitmap createGlowBitmap(int haloCore, int haloMid, int rim, int fill)
    {
        Bitmap bitmap = Bitmap.createBitmap((int) GLOW_SIZE, (int) GLOW_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        float cx = GLOW_SIZE / 2f;

        // The last stop is haloMid with its alpha bits cleared, so the halo fades to a transparent
        // version of the same colour instead of toward black.
        p.setShader(
                new RadialGradient(
                        cx, cx, cx,
                        new int[] {
                                haloCore,
                                haloMid,
                                haloMid & 0x00FFFFFF
                        },
                        new float[] { 0f, 0.5f, 1f },
                        Shader.TileMode.CLAMP
                )
        );

        canvas.drawCircle(cx, cx, cx, p);
        p.setShader(null);

        p.setColor(rim);
        p.setMaskFilter(new BlurMaskFilter(GLOW_SIZE * 0.05f, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(starPath(cx, cx, GLOW_SIZE * 0.42f), p);

        p.setMaskFilter(null);
        p.setColor(fill);
        canvas.drawPath(starPath(cx, cx, GLOW_SIZE * 0.36f), p);

        return bitmap;
    }

    /**
     * Builds a four-pointed star from 8 vertices 45° apart, starting straight up at -90° and
     * alternating between the outer radius and 22% of it. For example, i = 0 lands at (cx, cy -
     * outer) and i = 1 is an inner point at -45°.
     */
    public static Path starPath(float cx, float cy, float outer)
    {
        Path path = new Path();
        float inner = outer * 0.22f;

        for (int i = 0; i < 8; i++)
        {
            float r = (i % 2 == 0) ? outer : inner;
            double angle = -Math.PI / 2f + (Math.PI / 4f) * i;
            float x = cx + (float) Math.cos(angle) * r;
            float y = cy + (float) Math.sin(angle) * r;

            if (i == 0)
            {
                path.moveTo(x, y);
            }
            else
            {
                path.lineTo(x, y);
            }
        }

        path.close();
        return path;
    }

    public final void respawn(int idx, boolean randomize)
    {
        // All distances are given in dp and converted to pixels with density.
        float spawnPadding = 70 * density;
        float halfSize = HEART_BASE_SIZE * density;
        float exclusionPadding = 10.0f * density;
        // The clamp keeps minY from moving past -height when the radius is small compared with the
        // padding.
        float innerHalfHeight = Math.min(halfSize, radius - exclusionPadding * 1.1f);

        if (innerHalfHeight < 0)
        {
            innerHalfHeight = 0;
        }

        // Offsets from the centre are drawn with dx in [-maxX, maxX] and dy in [minY, maxY).
        float maxX = width + halfSize;
        float minY = -(height + innerHalfHeight);
        float maxY = height + halfSize;
        float keepClearRatio = 0f;

        if (width > 0)
        {
            // For example, width 200 px at density 1 gives padding 70 and ratio 0.65, so a box of
            // ±130 px by ±0.65·height around the centre is kept clear.
            keepClearRatio = (width - spawnPadding) / width;

            if (keepClearRatio < 0f)
            {
                keepClearRatio = 0f;
            }
        }

        float keepClearX = keepClearRatio * width;
        float keepClearY = keepClearRatio * height;

        float minDistance = 30.0f * density;
        float dx = 0;
        float dy = 0;

        // Try a limited number of positions that keep clear of the center and of other hearts
        for (int attempt = 0; attempt < 24; attempt++)
        {
            // A candidate is redrawn while it falls inside both half-extents of the keep-clear
            // box; with ratio 0 the first draw is accepted.
            do
            {
                dx = (random.nextFloat() * 2 - 1) * maxX;
                dy = random.nextFloat() * (maxY - minY) + minY;
            } while (Math.abs(dx) < keepClearX && Math.abs(dy) < keepClearY);

            float candidateX = centerX + dx;
            float candidateY = centerY + dy;
            float minDistSq = minDistance * minDistance;
            boolean ok = true;

            // The new spot must be at least 30 dp from every other sparkle, the one being moved
            // excepted.
            for (int i = 0; i < HEART_COUNT; i++)
            {
                if (i == idx)
                {
                    continue;
                }

                float ox = xs[i] - candidateX;
                float oy = ys[i] - candidateY;

                if (ox * ox + oy * oy < minDistSq)
                {
                    ok = false;
                    break;
                }
            }

            if (ok)
            {
                break;
            }
        }

        // If all 24 attempts clash, the last candidate is used anyway.
        xs[idx] = centerX + dx;
        ys[idx] = centerY + dy;
        sizes[idx] = RandomFloats.nextFloat(random, 5.0f, 5.0f);
        // Speed is π/(2 + r) rad/s with r in [0, 1), so the visible half cycle lasts π/speed = 2
        // to 3 seconds.
        speeds[idx] = (float) Math.PI / (2.0f + random.nextFloat() * (2.5f - 1.5f));
        bitmapIndexes[idx] = goldOnly ? 1 : 0;

        if (randomize)
        {
            // With elapsed at 0, a phase in (-π, 0] gives t = phase + 2π in (π, 2π], so most
            // sparkles start hidden and appear at staggered times within half a cycle.
            phases[idx] = -random.nextFloat() * (float) Math.PI;
        }
        else
        {
            // This puts t at -delay·speed for the current elapsed, so the sparkle stays hidden for
            // the random delay in seconds before its visible half starts.
            phases[idx] = -(elapsed + RandomFloats.nextFloat(random, 1.2f, 0.4f)) * speeds[idx];
        }

        // Marks the sparkle as already respawned so the invisible half it may be in does not
        // respawn it again.
        resetFlags[idx] = true;
    }

    @Override
    public final void onDetachedFromWindow()
    {
        // Ends the self-scheduling loop in onDraw once the view leaves the window.
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        long now = System.nanoTime();
        // The first frame assumes 16 ms; after that the real gap is capped at 50 ms, so a 2 s
        // stall only moves the animation 0.05 s.
        float dt = (lastFrameNanos == 0) ? 0.016f : Math.min(0.05f, (now - lastFrameNanos) / 1_000_000_000f);
        lastFrameNanos = now;
        elapsed += dt;

        for (int i = 0; i < HEART_COUNT; i++)
        {
            // Java's % keeps the sign of a negative phase, so the next step folds t back into [0,
            // 2π).
            float t = (elapsed * speeds[i] + phases[i]) % ((float) (Math.PI * 2));

            if (t < 0)
            {
                t += (float) (Math.PI * 2);
            }

            // Second half of the cycle is invisible; respawn once when entering it
            if (t >= Math.PI)
            {
                if (resetFlags[i] == false)
                {
                    resetFlags[i] = true;
                    respawn(i, false);
                }

                continue;
            }

            // Entering the visible half re-arms the respawn for the next invisible half.
            resetFlags[i] = false;
            float normalized = t / (float) Math.PI;
            float alpha;

            // Smoothstep up and then down: normalized 0.25 gives u 0.5 and alpha 0.5, and alpha
            // peaks at 1 when normalized is 0.5.
            if (normalized < 0.5f)
            {
                float u = Math.max(0.0f, Math.min(1.0f, normalized / 0.5f));
                float smooth = u * u * (3 - 2 * u);
                alpha = smooth;
            }
            else
            {
                float u = Math.max(0.0f, Math.min(1.0f, (normalized - 0.5f) / 0.5f));
                float smooth = u * u * (3 - 2 * u);
                alpha = 1.0f - smooth;
            }

            // Size grows with brightness, from 0.75 to 1.1 times the base size.
            float scale = GOLD_SIZE_BASE + GOLD_SIZE_VARIANCE * alpha;
            float half = sizes[i] * density * scale;
            bounds.set(-half, -half, half, half);
            paint.setAlpha((int) (alpha * 255));
            canvas.save();
            // Translating first lets the bounds stay centred on the origin.
            canvas.translate(xs[i], ys[i]);
            canvas.drawBitmap(glowBitmaps[bitmapIndexes[i]], null, bounds, paint);
            canvas.restore();
        }

        if (animating)
        {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Recolours existing sparkles at once; goldOnly also sets the colour of later respawns.
     */
    public void setGoldOnly(boolean gold)
    {
        goldOnly = gold;

        for (int i = 0; i < HEART_COUNT; i++)
        {
            bitmapIndexes[i] = gold ? 1 : 0;
        }
    }

}
