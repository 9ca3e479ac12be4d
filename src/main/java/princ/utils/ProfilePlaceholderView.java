/*
 * Shows a spinner drawable, 36dp square by default, driven by a TimeAnimator whose listener
 * receives this view. The timer exists only while the view is attached. It is created and started
 * on attach and cancelled and cleared on detach. Between those points it is paused or resumed as
 * the view's visibility changes. The color setters forward to the drawable and then redraw.
 */
package princ.utils;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.ui.LoadingSpinnerDrawable;
import app.ui.PlaceholderAnimationListener;

public class ProfilePlaceholderView extends View {
    public static final int UNSET = 0;

    public final LoadingSpinnerDrawable drawable;
    public TimeAnimator timer;

    public ProfilePlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new LoadingSpinnerDrawable(context);
        setContentDescription("프로필 선택 안 됨");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        timer = new TimeAnimator();
        timer.setTimeListener(new PlaceholderAnimationListener(this));
        timer.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are reset on every draw so the drawable follows the current view size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact or smaller parent limit override the 36dp default; at density
        // 3 the requested size is 108px.
        int size = Math.round(36f * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Before attach and after detach there is no timer, so visibility changes have nothing to
        // control.
        if (timer == null) {
            return;
        }
        // Checking isRunning avoids restarting a running timer or cancelling one that is already
        // stopped.
        if (visibility == VISIBLE && !timer.isRunning()) {
            timer.start();
        } else if (visibility != VISIBLE && timer.isRunning()) {
            timer.cancel();
        }
    }

    public void setOutlineColor(int color) {
        drawable.ringPaint.setColor(color);
        drawable.invalidateSelf();
        invalidate();
    }

    public void setThemeColor(int color) {
        drawable.setAccentColor(color);
        invalidate();
    }
}
