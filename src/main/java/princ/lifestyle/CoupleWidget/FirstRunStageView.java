/*
 * Paints the first-run backdrop: a vertical three-colour gradient plus up to eight small hearts
 * that rise from the hero view and fade. The constructor picks the palette once (theme mode 3
 * gives ALTERNATE, night mode gives NIGHT, otherwise DEFAULT), and the activity reads it through
 * getPalette. Each heart has its own period and phase offset. When elapsed time enters a new
 * cycle, that heart's position, size and drift are re-rolled. Hearts draw only after setHeroView
 * supplies a laid-out view; onSizeChanged rebuilds the gradient, and onDraw schedules the next
 * frame while the view is shown.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import util.RandomFloats;

import java.util.Random;

import app.couple.ui.AppUtils;
import app.couple.ui.ThemePalette;

public class FirstRunStageView extends View {

    public static final ThemePalette DEFAULT = new ThemePalette(-2756112, -1119240, -4365, -14771042, -251658241, -13947085, -14124931, -25675, -1, -8484213, -14602189, 1111211712, -919818, -13682116, 436207616, -12694964, -1, -14737633, -2300957);
    public static final ThemePalette NIGHT = new ThemePalette(-15719135, -14935775, -14345954, -9446954, -14012879, -1117197, -16777216, -34148, -14802653, -6642009, -920075, 1379647168, -14275795, -1511441, 587202559, -1184275, -15527148, -1842205, -7433841);
    public static final ThemePalette ALTERNATE = new ThemePalette(-16050924, -16777216, -16777216, -9446954, -14934239, -1117197, -16777216, -34148, -15658220, -6642009, -920075, 1379647168, -14802396, -1511441, 587202559, -1184275, -15527148, -1842205, -7433841);

    public View heroView;

    public final Paint backgroundPaint = new Paint();

    public final Paint heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path heartPath = new Path();

    public final Random random;

    /**
     * Set when the view is constructed; onDraw measures elapsed seconds from here.
     */
    public final long startTime = SystemClock.uptimeMillis();

    /**
     * The per-heart arrays hold eight slots, matching the loop bound of 8 in the constructor and
     * onDraw.
     */
    public final float[] heartX = new float[8];

    public final float[] heartSize = new float[8];

    public final float[] periods = new float[8];

    public final float[] phaseOffsets = new float[8];

    public final float[] drift = new float[8];

    /**
     * Starts at -1 so the first frame always counts as a new cycle; cycle indexes are floors of
     * non-negative values and never equal -1.
     */
    public final int[] cycles = new int[8];

    /**
     * Field initializers run after the View super constructor, so getResources is already usable
     * here.
     */
    public final float density = getResources().getDisplayMetrics().density;

    public final ThemePalette palette;

    public FirstRunStageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ThemePalette selectedPalette;
        Random random = new Random();
        this.random = random;
        // Theme mode 3 is checked first, so it wins over night mode.
        if (AppUtils.getThemeMode(context) == 3) {
            selectedPalette = ALTERNATE;
        } else if (AppUtils.isNightMode(context)) {
            selectedPalette = NIGHT;
        } else {
            selectedPalette = DEFAULT;
        }
        this.palette = selectedPalette;
        for (int i = 0; i < 8; i++) {
            this.periods[i] = RandomFloats.randomFloat(random, 5.0f, 7.0f);
            this.phaseOffsets[i] = random.nextFloat() * 10.0f;
            this.cycles[i] = -1;
        }
        // The hearts are decorative, so accessibility services skip this view.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public ThemePalette getPalette() {
        return this.palette;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float alpha;
        float width = getWidth();
        float height = getHeight();
        // An unsized view draws nothing and schedules no further frames.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        canvas.drawRect(0.0f, 0.0f, width, height, this.backgroundPaint);
        View view = this.heroView;
        if (view != null && view.getHeight() > 0) {
            float elapsed = (SystemClock.uptimeMillis() - this.startTime) / 1000.0f;
            float top = this.heroView.getTop();
            // The hearts start 82% of the way down the hero view, using its top in its parent's
            // coordinates.
            float baseY = (this.heroView.getHeight() * 0.82f) + top;
            for (int i = 0; i < 8; i++) {
                // Example: phase 2, elapsed 8 and period 5 give cycle 2.0, so cycleIndex is 2 and
                // progress is 0.0; progress always lies in [0, 1).
                float cycle = (this.phaseOffsets[i] + elapsed) / this.periods[i];
                int cycleIndex = (int) Math.floor(cycle);
                float progress = cycle - cycleIndex;
                int[] cycles = this.cycles;
                float[] heartSize = this.heartSize;
                float[] heartX = this.heartX;
                float[] drift = this.drift;
                // Every new cycle gives the heart a fresh position, size and drift
                if (cycleIndex != cycles[i]) {
                    cycles[i] = cycleIndex;
                    Random random = this.random;
                    heartX[i] = RandomFloats.randomFloat(random, 0.84f, 0.08f);
                    heartSize[i] = RandomFloats.randomFloat(random, 9.0f, 9.0f);
                    drift[i] = (random.nextFloat() - 0.5f) * 2.0f * 15.0f;
                }
                // Quick fade in, slow fade, then fade out at the end of the cycle
                if (progress < 0.12f) {
                    // Worked values: progress 0.12 gives alpha 0.75, 0.5 gives about 0.594, 0.85
                    // gives 0.45 and the end gives 0.
                    alpha = (progress * 0.75f) / 0.12f;
                } else if (progress < 0.85f) {
                    alpha = (((progress - 0.12f) * (-0.3f)) / 0.73f) + 0.75f;
                } else {
                    alpha = 0.45f * (1.0f - ((progress - 0.85f) / 0.15f));
                }
                // Alpha is 0 at exactly the start of a cycle, so nothing is drawn on that frame.
                if (alpha > 0.0f) {
                    // halfProgress runs from 0 to 1 in each half. The rise goes 0 to 120dp in the
                    // first half and 120 to 250dp in the second, and the scale goes 0.6 to 0.9,
                    // then 0.9 to 1.0.
                    float halfProgress = progress < 0.5f ? progress / 0.5f : (progress - 0.5f) / 0.5f;
                    float rise = progress < 0.5f ? 120.0f * halfProgress : (130.0f * halfProgress) + 120.0f;
                    float offsetX = progress < 0.5f ? drift[i] * halfProgress : androidx.compose.foundation.text.a_2.C(halfProgress, 1.5f, 1.0f, drift[i]);
                    float scale = progress < 0.5f ? 0.6f + (halfProgress * 0.3f) : 0.9f + (halfProgress * 0.1f);
                    int color = this.palette.heartColor;
                    Paint paint = this.heartPaint;
                    paint.setColor(color);
                    // Alpha 0.75 becomes 191 of 255.
                    paint.setAlpha(Math.round(255.0f * alpha));
                    // save and restore keep each heart's translation from carrying over to the
                    // next heart.
                    canvas.save();
                    float density = this.density;
                    // x is a fraction of the view width plus the drift in dp; y moves up from
                    // baseY by the rise in dp.
                    canvas.translate((heartX[i] * width) + (offsetX * density), baseY - (rise * density));
                    float radius = (heartSize[i] * density * scale) / 2.0f;
                    Path path = this.heartPath;
                    path.reset();
                    // The path is built around the origin: the bottom tip is at 0.75r, and two
                    // cubic lobes meet at the top notch at -0.3r.
                    path.moveTo(0.0f, radius * 0.75f);
                    float negativeRadius = -radius;
                    path.cubicTo(negativeRadius * 1.1f, radius * 0.05f, 0.75f * negativeRadius, negativeRadius, 0.0f, negativeRadius * 0.3f);
                    path.cubicTo(0.75f * radius, negativeRadius, 1.1f * radius, radius * 0.05f, 0.0f, radius * 0.75f);
                    path.close();
                    canvas.drawPath(path, paint);
                    canvas.restore();
                }
            }
        }
        // Frames are requested only while the view is shown; onVisibilityChanged restarts the loop
        // by invalidating when the view becomes visible again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // LinearGradient uses absolute coordinates, so it is rebuilt for each new height, with
            // stops at the top, 55% and the bottom.
            this.backgroundPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, h, new int[]{this.palette.topColor, this.palette.midColor, this.palette.bottomColor}, new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }

    public void setHeroView(View view) {
        this.heroView = view;
        // Invalidating starts drawing the hearts now that a hero view is available.
        invalidate();
    }
}
