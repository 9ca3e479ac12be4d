package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.view.View;

/**
 * The app's touch listener of this name; the role picks the caller. Role 3: CQAnswerActivity's
 * sealed answer, read-only but selectable, scrolls its own text: while it can scroll, the screen
 * around it does not take the gesture. The touch is never consumed, so selection still works.
 * Role 4: a glossy dialog's button (GlossDialogHelper) shrinks while pressed and springs back on
 * release (as LoveTreeActivity.pressAnimate); the touch is not consumed, so the click still comes.
 */
public final class u_2 implements View.OnTouchListener {
    public final int role;

    public u_2(int role) {
        this.role = role;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (role) {
            case 3:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        && (view.canScrollVertically(1) || view.canScrollVertically(-1))) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            case 4: {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    boolean press = action == MotionEvent.ACTION_DOWN;
                    float scale = press ? 0.94f : 1f;
                    view.animate().cancel();
                    view.animate().scaleX(scale).scaleY(scale).setDuration(press ? 60L : 120L).start();
                }
                return false;
            }
            default:
                return false;
        }
    }
}
