/*
 * Thread pool executor that can be used in try-with-resources. Closing it shuts the pool down and
 * blocks until all submitted tasks finish, unless the pool is the common fork-join pool.
 */
package io.bidmachine;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BlockingThreadPoolExecutor extends ThreadPoolExecutor implements AutoCloseable {

    /**
     * Shared, volatile slot so a write from one thread is visible to readers on others. Nothing in
     * this class assigns it.
     */
    public static volatile BlockingThreadPoolExecutor instance;

    public BlockingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, workQueue);
    }

    // Waits for running tasks to finish; an interrupt forces shutdownNow and is re-asserted afterwards
    @Override
    public final void close() {
        // The common fork-join pool is never shut down here, so closing it returns at once.
        if ((ExecutorService) this != ForkJoinPool.commonPool()) {
            boolean terminated = isTerminated();
            if (!terminated) {
                shutdown();
                boolean interrupted = false;
                // The wait repeats one-day waits until termination, so close can block for as long
                // as tasks keep running.
                while (!terminated) {
                    try {
                        terminated = awaitTermination(
                                1L,
                                TimeUnit.DAYS
                        );
                    } catch (InterruptedException e) {
                        // Only the first interrupt triggers shutdownNow. Later interrupts are
                        // swallowed and the loop keeps waiting for termination.
                        if (!interrupted) {
                            shutdownNow();
                            interrupted = true;
                        }
                    }
                }

                if (interrupted) {
                    Thread.currentThread().interrupt();
                }

            }
        }
    }


}
