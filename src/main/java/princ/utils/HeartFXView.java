/*
 * Overlay view that draws three effects in one onDraw loop: orbiting petals while visible is set,
 * one heart every 0.75 s while emitting is set, and a one-shot burst of seven hearts from
 * spawnHearts. Hearts from both sources share the particles list, where each InsetBounds holds
 * timing and motion values instead of bounds. onDraw keeps itself going with
 * postInvalidateOnAnimation while anything is animating. It hides the view once all of it has
 * ended and both flags are off. Time comes from LoadingSpinnerDrawable.elapsedSeconds, in seconds.
 */
package princ.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.media.session.f_2;
import android.util.AttributeSet;
import android.view.View;

import app.proto.GraphicsUtils;
import app.ui.InsetBounds;
import app.ui.LoadingSpinnerDrawable;
import ui.Petal;
import util.RandomFloats;

import java.util.ArrayList;
import java.util.Random;

public class HeartFXView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path heartPath = new Path();
    public final Path petalPath = new Path();
    public final Random random = new Random();
    /**
     * Per particle, left is the spawn time, top the lifetime in seconds, right and bottom the
     * final x and y offset from the center, horizontal the base size and vertical the final
     * rotation in degrees.
     */
    public final ArrayList<InsetBounds> particles = new ArrayList<>();
    /**
     * Slots are created lazily in onDraw and then recycled through resetPetal.
     */
    public final Petal[] petals = new Petal[3];
    public boolean visible;
    public boolean emitting;
    public int color = Color.WHITE;
    /**
     * A negative value means no frame has been drawn yet, which makes the first frame's deltaTime
     * 0.
     */
    public float lastFrameTime = -1.0f;
    /**
     * Seconds accumulated toward the next emitted heart.
     */
    public float emitTimer;
    /**
     * Start of the current burst, or negative when none is running; onDraw sets it back to -1
     * about 1.35 s after spawnHearts.
     */
    public float startTime = -1.0f;

    public HeartFXView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(false);
        setFocusable(false);
    }

    public HeartFXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(false);
        setFocusable(false);
    }

    public final void spawnHearts() {
        // startTime is set before the size check, so even an unmeasured view counts as bursting
        // for about 1.35 s, and setColorAndState keeps it visible during that time.
        startTime = LoadingSpinnerDrawable.elapsedSeconds();
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        for (int i = 0; i < 7; i++) {
            InsetBounds particle = new InsetBounds();
            Random rng = random;
            // Each heart's angle depends on its index i; right and bottom are the cosine and sine
            // of that angle scaled by 42% of the width and height, so the heart travels outward
            // along it.
            double angle = (RandomFloats.next(rng, 0.6f, i) * 0.7d / 7.0d + 0.15d) * Math.PI + Math.PI;
            particle.left = startTime;
            particle.top = GraphicsUtils.randomRange(rng, 0.4f, 0.8f, 0.9f);
            particle.right = GraphicsUtils.randomRange(rng, 0.6f, 0.7f, (float) Math.cos(angle) * width * 0.42f);
            particle.bottom = GraphicsUtils.randomRange(rng, 0.6f, 0.7f, (float) Math.sin(angle) * height * 0.42f);
            particle.horizontal = GraphicsUtils.randomRange(rng, 0.6f, 0.7f, width * 0.13f);
            particle.vertical = RandomFloats.next(rng, 40.0f, -20.0f);
            particles.add(particle);
        }

        // Made visible so that a burst shows even if setColorAndState hid the view earlier.
        setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * The view is hidden only when both flags are off and no burst is running. Particles are
     * cleared only if no burst is running (startTime < 0), so a burst from spawnHearts finishes
     * playing.
     */
    public final void setColorAndState(int nextColor, boolean isVisible, boolean isEmitting) {
        visible = isVisible;
        emitting = isEmitting;
        color = nextColor;
        setVisibility(!visible && !emitting && startTime < 0.0f ? View.INVISIBLE : View.VISIBLE);
        if (visible || emitting || startTime >= 0.0f) {
            invalidate();
        } else {
            particles.clear();
        }
    }

    /**
     * Starts a new cycle at now: the petal lives for duration seconds and waits until nextStart
     * before its next cycle. Its angle (rand + index) * 2π / 3 falls in its own third of the
     * circle; for example index 1 lands between 2π/3 and 4π/3.
     */
    public final void resetPetal(Petal petal, int index, float now) {
        petal.startTime = now;
        petal.duration = RandomFloats.next(random, 1.0f, 2.0f);
        petal.nextStart = RandomFloats.next(random, 1.2f, now + petal.duration + 0.4f);
        petal.angle = (float) (((random.nextFloat() + index) * 6.283185307179586d) / petals.length);
        petal.orbit = RandomFloats.next(random, 0.3f, 0.55f);
        petal.size = GraphicsUtils.randomRange(random, 0.6f, 0.7f, 0.22f);
        petal.rotation = random.nextFloat() * 90.0f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        float now = LoadingSpinnerDrawable.elapsedSeconds();
        // The frame step is clamped to 0..0.1 s, so a long pause or a backwards clock cannot add a
        // large jump to emitTimer.
        float deltaTime = lastFrameTime < 0.0f ? 0.0f : Math.max(0.0f, Math.min(0.1f, now - lastFrameTime));
        lastFrameTime = now;

        if (visible) {
            // Petals orbit within 36% of the smaller side, for example 360 px for a 1000×2000
            // view.
            float baseRadius = Math.min(width, height) * 0.36f;
            if (baseRadius > 0.0f) {
                float centerX = width / 2.0f;
                float centerY = height / 2.0f;
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < petals.length; i++) {
                    Petal petal = petals[i];
                    if (petal == null) {
                        petal = new Petal();
                        petals[i] = petal;
                        // Back-dating each new petal by i × 0.8 s (2.4 / 3) staggers the three
                        // cycles so they do not fade in together.
                        resetPetal(petal, i, now - (i * 2.4f / petals.length));
                    }

                    float progress = (now - petal.startTime) / petal.duration;
                    if (progress < 0.0f) {
                        continue;
                    }

                    // A finished petal stays hidden until nextStart, then restarts from progress 0
                    // with fresh random values.
                    if (progress >= 1.0f) {
                        if (now < petal.nextStart) {
                            continue;
                        }

                        resetPetal(petal, i, now);
                        progress = 0.0f;
                    }

                    // sin(progress·π) fades the petal in and out with a peak at progress 0.5; the
                    // same value grows it from 0.75 to 1.1 of its size.
                    float lifeAlpha = (float) Math.sin(progress * Math.PI);
                    int alpha = Math.round(lifeAlpha * 255.0f);
                    paint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                    canvas.save();
                    canvas.translate(f_2.D((float) Math.cos(petal.angle), petal.orbit, baseRadius, centerX), f_2.D((float) Math.sin(petal.angle), petal.orbit, baseRadius, centerY));
                    canvas.rotate(petal.rotation);
                    float scale = 0.75f + (0.35f * lifeAlpha);
                    float size = (petal.size * baseRadius) * scale;
                    float halfSize = size / 2.0f;
                    float curve = halfSize * 0.24f;
                    petalPath.reset();
                    // Four quadratic curves whose control points sit at 24% of half the size form
                    // a four-pointed petal with concave sides.
                    petalPath.moveTo(0.0f, -halfSize);
                    petalPath.quadTo(curve, -curve, halfSize, 0.0f);
                    petalPath.quadTo(curve, curve, 0.0f, halfSize);
                    petalPath.quadTo(-curve, curve, -halfSize, 0.0f);
                    petalPath.quadTo(-curve, -curve, 0.0f, -halfSize);
                    petalPath.close();
                    canvas.drawPath(petalPath, paint);
                    canvas.restore();
                }
            }
        }

        if (emitting) {
            emitTimer += deltaTime;
            // Because emitTimer is reset to 0 rather than reduced by 0.75, at most one heart
            // spawns per frame and the leftover time is dropped.
            if (emitTimer >= 0.75f) {
                emitTimer = 0.0f;
                InsetBounds particle = new InsetBounds();
                particle.left = now;
                // Emitted hearts live 2.2 s and rise by 55% of the height, since a negative y
                // offset moves up on the canvas.
                particle.top = 2.2f;
                particle.right = GraphicsUtils.randomRange(random, 0.24f, -0.12f, width);
                particle.bottom = -height * 0.55f;
                particle.horizontal = GraphicsUtils.randomRange(random, 0.5f, 0.6f, width * 0.13f);
                particle.vertical = RandomFloats.next(random, 24.0f, -12.0f);
                particles.add(particle);
            }
        }

        if (!particles.isEmpty()) {
            float centerX = getWidth() / 2.0f;
            float centerY = getHeight() / 2.0f;

            // Walking backwards lets remove(i) drop expired hearts without skipping the next one.
            for (int i = particles.size() - 1; i >= 0; i--) {
                InsetBounds particle = particles.get(i);
                float progress = (now - particle.left) / particle.top;
                // Hearts whose spawn time lies ahead of now are removed as well.
                if (progress >= 1.0f || progress < 0.0f) {
                    particles.remove(i);
                    continue;
                }

                // Ease-out curve: at progress 0.5 a heart has covered 75% of its path and
                // rotation.
                float eased = 1.0f - (1.0f - progress) * (1.0f - progress);
                float x = centerX + (particle.right * eased);
                float y = centerY + (particle.bottom * eased);
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(color);
                paint.setAlpha((int) ((1.0f - progress) * 255.0f));
                canvas.save();
                canvas.translate(x, y);
                canvas.rotate(particle.vertical * eased);
                // The heart shrinks from its full size at progress 0 to 60% at the end, while its
                // alpha falls linearly to 0.
                float size = (particle.horizontal * (0.6f + ((1.0f - progress) * 0.4f))) / 2.0f;
                heartPath.reset();
                heartPath.moveTo(0.0f, size * 0.75f);
                heartPath.cubicTo(-size * 1.1f, size * 0.05f, -size * 0.75f, -size, 0.0f, -size * 0.3f);
                heartPath.cubicTo(size * 0.75f, -size, size * 1.1f, size * 0.05f, 0.0f, size * 0.75f);
                heartPath.close();
                canvas.drawPath(heartPath, paint);
                canvas.restore();
            }
        }

        // Ends the burst window about 1.35 s after spawnHearts, so setColorAndState can hide the
        // view again.
        if (startTime >= 0.0f && now - startTime > 1.3499999f) {
            startTime = -1.0f;
        }

        boolean stillAnimating = visible || emitting || !particles.isEmpty();
        // Redraws are scheduled only while the view is shown; if it is hidden mid-animation, the
        // loop stops until something invalidates it again.
        if (stillAnimating && isShown()) {
            postInvalidateOnAnimation();
        } else if (!stillAnimating) {
            // Reached only when both flags are off and no hearts remain, so the view becomes
            // invisible.
            setVisibility(!visible && !emitting ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
