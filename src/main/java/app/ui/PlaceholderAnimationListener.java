/*
 * Invalidates the given placeholder view on every time-animator tick, so the view redraws each
 * frame while the animator runs; the tick times are ignored.
 */
package app.ui;

import android.animation.TimeAnimator;

import princ.utils.ProfilePlaceholderView;

public final class PlaceholderAnimationListener implements TimeAnimator.TimeListener {
    public final ProfilePlaceholderView view;

    public PlaceholderAnimationListener(ProfilePlaceholderView view) {
        this.view = view;
    }

    @Override
    public final void onTimeUpdate(TimeAnimator timeAnimator, long totalTime, long deltaTime) {
        this.view.invalidate();
    }
}
