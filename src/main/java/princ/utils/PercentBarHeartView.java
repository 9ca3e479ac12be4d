/*
 * Draws a small heart, filled with the bound color and outlined in a half-transparent theme color,
 * centered in the view at 18dp times scale. bind sets the colors, the visibility and whether to
 * pulse. Every attach, visibility change and window-visibility change rechecks through
 * updateAnimation whether a looping three-second animator should run. Detaching cancels the
 * animator. updateAnimation resets scale to 1 whenever it stops the animation, so a still heart
 * always draws at base size.
 */
package princ.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import ui.animation.AnimationUpdateHandler;

import princ.lifestyle.CoupleWidget.R;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorTheme;

public final class PercentBarHeartView extends View {
    public static final int STATE_NONE = 0;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path heartPath = new Path();
    public ValueAnimator animator;
    public boolean animate;
    /**
     * Multiplier on the 18dp heart size used by onDraw; 1 means base size.
     */
    public float scale = 1f;

    public PercentBarHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        setClickable(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        // Heart outline in unit coordinates, scaled to the drawn size in onDraw.
        heartPath.moveTo(0.5f, 0.94f);
        // Control points mirror around x = 0.5, with the top dip at y 0.21 and the tip at 0.94; a
        // few control points go slightly above 0.
        heartPath.cubicTo(0.4f, 0.84f, 0.04f, 0.59f, 0.04f, 0.3f);
        heartPath.cubicTo(0.04f, 0.04f, 0.35f, -0.02f, 0.5f, 0.21f);
        heartPath.cubicTo(0.65f, -0.02f, 0.96f, 0.04f, 0.96f, 0.3f);
        heartPath.cubicTo(0.96f, 0.59f, 0.6f, 0.84f, 0.5f, 0.94f);
        heartPath.close();
    }

    public final void bind(int fillColor, boolean present, boolean animate) {
        fillPaint.setColor(fillColor);
        ColorTheme colorTheme = AppUtils.currentColorTheme(getContext());
        int strokeColor = colorTheme != null
                ? colorTheme.endColor
                : getContext().getColor(R.color.text_4747);
        strokePaint.setColor(strokeColor);
        // Halves the stroke color's own alpha, e.g. an opaque 255 becomes 128 after rounding
        // 127.5.
        strokePaint.setAlpha(Math.round(Color.alpha(strokeColor) * 0.5f));
        this.animate = animate;
        // GONE rather than INVISIBLE, so an absent heart takes no layout space.
        setVisibility(present ? VISIBLE : GONE);
        // The animate flag is assigned first because setVisibility can already reach
        // updateAnimation through onVisibilityChanged.
        updateAnimation();
        invalidate();
    }

    // Runs the pulse animation only while it is wanted and the view can actually be seen.
    public final void updateAnimation() {
        // Any failing condition, such as system animations being off or the window being hidden,
        // stops and drops the animator and restores the base size.
        if (!animate || !isAttachedToWindow() || !isShown()
                || getWindowVisibility() != VISIBLE
                || !ValueAnimator.areAnimatorsEnabled()) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            scale = 1f;
            invalidate();
            return;
        }
        // An animator that already exists is kept, so repeated calls don't restart the cycle.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new android.view.animation.LinearInterpolator());
        animator.addUpdateListener(new AnimationUpdateHandler(this, 11));
        animator.start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelled before super so that no updates reach a detached view; the next attach builds
        // a fresh animator.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // E.g. at density 2 and scale 1 the heart is 36px, centered by splitting the leftover
        // width and height equally.
        float size = 18f * density * scale;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        canvas.save();
        canvas.translate(left, top);
        // After scaling, one path unit spans the whole heart size, so the unit-coordinate path
        // fills it.
        canvas.scale(size, size);
        canvas.drawPath(heartPath, fillPaint);
        // Stroke width is in scaled units, so dividing by size makes the line one dp wide, e.g.
        // 2/36 units at density 2.
        strokePaint.setStrokeWidth(density * 1f / size);
        canvas.drawPath(heartPath, strokePaint);
        canvas.restore();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }
}
