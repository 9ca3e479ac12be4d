/*
 * Draws a burst of 300 coloured streaks that fly out from the centre of a view shown by the tarot
 * screen. Each particle lives in parallel arrays indexed by i: angle, progress outward (speeds),
 * how fast it accelerates, a stroke length factor and a colour. Each draw at a non-zero size moves
 * every particle forward by the time since the last frame, draws it, and respawns any whose
 * progress passed 1. While animating is true, the view schedules its own next frame.
 */
package app.couple.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

import princ.lifestyle.CoupleWidget.TarotActivity;
import util.RandomFloats;

public final class ParticleView extends View {
  public static final int[] PALETTE = {-1, -8479745, -11702785, -6587393, -5011201, -10168065, -6297345, -24996, -38052, -28712};
  public boolean animating;
  public final float[] angles;
  public final float[] speeds;
  public final float[] growth;
  public final float[] lengths;
  public final int[] colors;
  public final Paint paint;
  public final Random random;
  public long lastFrameNanos;

  public ParticleView(TarotActivity tarotActivity) {
    super(tarotActivity);
    this.angles = new float[300];
    this.speeds = new float[300];
    this.growth = new float[300];
    this.lengths = new float[300];
    this.colors = new int[300];
    this.paint = new Paint(1);
    this.random = new Random();
    this.animating = false;
    this.lastFrameNanos = 0L;
    this.paint.setStrokeCap(Paint.Cap.ROUND);
    setBackgroundColor(-436207600);
    for (int i = 0; i < 300; i++) {
      resetParticle(i, true);
    }
  }

  public final void resetParticle(int i, boolean initial) {
    Random random = this.random;
    // Picks a uniform direction in radians over the full circle, from 0 to 2π.
    float angle = random.nextFloat() * 6.2831855f;
    this.angles[i] = angle;
    // When initial is true, starting progress is spread over 0 to 0.5, so the first frame is
    // already filled rather than every streak starting near the centre.
    float speed = initial ? random.nextFloat() * 0.5f : RandomFloats.jitter(random, 0.06f, 0.01f);
    this.speeds[i] = speed;
    float growthValue = RandomFloats.jitter(random, 0.5f, 0.12f);
    this.growth[i] = growthValue;
    float length = RandomFloats.jitter(random, 2.4f, 1.2f);
    this.lengths[i] = length;
    int[] palette = PALETTE;
    int color = palette[random.nextInt(palette.length)];
    this.colors[i] = color;
  }

  @Override // android.view.View
  public final void onDetachedFromWindow() {
    // Clearing the flag stops onDraw from scheduling further frames once the view leaves the
    // window.
    this.animating = false;
    super.onDetachedFromWindow();
  }

  @Override // android.view.View
  public final void onDraw(Canvas canvas) {
    float deltaSeconds;
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();
    if (width == 0 || height == 0) {
      return;
    }
    long now = System.nanoTime();
    long last = this.lastFrameNanos;
    // The first frame assumes about 16 ms, and later gaps are capped at 50 ms so a stalled frame
    // does not throw every streak far ahead.
    if (last == 0) {
      deltaSeconds = 0.016f;
    } else {
      deltaSeconds = Math.min(0.05f, (now - last) / 1.0E9f);
    }
    this.lastFrameNanos = now;
    float centerX = width / 2.0f;
    float centerY = height / 2.0f;
    // Half the diagonal, so progress 1.0 reaches the corners and streaks leave the view before
    // they respawn.
    float radius = (float) Math.hypot(centerX, centerY);
    for (int i = 0; i < 300; i++) {
      float[] speeds = this.speeds;
      float previous = speeds[i];
      // Growth scales with current progress, so streaks speed up as they move out. Example: growth
      // 0.5 and progress 0.2 give ((0.5*0.2*3.2)+0.05)*0.6 = 0.222 per second, or about 0.0036 in
      // a 16 ms frame.
      float step = (((this.growth[i] * previous) * 3.2f) + 0.05f) * 0.6f;
      float current = (step * deltaSeconds) + previous;
      speeds[i] = current;
      if (current > 1.0f) {
        resetParticle(i, false);
      } else {
        float angle = this.angles[i];
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float startX = android.support.v4.media.session.f_2.D(cos, previous, radius, centerX);
        float startY = android.support.v4.media.session.f_2.D(sin, previous, radius, centerY);
        float endX = android.support.v4.media.session.f_2.D(cos, current, radius, centerX);
        float endY = android.support.v4.media.session.f_2.D(sin, current, radius, centerY);
        float strokeWidth = android.support.v4.media.session.f_2.D(current, current, 5.0f, 0.25f) * this.lengths[i];
        // Streaks fade in near the centre: progress 0.2 gives min(1, 0.7)*255 = 178, and from
        // about 0.29 onward a streak is fully opaque.
        int alpha = (int) (Math.min(1.0f, current * 3.5f) * 255.0f);
        int[] colors = this.colors;
        Paint paint = this.paint;
        paint.setColor(colors[i]);
        // Wide faint stroke as glow, then the sharp line on top
        paint.setAlpha((int) (alpha * 0.35f));
        paint.setStrokeWidth(strokeWidth * 3.0f);
        canvas.drawLine(startX, startY, endX, endY, paint);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, startY, endX, endY, paint);
      }
    }
    if (this.animating) {
      postInvalidateOnAnimation();
    }
  }
}
