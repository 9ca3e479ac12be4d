package princ.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import app.ui.ParticleConfig;
import app.ui.ParticleStyle;
import fx.MoneyColor;

/**
 * A transparent overlay that animates one particle effect (ParticleStyle) over the view below it:
 * falling snow, rain, petals, hearts, confetti and notes, rising embers and bubbles, drifting
 * fireflies and bokeh, twinkling sparkles, bursting fireworks, meteors and the like.
 * <p>
 * The density factor scales the number of particles; rain and the two-layer ember effect have a back
 * layer (small, slow, faint) and a front layer (large, fast) that can be turned off one by one, so
 * two stacked views can share an effect. A driven view draws a new frame only when someone
 * invalidates it (a host's frame listener); otherwise it animates itself while it is shown.
 */
public class ParticleFXView extends View {

    private static final class Particle {
        float x, y, vx, vy, size, w, h, rot, spin, alpha, life, age, phase;
        int color;
        boolean front;
    }

    /** Set while the view animates; a host clears it when it takes the view down. */
    public boolean animating = true;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final ArrayList<Particle> particles = new ArrayList<>();
    private ParticleStyle effect = ParticleStyle.SPARKLE;
    private ParticleConfig config = new ParticleConfig();
    private MoneyColor moneyColor = MoneyColor.GREEN;
    private float densityFactor = 1.0f;
    private boolean driven = false;
    private boolean rainBack = true;
    private boolean rainFront = true;
    private boolean emberBack = true;
    private boolean emberFront = true;
    private long lastFrame = 0L;
    private float burstX, burstY;
    private int burstLeft = 0;
    private final float density;

    public ParticleFXView(Context context) {
        this(context, null);
    }

    public ParticleFXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public ParticleStyle getEffect() {
        return effect;
    }

    public void setEffect(ParticleStyle style) {
        effect = style == null ? ParticleStyle.SPARKLE : style;
        restart();
    }

    public void setDensityFactor(float factor) {
        densityFactor = Math.max(0f, factor);
        restart();
    }

    public ParticleConfig getConfig() {
        return config.copy();
    }

    public void setConfig(ParticleConfig config) {
        this.config = config == null ? new ParticleConfig() : config.copy();
        restart();
    }

    public void setMoneyColor(MoneyColor color) {
        moneyColor = color == null ? MoneyColor.GREEN : color;
        restart();
    }

    public void setDriven(boolean driven) {
        this.driven = driven;
        invalidate();
    }

    public void setRainBackEnabled(boolean enabled) {
        rainBack = enabled;
        restart();
    }

    public void setRainFrontEnabled(boolean enabled) {
        rainFront = enabled;
        restart();
    }

    public void setEmberDualBackEnabled(boolean enabled) {
        emberBack = enabled;
        restart();
    }

    public void setEmberDualFrontEnabled(boolean enabled) {
        emberFront = enabled;
        restart();
    }

    private void restart() {
        particles.clear();
        lastFrame = 0L;
        burstLeft = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        restart();
    }

    private int targetCount() {
        int base;
        switch (effect) {
            case FIREFLY: base = config.fireflyCount; break;
            case MONEY: base = config.moneyCount; break;
            case RAIN: base = 70; break;
            case SNOW: case CONFETTI: case FILM_GRAIN: case GOLD_DUST: base = 45; break;
            case BOKEH: case LIGHT_LEAK: case SUNBEAM: case AURORA_RIBBON: base = 8; break;
            case METEOR: base = 3; break;
            case FIREWORK: case FIREWORK2: case SPARKLER_HEART: base = 60; break;
            default: base = 24; break;
        }
        return Math.round(base * densityFactor);
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** A new particle of the current effect; initial ones are spread over the whole view. */
    private Particle spawn(boolean initial) {
        float w = getWidth();
        float h = getHeight();
        Particle p = new Particle();
        p.x = random.nextFloat() * w;
        p.y = initial ? random.nextFloat() * h : -between(4f, 40f) * density;
        p.alpha = 1f;
        p.life = Float.MAX_VALUE;
        p.phase = random.nextFloat() * 6.283f;
        p.color = Color.WHITE;
        switch (effect) {
            case SNOW:
                p.size = between(1.5f, 4f) * density;
                p.vy = between(20f, 50f) * density;
                p.vx = between(-10f, 10f) * density;
                p.alpha = between(0.6f, 1f);
                break;
            case RAIN:
                p.front = rainFront && (!rainBack || random.nextBoolean());
                p.size = (p.front ? between(14f, 22f) : between(7f, 12f)) * density;
                p.vy = (p.front ? between(700f, 900f) : between(380f, 520f)) * density;
                p.vx = p.vy * -0.08f;
                p.alpha = p.front ? 0.55f : 0.3f;
                p.color = 0xFFB3D4FF;
                break;
            case PETAL:
            case HEART:
                p.size = between(5f, 9f) * density;
                p.vy = between(30f, 60f) * density;
                p.vx = between(-15f, 15f) * density;
                p.spin = between(-90f, 90f);
                p.color = effect == ParticleStyle.HEART ? 0xFFFF5C8A : 0xFFFFB7C9;
                break;
            case CONFETTI:
                p.w = between(config.confettiMinWidth, config.confettiMaxWidth) * density;
                p.h = between(config.confettiMinHeight, config.confettiMaxHeight) * density;
                p.vy = between(60f, 120f) * density;
                p.vx = between(-20f, 20f) * density;
                p.spin = between(-240f, 240f);
                p.color = Color.HSVToColor(new float[]{random.nextFloat() * 360f, 0.6f, 1f});
                break;
            case MONEY:
                p.w = between(config.moneyMinSize, config.moneyMaxSize) * density;
                p.h = p.w * 0.5f;
                p.vy = between(50f, 100f) * density;
                p.vx = between(-15f, 15f) * density;
                p.spin = between(-120f, 120f);
                p.color = moneyColor.fill;
                break;
            case EMBER:
            case EMBER_DUAL:
            case BUBBLE:
            case SMOKE:
                p.front = effect != ParticleStyle.EMBER_DUAL || (emberFront && (!emberBack || random.nextBoolean()));
                p.y = initial ? random.nextFloat() * h : h + between(4f, 30f) * density;
                p.size = (p.front ? between(2f, 4f) : between(1f, 2f)) * density * (effect == ParticleStyle.BUBBLE ? 2.5f : 1f)
                        * (effect == ParticleStyle.SMOKE ? 5f : 1f);
                p.vy = -(p.front ? between(40f, 80f) : between(20f, 40f)) * density;
                p.vx = between(-10f, 10f) * density;
                p.alpha = effect == ParticleStyle.SMOKE ? 0.15f : (p.front ? 0.9f : 0.5f);
                p.color = effect == ParticleStyle.BUBBLE ? 0xFFBDE7FF : effect == ParticleStyle.SMOKE ? 0xFFDDDDDD : 0xFFFF8A3D;
                break;
            case FIREFLY:
                p.size = between(config.fireflyMinSize, config.fireflyMaxSize) * density;
                p.vx = between(-15f, 15f) * density;
                p.vy = between(-15f, 15f) * density;
                p.color = 0xFFF4FF7A;
                break;
            case BOKEH:
            case LIGHT_LEAK:
            case SUNBEAM:
            case AURORA_RIBBON:
                p.size = between(20f, 50f) * density;
                p.vx = between(-6f, 6f) * density;
                p.vy = between(-6f, 6f) * density;
                p.alpha = 0.25f;
                p.color = effect == ParticleStyle.AURORA_RIBBON ? 0xFF7CFFCB : effect == ParticleStyle.BOKEH ? 0xFFFFE0F0 : 0xFFFFE6A8;
                break;
            case METEOR:
                p.x = between(0.2f, 1.2f) * w;
                p.y = initial ? between(-0.3f, 0.3f) * h : -between(10f, 60f) * density;
                p.size = between(30f, 60f) * density;
                p.vx = -between(250f, 400f) * density;
                p.vy = -p.vx * 0.6f;
                break;
            case FIREWORK:
            case FIREWORK2:
            case SPARKLER_HEART: {
                // Bursts: a particle flies out from a shared centre and fades out over its life.
                if (burstLeft <= 0) {
                    burstX = w * between(0.2f, 0.8f);
                    burstY = h * between(0.2f, 0.6f);
                    burstLeft = targetCount();
                }
                burstLeft--;
                float cx = burstX;
                float cy = burstY;
                float angle = random.nextFloat() * 6.283f;
                float speed = between(40f, 140f) * density;
                p.x = cx;
                p.y = cy;
                p.vx = (float) Math.cos(angle) * speed;
                p.vy = (float) Math.sin(angle) * speed;
                p.size = between(1.5f, 3f) * density;
                p.life = between(0.8f, 1.6f);
                p.age = initial ? random.nextFloat() * p.life : 0f;
                p.color = Color.HSVToColor(new float[]{random.nextFloat() * 360f, 0.5f, 1f});
                break;
            }
            default:
                // SPARKLE, GOLD_DUST, FILM_GRAIN, CONSTELLATION: points that twinkle in place.
                p.size = between(1f, 3f) * density;
                p.color = effect == ParticleStyle.GOLD_DUST ? 0xFFFFD36B : Color.WHITE;
                p.life = between(1.5f, 3.5f);
                p.age = initial ? random.nextFloat() * p.life : 0f;
                break;
        }
        return p;
    }

    private boolean gone(Particle p) {
        float m = Math.max(p.size, Math.max(p.w, p.h)) * 2f;
        return p.age > p.life || p.y > getHeight() + m || p.y < -m * 3f - getHeight() * 0.3f
                || p.x < -m - getWidth() * 0.3f || p.x > getWidth() * 1.3f + m;
    }

    private void step(float dt) {
        int wanted = targetCount();
        if (effect == ParticleStyle.RAIN && !rainBack && !rainFront
                || effect == ParticleStyle.EMBER_DUAL && !emberBack && !emberFront) {
            wanted = 0;
        }
        if (particles.isEmpty()) {
            for (int i = 0; i < wanted; i++) particles.add(spawn(true));
        }
        boolean wraps = effect == ParticleStyle.FIREFLY || effect == ParticleStyle.BOKEH
                || effect == ParticleStyle.LIGHT_LEAK || effect == ParticleStyle.SUNBEAM
                || effect == ParticleStyle.AURORA_RIBBON;
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            p.age += dt;
            p.phase += dt * 2f;
            p.x += (p.vx + (float) Math.sin(p.phase) * 8f * density) * dt;
            p.y += p.vy * dt;
            p.rot += p.spin * dt;
            if (wraps) {
                if (p.x < 0) p.x += getWidth();
                if (p.x > getWidth()) p.x -= getWidth();
                if (p.y < 0) p.y += getHeight();
                if (p.y > getHeight()) p.y -= getHeight();
            }
            if (gone(p)) {
                particles.set(i, spawn(false));
            }
        }
        while (particles.size() > wanted) particles.remove(0);
        while (particles.size() < wanted) particles.add(spawn(false));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) return;
        long now = SystemClock.uptimeMillis();
        float dt = lastFrame == 0L ? 0f : Math.min(0.05f, (now - lastFrame) / 1000f);
        lastFrame = now;
        step(dt);
        for (Particle p : particles) {
            float alpha = p.alpha;
            if (p.life != Float.MAX_VALUE) {
                // Twinkles and bursts fade in and out over their life.
                alpha *= (float) Math.sin(Math.PI * Math.min(1f, p.age / p.life));
            }
            if (effect == ParticleStyle.FIREFLY) alpha *= 0.6f + 0.4f * (float) Math.sin(p.phase * 1.7f);
            paint.setColor(p.color);
            paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
            draw(canvas, p);
        }
        if (animating && !driven && getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }

    private void draw(Canvas canvas, Particle p) {
        switch (effect) {
            case RAIN:
            case METEOR: {
                paint.setStrokeWidth(effect == ParticleStyle.METEOR ? 2f * density : density);
                float len = (float) Math.hypot(p.vx, p.vy);
                float ux = p.vx / len;
                float uy = p.vy / len;
                canvas.drawLine(p.x, p.y, p.x - ux * p.size, p.y - uy * p.size, paint);
                break;
            }
            case CONFETTI:
            case MONEY:
                canvas.save();
                canvas.rotate(p.rot, p.x, p.y);
                rect.set(p.x - p.w / 2f, p.y - p.h / 2f, p.x + p.w / 2f, p.y + p.h / 2f);
                canvas.drawRect(rect, paint);
                if (effect == ParticleStyle.MONEY) {
                    int a = paint.getAlpha();
                    paint.setColor(moneyColor.mark);
                    paint.setAlpha(a);
                    canvas.drawCircle(p.x, p.y, p.h * 0.3f, paint);
                }
                canvas.restore();
                break;
            case HEART:
            case SPARKLER_HEART: {
                float s = p.size;
                path.reset();
                path.moveTo(p.x, p.y + s * 0.35f);
                path.cubicTo(p.x - s, p.y - s * 0.4f, p.x - s * 0.4f, p.y - s, p.x, p.y - s * 0.35f);
                path.cubicTo(p.x + s * 0.4f, p.y - s, p.x + s, p.y - s * 0.4f, p.x, p.y + s * 0.35f);
                canvas.drawPath(path, paint);
                break;
            }
            case PETAL:
                canvas.save();
                canvas.rotate(p.rot, p.x, p.y);
                rect.set(p.x - p.size, p.y - p.size * 0.55f, p.x + p.size, p.y + p.size * 0.55f);
                canvas.drawOval(rect, paint);
                canvas.restore();
                break;
            default:
                canvas.drawCircle(p.x, p.y, p.size, paint);
                break;
        }
    }

    /** Adds one particle of the current effect at (x, y) and returns its size in pixels. */
    public float generateParticle(float x, float y) {
        Particle p = spawn(false);
        p.x = x;
        p.y = y;
        particles.add(p);
        invalidate();
        return Math.max(p.size, Math.max(p.w, p.h));
    }

    /** A particle size scaled by the view's density factor. */
    public float scaleSize(float size) {
        return size * densityFactor;
    }
}
