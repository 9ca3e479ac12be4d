package io.bidmachine.iab.mraid;

import android.view.MotionEvent;
import android.view.View;

import app.couple.ui.FormatToolbar;

/**
 * A touch listener of the app; role picks the view. Role 1: the format bar's highlight button notes
 * when it was pressed, so that its click can tell a held press (block highlight) from a tap.
 */
public final class b0_2 implements View.OnTouchListener {
    public final Object target;
    public final int role;

    public b0_2(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (role == 1 && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ((FormatToolbar) target).lastTapTime = event.getEventTime();
        }
        // The click itself still goes to the button's click listener.
        return false;
    }
}
