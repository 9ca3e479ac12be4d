/*
 * Runs one deferred action against a single target object, with an integer kind choosing the
 * action, so one Runnable type can be posted to handlers, executors or views for many unrelated
 * jobs. Each branch casts the target straight to the type it needs, so the kind and target type
 * must be paired by the caller. Kinds 0 to 28 have their own cases, and any other value falls to
 * the default branch. Kinds 24 and 26 repost this same instance on their view to tick until a
 * timer runs out. The second constructor fixes the kind at 25.
 */
package app.callback2;

import android.app.Activity;
import android.content.Context;
import android.os.IInterface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.customview.widget.ViewDragHelper;

import bottomsheet.SettleRunnable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.iab.omid.library.appodeal.Omid;
import com.iab.omid.library.appodeal.adsession.Partner;

import hsdp.HsdpClient;
import hsdp.Overlay;
import hsdp.ServiceConnectionCallback;
import hsdp.ServiceDeathRecipient;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.a1_2;
import io.bidmachine.e2;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.logging.Level;

import loading.LegacyMediaDownloader;

import okio.Buffer;
import okio.Sink;

import princ.lifestyle.CoupleWidget.R;

import rpc.Any;
import rpc.ChannelListener;
import rpc.HeaderKey;

import rpcinternal.AtomicLimit;
import rpcinternal.ChannelTask;
import rpcinternal.CharacterItem;
import rpcinternal.ClientStream;
import rpcinternal.DeadlineTask;
import rpcinternal.HomeActivityRef;
import rpcinternal.ListenerTask;
import rpcinternal.ManagedChannel;
import rpcinternal.ReconnectTask;
import rpcinternal.RetryingStream;
import rpcinternal.Subchannel;
import rpcinternal.SubchannelHolder;
import rpcinternal.SubchannelShutdownTask;
import rpcinternal.SubchannelTask;
import rpcinternal.Substream;
import rpcinternal.SubstreamTask;
import rpcinternal.TimeoutTask;
import rpcinternal.TransportShutdownTask;

import rpctransport.ConnectionStreams;
import rpctransport.SocketSink;

import wakelock.WakeLock;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run; set once at construction and never changed.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only the wrapper is stored as the target; the request argument is not kept.
     */
    public DispatchRunnable(io.bidmachine.iab.vast.i request, com.bumptech.glide.d_2 taggedWrapper) {
        this((Object) taggedWrapper, 25);
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // Each kind runs a different deferred action on the target object.
        switch (kind) {
            case 0:
                BackUpResultListener listenerCollection = (BackUpResultListener) target;
                // Closing happens only while the collection reports itself open, so running this
                // twice closes it once.
                if (listenerCollection.isOpen()) {
                    listenerCollection.close(StreamState.Initial, Any.OK);
                    return;
                }
                return;
            case 1:
                WakeLock wakeLock = (WakeLock) target;
                // The check and the release run under the wake lock's own lock, so no acquire or
                // release can interleave between them.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.releaseAll();
                        // If the lock is still held after releaseAll, the count is forced to 1 so
                        // that one more release brings it to zero.
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1;
                            wakeLock.release();
                        }
                    }
                }
                return;
            case 2:
                View editText = ((TextInputLayout) target).c.g;
                editText.performClick();
                editText.jumpDrawablesToCurrentState();
                return;
            case 3:
                com.bumptech.glide.s_2 request = (com.bumptech.glide.s_2) target;
                request.c.c(request);
                return;
            case 4:
                ((TransportShutdownTask) target).transport.shutdown();
                return;
            case 5:
                ((ClientStream) ((TimeoutTask) target).stream).onTimeout();
                return;
            case 6:
                Subchannel subchannel = (Subchannel) ((SubchannelTask) target).subchannel;
                // The transport is read into a local first, because both fields are cleared before
                // shutdown is called; later code sees no transport while it is closing.
                CharacterItem basemedia = subchannel.transport;
                subchannel.pendingTransport = null;
                subchannel.transport = null;
                basemedia.shutdown(Any.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;
            case 7:
                ((ManagedChannel) ((ChannelTask) target).channel).enterIdleMode();
                return;
            case 8:
                ManagedChannel managedChannel = ((HomeActivityRef) target).channel;
                // The idle timer is cancelled in every case. A connection is requested only when
                // the shutdown flag is not set.
                managedChannel.idleTimer.cancel();
                if (!managedChannel.shutdown) {
                    managedChannel.balancer.requestConnection();
                    return;
                }
                return;
            case 9:
                Subchannel heldSubchannel = ((SubchannelHolder) target).subchannel;
                heldSubchannel.syncContext.execute(new SubchannelShutdownTask(heldSubchannel, ManagedChannel.SHUTDOWN_STATUS, 0));
                return;
            case 10:
                ReconnectTask reconnectTask = (ReconnectTask) target;
                // The handle is cleared before the running check, so it is null afterwards whether
                // or not a reconnect starts.
                reconnectTask.scheduledHandle = null;
                if (reconnectTask.state.isRunning()) {
                    reconnectTask.reconnect();
                    return;
                }
                return;
            case 11:
                ((ChannelListener) ((ListenerTask) target).listener).onReady();
                return;
            case 12:
                RetryingStream retryingStream = (RetryingStream) target;
                // A cancelled stream never reports readiness to its listener.
                if (!retryingStream.cancelled) {
                    retryingStream.callListener.onReady();
                    return;
                }
                return;
            case 13:
                SubstreamTask substreamTask = (SubstreamTask) target;
                RetryingStream ownerStream = (RetryingStream) substreamTask.owner.stream;
                Substream substream = substreamTask.substream;
                HeaderKey headerKey = RetryingStream.KEY;
                // The owner stream is taken from the task's owner, and the substream given to
                // drain comes from the same task.
                ownerStream.drain(substream);
                return;
            case 14:
                ((DeadlineTask) target).expire();
                return;
            case 15:
                LegacyMediaDownloader legacyMediaDownloader = (LegacyMediaDownloader) target;
                Activity activity = (Activity) legacyMediaDownloader.activity;
                View view = (View) legacyMediaDownloader.loadingView;
                // With no loading view attached there is nothing to resize or remove.
                if (view == null) {
                    return;
                }
                // In picture-in-picture mode the panel is removed rather than resized.
                if (activity.isInPictureInPictureMode()) {
                    legacyMediaDownloader.removeLoadingView();
                    return;
                }
                try {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
                    if (layoutParams != null) {
                        // The height is the smaller of the dimension resource and 60 percent of
                        // the value computed from the activity.
                        layoutParams.height = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.sdk_hsdp_loading_ui_height), (int) (e2.Y(activity) * 0.6f));
                        // Screens wider than 640dp get a width computed from the activity and 640;
                        // narrower ones use -1, which is MATCH_PARENT, to span the window.
                        if (activity.getResources().getConfiguration().screenWidthDp > 640) {
                            layoutParams.width = e2.X(activity, 640);
                        } else {
                            layoutParams.width = -1;
                        }
                        ((WindowManager) legacyMediaDownloader.windowManager).updateViewLayout(view, layoutParams);
                        Log.i("HsdpLoadingPanel", "updateLoadingView: updated window size.");
                        return;
                    }
                    return;
                } catch (RuntimeException e) {
                    Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", e);
                    return;
                }
            case 16:
                ServiceConnectionManager manager = (ServiceConnectionManager) ((ServiceConnectionCallback) target).manager;
                // Unlinking and the disconnect notice happen only while a service is held. The
                // bound flag is cleared either way, so a repeat call only resets the flag.
                if (manager.service != null) {
                    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                        Log.i("ServiceConnMgrImpl", "unlinkToDeath");
                    }
                    ((IInterface) manager.service).asBinder().unlinkToDeath((ServiceDeathRecipient) manager.deathRecipient, 0);
                    manager.service = null;
                    Log.i("ServiceConnMgrImpl", "notifyOnDisconnected in onServiceDisconnected()");
                    manager.notifyDisconnected();
                }
                manager.bound = false;
                return;
            case 17:
                Iterator it = ((HsdpClient) target).overlays.values().iterator();
                while (it.hasNext()) {
                    ((Overlay) it.next()).dismiss(4);
                    it.remove();
                }
                Log.d("HsdpClientImpl", "HSDP overlays: empty");
                return;
            case 18:
                SocketSink socketSink = (SocketSink) target;
                ConnectionStreams connectionStreams = socketSink.connection;
                Buffer buffer = socketSink.buffer;
                try {
                    // Any buffered bytes are written before closing. Each of the three steps
                    // (write, sink close, socket close) catches its own IOException and reports it
                    // to the connection, so a failure in one still lets the later closes run.
                    if (socketSink.sink != null && buffer.size() > 0) {
                        socketSink.sink.write(buffer, buffer.size());
                    }
                } catch (IOException e) {
                    connectionStreams.onException(e);
                }
                buffer.close();
                try {
                    Sink sink = socketSink.sink;
                    if (sink != null) {
                        sink.close();
                    }
                } catch (IOException e) {
                    connectionStreams.onException(e);
                }
                try {
                    Socket socket = socketSink.socket;
                    if (socket != null) {
                        socket.close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    connectionStreams.onException(e);
                    return;
                }
            case 19:
                GradientStripeDrawable gradientStripeDrawable = (GradientStripeDrawable) target;
                long current = gradientStripeDrawable.value;
                // Doubles the limit. If doubling overflows to a negative number, max keeps the
                // current value, so the limit never shrinks. For example, 100 becomes 200.
                long max = Math.max(2 * current, current);
                AtomicLimit limit = (AtomicLimit) gradientStripeDrawable.owner;
                // The swap succeeds only if the limit still equals the value this task read; if
                // another thread changed it first, nothing is updated or logged.
                if (limit.value.compareAndSet(current, max)) {
                    AtomicLimit.logger.log(Level.WARNING, "Increased {0} to {1}", new Object[]{limit.name, Long.valueOf(max)});
                    return;
                }
                return;
            case 20:
                ConnectionStreams streams = (ConnectionStreams) target;
                // The reader task is started before the lock is taken. Under the lock the stream
                // cap is lifted to Integer.MAX_VALUE, and streams that were waiting on the cap are
                // then started.
                streams.executor.execute(streams.readerTask);
                synchronized (((ConnectionStreams) target).lock) {
                    ConnectionStreams lockedStreams = (ConnectionStreams) target;
                    lockedStreams.maxConcurrentStreams = Integer.MAX_VALUE;
                    lockedStreams.startPendingStreams();
                }
                return;
            case 21:
                SettleRunnable settleRunnable = (SettleRunnable) target;
                // The posted flag is cleared first so that a new settle task can be posted from
                // here on.
                settleRunnable.isPosted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleRunnable.behavior;
                ViewDragHelper viewDragHelper = bottomSheetBehavior.Q;
                // While the drag helper exists and its check returns true, settling continues
                // toward the same target state. Otherwise the target state is applied only when
                // the behavior's integer field equals 2.
                if (viewDragHelper == null || !viewDragHelper.g()) {
                    if (bottomSheetBehavior.P == 2) {
                        bottomSheetBehavior.N(settleRunnable.targetState);
                        return;
                    }
                    return;
                }
                settleRunnable.continueSettling(settleRunnable.targetState);
                return;
            case 22:
                io.bidmachine.core.i coreRequest = (io.bidmachine.core.i) target;
                // This helper call comes before the callback checks. A missing callback or a
                // cancelled request then ends the task with no notice.
                io.bidmachine.core.i._access$100(coreRequest);
                if (coreRequest.callback == null || coreRequest.isCanceled()) {
                    return;
                }
                // Only the Success state delivers the request result; every other state delivers
                // the error result.
                if (coreRequest.currentState == io.bidmachine.core.h_2.Success) {
                    coreRequest.callback.onSuccess(coreRequest.requestResult);
                    return;
                } else {
                    coreRequest.callback.c(coreRequest.errorResult);
                    return;
                }
            case 23:
                io.bidmachine.iab.utils.s_2 fader = (io.bidmachine.iab.utils.s_2) target;
                fader.d = false;
                View fadeView = fader.b;
                // With no view there is nothing to fade. A fade to alpha 0 over 400 ms, on a
                // hardware layer, starts only when the other field is also non-null.
                if (fadeView == null) {
                    return;
                }
                if (fader.c != null) {
                    fadeView.animate().alpha(0.0f).setDuration(400).setListener(fader.f).withLayer();
                    return;
                }
                return;
            case 24:
                io.bidmachine.iab.utils.w_2 countdown = (io.bidmachine.iab.utils.w_2) target;
                io.bidmachine.iab.utils.u_2 countdownListener = countdown.b;
                long elapsed = countdown.f;
                View countdownView = countdown.a;
                // Time advances only while the view is shown, in 16 ms steps capped at the total.
                // For example, total 1000 and elapsed 990 give min(1000, 1006) = 1000, reported as
                // 100 percent.
                if (countdownView.isShown()) {
                    elapsed = Math.min(countdown.e, elapsed + 16);
                    countdown.f = elapsed;
                    long total = countdown.e;
                    countdownListener.b(elapsed, total, (elapsed * 100.0f) / total);
                }
                // Once elapsed reaches the total, the listener's no-argument callback runs and
                // ticking stops; otherwise this same runnable is reposted 16 ms later.
                if (elapsed >= countdown.e) {
                    countdownListener.a();
                    return;
                } else {
                    countdownView.postDelayed(this, 16L);
                    return;
                }
            case 25:
                com.bumptech.glide.d_2 taggedWrapper = (com.bumptech.glide.d_2) target;
                ((AdProcessCallback) ((a1_2) (io.bidmachine.unified.h_2) taggedWrapper.b).b).processLoadSuccess();
                return;
            case 26:
                io.bidmachine.iab.view.c_2 closeView = (io.bidmachine.iab.view.c_2) target;
                io.bidmachine.iab.view.b_2 timerState = closeView.a;
                // Without the progress object there is no tick, and this task is not reposted.
                if (closeView.c == null) {
                    return;
                }
                long progressElapsed = timerState.d;
                if (closeView.isShown()) {
                    long nextElapsed = progressElapsed + 50;
                    timerState.d = nextElapsed;
                    io.bidmachine.iab.utils.p_2 progress = closeView.c;
                    long duration = timerState.c;
                    // Reports percent done and the whole seconds left, rounded up. For example,
                    // duration 5000 and elapsed 1000 become 1050, which gives 21 percent and
                    // ceil(3.95) = 4 seconds.
                    progress.j((int) ((nextElapsed * 100) / duration), (int) Math.ceil((duration - nextElapsed) / 1000.0d));
                    progressElapsed = nextElapsed;
                }
                // When the duration is reached, the view's finishing method runs; the listener is
                // called only if the float field is positive and a listener is set. Otherwise the
                // task reposts itself 50 ms later.
                if (progressElapsed >= timerState.c) {
                    closeView.d();
                    if (timerState.b > 0.0f) {
                        io.bidmachine.iab.view.a_2 closeListener = closeView.e;
                        if (closeListener != null) {
                            closeListener.a();
                        }
                    }
                    return;
                }
                closeView.postDelayed(this, 50L);
                return;
            case 27:
                try {
                    // The SDK is activated only once. After activation, the shared partner object
                    // and the ready flag are set in that order.
                    if (!Omid.isActive()) {
                        Omid.activate((Context) target);
                        Omid.updateLastActivity();
                        io.bidmachine.internal.t0_2.c = Partner.createPartner("Appodeal", "1.6.3");
                        io.bidmachine.internal.t0_2.b.set(true);
                        return;
                    }
                    return;
                } catch (Throwable throwable) {
                    io.bidmachine.core.a_2.i(throwable);
                    return;
                }
            case 28:
                ((io.bidmachine.media3.exoplayer.upstream.k) target).onLoaderReleased();
                return;
            // Every kind without its own case, 29 and up or a negative value, ends here, and the
            // target is handed to a static helper.
            default:
                io.bidmachine.nativead.e.e((io.bidmachine.nativead.e) target);
                return;
        }
    }
}
