package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.view.View;

/**
 * The app's touch listener of this name; the role picks the caller. Role 3: CQAnswerActivity's
 * sealed answer, read-only but selectable, scrolls its own text: while it can scroll, the screen
 * around it does not take the gesture. The touch is never consumed, so selection still works.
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
            default:
                return false;
        }
    }
}
