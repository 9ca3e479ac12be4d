package com.google.android.material.focus;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A ring drawn inside a list row's bounds while the row has focus (keyboard or switch access), in
 * the colour o.x (0 draws none). f adds one as the top layer of a row's layered background (a
 * ripple) and hands it back, so that its colour can be set.
 */
public final class FocusRingDrawable extends Drawable {

    /** The ring's look: x its colour. */
    public static final class RingState {
        public int x;
    }

    public final RingState o = new RingState();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean focused;
    private int alpha = 255;

    private FocusRingDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Adds a ring to background and returns it, or null when background has no layers to take
     * one. tint, when given, is the ring's colour.
     */
    public static FocusRingDrawable f(Context context, Drawable background, ColorStateList tint) {
        if (!(background instanceof LayerDrawable)) {
            return null;
        }
        FocusRingDrawable ring = new FocusRingDrawable(context);
        if (tint != null) {
            ring.o.x = tint.getDefaultColor();
        }
        ((LayerDrawable) background).addLayer(ring);
        return ring;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!focused || o.x == 0) {
            return;
        }
        paint.setColor(o.x);
        paint.setAlpha(paint.getAlpha() * alpha / 255);
        Rect bounds = getBounds();
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset, paint);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean now = false;
        for (int s : state) {
            if (s == android.R.attr.state_focused) {
                now = true;
            }
        }
        if (now == focused) {
            return false;
        }
        focused = now;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
