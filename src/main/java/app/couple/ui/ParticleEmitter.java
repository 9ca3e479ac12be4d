/*
 * Holds the state for 25 glowing particles over a container view, kept as parallel float arrays
 * indexed by particle number. It also holds a shared Random, Paint and Matrix and a four-stop
 * radial glow palette. resetParticle(i, randomizeLife) respawns one slot inside an area lastX wide
 * and lastY tall. Those two fields start at -1, so they need real sizes before any reset. The
 * methods here never touch elapsed, lastFrameTime, glowShader or location.
 */
package app.couple.ui;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.view.ViewGroup;

import java.util.Random;

/** 
 * Glowing particle state for a container view.
 */
public final class ParticleEmitter implements Tag {

    public final ViewGroup container;
    public final float     density;

    public final Random  random = new Random();
    public final Paint   paint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix  matrix = new Matrix();

    // ── Particle pool — flat float arrays, no object allocation ───────────
    public final float[] posX     = new float[25];
    public final float[] posY     = new float[25];
    public final float[] radius   = new float[25]; // base radius (px)
    public final float[] angle    = new float[25]; // rad
    public final float[] speed    = new float[25];
    public final float[] velX     = new float[25];
    public final float[] velY     = new float[25];
    public final float[] spin     = new float[25];
    public final float[] phase    = new float[25]; // rad — per-particle phase offset
    public final float[] pulse    = new float[25]; // pulse frequency
    public final float[] pulseAmp = new float[25]; // pulse amplitude
    public final float[] fadeRate = new float[25];
    public final float[] initialAlpha = new float[25]; // random start offset

    public float elapsed = 0.0f;
    public long  lastFrameTime = -1L;
    /**
     * resetParticle reads lastX as the width and lastY as the height of the spawn area.
     */
    public float lastX = -1.0f, lastY = -1.0f;

    public static final int[]   GLOW_COLORS = {
            Color.argb(220, 235, 255, 252),  // bright near-white center
            Color.argb(155, 170, 240, 232),  // light sky-teal mid
            Color.argb( 70, 110, 215, 210),  // soft blue-teal edge
            Color.argb(  0,  80, 200, 200)   // transparent bleed
    };
    /**
     * Each stop pairs with the GLOW_COLORS entry at the same index, so alpha fades from 220 at the
     * centre to 0 at the edge.
     */
    public static final float[] GLOW_STOPS  = { 0f, 0.28f, 0.62f, 1f };

    public RadialGradient glowShader;
    public final int[]    location = new int[2];

    public ParticleEmitter(ViewGroup container, float density) {
        this.container = container;
        this.density   = density;
    }

    /**
     * Callers pass min first and max second, and the result comes entirely from f_2.a given max,
     * min, a uniform float in [0,1) and min.
     */
    public final float randomRange(float min, float max) {
        return android.support.v4.media.session.f_2.a(max, min, random.nextFloat(), min);
    }

    public final void resetParticle(int i, boolean randomizeLife) {
        final float w = lastX;
        final float h = lastY;

        // Each particle spawns across the full width but only in the lower 70% of the height, so a
        // 1000px height gives y between 300 and 1000.
        posX[i] = randomRange(0f, w);
        posY[i] = randomRange(h * 0.30f,  h);

        // Base radius, scaled by density
        radius[i] = randomRange(1.0f, 2.0f) * density * 0.70f;

        // Drift direction: random angle
        angle[i] = randomRange(0f, 6.283185f);
        // Speed, scaled by density
        speed[i] = randomRange(14f, 40f) * density * 0.60f;
        // Velocity splits speed along the angle, with the vertical part scaled by 0.7. At density
        // 2, speed runs from 16.8 to 48, and at angle 0 velX equals speed while velY is 0.
        velX[i]  = (float) Math.cos(angle[i]) * speed[i];
        velY[i]  = (float) Math.sin(angle[i]) * speed[i] * 0.70f;

        // Spin is a small signed value between -0.35 and 0.35.
        spin[i]  = randomRange(-0.35f, 0.35f);

        phase[i] = randomRange(0f, 6.283185f);

        // Pulse frequency and amplitude
        pulse[i]    = randomRange(4.5f, 10f);
        pulseAmp[i] = randomRange(0.10f, 0.30f);

        fadeRate[i] = randomRange(0.6f, 1.2f);

        // With randomizeLife the start offset ranges from 0 up to pulseAmp plus pulse plus
        // fadeRate, so amp 0.2, pulse 5 and fade 1 give 0..6.2. Otherwise it is 0.
        initialAlpha[i] = randomizeLife
                ? randomRange(0f, pulseAmp[i] + pulse[i] + fadeRate[i])
                : 0f;
    }
}
