/*
 * Adapts the expiration handler's scheduler interface onto BidTokenTaskManager. The expiration
 * time is passed through as a delay in milliseconds.
 */
package io.bidmachine;

import io.bidmachine.utils.task.ScheduledTask;

import java.util.concurrent.TimeUnit;

public final class ExpirationTaskScheduler implements ExpirationHandler.TaskScheduler {

    @Override
    public final void cancelTask(ScheduledTask task) {
        BidTokenTaskManager.cancel(task);
    }

    @Override
    public final void scheduleTask(ScheduledTask task, long expirationTime) {
        BidTokenTaskManager.schedule(task, expirationTime, TimeUnit.MILLISECONDS);
    }

}
