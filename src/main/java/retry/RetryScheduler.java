package retry;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * A task retried after failures with a growing wait (p_2 role 2 doubles delay, in seconds, from 30 up
 * to 960, and schedules the next try on executor): delay is -1 before the first failure, and reset
 * cancels the try that is still waiting.
 */
public class RetryScheduler {
    public final ScheduledExecutorService executor;
    public ScheduledFuture<?> future;
    public long delay = -1L;

    public RetryScheduler(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public void reset() {
        if (future != null && !future.isDone()) {
            future.cancel(false);
        }
        future = null;
    }
}
