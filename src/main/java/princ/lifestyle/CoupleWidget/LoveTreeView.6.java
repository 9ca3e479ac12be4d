package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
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
import java.util.Random;

import noise.SeededNoise;

import lovetree.Droplet;
import lovetree.Ornament;
import lovetree.Stages;
import util.RandomFloats;

public class LoveTreeView extends View {
    public static final float[] LEAF_RATIOS = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F,
            0.17F};
    public static final float[][] TOP_POINTS = {{727.0F, 14.0F}, {1047.0F, 14.0F}, {884.0F, 125.0F}, {845.0F, 14.0F},
            {965.0F, 68.0F}, {778.0F, 108.0F}};
    public static final float[] GLOW_RADIUS_BY_LEVEL = {0.0F, 0.0F, 0.0F, 4.0F, 4.0F, 6.0F};
    public static final float[] SPARKLE_SIZE_BY_LEVEL = {0.0F, 0.0F, 0.0F, 2.0F, 2.5F, 4.0F};
    public static final int[] GLOW_LIMIT_BY_LEVEL = {0, 0, 0, 30, 50, 60};
    public static final int[] SPARKLE_LIMIT_BY_LEVEL = {0, 0, 0, 29, 50, 60};
    // Positions in 1600-wide design coordinates
    public static final float[][] GROUND_LIGHT_POINTS = {{130.0F, 760.0F}, {300.0F, 700.0F}, {520.0F, 780.0F}, {1080.0F, 780.0F},
            {1330.0F, 690.0F}, {1520.0F, 720.0F}, {40.0F, 1010.0F}, {1560.0F, 1130.0F}};
    public static final float[] TWINKLE_POINTS;
    public static final int[] STYLE_COLORS;
    public static final float[] STYLE_VALUES;
    public float twinkleX;
    public float twinkleY;
    public float secondTwinkleX;
    public float secondTwinkleY;
    public int[] paletteColors;
    public float[] fruitPositions;
    public int[] fruitOrder;
    public float dragStartX;
    public boolean[] fruitIsBlue;
    public float dragStartY;
    public boolean dragging;
    public Bitmap treeBitmap;
    public boolean showGroundLights;
    public Bitmap overlayBitmap;
    public RadialGradient blueGlow;
    public RadialGradient pinkGlow;
    public RadialGradient violetGlow;
    public RadialGradient haloGradient;
    public Bitmap backgroundBitmap;
    public short[] shortTable;
    public Bitmap foregroundBitmap;
    public boolean[] visibleFlags;
    public PorterDuffXfermode xfermode;
    public boolean[] activeFlags;
    public float[] petalSamples;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint auxPaint = new Paint(1);
    public final Path path = new Path();
    public final RectF rect = new RectF();
    public int level = 0;
    public int stage = 0;
    public boolean suspended = false;
    public long startTime = System.currentTimeMillis();
    public int frameCount = 0;
    public boolean animating = false;
    public long animationStart = 0L;
    public boolean pressed = false;
    public long pressStartTime = 0L;
    public int bitmapVersion = -1;
    public float viewportLeft = 0.0F;
    public float viewportWidth = 1.0F;
    public float viewportHeight = 1.0F;
    public int selectedIndex = -1;
    public int hoverIndex = -1;
    public float lastTouchX = -1.0F;
    public long lastTouchTime = 0L;
    public final Bitmap[] frameBitmaps = new Bitmap[3];
    public int frameIndex = -1;
    public int accentColor = -5160632;
    public final Paint shadowPaint;
    public float shadowRadius;
    public int sampledBitmapVersion;
    public final Paint outlinePaint;
    public final Random twinkleRandom;
    public final LightingColorFilter tintFilter;
    public final ArrayList effects;
    public final Random effectRandom;
    public float effectTime;
    public int effectCount;
    public boolean effectsEnabled;
    public float overlayStartTime;
    public float overlayValue;
    public float overlayDuration;
    public final ArrayList droplets;
    public final Random dropletRandom;
    public float glowEndTime;
    public final Matrix gradientMatrix;
    public final Matrix drawMatrix;
    public final Paint bitmapPaint;
    public float bitmapScale;
    public final Bitmap[][] bitmapFrames;
    public float nextTwinkleTime;
    public float twinkleStart;
    public float twinkleScale;
    public float[] layerOffsets;
    public final int[] layerColors;
    public final float[] layerAlphas;
    public final int baseWidth;
    public final int baseHeight;
    public final int paddingX;
    public final int paddingY;

    /**
     * Petals fall only during the first 6.3 time units; outside that window the method returns
     * without touching the cached samples.
     */
    public final void drawFallingPetals(Canvas canvas, int width, int height, float time) {
        if (!(time < 0.0F) && !(time > 6.3F)) {
            Bitmap bitmap = treeBitmap;
            if (bitmap == null) {
                this.petalSamples = null;
                sampledBitmapVersion = -1;
            } else if (this.petalSamples == null || sampledBitmapVersion != bitmapVersion) {
                // The version is recorded before sampling, so if sampling throws, the empty result
                // is kept and not retried every frame; only a new bitmapVersion triggers another
                // attempt.
                sampledBitmapVersion = bitmapVersion;
                this.petalSamples = null;
                try {
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
                    int[] pixels = new int[4096];
                    scaled.getPixels(pixels, 0, 64, 0, 0, 64, 64);
                    // createScaledBitmap can hand back the source bitmap itself when the size
                    // already matches, so only a separate copy is recycled; recycling treeBitmap
                    // here would break every later draw.
                    if (scaled != treeBitmap) {
                        scaled.recycle();
                    }
                    // Room for the worst case of every one of the 64 x 64 = 4096 pixels matching,
                    // at two floats (x, y) each.
                    float[] samples = new float[8192];
                    int count = 0;
                    for (int row = 0; row < 64; row++) {
                        for (int col = 0; col < 64; col++) {
                            int pixel = pixels[row * 64 + col];
                            int green = pixel >> 8 & 0xff;
                            // Keep bright, opaque, pinkish pixels as petal sources
                            if (pixel >>> 24 >= 200 && (pixel >> 16 & 0xff) > 200 && (pixel & 0xff) > green - 10 && green > 120) {
                                // Stores the pixel centre in 0..1 square coordinates, e.g. col 0
                                // gives 0.5 / 64 = 0.0078 and col 63 gives 0.992; count always
                                // advances by 2, so pairs stay aligned.
                                int next = count + 1;
                                float size = 64;
                                samples[count] = (col + 0.5F) / size;
                                count += 2;
                                samples[next] = (row + 0.5F) / size;
                            }
                        }
                    }
                    // Trimmed to two floats per match; this can be zero length when no pixel
                    // passes, which the length check below treats as "nothing to draw".
                    this.petalSamples = Arrays.copyOf(samples, count);
                } catch (Throwable e) {
                    // Any failure leaves an empty array rather than null, so the resample branch
                    // is not entered again for the same bitmap version.
                    this.petalSamples = new float[0];
                }
            }
            float[] samples = this.petalSamples;
            if (samples != null && samples.length >= 2) {
                int sampleCount = samples.length / 2;
                // The samples span a height x height square centred horizontally, e.g. width 1080
                // and height 720 give left = 180.
                float left = (width - height) * 0.5F;
                float drift = windDrift(time);
                Paint.Style style = Paint.Style.STROKE;
                Paint outlinePaint = this.outlinePaint;
                outlinePaint.setStyle(style);
                outlinePaint.setStrokeWidth(dp(0.6F));
                outlinePaint.setColor(-2071666);
                Paint.Style fillStyle = Paint.Style.FILL;
                Paint fillPaint = this.fillPaint;
                fillPaint.setStyle(fillStyle);
                // A fixed set of 40 petals; each one uses seed petal + 1000, with a different
                // second argument for each property.
                for (int petal = 0; petal < 40; petal++) {
                    long seed = petal + 1000L;
                    float delay = hashFloat(seed, 1L) * 1.6F;
                    float lifetime = SeededNoise.range(seed, 2L, 1.8F, 3.0F);
                    float age = time - delay;
                    if (!(age < 0.0F) && !(age > lifetime)) {
                        int last = sampleCount - 1;
                        float pick = hashFloat(seed, 3L);
                        float countF = sampleCount;
                        // Clamped to the last pair so a pick that reaches 1.0 cannot index past
                        // the array; the * 2 turns a pair number into the index of its x.
                        int first = Math.min(last, (int) (pick * countF)) * 2;
                        int chosen = Math.min(last, (int) (hashFloat(seed, 4L) * countF)) * 2;
                        float[] current;
                        // Every third petal keeps the first pick; the others keep whichever of the
                        // two picks has the larger x.
                        if (petal % 3 == 0 || (current = this.petalSamples)[first] > current[chosen]) {
                            chosen = first;
                        }
                        float sampleY = this.petalSamples[chosen + 1];
                        float heightF = height;
                        float startY = sampleY * heightF;
                        float slant = (float) Math.tan(Math.toRadians(swayAngle(delay - 0.3F) * 1.1F));
                        // The start point is shifted sideways in proportion to its height above
                        // 0.88 * height, tilted by the sway angle at the petal's release time.
                        float startX = this.petalSamples[chosen] * heightF + left + (0.88F * heightF - startY) * slant;
                        float windOffset = drift - windDrift(delay);
                        float windFactor = SeededNoise.range(seed, 5L, 0.6F, 0.55F);
                        float fallSpeed = SeededNoise.scaledRange(seed, 8L, 0.04F, 0.06F, heightF);
                        // Starts with zero speed and eases toward a steady fall: at age 0 this is
                        // 0, and at age 0.6 it is 0.6 - 0.632 * 0.6 = 0.221 before scaling by
                        // fallSpeed.
                        float fall = (age - (1.0F - (float) Math.exp(-age / 0.6F)) * 0.6F) * fallSpeed;
                        float lift = f_2.C(heightF, -0.035F, windOffset, windFactor);
                        float wobbleRate = SeededNoise.range(seed, 6L, 0.3F, 0.5F);
                        double phase = hashFloat(seed, 9L) * 6.283F;
                        double wobble = wobbleRate * 6.283185307179586 * age + phase;
                        float wobbleSin = (float) Math.sin(wobble);
                        // The wobble amplitude grows from 0 to 0.012 * height over the first 1.2
                        // time units so petals do not jump at release.
                        float wobbleSize = Math.min(1.0F, age / 1.2F) * (0.012F * heightF);
                        float x = f_2.D(wobbleSin, wobbleSize, 2.0F, windOffset * 0.45F * heightF * windFactor + startX + 0.05F * heightF * age);
                        float y = f_2.D((float) Math.cos(wobble), wobbleSize, 0.5F, startY + fall + lift);
                        float fadeIn = Math.min(1.0F, age / 0.2F);
                        // Fades in over 0.2 and out over the last 0.9 of the lifetime, e.g.
                        // lifetime 2.4 at age 2.0 gives 0.4 / 0.9 = 0.44.
                        float alpha = Math.min(1.0F, (lifetime - age) / 0.9F) * fadeIn;
                        // Petals more than 20 dp past the right edge or below the bottom are
                        // skipped but still counted; there is no cull at the top or left.
                        if (!(x > dp(20.0F) + width) && !(y > heightF)) {
                            float size = dp(SeededNoise.range(seed, 7L, 3.0F, 2.0F));
                            float spinSpeed = SeededNoise.range(seed, 10L, 60.0F, 50.0F);
                            int parity = petal % 2;
                            float rotation = (float) Math.toRadians(wobbleSin * 18.0F
                                    + SeededNoise.range(seed, 11L, 360.0F, spinSpeed * (parity == 0 ? 1.0F : -1.0F) * age));
                            // Ranges from 0.35 to 1.0 and squashes the petal's short axis so it
                            // appears to turn over.
                            float flip = Math.abs((float) Math.cos(SeededNoise.scaledRange(seed, 12L, 0.8F, 1.2F, age) * 3.141592653589793
                                    + phase)) * 0.65F + 0.35F;
                            Path path = this.path;
                            path.reset();
                            double angle = rotation;
                            float cos = (float) Math.cos(angle);
                            float sin = (float) Math.sin(angle);
                            // Petal outline traced as a rotated, slightly egg-shaped ellipse
                            for (int step = 0; step < 20; step++) {
                                double theta = step / 20.0 * 3.141592653589793 * 2.0;
                                // Varies from 0.82 to 1.18 around the outline, making one end of
                                // the petal fuller than the other.
                                float bulge = (float) Math.cos(theta) * 0.18F + 1.0F;
                                float px = f_2.C((float) Math.cos(theta), size, 0.95F, bulge);
                                float py = f_2.C((float) Math.sin(theta), size, 0.6F, flip);
                                float rx = px * cos + x - py * sin;
                                float ry = py * cos + (px * sin + y);
                                if (step == 0) {
                                    path.moveTo(rx, ry);
                                } else {
                                    path.lineTo(rx, ry);
                                }
                            }
                            path.close();
                            fillPaint.setColor(parity == 0 ? -6417 : -13860);
                            fillPaint.setAlpha((int) (alpha * 235.0F));
                            canvas.drawPath(path, fillPaint);
                            outlinePaint.setAlpha((int) (alpha * 255.0F));
                            canvas.drawPath(path, outlinePaint);
                        }
                    }
                }
                // fillPaint is shared with the other draw passes, so its alpha is restored here.
                fillPaint.setAlpha(255);
            }
        }
    }

    public final void spawnDroplet(int width, int height) {
        if (fruitPositions != null) {
            ArrayList droplets = this.droplets;
            // At most 30 droplets exist at once; further calls add nothing.
            if (droplets.size() < 30) {
                int fruitCount = fruitPositions.length / 2;
                int eligible = 0;
                for (int index = 0; index < fruitCount; index++) {
                    // Only fruits whose normalised y is above 0.4 can release a droplet.
                    if (fruitPositions[index * 2 + 1] > 0.4F) {
                        eligible++;
                    }
                }
                if (eligible != 0) {
                    Random random = dropletRandom;
                    // Picks the target-th eligible fruit, so each eligible fruit is equally
                    // likely; the scan below uses the same test as the count.
                    int target = random.nextInt(eligible);
                    int index = 0;
                    int seen = 0;
                    while (true) {
                        if (index >= fruitCount) {
                            index = -1;
                            break;
                        }
                        if (fruitPositions[index * 2 + 1] > 0.4F) {
                            if (seen == target) {
                                break;
                            }
                            seen++;
                        }
                        index++;
                    }
                    if (index < 0) {
                        return;
                    }
                    Droplet droplet = new Droplet();
                    droplet.state = 0;
                    // These two colour values must stay equal to the one compared in
                    // drawGlowsAndDroplets, which picks blueGlow only for an exact match.
                    droplet.color = fruitIsBlue[index] ? -6901761 : -24351;
                    droplet.x = fruitX(index, width, height);
                    droplet.y = fruitY(index, height);
                    droplet.phase = RandomFloats.spread(random, 6.28F, 0.0F);
                    droplet.angle = RandomFloats.spread(random, 6.28F, 0.0F);
                    droplets.add(droplet);
                    return;
                }
            }
        }
    }

    public final boolean canShowOverlay() {
        // True only for stage index 7 with an overlay bitmap and a non-empty viewport.
        return !suspended && overlayBitmap != null && viewportWidth > 0.0F && viewportHeight > 0.0F && Stages.indexOf(stage) == 7;
    }

    public final void drawTwinkles(Canvas canvas, int width, int height, float time) {
        int stage = this.stage;
        int level = this.level;
        float[] points;
        // Twinkles appear only at stage index 2 with level 5.
        if (Stages.indexOf(stage) == 2 && level == 5) {
            points = TWINKLE_POINTS;
        } else {
            points = null;
        }
        if (points != null && treeBitmap != null) {
            // Starts a new twinkle once the scheduled time passes and schedules the next one in
            // the same step.
            if (time >= nextTwinkleTime) {
                this.twinkleStart = time;
                Random random = this.twinkleRandom;
                nextTwinkleTime = RandomFloats.spread(random, 2.0F, 3.0F + time);
                // Rounded to an even index so it always lands on the x of a pair.
                int pointIndex = random.nextInt(points.length / 2) * 2;
                float baseX = points[pointIndex];
                float baseY = points[pointIndex + 1];
                float firstAngle = random.nextFloat() * 6.283F;
                // The square root spreads points evenly over the disc area instead of bunching
                // them at the centre; the radius is at most 0.045 * 0.75 = 0.034.
                float firstRadius = (float) Math.sqrt(random.nextFloat()) * 0.045F * 0.75F;
                float secondAngle = random.nextFloat() * 6.283F;
                float secondRadius = (float) Math.sqrt(random.nextFloat()) * 0.045F * 0.9F;
                double firstAngleD = firstAngle;
                twinkleX = (float) Math.cos(firstAngleD) * firstRadius + baseX;
                twinkleY = f_2.D((float) Math.sin(firstAngleD), firstRadius, 0.85F, baseY - 0.01F);
                double secondAngleD = secondAngle;
                secondTwinkleX = (float) Math.cos(secondAngleD) * secondRadius + baseX;
                secondTwinkleY = f_2.D((float) Math.sin(secondAngleD), secondRadius, 0.85F, baseY);
                twinkleScale = RandomFloats.spread(random, 0.4F, 0.8F);
            }
            // Each twinkle lasts 1.2 time units; progress outside 0..1 draws nothing.
            float progress = (time - this.twinkleStart) / 1.2F;
            if (!(progress < 0.0F) && !(progress > 1.0F)) {
                float left = (width - height) * 0.5F;
                float heightF = height;
                float size = 0.02F * heightF * twinkleScale;
                float pulse = (float) Math.sin(progress * 3.141592653589793);
                Paint fillPaint = this.fillPaint;
                // A glow may have left a gradient shader on the shared paint, which would
                // otherwise tint the sparkle.
                fillPaint.setShader(null);
                fillPaint.setColor(-1);
                fillPaint.setAlpha((int) (242.25F * pulse));
                float x = twinkleX * heightF + left;
                float y = twinkleY * heightF;
                Path path = this.path;
                buildSparklePath(path, x, y, (pulse * 0.5F + 0.5F) * size * 1.6F, progress * 1.0F);
                canvas.drawPath(path, fillPaint);
                // A smaller second sparkle follows with a delay
                float secondProgress = (progress - 0.35F) / 0.5F;
                if (secondProgress > 0.0F && secondProgress < 1.0F) {
                    float secondPulse = (float) Math.sin(secondProgress * 3.141592653589793);
                    fillPaint.setAlpha((int) (229.5F * secondPulse));
                    buildSparklePath(path, secondTwinkleX * heightF + left, secondTwinkleY * heightF, size * 0.55F * secondPulse, -secondProgress);
                    canvas.drawPath(path, fillPaint);
                }
                fillPaint.setAlpha(255);
            }
        }
    }

    public final void drawGlow(Canvas canvas, float x, float y, float radius, RadialGradient gradient, float alpha) {
        Matrix matrix = gradientMatrix;
        matrix.reset();
        // Scaling first and translating second keeps the centre at (x, y) while the gradient is
        // stretched by radius.
        matrix.setScale(radius, radius);
        matrix.postTranslate(x, y);
        gradient.setLocalMatrix(matrix);
        Paint fillPaint = this.fillPaint;
        fillPaint.setShader(gradient);
        // Alpha is clamped to 0..1 before scaling, so 1.3 gives 255 and -0.2 gives 0.
        fillPaint.setAlpha((int) (Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F));
        canvas.drawCircle(x, y, radius, fillPaint);
        // Cleared so later plain fills on the shared paint are not drawn with this gradient.
        fillPaint.setShader(null);
    }

    public final void drawGlowsAndDroplets(Canvas canvas, int width, int height, float time) {
        // Outside the bloom stage neither glows nor droplets are drawn.
        if (!isBloomStage()) {
            return;
        }
        // All three gradients are created together, so testing one of them is enough.
        if (blueGlow == null) {
            blueGlow = createGlowGradient(-6901761);
            pinkGlow = createGlowGradient(-24351);
            violetGlow = createGlowGradient(-2963201);
        }
        Paint.Style fillStyle = Paint.Style.FILL;
        Paint fillPaint = this.fillPaint;
        fillPaint.setStyle(fillStyle);
        fillPaint.setShader(null);
        Paint.Style strokeStyle = Paint.Style.STROKE;
        Paint strokePaint = this.strokePaint;
        strokePaint.setStyle(strokeStyle);
        // Clamped so the six-entry per-level tables are never indexed out of range.
        int levelIndex = Math.max(0, Math.min(5, this.level));
        float glowRadius = GLOW_RADIUS_BY_LEVEL[levelIndex];
        float sparkleSize = SPARKLE_SIZE_BY_LEVEL[levelIndex];
        int glowLimit = GLOW_LIMIT_BY_LEVEL[levelIndex];
        int sparkleLimit = SPARKLE_LIMIT_BY_LEVEL[levelIndex];
        if (isBloomStage() && this.level >= 3 && time < glowEndTime) {
            float[] positions = fruitPositions;
            if (positions != null) {
                int fruitCount = positions.length / 2;
                for (int index = 0; index < fruitCount; index++) {
                    // Only fruits ranked below the level's limit glow, e.g. 30 at level 3 and 60
                    // at level 5.
                    if (fruitOrder[index] < glowLimit) {
                        float x = fruitX(index, width, height);
                        float y = fruitY(index, height);
                        float intensity = glowIntensity(x, y, time, height);
                        if (!(intensity <= 0.01F)) {
                            drawGlow(canvas, x, y, f_2.B(intensity, 0.4F, 0.6F, dp(glowRadius)), fruitIsBlue[index] ? blueGlow : pinkGlow, intensity * 0.9F);
                            if (sparkleSize > 0.0F && intensity > 0.5F && fruitOrder[index] < sparkleLimit) {
                                // Sparkle size grows from 0 at intensity 0.5 to full size at
                                // intensity 1.
                                drawSparkle(canvas, x, y, (intensity - 0.5F) * dp(sparkleSize) * 2.0F, intensity);
                            }
                        }
                    }
                }
                if (showGroundLights) {
                    for (float[] point : GROUND_LIGHT_POINTS) {
                        // Design x is normalised by 1600 and then mapped through the viewport,
                        // e.g. x 800 with left 0 and width 1 lands at half the view width.
                        float x = (point[0] / 1600.0F - viewportLeft) / viewportWidth * width;
                        float y = designToViewY(point[1], height);
                        float intensity = glowIntensity(x, y, time, height);
                        if (!(intensity <= 0.01F)) {
                            drawGlow(canvas, x, y, f_2.B(intensity, 0.4F, 0.6F, dp(glowRadius) * 1.4F), violetGlow, intensity * 0.8F);
                            if (sparkleSize > 0.0F && intensity > 0.5F) {
                                drawSparkle(canvas, x, y, (intensity - 0.5F) * (dp(sparkleSize) * 1.4F) * 2.0F, intensity);
                            }
                        }
                    }
                }
            }
        }
        float dropSize = dp(4.0F);
        int index = 0;
        while (true) {
            ArrayList droplets = this.droplets;
            if (index >= droplets.size()) {
                break;
            }
            Droplet droplet = (Droplet) droplets.get(index);
            int state = droplet.state;
            float glowScale;
            float alpha;
            if (state == 1) {
                float progress = (time - droplet.startTime) / 1.2F;
                alpha = 1.0F - progress;
                glowScale = a_2.C(progress, 0.5F, 1.0F, 2.0F);
            } else {
                alpha = 1.0F;
                glowScale = 2.0F;
            }
            // A state-2 droplet stays fully opaque for 0.75 and then fades to 0 at 1.5, e.g. 1.125
            // elapsed gives (1 - 0.75) * 2 = 0.5.
            if (state == 2) {
                alpha = Math.min(1.0F, (1.0F - (time - droplet.startTime) / 1.5F) * 2.0F);
                glowScale = f_2.B((float) Math.sin(6.0F * time), 0.4F, 0.6F, glowScale);
            }
            // Faded droplets are skipped here but stay in the list.
            if (!(alpha <= 0.0F)) {
                if (glowScale > 0.0F) {
                    drawGlow(canvas, droplet.x, droplet.y, glowScale * dropSize, droplet.color == -6901761 ? blueGlow : pinkGlow, alpha * 0.6F);
                }
                // The translate and rotate must be undone by the restore below, or every later
                // droplet and ripple would be offset.
                canvas.save();
                canvas.translate(droplet.x, droplet.y);
                if (droplet.state == 0) {
                    canvas.rotate((float) Math.toDegrees(droplet.angle));
                }
                Path path = this.path;
                path.reset();
                // A teardrop from (0, -size) to (0, 0.8 * size), with both sides bulging out to
                // 0.7 * size.
                float top = -dropSize;
                path.moveTo(0.0F, top);
                path.quadTo(dropSize * 0.7F, 0.0F, 0.0F, dropSize * 0.8F);
                path.quadTo(top * 0.7F, 0.0F, 0.0F, top);
                path.close();
                fillPaint.setColor(droplet.color);
                fillPaint.setAlpha((int) (255.0F * alpha));
                canvas.drawPath(path, fillPaint);
                // Small white highlight on the droplet
                canvas.rotate(-23.0F);
                fillPaint.setColor(-1);
                fillPaint.setAlpha((int) (178.5F * alpha));
                float highlightX = top * 0.2F;
                float highlightHalfWidth = 0.18F * dropSize;
                float highlightY = top * 0.3F;
                float highlightHalfHeight = 0.3F * dropSize;
                RectF rect = this.rect;
                rect.set(highlightX - highlightHalfWidth, highlightY - highlightHalfHeight, highlightX + highlightHalfWidth, highlightY + highlightHalfHeight);
                canvas.drawOval(rect, fillPaint);
                canvas.restore();
                if (droplet.state == 1) {
                    // The ripple runs 1.5 times faster than the fade, so it reaches full size
                    // after 0.8.
                    float rippleProgress = Math.min(1.0F, (time - droplet.startTime) / 1.2F * 1.5F);
                    float rippleRadius = f_2.B(rippleProgress, 0.8F, 0.2F, dp(16.0F));
                    strokePaint.setColor(-1);
                    strokePaint.setStrokeWidth(dp(0.9F));
                    strokePaint.setAlpha((int) ((1.0F - rippleProgress) * 153.0F));
                    float centerX = droplet.x;
                    // The ripple is drawn at groundY after the restore, so it is neither rotated
                    // nor tied to the droplet's current y.
                    float centerY = droplet.groundY;
                    float halfHeight = 0.35F * rippleRadius;
                    rect.set(centerX - rippleRadius, centerY - halfHeight, centerX + rippleRadius, centerY + halfHeight);
                    canvas.drawOval(rect, strokePaint);
                }
            }
            index++;
        }
        fillPaint.setAlpha(255);
        strokePaint.setAlpha(255);
    }

    public final void startOverlayAnimation(float value, float duration) {
        if (Stages.indexOf(stage) == 7) {
            float elapsed = (System.currentTimeMillis() - startTime) / 1000.0F;
            // Ignore new requests while the previous animation is still running
            if (!(elapsed < overlayStartTime + 0.4F + 1.5F + this.overlayDuration + 2.5F + 1.0F)) {
                overlayStartTime = elapsed;
                this.overlayValue = value;
                this.overlayDuration = duration;
                invalidate();
                return;
            }
        }
    }

    public final void drawOrnament(Canvas canvas, Ornament ornament, float position, float opacity) {
        if (!ornament.prepared) {
            prepareOrnament(ornament, ornament.baseValue);
        }
        float tilt = (float) Math.atan2(Math.sin(ornament.phase) * 0.30000001192092896, Math.cos(ornament.phase));
        // The transition maps onto 0..1 over 0.22 and is clamped at both ends.
        float progress = Math.max(0.0F, Math.min(1.0F, (ornament.transition - 0.0F) / 0.22F));
        float blend = a_2.C(progress, 2.0F, 3.0F, progress * progress);
        drawOrnamentStyle(canvas, ornament, ornament.currentStyle, tilt, position, opacity * blend);
        // Cross-fade from the previous style while the transition runs
        if (blend < 0.99F) {
            drawOrnamentStyle(canvas, ornament, ornament.previousStyle, tilt, position, (1.0F - blend) * opacity);
        }
    }

    public final boolean isBloomStage() {
        return !suspended && treeBitmap != null && Stages.indexOf(stage) == 10;
    }
}
