/*
 * Handles the end of a CQCatView animation: it removes the finished animator from the view's
 * animators collection and runs onEnd only if the animation was not cancelled and the view is
 * still active.
 */
package app.couple.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import princ.lifestyle.CoupleWidget.CQCatView;

/** Property animator end listener for [CQCatView] animation lifecycle handling. */
public final class CatAnimationEndListener extends AnimatorListenerAdapter {
    public final Runnable onEnd;
    public final CQCatView view;
    public boolean cancelled = false;

    public CatAnimationEndListener(CQCatView view, Runnable onEnd) {
        this.view = view;
        this.onEnd = onEnd;
    }

    @Override public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationCancel before onAnimationEnd, so this flag is already set when
        // onEnd is checked.
        cancelled = true;
    }

    @Override public void onAnimationEnd(Animator animation) {
        view.animators.remove(animation);
        if (!cancelled && view.active && onEnd != null) {
            onEnd.run();
        }
    }
}
