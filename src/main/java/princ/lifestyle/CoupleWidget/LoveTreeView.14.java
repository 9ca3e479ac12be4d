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
import android.graphics.Shader;
import android.support.v4.media.session.f_2;
import android.view.MotionEvent;
import android.view.View;

import androidx.compose.foundation.text.a_2;
import java.util.ArrayList;
import java.util.Random;

import anim.PetalStyles;
import anim.TreeAnimator;
import util.SeededRange;

public class LoveTreeView extends View {

    public static final float[] STAGE_FRACTIONS = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F,
            0.22F, 0.22F, 0.17F};
    // Canopy bounds per canopy index: [top, bottom, radius] as fractions of the view height
    public static final float[][] CANOPY_BOUNDS = {{0.74F, 0.86F, 0.06F}, {0.71F, 0.84F, 0.12F},
            {0.46F, 0.64F, 0.17F}, {0.3F, 0.6F, 0.3F}, {0.18F, 0.57F, 0.34F}, {0.1F, 0.54F, 0.4F}};
    public static final float[][] BRANCH_TOPS;
    public static final int[] TINT_COLORS;
    public static final int[] SPARK_COLORS;
    public static final int[] HEART_COLORS;
    public static final int[] STAR_COLORS;
    public static final int[] FIREFLY_COLORS;
    public Paint particlePaint;
    public RadialGradient rayGradient;
    public RadialGradient haloGradient;
    public float[] branchOffsets;
    public int[] leafColorIndices;
    public Bitmap treeBitmap;
    public Bitmap maskBitmap;
    public RadialGradient glowGradient;
    // 260×195 hit mask of the tree
    public boolean[] hitMask;
    public PorterDuffXfermode clearXfermode;
    public boolean[] leafVisible;
    public LinearGradient trunkGradient;
    public float[] leafAngles;
    public Paint glowPaint;
    public final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final RectF workRect = new RectF();
    public int growthLevel = 0;
    public int stageIndex = 0;
    public final TreeAnimator animator = new TreeAnimator(this);
    public float touchX = -1.0F;
    public float touchY = -1.0F;
    public int activeIndex = -1;
    public final ArrayList ripples = new ArrayList<>();
    public int canopyIndex = 0;
    public int themeIndex = 0;
    public long burstStartTime = 0L;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public float scale = 1.0F;
    public float swayAngle = 0.0F;
    public float fadeFactor = 1.0F;
    public final LinearGradient[] skyGradients = new LinearGradient[3];
    public int groundColor = -5160632;
    public final Paint groundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix rayMatrix;
    public int gradientSizeKey;
    public final Paint leafPaint;
    public float leafAlpha;
    public final Path leafPath;
    public final Matrix leafMatrix;
    public int leafCount;
    public final ArrayList petals;
    public final ArrayList sparkles;
    public final float[] pointBuffer;
    public final Random random;
    public final Paint bitmapPaint;
    public float fadeProgress;
    public int frameCount;
    public boolean dirty;
    public final ArrayList birds;
    public final Random birdRandom;
    public final Matrix bitmapMatrix;
    public final Paint shadowPaint;
    public final Bitmap[][] leafBitmaps;
    public float[] leafSizes;
    public final int[] leafColors;
    public final float[] leafOffsets;
    public final Path particlePath;
    // Output of spiralPosition: [x, y]
    public final float[] spiralPoint;
    public final int treeWidth;
    public final int treeHeight;

    // Celebration burst: rising sparks, light rays, rings, petals, hearts, stars and fireflies over 3.4 s
    public final void drawCelebration(Canvas canvas, int width, int height, long now) {
        float time = (now - burstStartTime) / 1000.0F;
        // Draws nothing before burstStartTime (negative time) or once 3.4 s have passed, so the
        // caller can keep calling this every frame.
        if (!(time < 0.0F) && !(time >= 3.4F)) {
            ensureParticlePaints();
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
                float reach = progressCurve(1.0F);
                float speed = f_2.C(reach, 1.0F, viewHeight, 0.64F) / Math.max(0.05F, 0.50000006F);
                float trailStep = dpToPx(7.0F);
                for (int k = 0; k < 30; k++) {
                    long seed = k;
                    float angle = noise(seed, 202L) * 6.2831855F;
                    float radius = SeededRange.pickScaled(seed, 203L, 0.22F, 0.42F, viewHeight);
                    float size = dpToPx(SeededRange.pick(seed, 204L, 1.6F, 2.0F));
                    int[] colors = SPARK_COLORS;
                    int color = colors[k % colors.length];
                    float maxDistance = reach * radius;
                    // Distance shrinks as time advances, so each spark runs back along its spiral
                    // toward zero, with a seeded per-spark lead.
                    float distance = (0.58000004F - noise(seed, 205L) * 0.08F - time) * speed;
                    // Skips sparks that have not entered their spiral yet or have already reached
                    // its end.
                    if (!(distance <= 0.0F) && !(distance >= maxDistance)) {
                        // Sparks fade in over the outer 8% of the height of their spiral, then
                        // stay fully opaque.
                        float fade = Math.min(1.0F, (maxDistance - distance) / (viewHeight * 0.08F));
                        // Aliases spiralPoint, which spiralPosition overwrites on every call. Read
                        // it right after each call.
                        float[] point = spiralPoint;
                        // Draws the trail from the tail toward the head. Alpha runs 1 - trail *
                        // 0.2, so trail 4 gets 0.2 and trail 1 gets 0.8, both times fade * 0.55.
                        for (int trail = 4; trail >= 1; trail--) {
                            float trailIndex = trail;
                            float trailDistance = trailStep * trailIndex + distance;
                            if (!(trailDistance >= maxDistance)) {
                                spiralPosition(trailDistance, radius, angle, centerX, centerY);
                                this.glowPaint.setColor(color);
                                this.glowPaint.setAlpha(alphaOf((1.0F - trailIndex * 0.2F) * fade * 0.55F));
                                canvas.drawCircle(point[0], point[1], a_2.C(trailIndex, 0.16F, 1.0F, size),
                                        this.glowPaint);
                            }
                        }
                        // Recomputes the head position last, because the trail loop left point
                        // holding a tail position.
                        spiralPosition(distance, radius, angle, centerX, centerY);
                        float sparkX = point[0];
                        float sparkY = point[1];
                        Paint glow = this.glowPaint;
                        RadialGradient gradient = gradientFor(0, color);
                        float glowRadius = 4.2F * size;
                        drawGlow(canvas, glow, gradient, sparkX, sparkY, glowRadius, glowRadius, fade * 0.45F);
                        float coreRadius;
                        drawGlow(canvas, particlePaint, gradientFor(1, color), sparkX, sparkY,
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
                RadialGradient gradient = gradientFor(0, -3114);
                float flashRadius = viewHeight * 0.09F;
                drawGlow(canvas, glow, gradient, centerX, centerY, flashRadius, flashRadius, intensity * 0.9F);
                drawRay(canvas, centerX, centerY, rayAngle, rayLength, dpToPx(3.2F), intensity);
                drawRay(canvas, centerX, centerY, rayAngle + 90.0F, rayLength * 0.75F, dpToPx(3.2F), intensity);
                float shortLength = rayLength * 0.38F;
                float shortWidth = dpToPx(2.2F);
                float shortAlpha = intensity * 0.7F;
                drawRay(canvas, centerX, centerY, rayAngle + 45.0F, shortLength, shortWidth, shortAlpha);
                drawRay(canvas, centerX, centerY, rayAngle - 45.0F, shortLength, dpToPx(2.2F), shortAlpha);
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
                    this.glowPaint.setAlpha(alphaOf(ringAlpha * 0.22F));
                    this.glowPaint.setStrokeWidth(strokeWidth * 4.0F);
                    canvas.drawOval(rect, this.glowPaint);
                    this.glowPaint.setAlpha(alphaOf(ringAlpha));
                    this.glowPaint.setStrokeWidth(strokeWidth);
                    canvas.drawOval(rect, this.glowPaint);
                    // Restores FILL because every later draw on glowPaint assumes a filled style.
                    this.glowPaint.setStyle(Paint.Style.FILL);
                }
            }

            // Petals thrown out and falling; style[0] is the shape, style[1..2] the colors
            int styleIndex = PetalStyles.forTheme(themeIndex);
            int[] petalStyle = PETAL_STYLES[styleIndex];
            Path path = particlePath;
            for (int k = 0; k < 25; k++) {
                long seed = k;
                float delay = SeededRange.pick(seed, 401L, 0.15F, 0.6F);
                float duration = SeededRange.pick(seed, 402L, 0.5F, 1.5F);
                float progress = (time - delay) / duration;
                if (!(progress <= 0.0F) && !(progress >= 1.0F)) {
                    float age = progress * duration;
                    float driftX = (noise(seed, 403L) - 0.5F) * 2.0F * viewHeight * 0.55F;
                    float driftY = SeededRange.pickScaled(seed, 404L, 0.35F, 0.35F, -height);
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
                    float size = SeededRange.pickScaled(seed, 405L, 0.6F, 0.8F, dpToPx(4.5F));
                    int parity = k % 2;
                    particlePaint.setColor(petalStyle[parity + 1]);
                    particlePaint.setAlpha(alphaOf(alpha * 0.95F));
                    int shape = petalStyle[0];
                    float spin = index * 40.0F + age * 360.0F * (parity == 0 ? 1.0F : -1.0F);
                    // Only the petal path (shape 0) and the oval fallback are spun. Circles, stars
                    // and hearts are drawn unrotated and skip the save/restore.
                    if (shape == 2 || shape == 3) {
                        canvas.drawCircle(petalX, petalY, size * (shape == 3 ? 0.55F : 0.7F), particlePaint);
                    } else if (shape == 4) {
                        buildStarPath(path, petalX, petalY, size);
                        canvas.drawPath(path, particlePaint);
                    } else if (shape == 5) {
                        buildHeartPath(path, petalX, petalY, size);
                        canvas.drawPath(path, particlePaint);
                    } else {
                        canvas.save();
                        canvas.rotate(spin, petalX, petalY);
                        if (shape == 0) {
                            buildPetalPath(path, petalX, petalY, size);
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
                float progress = (time - SeededRange.pick(seed, 301L, 0.08F, 0.6F))
                        / SeededRange.pick(seed, 302L, 0.35F, 1.15F);
                if (!(progress <= 0.0F) && !(progress >= 1.0F)) {
                    float index = k;
                    // Hearts are spread evenly around the circle starting from straight up (-π/2,
                    // since canvas y grows downward), with a small seeded jitter.
                    float angle = (noise(seed, 303L) - 0.5F) * 0.5F + index / 30.0F * 6.2831855F - 1.5707964F;
                    float distance = SeededRange.pickScaled(seed, 304L, 0.55F, 0.75F, spread * 1.8F);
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
                    float size = dpToPx(SeededRange.pick(seed, 305L, 6.0F, 7.0F)) * shrink;
                    float tilt = (noise(seed, 306L) - 0.5F) * 0.6F;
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
                        RadialGradient gradient = gradientFor(0, color);
                        float glowRadius = 2.1F * size;
                        drawGlow(canvas, glow, gradient, heartX, heartY, glowRadius, glowRadius, alpha * 0.35F);
                        canvas.save();
                        canvas.rotate((float) Math.toDegrees(wobble), heartX, heartY);
                        particlePaint.setColor(color);
                        particlePaint.setAlpha(alphaOf(alpha));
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
                        particlePaint.setAlpha(alphaOf(alpha * 0.6F));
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
                float progress = (time - SeededRange.pick(seed, 501L, 0.95F, 0.65000004F))
                        / SeededRange.pick(seed, 502L, 0.2F, 0.45F);
                if (!(progress <= 0.0F) && !(progress >= 1.0F)) {
                    float starX = (noise(seed, 503L) - 0.5F) * 2.0F * spread * 1.05F + centerX;
                    float starY = (noise(seed, 504L) - 0.5F) * 2.0F * spread * 0.75F + centerY;
                    // sin(π · progress) rises from 0 to 1 and back to 0. Size, rotation glow and
                    // alpha all follow it, so stars appear and vanish smoothly.
                    float twinkle = (float) Math.sin(progress * 3.141592653589793);
                    float size = dpToPx(SeededRange.pick(seed, 505L, 6.0F, 5.0F)) * twinkle;
                    Paint glow = this.glowPaint;
                    RadialGradient gradient = gradientFor(0, -8054);
                    float glowRadius = size * 1.6F;
                    drawGlow(canvas, glow, gradient, starX, starY, glowRadius, glowRadius, twinkle * 0.5F);
                    canvas.save();
                    canvas.rotate(progress * 90.0F, starX, starY);
                    Paint starPaint = this.glowPaint;
                    int[] colors = STAR_COLORS;
                    starPaint.setColor(colors[k % colors.length]);
                    this.glowPaint.setAlpha(alphaOf(twinkle));
                    buildStarPath(path, starX, starY, size);
                    canvas.drawPath(path, this.glowPaint);
                    canvas.restore();
                }
            }

            // Fireflies drifting up from the ground
            for (int k = 0; k < 30; k++) {
                long seed = k;
                float progress = (time - SeededRange.pick(seed, 601L, 0.9F, 0.70000005F))
                        / SeededRange.pick(seed, 602L, 0.5F, 1.3F);
                if (!(progress <= 0.0F) && !(progress >= 1.0F)) {
                    // Firefly x wobbles sinusoidally around a seeded base spread across 1.1 times
                    // the burst width.
                    float baseX = (noise(seed, 603L) - 0.5F) * 2.0F * spread * 1.1F + centerX;
                    float fireflyX = f_2.D((float) Math.sin(progress * 4.0F + k), viewHeight, 0.02F, baseX);
                    float fireflyY = com.google.android.recaptcha.internal.a_2.c(viewHeight, 0.28F, progress,
                            groundY - (groundY - centerY) * noise(seed, 604L) * 1.1F);
                    float radius = dpToPx(SeededRange.pick(seed, 605L, 4.5F, 2.5F));
                    Paint glow = this.glowPaint;
                    int[] colors = FIREFLY_COLORS;
                    drawGlow(canvas, glow, gradientFor(2, colors[k % colors.length]), fireflyX, fireflyY, radius,
                            radius, (float) Math.sin(progress * 3.141592653589793) * 0.7F);
                }
            }
            canvas.restore();
        }
    }

    public final void setDisplayState(int state) {
        TreeAnimator animator = this.animator;
        int previous = animator.displayState;
        View view = animator.view;
        // Setting the same state again is a no-op, so no reset and no redraw happen.
        if (state == previous) {
            return;
        }
        // Only a change away from state 0 triggers the restart and idle-reset logic below.
        boolean wasHidden = previous == 0;
        animator.displayState = state;
        // In mode 2, during phase 2 or 3, returning from state 0 drops a pending action of type 1,
        // then resets and boosts the animator.
        if (wasHidden && state != 0 && animator.mode == 2) {
            int phase = animator.phase;
            if (phase == 2 || phase == 3) {
                if (animator.pendingAction == 1) {
                    animator.pendingAction = 0;
                    animator.pendingTarget = null;
                    view.invalidate();
                }
                animator.reset();
                animator.boost(4.0F);
            }
        }
        // The idle timer restarts on any change away from state 0, whatever the mode or phase.
        if (wasHidden && state != 0) {
            animator.idleTime = 0.0F;
        }
        // Every real state change requests a redraw, even when neither branch above ran.
        view.invalidate();
    }

    private void placeholderNeverUsed() {
    }
}
