/*
 * Adapts a Runnable to Callback3: onDone runs the wrapped runnable when it is not null, and both
 * type values behave the same.
 */
package app.couple.ui;

public final class RunnableCallback implements Callback3 {

    public final int type;
    public final Runnable runnable;

    /**
     * A null runnable is allowed; onDone then does nothing.
     */
    public RunnableCallback(Runnable runnable, int type) {
        this.type = type;
        this.runnable = runnable;
    }

    @Override
    public final void onDone() {
        switch (this.type) {
            case 0:
                Runnable runnable = this.runnable;
                if (runnable != null) runnable.run();
                return;
            default:
                Runnable runnable_b = this.runnable;
                if (runnable_b != null) runnable_b.run();
                return;
        }
    }
}
