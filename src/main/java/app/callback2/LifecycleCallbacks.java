/*
 * Routes Android activity lifecycle events to one of two targets, chosen by an integer mode fixed
 * at construction. In mode 0, the first created, started or resumed event after the shared
 * AtomicBoolean becomes true triggers a single onForeground call on the ConnectionHost, and
 * clearing the flag silences later events until something sets it true again. In any other mode,
 * resume and destroy of the one activity held in holder each call onActivityEvent on the
 * ActivityTracker. Pause, stop and save-state events do nothing in any mode.
 */
package app.callback2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.couple.tasks.ConnectionHost;
import tracking.ActivityTracker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mode 0: target is a {@link ConnectionHost} and holder an {@link AtomicBoolean} flag.
 * Any other mode: target is an {@link ActivityTracker} and holder the tracked {@link Activity}.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final int mode;
    public final Object target;
    /**
     * The runtime types of target and holder must match the mode, because each callback casts them
     * without checking and a mismatch throws ClassCastException on the first event that uses them.
     */
    public final Object holder;

    public LifecycleCallbacks(int mode, Object target, Object holder) {
        this.mode = mode;
        this.target = target;
        this.holder = holder;
    }

    private final void handleCreate(Activity activity, Bundle savedInstanceState) {


    }
    private final void handleStartPost(Activity activity) {

    }
    private final void handleResumePost(Activity activity) {

    }
    private final void handlePausePre(Activity activity) {

    }
    private final void handleStopPre(Activity activity) {

    }
    private final void handleSavePost(Activity activity, Bundle outState) {

    }
    private final void handleDestroyPre(Activity activity) {

    }
    private final void handleCreatePost(Activity activity, Bundle savedInstanceState) {

    }
    private final void handleStopPost(Activity activity) {

    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        switch (this.mode) {
            case 0:
                // compareAndSet(true, false) tests and clears the flag in one atomic step, so when
                // several events or threads see true at once, only one of them calls onForeground.
                if (((AtomicBoolean) this.holder).compareAndSet(true, false)) {
                    ((ConnectionHost) this.target).onForeground();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (this.mode) {
            case 0:
                if (((AtomicBoolean) this.holder).compareAndSet(true, false)) {
                    ((ConnectionHost) this.target).onForeground();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (this.mode) {
            case 0:
                if (((AtomicBoolean) this.holder).compareAndSet(true, false)) {
                    ((ConnectionHost) this.target).onForeground();
                }
                break;
            default:
                // Uses reference equality, so only the exact activity instance given at
                // construction counts; another instance of the same activity class, such as one
                // recreated after rotation, does not match.
                if (activity == ((Activity) this.holder)) {
                    ((ActivityTracker) this.target).onActivityEvent();
                }
                break;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        switch (this.mode) {
            default:

                break;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch (this.mode) {
            default:

                break;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        switch (this.mode) {
            default:

                break;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // Destruction of the tracked activity is reported through the same onActivityEvent
                // call as its resume, so the tracker cannot tell the two apart from the call
                // alone.
                if (activity == ((Activity) this.holder)) {
                    ((ActivityTracker) this.target).onActivityEvent();
                }
                break;
        }
    }

}
