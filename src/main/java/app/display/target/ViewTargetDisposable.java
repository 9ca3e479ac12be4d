/*
 * Binds one image request to a view. The instance keeps the loader, request, target, lifecycle and
 * job, while a per-view tracker obtained through a0.f_2.c records the instance currently in charge
 * of that view in its d field. When a new instance takes over, in c() or in a() on a detached
 * view, the previous job is cancelled and that instance and its target are passed to its
 * lifecycle's c before d is overwritten. onDestroy replaces the tracker's job under the tracker's
 * lock.
 */
package app.display.target;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CancellationException;

import qc.d1_2;
import qc.g0_2;
import qc.j1_2;
import qc.q0_2;

public final class ViewTargetDisposable extends o_2 {
    public final m.i imageLoader;
    public final i request;
    public final y.a_2 target;
    public final Lifecycle lifecycle;
    /**
     * Cancelled by the next instance that takes over the same view.
     */
    public final j1_2 job;

    public ViewTargetDisposable(m.i imageLoader, i request,
                                y.a_2 target, Lifecycle lifecycle, j1_2 job) {
        this.imageLoader = imageLoader;
        this.request = request;
        this.target = target;
        this.lifecycle = lifecycle;
        this.job = job;
    }

    // Fails with a cancellation when the target view is detached, after taking over from the view's previous delegate.
    @Override
    public final void a() {
        y.a_2 targetView = this.target;
        // While the view is attached, the tracker is left unchanged and nothing is thrown.
        if (targetView.b.isAttachedToWindow()) {
            return;
        }

        t_2 tracker = a0.f_2.c(targetView.b);
        ViewTargetDisposable currentDisposable = tracker.d;
        if (currentDisposable != null) {
            Lifecycle lifecycle = currentDisposable.lifecycle;
            currentDisposable.job.cancel(null);
            y.a_2 viewTyped = currentDisposable.target;
            if (viewTyped instanceof LifecycleObserver) {
                lifecycle.c((LifecycleObserver) viewTyped);
            }
            lifecycle.c(currentDisposable);
        }
        tracker.d = this;
        // The throw comes after d is set, so this instance stays recorded as the view's delegate
        // even though the call fails.
        throw new CancellationException("'ViewTarget.view' must be attached to a window.");
    }

    // Registers with the lifecycle and replaces the view's previous delegate.
    @Override
    public final void c() {
        Lifecycle lifecycle = this.lifecycle;
        lifecycle.a(this);

        y.a_2 viewTarget = this.target;
        if (viewTarget instanceof LifecycleObserver) {
            LifecycleObserver observer = (LifecycleObserver) viewTarget;
            lifecycle.c(observer);
            lifecycle.a(observer);
        }

        t_2 tracker = a0.f_2.c(viewTarget.b);
        ViewTargetDisposable previous = tracker.d;
        if (previous != null) {
            Lifecycle prevLifecycle = previous.lifecycle;
            previous.job.cancel(null);
            y.a_2 prevTarget = previous.target;
            if (prevTarget instanceof LifecycleObserver) {
                prevLifecycle.c((LifecycleObserver) prevTarget);
            }
            prevLifecycle.c(previous);
        }
        tracker.d = this;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        t_2 tracker = a0.f_2.c(this.target.b);
        // Holding the tracker's lock makes the cancel, relaunch and reset of b one step for other
        // code locking the same tracker.
        synchronized (tracker) {
            j1_2 job = tracker.c;
            if (job != null) {
                job.cancel(null);
            }
            d1_2 appLauncher = d1_2.a;
            xc.e mainImmediate = q0_2.a;
            // The old job is cancelled before its replacement, whose task receives the tracker, is
            // stored in c; b is then cleared inside the same lock.
            tracker.c = g0_2.G(appLauncher, vc.n_2.a.e,
                    null, new com.moloco.sdk.acm.eventprocessing.h_2(tracker, null, 19), 2);
            tracker.b = null;
        }
    }
}
