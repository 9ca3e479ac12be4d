/*
 * Each instance hands every runnable straight to run() inside execute, whatever its mode; the
 * three shared instances differ only in mode.
 */
package app.couple.tasks;

import java.util.concurrent.Executor;

// Runs each task immediately on the calling thread.
public final class DirectExecutor2 implements Executor {

    public final int mode;
    public static final DirectExecutor2 IMMEDIATE = new DirectExecutor2(0);
    public static final DirectExecutor2 IMMEDIATE_ALT = new DirectExecutor2(1);
    public static final DirectExecutor2 IMMEDIATE_THIRD = new DirectExecutor2(2);

    public DirectExecutor2(int mode) { this.mode = mode; }

    @Override
    public final void execute(Runnable runnable) {
        // All branches call run directly, so an exception from the runnable propagates to the
        // caller of execute.
        switch (mode) {
            case 0:
                runnable.run();
                return;
            case 1:
                runnable.run();
                return;
            default:
                runnable.run();
        }
    }
}
