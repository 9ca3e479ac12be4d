/*
 * Draws animated ring-shaped weather and night-sky icons onto an Android Canvas around a circle of
 * a given radius, with the style picked by an integer code in drawWeatherIcon. Code 2 draws a
 * rotating sweep-gradient ring, 4 to 9 draw gradient, pulsing or double rings, 13 to 16 draw
 * noise-driven strands, and 17 to 32 go to drawNightBody; every other code draws nothing. All
 * helpers draw through the one shared paint and matrix, so each resets or overwrites the paint
 * state it needs and clears shaders and transfer modes afterwards. Gradients and strand buffers
 * are built lazily and reused across frames, while time drives the rotations, pulses and strand
 * motion.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public final class WeatherIconDrawer {
    /**
     * Additive blending, used only on dark themes so glow and strand strokes brighten what lies
     * beneath instead of covering it.
     */
    public static final PorterDuffXfermode addMode = new PorterDuffXfermode(PorterDuff.Mode.ADD);

    /**
     * Twelve pairs indexed by code - 21 in drawNightBody, so they cover codes 21 to 32 exactly;
     * the first entry of a pair is used on a light theme, the second on a dark one.
     */
    public static final int[][] colorPairs = {
            {-12943784, -8403300}, {-2854769, -876354}, {-4037076, -1729954},
            {-9464904, -4598802}, {-3892694, -996246}, {-10591320, -5657370},
            {-12677976, -7351834}, {-5087590, -1464621}, {-7705793, -3561354},
            {-11637925, -6440023}, {-9460811, -3808018}, {-2998182, -1012576}
    };

    /**
     * The strand path divides the circle into 180 angular samples of 2° each.
     */
    private static final int sampleCount = 180;
    /**
     * Only used to size strand buffers: round(180 × 0.08) = 14 is the most segments one strand
     * particle can produce, since its length fraction stays below 0.08.
     */
    private static final float ribbonFraction = 0.08f;

    /**
     * Indexed [strand][shade], each holding x0, y0, x1, y1 quadruples for drawLines; strokeCounts
     * holds how many floats of each bucket are filled this frame.
     */
    public float[][][] strokePoints;
    public int[][] strokeCounts;
    public int strokeGroupCount = 0;
    /**
     * Flag 1 is the anti-alias flag; this single Paint is shared by every draw method, so a helper
     * must not rely on state another helper left behind unless it documents that.
     */
    public final Paint paint = new Paint(1);
    public final Matrix matrix = new Matrix();

    /**
     * Cache key for updateGradients; the -1 size and null glowGradient force a build on first use.
     */
    public int cachedColor = 0;
    public float cachedSize = -1f;
    public RadialGradient glowGradient;
    public SweepGradient rotatingGradient;
    /**
     * Only read by isLightTheme; the white default makes drawing start in light-theme mode.
     */
    public int themeColor = Color.WHITE;

    public static final float[] radiusScales = {1.00f, 1.47f, 1.91f};
    public static final float[] strokeScales = {2.00f, 1.00f, 1.50f};
    public static final float[] fillRatios = {0.30f, 0.42f, 0.22f};
    public static final float[] offsetRatios = {0.34f, 0.20f, 0.40f};
    public static final float[] offsetSteps = {0f, 2.3f, 4.7f};
    public static final float[] opacityFactors = {0.66f, 0.52f, 0.44f};
    public static final float[] lengthFactors = {1.00f, 0.78f, 0.62f};
    public static final float[] blurRatios = {0.042f, 0.020f, 0.010f};
    public static final float[] alphaScales = {0.55f, 0.80f, 0.90f};
    public static final float[] tintAmounts = {0f, 0.55f, 1f};


    public SweepGradient ringGradient;
    public SweepGradient haloGradient;
    /**
     * One lazily built LinearGradient per id 0 to 3, matching the rows of linearColors.
     */
    public final Shader[] shaderCache = new Shader[4];

    /**
     * First and last colors match so the sweep has no seam at 0°; entry 1 also colors the inner
     * band of code 9.
     */
    public static final int[] sweepColors = {-7378127, -728405, -4089268, -2344, -5733827, -1520243, -7378127};
    public static final float[] sweepStops = {0f, 0.17f, 0.33f, 0.50f, 0.67f, 0.83f, 1f};

    /**
     * Rows pair with linearStops by index, and each color row must have the same length as its
     * stop row (8, 8, 6, 5).
     */
    public static final int[][] linearColors = {
            {-8023646, -1708553, -1, -6115390, -9929835, -1445898, -4471084, -9207140},
            {-6659487, -2119273, -3878, -2845052, -6002844, -1062734, -3872, -4751246},
            {-5469869, -1848938, -3901, -6589115, -1717614, -5075627},
            {-523, -857378, -1516342, -781, -923171}
    };
    public static final float[][] linearStops = {
            {0f, .18f, .29f, .44f, .59f, .72f, .88f, 1f},
            {0f, .15f, .30f, .45f, .58f, .74f, .86f, 1f},
            {0f, .25f, .42f, .66f, .84f, 1f},
            {0f, .35f, .63f, .86f, 1f}
    };

    // Integer hash of (i, seed) mapped to [0, 1].
    public static float hashNoise(int i, int seed) {
        // Multiplications wrap on int overflow and >> is an arithmetic shift; only the low 16 bits
        // are kept, so hashNoise(0, 0) is 0 and the largest result is exactly 1.
        int n = i * 374761393 + seed * 668265263;
        n = (n ^ (n >> 13)) * 1274126177;
        n = n ^ (n >> 16);
        return (n & 0xFFFF) / 65535f;
    }

    // 1D value noise with smoothstep interpolation between hashed lattice points.
    public static float smoothNoise(float t, int seed) {
        // Math.floor keeps the lattice cell correct for negative t, where a plain int cast would
        // round toward zero.
        int i = (int) Math.floor(t);
        float f = t - i;
        // Smoothstep eases the blend so slopes are zero at lattice points; f = 0.25 gives u =
        // 0.0625 × 2.5 = 0.15625.
        float u = f * f * (3f - 2f * f);
        float a = hashNoise(i, seed);
        float b = hashNoise(i + 1, seed);
        return a + (b - a) * u;
    }

    public static float remaining(float size, float maxSize) {
        return Math.max(0f, maxSize - size);
    }

    /**
     * Places a thin ring of width subStroke between the body edge and a main ring of width
     * mainStroke flush with maxSize. With size 100, maxSize 120, mainStroke 4, subStroke 2: low
     * 101, high 115, result 101 + 0.4 × 14 = 106.6. With no room at all, the caller's fallback is
     * returned.
     */
    public static float ringRadius(float size, float maxSize, float mainStroke, float subStroke, float fallback) {
        if (remaining(size, maxSize) <= 0f) {
            return fallback;
        }
        float low = size + subStroke / 2f;
        float high = maxSize - mainStroke - subStroke / 2f;
        // When both rings cannot fit, the midpoint of the crossed bounds is used.
        if (high <= low) {
            return (low + high) / 2f;
        }
        return low + 0.4f * (high - low);
    }

    public static int withAlpha(float alpha, int color) {
        // Alpha 0..1 is scaled and truncated, e.g. 0.62 gives 158; the input color's own alpha is
        // discarded.
        return Color.argb((int) (alpha * 255f),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    public static float fraction(float time, float period) {
        // Guards the division; any non-positive period freezes the phase at 0.
        if (period <= 0f) {
            return 0f;
        }
        float f = (time % period) / period;
        // Java % keeps the sign of the dividend, so time -1 with period 6 gives -0.1667, shifted
        // to 0.8333.
        return f < 0f ? f + 1f : f;
    }

    public final boolean isLightTheme() {
        // Rec. 709 luma weights; above half brightness counts as a light theme.
        return (0.2126f * Color.red(themeColor)
                + 0.7152f * Color.green(themeColor)
                + 0.0722f * Color.blue(themeColor)) / 255f > 0.5f;
    }

    public static float dpToPx(float dp) {
        return DpUtil.instance.dpToPx(dp);
    }

    public static int darken(float fraction, int color) {
        // Scales each channel toward black and keeps alpha; fraction 0.2 turns red 200 into 160.
        float keep = 1f - fraction;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }

    public static int lighten(float fraction, int color) {
        // Moves each channel toward 255; fraction 0.85 turns red 100 into 100 + 155 × 0.85 = 231
        // after truncation.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) + (255 - Color.red(color)) * fraction),
                (int) (Color.green(color) + (255 - Color.green(color)) * fraction),
                (int) (Color.blue(color) + (255 - Color.blue(color)) * fraction));
    }

    public final void drawGradientCircle(Canvas canvas, float cx, float cy, float radius,
                                         float strokeWidth, float size, int id) {
        // Gradient is defined in a fixed local box from (-55, -60) to (48, 63) and built once per
        // id.
        if (shaderCache[id] == null) {
            shaderCache[id] = new LinearGradient(-55f, -60f, 48f, 63f,
                    linearColors[id], linearStops[id], Shader.TileMode.CLAMP);
        }
        Shader shader = shaderCache[id];
        Matrix matrix = this.matrix;
        // setScale replaces the whole matrix, so no reset is needed; scaling the local box by size
        // and moving it to the center makes the gradient follow the circle.
        matrix.setScale(size, size);
        matrix.postTranslate(cx, cy);
        shader.setLocalMatrix(matrix);
        // Opaque white with alpha 255 lets the shader supply the colors at full strength.
        setupStroke(strokeWidth, -1, 255);
        Paint paint = this.paint;
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
        // Cleared so later draws through the shared paint are not shaded.
        paint.setShader(null);
    }

    public final void drawSolidCircle(float cx, float cy, float radius, float strokeWidth,
                                      int color, int alpha, Canvas canvas) {
        setupStroke(strokeWidth, color, alpha);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    public final void drawNightBody(float cx, float cy, float size, float maxSize, int code, Canvas canvas) {
        float scale;
        float buffer = remaining(size, maxSize);
        float base = size / 64f;
        // With room outside the body, scale is capped so 16 units fit in the gap: size 64, maxSize
        // 96 gives min(1, 32 / 16) = 1.
        if (buffer > 0f) {
            scale = Math.min(base, buffer / 16f);
        } else {
            scale = base;
        }
        boolean isStar = code >= 21 && code <= 32;
        boolean spacious = isStar || code == 17;
        // Room outside puts the ring beyond the body, otherwise inside it; size 64, scale 1, code
        // 18 gives 69.4 with room and 64 - 7.4 / 2 = 60.3 without.
        float core = buffer > 0f ? size + (spacious ? 2.4f : 5.4f) * scale : size - (spacious ? 1.7f : code == 18 ? 7.4f : code == 19 ? 6.5f : 8.4f) * scale / 2f;
        if (scale <= 0f || core <= 0f) {
            return;
        }
        boolean light = isLightTheme();
        if (isStar) {
            int[] pair = colorPairs[code - 21];
            drawSolidCircle(cx, cy, core, 1.7f * scale, light ? pair[0] : pair[1], 255, canvas);
            return;
        }
        if (code == 17) {
            drawSolidCircle(cx, cy, core, 1.7f * scale, light ? -4617307 : -2508853, 255, canvas);
            return;
        }
        // Gradient band with darker rims at its outer and inner edges plus a white highlight and
        // dark shade line slightly off center.
        if (code == 19) {
            float stroke = 6.5f * scale;
            drawGradientCircle(canvas, cx, cy, core, stroke, scale, 0);
            float ring = stroke / 2f;
            drawSolidCircle(cx, cy, core + ring - 0.35f * scale, 0.7f * scale,
                    light ? -7496529 : -2826260, 255, canvas);
            drawSolidCircle(cx, cy, core - ring + 0.4f * scale, 0.8f * scale,
                    light ? -7233356 : -7890767, 255, canvas);
            drawSolidCircle(cx, cy, core + 0.21f * stroke, 0.7f * scale, -1, 171, canvas);
            drawSolidCircle(cx, cy, core - 0.22f * stroke, 0.65f * scale, -13416867, 77, canvas);
            return;
        }
        if (code == 18) {
            float stroke = 6.8f * scale;
            float ring = stroke / 2f;
            drawGradientCircle(canvas, cx, cy, core, stroke, scale, 1);
            // Eleven overlapping bands spanning ±0.435 of the stroke, with Gaussian alpha peaking
            // near i = 3: there (0.3 - 0.27) × 4 = 0.12 gives 0.42 × e^-0.0144 ≈ 0.414, alpha 106.
            for (int i = 0; i < 11; i++) {
                float offset = (i / 10f - 0.5f) * stroke * 0.87f;
                // Each band is a little wider than stroke / 11 so neighbours overlap without gaps.
                float band = stroke / 11f + 0.04f * scale;
                float alpha = 0.42f * (float) Math.exp(-Math.pow((i / 10f - 0.27f) * 4f, 2.0));
                drawSolidCircle(cx, cy, core + offset, band, -2592, Math.round(alpha * 255f), canvas);
            }
            drawSolidCircle(cx, cy, core + ring, 0.45f * scale, -7316379, 92, canvas);
            drawSolidCircle(cx, cy, core - ring, 0.6f * scale, -7776674, 128, canvas);
            return;
        }
        if (code == 20) {
            float stroke = 6.6f * scale;
            // Two gradients stacked, the narrower id 3 over the wider id 2, leaving a rim of the
            // first visible.
            drawGradientCircle(canvas, cx, cy, core, stroke + 1.8f * scale, scale, 2);
            drawGradientCircle(canvas, cx, cy, core, stroke - 0.7f * scale, scale, 3);
            float ring = stroke / 2f;
            drawSolidCircle(cx, cy, core + ring - 0.95f * scale, 0.65f * scale, -1, 156, canvas);
            drawSolidCircle(cx, cy, core - ring + 0.55f * scale, 0.5f * scale, -6255499, 84, canvas);
        }
    }

    /**
     * Uses the paint's current color or shader and stroke style, so the caller must set those
     * first; it overwrites stroke width and alpha and leaves them changed.
     */
    public final void drawGlowRing(Canvas canvas, float cx, float cy, float size, float intensity) {
        final int steps = 24;
        float inner = 0.985f * size;
        float outer = 1.2345f * size;
        // 24 stroke rings, each as wide as one step, tile the band from 0.985 to 1.2345 of size.
        float gap = (outer - inner) / steps;
        if (gap <= 0f) {
            return;
        }
        boolean light = isLightTheme();
        Paint paint = this.paint;
        if (!light) {
            paint.setXfermode(addMode);
        }
        paint.setStrokeWidth(gap);
        for (int i = 0; i < steps; i++) {
            float disc = (i + 0.5f) / steps;
            // Falls off with distance from the body: step 0 has disc 1/48, brightness ≈ 0.95,
            // alpha 114 at intensity 1, or 193 on a light theme.
            float brightness = disc <= 0f ? 1f : disc >= 1f ? 0f : (float) Math.pow(1f - disc, 2.4f);
            int alpha = (int) (120f * brightness * intensity);
            if (light) {
                alpha = (int) (alpha * 1.7f);
            }
            // Clamped because the light-theme boost can push alpha past 255.
            alpha = Math.max(0, Math.min(255, alpha));
            if (alpha > 0) {
                paint.setAlpha(alpha);
                canvas.drawCircle(cx, cy, inner + (i + 0.5f) * gap, paint);
            }
        }
        // Cleared so the additive mode does not leak into later draws.
        paint.setXfermode(null);
    }

    public final void drawPulseRing(float cx, float cy, float size, float time, int color, Canvas canvas) {
        // Raised-cosine pulse over 5.5 time units: time 0 gives alpha 115, time 2.75 gives cycle 1
        // and alpha 242.
        float cycle = (float) (0.5 * (1.0 - Math.cos(2.0 * Math.PI * fraction(time, 5.5f))));
        int alpha = (int) (115f + 127f * (float) cycle);
        float stroke = Math.max(0.026f * size, 1.5f);
        // Inset by half the stroke so the ring's outer edge sits exactly on size.
        float radius = size - stroke / 2f;
        if (radius <= 0f) {
            return;
        }
        Paint paint = this.paint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // Glow goes first and changes width and alpha, so both are set again afterwards.
        drawGlowRing(canvas, cx, cy, size, alpha / 255f);
        paint.setStrokeWidth(stroke);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStrokeWidth(Math.max(0.012f * size, 1f));
        paint.setAlpha(77);
        // Faint hairline at 0.91 of size inside the main ring.
        canvas.drawCircle(cx, cy, size - 0.09f * size, paint);
    }

    public final void drawSoftHalo(float cx, float cy, float size, float phase, int color, Canvas canvas) {
        // Radius grows linearly with phase from 0.39 to 0.6 of size; phase 0.5 gives 0.495 × size.
        float radius = size * (0.39f + (0.6f - 0.39f) * phase);
        float fade;
        // Fade rises over the first 15% of phase then falls to 0 at phase 1; phase 0.5 gives
        // 0.588, alpha 82.
        if (phase < 0.15f) {
            fade = phase / 0.15f;
        } else {
            fade = 1f - (phase - 0.15f) / 0.85f;
        }
        if (fade <= 0f) {
            return;
        }
        // Paint is not reset, so style and stroke width are whatever the previous draw left.
        Paint paint = this.paint;
        paint.setColor(color);
        paint.setAlpha((int) (fade * 0.55f * 255f));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    /**
     * Both sweeps start and end on the same color so rotation shows no seam.
     */
    public final void initGradients() {
        if (ringGradient == null) {
            ringGradient = new SweepGradient(0f, 0f,
                    new int[]{-8684545, -12594208, -1549360, -8684545}, new float[]{0f, .33f, .66f, 1f});
        }
        if (haloGradient == null) {
            haloGradient = new SweepGradient(0f, 0f, sweepColors, sweepStops);
        }
    }

    /**
     * angle is in turns, converted to degrees, rotated about the origin and moved to the center.
     * The paint is reset, so callers set width and alpha after this.
     */
    public final void applyRotatingShader(SweepGradient shader, float cx, float cy, float angle) {
        Matrix matrix = this.matrix;
        matrix.reset();
        matrix.setRotate(angle * 360f);
        matrix.postTranslate(cx, cy);
        shader.setLocalMatrix(matrix);
        Paint paint = this.paint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(shader);
    }

    public final void updateGradients(float size, int color) {
        // Rebuilds when nothing is built yet, the color changes, or size moves by 0.5 or more; the
        // negated comparison also rebuilds when either size is NaN.
        if (glowGradient == null || this.cachedColor != color || !(Math.abs(this.cachedSize - size) < 0.5f)) {
            this.cachedColor = color;
            this.cachedSize = size;
            float luminance = (0.2126f * Color.red(color)
                    + 0.7152f * Color.green(color)
                    + 0.0722f * Color.blue(color)) / 255f;
            // Glow tip contrasts with the icon color: bright colors are darkened 20%, dark ones
            // lightened 85%.
            int tip = luminance > 0.5f ? darken(0.20f, color) : lighten(0.85f, color);
            glowGradient = new RadialGradient(0f, 0f, Math.max(size, 1f),
                    new int[]{withAlpha(0.62f, tip), withAlpha(0.34100002f, tip), withAlpha(0f, tip)},
                    new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP);
            int highlight = lighten(0.85f, color);
            int shadow = darken(0.14f, color);
            // Color, highlight, color, shadow, color at quarter stops, so rotation shows a moving
            // sheen.
            rotatingGradient = new SweepGradient(0f, 0f,
                    new int[]{color, highlight, color, shadow, color},
                    new float[]{0f, .25f, .5f, .75f, 1f});
        }
    }

    public final void setupStroke(float width, int color, int alpha) {
        Paint paint = this.paint;
        // reset clears any shader, transfer mode and stroke cap; setColor must come before
        // setAlpha because setColor replaces alpha.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setAlpha(alpha);
    }

    public static boolean isPrecipitationCode(int code) {
        // True for codes 1 to 6, 9 and 13 to 16.
        return (code >= 1 && code <= 6) || code == 9 || (code >= 13 && code <= 16);
    }

    public static int codeCategory(int code) {
        // Maps 1 and 3 to 1, 10 to 12 to 3, 13 to 16 to 4, other codes 1 to 32 to 2, and anything
        // outside 1 to 32 to 0.
        if (code <= 0 || code > 32) {
            return 0;
        }
        if (code == 1 || code == 3) {
            return 1;
        }
        if (code == 10 || code == 11 || code == 12) {
            return 3;
        }
        return (code < 13 || code > 16) ? 2 : 4;
    }

    public final void drawWeatherIcon(float cx, float cy, float radius, float maxSize, float time,
                                      int iconColor, int code, Canvas canvas) {
        // A zero or negative radius draws nothing for every code.
        if (radius <= 0f) {
            return;
        }
        Paint paint = this.paint;
        // Outer split sends 13 to 16 to the strand renderer; of the rest, 4 to 9 and 17 to 32 use
        // the switch and only code 2 draws otherwise.
        if (code < 13 || code > 16) {
            if ((code < 4 || code > 9) && (code < 17 || code > 32)) {
                if (code == 2) {
                    // Ensures rotatingGradient exists and matches this radius and color.
                    updateGradients(radius, iconColor);
                    float buffer = remaining(radius, maxSize);
                    // Without room the band sits inside the body: radius 100 gives stroke 8.5 and
                    // r 95.75, spanning 91.5 to 100; with room its outer edge touches maxSize.
                    float stroke = buffer > 0f ? Math.min(dpToPx(3f), buffer) : Math.max(0.085f * radius, 1.5f);
                    float r = buffer > 0f ? maxSize - stroke / 2f : radius - stroke / 2f;
                    if (r <= 0f) {
                        return;
                    }
                    Matrix matrix = this.matrix;
                    matrix.reset();
                    matrix.setRotate(360f * fraction(time, 6f));
                    matrix.postTranslate(cx, cy);
                    rotatingGradient.setLocalMatrix(matrix);
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(stroke);
                    paint.setShader(rotatingGradient);
                    // Paint alpha scales the shader's colors, so the ring is drawn at 229/255.
                    paint.setAlpha(229);
                    canvas.drawCircle(cx, cy, r, paint);
                    paint.setShader(null);
                }
            } else {
                switch (code) {
                    case 4: {
                        initGradients();
                        float stroke = Math.max(0.06f * radius, 1.5f);
                        float r = radius - stroke / 2f;
                        if (r <= 0f) {
                            return;
                        }
                        // The glow uses a copy of the gradient turning once per 10 time units,
                        // then the main ring turns the other way once per 16.
                        applyRotatingShader(ringGradient, cx, cy, fraction(time, 10f));
                        drawGlowRing(canvas, cx, cy, radius, 1f);
                        applyRotatingShader(ringGradient, cx, cy, -fraction(time, 16f));
                        paint.setStrokeWidth(stroke);
                        paint.setAlpha(255);
                        canvas.drawCircle(cx, cy, r, paint);
                        paint.setShader(null);
                        // Faint line just inside the band, two gaps clear of its inner edge.
                        float gap = 0.012f * radius;
                        setupStroke(Math.max(gap, 1f), -12594208, 64);
                        canvas.drawCircle(cx, cy, r - stroke / 2f - gap * 2f, paint);
                        break;
                    }
                    case 5:
                        drawPulseRing(cx, cy, radius, time, -9444368, canvas);
                        break;
                    case 6:
                        drawPulseRing(cx, cy, radius, time, -994166, canvas);
                        break;
                    case 7: {
                        // Outer ring flush with maxSize when there is room, else with radius; a
                        // thinner, dimmer ring sits between via ringRadius.
                        float stroke = 0.07f * radius;
                        float gap = Math.max(0.022f * radius, dpToPx(1f));
                        setupStroke(stroke, lighten(0.85f, iconColor), 255);
                        canvas.drawCircle(cx, cy,
                                (remaining(radius, maxSize) > 0f ? maxSize : radius) - stroke / 2f, paint);
                        paint.setStrokeWidth(gap);
                        paint.setAlpha(170);
                        canvas.drawCircle(cx, cy, ringRadius(radius, maxSize, stroke, gap, radius - stroke - 0.055f * radius), paint);
                        break;
                    }
                    case 8: {
                        // Same layout as code 7 with thinner strokes, lower alpha and a fallback
                        // at 0.9 of radius.
                        float stroke = Math.max(radius * 0.014f, dpToPx(1f));
                        float gap = Math.max(0.01f * radius, dpToPx(1f));
                        setupStroke(stroke, lighten(0.85f, iconColor), 200);
                        canvas.drawCircle(cx, cy,
                                (remaining(radius, maxSize) > 0f ? maxSize : radius) - stroke / 2f, paint);
                        paint.setStrokeWidth(gap);
                        paint.setAlpha(120);
                        canvas.drawCircle(cx, cy, ringRadius(radius, maxSize, stroke, gap, radius - radius * 0.10f), paint);
                        break;
                    }
                    case 9: {
                        initGradients();
                        float buffer = remaining(radius, maxSize);
                        // Like code 2 but with the halo sweep turning once per 30 time units.
                        float stroke = buffer > 0f ? Math.min(dpToPx(3f), buffer) : Math.max(radius * 0.014f, 1f);
                        float r = buffer > 0f ? maxSize - stroke / 2f : radius - stroke / 2f;
                        if (r <= 0f) {
                            return;
                        }
                        applyRotatingShader(haloGradient, cx, cy, fraction(time, 30f));
                        paint.setStrokeWidth(stroke);
                        paint.setAlpha(255);
                        canvas.drawCircle(cx, cy, r, paint);
                        paint.setShader(null);
                        float band = buffer > 0f ? dpToPx(1f) : Math.max(radius * 0.01f, 1f);
                        // With room the band sits 2 dp outside the body but never overlaps the
                        // ring's inner edge.
                        float inner = buffer > 0f
                                ? Math.min(radius + dpToPx(2f) + band / 2f, r - stroke / 2f - band / 2f)
                                : radius - radius * 0.10f;
                        setupStroke(band, sweepColors[1], 90);
                        canvas.drawCircle(cx, cy, inner, paint);
                        break;
                    }
                    default:
                        // Codes reaching here are 17 to 32, so both paths call drawNightBody.
                        switch (code) {
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                                drawNightBody(cx, cy, radius, maxSize, code, canvas);
                                break;
                            default:
                                if (code >= 21 && code <= 32) {
                                    drawNightBody(cx, cy, radius, maxSize, code, canvas);
                                }
                                break;
                        }
                }
            }
        } else {
            // Codes 13 to 16: noisy strands around the circle, line segments bucketed into 4 opacity levels.
            float startAngle = radius * 0.1875f;
            // headRadius and the inset startAngle keep strands inside the body when there is no
            // room: radius 64 with headRadius 2.688 gives orbit 64 - 1.344 - 12 = 50.656.
            float headRadius = Math.max(radius * blurRatios[0], dpToPx(1f));
            float orbit = remaining(radius, maxSize) > 0f ? radius * 1.0625f : radius - headRadius / 2f - startAngle;
            if (orbit <= 0f) {
                return;
            }
            // One strand color per group; code 16 uses three, the others one.
            int[] colors;
            if (code == 14) {
                colors = new int[]{-2078821};
            } else if (code == 15) {
                colors = new int[]{-5736940};
            } else if (code == 16) {
                colors = new int[]{-13725472, -2078821, -5736940};
            } else {
                colors = new int[]{-13725472};
            }
            int strands = colors.length;
            // Buffers are reused until the strand count changes. headPasses is ceil(15 / strands):
            // 15 particles for one strand, 5 per strand for three. Each bucket gets room for 16
            // segments per particle, 960 floats for one strand, so one bucket can hold every
            // segment.
            if (strokePoints == null || strokeGroupCount != strands) {
                int headPasses = (strands + 14) / strands;
                int slots = (Math.round(sampleCount * ribbonFraction) + 2) * headPasses * 4;
                strokePoints = new float[strands][4][slots];
                strokeCounts = new int[strands][4];
                strokeGroupCount = strands;
            }
            // Counts restart each frame while the arrays are kept.
            for (int j = 0; j < strands; j++) {
                for (int k = 0; k < 4; k++) {
                    strokeCounts[j][k] = 0;
                }
            }
            float stepAngle = (float) (2.0 * Math.PI / sampleCount);
            // Arc length between neighbouring samples at the orbit.
            float segment = orbit * stepAngle;
            float maxStretch = Math.max(1f, radius * 0.55f);
            float wobble = radius * 0.0885f;
            // Fifteen particles, each living through repeated cycles of its own length.
            for (int s = 0; s < 15; s++) {
                // Life of 0.7 to 1.5 time units and a hashed time offset keep particles out of
                // step.
                float life = 0.7f + 0.8f * hashNoise(s, 11);
                float time2 = time / life + 10f * hashNoise(s, 12);
                int cycles = (int) time2;
                float lifePhase = time2 - cycles;
                // Ramps up over the first 18% of a life, then fades; phases 0.09 and 0.59 both
                // give 0.5.
                float visibility = lifePhase < 0.18f ? lifePhase / 0.18f : 1f - (lifePhase - 0.18f) / 0.82f;
                if (visibility <= 0.03f) {
                    continue;
                }
                // Seed changes with each new cycle, so every life gets a fresh position, length
                // and offset.
                int seed = s * 131 + cycles * 31;
                // Particle s starts inside its own fifteenth of the circle; s = 3 with hash 0.5
                // gives 0.2333, sample 42.
                float angle0 = (s + hashNoise(seed, 1)) / 15f;
                int sample0 = (int) (angle0 * sampleCount) % sampleCount;
                float fraction = 0.03f + 0.049999997f * hashNoise(seed, 2);
                // Length of 3% to 8% of the circle, 5 to 14 segments.
                int steps = Math.max(3, Math.round(fraction * sampleCount));
                float offset = (hashNoise(seed, 3) - 0.5f) * (radius * 0.099f) * 2f;
                // Particles are dealt round-robin to strands.
                int strand = s % strands;
                float prevX = 0f;
                float prevY = 0f;
                for (int i = 0; i <= steps; i++) {
                    int sample = sample0 + i;
                    float angle = (sample % sampleCount) * stepAngle;
                    // Noise coordinate drifts with time and advances with arc length along the
                    // orbit.
                    float u1 = 0.3f * time + segment * sample / maxStretch;
                    float speed = 1.8f * time;
                    int speedInt = (int) speed;
                    float speedFrac = speed - speedInt;
                    // Integer part of speed picks a noise seed; smoothstep of the fraction blends
                    // into the next seed so the field morphs without jumps.
                    float blend = speedFrac * speedFrac * (3f - 2f * speedFrac);
                    float n0 = smoothNoise(3.4f * u1, speedInt + s * 977);
                    float n1 = 0.5f * smoothNoise(9f * u1, speedInt + 31 + s * 977);
                    // Two octaves at weights 1 and 0.5 give a range of 0 to 1.5.
                    float noiseNow = n0 + n1;
                    float n2 = smoothNoise(3.4f * u1, speedInt + 1 + s * 977);
                    float n3 = 0.5f * smoothNoise(9f * u1, speedInt + 32 + s * 977);
                    float noiseNext = n2 + n3;
                    float noise = noiseNow + (noiseNext - noiseNow) * blend;
                    // Noise mapped to -1..1 scales the wobble of ±0.0885 radius, plus the
                    // particle's fixed radial offset of up to ±0.099 radius.
                    float r = orbit + (((noise / 1.5f - 0.5f) * 2f) * wobble + offset);
                    float x = cx + r * (float) Math.cos(angle);
                    float y = cy + r * (float) Math.sin(angle);
                    if (i > 0) {
                        // Tapers the particle to zero at both ends.
                        float edge = (float) Math.sin(Math.PI * i / steps);
                        float a = visibility * edge;
                        // Alpha split into four buckets so each is drawn with one drawLines call;
                        // a = 0.6 goes to bucket 2.
                        int shade = (int) (a * 4f);
                        if (shade >= 4) {
                            shade = 3;
                        }
                        if (shade >= 0 && a > 0.02f) {
                            float[] buffer = strokePoints[strand][shade];
                            int[] counts = strokeCounts[strand];
                            // Drops a segment instead of writing past the bucket.
                            if (counts[shade] + 4 <= buffer.length) {
                                buffer[counts[shade]] = prevX;
                                buffer[counts[shade] + 1] = prevY;
                                buffer[counts[shade] + 2] = x;
                                buffer[counts[shade] + 3] = y;
                                counts[shade] += 4;
                            }
                        }
                    }
                    prevX = x;
                    prevY = y;
                }
            }
            // Light themes get a wide, faint dark underlay first so bright strands stay visible.
            boolean light = isLightTheme();
            if (light) {
                for (int strand = 0; strand < colors.length; strand++) {
                    for (int shade = 0; shade < 4; shade++) {
                        if (strokeCounts[strand][shade] > 0) {
                            int dark = darken(0.72f, colors[strand]);
                            // Alpha follows the bucket centre: bucket 3 gives 0.875 × 255 × 0.12 =
                            // 26.
                            setupStroke(Math.max(0.068f * radius, dpToPx(1f)), dark, (int) (((shade + 0.5f) / 4f) * 255f * 0.12f));
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            canvas.drawLines(strokePoints[strand][shade], 0, strokeCounts[strand][shade], paint);
                        }
                    }
                }
            }
            for (int strand = 0; strand < colors.length; strand++) {
                // Three passes per bucket, widest and dimmest first, so the narrow white-tinted
                // core lands on top.
                for (int layer = 0; layer < blurRatios.length; layer++) {
                    for (int shade = 0; shade < 4; shade++) {
                        if (strokeCounts[strand][shade] > 0) {
                            int tint = lighten(tintAmounts[layer], colors[strand]);
                            // Widths 4.2%, 2% and 1% of radius; bucket 3 in the last pass gets
                            // alpha 0.875 × 255 × 0.9 = 200.
                            setupStroke(Math.max(blurRatios[layer] * radius, dpToPx(1f)),
                                    tint, (int) (((shade + 0.5f) / 4f) * 255f * alphaScales[layer]));
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            if (!light) {
                                paint.setXfermode(addMode);
                            }
                            canvas.drawLines(strokePoints[strand][shade], 0, strokeCounts[strand][shade], paint);
                            // Cleared after each call so the additive mode never leaks.
                            paint.setXfermode(null);
                        }
                    }
                }
            }
        }
    }
}
