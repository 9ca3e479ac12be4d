package tasks;

import app.couple.ui.VisibilityListener;
import app.measurement.MeasurementTask;

/**
 * The app's runnable of this name (R8 merged it); kind picks the role. Kind 5 (posted to the main
 * thread by MeasurementTask 14): the story dates' repair has ended, and the listener the task holds
 * as payload hears whether it went through.
 */
public final class DelayedNetworkTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DelayedNetworkTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((VisibilityListener) ((MeasurementTask) target).payload).onVisibilityChanged(flag);
        }
    }
}
