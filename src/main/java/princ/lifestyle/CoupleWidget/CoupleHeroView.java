/*
 * Animates a hero illustration: a body picture that cycles through frames while it bobs and tilts,
 * an optional particle layer behind the heart, a beating heart with a pulsing glow, three twinkles
 * placed along the heart's outline, and small heart sparkles spawned by taps on the heart. The
 * constructor resolves the body frame resources and measures the heart bitmap once. onDraw
 * advances every animation from uptime since construction and reposts itself while the view is
 * shown. Body frames after the first are decoded on a single-thread executor that onDraw creates
 * lazily and onDetachedFromWindow shuts down. onDraw also records the heart centre and size that
 * onTouchEvent needs, so taps are ignored until a frame has drawn.
 */
package princ.lifestyle.CoupleWidget;

import app.callback2.ArgDispatchRunnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.f_2;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.couple.ui.AffineParams;
import app.couple.ui.HeartsView;
import app.couple.ui.ParticleEmitter;
import app.couple.ui.Tag;

import app.proto.GraphicsUtils;

import util.RandomFloats;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class CoupleHeroView extends View {
    public static final int DEFAULT_STATE = 0;
    /**
     * Count of body frame resources; also the modulus that wraps the frame index in onDraw.
     */
    private static final int RESOURCE_COUNT = 23;
    /**
     * Drawn heart width as a fraction of the square's side; in heart units it is the full width of
     * the heart bitmap, which isOpaqueAt and contentOffset rely on.
     */
    private static final float HEART_WIDTH_RATIO = 0.39f;
    /**
     * Heart centre as fractions of the square's side, measured from its left and top edges.
     */
    private static final float HEART_CENTER_X = 0.52f;
    private static final float HEART_CENTER_Y = 0.6833f;

    public final Bitmap heartBitmap;
    /**
     * Half the heart's height in heart units: 0.195 is half of HEART_WIDTH_RATIO, times the
     * bitmap's height-to-width ratio. For a 200x180 bitmap this is 0.1755, so the full height is
     * 0.351.
     */
    public final float heartAspect;
    public final float heartOffsetX;
    public final float heartOffsetY;
    /**
     * Not final because the loader replaces it; when null, onDraw draws nothing.
     */
    public Bitmap bodyBitmap;
    public final Bitmap glowBitmap;
    public final Bitmap twinkleBitmap;
    /**
     * Holds 0 for any frame name getIdentifier could not resolve; such frames are never loaded.
     */
    public final int[] bodyResIds = new int[RESOURCE_COUNT];
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint sparklePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix bodyMatrix = new Matrix();
    public final RectF rect = new RectF();
    public final Path heartPath = new Path();
    public final Random random = new Random();
    /**
     * Every animation time in onDraw and onTouchEvent is seconds since this moment.
     */
    public final long startTime = SystemClock.uptimeMillis();
    /**
     * Each entry stores spawn time in startX, duration in startY, travel offset in endX/endY, size
     * in pivotX and end rotation in degrees in pivotY.
     */
    public final ArrayList<AffineParams> sparkles = new ArrayList<AffineParams>();

    /**
     * Must be a ParticleEmitter or null, because onDraw casts it to that type.
     */
    public Tag underHeartLayer;
    public Bitmap bulbGlowBitmap;
    public boolean bulbGlowOn = false;
    public final Paint bulbGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    public boolean heartbeatEnabled = true;
    public boolean twinklesEnabled = true;
    public final Paint twinklePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Twinkle state, one slot per twinkle; positions are in heart units relative to the heart
     * centre and are scaled by the square's side when drawn.
     */
    public final float[] twinkleX = new float[3];
    public final float[] twinkleY = new float[3];
    public final float[] twinkleSize = new float[3];
    public final float[] twinkleSpeed = new float[3];
    public final float[] twinklePhase = new float[3];
    /**
     * Set by resetTwinkle and cleared once a twinkle's shown half starts, so each hidden half
     * triggers at most one reset.
     */
    public final boolean[] twinkleReady = new boolean[3];
    /**
     * Set when resetTwinkle found no acceptable spot; onDraw skips drawing that twinkle while it
     * is set, and the spacing test ignores it.
     */
    public final boolean[] twinkleVisible = new boolean[3];
    /**
     * Advances by clamped frame deltas, so a long pause between frames adds at most 0.05 s.
     */
    public float twinkleClock = 0;
    public float lastFrameTime = -1;
    /**
     * Written every drawn frame; the -1 and 0 defaults make onTouchEvent reject taps before the
     * first frame.
     */
    public float heartCenterX = -1;
    public float heartCenterY = -1;
    public float heartSize = 0;
    public ExecutorService executor;
    public int currentBodyIndex = DEFAULT_STATE;
    /**
     * Stays set while a frame load is queued, so onDraw never queues a second one. pendingBitmap
     * is handed to that load as its reuse candidate.
     */
    public boolean loading = false;
    public Bitmap pendingBitmap;

    public CoupleHeroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < RESOURCE_COUNT; i++) {
            // Builds names couple_hero_body_00 through couple_hero_body_22 in a fixed locale, so
            // the digits never depend on the device language.
            String name = String.format(Locale.US, "couple_hero_body_%02d", i);
            bodyResIds[i] = getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        // Frame 0 is decoded synchronously with nothing to reuse, so the first frame can draw at
        // once.
        bodyBitmap = loadBodyBitmap(null, DEFAULT_STATE);
        heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.couple_hero_heart);
        glowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.couple_hero_glow);
        twinkleBitmap = HeartsView.createGlowBitmap(0x88FFDE8C, 0x33FFC85E, 0xFFFFE49B,
                0xFFFFFAE3);
        // A missing heart bitmap falls back to a square aspect.
        heartAspect = heartBitmap == null ? 0.195f
                : 0.195f * heartBitmap.getHeight() / heartBitmap.getWidth();
        // Must run after heartAspect is assigned, because contentOffset reads it to scale the
        // vertical offset.
        float[] offset = contentOffset(heartBitmap);
        heartOffsetX = offset[0];
        heartOffsetY = offset[1];
        // spread is true here, so each twinkle only keeps clear of those already placed and starts
        // at a staggered phase.
        for (int i = 0; i < 3; i++) {
            resetTwinkle(i, true);
        }
        // Clickable so touch events reach onTouchEvent and performClick has an effect.
        setClickable(true);
        setContentDescription(null);
    }

    /**
     * Returns a half-sine hump that is 0 outside [a, b] and reaches peak at the midpoint. Example:
     * t = 0.07, a = 0, b = 0.14, peak = 0.16 gives sin(pi/2) x 0.16 = 0.16.
     */
    public static float pulse(float t, float a, float b, float peak) {
        if (t < a || t > b) {
            return 0;
        }
        return (float) Math.sin((t - a) / (b - a) * Math.PI) * peak;
    }

    /**
     * Decodes one body frame at its unscaled pixel size. It is mutable so it can later serve as a
     * reuse target. Returns null for an unresolved frame or any failed decode.
     */
    public final Bitmap loadBodyBitmap(Bitmap reuse, int state) {
        if (bodyResIds[state] == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inMutable = true;
        options.inBitmap = reuse;
        try {
            return BitmapFactory.decodeResource(getResources(), bodyResIds[state], options);
        } catch (IllegalArgumentException error) {
            try {
                options.inBitmap = null;
                return BitmapFactory.decodeResource(getResources(), bodyResIds[state], options);
            } catch (Throwable ignored) {
                return null;
            }
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Offset of the opaque pixels' centroid from the bitmap centre, in heart units.
    private float[] contentOffset(Bitmap source) {
        if (source == null) {
            return new float[]{0, 0};
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // One-row buffer; only every other row and every other column is sampled, which quarters
        // the work.
        int[] pixels = new int[width];
        long count = 0;
        double sumX = 0;
        double sumY = 0;
        for (int y = 0; y < height; y += 2) {
            source.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += 2) {
                // A pixel counts as content when its alpha byte is at least 128.
                if ((pixels[x] >>> 24) >= 128) {
                    sumX += x + 0.5;
                    sumY += y + 0.5;
                    count++;
                }
            }
        }
        // A fully transparent bitmap yields no offset rather than dividing by zero.
        if (count == 0) {
            return new float[]{0, 0};
        }
        // Converts the centroid's fraction of width and height into heart units, so horizontal
        // offsets are scaled by 0.39 and vertical ones by the full height 2 x heartAspect.
        // Example: a centroid at 60% of the width gives 0.39 x 0.1 = 0.039.
        return new float[]{
                (float) (HEART_WIDTH_RATIO * (sumX / count / width - 0.5)),
                (float) (2.0 * ((sumY / count / height - 0.5) * heartAspect))
        };
    }

    /**
     * Maps a point in heart units (origin at the bitmap centre) to a heart pixel and tests its
     * alpha. Example: x = 0 maps to the middle column, while x = 0.195 maps to column width, which
     * is out of range and returns false.
     */
    public final boolean isOpaqueAt(float x, float y) {
        Bitmap bitmap = heartBitmap;
        if (bitmap == null) {
            return false;
        }
        float renderedWidth = HEART_WIDTH_RATIO;
        float renderedHeight = 2.0f * heartAspect;
        int pixelX = (int) Math.floor((x / renderedWidth + 0.5f) * bitmap.getWidth());
        int pixelY = (int) Math.floor((y / renderedHeight + 0.5f) * bitmap.getHeight());
        return pixelX >= 0
                && pixelY >= 0
                && pixelX < bitmap.getWidth()
                && pixelY < bitmap.getHeight()
                && (bitmap.getPixel(pixelX, pixelY) >>> 24) >= 128;
    }

    /**
     * Picks a new spot, size, speed and phase for one twinkle. Up to 48 random candidates are
     * drawn inside the heart's bounding box widened by a padding.
     */
    public final void resetTwinkle(int index, boolean spread) {
        float size = RandomFloats.nextScaled(random, 0.016666668f, 0.016666668f);
        float radius = size * 1.1f;
        float padding = Math.max(0.0f, 0.033333335f);
        float xLimitX = HEART_WIDTH_RATIO / 2.0f + padding;
        float yLimitY = heartAspect + padding;

        float selectedX = 0;
        float selectedY = 0;
        boolean selected = false;
        // With spread only lower-indexed twinkles are compared, since those are the only ones
        // already placed during construction; otherwise all three are compared.
        int otherCount = spread ? index : 3;
        // Look for a spot near the heart's outline that keeps clear of the other twinkles.
        for (int attempt = 0; attempt < 48; attempt++) {
            float x = (random.nextFloat() * 2.0f - 1.0f) * xLimitX;
            float y = (random.nextFloat() * 2.0f - 1.0f) * yLimitY;
            // A second point derived from the candidate and the heart's content offset must fall
            // on a transparent pixel, or the candidate is dropped.
            float centerX = f_2.A(x, heartOffsetX, 0.8f, heartOffsetX);
            float centerY = f_2.A(y, heartOffsetY, 0.8f, heartOffsetY);
            if (isOpaqueAt(centerX, centerY)) {
                continue;
            }
            float margin = radius - 0.033333335f;
            boolean edgeInside;
            // For a twinkle larger than the inset, the candidate and four points at that margin
            // must all be opaque. For a smaller one, any one of the five opaque points is enough.
            if (margin >= 0) {
                edgeInside = isOpaqueAt(x, y)
                        && isOpaqueAt(x + margin, y)
                        && isOpaqueAt(x - margin, y)
                        && isOpaqueAt(x, y + margin)
                        && isOpaqueAt(x, y - margin);
            } else {
                float inset = -margin;
                edgeInside = isOpaqueAt(x, y)
                        || isOpaqueAt(x + inset, y)
                        || isOpaqueAt(x - inset, y)
                        || isOpaqueAt(x, y + inset)
                        || isOpaqueAt(x, y - inset);
            }
            if (!edgeInside) {
                continue;
            }

            boolean overlaps = false;
            for (int other = 0; other < otherCount; other++) {
                if (other == index || twinkleVisible[other]) {
                    continue;
                }
                float dx = twinkleX[other] - x;
                float dy = twinkleY[other] - y;
                // Squared distances are compared, so no square root is needed.
                if (dy * dy + dx * dx < 0.0053777774f) {
                    overlaps = true;
                    break;
                }
            }
            // The latest candidate that passed the outline tests is kept even if it overlaps. The
            // loop ends early only on one that does not.
            selectedX = x;
            selectedY = y;
            selected = true;
            if (!overlaps) {
                break;
            }
        }
        twinkleX[index] = selectedX;
        twinkleY[index] = selectedY;
        twinkleSize[index] = size;
        // When no candidate passed, the flag is set, and onDraw then skips this twinkle until its
        // next reset.
        twinkleVisible[index] = !selected;
        // Speed lies between pi/3 and pi/2 radians per second, so a full 2 pi cycle takes 4 to 6
        // seconds, half of it visible.
        twinkleSpeed[index] = (float) Math.PI / (2.0f + random.nextFloat() * 1.0f);
        // Initial twinkles start at random points up to pi into their cycle. Later resets derive
        // the phase from the current twinkleClock scaled by the speed, which ties the new cycle to
        // the present clock.
        twinklePhase[index] = spread
                ? -random.nextFloat() * (float) Math.PI
                : -RandomFloats.nextScaled(random, 1.2f, twinkleClock + 0.4f) * twinkleSpeed[index];
        twinkleReady[index] = true;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdown accepts no new work but lets a queued decode finish. Clearing the field makes
        // the next onDraw after reattaching create a fresh executor.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Returning here also skips the repost at the end, so the animation stops until something
        // invalidates the view.
        if (width <= 0 || height <= 0 || bodyBitmap == null || heartBitmap == null) {
            return;
        }

        // Everything is laid out in the largest centred square; left and top are its offsets.
        float size = Math.min(width, height);
        float left = (width - size) / 2.0f;
        float top = (height - size) / 2.0f;
        float elapsed = (SystemClock.uptimeMillis() - startTime) / 1000.0f;
        // Frames advance at 15 per second and wrap every 23. Example: elapsed 2.0 s gives 30 % 23
        // = 7.
        int state = (int) (elapsed * 15f) % RESOURCE_COUNT;
        // Starts a load only when the frame changed, none is in flight and the resource exists;
        // otherwise the current body keeps drawing.
        if (state != currentBodyIndex && !loading && bodyResIds[state] != 0) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            // The spare bitmap is handed to the task and cleared here so it is not given out
            // twice; it is restored if the executor rejects the task, for example after shutdown.
            Bitmap recycled = pendingBitmap;
            pendingBitmap = null;
            loading = true;
            try {
                executor.execute(new ArgDispatchRunnable(this, state, recycled, 11));
            } catch (RejectedExecutionException ignored) {
                loading = false;
                pendingBitmap = recycled;
            }
        }

        float heroSize = size * 1.000f;
        float floatY = (float) Math.sin(elapsed * Math.PI / 1.8f) * 0.016666668f * size;
        float tilt = (float) Math.sin(elapsed * Math.PI / 2.6f) * 1.4f;
        float scale = heroSize / bodyBitmap.getWidth();
        Matrix matrix = bodyMatrix;
        matrix.reset();
        // Transforms apply in order: centre the bitmap on the origin, scale its width to the
        // square's side, tilt by up to 1.4 degrees with a 5.2 s period, then place it
        // bottom-aligned in the square. It bobs by up to 1/60 of the side with a 3.6 s period.
        matrix.setTranslate(-bodyBitmap.getWidth() / 2.0f, -bodyBitmap.getHeight() / 2.0f);
        matrix.postScale(scale, scale);
        matrix.postRotate(tilt);
        matrix.postTranslate(left + size / 2.0f, top + size - heroSize / 2.0f + floatY);
        canvas.drawBitmap(bodyBitmap, matrix, bodyPaint);

        // Particles are drawn after the body and before the heart, so they appear between them.
        if (underHeartLayer != null) {
            canvas.save();
            canvas.translate(-getLeft(), -getTop());
            ParticleEmitter heart = (ParticleEmitter) underHeartLayer;
            final float[] x = heart.posX;
            final float[] y = heart.posY;
            final float[] life = heart.fadeRate;
            final float[] phase = heart.pulse;
            final float[] fade = heart.pulseAmp;
            final float[] shine = heart.initialAlpha;
            final int[] tempLocation = heart.location;
            View host = heart.container;
            View root = host.getRootView();
            float rootWidth = root.getWidth();
            float rootHeight = root.getHeight();
            if (rootWidth > 0.0f && rootHeight > 0.0f) {
                host.getLocationInWindow(tempLocation);
                float emitterWidth = rootWidth * 1.0f;
                float emitterHeight = rootHeight * 0.28f;
                // The emitter area is a band as wide as the root view and 0.28 of its height,
                // centred on the root. It is shifted by the host container's window position into
                // host coordinates.
                float offsetX = rootWidth * 0.5f - emitterWidth / 2.0f - tempLocation[0];
                float offsetY = rootHeight * 0.5f - emitterHeight / 2.0f - tempLocation[1];
                // A change in band size re-seeds all 25 particles for the new area.
                if (emitterWidth != heart.lastX || emitterHeight != heart.lastY) {
                    heart.lastX = emitterWidth;
                    heart.lastY = emitterHeight;
                    for (int i = 0; i < 25; i++) {
                        heart.resetParticle(i, true);
                    }
                }
                long now = SystemClock.uptimeMillis();
                // The first frame advances nothing; later steps are capped at 0.1 s so a stall
                // cannot make particles jump.
                float dt = heart.lastFrameTime < 0 ? 0.0f : Math.min(0.1f, (now - heart.lastFrameTime) / 1000.0f);
                heart.lastFrameTime = now;
                heart.elapsed += dt;
                for (int i = 0; i < 25; i++) {
                    int particle = i;
                    // As used in the alpha below: fade holds fade-in length, phase holds
                    // full-brightness length, life holds fade-out length and shine holds the
                    // particle's age. A particle past all three is re-seeded.
                    float totalLife = fade[i] + phase[i] + life[i];
                    shine[particle] += dt;
                    if (shine[particle] >= totalLife) {
                        heart.resetParticle(particle, false);
                        continue;
                    }
                    float wind = (float) Math.sin(heart.elapsed * 0.72f + heart.phase[i]) * 0.85f
                            + (float) Math.sin(heart.elapsed * 0.23f + heart.phase[i] * 1.7f) * 0.45f;
                    heart.angle[particle] += dt * (0.55f * wind + heart.spin[particle]);
                    float distance = f_2.B((float) Math.sin(heart.elapsed * 0.41f + heart.phase[particle]), 0.22f,
                            0.78f, heart.speed[particle]);
                    float targetX = (float) Math.cos(heart.angle[particle]) * distance;
                    float targetY = (float) Math.sin(heart.angle[particle]) * distance * 0.7f
                            + (float) Math.sin(heart.elapsed * 1.18f + heart.phase[particle]) * 3.0f * heart.density;
                    // Frame-rate independent smoothing: at dt = 0.1 the velocity moves 1 - e^-0.24
                    // (about 21%) toward its target.
                    float follow = 1f - (float) Math.exp(-2.4f * dt);
                    heart.velX[particle] = f_2.a(targetX, heart.velX[particle], follow, heart.velX[particle]);
                    heart.velY[particle] = f_2.a(targetY, heart.velY[particle], follow, heart.velY[particle]);
                    x[particle] += heart.velX[particle] * dt;
                    y[particle] += heart.velY[particle] * dt;
                    // Particles wrap to the opposite edge once they leave the band by more than
                    // eight radii; the upper wrap line sits at 0.18 of the band's height.
                    float offScreenMargin = heart.radius[particle] * 8.0f;
                    if (x[particle] < -offScreenMargin) {
                        x[particle] = heart.lastX + offScreenMargin;
                    } else if (x[particle] > heart.lastX + offScreenMargin) {
                        x[particle] = -offScreenMargin;
                    }
                    if (y[particle] < 0.18f * heart.lastY - offScreenMargin) {
                        y[particle] = heart.lastY + offScreenMargin;
                    } else if (y[particle] > heart.lastY + offScreenMargin) {
                        y[particle] = heart.lastY * 0.28f - offScreenMargin;
                    }
                    float visibleEnd = fade[particle] + phase[particle];
                    // Builds a trapezoid envelope. Example: fade 1, hold 2, fade-out 1 gives alpha
                    // 0.5 at age 0.5, 1 at age 2 and 0.5 at age 3.5. The 0.001 floors avoid
                    // dividing by zero.
                    float alpha = shine[particle] < fade[particle]
                            ? shine[particle] / Math.max(0.001f, fade[particle])
                            : shine[particle] < visibleEnd
                            ? 1.0f
                            : 1.0f - (shine[particle] - visibleEnd) / Math.max(0.001f, life[particle]);
                    alpha = Math.max(0.0f, Math.min(1.0f, alpha));
                    float fadeValue = androidx.compose.foundation.text.a_2.C(alpha, 2.0f, 3.0f, alpha * alpha);
                    if (fadeValue <= 0.001f) {
                        continue;
                    }
                    float drawX = offsetX + x[particle];
                    float drawY = offsetY + y[particle];
                    // Glow exists only in the first half of a particle's life, as a sine hump
                    // peaking at a quarter of its life.
                    float lifeProgress = Math.max(0.0f,
                            Math.min(1.0f, shine[particle] / Math.max(0.001f, visibleEnd + life[particle])));
                    float glowFactor;
                    if (lifeProgress < 0.5f) {
                        float t = (float) Math.sin(lifeProgress * Math.PI / 0.5);
                        glowFactor = androidx.compose.foundation.text.a_2.C(t, 2.0f, 3.0f, t * t);
                    } else {
                        glowFactor = 0;
                    }
                    if (glowFactor > 0.001f) {
                        float glowRadius = (glowFactor * 2.0f + 2.5f) * heart.radius[particle] * fadeValue;
                        if (glowRadius > 0) {
                            Paint paint;
                            // One unit-radius gradient is created lazily, then moved and scaled by
                            // its local matrix for each particle, so no shader is allocated per
                            // frame.
                            if (heart.glowShader == null) {
                                heart.glowShader = new RadialGradient(0, 0, 1, ParticleEmitter.GLOW_COLORS, ParticleEmitter.GLOW_STOPS, Shader.TileMode.CLAMP);
                            }
                            paint = heart.paint;
                            Matrix glowMatrix = heart.matrix;
                            glowMatrix.setScale(glowRadius, glowRadius);
                            glowMatrix.postTranslate(drawX, drawY);
                            heart.glowShader.setLocalMatrix(glowMatrix);
                            paint.setShader(heart.glowShader);
                            paint.setAlpha((int) (glowFactor * 255));
                            canvas.drawCircle(drawX, drawY, glowRadius, paint);
                            // Clearing the shader lets the white core below draw as a solid
                            // colour.
                            paint.setShader(null);
                        }
                    }
                    Paint dot = heart.paint;
                    dot.setColor(0xFFFFFFFF);
                    dot.setAlpha(255);
                    canvas.drawCircle(drawX, drawY, heart.radius[particle] * fadeValue, dot);
                }
            }
            canvas.restore();
        }

        float centerX = HEART_CENTER_X * size + left;
        float centerY = HEART_CENTER_Y * size + top;
        float beatScale;
        if (heartbeatEnabled) {
            // The beat repeats every 2.4 s with a 16% pulse then a 10% pulse. Example: beat 0.27
            // hits only the second pulse at its peak, giving a scale of 1.10.
            float beat = (elapsed % 2.4f) / 2.4f;
            beatScale = 1.0f + Math.max(pulse(beat, 0.00f, 0.14f, 0.16f), pulse(beat, 0.20f, 0.34f, 0.10f));
        } else {
            beatScale = 1.0f;
        }

        // Saved for onTouchEvent's hit test.
        heartCenterX = centerX;
        heartCenterY = centerY;
        heartSize = size;

        if (glowBitmap != null) {
            // Glow strength swings between 0.3 and 1.0 with a 3.5 s period.
            float pulse = 0.3f + 0.7f * (0.5f - 0.5f * (float) Math.cos(elapsed * 2.0f * Math.PI / 3.5));
            float glowSize = 1.0733f * size * beatScale;
            // Example: bulb glow off with a full pulse gives 0.85 x 255 = 216.75, rounded to 217.
            float glowAlpha = (bulbGlowOn ? 0.9f : 0.85f) * pulse * 255.0f;
            int alpha = Math.round(glowAlpha);
            glowPaint.setAlpha(alpha);
            rect.set(centerX - glowSize / 2, centerY - glowSize / 2, centerX + glowSize / 2,
                    centerY + glowSize / 2);
            canvas.drawBitmap(glowBitmap, null, rect, glowPaint);
            if (bulbGlowOn && bulbGlowBitmap != null) {
                float bulbScale = size * HEART_WIDTH_RATIO * beatScale * 0.92f / 160f;
                float bulbWidth = bulbGlowBitmap.getWidth() * bulbScale;
                float bulbHeight = bulbGlowBitmap.getHeight() * bulbScale;
                // Packs 45% of the glow alpha into the top byte over a fixed colour; glowAlpha is
                // at most 229.5, so the byte stays in range.
                bulbGlowPaint.setColor(Math.round(glowAlpha * 0.45f) << 24 | 0xFFA1C6);
                rect.set(centerX - bulbWidth / 2, centerY - bulbHeight / 2,
                        centerX + bulbWidth / 2, centerY + bulbHeight / 2);
                canvas.drawBitmap(bulbGlowBitmap, null, rect, bulbGlowPaint);
            }
        }

        float heartWidth = size * HEART_WIDTH_RATIO * beatScale;
        // Height follows the bitmap's aspect, so the beat scales the heart uniformly.
        float heartDrawHeight = heartWidth * heartBitmap.getHeight() / heartBitmap.getWidth();
        rect.set(centerX - heartWidth / 2, centerY - heartDrawHeight / 2,
                centerX + heartWidth / 2, centerY + heartDrawHeight / 2);
        canvas.drawBitmap(heartBitmap, null, rect, bodyPaint);

        if (twinklesEnabled && twinkleBitmap != null) {
            // The first frame assumes 16 ms; later gaps are capped at 50 ms.
            float dt = lastFrameTime < 0 ? 0.016f : Math.min(0.05f, elapsed - lastFrameTime);
            twinkleClock += dt;
            lastFrameTime = elapsed;
            canvas.save();
            // Drawing in a frame centred on the heart and scaled by the beat makes the twinkles
            // pulse with it.
            canvas.translate(centerX, centerY);
            canvas.scale(beatScale, beatScale);
            for (int i = 0; i < 3; i++) {
                int star = i;
                float half = (float) Math.PI;
                float twoPi = half * 2.0f;
                // Java's % keeps the dividend's sign, so negative results are shifted into [0, 2
                // pi).
                float timeline = (twinkleClock * twinkleSpeed[star] + twinklePhase[star]) % twoPi;
                if (timeline < 0) {
                    timeline += twoPi;
                }
                // The second half of each cycle is hidden; the twinkle is re-placed once at its
                // start.
                if (timeline >= half) {
                    if (!twinkleReady[star]) {
                        resetTwinkle(star, false);
                    }
                    continue;
                }
                // Clearing the flag re-arms the reset for the next hidden half.
                twinkleReady[star] = false;
                if (twinkleVisible[star]) {
                    continue;
                }
                float visibility;
                float t = timeline / half;
                // Over the visible half, t rises in its first half and falls in its second.
                // Example: t = 0.75 gives v = 0.5 and smoothstep falloff 1 - 0.25 x 2 = 0.5.
                if (t < 0.5f) {
                    visibility = t / 0.5f;
                    visibility = Math.max(0.0f, Math.min(1.0f, visibility));
                    visibility = androidx.compose.foundation.text.a_2.C(visibility, 2.0f, 3.0f,
                            visibility * visibility);
                } else {
                    visibility = (t - 0.5f) / 0.5f;
                    visibility = Math.max(0.0f, Math.min(1.0f, visibility));
                    visibility = 1.0f - visibility * visibility * (3 - 2 * visibility);
                }
                float starSize = f_2.B(visibility, 0.35f, 0.75f,
                        twinkleSize[star] * size);
                float drawX = twinkleX[star] * size;
                float drawY = twinkleY[star] * size;
                twinklePaint.setAlpha((int) (255 * visibility));
                rect.set(drawX - starSize, drawY - starSize, drawX + starSize, drawY + starSize);
                canvas.drawBitmap(twinkleBitmap, null, rect, twinklePaint);
            }
            canvas.restore();
        }

        // Iterating backwards keeps indices valid while expired entries are removed.
        for (int i = sparkles.size() - 1; i >= 0; i--) {
            AffineParams params = sparkles.get(i);
            float normalized = (elapsed - params.startX) / params.startY;
            // normalized is the fraction of the sparkle's duration used; entries outside [0, 1)
            // are dropped.
            if (normalized >= 1.0f || normalized < 0.0f) {
                sparkles.remove(i);
                continue;
            }
            // Quadratic ease-out: at the halfway point a sparkle has covered 75% of its travel at
            // half opacity.
            float easeOut = 1.0f - (1.0f - normalized) * (1.0f - normalized);
            float alpha = 1.0f - normalized;
            sparklePaint.setColor(0xFFFF5C93);
            sparklePaint.setAlpha(Math.round(alpha * 255));
            canvas.save();
            canvas.translate(centerX + params.endX * easeOut, centerY + params.endY * easeOut);
            canvas.rotate(params.pivotY * easeOut);
            // Size shrinks from pivotX / 2 at spawn to 0.3 x pivotX at the end.
            float star = params.pivotX * (0.6f + 0.4f * alpha) / 2.0f;
            heartPath.reset();
            // Two mirrored cubic curves run from the bottom tip to the top notch, forming a heart
            // shape.
            heartPath.moveTo(0.0f, 0.75f * star);
            heartPath.cubicTo(-star * 1.1f, star * 0.05f, -star * 0.75f, -star, 0.0f,
                    -star * 0.3f);
            heartPath.cubicTo(star * 0.75f, -star, star * 1.1f, star * 0.05f, 0.0f, star * 0.75f);
            heartPath.close();
            canvas.drawPath(heartPath, sparklePaint);
            canvas.restore();
        }

        // Reposts only while shown; onVisibilityChanged restarts the loop when the view becomes
        // visible again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only the initial press spawns sparkles; every other action takes the default handling.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        if (heartSize <= 0) {
            return false;
        }
        double distance = Math.hypot(event.getX() - heartCenterX, event.getY() - heartCenterY);
        // Taps count only inside a circle of radius 0.248 x size around the heart centre; for size
        // 1000 that is 248 px.
        if (distance > heartSize * 0.24800001f) {
            return false;
        }
        float elapsed = (SystemClock.uptimeMillis() - startTime) / 1000.0f;
        float spread = heartSize * 1.111111f;
        // Spawns seven sparkles, each with a direction from its index plus randomness and travel
        // of 0.42 of spread along it.
        for (int i = 0; i < 7; i++) {
            AffineParams params = new AffineParams();
            double angle = (RandomFloats.nextScaled(random, 0.6f, i) * 0.7 / 7.0 + 0.15) * Math.PI
                    + Math.PI;
            params.startX = elapsed;
            params.startY = GraphicsUtils.randomRange(random, 0.4f, 0.8f, 0.9f);
            params.endX = GraphicsUtils.randomRange(random, 0.6f, 0.7f, (float) Math.cos(angle) * spread * 0.42f);
            params.endY = GraphicsUtils.randomRange(random, 0.6f, 0.7f, (float) Math.sin(angle) * spread * 0.42f);
            params.pivotX = GraphicsUtils.randomRange(random, 0.6f, 0.7f, spread * 0.13f);
            params.pivotY = RandomFloats.nextScaled(random, 40.0f, -20.0f);
            sparkles.add(params);
        }
        invalidate();
        // performClick lets click listeners and accessibility see the tap. Returning true consumes
        // the press.
        super.performClick();
        return true;
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Restarts the frame loop that stops while the view is hidden.
        if (visibility == View.VISIBLE) {
            invalidate();
        }
    }

    /**
     * Expects a ParticleEmitter or null, since onDraw casts the layer to that type.
     */
    public void setUnderHeartLayer(Tag layer) {
        underHeartLayer = layer;
        invalidate();
    }

    public void setBulbGlow(boolean enabled) {
        bulbGlowOn = enabled;
        // The blur mask is built only on the first enable and is kept afterwards.
        if (enabled && bulbGlowBitmap == null && heartBitmap != null) {
            bulbGlowBitmap = LoveTreeView.makeBlurMask(heartBitmap, 12.0f);
        }
        // Additive blending brightens the glows while the bulb glow is on; null restores default
        // compositing.
        PorterDuffXfermode mode = enabled ? new PorterDuffXfermode(PorterDuff.Mode.ADD) : null;
        glowPaint.setXfermode(mode);
        bulbGlowPaint.setXfermode(mode);
        invalidate();
    }

    public void setHeartbeat(boolean enabled) {
        heartbeatEnabled = enabled;
        invalidate();
    }

    public void setTwinkles(boolean enabled) {
        twinklesEnabled = enabled;
        invalidate();
    }
}
