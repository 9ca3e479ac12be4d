/*
 * FrameLayout host whose behavior depends on mode and on what target really is: in mode 0 target
 * is a DetachableView that is pulled out of its parent when this container leaves the window, and
 * in mode 1 target is an Activity whose visible window height caps the container's measured
 * height. Every touch is reported to DetectTouchUtils before normal dispatch.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.DetachableView;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class WebViewContainer extends FrameLayout {
    public final int mode;
    /**
     * Typed loosely; each mode casts it to the type it needs, so a wrong type throws
     * ClassCastException in that mode's callback.
     */
    public final KeyEvent.Callback target;
    public WebViewContainer(Context context, KeyEvent.Callback target, int mode) {
        super(context);
        this.mode = mode;
        this.target = target;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The report happens before dispatch, so it sees each event that reaches this container
        // even if a child consumes it.
        DetectTouchUtils.viewOnTouch("com.moloco", this, event);
        return super.dispatchTouchEvent(event);
    }
    @Override
    public void onDetachedFromWindow() {
        switch (this.mode) {
            case 0:
                // Super runs first, then the target view is removed from a ViewGroup parent; a
                // null or non-ViewGroup parent leaves it in place.
                super.onDetachedFromWindow();
                DetachableView view = (DetachableView) this.target;
                ViewParent parent = view.getParent();
                ViewGroup parentView = null;
                if (parent instanceof ViewGroup) {
                    parentView = (ViewGroup) parent;
                }
                if (parentView != null) {
                    parentView.removeView(view);
                }
                return;
            default:
                super.onDetachedFromWindow();
                return;
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.mode) {
            case 1:
                int height = 0;
                Activity activity = (Activity) this.target;
                // A null activity or window leaves height at 0, and the incoming spec is then used
                // unchanged.
                if (activity != null && activity.getWindow() != null) {
                    Rect rect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    height = rect.height();
                }
                if (height > 0) {
                    // A MeasureSpec mode of 0 is UNSPECIFIED; any other mode already limits the
                    // size, so the smaller of the two limits wins.
                    if (View.MeasureSpec.getMode(heightMeasureSpec) != 0) {
                        height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
                    }
                    // Integer.MIN_VALUE is MeasureSpec.AT_MOST; example: visible height 1800 under
                    // an EXACTLY 2000 spec yields AT_MOST 1800, and under UNSPECIFIED also AT_MOST
                    // 1800.
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }
    }
}
