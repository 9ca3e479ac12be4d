/*
 * Keeps process-wide rendering state in static fields and builds AdRepository instances tied to a
 * backup action callback.
 */
package io.bidmachine.rendering;

import io.bidmachine.MultiCallbackHandler;
import io.bidmachine.RenderingAdapter;
import io.bidmachine.ads.networks.adaptiverendering.measurer.AdMeasurer;
import io.bidmachine.rendering.internal.RenderingErrorHandler;
import io.bidmachine.rendering.internal.repository.AdRepository;
import io.bidmachine.util.DispatcherProvider;
import io.bidmachine.util.cache.BackUpActionCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import qc.g0_2;

public abstract class RenderingManager {
    /**
     * Atomic flag that starts false and is shared by every caller in the process.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static MultiCallbackHandler sdkContext;
    /**
     * Volatile, so an assignment made on one thread is seen by readers on other threads.
     */
    public static volatile io.bidmachine.RenderingAdapter adapter;
    public static AdMeasurer measurer;

    public static AdRepository createRepository(BackUpActionCallback backUpActionCallback) {
        // Each call builds a fresh RepositoryTask and AdRepository. The second argument is derived
        // from DispatcherProvider's IO dispatcher, and errors go to RenderingErrorHandler.DEFAULT.
        RepositoryTask repositoryTask = new RepositoryTask(backUpActionCallback, 0);
        return new AdRepository(repositoryTask, g0_2.c(hc.a_2.n0(g0_2.f(), DispatcherProvider.instance.getIo())), RenderingErrorHandler.DEFAULT);
    }
}
