/*
 * Runs subclass work through one main-looper handler shared by every instance, with at most one
 * post of this instance's runnable pending at a time. postDelayed2 cancels any earlier post,
 * stamps the clock time and posts; cancel clears both. The handler is created lazily from the app
 * context's main looper.
 */
package app.measurement;

import android.os.Handler;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcl;

public abstract class DelayedTask {
    public static volatile zzcl handler;
    public final com.google.common.util.concurrent.m0_2 runnable;
    public final CQAdTarget app;
    /**
     * Clock time of the last post; cancel resets it to 0.
     */
    public volatile long scheduledTime;

    public DelayedTask(CQAdTarget app) {
        Preconditions.checkNotNull(app);
        this.app = app;
        this.runnable = new com.google.common.util.concurrent.m0_2(this, false, app , 27);
    }

    public abstract void runTask();

    public final void postDelayed2(long delay) {
        cancel();
        // A negative delay only cancels.
        if (delay >= 0) {
            CQAdTarget target = this.app;
            this.scheduledTime = target.getClock().currentTimeMillis();
            if (!getHandler().postDelayed(this.runnable, delay)) {
                target.getLogger().error.logWith("Failed to schedule delayed post. time", delay);
            }
        }
    }

    public final void cancel() {
        this.scheduledTime = 0L;
        getHandler().removeCallbacks(this.runnable);
    }

    public final Handler getHandler() {
        if (DelayedTask.handler != null) {
            return DelayedTask.handler;
        }
        zzcl mainHandler;
        // Lock and recheck so racing callers all get one handler.
        synchronized (DelayedTask.class) {
            if (DelayedTask.handler == null) {
                DelayedTask.handler = new zzcl(this.app.getContext().getMainLooper());
            }
            mainHandler = DelayedTask.handler;
        }
        return mainHandler;
    }
}
