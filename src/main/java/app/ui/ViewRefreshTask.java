package app.ui;

import princ.utils.ParallaxImageView;

/**
 * Posted runnable that refreshes a view target: kind 0 updates a parallax image, any other kind invalidates a
 * spinner drawable.
 */
public final class ViewRefreshTask implements Runnable {

    /** Recompute the parallax matrix and redraw. */
    static final int PARALLAX = 0;

    public final int kind;
    public final Object target;

    /**
     * The kind must match the target's type, or run() throws ClassCastException.
     */
    public ViewRefreshTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every kind other than PARALLAX casts the target to LoadingSpinnerDrawable.
        switch (kind) {
            case PARALLAX:
                ((ParallaxImageView) target).updateMatrix();
                break;
            default:
                ((LoadingSpinnerDrawable) target).invalidateSelf();
                break;
        }
    }
}
