/*
 * Draws a self-animating layer of 124 glowing star sprites that rise, sway sideways and pulse in
 * opacity. Each particle's state lives in parallel arrays that share the particle index, and
 * positions are kept as fractions of the view size. The constructor pre-renders two sprite bitmaps
 * and scatters every particle. Each onDraw advances all particles by the frame time, respawns
 * those that leave the top, and asks for the next frame while running is true. The first 24
 * particles are larger and more opaque than the rest.
 */
package app.couple.ui;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import util.RandomFloats;

// ─── Sparkle floating overlay view ────────────────────────────
public final class SparkleView extends View {

    public final float[] xPositions = new float[124]; // 공통 좌표 (0~1 비율)
    public final float[] yPositions = new float[124];
    /**
     * Units are view heights per second: onDraw subtracts fallSpeeds[i] * dt from the y fraction,
     * so a speed of 0.1 crosses the whole height in 10 seconds.
     */
    public final float[] fallSpeeds = new float[124]; // 상승 속도
    public final float[] swayAmplitudes = new float[124]; // 좌우로 흔들림 폭
    public final float[] swayFrequencies = new float[124]; // 좌우로 흔들림 주파수
    public final float[] pulseFrequencies = new float[124]; // 투명도 변화 주파수 (깜빡임)
    public final float[] phases = new float[124]; // 시작 오프셋 (각각 다르게 흔들리게 함)
    public final float[] sizes = new float[124];
    public final float[] rotations = new float[124];
    /**
     * Index into sprites; resetParticle only ever sets 0 or 1.
     */
    public final int[] bitmapIndices = new int[124];

    /**
     * Two 128-pixel bitmaps, scaled into bounds when each particle is drawn.
     */
    public final Bitmap[] sprites;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Random random = new Random();

    /**
     * One rectangle is reused for every particle in every frame, so drawing allocates no new
     * rectangles.
     */
    public final RectF bounds = new RectF();
    public boolean running = false;
    /**
     * 0 means no frame has been drawn yet; onDraw then uses a fixed 16 ms step.
     */
    public long lastFrameNanos = 0;
    /**
     * Sum of all frame steps; sway and pulse are sines of this value.
     */
    public float elapsedSeconds = 0f;
    /**
     * Multiplies sizes[i] to get pixels.
     */
    public final float density;

    public SparkleView(AppCompatActivity context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        sprites = new Bitmap[]{
                createGlowBitmap(0x99FFDE8C, 0x33FFC85E, 0xFFFFE49B, 0xFFFFFAE3),
                createGlowBitmap(0x99FF8A66, 0x33FF5A3C, 0xFFFF8A64, 0xFFFFDCC8),
        };

        for (int i = 0; i < 124; i++) {
            resetParticle(i, true);
        }
    }

    /**
     * Paints a sprite in three layers: a radial halo from center through mid, a blurred star in
     * the dot color, and a smaller sharp star in the star color on top.
     */
    public static Bitmap createGlowBitmap(int center, int mid, int dot, int star) {
        int s = 128;
        Bitmap bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        float cx = s / 2f;

        RadialGradient halo = new RadialGradient(cx, cx, cx,
                new int[]{center, mid, mid & 0x00FFFFFF},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        p.setShader(halo);
        canvas.drawCircle(cx, cx, cx, p);
        p.setShader(null);

        p.setColor(dot);
        // The blur radius is 128 * 0.055, about 7 px, on a star of radius about 43.5 px, so it
        // glows past the sharp star of radius about 37 px.
        p.setMaskFilter(new BlurMaskFilter(s * 0.055f, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(starPath(cx, cx, s * 0.34f), p);
        p.setMaskFilter(null);

        p.setColor(star);
        canvas.drawPath(starPath(cx, cx, s * 0.29f), p);

        return bmp;
    }

    /**
     * Builds a five-pointed star from 10 vertices 36 degrees apart, alternating between radius and
     * half the radius, starting straight up at -PI/2. With radius 40 at (64, 64), vertex 0 is (64,
     * 24).
     */
    public static Path starPath(float cx, float cy, float radius) {
        Path path = new Path();
        float inner = radius * 0.5f;
        int points = 10;
        for (int i = 0; i < points; i++) {
            float r = (i % 2 == 0) ? radius : inner;
            double angle = i * (Math.PI / 5) - Math.PI / 2;
            float x = cx + (float) Math.cos(angle) * r;
            float y = cy + (float) Math.sin(angle) * r;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }

    /**
     * Rerolls every attribute of particle i. initialScatter spreads the first batch over the whole
     * height; respawned particles take their y from RandomFloats instead.
     */
    public final void resetParticle(int i, boolean initialScatter) {
        // X축: 무조건 화면 전체 너비에서 균등하게 생성
        xPositions[i] = random.nextFloat();

        // Y축은 화면 전체를 채우도록 생성
        yPositions[i] = initialScatter ? random.nextFloat() : RandomFloats.randomBetween(random, 0.2f, 1.06f);

        // 상승 속도
        fallSpeeds[i] = RandomFloats.randomBetween(random, 0.135f, 0.045f);

        // 좌우 흔들림
        swayAmplitudes[i] = RandomFloats.randomBetween(random, 0.05f, 0.015f);
        swayFrequencies[i] = RandomFloats.randomBetween(random, 0.7f, 0.3f);

        pulseFrequencies[i] = RandomFloats.randomBetween(random, 0.3f, 0.3f);
        phases[i] = random.nextFloat() * (float) (Math.PI * 2);
        rotations[i] = RandomFloats.randomBetween(random, 70f, -35f);

        // 65% 확률로 첫 번째 색상(0), 35%로 두 번째 색상(1)
        bitmapIndices[i] = random.nextFloat() < 0.35f ? 1 : 0;

        // Indices 0 to 23 are the large particles. onDraw splits opacity with the same i < 24
        // test, so both checks must change together.
        if (i < 24) {
            sizes[i] = RandomFloats.randomBetween(random, 12f, 14f);
        } else {
            sizes[i] = RandomFloats.randomBetween(random, 3f, 1.5f);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing running ends the postInvalidateOnAnimation chain after the next onDraw.
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int w = getWidth();
        final int h = getHeight();
        // A view with zero size is skipped before the clock is read, so no time passes for the
        // particles until it has a size.
        if (w == 0 || h == 0) return;

        final long now = System.nanoTime();
        // The step is capped at 0.05 s, so after a 2 s gap the particles move only one 50 ms step
        // instead of jumping.
        final float dt = lastFrameNanos == 0 ? 0.016f
                : Math.min(0.05f, (now - lastFrameNanos) / 1_000_000_000f);
        lastFrameNanos = now;

        elapsedSeconds += dt;

        for (int i = 0; i < 124; i++) {
            yPositions[i] -= fallSpeeds[i] * dt;
            // A particle is respawned once its centre is 8% of the height above the top edge.
            if (yPositions[i] < -0.08f) {
                resetParticle(i, false);
                continue;
            }

            // 합쳐진 절대 좌표 (흔들림 포함)
            float xNorm = xPositions[i] + (float) Math.sin(elapsedSeconds * swayFrequencies[i] + phases[i]) * swayAmplitudes[i];
            float x = xNorm * w;
            float y = yPositions[i] * h;

            float pulse = (float) Math.sin(elapsedSeconds * pulseFrequencies[i] + phases[i]);
            // pulse lies in [-1, 1], so large particles stay between 0.44 and 1.0 opacity, and
            // small ones swing between 0 and 0.9.
            float alpha = i < 24 ? 0.72f + pulse * 0.28f
                    : 0.45f + pulse * 0.45f;
            // The size changes by up to 4% with the same pulse, and it is the half-width of the
            // square that bounds draws into.
            float size = sizes[i] * density * (1f + pulse * 0.04f);

            bounds.set(-size, -size, size, size);
            paint.setAlpha((int) (alpha * 255f));

            // save and restore around translate and rotate stop each particle's transform from
            // carrying over to the next one.
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(rotations[i]);
            // 무작위 색상 중첩 없이 지정된 비트맵 하나만 출력
            canvas.drawBitmap(sprites[bitmapIndices[i]], null, bounds, paint);
            canvas.restore();
        }

        if (running) postInvalidateOnAnimation();
    }
}
