/*
 * Gates a deferred Runnable on a CQCatView's state. For types 0 and 1 the action is dropped unless
 * the view is active when run executes. Other types pass the action on, so when it runs depends on
 * the view.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.CQCatView;

/**
 * Runs the wrapped action against a CQCatView. Types 0 and 1 behave the same; any other type hands
 * the action to runWhenReady.
 */
public final class ViewDeferredAction implements Runnable {
    public final CQCatView view;
    public final int type;
    public final Runnable action;

    public ViewDeferredAction(CQCatView cQCatView, Runnable runnable, int type) {
        this.type = type;
        this.view = cQCatView;
        this.action = runnable;
    }

    @Override
    public final void run() {
        int type = this.type;
        Runnable runnable = this.action;
        CQCatView cQCatView = this.view;
        switch (type) {
            case 0:
                // The flag is read when this runs, not when it was posted, so a view that became
                // inactive in between skips the action.
                if (cQCatView.active) {
                    runnable.run();
                    return;
                }
                return;
            case 1:
                if (cQCatView.active) {
                    runnable.run();
                    return;
                }
                return;
            default:
                int state = CQCatView.DEFAULT_STATE;
                cQCatView.runWhenReady(runnable);
                return;
        }
    }
}
