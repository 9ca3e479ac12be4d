/*
 * Runs one deferred call on a PageEventListener chosen by value: values 0 to 3 each call
 * onDismiss, and any other value, including negatives, calls onRefresh.
 */
package app.couple.ui;

public final class DeferredCallRunnable implements Runnable {
    public final int value;
    public final PageEventListener target;

    public DeferredCallRunnable(PageEventListener pageEventListener, int value) {
        this.value = value;
        this.target = pageEventListener;
    }

    @Override
    public final void run() {
        switch (this.value) {
            case 0:
                this.target.onDismiss();
                return;
            case 1:
                this.target.onDismiss();
                return;
            case 2:
                this.target.onDismiss();
                return;
            case 3:
                this.target.onDismiss();
                return;
            default:
                this.target.onRefresh();
                return;
        }
    }
}
