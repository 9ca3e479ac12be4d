/*
 * Runnable that does one deferred operation on a HideView: action 0 redraws it, 1 brings it to
 * front, and any other value detaches it.
 */
package app.couple.ui;

import android.view.View;
import android.view.ViewGroup;

/** Post actions for Android Views. */
public final class ViewRunnable implements Runnable {
    public final int      action;
    public final HideView target;

    public ViewRunnable(HideView v, int action) {
        this.action = action;
        this.target = v;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                target.invalidate();
                break;
            case 1:
                target.bringToFront();
                break;
            default: {
                HideView v = target;
                // The view is removed only when its parent is a ViewGroup, so a view that is
                // already detached is left alone.
                if (v.getParent() instanceof ViewGroup)
                    ((ViewGroup) v.getParent()).removeView(v);
                break;
            }
        }
    }
}
