/*
 * Shows a character that peeks in from one screen edge at random intervals, lets the user tap it
 * to catch it, and on a catch records the day's find in a FlagStore, grants a reward and plays
 * sparkles, a speech bubble and text labels. onAttachedToWindow seeds the timers and posts
 * frameTask. Each onDraw runs updateState, then updateBounds, then applyBirdTransform, draws the
 * sprite, particles and labels, and then either requests the next animation frame or reposts
 * frameTask for the next appearance. onTouchEvent runs the same three steps so its hit test
 * matches the sprite's position at the moment of the tap. Every time value is in seconds from
 * time().
 */
package app.couple.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.Random;

import princ.lifestyle.CoupleWidget.R;
import util.RandomFloats;

public final class HideView extends View {
    /**
     * typeIndex indexes the HideSpots arrays. Only bitIndex values 0 and 1 are recorded in the
     * daily status mask. skinId 1 selects the Blanc bitmaps and strings, and any other value
     * selects Ber.
     */
    public final int typeIndex, bitIndex, skinId;
    public final Random random = new Random();
    public final boolean winkAllowed;
    public final long startUptime;
    /**
     * Raw list of Sparkle objects; onDraw casts each element, ages it and removes it once its life
     * is over.
     */
    public final ArrayList particles = new ArrayList();
    /**
     * Read as x, y, width and height of the blink overlay in a 384-unit sprite space; onDraw
     * scales them by br/384.
     */
    public static final int[] tintNormal = {158, 149, 110, 42};
    public static final int[] tintBlanc = {161, 153, 118, 43};

    /**
     * Indexed 0 to 2 by the blink timeline in onDraw; a null entry means that frame is not drawn.
     */
    public final Bitmap[] blinkFrames = new Bitmap[3];
    /**
     * Incremented each time a hide animation completes without a catch; on reaching 3, updateState
     * moves to state 5 and the character stops appearing.
     */
    public int foundCount = 0;
    public final Bitmap peekBitmap, caughtBitmap;
    public final int[] frameRect;
    public final Bitmap candyBitmap;

    /**
     * Decodes the skin-specific bitmaps once, fixes startUptime as the zero point of time(), and
     * builds heartPath in a small local space spanning about -9..9 horizontally and -11..5
     * vertically, which onDraw scales by 14dp/16.
     */
    public HideView(Activity host, int type, int bit, int skin) {
        super(host);
        this.startUptime = SystemClock.uptimeMillis();
        this.typeIndex = type;
        this.bitIndex = bit;
        this.skinId = skin;
        this.density = host.getResources().getDisplayMetrics().density;
        this.winkAllowed = true;
        this.peekBitmap = BitmapFactory.decodeResource(getResources(), skin == 1 ? R.drawable.lt_blanc_peek_000 : R.drawable.lt_ber_peek_000);
        this.caughtBitmap = BitmapFactory.decodeResource(getResources(), skin == 1 ? R.drawable.lt_blanc_caught_000 : R.drawable.lt_ber_caught_000);
        this.frameRect = (skin == 1) ? tintBlanc : tintNormal;
        this.candyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_tree_candy);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(0xFFFFFFFF);
        this.textPaint.setFakeBoldText(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.heartPath.moveTo(0, 5);
        this.heartPath.cubicTo(-9, -2, -6, -11, 0, -6);
        this.heartPath.cubicTo(6, -11, 9, -2, 0, 5);
        this.heartPath.close();
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Draws a 38dp-tall pill centred horizontally, with its bottom 9% of the bounds height above
     * viewBounds.bottom. If the text is too wide, its size shrinks, but never below 0.6 of 14dp.
     * Example at density 1 with a bounds width of 232: maxW is 200. Text measuring 200 plus a 22
     * icon, a 6 gap and 32 of padding needs 260, so the factor is (200-22-6-32)/200 = 0.7 and the
     * text size becomes 9.8.
     */
    public final void drawLabel(Canvas canvas, String text, boolean icon) {
        // hitText and skinDoneText may be null, and a null label draws nothing.
        if (text == null) return;
        float density = this.density;
        float ts = 14f * density;
        // Colour and size are set on every call because the caught bubble in onDraw reuses
        // textPaint with a different size and colour.
        Paint p = textPaint; p.setColor(0xFFFFFFFF); p.setTextSize(ts);
        Bitmap bmp = candyBitmap;
        float iconSize = icon && bmp != null ? 22f * density : 0f;
        float gap = iconSize > 0 ? 6f * density : 0f;
        float pad = 16f * density, h = 38f * density;
        RectF b = viewBounds;
        float maxW = b.width() - 32f * density;
        float tw = p.measureText(text);
        if (iconSize + gap + tw + pad * 2f > maxW) {
            float mts = Math.max(0.6f, (maxW - iconSize - gap - pad * 2f) / tw);
            p.setTextSize(ts * mts);
            tw = p.measureText(text);
        }
        float w = iconSize + gap + tw + pad * 2f, cx = b.centerX(), top = b.bottom - b.height() * 0.09f - h;
        RectF r = tmpRect; r.set(cx - w / 2f, top, cx + w / 2f, top + h);
        Paint fp = fillPaint; fp.setColor(0xEB1D2133);
        canvas.drawRoundRect(r, h / 2f, h / 2f, fp);
        fp.setColor(0xFFFFFFFF);
        float x = r.left + pad;
        if (iconSize > 0) {
            // The icon is 22dp wide and 0.56 of that tall, centred on the pill's vertical middle.
            float ih = iconSize * 0.28f;
            canvas.drawBitmap(bmp, null, new RectF(x, r.centerY() - ih, x + iconSize, r.centerY() + ih), fp);
            x += iconSize + gap;
        }
        Paint.FontMetrics fm = p.getFontMetrics();
        // The baseline at centerY minus half of (ascent + descent) centres the glyphs vertically
        // in the pill.
        canvas.drawText(text, x + tw / 2f, r.centerY() - (fm.ascent + fm.descent) / 2f, p);
    }
    public final float density;
    /**
     * popScale runs from 0 (hidden) to 1 (fully out), and up to 1.37 while caught; it scales how
     * far the sprite slides in. pressScale keeps popScale as it was at the tap so the catch
     * animation grows from that point.
     */
    public float popScale, pressScale;
    public int state = 0; // 0 offscreen, 1 popping, 2 peeking, 3 hiding, 4 waiting, 5 done, 6 caught, 7 finished
    public float stateStart = 0f, nextAppearTime = 0f, idleStart = 0f;
    /**
     * blinkStart is -1 when no blink is running.
     */
    public float caughtTime = 0f, blinkStart = -1f, nextBlinkTime = 0f, lastFrameTime = 0f;
    public boolean winkNext = false;
    public final Matrix birdMatrix = new Matrix(), inverseMatrix = new Matrix();
    public final RectF tmpRect = new RectF(), birdBounds = new RectF(), viewBounds = new RectF();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint textPaint;
    public final Path heartPath = new Path();
    public String hitText = null, skinDoneText = null;
    /**
     * Each label starts at its time and shows for 2.2s; -1 means no pending label.
     */
    public float hitTextTime = -1f, skinDoneTextTime = -1f;
    /**
     * Reused by getLocationInWindow on every frame so no array is allocated per draw.
     */
    public final int[] locationBuf = new int[2];

    /**
     * Delayed wake-up posted while the character is offscreen or waiting; it is removed on detach
     * and on a catch.
     */
    public final ViewRunnable frameTask = new ViewRunnable(this, 0);

    /**
     * uptimeMillis does not follow wall-clock changes, so the animation timeline cannot jump when
     * the clock is set.
     */
    public final float time() { return (SystemClock.uptimeMillis() - startUptime) / 1000f; }

    /**
     * Rebuilds birdMatrix and birdBounds and returns the sprite side br (100dp). The sprite is
     * drawn as a br-sized square centred at the local origin. Type code 1 anchors it to the right
     * edge, code 0 to the left edge (mirrored by preScale(-1, 1)), and any other code to the
     * bottom edge. popScale multiplies dxR, the slide-in distance. birdBounds is the visible area
     * minus the hiding strip and serves as the clip.
     */
    public final float applyBirdTransform(float now) {
        float density = this.density;
        float br = 100f * density;
        int t = HideSpots.typeCodes[typeIndex];
        boolean repl = t != 2;
        boolean wk = winkAllowed;
        float xF = (repl && wk) ? 0.36f : 0.30f, rot = wk ? 0f : 32f;
        // At density 1 with a type code other than 2 and winkAllowed set: 75 - 30 + 36 = 81px of
        // travel. For code 2, xF is 0.30 and dxR = 75 - 40 + 30 = 65.
        float dxR = (0.75f * br) - (((t != 2) ? 0.30f : 0.40f) * br) + xF * br;
        float sizePx = HideSpots.edgeOffsetsDp[typeIndex] * density, offF = HideSpots.offsetPercents[typeIndex] / 100f, sw = 0f, py = 0f; 
        // While peeking, the sprite sways ±1.3 degrees with a 2.6s period, the same length as the
        // peek state.
        if (state == 2) sw = (float) Math.sin((now - stateStart) * 2 * Math.PI / 2.6f) * 1.3f;
        // Between 0.12s and 0.6s after a catch, the sprite hops up along a half sine by at most 6%
        // of br.
        if (state == 6) { float s = now - caughtTime; if (s > 0.12f && s < 0.6f) py = -(float) Math.sin(((s - 0.12f) / 0.48f) * Math.PI) * br * 0.06f; }
        Matrix m = birdMatrix; m.reset(); RectF b = birdBounds, vb = viewBounds;
        if (t == 1) { m.preTranslate((vb.right - sizePx) + 0.75f * br - dxR * popScale, vb.top + vb.height() * offF + py); m.preRotate(-(rot + sw)); b.set(vb.left, vb.top, vb.right - sizePx, vb.bottom); }
        else if (t == 0) { m.preTranslate((vb.left + sizePx) - 0.75f * br + dxR * popScale, vb.top + vb.height() * offF + py); m.preScale(-1f, 1f); m.preRotate(-(rot + sw)); b.set(vb.left + sizePx, vb.top, vb.right, vb.bottom); }
        else { m.preTranslate(vb.left + vb.width() * offF, (vb.bottom - sizePx) + 0.75f * br - dxR * popScale + py); m.preRotate(sw); b.set(vb.left, vb.top, vb.right, vb.bottom - sizePx); } 
        // Breathing cycle of 3.6s: bS rises from 0 to 1 over the first 40%, falls back over the
        // next 50%, and stays at 0 for the last 10%.
        float bp = ((now - idleStart) % 3.6f) / 3.6f, bS = 0f; 
        if (bp < 0.4f) bS = 0.5f - 0.5f * (float) Math.cos((bp / 0.4f) * Math.PI); else if (bp < 0.9f) bS = 0.5f + 0.5f * (float) Math.cos(((bp - 0.4f) / 0.5f) * Math.PI); 
        // At the peak of a breath, width shrinks by 0.576% and height grows by 1.44%.
        float sX = 1f - 0.008f * 0.72f * bS, sY = 1f + 0.02f * 0.72f * bS; 
        // During the first 0.12s of a catch, bS is replaced by a half-sine pulse that feeds the
        // press squash.
        if (state == 6) { float hs = now - caughtTime; if (hs < 0.12f) { bS = (float) Math.sin((hs / 0.12f) * Math.PI); sX = android.support.v4.media.session.f_2.B(bS, 0.08f, 1f, sX); sY = androidx.compose.foundation.text.a_2.C(bS, 0.1f, 1f, sY); } } 
        m.preScale(sX, sY); return br;
    }

    /**
     * Advances the state machine and sets popScale, returning true while continuous frames are
     * needed. Normal cycle: pop 0.35s, peek 2.6s, hide 0.25s, then wait 6 to 12s. Catch: hold
     * pressScale for 0.12s, grow to 1.37 by 0.45s, hold until 1.25s, shrink to 0 by 1.6s, then
     * state 7.
     */
    public final boolean updateState(float now) {
        // ViewRunnable code 1 is posted once, at the start of each appearance.
        if (state == 0 || state == 4) { popScale = 0f; if (now < nextAppearTime) return false; state = 1; stateStart = now; post(new ViewRunnable(this, 1)); return true; }
        // f is clamped before the shift, so g runs from -1 to 0 over the pop and a late frame
        // cannot push the curve past its end.
        if (state == 1) { float f = (now - stateStart) / 0.35f; float g = Math.max(0f, Math.min(1f, f)) - 1f; popScale = android.support.v4.media.session.f_2.D(g, 1.70158f, g, 2.70158f * g * g * g + 1f); if (f >= 1f) { state = 2; stateStart = now; } return true; }
        if (state == 2) { popScale = 1f; if (now - stateStart >= 2.6f) { state = 3; stateStart = now; } return true; }
        // Example: with nextFloat 0.5, the next appearance comes 6 + 3 = 9s after the hide ends.
        if (state == 3) { float f = (now - stateStart) / 0.25f; float g = Math.max(0f, Math.min(1f, f)); popScale = com.google.android.recaptcha.internal.a_2.c(g, g, g, 1f); if (f >= 1f) { popScale = 0f; foundCount++; if (foundCount >= 3) { state = 5; } else { state = 4; nextAppearTime = now + 6f + Math.max(0f, 6f) * random.nextFloat(); } } return true; }
        if (state == 6) { 
            float s = now - caughtTime; 
            if (s < 0.12f) { popScale = pressScale; return true; } 
            // Ease-out cubic: at g = 0.5 the factor is 0.875, so from pressScale 1 popScale
            // reaches 1.326.
            if (s < 0.45f) { float g = (s - 0.12f) / 0.33f; popScale = pressScale + (1.37f - pressScale) * (1f - (1f - g) * (1f - g) * (1f - g)); return true; }
            if (s < 1.25f) { popScale = 1.37f; return true; }
            if (s < 1.6f) { float g = (s - 1.25f) / 0.35f; popScale = 1.37f * (1f - g * g * g); return true; }
            popScale = 0f; state = 7; return true; 
        }
        // States 5 and 7 land here: nothing is drawn and no frames are requested.
        popScale = 0f; return false;
    }

    /**
     * Sets viewBounds to the view rectangle minus the root window insets of the requested types.
     * The insets are translated into view coordinates using the view's position in the window.
     */
    public final void updateBounds() {
        float l = 0f, t = 0f, r = getWidth(), b = getHeight(); 
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(this); 
        // Example: a view at window x 0 in a 1080-wide root with a right inset of 48 gets r =
        // min(width, 1032).
        if (insets != null) { Insets i = insets.getInsets(519); View root = getRootView(); getLocationInWindow(locationBuf); int rL = root.getWidth(), rR = root.getHeight(); l = Math.max(0f, i.left - locationBuf[0]); t = Math.max(0f, i.top - locationBuf[1]); r = Math.min(r, rL - i.right - locationBuf[0]); b = Math.min(b, rR - i.bottom - locationBuf[1]); } 
        // Keeps at least 1px of width and height even when the insets cover the view, so later
        // sizes and clamps stay ordered.
        r = Math.max(l + 1f, r); b = Math.max(t + 1f, b); viewBounds.set(l, t, r, b);
    }

    /**
     * Every attach restarts the cycle: the first appearance comes 1.2 to 3.0s later and the first
     * blink 2.4 to 5.6s after idleStart. The wake-up is never posted sooner than 16ms.
     */
    @Override public final void onAttachedToWindow() { super.onAttachedToWindow(); float now = time(); idleStart = lastFrameTime = now; state = 0; nextAppearTime = now + 1.2f + Math.max(0f, 1.8f) * random.nextFloat(); nextBlinkTime = idleStart + (4f * (1.0f + 0.4f * (random.nextFloat() * 2f - 1f))); removeCallbacks(frameTask); postDelayed(frameTask, Math.max(16L, (long)((nextAppearTime - time()) * 1000))); }
    @Override public final void onDetachedFromWindow() { super.onDetachedFromWindow(); removeCallbacks(frameTask); }

    /**
     * dt is capped at 0.05s so a long idle gap between frames cannot fling particles. updateState
     * runs first because popScale and state decide the sprite's position.
     */
    @Override public final void onDraw(Canvas canvas) {
        float now = time(), dt = Math.min(0.05f, now - lastFrameTime); lastFrameTime = now; boolean active = updateState(now); updateBounds(); float density = this.density, popScale = this.popScale; Paint fp = fillPaint; RectF br = tmpRect; 
        if (popScale > 0.001f && peekBitmap != null) { 
            // Clipping to birdBounds hides the part of the sprite still behind its edge. The
            // caught bitmap replaces the peek bitmap once the 0.12s press phase ends.
            float br1 = applyBirdTransform(now); canvas.save(); canvas.clipRect(birdBounds); canvas.concat(birdMatrix); float half = br1 / 2f; br.set(-half, -half, half, half); Bitmap b = peekBitmap; if (caughtBitmap != null && state == 6 && now - caughtTime >= 0.12f) b = caughtBitmap; canvas.drawBitmap(b, null, br, fp); int fi = -1; 
            // A blink plays frames 0, 1, 2, 1, 0 over 0.29s. A wink queues a second blink 0.12s
            // later; because winkNext is negated first, two winks never chain.
            if (state != 6 && !winkAllowed) { if (blinkStart < 0f) { if (now >= nextBlinkTime) { blinkStart = now; winkNext = !winkNext && random.nextFloat() < 0.15f; } } if (blinkStart >= 0f) { float elapsed = now - blinkStart; if (elapsed < 0.05f) fi = 0; else if (elapsed < 0.10f) fi = 1; else if (elapsed < 0.19f) fi = 2; else if (elapsed < 0.24000001f) fi = 1; else if (elapsed < 0.29000002f) fi = 0; else { blinkStart = -1f; nextBlinkTime = winkNext ? now + 0.12f : now + (4f * (1.0f + 0.4f * (random.nextFloat() * 2f - 1f))); } } } 
            // At density 1, br is 100 and s is about 0.26, so an x offset of 158 places the
            // overlay about 41px right of the sprite's left edge.
            if (fi >= 0 && blinkFrames[fi] != null) { float s = br1 / 384f; int[] r = frameRect; br.set(-half + r[0] * s, -half + r[1] * s, -half + (r[0] + r[2]) * s, -half + (r[1] + r[3]) * s); canvas.drawBitmap(blinkFrames[fi], null, br, fp); } 
            canvas.restore(); 
            if (state == 6) { 
                float cs = now - caughtTime; 
                // The bubble shows from 0.3s to 1.3s after the catch, above the mapped local point
                // (0, -br*offF), and is clamped inside viewBounds with 6dp side margins and 8dp
                // top and bottom margins.
                if (cs > 0.3f && cs < 1.3f) { 
                    float offF = winkAllowed ? 0.50f : 0.42f; 
                    float ty = -br1 * offF; 
                    float[] tp = {0f, ty}; 
                    birdMatrix.mapPoints(tp); 
                    String txt = getContext().getString(R.string.hide_caught); 
                    Paint tp2 = textPaint; 
                    tp2.setTextSize(15f * density); 
                    tp2.setColor(0xFF1D2133); 
                    float tw = tp2.measureText(txt); 
                    float th = 30f * density; 
                    RectF vb = viewBounds; 
                    float bw = tw + 20f * density; 
                    float margin = 6f * density; 
                    float minCx = vb.left + bw / 2f + margin; 
                    float maxCx = vb.right - bw / 2f - margin; 
                    float cxBubble = Math.max(minCx, Math.min(maxCx, tp[0])); 
                    float minCy = vb.top + 8f * density; 
                    float maxCy = vb.bottom - th - 8f * density; 
                    float topBubble = Math.max(minCy, Math.min(maxCy, tp[1] - th - margin)); 
                    br.set(cxBubble - bw / 2f, topBubble, cxBubble + bw / 2f, topBubble + th); 
                    // Fill first, then stroke, on the shared fillPaint; the style goes back to
                    // FILL afterwards because the particle and label drawing expect a fill.
                    fp.setStyle(Paint.Style.FILL); 
                    fp.setColor(0xFFFFFFFF); 
                    canvas.drawRoundRect(br, 14f * density, 14f * density, fp); 
                    fp.setStyle(Paint.Style.STROKE); 
                    fp.setStrokeWidth(2f * density); 
                    fp.setColor(0xFF1D2133); 
                    canvas.drawRoundRect(br, 14f * density, 14f * density, fp); 
                    fp.setStyle(Paint.Style.FILL); 
                    fp.setColor(0xFFFFFFFF); 
                    Paint.FontMetrics fm = tp2.getFontMetrics(); 
                    canvas.drawText(txt, cxBubble, br.centerY() - (fm.ascent + fm.descent) / 2f, tp2); 
                } 
            } 
        } 
        // Particles are iterated backwards so removing by index skips none. Alpha fades linearly,
        // reaching 127 at half of life. Candies rotate 4 rad/s plus their spin, with 57.29578
        // converting radians to degrees. Hearts are scaled to 14dp across their 16-unit path.
        ArrayList particles = this.particles; for (int i = particles.size() - 1; i >= 0; i--) { Sparkle p = (Sparkle) particles.get(i); p.age += dt; if (p.age > p.life) particles.remove(i); else { p.vy = android.support.v4.media.session.f_2.D(density, 260f, dt, p.vy); p.x += p.vx * dt; p.y += p.vy * dt; int a = (int)(255f * (1f - (p.age / p.life))); canvas.save(); canvas.translate(p.x, p.y); if (p.isCandy && candyBitmap != null) { canvas.rotate((p.age * 4f + p.spin) * 57.29578f); fp.setAlpha(a); br.set(-11f * density, -6f * density, 11f * density, 6f * density); canvas.drawBitmap(candyBitmap, null, br, fp); fp.setAlpha(255); } else { float s = 14f * density / 16f; canvas.scale(s, s); fp.setColor(0xFFF0507A); fp.setAlpha(a); canvas.drawPath(heartPath, fp); fp.setColor(0xFFFFFFFF); } canvas.restore(); } } 
        active |= !particles.isEmpty(); 
        // The hit label keeps frames going from its creation until 2.2s after its start time, even
        // before it becomes visible.
        if (hitTextTime >= 0f && now < hitTextTime + 2.2f) { if (now >= hitTextTime) drawLabel(canvas, hitText, false); active = true; } else hitTextTime = -1f; 
        // The all-found label waits until the hit label has cleared; until then it only keeps
        // frames running.
        if (skinDoneTextTime >= 0f && hitTextTime < 0f) { if (now < skinDoneTextTime + 2.2f) { if (now >= skinDoneTextTime) drawLabel(canvas, skinDoneText, true); active = true; } else skinDoneTextTime = -1f; } else if (skinDoneTextTime >= 0f) active = true; 
        // While active, the next vsync frame is requested. When offscreen or waiting, only
        // frameTask is reposted for nextAppearTime. In state 7, ViewRunnable code 2 is posted once
        // labels and particles are gone.
        if (active) postInvalidateOnAnimation(); else if (state != 0 && state != 4) { if (state == 7 && hitTextTime < 0f && skinDoneTextTime < 0f && particles.isEmpty()) post(new ViewRunnable(this, 2)); } else { removeCallbacks(frameTask); postDelayed(frameTask, Math.max(16L, (long)((nextAppearTime - time()) * 1000))); } 
    }

    @Override 
    public final boolean onTouchEvent(MotionEvent event) { 
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && (state == 1 || state == 2 || state == 3)) { 
            float now = time(); updateState(now); updateBounds(); float br = applyBirdTransform(now); float thr = 8f * density; 
            float x = event.getX(), y = event.getY(); if (x < birdBounds.left - thr || x > birdBounds.right + thr || y < birdBounds.top - thr || y > birdBounds.bottom + thr) return false; 
            // A matrix that cannot be inverted rejects the tap.
            if (!birdMatrix.invert(inverseMatrix)) return false; 
            float[] lp = {x, y}; inverseMatrix.mapPoints(lp); 
            if (lp[0] < -br * 0.40f - thr || lp[0] > br * 0.40f + thr) return false; 
            if (lp[1] < -br * 0.45f - thr || lp[1] > br * 0.50f + thr) return false; 
            
            // frameTask is dropped because the caught state keeps frames running through onDraw's
            // active path.
            pressScale = popScale; state = 6; caughtTime = now; removeCallbacks(frameTask); 
            
            // Créer les particules d'étincelles au-dessus du personnage attrapé
            float[] tp = {0f, -br * 0.20f}; 
            birdMatrix.mapPoints(tp);
            // Sparks start 20% of br above the sprite's centre, clamped 20dp from the sides and
            // 40dp from the top and bottom.
            float sparkX = Math.max(viewBounds.left + 20f * density, Math.min(viewBounds.right - 20f * density, tp[0]));
            float sparkY = Math.max(viewBounds.top + 40f * density, Math.min(viewBounds.bottom - 40f * density, tp[1]));
            
            for (int i = 0; i < 10; i++) { 
                Sparkle p = new Sparkle(); 
                // Directions centre on straight up (-π/2) and spread ±0.95 rad. i = 0, 3, 6 and 9
                // give 4 candies and 6 hearts, at 120 to 140dp/s with lives of 0.4 to 0.9s.
                double ang = (random.nextFloat() - 0.5f) * 1.9f + -1.5707963267948966; 
                float sp = RandomFloats.between(random, 120f, 140f) * density; 
                p.x = sparkX; p.y = sparkY; 
                p.vx = (float) Math.cos(ang) * sp; p.vy = (float) Math.sin(ang) * sp; 
                p.life = RandomFloats.between(random, 0.4f, 0.9f); p.spin = random.nextFloat() * 6f; p.isCandy = (i % 3 == 0); 
                particles.add(p); 
            } 
            
            // Enregistre la trouvaille du jour et calcule la récompense
            final Context context = getContext();
            int hostBit = bitIndex;
            int active_skin = skinId; // 1=Blanc, sinon Ber
            
            FlagStore store = new FlagStore(context.getApplicationContext());
            int[] baseTimes = HideProgress.baseTimes;
            int[] reward = {0, 0, 0};
            // Any other bit skips recording, so reward stays {0, 0, 0} and no label appears.
            if (hostBit >= 0 && hostBit < 2) {
                int today = DateDropHandler.dayKey(HideProgress.getCurrentDay(store, true));
                int local = HideProgress.getStatus(store, today);
                int bitMask = 1 << hostBit;
                // A bit already set today grants nothing. Both the status flag and the day flag
                // must be stored before the find is counted.
                if ((local & bitMask) == 0) {
                    int newLocal = local | bitMask;
                    if (store.setFlag(5280, newLocal) && store.setFlag(5279, today)) {
                        // A negative stored total restarts the count at 1.
                        int totalBonusHidesFound = Math.max(0, store.getFlag(5281, 0)) + 1;
                        store.setFlag(5281, totalBonusHidesFound);
                        HideProgress.version++;
                        EnergyState st = HideProgress.loadState(store, true);
                
                        // Donner la récompense: energy bar OU 1 star si full
                        if (st.spendCounter.get() == 0 && !DateDropHandler.isTripped()) {
                            int gain;
                            int type;

                            // When full, the tier rises by one, capped at 999; gain is the actual
                            // increase, so it is 0 at the cap.
                            if (HideProgress.isFull(st)) {
                                int s = st.dailyCounter.get();
                                st.setTier(Math.min(s + 1, 999));
                                gain = st.dailyCounter.get() - s;
                                type = 2;
                            } else {
                                // calcRate() * 60 / 60 in long arithmetic equals calcRate() unless
                                // the product overflows.
                                gain = st.reserveTime(st.calcRate() * 60L / 60L);
                                type = 1;
                            }

                            int starBonus;
                            // A value of 3 means bits 0 and 1 are both found today, which adds one
                            // more tier step.
                            if (newLocal == 3) {
                                int s = st.dailyCounter.get();
                                st.setTier(Math.min(s + 1, 999));
                                starBonus = st.dailyCounter.get() - s;
                            } else {
                                starBonus = 0;
                            }

                            // If syncTo fails, reward stays zero and no labels are shown.
                            if (st.syncTo(store)) {
                                reward = new int[]{type, gain, starBonus};
                            }
                        }
                    }
                }
            }
            
            // UI Feedback
            if (reward[0] == 0) { 
                hitText = null; 
                skinDoneText = null; 
            } else {
                String rewardStr;
                if (reward[0] == 2) {
                    rewardStr = context.getString(R.string.hide_reward_star, Integer.valueOf(reward[1]));
                } else {
                    int amount = reward[1];
                    // Amounts under 1000 print plainly; larger ones use K, M or B with at most two
                    // truncated decimals. Examples: 1500 gives 1.5K, 2000 gives 2K, 1200000 gives
                    // 1.2M, and 1009 gives 1K.
                    int unit = 1000;
                    String amountStr;
                    if (amount < 1000) {
                        amountStr = String.valueOf(amount);
                    } else {
                        String suffix;
                        if (amount >= 1000000000) {
                            suffix = "B";
                            unit = 1000000000;
                        } else if (amount < 1000000) {
                            suffix = "K";
                        } else {
                            suffix = "M";
                            unit = 1000000;
                        }
                        int whole = amount / unit;
                        // The product is taken in long because amount % unit can be close to a
                        // billion, and times 100 would overflow an int.
                        int hundredths = (int) (amount % unit * 100L / unit);
                        if (hundredths == 0) {
                            amountStr = whole + suffix;
                        } else if (hundredths % 10 == 0) {
                            amountStr = whole + "." + hundredths / 10 + suffix;
                        } else {
                            StringBuilder builder = new StringBuilder().append(whole).append(".");
                            amountStr = android.support.v4.media.session.f_2.o(hundredths < 10
                                    ? android.support.v4.media.session.f_2.j(hundredths, "0")
                                    : String.valueOf(hundredths), suffix, builder);
                        }
                    }
                    rewardStr = "♥" + amountStr;
                }
                String skinStr = context.getString(active_skin == 1 ? R.string.hide_found_blanc : R.string.hide_found_ber, rewardStr);
                hitText = skinStr;
                skinDoneText = reward[2] > 0 ? context.getString(R.string.hide_all_found, Integer.valueOf(reward[2])) : null;
            }
            // The hit label appears 0.7s after the catch. The all-found label starts at 3s, just
            // after the hit label's 0.7 + 2.2 = 2.9s window.
            hitTextTime = hitText != null ? now + 0.7f : -1f;
            skinDoneTextTime = skinDoneText != null ? now + 3f : -1f;
            // invalidate starts the onDraw loop for the catch animation.
            performHapticFeedback(1); invalidate(); return true;
        } 
        // Once caught, later events of the gesture are consumed; all other events pass through.
        return event.getActionMasked() != MotionEvent.ACTION_DOWN && state == 6; 
    }
}
