package princ.lifestyle.CoupleWidget;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.support.v4.media.session.f_2;
import android.view.View;

import app.couple.ui.Bounds;
import scene.Butterfly;
import app.couple.ui.Petal;
import app.couple.ui.TreeGame;
import java.util.ArrayList;
import java.util.Random;
import util.RandomFloats;

public class LoveTreeView extends View {

    public static final float[] weights = {0.11f, 0.25f, 0.11f, 0.11f, 0.11f, 0.11f, 0.22f, 0.17f, 0.22f, 0.22f, 0.22f,
            0.17f};
    public static final float[][] anchorPoints = {{727.0f, 14.0f}, {1047.0f, 14.0f}, {884.0f, 125.0f}, {845.0f, 14.0f},
            {965.0f, 68.0f}, {778.0f, 108.0f}};
    public static final float[] FLOWER_ALPHAS;
    public static final float[] BRANCH_THICKNESS;
    public static final float[] DRIFT_X;
    public static final float[] DRIFT_Y;
    public static final int[] GRADIENT_COLORS;
    public static final float[] GRADIENT_STOPS;
    public boolean[] part;
    public RadialGradient glowGradient;
    public RadialGradient haloGradient;
    public Bitmap backBitmap;
    public Bitmap frontBitmap;
    public BitmapShader bitmapShader;
    public RadialGradient bloomGradient;
    public boolean[] flags;
    public RadialGradient fogGradient;
    public PorterDuffXfermode blendMode;
    public boolean[] maskFlags;
    public PorterDuffXfermode clearMode;
    public LinearGradient skyGradient;
    public float[] branchLengths;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF tempRect = new RectF();
    public int treeIndex = 0;
    public int season = 0;
    public int stageIndex = 0;
    public boolean paused = false;
    public long startTime = System.currentTimeMillis();
    public final ArrayList particles = new ArrayList<>();
    public float transitionTime = -1.0f;
    public final Paint shadowPaint;
    public float glowRadius;
    public final Paint highlightPaint;
    public final Path clipPath;
    public final Matrix matrix;
    public float glowStrength;
    public final ArrayList fallingLeaves;
    public float windPhase;
    public final ArrayList<Butterfly> butterflies;
    public final Random random;
    public float speed;
    public int glowDirection;
    public boolean dirty;
    public final float[] birdPos;
    public final Matrix shaderMatrix;
    public final Paint highlightPaint2;
    public float lastTouchX;
    public float flashTime;
    public float flashStrength;
    public final ArrayList<Petal> branches;
    public final ArrayList<Bounds> backList;
    public final Random fallRandom;
    public float knotAngle;
    public float fadeValue;
    public int growthState;
    public int knotIndex;
    public final Bitmap[][] tileBitmaps;
    public final int[] leafColors;
    public final float[] leafSizes;
    public final int leafCount;
    public final int cellHeight;
    public final int marginLeft;
    public final int paddingTop;
    public final int leaveCount;

    public final void drawButterflies(Canvas canvas) {
        ArrayList<Butterfly> butterflies = this.butterflies;
        if (!butterflies.isEmpty()) {
            Paint.Style style = Paint.Style.FILL;
            Paint fillPaint = this.fillPaint;
            fillPaint.setStyle(style);
            // Clears any shader left on the shared paint by earlier drawing so the wings get flat
            // colours.
            fillPaint.setShader(null);
            Paint.Style strokeStyle = Paint.Style.STROKE;
            Paint strokePaint = this.strokePaint;
            strokePaint.setStyle(strokeStyle);
            for (int i = 0; i < butterflies.size(); i++) {
                Butterfly butterfly = butterflies.get(i);
                float size = dp(4.0f) * butterfly.scale;
                int[] colors = BUTTERFLY_PALETTES[butterfly.palette];
                // wing opening: kind 1 flaps gently, the others flap fully
                float flap = butterfly.kind == 1
                        ? ((float) Math.sin(butterfly.flapPhase) * 0.5f + 0.5f) * 0.45f + 0.25f
                        : Math.abs((float) Math.cos(butterfly.flapPhase)) * 0.85f + 0.15f;
                canvas.save();
                canvas.translate(butterfly.x, butterfly.y);
                canvas.rotate(butterfly.rotation);
                // draw the left and the mirrored right wing pair
                for (int side = -1; side <= 1; side += 2) {
                    canvas.save();
                    // A negative x scale mirrors the same wing shapes for the other side. flap
                    // narrows both wings to show the opening.
                    canvas.scale(side * flap, 1.0f);
                    fillPaint.setColor(colors[0]);
                    strokePaint.setColor(colors[1]);
                    strokePaint.setStrokeWidth(Math.max(0.6f, 0.08f * size));
                    float negSize = -size;
                    float upper = 0.55f * size;
                    float lower = 0.42f * size;
                    drawEllipse(canvas, upper, negSize * 0.25f, upper, lower, -20.0f, true);
                    drawEllipse(canvas, lower, size * 0.32f, size * 0.38f, size * 0.3f, 17.0f, true);
                    fillPaint.setColor(colors[2]);
                    drawEllipse(canvas, size * 0.7f, negSize * 0.3f, size * 0.14f, size * 0.1f, -20.0f, false);
                    canvas.restore();
                }
                fillPaint.setColor(-11912662);
                float negSize = -size;
                RectF rect = this.tempRect;
                rect.set(negSize * 0.11f, negSize * 0.5f, 0.11f * size, size * 0.5f);
                canvas.drawOval(rect, fillPaint);
                strokePaint.setColor(-11912662);
                strokePaint.setStrokeWidth(Math.max(0.5f, 0.06f * size));
                float antennaTipY = negSize * 0.85f;
                float antennaBaseY = 0.45f * negSize;
                canvas.drawLine(0.0f, antennaBaseY, negSize * 0.25f, antennaTipY, strokePaint);
                canvas.drawLine(0.0f, antennaBaseY, size * 0.25f, antennaTipY, strokePaint);
                canvas.restore();
            }
        }
    }

    public final void startPulse() {
        int idx = TreeGame.normalizeIndex(season);
        // Pulses happen only in season 11.
        if (idx != 11) return;
        float now = (System.currentTimeMillis() - startTime) / 1000f;
        // At most one pulse per 1.6 s; lastTouchX holds the last pulse time in seconds.
        if (now - lastTouchX < 1.6f) return;
        lastTouchX = now;
        flashTime = now;
        flashStrength = 0.16f;
        invalidate();
    }

    public final void advanceFrame(float now, int vw, int vh) {
        // While drawing is off, all petals and ripples are dropped and fadeValue still tracks the
        // clock, so the first live frame gets a small dt.
        if (paused || !hasKoiArea() || !isReady() || part == null) {
            if (!branches.isEmpty()) branches.clear();
            backList.clear();
            fadeValue = now;
            growthState = 0;
            return;
        }
        buildMask();
        final boolean isReady = flags != null;
        if (!isReady) return;
        // The first frame (fadeValue < 0) gets dt 0. Gaps are capped at 0.05 s, so after a stall
        // petals don't leap across the area.
        float dt = fadeValue < 0 ? 0 : Math.max(0f, Math.min(0.05f, now - fadeValue));
        fadeValue = now;
        int season = TreeGame.normalizeIndex(this.season);
        // A new season restarts the scene with fresh petals.
        if (season != knotIndex) {
            knotIndex = season;
            branches.clear();
            backList.clear();
        }
        int targetPetals = (season == 10 ? 8 : 10);

        while (branches.size() < targetPetals) {
            int prev = branches.size();
            spawnFallingPetal(vw, vh);
            // Stops when spawning adds nothing; otherwise this loop would never end.
            if (branches.size() == prev) break;
        }

        // Walks backwards so removals don't skip entries. Replacements are appended past i and are
        // not re-checked this frame.
        for (int i = branches.size() - 1; i >= 0; i--) {
            Petal b = branches.get(i);
            if (b.state != 0) continue;
            if (!hitTest(b.posX, b.posY, vw, vh)) {
                branches.remove(i);
                spawnFallingPetal(vw, vh);
            }
        }
        boolean frsBt = now >= this.knotAngle;
        Random rng = this.fallRandom;
        if (frsBt) {
            // knotAngle holds the time of the next scheduled jump, 42 to 78 s from now.
            this.knotAngle = (rng.nextFloat() * 0.6f + 0.7f) * 60f + now;
        }
        final boolean doGrow;
        if (this.growthState > 0) {
            this.growthState = 0;
            int count = 0;
            for (int i = 0; i < branches.size(); i++) {
                if (branches.get(i).state != 0) count++;
            }
            // A pending growth request also allows a jump when fewer than 5 petals are jumping or
            // gliding.
            doGrow = frsBt || count < 5;
        } else {
            doGrow = frsBt;
        }
        if (doGrow) {
            int n = branches.size();
            // A random start index with wrap-around keeps the same petal from always being tried
            // first. At most one petal jumps per frame.
            int startIdx = n > 0 ? rng.nextInt(n) : 0;

            for (int k = 0; k < n; k++) {
                Petal b = branches.get((startIdx + k) % n);
                if (b.state != 0) continue;
                if (!isHit(b.posX, b.posY, vw, vh)) continue;

                boolean grown = false;
                if (isHit(b.posX, b.posY, vw, vh)) {
                    for (int attempt = 0; attempt < 12; attempt++) {
                        float angleSpread = attempt == 0 ? 0f : (rng.nextFloat() - 0.5f) * 3f;
                        float angle = b.heading + angleSpread;
                        // skip jumps that head too steeply up or down
                        float p2 = (float) Math.atan2(Math.sin(angle) / 0.3f, Math.cos(angle));
                        // The vertical part is stretched by 1/0.3 before the 30° test, so a cosine
                        // of at least 0.866 means tan(angle) ≤ 0.3 × tan 30° ≈ 0.17. Only jumps
                        // within about 10° of horizontal pass.
                        if (Math.abs((float) Math.cos(p2)) < 0.866f) continue;
                        float baseLen = computeAlpha(b.posY, vh) * (vh * 0.1f);
                        float len = baseLen * ellipseScale(angle);
                        float tipX = b.posX + (float) Math.cos(angle) * len;
                        float tipY = b.posY + (float) Math.sin(angle) * len;
                        boolean ok = hitTest(tipX, tipY, vw, vh) && isHit(tipX, tipY, vw, vh);
                        // The 7 samples at 1/8 … 7/8 of the way must all pass isHit, so a jump
                        // never crosses a gap.
                        for (int step = 1; step < 8 && ok; step++) {
                            float t = step / 8f;
                            float sx = b.posX + (tipX - b.posX) * t;
                            float sy = b.posY + (tipY - b.posY) * t;
                            if (!isHit(sx, sy, vw, vh)) ok = false;
                        }
                        if (!ok) continue;

                        b.state = 1;
                        b.jumpStartX = b.posX;
                        b.jumpStartY = b.posY;
                        b.jumpEndX = tipX;
                        b.jumpEndY = tipY;
                        b.jumpHeading = angle;
                        b.jumpStartTime = now;
                        b.heading = angle;
                        float alpha = computeAlpha(b.jumpStartY, vh) * 0.7f * b.size;
                        // Ripple record: left/top is the position, right is its age in seconds and
                        // bottom its strength. A take-off ripple is 0.7 of a landing one.
                        Bounds bwv = new Bounds();
                        bwv.left = b.jumpStartX;
                        bwv.top = b.jumpStartY;
                        bwv.right = 0.0f;
                        bwv.bottom = alpha;
                        backList.add(bwv);
                        grown = true;
                        break;
                    }
                }
                if (grown) break;
            }
        }

        // state 0: wandering, 1: jumping, 2: landing glide
        for (Petal b : branches) {
            if (b.state == 2) {
                float pp = Math.min(1f, (now - b.glideStartTime) / 0.45f);
                // Quadratic ease-out over 0.45 s: halfway in time, 75% of the distance is covered.
                float easeOut = 1f - (1f - pp) * (1f - pp);
                b.posX = f_2.a(b.glideToX, b.glideFromX, easeOut, b.glideFromX);
                b.posY = f_2.a(b.glideToY, b.glideFromY, easeOut, b.glideFromY);
                b.swimPhase += (1f + b.vigor * 0.6f) * (1.6f * dt * 6.283f);
                if (pp >= 1f) b.state = 0;
            } else if (b.state == 1) {
                float pp = (now - b.jumpStartTime) / 1.1f;
                // A jump lasts 1.1 s. Position is left unchanged here and only the switch to
                // gliding happens once it is over.
                if (pp >= 1f) {
                    float dwv = computeAlpha(b.jumpStartY, vh);
                    float height = vh;
                    float vx = (b.jumpEndX - b.jumpStartX) / 1.1f;
                    float vy = height * 0.1f * dwv * 4.0f / 1.1f + (b.jumpEndY - b.jumpStartY) / 1.1f;
                    boolean facingRight = vx >= 0f;
                    // vx is made non-negative so the tilt stays within ±π/2, and the direction
                    // goes into facingRight instead.
                    if (!facingRight) vx = -vx;
                    float tilt = (float) Math.atan2(vy, vx);
                    float reach = f_2.C(b.size, 0.45f, height, dwv);
                    float devX = ellipseScale(b.jumpHeading) * reach;
                    // shorten the landing slide until it ends inside the area
                    while (devX > 2f) {
                        float lx = b.jumpEndX + (float) Math.cos(b.jumpHeading) * devX;
                        float ly = b.jumpEndY + (float) Math.sin(b.jumpHeading) * devX;
                        if (hitTest(lx, ly, vw, vh)) break;
                        devX *= 0.5f;
                    }

                    // If halving drops the slide to 2 px or less, that short slide is used without
                    // a final check.
                    b.state = 2;
                    b.posX = b.jumpEndX;
                    b.posY = b.jumpEndY;
                    b.heading = b.jumpHeading;
                    b.glideFromX = b.jumpEndX;
                    b.glideFromY = b.jumpEndY;
                    b.glideToX = b.jumpEndX + (float) Math.cos(b.jumpHeading) * devX;
                    b.glideToY = b.jumpEndY + (float) Math.sin(b.jumpHeading) * devX;
                    b.glideTilt = tilt;
                    b.facingRight = facingRight;
                    b.glideStartTime = now;
                    applyBranchAngle(b, b.jumpHeading);
                    float alpha = computeAlpha(b.jumpEndY, vh) * 1.0f * b.size;
                    Bounds bwv = new Bounds();
                    bwv.left = b.jumpEndX;
                    bwv.top = b.jumpEndY;
                    bwv.right = 0.0f;
                    bwv.bottom = alpha;
                    backList.add(bwv);
                }
            } else {
                float d = computeAlpha(b.posY, vh);
                float veX = b.vigor * 0.10000001f + 0.05f;
                float ver = vh * veX * d;
                b.wobblePhase += dt * 0.7f;
                b.turnTimer -= dt;
                // On expiry, 60% of the time a steady turn of 0.3 to 1.2 rad/s to a random side is
                // chosen; otherwise the petal goes straight.
                if (b.turnTimer <= 0f) {
                    if (rng.nextFloat() < 0.6f) {
                        float dir = rng.nextFloat() < 0.5f ? -1f : 1f;
                        java.util.Random rngd = rng;
                        b.turnBias = dir * 1.0f * (0.3f + rngd.nextFloat() * 0.9f);
                        b.turnTimer = RandomFloats.nextScaled(rngd, 3f, 2.0f);
                    } else {
                        b.turnBias = 0f;
                        b.turnTimer = RandomFloats.nextScaled(rng, 3f, 1.0f);
                    }
                }
                // trend is a turn rate in rad/s; the heading moves by trend × dt.
                float trend = (float) Math.sin(b.wobblePhase) * 1.2f * 0.6f + b.turnBias;
                trend += (float) Math.sin(b.swimPhase * 0.5f) * 0.25f;
                float ldvr = b.size * vh * d;

                boolean stuck = isHit(b.posX, b.posY, vw, vh);
                b.offPathTime = stuck ? 0f : b.offPathTime + dt;

                if (!b.checkStarted) {
                    b.checkX = b.posX;
                    b.checkY = b.posY;
                    b.checkTimer = 0f;
                    b.checkStarted = true;
                }
                b.checkTimer += dt;
                // Every 2.5 s, displacement is compared with 80% of the body length scaled by
                // ellipseScale.
                if (b.checkTimer > 2.5f) {
                    // barely moved lately: head towards the most open direction
                    float moved = (float) Math.hypot(b.posX - b.checkX, b.posY - b.checkY);
                    float stallThr = ldvr * 0.8f * ellipseScale(b.heading);
                    if (moved < stallThr && !(b.escapeTime > 0f)) {
                        float bestAng = b.heading;
                        // Starting below zero means the first ray is always taken, even when every
                        // ray is blocked at once. Ties keep the earlier ray.
                        float bestD = -1f;
                        int rays = 16;
                        float probeLen = ldvr * 6f;
                        for (int i = 0; i < rays; i++) {
                            float ang = i / (float) rays * 6.283f;
                            float dd = raycastDistance(b.posX, b.posY, ang, probeLen, vw, vh);
                            if (dd > bestD) {
                                bestD = dd;
                                bestAng = ang;
                            }
                        }
                        b.escapeHeading = bestAng;
                        b.escapeTime = 1.5f;
                    }
                    b.checkX = b.posX;
                    b.checkY = b.posY;
                    b.checkTimer = 0f;
                }

                if (b.offPathTime > 1.5f && !(b.escapeTime > 0f)) {
                    // search growing rings for a point back inside the area
                    findloop:
                    for (int ring = 1; ring <= 10 && !(b.escapeTime > 0f); ring++) {
                        float r = ldvr * 0.6f * ring;
                        for (int k = 0; k < 16; k++) {
                            int side = (k % 2 == 1) ? 1 : -1;
                            // Directions fan out alternately from the current heading: k = 0 is
                            // the heading, then +22.5°, -22.5°, +45° and so on up to k = 15 at
                            // +180°. The nearest free point closest to the heading wins.
                            int step = (int) Math.ceil(k / 2.0f);
                            float ang = b.heading + side * step * 6.283f / 16f;
                            float px = b.posX + (float) Math.cos(ang) * r;
                            float py = b.posY + (float) Math.sin(ang) * r;
                            if (isHit(px, py, vw, vh)
                                    && hitTest(px, py, vw, vh)) {
                                b.escapeHeading = ang;
                                b.escapeTime = 1.2f;
                                break findloop;
                            }
                        }
                    }
                }

                if (b.escapeTime > 0f) {
                    b.escapeTime -= dt;
                    float err = wrapAngle(b.escapeHeading, b.heading);
                    float maxRate = 3f;
                    // Turns towards the escape heading at no more than 3 rad/s and never past it
                    // in one frame. The 0.001 floor avoids dividing by zero when dt is 0.
                    trend = Math.signum(err) * Math.min(maxRate, Math.abs(err) / Math.max(dt, 0.001f));
                }
                // Looks ahead at least one second of travel, since ver is a speed per second.
                float lookLen = Math.max(ldvr * 2.5f, ver * 1.0f);
                float dF = raycastDistance(b.posX, b.posY, b.heading, lookLen, vw, vh);
                if (dF < lookLen) {
                    // obstacle ahead: look for a free direction, first with small, then with wide turns
                    if (b.avoidSide == 0f) b.avoidSide = (b.wobblePhase % 2.0f) < 1.0f ? 1f : -1f;
                    float turn = 0f;
                    boolean used = false;
                    // Small turns with shorter probes are tried first, preferred side before the
                    // other. The wide tables below are used only if none is free.
                    for (float dd : DRIFT_X) {
                        float look = lookLen * dd;
                        for (float a : FLOWER_ALPHAS) {
                            float delta = b.avoidSide * a;
                            if (raycastDistance(b.posX, b.posY, b.heading + delta, look, vw, vh) >= look) {
                                turn = delta;
                                used = true;
                                break;
                            }
                            if (raycastDistance(b.posX, b.posY, b.heading - delta, look, vw, vh) >= look) {
                                turn = -b.avoidSide * a;
                                used = true;
                                break;
                            }
                        }
                        if (used) break;
                    }
                    boolean wide = !used;
                    if (!used) {
                        for (float dd : DRIFT_Y) {
                            float look = lookLen * dd;
                            for (float a : BRANCH_THICKNESS) {
                                float delta = b.avoidSide * a;
                                if (raycastDistance(b.posX, b.posY, b.heading + delta, look, vw, vh) >= look) {
                                    turn = delta;
                                    used = true;
                                    break;
                                }
                                if (raycastDistance(b.posX, b.posY, b.heading - delta, look, vw, vh) >= look) {
                                    turn = -b.avoidSide * a;
                                    used = true;
                                    break;
                                }
                            }
                            if (used) break;
                        }
                    }
                    if (!used) {
                        // With no free direction at all, a hard 3 rad turn to the preferred side
                        // is taken.
                        turn = b.avoidSide * 3.0f;
                    }

                    // Keeps the chosen side for following frames so the petal doesn't flip back
                    // and forth at an obstacle.
                    if (turn != 0f) b.avoidSide = Math.signum(turn);
                    // 0 when the obstacle is at the look distance, 1 when it is touching.
                    float axp = 1f - (dF / lookLen);
                    float ltdr0 = wide ? 1.0f : 0.7f;
                    float maxTurnRate = f_2.B(axp, 0.6f, 0.4f, ltdr0 * 2.5f);
                    float rf = Math.signum(turn) * Math.min(maxTurnRate, Math.abs(turn) / Math.max(dt, 0.001f));
                    float abr = Math.min(1f, Math.abs(turn) / 1.57f);

                    trend = rf;
                    if (wide) {
                        float speedK = 1f - axp * 0.8f;
                        // Wide turns slow the petal to at most 30% of its speed when right at the
                        // obstacle.
                        ver = Math.max(0.3f, speedK) * ver;
                    } else {
                        // Small turns slow by up to 45%, scaled by turn size (full at 90°) and
                        // closeness.
                        float gain = abr * 0.45f * axp;
                        ver = (1f - gain) * ver;
                    }
                } else {
                    // Clear path: the side preference resets so the next obstacle picks a side
                    // anew.
                    b.avoidSide = 0f;
                }
                float edgeCheckR = ldvr * 0.8f;
                // Probes about 69° to each side; if one side is outside the area, the petal turns
                // away from it at 0.625 rad/s.
                if (!hitTest(b.posX + (float) Math.cos(b.heading - 1.2f) * edgeCheckR,
                        b.posY + (float) Math.sin(b.heading - 1.2f) * edgeCheckR, vw, vh)) {
                    trend += 0.625f;
                }
                if (!hitTest(b.posX + (float) Math.cos(b.heading + 1.2f) * edgeCheckR,
                        b.posY + (float) Math.sin(b.heading + 1.2f) * edgeCheckR, vw, vh)) {
                    trend -= 0.625f;
                }

                b.heading = trend * dt + b.heading;
                float srt0 = ellipseScale(b.heading) * ver;
                float sx = f_2.D((float) Math.cos(b.heading), srt0, dt, b.posX);
                float sy = f_2.D((float) Math.sin(b.heading), srt0, dt, b.posY);
                boolean iz = false;
                if (hitTest(sx, sy, vw, vh)) {
                    b.posX = sx;
                    b.posY = sy;
                    iz = true;
                } else {
                    // blocked: try sliding off to the side
                    float bias = b.avoidSide == 0f ? 1.0f : b.avoidSide;
                    // The heading stays unchanged when sliding; only the position moves sideways.
                    float tr = bias * 1.3f;
                    float mvr = ellipseScale(b.heading + tr) * ver;
                    float ax = f_2.D((float) Math.cos(b.heading + tr), mvr, dt, b.posX);
                    float ay = f_2.D((float) Math.sin(b.heading + tr), mvr, dt, b.posY);
                    if (hitTest(ax, ay, vw, vh)) {
                        b.posX = ax;
                        b.posY = ay;
                        iz = true;
                    }
                }
                b.stuckTime = iz ? 0f : b.stuckTime + dt;
                // After 1.5 s without moving, it switches side and nudges the heading 0.6 rad that
                // way.
                if (b.stuckTime > 1.5f) {
                    float flip = b.avoidSide == 0f ? 1.0f : b.avoidSide;
                    b.avoidSide = -flip;
                    b.stuckTime = 0f;
                    b.heading += b.avoidSide * 0.6f;
                }
                b.swimPhase += (1f + b.vigor * 0.6f) * (1.6f * dt * 6.283f);

                boolean fw = b.directional;
                if (!fw) {
                    applyBranchAngle(b, b.heading);
                } else {
                    // ease the drawn angle towards the heading and snap to one of 8 sprite directions
                    float target = (float) Math.atan2(Math.sin(b.heading) / 0.3f, Math.cos(b.heading));
                    float err = wrapAngle(target, b.facingAngle);
                    float eF = 3.0f;
                    float maxStep = eF * dt;
                    float sf = 0.25f;
                    // Exponential easing with a 0.25 s time constant, capped at 3 rad/s. At dt =
                    // 0.016 each frame closes about 6% of the gap.
                    float al = 1f - (float) Math.exp(-dt / sf);
                    float step = Math.max(-maxStep, Math.min(maxStep, err * al));
                    b.facingAngle = wrapAngle(b.facingAngle + step, 0f);
                    b.slotTime += dt;

                    float stepAng = (float) (Math.PI / 4.0);
                    int targetSlot = Math.round(b.facingAngle / stepAng);
                    float diffPhase = Math.abs(wrapAngle(b.facingAngle, b.slot * stepAng));
                    // Hysteresis: the slot changes only once the facing is more than about 0.64
                    // rad off the current slot's centre. It must also have held at least 0.22 s,
                    // unless it drifted past a full 45° step.
                    if (diffPhase > 0.6426991f) {
                        if (b.slotTime >= 0.22f || diffPhase > stepAng) {
                            // Compares slots modulo 8, so two slot numbers for the same direction
                            // (round can give -4 or 4 near ±π) are not treated as a change.
                            int diffSlot = ((targetSlot - b.slot) % 8 + 8) % 8;
                            if (diffSlot != 0) {
                                b.previousSlot = b.slot;
                                b.slot = targetSlot;
                                b.slotTime = 0f;
                            }
                        }
                    }
                }
            }
        }

        // Ripples age by dt and are dropped after 1.2 s.
        for (int i = backList.size() - 1; i >= 0; i--) {
            Bounds bwv = backList.get(i);
            bwv.right += dt;
            if (bwv.right > 1.2f) backList.remove(i);
        }
    }
}
