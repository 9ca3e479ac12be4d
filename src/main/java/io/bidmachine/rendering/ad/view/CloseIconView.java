/*
 * View with two modes fixed by the constructor. Mode 0 releases its AdView when the view leaves
 * the window, and mode 1 draws a clickable cross sized to the view. The target field holds the
 * AdView in mode 0 and the Paint in mode 1, so every cast of it must match the mode. Touches are
 * reported to DetectTouchUtils before normal dispatch.
 */
package io.bidmachine.rendering.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class CloseIconView extends View {

    public final int mode;
    public final Object target;

    public CloseIconView(AdView target, Context context) {
        super(context);
        this.mode = 0;
        this.target = target;
    }

    /**
     * Draws a round-capped stroke in the given color. The platform cancel string serves as the
     * accessibility description.
     */
    public CloseIconView(Context context, int color) {
        super(context);
        this.mode = 1;
        target = new Paint(Paint.ANTI_ALIAS_FLAG);
        ((Paint) this.target).setColor(color);
        ((Paint) this.target).setStyle(Paint.Style.STROKE);
        ((Paint) this.target).setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
        setContentDescription(context.getString(android.R.string.cancel));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.viewOnTouch("io.bidmachine", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        switch (mode) {
            case 0:
                super.onDetachedFromWindow();
                AdView adView = (AdView) target;
                hc.a_2.K(adView.logTag, "onDetachedFromWindow",
                    false);
                // The ad is marked detached before it is released.
                adView.attached = false;
                adView.release();
                break;
            default:
                super.onDetachedFromWindow();
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (mode) {
            case 1:
                super.onDraw(canvas);
                float size = Math.min(getWidth(), getHeight());
                float cx = getWidth() / 2f;
                float cy = getHeight() / 2f;
                // Example: a 100x60 view gives a size of 60, a centre at (50,30), a radius of 9
                // and a stroke of 5.4, so the lines run from (41,21) to (59,39) and from (59,21)
                // to (41,39). Below a size of about 22 the stroke floors at 2.
                float radius = size * 0.15f;
                Paint cross = (Paint) target;
                cross.setStrokeWidth(Math.max(2f, size * 0.09f));

                canvas.drawLine(cx - radius, cy - radius, cx + radius, cy + radius, cross);
                canvas.drawLine(cx + radius, cy - radius, cx - radius, cy + radius, cross);
                break;
            default:
                super.onDraw(canvas);
                break;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
