/*
 * Packs many unrelated deferred jobs into one Runnable. A constructor records a kind code in a and
 * up to two operands in b and c. run() switches on the kind, casts the operands to the types that
 * kind expects, and performs the job, handing longer jobs to the private helpers and to m(). Kinds
 * 1 and 11 drain another executor's task queue serially in m(), using b to hold the task currently
 * running so toString() can report it. Kind 26 also rewrites b as it pulls further work, while the
 * remaining kinds treat b and c as inputs fixed at construction.
 */
package com.google.common.util.concurrent;

import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;

import callbacks.VersionResolvedTask;

import com.google.android.exoplayer2.m1_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.wrappers.InstantApps;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.android.gms.internal.measurement.zzaif;
import com.google.android.gms.internal.measurement.zzbs;
import com.google.android.gms.internal.measurement.zzdb;
import com.google.android.gms.internal.measurement.zzin;
import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.iab.omid.library.appodeal.adsession.AdSession;
import com.iab.omid.library.appodeal.adsession.AdSessionConfiguration;
import com.iab.omid.library.appodeal.adsession.AdSessionContext;
import com.iab.omid.library.appodeal.adsession.CreativeType;
import com.iab.omid.library.appodeal.adsession.ImpressionType;
import com.iab.omid.library.appodeal.adsession.Owner;
import com.iab.omid.library.appodeal.adsession.Partner;

import coroutines.CoroutineLauncher;

import app.delegate.PlayerWrapper;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.e2;
import io.bidmachine.iab.vast.processor.VastAd;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import measurement.AppEnvironment;
import measurement.AppIdentity;
import measurement.CQAdTarget;
import measurement.CommentDataObserver;
import measurement.ConsentSettings;
import measurement.ConsentStatus;
import measurement.ConsentType;
import app.measurement.DelayedTask;
import measurement.DmaConsentSettings;
import measurement.FlameEffectView;
import measurement.HomeActivityRef;
import measurement.InstallReferrerConnection;
import measurement.JobUploadScheduler;
import measurement.LocalStore;
import measurement.LogChannel;
import measurement.MeasurementConfig;
import app.measurement.MeasurementFlags;
import app.measurement.MeasurementLogger;
import measurement.MeasurementParams;
import measurement.MeasurementPrefs;
import app.measurement.MeasurementService;
import measurement.MeasurementUtils;
import measurement.ResetGate;
import measurement.ScheduledAction;
import app.measurement.SessionHandler;
import measurement.TaskExecutor;
import measurement.TimestampHolder;

import app.messaging.Request;
import app.messaging.RequestQueue;

import network.MediaSourceHolder;

import org.json.JSONObject;

import panel.LegacyMediaDownloader;

import platform.NoticeStore;
import platform.Preconditions2;

import app.callback2.NetworkStateCallback;

import threading.MainExecutor;

/**
 * Runnable that holds one of several tasks; the task run is chosen by {@link #a}.
 */
public final class m0_2 implements Runnable {
    /**
     * Kind code read by run() and toString(). The kind-specific constructors hard-code it (5, 10,
     * 15, 20, 28), while the others take it from the caller. Any value without its own case in
     * run() falls through to the measurement start-up branch, and in toString() to the default
     * description.
     */
    public final int a;
    /**
     * Primary operand. It is non-final because the drain loop in m() stores the running task here
     * and clears it to null afterwards, and kind 26 replaces it with each further task it pulls.
     */
    public Object b;
    /**
     * Secondary operand, usually the object owning the shared state the task works on; for kind 20
     * it is the AtomicInteger countdown.
     */
    public final Object c;

    /**
     * General constructor: the caller supplies the kind and both operands in this order.
     */
    public m0_2(int kind, Object target, Object argument) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    /**
     * Same as the general constructor with the operands in a different order; the boolean is not
     * stored.
     */
    public m0_2(Object argument, boolean flag, Object target, int kind) {
        this.a = kind;
        this.c = argument;
        this.b = target;
    }

    /**
     * Used for the queue-draining kinds. The executor goes in c, where m() reads its queue and
     * state, and b starts null, which toString() reports as no task running.
     */
    public m0_2(Executor executor, int kind) {
        this.a = kind;
        this.c = executor;
    }

    /**
     * Kind 20 countdown: each run decrements the counter, and the target runs once the count is
     * zero or below. Example: a count of 3 gives 2, 1, 0 over three runs, so the target first runs
     * on the third call, and again on any later call.
     */
    public m0_2(int count, io.bidmachine.ads.networks.gam_dynamic.n_2 target) {
        this.a = 20;
        this.b = target;
        this.c = new AtomicInteger(count);
    }

    /**
     * Kind 5: the key is checked for emptiness before it is stored, so a blank key fails here
     * rather than later, when run() passes it to NoticeStore.getInstance.
     */
    public m0_2(tokenrefresh.TokenRefresher owner, String key) {
        this.a = 5;
        this.c = owner;
        Preconditions.checkNotEmpty(key);
        this.b = key;
    }

    /**
     * Kind 15: only the target and the error argument are kept, since the owner parameter is not
     * stored; a null target makes run() do nothing.
     */
    public m0_2(io.bidmachine.iab.vast.i owner, io.bidmachine.ads.networks.vast.b_2 target, io.bidmachine.iab.b_2 argument) {
        this.a = 15;
        this.b = target;
        this.c = argument;
    }

    /**
     * Kind 28: the first connection goes in c and the client in b; the third parameter is not
     * stored.
     */
    public m0_2(InstallReferrerConnection argument, zzbs target, InstallReferrerConnection other) {
        this.a = 28;
        this.b = target;
        this.c = argument;
    }

    /**
     * Kind 10: the behavior goes in c and the view in b; the boolean is not stored.
     */
    public m0_2(SwipeDismissBehavior behavior, View view, boolean flag) {
        this.a = 10;
        this.c = behavior;
        this.b = view;
    }

    /**
     * Kind 8, run with the service's IBinder in c and, in b, a connection wrapper whose manager
     * holds the shared connection state. The binder becomes the service interface, listeners are
     * logged, and a death recipient is linked. Then the tasks queued by kind 7 while binding was
     * in progress are run, and the queue is emptied.
     */
    private final void a() {
        hsdp.HsdpServiceConnection wrapper = (hsdp.HsdpServiceConnection) this.b;
        services.ServiceConnectionManager connection = (services.ServiceConnectionManager) wrapper.manager;
        // Setting service here is what later lets kind-7 runs execute their task at once instead
        // of queuing it.
        connection.service = (IInterface) ((hsdp.BinderConverter) connection.binderConverter).asInterface((IBinder) this.c);
        Log.i("ServiceConnMgrImpl", "notifyOnConnected");
        // Each listener only causes a log line; no listener method is called.
        for (hsdp.HsdpClient listener : (CopyOnWriteArrayList<hsdp.HsdpClient>) connection.listeners) {
            listener.getClass();
            Log.i("HsdpClientImpl", "HSDP bound service connected");
        }
        if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
            Log.i("ServiceConnMgrImpl", "linkToDeath");
        }
        // Reused below as the position in the pending-task loop.
        int index = 0;
        try {
            IInterface binder = (IInterface) connection.service;
            if (binder == null) {
                throw null;
            }
            // A failed linkToDeath is only logged, so the connection stays in use without a death
            // notification.
            binder.asBinder().linkToDeath((hsdp.HsdpDeathRecipient) connection.deathRecipient, 0);
        } catch (RemoteException e) {
            Log.e("ServiceConnMgrImpl", "linkToDeath failed", e);
        }
        services.ServiceConnectionManager pending = (services.ServiceConnectionManager) wrapper.manager;
        // Clearing the flag, together with the non-null service set above, puts later kind-7 calls
        // on the run-now branch.
        pending.bindingInProgress = false;
        // The queue is drained while its lock is held, so a kind-7 call on another thread that
        // wants to enqueue waits until the drain and clear() finish. The size is read once before
        // the loop, so exactly the tasks present at that point are run before the list is emptied.
        synchronized ((ArrayList) pending.pendingTasks) {
            ArrayList queue = (ArrayList) pending.pendingTasks;
            int size = queue.size();
            while (index < size) {
                Object task = queue.get(index);
                index++;
                ((Runnable) task).run();
            }
            ((ArrayList) pending.pendingTasks).clear();
        }
    }

    /**
     * Kind 11 entry. If draining throws an Error, the executor's state is set back to 1 (IDLE in
     * toString) under the queue lock before the Error is rethrown, so the executor is not left
     * marked RUNNING. Only Error is caught here.
     */
    private final void b() {
        try {
            m();
            return;
        } catch (Error e) {
            synchronized (((sequential.SerialExecutor) this.c).queue) {
                ((sequential.SerialExecutor) this.c).state = 1;
            }
            throw e;
        }
    }

    /**
     * Kind 18: creates an Open Measurement HTML display session for the WebView in b. This happens
     * only when the static Partner in t0_2.c is set and the session in c has no AdSession yet (d
     * is null), so a repeat run does not create a second one. Any Throwable is passed to
     * io.bidmachine.core.a_2.i instead of propagating.
     */
    private final void d() {
        io.bidmachine.internal.s0_2 session = (io.bidmachine.internal.p0_2) this.c;
        try {
            Partner partner = io.bidmachine.internal.t0_2.c;
            if (partner != null && (session.d != null ? 1 : 0) == 0) {
                CreativeType creativeType = CreativeType.HTML_DISPLAY;
                ImpressionType impressionType = ImpressionType.BEGIN_TO_RENDER;
                Owner owner = Owner.NATIVE;
                session.b(AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, owner, owner, false),
                        AdSessionContext.createHtmlAdSessionContext(partner, (WebView) this.b, "", ""));
                return;
            }
            return;
        } catch (Throwable e) {
            io.bidmachine.core.a_2.i(e);
            return;
        }
    }

    /**
     * Kind 19: registers the ViewGroup in b with the session's AdSession when one exists.
     * Otherwise it keeps the view in session.g through a WeakReference, so this holder does not
     * keep the view alive. Throwables go to io.bidmachine.core.a_2.i.
     */
    private final void e() {
        ViewGroup view = (ViewGroup) this.b;
        try {
            io.bidmachine.internal.s0_2 session = (io.bidmachine.internal.s0_2) this.c;
            AdSession adSession = session.d;
            if (adSession != null) {
                adSession.registerAdView(view);
                io.bidmachine.internal.s0_2.c("registerAdView");
                return;
            }
            session.g = new WeakReference<>(view);
            return;
        } catch (Throwable e) {
            io.bidmachine.core.a_2.i(e);
            return;
        }
    }

    /**
     * Kind 22, run with the service binder in c, all under the queue's lock. A null binder fails
     * the queue with a fixed message, and a binder that cannot be wrapped fails it with the
     * RemoteException's message. Otherwise the wrapped messenger is stored, the state becomes 2,
     * and a QueueRunner is handed to the client's executor.
     */
    private final void f() {
        IBinder binder = (IBinder) this.c;
        RequestQueue queue = (RequestQueue) this.b;
        synchronized (queue) {
            if (binder != null) {
                try {
                    queue.messenger = new io.bidmachine.media3.extractor.l(binder);
                } catch (RemoteException e) {
                    queue.fail(e.getMessage());
                    return;
                }
                // The state changes only after the messenger is stored, and the runner is
                // submitted while the lock is still held.
                queue.state = 2;
                messaging.QueueRunner runner = new messaging.QueueRunner(queue, 1);
                ((ScheduledExecutorService) queue.client.executor).execute(runner);
                return;
            }
            queue.fail("Null service connection");
        }
    }

    /**
     * Kind 23, a request timeout, with the request in c and its queue in b. If the id is no longer
     * among the pending requests, nothing happens. Otherwise the request is removed, failed with
     * an IpcException, and the queue is given the chance to unbind through unbindIfIdle().
     */
    private final void g() {
        Request request = (Request) this.c;
        RequestQueue queue = (RequestQueue) this.b;
        int requestId = request.id;
        synchronized (queue) {
            SparseArray pending = queue.pendingRequests;
            Request found = (Request) pending.get(requestId);
            if (found == null) {
                return;
            }
            // The builder capacity is the id's digit count plus 20, the length of "Timing out
            // request: ". Id 42 gives 2 + 20 = 22 characters, exactly the message size.
            int length = String.valueOf(requestId).length();
            Log.w("MessengerIpcClient", new StringBuilder(length + 20).append("Timing out request: ").append(requestId).toString());
            pending.remove(requestId);
            found.fail(new ipc.IpcException("Timed out waiting for response", null));
            queue.unbindIfIdle();
        }
    }

    /**
     * Kind 24: hands the event in b to the dispatch target in c.
     */
    private final void h() {
        ((coroutines.DispatchTarget) this.c).dispatch((coroutines.DispatchEvent) this.b);
    }

    /**
     * Kind 25: asks the connected service for its version as JSON and converts it with e2.b. When
     * not connected, the fallback IgniteVersion(false, "") is used. When the call or parsing
     * throws, the error is also reported and logged before the same fallback. The result is stored
     * on the component before the callback in b is posted to the main handler, so it is in place
     * when the callback runs.
     */
    private final void i() {
        ignite.IgniteAuthenticationComponent gateway = (ignite.IgniteAuthenticationComponent) this.c;
        version.IgniteVersion result;
        resolved: {
            if (gateway.isConnected()) {
                try {
                    String json = gateway.service.version();
                    result = e2.b(new JSONObject(json));
                    // Leaving the labeled block skips the fallback assignment below.
                    break resolved;
                } catch (Exception e) {
                    // The two format arguments are the component name and the exception text.
                    Object[] args = new Object[2];
                    args[0] = "IgniteAuthenticationComponent";
                    errors.ErrorReporter.report(errors.ErrorCode.ONE_DT_GENERAL_ERROR, e);
                    args[1] = e.toString();
                    logging.DebugLog.error("%s: resolveIgniteServiceVersion : unable to resolve version : %s", args);
                }
            }
            result = new version.IgniteVersion(false, "");
        }
        gateway.serviceVersion = result;
        mainthread.MainHandler.HANDLER.post((VersionResolvedTask) this.b);
    }

    /**
     * Kind 26: runs the task in b, then keeps pulling tasks from the dispatcher in c and running
     * them on this thread until nextTask() returns null. A task's Throwable is given to
     * CoroutineLauncher.handleException with the empty context, so later tasks still run.
     */
    private final void j() {
        try {
            int count = 0;
            while (true) {
                try {
                    ((Runnable) this.b).run();
                } catch (Throwable e) {
                    CoroutineLauncher.handleException(coroutinecontext.EmptyContext.INSTANCE, e);
                }
                Runnable next = ((dispatch.LimitedDispatcher) this.c).nextTask();
                if (next == null) {
                    return;
                }
                // The pulled task is kept in b so that, if this worker is re-dispatched below, its
                // next run starts with that task.
                this.b = next;
                // After 16 tasks in a row, hand the worker back to the dispatcher if it asks for it.
                if (++count >= 16) {
                    // count is never reset, so after 16 tasks have run the check repeats after
                    // every further task, until the worker hands itself back or the queue is
                    // empty.
                    dispatch.LimitedDispatcher queue = (dispatch.LimitedDispatcher) this.c;
                    if (dispatch.DispatchSupport.isDispatchNeeded(queue.dispatcher, queue)) {
                        dispatch.LimitedDispatcher queue2 = (dispatch.LimitedDispatcher) this.c;
                        dispatch.DispatchSupport.dispatch(queue2.dispatcher, queue2, this);
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            // Reached only when nextTask(), the dispatch check, dispatching or the exception
            // handler throws, since task failures are caught above. The running-worker count is
            // decremented under workerLock before rethrowing, so this worker no longer counts as
            // running.
            dispatch.LimitedDispatcher queue = (dispatch.LimitedDispatcher) this.c;
            synchronized (queue.workerLock) {
                dispatch.LimitedDispatcher.RUNNING_WORKERS.decrementAndGet(queue);
            }
            throw e;
        }
    }

    /**
     * Kind 27: after target.checkState(), if io.bidmachine.util.network.a_2.v() returns true, this
     * runnable is posted to the target's worker and the call ends. Otherwise the scheduled action
     * in c is executed only when its scheduledAt is non-zero.
     */
    private final void k() {
        CQAdTarget target = (CQAdTarget) this.b;
        target.checkState();
        if (io.bidmachine.util.network.a_2.v()) {
            target.getWorker().post(this);
            return;
        }
        ScheduledAction delayed = (ScheduledAction) this.c;
        int wasScheduled = delayed.scheduledAt != 0L ? 1 : 0;
        // scheduledAt is cleared before execute(), so a repeat run of this runnable for the same
        // schedule finds 0 and does nothing.
        delayed.scheduledAt = 0L;
        if (wasScheduled != 0) {
            delayed.execute();
        }
    }

    /**
     * Kind 28, which must run on the measurement worker thread. It asks the client in b about the
     * package named by the connection in c, logging a warning when the reply is null or the call
     * throws.
     */
    private final void l() {
        InstallReferrerConnection referrer = (InstallReferrerConnection) this.c;
        MeasurementService service = referrer.reader.service;
        TaskExecutor taskExecutor = service.worker;
        MeasurementService.checkInitialized(taskExecutor);
        taskExecutor.checkOnWorkerThread();
        Bundle bundle = new Bundle();
        // The request bundle carries only the package name.
        bundle.putString("package_name", referrer.packageName);
        zzbs client = (zzbs) this.b;
        try {
            if (client.zze(bundle) == null) {
                MeasurementLogger logger = service.logger;
                MeasurementService.checkInitialized(logger);
                logger.warning.log("Install Referrer Service returned a null response");
            }
        } catch (Exception e) {
            MeasurementLogger logger = service.logger;
            MeasurementService.checkInitialized(logger);
            logger.warning.logArg("Exception occurred while retrieving the Install Referrer", e.getMessage());
        }
        TaskExecutor taskExecutor2 = service.worker;
        MeasurementService.checkInitialized(taskExecutor2);
        taskExecutor2.checkOnWorkerThread();
        throw new IllegalStateException("Unexpected call on client side");
    }

    /** Runs queued tasks on the current thread until the queue is empty. */
    public void m() {
        // Both branches run the same drain loop: kind 1 uses a b1_2 executor's deque b and state
        // c, and every other kind uses a SerialExecutor's queue and state. State values follow
        // toString(): 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING.
        switch (this.a) {
            case 1: {
                // handled changes from 0 to 1 once this worker has claimed the executor, so the
                // RUNNING check and the counter increment happen only on the first pass.
                int handled = 0;
                // Records whether any interrupt status was found before a task; it is restored on
                // the thread once, when the loop ends.
                boolean interrupted = false;
                try {
                    while (true) {
                        ArrayDeque queue = ((b1_2) this.c).b;
                        stopped: {
                            drained: {
                                synchronized (queue) {
                                    if (handled == 0) {
                                        b1_2 worker = (b1_2) this.c;
                                        // If the executor is already marked RUNNING (4), this
                                        // worker leaves without taking a task.
                                        if (worker.c == 4) {
                                            break stopped;
                                        }
                                        worker.d += 1L;
                                        worker.c = 4;
                                        handled = 1;
                                    }
                                    // Polling happens under the queue lock. An empty queue
                                    // switches the state to IDLE in the same lock hold, so finding
                                    // the queue empty and marking it idle cannot be separated by
                                    // another thread's enqueue.
                                    if ((this.b = (Runnable) ((b1_2) this.c).b.poll()) == null) {
                                        ((b1_2) this.c).c = 1;
                                        break drained;
                                    }
                                }
                                // Thread.interrupted() reads and clears the status before each
                                // task, so no task starts already interrupted; any status seen is
                                // remembered for restoring later.
                                interrupted |= Thread.interrupted();
                                // The task runs outside the lock, so other threads can add to the
                                // queue meanwhile.
                                try {
                                    ((Runnable) this.b).run();
                                } catch (Exception e) {
                                    // The exception is logged with the failing task's toString(),
                                    // and the loop goes on with the next task.
                                    b1_2.f.a().log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.b), e);
                                } finally {
                                    // b is non-null only while a task runs, which is what
                                    // toString() reports.
                                    this.b = null;
                                }
                                continue;
                            }
                            // Queue empty: if an interrupt was recorded, the break leads to the
                            // code after the try that restores it; otherwise the method returns.
                            if (interrupted) {
                                break;
                            }
                            return;
                        }
                        // Same exit when the executor was already RUNNING at the first pass.
                        if (interrupted) {
                            break;
                        }
                        return;
                    }
                } catch (Throwable e) {
                    // On any escaping Throwable the recorded interrupt is restored before
                    // rethrowing, so the caller still sees it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    throw e;
                }
                // Reached only by breaking out of the loop, which happens only when an interrupt
                // was recorded.
                Thread.currentThread().interrupt();
                return;
            }
            // Same loop for a SerialExecutor, except that only RuntimeException from a task is
            // logged here. An Error leaves through the outer catch, and when called from kind 11
            // it reaches b(), which sets the state back to IDLE.
            default: {
                int handled = 0;
                boolean interrupted = false;
                try {
                    while (true) {
                        ArrayDeque queue = ((sequential.SerialExecutor) this.c).queue;
                        stopped: {
                            drained: {
                                synchronized (queue) {
                                    if (handled == 0) {
                                        sequential.SerialExecutor worker = (sequential.SerialExecutor) this.c;
                                        if (worker.state == 4) {
                                            break stopped;
                                        }
                                        // runCount rises once per claim of the executor, not once
                                        // per task.
                                        worker.runCount += 1L;
                                        worker.state = 4;
                                        handled = 1;
                                    }
                                    // Polling and the switch to IDLE on an empty queue share one
                                    // lock hold, as in the kind-1 branch.
                                    if ((this.b = (Runnable) ((sequential.SerialExecutor) this.c).queue.poll()) == null) {
                                        ((sequential.SerialExecutor) this.c).state = 1;
                                        break drained;
                                    }
                                }
                                interrupted |= Thread.interrupted();
                                try {
                                    ((Runnable) this.b).run();
                                } catch (RuntimeException e) {
                                    sequential.SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.b), e);
                                } finally {
                                    this.b = null;
                                }
                                continue;
                            }
                            if (interrupted) {
                                break;
                            }
                            return;
                        }
                        if (interrupted) {
                            break;
                        }
                        return;
                    }
                } catch (Throwable e) {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    throw e;
                }
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public final void run() {
        // Dispatches on the kind; kinds with longer work call the private helpers a(), b(), d()
        // through l(), or m().
        switch (this.a) {
            // Kind 0, a completion callback for the future in b. A failure is read first through
            // InternalFutureFailureAccess's fast path when the future supports it, otherwise from
            // what o0_2.b(future) throws, and goes to handler.E with an ExecutionException
            // unwrapped to its cause. On success, the trigger in handler.b is recorded among the
            // stored trigger-URI timestamps, and the next trigger is fetched.
            case 0: {
                io.bidmachine.media3.exoplayer.source.chunk.c_2 handler = (io.bidmachine.media3.exoplayer.source.chunk.c_2) this.c;
                ListenableFuture future = (ListenableFuture) this.b;
                if (future instanceof failureaccess.InternalFutureFailureAccess) {
                    Throwable failure = ((failureaccess.InternalFutureFailureAccess) future).tryInternalFastPathGetFailure();
                    if (failure != null) {
                        handler.E(failure);
                        return;
                    }
                }
                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    o0_2.b(future);
                } catch (ExecutionException e) {
                    handler.E(e.getCause());
                    return;
                } catch (Throwable e) {
                    handler.E(e);
                    return;
                }
                // From here on the future has succeeded; checkOnWorkerThread requires this part to
                // run on the measurement worker thread.
                HomeActivityRef homeRef = (HomeActivityRef) handler.c;
                homeRef.checkOnWorkerThread();
                MeasurementService service = (MeasurementService) homeRef.owner;
                MeasurementPrefs prefs = service.prefs;
                MeasurementService.checkStarted(prefs);
                SparseArray array = prefs.getTriggerUriTimestamps();
                zzoh trigger = (zzoh) handler.b;
                // The stored map is keyed by trigger.c with trigger.b as the value; an existing
                // key is overwritten, so each key keeps one value.
                array.put(trigger.c, trigger.b);
                MeasurementPrefs prefs2 = service.prefs;
                MeasurementService.checkStarted(prefs2);
                // The SparseArray is copied into two parallel arrays at matching indexes, with
                // keys in ascending order. For {3: 100, 7: 200} this gives uriSources [3, 7] and
                // uriTimestamps [100, 200].
                int[] sources = new int[array.size()];
                long[] timestamps = new long[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    sources[i] = array.keyAt(i);
                    timestamps[i] = (Long) array.valueAt(i);
                }
                Bundle bundle = new Bundle();
                bundle.putIntArray("uriSources", sources);
                bundle.putLongArray("uriTimestamps", timestamps);
                prefs2.triggerUriPref.set(bundle);
                // After a success the pending flag is cleared and the attempt counter is set back
                // to 1 before the next trigger is requested.
                homeRef.triggerPending = false;
                homeRef.triggerAttempts = 1;
                MeasurementLogger logger = service.logger;
                MeasurementService.checkInitialized(logger);
                logger.debug.logArg("Successfully registered trigger URI", trigger.a);
                homeRef.fetchNextTrigger();
                return;
            }
            // Kind 1 entry, matching b() for a b1_2 executor: an Error from draining resets its
            // state to 1 (IDLE) under its deque's lock before being rethrown.
            case 1: {
                try {
                    m();
                    return;
                } catch (Error e) {
                    synchronized (((b1_2) this.c).b) {
                        ((b1_2) this.c).c = 1;
                    }
                    throw e;
                }
            }
            // Kind 2: derives two strings from holder fields p and q with helpers in
            // com.bumptech.glide.e. It then makes sure the store has not been deleted and passes
            // the store's application context and both strings to the listener in b.
            case 2: {
                upload.NetworkRequest listener = (upload.UploadRequest) this.b;
                com.google.firebase.storage.g0_2 holder = (com.google.firebase.storage.g0_2) this.c;
                String firstValue = com.bumptech.glide.e.B(holder.p);
                String secondValue = com.bumptech.glide.e.A(holder.q);
                NoticeStore store = holder.l.b.a;
                store.checkNotDeleted();
                listener.performRequest(store.applicationContext, firstValue, secondValue);
                return;
            }
            // Kind 3: unregisters the callback in b from the holder's ConnectivityManager.
            case 3: {
                ((MediaSourceHolder) this.c).connectivityManager.unregisterNetworkCallback((NetworkStateCallback) this.b);
                return;
            }
            // Kind 4: unregisters the receiver in b from the holder's context.
            case 4: {
                ((MediaSourceHolder) this.c).context.unregisterReceiver((receiver.NetworkChangeReceiver) this.b);
                return;
            }
            // Kind 5: looks up the store by the key given to the constructor, then its
            // FirebaseAuth instance. The task from a(true) is started only when instance.c() is
            // non-null, and its failures go to a RefreshFailureListener built with this runnable.
            case 5: {
                NoticeStore store = NoticeStore.getInstance((String) this.b);
                ((auth.AuthComponent) store.get(auth.AuthComponent.class)).getClass();
                FirebaseAuth instance = FirebaseAuth.getInstance(store);
                if ((instance.c() != null ? 1 : 0) != 0) {
                    Task task = instance.a(true);
                    tokenrefresh.TokenRefresher.logger.v("Token refreshing started");
                    task.addOnFailureListener(new tokenrefresh.RefreshFailureListener(this, 0));
                }
                return;
            }
            // Kind 6: removes the loading view in c from the window manager only while it is still
            // attached, and only logs a RuntimeException from the removal. The downloader's
            // loadingView is cleared afterwards in every case.
            case 6: {
                LegacyMediaDownloader downloader = (LegacyMediaDownloader) this.b;
                View loadingView = (View) this.c;
                Log.i("HsdpLoadingPanel", "hideLoading");
                try {
                    if (loadingView.getParent() != null) {
                        ((WindowManager) downloader.windowManager).removeView(loadingView);
                    }
                } catch (RuntimeException e) {
                    Log.e("HsdpLoadingPanel", "Error removing view from WindowManager", e);
                }
                downloader.loadingView = null;
                return;
            }
            // Kind 7 runs a task against the bound service in one of three ways. If the service is
            // neither connected nor binding, the task is queued and binding begins. While binding,
            // the task is queued. Once connected, it runs at once on this thread. Queued tasks are
            // run later by a() (kind 8).
            case 7: {
                services.ServiceConnectionManager connection = (services.ServiceConnectionManager) this.b;
                Runnable task = (Runnable) this.c;
                if ((IInterface) connection.service == null && !connection.bindingInProgress) {
                    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                        Log.i("ServiceConnMgrImpl", "Initiate binding to the service.");
                    }
                    ArrayList queue;
                    ArrayList list = queue = (ArrayList) connection.pendingTasks;
                    synchronized (queue) {
                        // The task is queued before bindService is called, so it is already in the
                        // list when a() drains it.
                        list.add(task);
                    }
                    hsdp.HsdpServiceConnection bound = new hsdp.HsdpServiceConnection(connection, 0);
                    connection.connection = bound;
                    connection.bindingInProgress = true;
                    // If bindService returns false, the flag is reset and the queued tasks,
                    // including this one, are dropped without running.
                    if (!((Context) connection.context).bindService((Intent) connection.bindIntent, bound, 65)) {
                        if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                            Log.i("ServiceConnMgrImpl", "Failed to bind to the service.");
                        }
                        connection.bindingInProgress = false;
                        ArrayList queue2 = (ArrayList) connection.pendingTasks;
                        synchronized (queue2) {
                            queue2.clear();
                        }
                    }
                } else if (connection.bindingInProgress) {
                    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                        Log.i("ServiceConnMgrImpl", "Waiting to bind to the service.");
                    }
                    ArrayList queue = (ArrayList) connection.pendingTasks;
                    synchronized (queue) {
                        queue.add(task);
                    }
                } else {
                    task.run();
                }
                return;
            }
            case 8: {
                a();
                return;
            }
            // Kind 9: sends the bundle in c and the client's session callback to the service in
            // one transaction, code 4, which the error log calls endSession. With no connected
            // service, nothing is sent. DeadObjectException and other RemoteExceptions are only
            // logged.
            case 9: {
                hsdp.HsdpClient client = (hsdp.HsdpClient) this.b;
                Bundle params = (Bundle) this.c;
                client.getClass();
                try {
                    hsdpapi.HsdpService service = (hsdpapi.HsdpService) (IInterface) client.connectionManager.service;
                    if (service != null) {
                        hsdp.SessionCallback session = client.sessionCallback;
                        zza proxy = (hsdpapi.HsdpServiceProxy) service;
                        Parcel parcel = proxy.zza();
                        // The bundle is written before the callback, and the reading side has to
                        // take them in that same order.
                        zzc.zzc(parcel, params);
                        zzc.zzd(parcel, session);
                        proxy.zzb(4, parcel);
                    }
                } catch (DeadObjectException e) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.endSession", e);
                }
                return;
            }
            // Kind 10: reposts this runnable on the view's next animation frame for as long as the
            // behavior's drag helper exists and its g() returns true, so it runs once per frame
            // until that stops.
            case 10: {
                ViewDragHelper dragHelper = ((SwipeDismissBehavior) this.c).a;
                if (dragHelper != null && dragHelper.g()) {
                    ((View) this.b).postOnAnimation(this);
                }
                return;
            }
            case 11: {
                b();
                return;
            }
            // Kind 12, which must run on the main thread (asserted). It marks the first draw in
            // the shared tracker and in the listener's state, removes the draw listener in b from
            // the view's tree observer, and clears the stored callbacks.
            case 12: {
                startup.StartupTracker tracker = startup.StartupTracker.getInstance();
                tracker.getClass();
                MainExecutor.assertMainThread();
                tracker.firstDrawDone.set(true);
                ((ui.FirstDrawListener) this.c).state.drawn = true;
                View view = ((ui.FirstDrawListener) this.c).view;
                ui.FirstDrawListener listener = (ui.FirstDrawListener) this.b;
                view.getViewTreeObserver().removeOnDrawListener(listener);
                ((ui.FirstDrawListener) this.c).state.callbacks.clear();
                return;
            }
            // Kind 13, like d() but for a measurer. It creates an HTML display session for the
            // WebView in b only when the Partner is set and the measurer has no session yet, and
            // passes Throwables to io.bidmachine.core.a_2.i.
            case 13: {
                io.bidmachine.ads.networks.adaptiverendering.measurer.d_2 measurer = (io.bidmachine.ads.networks.adaptiverendering.measurer.b_2) this.c;
                try {
                    Partner partner = io.bidmachine.internal.t0_2.c;
                    if (partner != null && (measurer.d != null ? 1 : 0) == 0) {
                        CreativeType creativeType = CreativeType.HTML_DISPLAY;
                        ImpressionType impressionType = ImpressionType.BEGIN_TO_RENDER;
                        Owner owner = Owner.NATIVE;
                        measurer.f(AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, owner, owner, false),
                                AdSessionContext.createHtmlAdSessionContext(partner, (WebView) this.b, "", ""));
                    }
                } catch (Throwable e) {
                    io.bidmachine.core.a_2.i(e);
                }
                return;
            }
            // Kind 14: registers the ViewGroup in b with the measurer's session when one exists.
            // Unlike kind 19, the view is not kept when there is no session.
            case 14: {
                io.bidmachine.ads.networks.adaptiverendering.measurer.d_2 measurer = (io.bidmachine.ads.networks.adaptiverendering.measurer.d_2) this.c;
                try {
                    AdSession adSession = measurer.d;
                    if (adSession != null) {
                        adSession.registerAdView((ViewGroup) this.b);
                        measurer.b("registerView");
                    }
                } catch (Throwable e) {
                    io.bidmachine.core.a_2.i(e);
                }
                return;
            }
            // Kind 15: converts the error in c with Preconditions2.toAdError and reports it as a
            // show failure to the delegate behind the target's unified object. A null target skips
            // everything.
            case 15: {
                io.bidmachine.ads.networks.vast.b_2 target = (io.bidmachine.ads.networks.vast.b_2) this.b;
                if (target != null) {
                    io.bidmachine.iab.b_2 argument = (io.bidmachine.iab.b_2) this.c;
                    io.bidmachine.unified.h_2 unified = target.a;
                    io.bidmachine.utils.a_2 error = Preconditions2.toAdError(argument);
                    ((AdProcessCallback) ((PlayerWrapper) unified).delegate).processShowFail(error);
                }
                return;
            }
            // Kind 16: when the owner still has a show request, passes the owner, the ad in b and
            // the request's options to the request listener's d().
            case 16: {
                io.bidmachine.iab.vast.i owner = (io.bidmachine.iab.vast.i) this.c;
                ui.VastShowRequest holder = owner.f;
                if (holder != null) {
                    VastAd ad = (VastAd) this.b;
                    ((io.bidmachine.iab.vast.activity.p_2) holder.listener).d(owner, ad, holder.options);
                }
                return;
            }
            // Kind 17: when the owner still has a show request, builds a new error from 5 and a
            // message naming the request's cache control and the original error in b. It hands
            // that error to the listener's m() along with the listener's v field.
            case 17: {
                io.bidmachine.iab.vast.i owner = (io.bidmachine.iab.vast.i) this.c;
                ui.VastShowRequest holder = owner.f;
                if (holder != null) {
                    io.bidmachine.iab.b_2 error = (io.bidmachine.iab.b_2) this.b;
                    io.bidmachine.iab.vast.activity.p_2 activity = (io.bidmachine.iab.vast.activity.p_2) holder.listener;
                    io.bidmachine.iab.vast.m_2 v = activity.v;
                    String message = "Error loading video after showing with " + (io.bidmachine.iab.a_2) holder.cacheControl + " - " + error;
                    activity.m(v, owner, new io.bidmachine.iab.b_2(5, message));
                }
                return;
            }
            case 18: {
                d();
                return;
            }
            case 19: {
                e();
                return;
            }
            // Kind 20: decrementAndGet is atomic, so concurrent runs each see a distinct value;
            // the run that reaches 0 runs the target, and so does every run after it.
            case 20: {
                if (((AtomicInteger) this.c).decrementAndGet() <= 0) {
                    ((io.bidmachine.ads.networks.gam_dynamic.n_2) this.b).run();
                }
                return;
            }
            // Kind 21: removes the task's entry from the executor's b collection, ignoring any
            // Throwable from that, and runs the task whether or not the removal worked.
            case 21: {
                io.bidmachine.utils.task.a_2 executor = (io.bidmachine.utils.task.a_2) this.c;
                Runnable task = (Runnable) this.b;
                try {
                    Future future = (Future) executor.b.remove(task);
                } catch (Throwable e) {
                }
                task.run();
                return;
            }
            case 22: {
                f();
                return;
            }
            case 23: {
                g();
                return;
            }
            case 24: {
                h();
                return;
            }
            case 25: {
                i();
                return;
            }
            case 26: {
                j();
                return;
            }
            case 27: {
                k();
                return;
            }
            case 28: {
                l();
                return;
            }
            // Default kind: measurement start-up, run on the service's worker thread with the
            // service in c and the start parameters in b. It builds the environment, identity,
            // local store and service client. It initializes utils, prefs, identity and the upload
            // scheduler once each, since a second attempt throws IllegalStateException, and logs
            // the setup. It then applies consent defaults, checks upload prerequisites or handles
            // an app id change, and may schedule a trigger-URI fetch before marking start-up done.
            default: {
                MeasurementService service = (MeasurementService) this.c;
                MeasurementParams params = (MeasurementParams) this.b;
                String runtimeAppId = "";
                TaskExecutor taskExecutor = service.worker;
                MeasurementLogger logger = service.logger;
                MeasurementPrefs prefs = service.prefs;
                MeasurementUtils utils = service.utils;
                MeasurementService.checkInitialized(taskExecutor);
                taskExecutor.checkOnWorkerThread();
                MeasurementConfig appConfig = service.config;
                ((MeasurementService) appConfig.owner).getClass();
                // These are created in this order and stored on the service because later steps
                // read service.identity, the local store and the service client.
                AppEnvironment environment = new AppEnvironment(service);
                environment.initialize();
                service.environment = environment;
                zzdb initParams = params.initParams;
                // Without init params the start time is 0 and the runtime app id stays empty.
                long initTime = initParams == null ? 0L : initParams.zza;
                if (initParams != null) {
                    BaseBundle extras = initParams.zzd;
                    if (extras != null) {
                        runtimeAppId = extras.getString("runtime_google_app_id", "");
                    }
                }
                AppIdentity identity = new AppIdentity(service, params.origin, initTime, runtimeAppId);
                identity.register();
                service.identity = identity;
                LocalStore localStore = new LocalStore(service);
                localStore.register();
                service.localStore = localStore;
                FlameEffectView serviceClient = new FlameEffectView(service);
                serviceClient.register();
                service.serviceClient = serviceClient;
                boolean initialized = utils.initialized;
                MeasurementService svc = (MeasurementService) utils.owner;
                // Guards against a second initialization; the initialized flag is set once this
                // block completes.
                if (initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.checkOnWorkerThread();
                // A zero draw is retried once; a second zero only adds a notice to the log.
                Random random = new SecureRandom();
                long nextLong = random.nextLong();
                if (nextLong == 0L) {
                    nextLong = random.nextLong();
                    if (nextLong == 0L) {
                        MeasurementLogger utilsLogger = ((MeasurementService) utils.owner).logger;
                        MeasurementService.checkInitialized(utilsLogger);
                        utilsLogger.notice.log("Utils falling back to Random for random id");
                    }
                }
                utils.randomId.set(nextLong);
                // Each component finished in this method adds one to startedCount; the total is
                // compared with componentCount further down.
                svc.startedCount.incrementAndGet();
                utils.initialized = true;
                if (prefs.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // hasBeenOpened keeps the value read before the write, so on the first launch it
                // is false and the flag is then saved as true for later launches.
                if (!(prefs.hasBeenOpened = (prefs.preferences = ((MeasurementService) prefs.owner).context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0)).getBoolean("has_been_opened", false))) {
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putBoolean("has_been_opened", true);
                    editor.apply();
                }
                // Negative window values become 0, and checkArgument then rejects 0, so a flag of
                // 0 or less makes start-up throw IllegalArgumentException. For example, -5 becomes
                // 0 and fails.
                long max = Math.max(0L, ((Long) MeasurementFlags.healthMonitorWindow.get(null)).longValue());
                io.bidmachine.media3.exoplayer.video.k monitor = new io.bidmachine.media3.exoplayer.video.k();
                monitor.e_2 = prefs;
                Preconditions.checkNotEmpty("health_monitor");
                Preconditions.checkArgument(max > 0L);
                // The monitor's three preference keys share the health_monitor prefix.
                monitor.b = "health_monitor:start";
                monitor.c = "health_monitor:count";
                monitor.d = "health_monitor:value";
                monitor.a = max;
                prefs.healthMonitor = monitor;
                ((MeasurementService) prefs.owner).startedCount.incrementAndGet();
                prefs.initialized = true;
                AppIdentity appIdentity = service.identity;
                if (appIdentity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                String emptyAppId = "";
                MeasurementService identityOwner = (MeasurementService) appIdentity.owner;
                MeasurementLogger ownerLogger = identityOwner.logger;
                MeasurementLogger appLogger = identityOwner.logger;
                MeasurementService.checkInitialized(ownerLogger);
                ownerLogger.verbose.logArgs(appIdentity.sdkVersion, "sdkVersion bundled with app, dynamiteVersion", appIdentity.dynamiteVersion);
                Context context = identityOwner.context;
                String packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                // Installer values: "unknown" when the lookup throws IllegalArgumentException,
                // "manual_install" when it returns null, and an empty string for the one installer
                // name compared below. Any other installer name is kept.
                String installer = "unknown";
                String versionName; String appName = null; int versionCode;
                if (packageManager == null) {
                    MeasurementService.checkInitialized(appLogger);
                    appLogger.warning.logArg("PackageManager is null, app identity information might be inaccurate. appId", MeasurementLogger.safeAppId(packageName));
                    // Without a PackageManager, the name and version name fall back to "Unknown",
                    // the version code to Integer.MIN_VALUE, and the installer stays "unknown".
                    versionCode = Integer.MIN_VALUE; appName = "Unknown"; versionName = "Unknown";
                } else {
                    versionName = "Unknown";
                    try {
                        installer = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException e) {
                        MeasurementService.checkInitialized(appLogger);
                        appLogger.warning.logArg("Error retrieving app installer package name. appId", MeasurementLogger.safeAppId(packageName));
                    }
                    if (installer == null) {
                        installer = "manual_install";
                    } else if ("com.android.vending".equals(installer)) {
                        installer = "";
                    }
                    try {
                        appName = "Unknown";
                        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                        if (packageInfo != null) {
                            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            if (!TextUtils.isEmpty(applicationLabel)) {
                                appName = applicationLabel.toString();
                            } else {
                                appName = "Unknown";
                            }
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        } else {
                            versionCode = Integer.MIN_VALUE; appName = "Unknown"; versionName = "Unknown";
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        MeasurementService.checkInitialized(appLogger);
                        appLogger.warning.logArgs(MeasurementLogger.safeAppId(packageName), "Error retrieving package info. appId, appName", appName);
                        versionCode = Integer.MIN_VALUE;
                    }
                }
                appIdentity.packageName = packageName;
                appIdentity.installerPackage = installer;
                appIdentity.versionName = versionName;
                appIdentity.versionCode = versionCode;
                appIdentity.appName = appName;
                appIdentity.signatureHash = 0L;
                // Only state 0 means collection is enabled, and states 1, 3, 4, 6, 7 and 8 each
                // log their own reason. Any other value, such as 2 or 5, logs both "App
                // measurement disabled" and the invalid-state error.
                int measurementState = identityOwner.getMeasurementState();
                if (measurementState != 0) {
                    if (measurementState != 1) {
                        if (measurementState != 3) {
                            if (measurementState != 4) {
                                if (measurementState != 6) {
                                    if (measurementState != 7) {
                                        if (measurementState != 8) {
                                            MeasurementService.checkInitialized(appLogger);
                                            appLogger.info.log("App measurement disabled");
                                            MeasurementService.checkInitialized(appLogger);
                                            appLogger.error.log("Invalid scion state in identity");
                                        } else {
                                            MeasurementService.checkInitialized(appLogger);
                                            appLogger.info.log("App measurement disabled due to denied storage consent");
                                        }
                                    } else {
                                        MeasurementService.checkInitialized(appLogger);
                                        appLogger.info.log("App measurement disabled via the global data collection setting");
                                    }
                                } else {
                                    MeasurementService.checkInitialized(appLogger);
                                    appLogger.advisory.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                                }
                            } else {
                                MeasurementService.checkInitialized(appLogger);
                                appLogger.info.log("App measurement disabled via the manifest");
                            }
                        } else {
                            MeasurementService.checkInitialized(appLogger);
                            appLogger.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        }
                    } else {
                        MeasurementService.checkInitialized(appLogger);
                        appLogger.info.log("App measurement deactivated via the manifest");
                    }
                } else {
                    MeasurementService.checkInitialized(appLogger);
                    appLogger.verbose.log("App measurement collection enabled");
                }
                // An override app id is used when non-empty; otherwise the id is resolved from the
                // context and the service's source, and an empty result becomes "". If resolution
                // throws IllegalStateException, a warning is logged and the id stays "" from this
                // line.
                appIdentity.googleAppId = "";
                try {
                    String googleAppId = appIdentity.googleAppIdOverride;
                    if (TextUtils.isEmpty(googleAppId)) {
                        googleAppId = TimestampHolder.resolveGoogleAppId(context, identityOwner.appIdSource);
                    }
                    appIdentity.googleAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : emptyAppId;
                    if (measurementState == 0) {
                        MeasurementService.checkInitialized(appLogger);
                        appLogger.verbose.logArgs(appIdentity.packageName, "App measurement enabled for app package, google app id", appIdentity.googleAppId);
                    }
                } catch (IllegalStateException e) {
                    MeasurementService.checkInitialized(appLogger);
                    appLogger.warning.logArgs(MeasurementLogger.safeAppId(packageName), "Fetching Google App Id failed with exception. appId", e);
                }
                List safelistedEvents = null;
                appIdentity.safelistedEvents = null;
                MeasurementConfig metadataConfig = identityOwner.config;
                MeasurementService metadataOwner = (MeasurementService) metadataConfig.owner;
                Preconditions.checkNotEmpty("analytics.safelisted_events");
                BaseBundle metadata = metadataConfig.getMetadata();
                Integer safelistResId;
                // The safelist's resource id comes from the config's metadata bundle; a null
                // bundle or a missing key means there is no safelist.
                if (metadata == null) {
                    MeasurementLogger metadataLogger = metadataOwner.logger;
                    MeasurementService.checkInitialized(metadataLogger);
                    metadataLogger.warning.log("Failed to load metadata: Metadata bundle is null");
                    safelistResId = null;
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    safelistResId = metadata.getInt("analytics.safelisted_events");
                } else {
                    safelistResId = null;
                }
                boolean isNull = safelistResId == null;
                if (!isNull) {
                    try {
                        // A resource id that does not resolve is logged and leaves the list null.
                        String[] stringArray = metadataOwner.context.getResources().getStringArray(safelistResId.intValue());
                        if (stringArray != null) {
                            safelistedEvents = Arrays.asList(stringArray);
                        }
                    } catch (Resources.NotFoundException e) {
                        MeasurementLogger metadataLogger = metadataOwner.logger;
                        MeasurementService.checkInitialized(metadataLogger);
                        metadataLogger.warning.logArg("Failed to load string array from metadata: resource not found", e);
                    }
                }
                // The safelist is kept only when it is absent or every entry is a valid event name.
                safelistDone: {
                    safelistApply: {
                        if (safelistedEvents != null) {
                            // An empty list is ignored with an advisory, so the identity keeps the
                            // null set above.
                            if (safelistedEvents.isEmpty()) {
                                MeasurementService.checkInitialized(appLogger);
                                appLogger.advisory.log("Safelisted event list is empty. Ignoring");
                                break safelistDone;
                            }
                            Iterator iterator = safelistedEvents.iterator();
                            String eventName; MeasurementUtils eventUtils;
                            do {
                                if (!iterator.hasNext()) {
                                    break safelistApply;
                                }
                                eventName = (String) iterator.next();
                                eventUtils = identityOwner.utils;
                                MeasurementService.checkStarted(eventUtils);
                            } while (eventUtils.isValidEventName("safelisted event", eventName));
                            break safelistDone;
                        }
                    }
                    appIdentity.safelistedEvents = safelistedEvents;
                }
                // The instant-app flag is 1 or 0, and is 0 when there is no PackageManager.
                if (packageManager != null) {
                    appIdentity.instantApp = InstantApps.isInstantApp(context) ? 1 : 0;
                } else {
                    appIdentity.instantApp = 0;
                }
                ((MeasurementService) appIdentity.owner).startedCount.incrementAndGet();
                appIdentity.initialized = true;
                JobUploadScheduler uploadScheduler = new JobUploadScheduler(service);
                uploadScheduler.register();
                service.uploadScheduler = uploadScheduler;
                if (uploadScheduler.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                uploadScheduler.jobScheduler = (JobScheduler) ((MeasurementService) uploadScheduler.owner).context.getSystemService("jobscheduler");
                ((MeasurementService) uploadScheduler.owner).startedCount.incrementAndGet();
                uploadScheduler.initialized = true;
                MeasurementService.checkInitialized(logger);
                LogChannel debugLog = logger.debug;
                LogChannel infoLog = logger.info;
                LogChannel verboseLog = logger.verbose;
                LogChannel warnLog = logger.warning;
                appConfig.getSdkVersion();
                infoLog.logArg("App measurement initialized, version", 161000L);
                MeasurementService.checkInitialized(logger);
                infoLog.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId = identity.getAppId();
                // The hint logged depends on whether this app id is the configured debug app; the
                // other hint shows the command with the current app id appended.
                if (utils.isDebugApp(appId, appConfig.debugApp)) {
                    MeasurementService.checkInitialized(logger);
                    infoLog.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                } else {
                    MeasurementService.checkInitialized(logger);
                    infoLog.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(appId)));
                }
                MeasurementService.checkInitialized(logger);
                debugLog.log("Debug-level message logging enabled");
                int componentCount = service.componentCount;
                AtomicInteger started = service.startedCount;
                // A difference between the expected and started component counts is only logged;
                // start-up goes on.
                if (componentCount != started.get()) {
                    MeasurementService.checkInitialized(logger);
                    warnLog.logArgs(service.componentCount, "Not all components initialized", started.get());
                }
                // The service is marked ready before consent, uploads and triggers are handled
                // below.
                service.ready = true;
                long firstOpenTime = service.firstOpenTime;
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                HomeActivityRef frontend = service.frontend;
                TaskExecutor worker = service.worker;
                MeasurementService.checkInitialized(worker);
                worker.checkOnWorkerThread();
                MeasurementService.checkPresent(service.uploadScheduler);
                zzin uploadEligibility = service.uploadScheduler.getUploadEligibility();
                zzin eligible = zzin.CLIENT_UPLOAD_ELIGIBLE;
                zzaif.zza();
                boolean triggerFlag = appConfig.isFlagEnabled(null, MeasurementFlags.triggerUris);
                int uploadEligible;
                if (uploadEligibility == eligible) {
                    uploadEligible = 1;
                } else {
                    uploadEligible = 0;
                }
                // The app receiver is registered when the trigger-URI flag is on and the trigger
                // mode is 1, or when uploads are client-eligible, and an upload is scheduled only
                // when eligible. Example: flag on, mode 1, not eligible registers the receiver and
                // schedules nothing; flag off and eligible does both.
                receiverDone: {
                    registerReceiver: {
                        if (triggerFlag) {
                            utils.checkOnWorkerThread();
                            if (utils.getTriggerMode() == 1L) {
                                break registerReceiver;
                            }
                        }
                        if (uploadEligible == 0) {
                            break receiverDone;
                        }
                        uploadEligible = 1;
                    }
                    utils.checkOnWorkerThread();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                    m1_2 appReceiver = new m1_2(svc);
                    // Registered on the service's context for the two actions added above.
                    ContextCompat.d(svc.context, appReceiver, filter, 2);
                    MeasurementLogger receiverLogger = svc.logger;
                    MeasurementService.checkInitialized(receiverLogger);
                    receiverLogger.debug.log("Registered app receiver");
                    if (uploadEligible != 0) {
                        MeasurementService.checkPresent(service.uploadScheduler);
                        service.uploadScheduler.scheduleUpload((Long) MeasurementFlags.uploadDelay.get(null));
                    }
                }
                com.bumptech.glide.n_2 instanceIdPref = prefs.instanceIdPref;
                ConsentSettings storedConsent = prefs.getConsentSettings();
                int storedSource = storedConsent.source;
                ConsentStatus adStorage = appConfig.getConsentDefault("google_analytics_default_allow_ad_storage", false);
                ConsentStatus analyticsDefault = appConfig.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
                ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
                ConsentSettings defaultConsent;
                // The configured storage defaults are applied when either one is set and source
                // -10 may override the stored consent_source, which reads as 100 when missing.
                // Otherwise, if there is a Google app id and the stored source is 0, 10, 30 or 40,
                // an empty -10 consent is applied with false, and the stored settings are used.
                if ((adStorage != uninitialized || analyticsDefault != uninitialized) && ConsentSettings.canOverride(-10, prefs.getPreferences().getInt("consent_source", 100))) {
                    EnumMap map = new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_STORAGE, adStorage);
                    map.put(analyticsStorage, analyticsDefault);
                    defaultConsent = new ConsentSettings(map, -10);
                } else {
                    if (!TextUtils.isEmpty(service.getIdentity().getGoogleAppId()) && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 40)) {
                        MeasurementService.checkRegistered(frontend);
                        frontend.applyConsent(new ConsentSettings(-10), false);
                    }
                    defaultConsent = null;
                }
                if (defaultConsent != null) {
                    MeasurementService.checkRegistered(frontend);
                    frontend.applyConsent(defaultConsent, true);
                } else {
                    // Without defaults, the consent stored in prefs is what setConsent receives
                    // below.
                    defaultConsent = storedConsent;
                }
                MeasurementService.checkRegistered(frontend);
                MeasurementService frontendOwner = (MeasurementService) frontend.owner;
                frontend.setConsent(defaultConsent);
                prefs.checkOnWorkerThread();
                // The stored DMA source decides, through the same canOverride rule, whether the
                // configured ad-user-data default is applied. Otherwise, with a Google app id and
                // a stored source of 0 or 30, an empty -10 DMA setting is applied.
                int dmaSource = DmaConsentSettings.parse(prefs.getPreferences().getString("dma_consent_settings", null)).source;
                ConsentStatus adPersonalization = appConfig.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                // The ad personalization default is only logged here, not applied.
                if (adPersonalization != uninitialized) {
                    MeasurementService.checkInitialized(logger);
                    verboseLog.logArg("Default ad personalization consent from Manifest", adPersonalization);
                }
                ConsentStatus adUserData = appConfig.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
                if (adUserData != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                    MeasurementService.checkRegistered(frontend);
                    EnumMap map = new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_USER_DATA, adUserData);
                    frontend.applyDmaConsent(new DmaConsentSettings(map, -10, null, null), true);
                } else if (!TextUtils.isEmpty(service.getIdentity().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementService.checkRegistered(frontend);
                    frontend.applyDmaConsent(new DmaConsentSettings(-10, null, null, null), true);
                }
                Boolean tcfEnabled = appConfig.getMetadataBoolean("google_analytics_tcf_data_enabled");
                // TCF handling is on unless the metadata flag is present and false; a missing flag
                // counts as enabled.
                if (tcfEnabled == null || tcfEnabled) {
                    MeasurementService.checkInitialized(logger);
                    debugLog.log("TCF client enabled.");
                    MeasurementService.checkRegistered(frontend);
                    frontend.checkOnWorkerThread();
                    MeasurementLogger frontendLogger = frontendOwner.logger;
                    MeasurementService.checkInitialized(frontendLogger);
                    frontendLogger.debug.log("Register tcfPrefChangeListener.");
                    // The task and listener are created only once, so a later pass registers the
                    // same listener object again.
                    if (frontend.tcfListener == null) {
                        frontend.tcfTask = new DelayedTask(frontend, frontendOwner, 2);
                        frontend.tcfListener = new CommentDataObserver(frontend);
                    }
                    MeasurementPrefs frontendPrefs = frontendOwner.prefs;
                    MeasurementService.checkStarted(frontendPrefs);
                    frontendPrefs.getDefaultPreferences().registerOnSharedPreferenceChangeListener(frontend.tcfListener);
                    MeasurementService.checkRegistered(frontend);
                    frontend.updateTcf();
                }
                io.bidmachine.media3.exoplayer.a1_2 firstOpenPref = prefs.firstOpenPref;
                // First open is persisted only while the stored value is 0, so a first-open time
                // already written is kept.
                if (firstOpenPref.e() == 0L) {
                    MeasurementService.checkInitialized(logger);
                    verboseLog.logArg("Persisting first open", firstOpenTime);
                    firstOpenPref.f(firstOpenTime);
                }
                MeasurementService.checkRegistered(frontend);
                ResetGate resetGate = frontend.resetGate;
                // When the reset gate is enabled and due, the stored reset value is cleared.
                if (resetGate.isEnabled() && resetGate.isDue()) {
                    MeasurementPrefs gatePrefs = resetGate.service.prefs;
                    MeasurementService.checkStarted(gatePrefs);
                    gatePrefs.resetPref.set(null);
                }
                // fallback is 0 on every path below and is used in the trigger-mode check near the
                // end.
                int fallback = 0;
                // Upload not possible: when measurement is enabled, missing permissions and
                // components are each logged, followed by a warning that uploading is not
                // possible. When measurement is disabled, nothing is logged.
                if (!service.canUpload()) {
                    if (service.isEnabled()) {
                        if (!utils.hasPermission("android.permission.INTERNET")) {
                            MeasurementService.checkInitialized(logger);
                            warnLog.log("App is missing INTERNET permission");
                        }
                        if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementService.checkInitialized(logger);
                            warnLog.log("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context appContext = service.context;
                        jobServiceOk: {
                            // The receiver and service checks are skipped for instant-app callers
                            // and when the config says to skip them.
                            if (!Wrappers.packageManager(appContext).isCallerInstantApp() && !appConfig.skipsServiceChecks()) {
                                if (!MeasurementUtils.isReceiverEnabled(appContext)) {
                                    MeasurementService.checkInitialized(logger);
                                    warnLog.log("AppMeasurementReceiver not registered/enabled");
                                }
                                Preconditions.checkNotNull(appContext);
                                try {
                                    fallback = 0;
                                    PackageManager appPackageManager = appContext.getPackageManager();
                                    if (appPackageManager == null) {
                                        fallback = 0;
                                    } else {
                                        ComponentName jobService = new ComponentName(appContext, "com.google.android.gms.measurement.AppMeasurementJobService");
                                        fallback = 0;
                                        ServiceInfo serviceInfo = appPackageManager.getServiceInfo(jobService, 0);
                                        // An enabled job service skips the "AppMeasurementService
                                        // not registered/enabled" warning; a missing service, a
                                        // null PackageManager or NameNotFoundException each lead
                                        // to it.
                                        if (serviceInfo != null && serviceInfo.enabled) {
                                            break jobServiceOk;
                                        }
                                    }
                                } catch (PackageManager.NameNotFoundException e) {}
                                MeasurementService.checkInitialized(logger);
                                warnLog.log("AppMeasurementService not registered/enabled");
                            } else {
                                fallback = 0;
                            }
                        }
                        MeasurementService.checkInitialized(logger);
                        warnLog.log("Uploading is not possible. App measurement disabled");
                    } else {
                        fallback = 0;
                    }
                } else {
                    fallback = 0;
                    // App id change: if both the current and stored gmp_app_id are non-empty and
                    // differ, all prefs are cleared except measurement_enabled. Local data is then
                    // reset, the service client reconnects, first open is written again and the
                    // instance id is cleared. The current id is saved in every case, and a missing
                    // stored id causes no reset.
                    if (!TextUtils.isEmpty(service.getIdentity().getGoogleAppId())) {
                        String currentAppId = service.getIdentity().getGoogleAppId();
                        prefs.checkOnWorkerThread();
                        String storedAppId = prefs.getPreferences().getString("gmp_app_id", null);
                        boolean currentEmpty = TextUtils.isEmpty(currentAppId);
                        boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                        if (!currentEmpty && !storedEmpty) {
                            Preconditions.checkNotNull(currentAppId);
                            if (!currentAppId.equals(storedAppId)) {
                                MeasurementService.checkInitialized(logger);
                                infoLog.log("Rechecking which service to use due to a GMP App Id change");
                                prefs.checkOnWorkerThread();
                                prefs.checkOnWorkerThread();
                                Boolean measurementEnabled;
                                // measurement_enabled is read before the prefs are cleared and
                                // written back afterwards, only if it was present.
                                if (prefs.getPreferences().contains("measurement_enabled")) {
                                    measurementEnabled = prefs.getPreferences().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor editor = prefs.getPreferences().edit();
                                editor.clear();
                                editor.apply();
                                if (measurementEnabled != null) {
                                    prefs.checkOnWorkerThread();
                                    SharedPreferences.Editor restoreEditor = prefs.getPreferences().edit();
                                    restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                                    restoreEditor.apply();
                                }
                                service.getLocalStore().resetData();
                                service.serviceClient.disconnect();
                                service.serviceClient.connect();
                                firstOpenPref.f(firstOpenTime);
                                instanceIdPref.r(null);
                            }
                        }
                        String newAppId = service.getIdentity().getGoogleAppId();
                        prefs.checkOnWorkerThread();
                        SharedPreferences.Editor editor = prefs.getPreferences().edit();
                        editor.putString("gmp_app_id", newAppId);
                        editor.apply();
                    }
                    // The stored instance id is dropped when analytics storage consent is not
                    // granted, before the frontend caches what remains.
                    if (!prefs.getConsentSettings().isGranted(analyticsStorage)) {
                        instanceIdPref.r(null);
                    }
                    MeasurementService.checkRegistered(frontend);
                    String instanceId = instanceIdPref.q();
                    frontend.cachedInstanceId.set(instanceId);
                    // If the remote config class cannot be loaded, any stored rollouts value is
                    // cleared and a notice is logged.
                    try {
                        svc.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    } catch (ClassNotFoundException e) {
                        com.bumptech.glide.n_2 rolloutsPref = prefs.rolloutsPref;
                        if (!TextUtils.isEmpty(rolloutsPref.q())) {
                            MeasurementService.checkInitialized(logger);
                            logger.notice.log("Remote config removed with active feature rollouts");
                            rolloutsPref.r(null);
                        }
                    }
                    if (!TextUtils.isEmpty(service.getIdentity().getGoogleAppId())) {
                        boolean enabled = service.isEnabled();
                        SharedPreferences storedPrefs = prefs.preferences;
                        // Deferred collection is written only when prefs never stored it and the
                        // config has no flag for it; the value is the inverse of the enabled
                        // state, so enabled gives false.
                        if ((storedPrefs == null ? true : !storedPrefs.contains("deferred_analytics_collection")) && !appConfig.hasDeferredCollectionFlag()) {
                            prefs.setDeferredCollection(enabled ? false : true);
                        }
                        if (enabled) {
                            MeasurementService.checkRegistered(frontend);
                            frontend.startCollection();
                        }
                        // With a Google app id, the session upload runnable is reset, and the
                        // remote service is asked for the instance id and sent the stored
                        // diagnostics value.
                        SessionHandler sessionHandler = service.sessionHandler;
                        MeasurementService.checkRegistered(sessionHandler);
                        sessionHandler.uploadRunnable.reset();
                        service.getRemoteService().requestInstanceId(new AtomicReference<>());
                        service.getRemoteService().sendConsent(prefs.diagnosticsPref.get());
                    }
                }
                zzaif.zza();
                if (appConfig.isFlagEnabled(null, MeasurementFlags.triggerUris)) {
                    utils.checkOnWorkerThread();
                    if ((utils.getTriggerMode() == 1L ? 1 : fallback) != 0) {
                        // The delay before fetching triggers is the boot-delay flag times 1000,
                        // plus 0 to 4999 random, minus the clock's elapsedRealtime(), never below
                        // 500. Example: flag 60, random 2000 and 30000 elapsed give 60000 + 2000 -
                        // 30000 = 32000, which is logged because it exceeds 500.
                        long delay = Math.max(500, ((Integer) MeasurementFlags.triggerFetchBootDelay.get(null)).intValue() * 1000L + new Random().nextInt(5000) - service.clock.elapsedRealtime());
                        if (delay > 500) {
                            MeasurementService.checkInitialized(logger);
                            verboseLog.logArg("Waiting to fetch trigger URIs until some time after boot. Delay in millis", delay);
                        }
                        MeasurementService.checkRegistered(frontend);
                        frontend.checkOnWorkerThread();
                        // The delayed fetch task is created once and scheduled again with each new
                        // delay.
                        if (frontend.triggerFetchTask == null) {
                            frontend.triggerFetchTask = new DelayedTask(frontend, frontendOwner, 0);
                        }
                        frontend.triggerFetchTask.schedule(delay);
                    }
                }
                // The last step marks start-up as done in prefs.
                prefs.startupDonePref.set(true);
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only kinds 0, 1 and 11 get their own text; the others use Object's default description.
        switch (this.a) {
            case 0: {
                // Kind 0 builds its text through io.bidmachine.media3.common.audio.b_2.p0, linking
                // a new part that holds the handler after the holder's current tail part.
                com.bumptech.glide.n_2 holder = io.bidmachine.media3.common.audio.b_2.p0(this);
                io.bidmachine.media3.exoplayer.source.chunk.c_2 handler = (io.bidmachine.media3.exoplayer.source.chunk.c_2) this.c;
                io.bidmachine.media3.exoplayer.source.c_2 part = new io.bidmachine.media3.exoplayer.source.c_2(11);
                ((io.bidmachine.media3.exoplayer.source.c_2) holder.e_2).d = part;
                holder.e_2 = part;
                part.c = handler;
                return holder.toString();
            }
            case 1: {
                // While a task runs, the text names that task; between tasks it names the
                // executor's state.
                Runnable running = (Runnable) this.b;
                String s;
                if (running != null) {
                    s = "SequentialExecutorWorker{running=" + running + "}";
                } else {
                    StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                    int state = ((b1_2) this.c).c;
                    // State codes map to names as 1 IDLE, 2 QUEUING, 3 QUEUED and 4 RUNNING; any
                    // other value prints "null".
                    s = builder.append(state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE").append("}").toString();
                }
                return s;
            }
            case 11: {
                Runnable running = (Runnable) this.b;
                String s;
                if (running != null) {
                    s = "SequentialExecutorWorker{running=" + running + "}";
                } else {
                    StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                    int state = ((sequential.SerialExecutor) this.c).state;
                    s = builder.append(state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE").append("}").toString();
                }
                return s;
            }
            default: {
                return super.toString();
            }
        }
    }
}
