/*
 * Deferred steps in a TaskWrapper's channel handling, each run as a Runnable whose kind picks the
 * step. Kinds 0 and 3 hand the MediaSourceHolder to the owner's onConnectivityChange. Kind 2 only
 * re-enqueues the same owner and holder as kind 3 on the owner's ExecutorHolder. Kind 1 logs,
 * cancels and clears any pending timer, then enqueues kind 4 the same way. Every other kind shuts
 * down the held channel and replaces the owner's task with a fresh Tasks.call on the background
 * executor.
 */
package app.callback2;

import com.google.android.gms.tasks.Tasks;

public final class GrpcRetryTask implements Runnable {
    public final int kind;
    public final TaskWrapper owner;
    public final channel.MediaSourceHolder callback;

    public GrpcRetryTask(TaskWrapper owner, channel.MediaSourceHolder callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // kind selects which deferred step of the call provider runs
        switch (kind) {


            case 0:
                TaskWrapper grpcCallProvider = this.owner;
                channel.MediaSourceHolder operation = this.callback;
                grpcCallProvider.onConnectivityChange(operation);
                return;

            case 1:
                TaskWrapper grpcCallProvider2 = this.owner;
                channel.MediaSourceHolder operation2 = this.callback;
                String str = "GrpcCallProvider";
                com.bumptech.glide.f_2.s(1, str, "connectivityAttemptTimer elapsed. Resetting the channel.");
                // grpcCallProvider2 and grpcCallProvider3 are the same owner object, read twice
                // from this.owner.
                TaskWrapper grpcCallProvider3 = this.owner;
                // The timer may already be absent. Nulling the field after cancel means later code
                // that tests it sees no pending timer.
                if (grpcCallProvider3.timer != null) {
                    com.bumptech.glide.f_2.s(1, "GrpcCallProvider", "Clearing the connectivityAttemptTimer");
                    ((scheduler.ScheduledTask) grpcCallProvider3.timer).cancel();
                    grpcCallProvider3.timer = null;

                }
                concurrent.ExecutorHolder holder = (concurrent.ExecutorHolder) grpcCallProvider2.holder;
                // The reset is not done inline: it is queued as kind 4, so the shutdown and
                // rebuild run in the holder's queue order.
                holder.enqueue(new GrpcRetryTask(grpcCallProvider2, operation2, 4));
                return;




            case 2:
                TaskWrapper grpcCallProvider14 = this.owner;
                channel.MediaSourceHolder operation7 = this.callback;
                concurrent.ExecutorHolder workerQueue = (concurrent.ExecutorHolder) grpcCallProvider14.holder;
                workerQueue.enqueue(new GrpcRetryTask(grpcCallProvider14, operation7, 3));
                return;


            case 3:
                TaskWrapper grpcCallProvider15 = this.owner;
                channel.MediaSourceHolder operation8 = this.callback;
                grpcCallProvider15.onConnectivityChange(operation8);
                return;



            default:
                // Shut down the current channel and start initializing a new one
                GrpcRetryTask owner = this;

                channel.MediaSourceHolder callback = owner.callback;
                callback.shutdown();

                GrpcRetryTask grpcRetryTask = owner;
                TaskWrapper owner2 = grpcRetryTask.owner;
                concurrent.TaskExecutor taskExecutor = concurrent.ExecutorProvider.backgroundExecutor;
                TaskWrapper grpcCallProvider5 = owner2;
                // Assigning the Tasks.call result means later readers of task get the new pending
                // initialization, not the previous one.
                grpcCallProvider5.task = Tasks.call(taskExecutor, new BalanceRewardHandler(owner2, 0));
                return;

        }
    }
}
