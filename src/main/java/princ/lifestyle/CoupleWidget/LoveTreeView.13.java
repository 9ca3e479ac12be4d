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
import android.view.View;

import androidx.compose.foundation.text.a_2;
import app.proto.GraphicsUtils;
import java.util.ArrayList;
import java.util.Locale;

import app.couple.ui.Affine2D;
import app.couple.ui.BlossomSprite;
import app.couple.ui.LeafSprite;
import app.couple.ui.PetRenderer;
import app.couple.ui.StreakSprite;
import app.couple.ui.TreeGame;
import app.couple.ui.TreeNodeParams;

public class LoveTreeView extends View {

    public static final float[] SIZE_FACTORS = {0.11F, 0.25F, 0.11F, 0.11F, 0.11F, 0.11F, 0.22F, 0.17F, 0.22F, 0.22F, 0.22F,
            0.17F};
    // Per level: {top fraction, bottom fraction, horizontal half-width fraction} of the view height
    public static final float[][] GROUND_HSV = {{0.74F, 0.86F, 0.06F}, {0.71F, 0.84F, 0.12F}, {0.46F, 0.64F, 0.17F},
            {0.3F, 0.6F, 0.3F}, {0.18F, 0.57F, 0.34F}, {0.1F, 0.54F, 0.4F}};
    // Leaf colors per color index: {fill, outline, base ovals}
    public static final int[][] SHADOW_COLORS = {{-2231368, -10577332, -11568588}, {-991832, -6653378, -9811420}};
    public static final int[] COLOR_TABLE;
    public static final float[] HEART_SCALES;
    public static final float[] HEART_SPEEDS;
    public RadialGradient glowGradient;
    public RadialGradient bloomShader;
    public RadialGradient glowGradientC;
    public Runnable redrawTask;
    public float[] coordBuffer;
    public int[] fruitColors;
    public Bitmap cacheBitmap;
    public short[] triangleIndices;
    public Bitmap cacheBitmap2;
    // One entry per grid cell (260 x 195); true means the cell belongs to the tree area
    public boolean[] flags;
    // Indices of the cells that are set in flags
    public int[] dropColors;
    public PorterDuffXfermode clearMode2;
    public PorterDuffXfermode blendMode2;
    public LinearGradient linearGradient;
    public float[] angleTable;
    public Bitmap backBuffer;
    public RadialGradient leafGlowGradient;
    public Paint additivePaint;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint glowPaint3 = new Paint(1);
    public final Path path = new Path();
    public final RectF bounds2 = new RectF();
    public int level = 0;
    public int season = 0;
    public final PetRenderer animator = new PetRenderer(this);
    public final ArrayList items = new ArrayList<>();
    public int activeIndex2 = -1;
    public final ArrayList branches3 = new ArrayList<>();
    public int stage = 0;
    public long swayStart = 0L;
    public long elapsedTime = 0L;    // start time of the bloom animation
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public float scale = 1.0F;
    public float angle = 0.0F;
    public float targetValue = -1.0F;
    public final RectF bounds = new RectF();
    public final Matrix matrix;
    public final Paint shadowPaint;
    public float elapsed;
    public final Path cachePath;
    public final Matrix leafMatrix;
    public final ArrayList leaves;
    public int leafCount;
    public final ArrayList petals;
    public final ArrayList driftList;
    public final float[] pointBuffer;
    public final Paint cachePaint;
    public float cachedScale;
    public int sparkIndex;
    public boolean dirty;
    public final Matrix shaderMatrix;
    public final Paint cachePaint2;
    public int cachedStage2;
    public boolean cloudsVisible;
    public int growthState;
    public final Bitmap[][] tileBitmaps;
    public final ArrayList blossomList;
    public final ArrayList bubbleList;
    public final ArrayList embers;
    public final ArrayList dotList;
    public final Matrix flakeMatrix;
    public float[] weights;
    public final int[] gradientColors;
    public final Matrix cacheMatrix;
    public final Path bloomPath;
    public final float[] cachePoint;
    public final int padding;
    public final int viewHeight;
    public final int cellHeight;

    public final void drawLeaves(Canvas canvas) {
        if (leaves.isEmpty()) return;
        // 1dp stroke on screen, independent of the canvas scale
        float stroke = dpToPx(1f) / scale;
        int a;
        for (int i = 0; i < leaves.size(); i++) {
            LeafSprite l = (LeafSprite) leaves.get(i);
            boolean leafy = l.type == 1;          // type 1 leaves are drawn flatter and may carry a stem
            // Alpha is clamped to [0, 1] and tops out at 216 (0.85 * 255, truncated).
            a = (int) (Math.max(0f, Math.min(1f, l.alpha)) * 216.75f);
            int[] dk = SHADOW_COLORS[l.colorIndex];
            float size = l.size;
            // A leaf with a stem draws its petiole and two side lobes above it
            if (leafy && l.hasStem) {
                // Stem growth starts at progress 0.6 and is complete at 1.1. The ease-out 1 - (1 -
                // grow)^2 gives 75% length at grow 0.5.
                float grow = Math.max(0f, Math.min(1f, (l.progress - 0.6f) / 0.5f));
                if (grow > 0f) {
                    float leafLen = size * 0.90f * (1 - (1 - grow) * (1 - grow));
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                    strokePaint.setStrokeWidth(1.3f * stroke);
                    strokePaint.setColor(0xFF6FAE55);                        // green petiole
                    strokePaint.setAlpha(a);
                    canvas.drawLine(l.x, l.y - 1f, l.x, l.y - 1f - leafLen * 0.7f, strokePaint);
                    // Alpha is reset after each use because these paints are shared fields and the
                    // next user expects full opacity.
                    strokePaint.setAlpha(255);
                    fillPaint.setColor(0xFF9BD47A);                          // blade, over the petiole's top
                    fillPaint.setAlpha(a);
                    for (int s = 1; s >= -1; s -= 2) {                       // two side lobes
                        path.reset();
                        path.moveTo(l.x, l.y - 1f - leafLen * 0.6f);                          // petiole tip
                        path.quadTo(l.x + s * leafLen * 0.35f, l.y - 1f - leafLen * 0.95f,
                                l.x + s * leafLen * 0.55f, l.y - 1f - leafLen * 0.7f);   // out to the lobe tip
                        path.quadTo(l.x + s * leafLen * 0.30f, l.y - 1f - leafLen * 0.55f,
                                l.x, l.y - 1f - leafLen * 0.6f);                      // back to the petiole
                        path.close();
                        canvas.drawPath(path, fillPaint);
                    }
                    fillPaint.setAlpha(255);
                }
            }
            canvas.save();
            canvas.translate(l.x, l.y);
            // Scaling comes before rotation, so the leaf turns inside a vertically flattened
            // plane, and its strokes are flattened with it.
            canvas.scale(1f, leafy ? 0.224f : 0.28f);
            canvas.rotate(l.rotation);

            // 1) half outline: stem tip -> wide belly -> back to the base
            strokePaint.setStyle(Paint.Style.STROKE);                       // never inherit FILL from
            strokePaint.setStrokeCap(Paint.Cap.ROUND);                      //   whoever used the shared field last
            strokePaint.setColor(dk[1]);
            for (int side = 1; side >= -1; side -= 2) {
                path.reset();
                path.moveTo(0, 0);
                path.quadTo(side * size * 0.45f, -size * 0.42f, side * size, -size * 0.12f);
                path.quadTo(side * size * 0.55f, size * 0.30f, 0, size * 0.10f);
                path.close();
                fillPaint.setColor(dk[0]);
                fillPaint.setAlpha(a);
                // Fill comes before stroke, so the outline stays visible on top.
                canvas.drawPath(path, fillPaint);
                strokePaint.setStrokeWidth(stroke);
                strokePaint.setAlpha(a);
                canvas.drawPath(path, strokePaint);
                // midline vein
                path.reset();
                path.moveTo(0, 0);
                path.quadTo(side * size * 0.50f, -size * 0.25f, side * size * 0.95f, -size * 0.12f);
                strokePaint.setStrokeWidth(stroke * 0.9f);
                canvas.drawPath(path, strokePaint);
            }
            // 2) two overlapping ovals at the base
            fillPaint.setColor(dk[2]);
            fillPaint.setAlpha(a);
            for (int side = 1; side >= -1; side -= 2) {
                bounds2.set(side * size * 0.12f - size * 0.14f, size * 0.02f - size * 0.10f,
                        side * size * 0.12f + size * 0.14f, size * 0.02f + size * 0.10f);
                canvas.drawOval(bounds2, fillPaint);
            }
            canvas.restore();
        }
        fillPaint.setAlpha(255);
        strokePaint.setAlpha(255);
        strokePaint.setStyle(Paint.Style.STROKE);                  // leave the shared pen in STROKE style
    }

    public final boolean isOccupied(int x, int y) {
        // Returns false until keepLargestRegion has set flags, and for any cell outside the 260 x
        // 195 grid, so callers need no bounds check.
        return flags != null && x >= 0 && y >= 0 && x < 260 && y < 195 && flags[y * 260 + x];
    }

    // Places a point along a spiral of radius maxR around (centerX, centerY) and writes it to cachePoint.
    // Newton steps solve softenCurve(frac) = distance / maxR for frac.
    public final void placeOnSpiral(float distance, float maxR, float angle, float centerX, float centerY) {
        float target = distance / maxR;
        // frac is clamped to [0, 1] after every step, so the radius never leaves [0, maxR]. There
        // are always exactly four steps, with no convergence test. With maxR 0 the target is
        // infinite or NaN, and NaN passes through Math.max and Math.min unchanged.
        float frac = Math.max(0f, Math.min(1f, target / softenCurve(1f)));   // initial guess, then Newton refinement
        for (int i = 0; i < 4; i++)
            frac = Math.max(0f, Math.min(1f, frac - (softenCurve(frac) - target)
                    / (float) Math.sqrt(f_2.D(2.5600002f, frac, frac, 1f))));
        float radius = maxR * frac;
        double theta = f_2.a(1f, frac, 1.6f, angle);
        // The result goes into the shared cachePoint, which the next call overwrites.
        cachePoint[0] = (float) Math.cos(theta) * radius + centerX;
        cachePoint[1] = (float) Math.sin(theta) * radius + centerY;
    }

    public final void drawParticles(Canvas canvas, int wind, float edge) {
        if (blossomList.isEmpty() && bubbleList.isEmpty() && embers.isEmpty() && dotList.isEmpty())
            return;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(null);
        // falling leaves: fixed until fadeStart, then they drop and fade out
        for (int i = 0; i < bubbleList.size(); i++) {
            StreakSprite r = (StreakSprite) bubbleList.get(i);
            if (edge < r.startTime) continue;
            // A negative fadeStart means the leaf still hangs at startY at full size.
            if (r.fadeStart < 0) drawLeaf(canvas, r.x, r.startY, r.size, 1f, r.angle, 1f);
            else {
                // A leaf takes 0.5 units of edge to fall, and it shrinks and fades to 0 over that
                // span.
                float fall = Math.min(1f, (edge - r.fadeStart) / 0.5f);
                drawLeaf(canvas, r.x, r.endY, f_2.B(fall, 0.6f, 1f, r.size),
                        0.45f - 0.30f * fall, r.angle, 1f - fall);
            }
        }
        fillPaint.setColor(0xFFFFFFFF);
        for (int i = 0; i < dotList.size(); i++) {
            TreeNodeParams w = (TreeNodeParams) dotList.get(i);
            fillPaint.setAlpha((int) ((1f - Math.min(1f, (edge - w.scale) / w.alpha)) * 255));
            canvas.drawCircle(w.left, w.top, w.rotation, fillPaint);
        }
        if (!embers.isEmpty()) {
            if (leafGlowGradient == null)
                leafGlowGradient = new RadialGradient(0, 0, 1f, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
            final RadialGradient g = leafGlowGradient;
            for (int i = 0; i < embers.size(); i++) {
                Affine2D t = (Affine2D) embers.get(i);
                // p runs from 0 when edge reaches t.endX to 1 after t.scaleX more. The radius
                // grows from 25% to 100% of t.endY, for example 62.5% at p = 0.5.
                float p = Math.min(1f, (edge - t.endX) / t.scaleX);
                float r = t.endY * (0.75f * p + 0.25f);             // grows while fading
                Matrix m = flakeMatrix;
                m.reset();
                m.setScale(r, r);
                m.postTranslate(t.startX, t.startY);
                g.setLocalMatrix(m);
                fillPaint.setShader(g);
                fillPaint.setAlpha((int) ((1f - p) * (t.scaleY * 255)));
                canvas.drawCircle(t.startX, t.startY, r, fillPaint);
            }
            // Cleared so that the blossom fills below are not shaded by the glow.
            fillPaint.setShader(null);
        }
        // rising blossoms with a two-step trail
        for (int i = 0; i < blossomList.size(); i++) {
            BlossomSprite f = (BlossomSprite) blossomList.get(i);
            float t = Math.min(1f, (edge - f.startTime) / 0.55f);
            float r = a_2.C(t, 0.25f, 1f, dpToPx(12f));
            for (int gi = 1; gi <= 2; gi++) {                        // trail behind the blossom
                // The two trail copies sit 0.03 and 0.06 behind in time, with alpha 45 and 22.
                // They are drawn before the head so the head covers them.
                float lag = Math.max(0f, t - 0.03f * gi);
                float cx = f_2.a(f.driftX, f.baseX, lag, f.baseX);
                // The offset (1 - t) * t * wind * 1.2 is zero at both ends and peaks at t = 0.5
                // with 0.3 * wind, so the path bows upward for a positive wind.
                float cy = f_2.a(f.driftY, f.baseY, lag, f.baseY) - (1f - lag) * (wind * 1.2f * lag);
                fillPaint.setColor(0xFFFFFFFF);
                fillPaint.setAlpha((int) (45.9f / gi));
                canvas.drawCircle(cx, cy, r * 0.90f, fillPaint);
            }
            float cx = f_2.a(f.driftX, f.baseX, t, f.baseX);
            float cy = f_2.a(f.driftY, f.baseY, t, f.baseY) - (1f - t) * (wind * 1.2f * t);
            float ph = f.phase;
            fillPaint.setColor(0xFFB9CBE6);
            canvas.drawCircle(cx, cy, r, fillPaint);
            fillPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx - r * 0.20f, cy - r * 0.20f, r * 0.72f, fillPaint);
            fillPaint.setColor(0x8CA0B9DC);
            for (int k = 0; k < 2; k++) {
                double a = k * 2.4f + ph;
                canvas.drawCircle(f_2.D((float) Math.cos(a), r, 0.45f, cx),
                        f_2.D((float) Math.sin(a), r, 0.45f, cy), r * 0.16f, fillPaint);
            }
        }
        fillPaint.setAlpha(255);
    }

    // Looks up a drawable resource id by name.
    public final int getDrawableId(String s) {
        return getResources().getIdentifier(s, "drawable", getContext().getPackageName());
    }

    public final void drawFloatingPetals(Canvas canvas, int vw, int vh, float edge) {
        if (level < 4) return;                                       // only from level 4 on
        for (int i = 0; i < 4; i++) {
            // Each petal cycle lasts 1.6 units of edge, and the petals are offset by 0.41 of a
            // cycle. Example: i = 0 at edge 0.8 gives tt = 0.5, which is mid-cycle.
            float tt = i * 0.41f + edge / 1.6f;
            long spawn = (long) Math.floor(tt);
            // The seed depends only on the cycle number and the petal index, so a petal keeps its
            // spot for a whole cycle and moves when the next cycle starts. The mask keeps the seed
            // non-negative, so the % 1000 digits lie in 0..999.
            long seed = ((spawn * 73856093L) ^ (i * 19349663L)) & 0x7fffffffL;
            // The low three digits place x within 85% of the level's half-width on either side of
            // the centre, and the next three digits place y between the level's top and bottom
            // fractions.
            float x = (seed % 1000 / 1000f - 0.5f) * 2f * GROUND_HSV[level][2] * 0.85f * vh + vw * 0.5f;
            float y = vh * (GROUND_HSV[level][0] + (GROUND_HSV[level][1] - GROUND_HSV[level][0])
                    * (seed / 1000 % 1000 / 1000f));
            // life is 0 at the start and end of the cycle and 1 at its middle.
            float life = (float) Math.sin((tt - spawn) * Math.PI);   // rise, peak, fade
            fillPaint.setColor(0xFFFFF6C8);
            fillPaint.setAlpha((int) (235f * life));
            buildSparklePath(path, x, y, f_2.B(life, 0.5f, 0.5f, dpToPx(6f)));
            canvas.drawPath(path, fillPaint);
        }
        fillPaint.setAlpha(255);
    }

    // Keeps only the largest connected region of v and stores it with its cell indices.
    public final void keepLargestRegion(boolean[] v) {
        // The grid is 260 x 195 = 50700 cells, stored row by row (index y * 260 + x), so v must
        // hold at least 50700 entries. labelRegions fills l with a label per cell and s with one
        // entry per label. The loop picks the label with the greatest entry, and on a tie the
        // first one wins.
        int[] l = new int[50700];
        ArrayList s = new ArrayList<>();
        int n = labelRegions(v, l, s), b = 0;
        for (int i = 1; i < n; i++)
            if ((Integer) s.get(i) > (Integer) s.get(b)) b = i;
        int c = 0;
        // One pass clears every set cell whose label is not b and counts the cells left. The next
        // pass writes their indices in ascending order, so dropColors is sorted.
        for (int i = 0; i < 50700; i++) {
            if (v[i] && l[i] != b) v[i] = false;
            if (v[i]) c++;
        }
        int[] f = new int[c];
        for (int i = 0, k = 0; i < 50700; i++) if (v[i]) f[k++] = i;
        // v is stored as it is, not copied, so the caller's array is modified and becomes the
        // grid.
        this.flags = v;
        this.dropColors = f;
    }

    public final void advanceAnimation() {
        long now = System.currentTimeMillis();
        // Once a koi area applies, growthState is set to 1 here and never cleared.
        if (hasKoiArea()) growthState = 1;
        // state updates run at most every 380 ms
        if (now < swayStart + 380) {
            invalidate();
            return;
        }
        swayStart = now;
        updateTimer();
        promoteStage();
        updateFrameTimer();
        triggerRipple(0.8f, 3f);
        updateStage();
        markComplete();
        invalidate();
    }

    public final void startTreeSession(String s, String s2, String[] arr, int[] arr2) {
        // Only start when the animator is idle
        if (animator.phase != 0) return;
        if (!animator.hasGiftAnims() && (!animator.hasAnim(12) || !animator.hasAnim(14)))
            return;
        animator.pendingText = s != null ? s : "";
        animator.labelText = s2 != null ? s2 : "";
        if (arr.length >= 5) animator.phrases = arr;
        if (arr2.length > 0) animator.maxDistances = arr2;
        // This always allocates three slots.
        animator.slotResults = new int[Math.max(1, 3)];
        // In mode 2 with animIndex 2 or 3, the idle exit and idle timer are skipped.
        animator.suppressStatus = animator.mode == 2
                && (animator.animIndex == 2 || animator.animIndex == 3);
        if (!animator.suppressStatus) {
            animator.exitIdle();
            animator.idleFor(1f);
        }
        animator.labelRect.setEmpty();
        animator.bubbleRect.setEmpty();
        animator.phase = 1;
        animator.phaseTime = 0f;
        animator.blushTimer = -1f;
        animator.sparkTimer = -1f;
        animator.view.invalidate();
    }

    public final void drawBloom(Canvas canvas, int vw, int vh, long now) {
        // b is the number of seconds since the bloom started, and the whole effect lasts 1.8 s.
        float b = (now - elapsedTime) / 1000f;
        if (b < 0 || b >= 1.8000001f) return;
        initGlowShaders();

        // stage is clamped, so any stage value picks a valid row.
        float[] p = GROUND_HSV[Math.max(0, Math.min(GROUND_HSV.length - 1, stage))];
        float cx = vw * 0.5f, cy = vh * (p[0] + p[1]) * 0.5f, base = vh * 0.86f,
                treeH = vh * Math.max(0.24f, p[2] * 1.1f);

        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);

        // The glow rises quadratically to 1 at 0.6 s and falls back to 0 at 1.3 s. Example: 0.3 s
        // gives 0.25, and 0.95 s gives 0.5^1.5, about 0.35.
        float gEase = b < 0.6f ? (b / 0.6f) * (b / 0.6f)
                : (float) Math.pow(Math.max(0f, 1f - (b - 0.6f) / 0.7f), 1.5f);
        if (gEase > 0) {
            float gr = f_2.B(p[2], 0.25f, 0.07f, vh) * (gEase * 0.45f + 0.55f);
            canvas.save();
            canvas.clipRect(-vw, -vh, vw * 2, base + vh * 0.03f);   // hide everything below the base line
            drawGlowOval(canvas, additivePaint, glowGradient, cx, base, gr, vh * 0.95f, gEase * 1.5f * 0.8f);
            canvas.restore();
        }

        float age = b - 0.6f;
        // Ramps from 0 at 0.52 s to 1 at 0.72 s, then falls linearly to 0 at 1.72 s.
        float rv2 = age < -0.08f ? 0 : age < 0.12f ? (age + 0.08f) / 0.2f : Math.max(0, 1f - (age - 0.12f) / 1f);
        rv2 = a_2.C(rv2, 2f, 3f, rv2 * rv2);
        if (rv2 > 0) {
            float rxV = Math.max(vh * 0.42f, treeH * 1.6f);
            // s starts at -pi/2, so the first ray points straight up and the fan then turns slowly
            // with age.
            float s = age * 0.25f - 1.5707964f, a = Math.min(1f, rv2 * 1.1f * 0.6f);
            canvas.save();
            canvas.clipRect(-vw, -vh, vw * 2, base + vh * 0.02f);
            additivePaint.setStyle(Paint.Style.FILL);
            additivePaint.setShader(bloomShader);   // one shared gradient, positioned via setLocalMatrix

            // There are 20 rays spaced 2 * pi / 20 apart. Even rays reach the full rxV and odd
            // rays reach 62% of it. Each ray is drawn once per HEART_SCALES entry, as a wedge from
            // the centre with its own width and alpha.
            for (int k = 0; k < 20; k++) {
                float ct = k * 6.2831855f / 20f + s;
                float stripR = GraphicsUtils.seededRange(k, 701L, 0.3f, 0.85f, (k % 2 == 0 ? 1f : 0.62f) * rxV);
                Matrix m = cacheMatrix;
                m.setScale(stripR, stripR);
                m.postTranslate(cx, cy);
                // The gradient is rescaled to each ray's length through cacheMatrix, so no shader
                // or matrix is allocated per frame.
                bloomShader.setLocalMatrix(m);
                for (int gi = 0; gi < HEART_SCALES.length; gi++) {
                    float ba = 0.050265484f * HEART_SCALES[gi];
                    double ctv = ct - ba, cte = ba + ct;
                    additivePaint.setAlpha(toAlpha(HEART_SPEEDS[gi] * a * 2f));
                    bloomPath.reset();
                    bloomPath.moveTo(cx, cy);
                    bloomPath.lineTo(cx + (float) Math.cos(ctv) * stripR, cy + (float) Math.sin(ctv) * stripR);
                    bloomPath.lineTo(cx + (float) Math.cos(cte) * stripR, cy + (float) Math.sin(cte) * stripR);
                    bloomPath.close();
                    canvas.drawPath(bloomPath, additivePaint);
                }
            }
            additivePaint.setShader(null);
            canvas.restore();
        }

        float trunkR = vh * Math.max(0.14f, p[2] * 0.85f), crR = 0, crA = 0;
        // Before 0.6 s the ring grows to trunkR with a cubic ease-out and fades in over the first
        // 0.12 s. After that it widens to 1.45 * trunkR over 0.6 s while fading, and at 1.2 s its
        // radius is set to 0.
        if (b < 0.6f) {
            float ex = 1f - b / 0.6f;
            crR = trunkR * (1f - ex * ex * ex);
            crA = Math.min(1f, b / 0.12f);
        } else {
            float t2 = age / 0.6f;
            crR = t2 < 1f ? trunkR * (1f + 0.45f * (1f - (1f - t2) * (1f - t2))) : 0;
            crA = 1f - t2;
        }
        // A ring under half a pixel is skipped.
        if (crR > 0.5f && crA > 0) {
            float ry = crR * 0.26f;
            float glow = crA * 0.2f;
            drawGlowOval(canvas, additivePaint, glowGradientC, cx, base, crR, ry, glow * 0.45f);
            additivePaint.setStyle(Paint.Style.STROKE);
            additivePaint.setColor(0xFFFFE3A0);
            additivePaint.setStrokeWidth(dpToPx(1.6f));
            additivePaint.setAlpha(toAlpha(0.9f * glow));
            bounds2.set(cx - crR, base - ry, cx + crR, base + ry);
            canvas.drawOval(bounds2, additivePaint);
            additivePaint.setStrokeWidth(dpToPx(1.0f));
            additivePaint.setAlpha(toAlpha(glow * 0.55f));
            bounds2.set(cx - crR * 0.72f, base - ry * 0.72f, cx + crR * 0.72f, base + ry * 0.72f);
            canvas.drawOval(bounds2, additivePaint);
            additivePaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < 10; j++) {
                // Ten sparks, evenly spaced, orbit the ring at 2.4 rad per second.
                double pa = 2.4f * b + j * 6.2831855f / 10f;
                float px = cx + (float) Math.cos(pa) * crR, py = base + (float) Math.sin(pa) * ry;
                drawGlowOval(canvas, additivePaint, getGradient(0, 0xFFFFE9B0), px, py, dpToPx(4.2f), dpToPx(4.2f), glow * 0.8f);
                additivePaint.setColor(0xFFFFFFFF);
                additivePaint.setAlpha(toAlpha(glow));
                canvas.drawCircle(px, py, dpToPx(1.3f), additivePaint);
            }
        }
        canvas.restore();
    }

    // True for fruit seasons, and for season 10 when a koi area drawable exists
    public final boolean hasKoiArea() {
        int s = TreeGame.normalizeIndex(season);
        if (isFruitType(s)) return true;
        if (s != 10) return false;
        // The drawable lookup runs only when the season index changes, and the result is cached in
        // cloudsVisible.
        if (cachedStage2 != s) {
            cachedStage2 = s;
            // Locale.US keeps the digits ASCII, as in lt_koiarea_10. getIdentifier returns 0 when
            // no such drawable exists.
            cloudsVisible = getDrawableId(String.format(Locale.US, "lt_koiarea_%02d", s)) != 0;
        }
        return cloudsVisible;
    }

    // Shows s in the pet's bubble
    public final void showLabel(String s) {
        animator.bubbleText = s;
        animator.bubbleStartTime = System.currentTimeMillis();
        animator.view.invalidate();
    }
}
