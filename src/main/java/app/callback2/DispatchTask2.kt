/*
 * Runs one of many small deferred actions on a single target, picked by the integer type. Each
 * branch casts the target to the type it needs, so a wrong pairing fails with ClassCastException
 * when the task runs. The class holds no state; the branches change the target. Actions include
 * stream opening and online-state timeout handling, view and accessibility follow-ups, lifecycle
 * pause and stop events, guarded reads, error rethrowing, delayed task execution, message delivery
 * and session release. The secondary constructor builds the message-delivery task, type 23.
 */
package app.callback2

import android.content.Context
import android.os.Trace
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import ui.animation.GuardedPublisher
import ui.animation.PendingUpdate
import spinner.DropdownIconDelegate
import spinner.IconDelegate
import b8.TaskQueue
import b8.TimerId
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.common.internal.Preconditions
import com.google.android.material.textfield.TextInputLayout
import n0.ByteStreamHandler
import qc.CancellableTask
import ta.DelayedTask
import y4.InstallTask
import y4.ProviderInstaller
import y5.InstallListener
import java.io.ByteArrayInputStream
import java.util.Locale
import java.util.concurrent.ScheduledFuture

/**
 * Runnable that performs one of several small actions on [target], chosen by [type].
 */
class DispatchTask2(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {

    /**
     * Makes a type 23 task whose target is the message.
     */
    constructor(player: com.google.android.exoplayer2.m0_2, message: PlayerMessage) : this(message, 23)

    override fun run() {
        when (type) {
            0 -> {
                val stream = (target as PulseUpdateListener).stream as BackUpResultListener
                com.bumptech.glide.f_2.s(1, stream.javaClass.simpleName, "(%x) Stream is open", System.identityHashCode(stream))
                // The state becomes Open before the listener is told, so onOpen already sees the
                // open state.
                stream.state = StreamState.Open
                stream.listener.onOpen()
                // An idle timer is scheduled only if none exists, so running this twice does not
                // add a second one. The timer runs StreamTask type 1 after idleTimeoutMs.
                if (stream.idleTimer == null) {
                    stream.idleTimer = stream.workerQueue.enqueueAfterDelay(TimerId.HEALTH_CHECK_TIMEOUT, BackUpResultListener.idleTimeoutMs, StreamTask(stream, 1))
                }
            }
            1 -> {
                val tracker = target as OnlineStateTracker
                // Clears the timer reference, requires the state to still be 1, logs a warning
                // naming 10 seconds, then moves the tracker to state 3.
                tracker.timer = null
                com.bumptech.glide.e.D(tracker.onlineState == 1, "Timer should be canceled if we transitioned to a different state.")
                val message = String.format(Locale.ENGLISH, "Backend didn't respond within %d seconds\n", 10)
                tracker.logWarning(message)
                tracker.updateState(3)
            }
            2 -> {
                RippleHostView.a(target as RippleHostView)
            }
            3 -> {
                val view = target as AndroidComposeView
                // D0 is cleared first. v0 must be non-null and hold a hover-exit event (masked
                // action 10), else IllegalStateException is thrown before W gets it.
                view.D0 = false
                val motionEvent = view.v0!!
                if (motionEvent.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.W(motionEvent)
            }
            4 -> {
                val delegate = target as AndroidComposeViewAccessibilityDelegateCompat
                AndroidComposeViewAccessibilityDelegateCompat.Q
                // Each step runs in its own trace section, closed in finally so a throwing step
                // still ends its section. L is reset only if both steps finish without throwing.
                Trace.beginSection("measureAndLayout")
                try {
                    delegate.d.a(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    delegate.n()
                } finally {
                    Trace.endSection()
                }
                delegate.L = false
            }
            5 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.f
                // ON_PAUSE is sent when b is zero, and c is set. ON_STOP needs a at zero and c
                // set, so a stop only follows a pause recorded in c; d is set afterwards.
                if (owner.b == 0) {
                    owner.c = true
                    registry.f(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.f(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            6 -> {
                // A null target is allowed and does nothing.
                val task = target as CancellableTask?
                if (task != null) {
                    task.cancel(null)
                }
            }
            7 -> {
                ByteStreamHandler.handle(target as ByteArrayInputStream)
            }
            8 -> {
                val publisher = target as GuardedPublisher
                val semaphore = publisher.lock
                val consumer = publisher.consumer
                // A null consumer skips both the lock and the read. Otherwise the semaphore is
                // held only for one read and its delivery.
                if (consumer != null) {
                    try {
                        semaphore.acquire()
                        try {
                            consumer.accept(publisher.source.read())
                        } finally {
                            semaphore.release()
                        }
                    } catch (e: InterruptedException) {
                        // Interrupted while waiting for the lock; nothing is delivered.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            9 -> {
                (target as PendingUpdate).flush()
            }
            10 -> {
                (target as IconDelegate).animateIcon(true)
            }
            11 -> {
                val delegate = target as DropdownIconDelegate
                // The end icon's checked state and the stored flag both follow whether the popup
                // is showing at the moment this runs.
                val popupShowing = delegate.autoCompleteTextView.isPopupShowing()
                delegate.setEndIconChecked(popupShowing)
                delegate.popupShowing = popupShowing
            }
            12 -> {
                (target as TextInputLayout).e.requestLayout()
            }
            13 -> {
                val error = target as Throwable
                // This branch always throws. An OutOfMemoryError is rethrown as a new one with a
                // hint and the original as its cause; anything else is wrapped in
                // RuntimeException.
                if (error is OutOfMemoryError) {
                    val outOfMemory = OutOfMemoryError("Firestore (26.6.0) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    outOfMemory.initCause(error)
                    throw outOfMemory
                }
                throw RuntimeException("Internal error in Cloud Firestore (26.6.0).", error)
            }
            14 -> {
                // Must run on the queue's thread. The runnable runs only if scheduledFuture is
                // still set, and the task is removed from the queue before it runs.
                val task = target as DelayedTask
                (task.queue as TaskQueue).verifyIsCurrentThread()
                if ((task.scheduledFuture as ScheduledFuture<*>?) != null) {
                    task.removeFromQueue()
                    (task.runnable as Runnable).run()
                }
            }
            15 -> {
                val context = target as Context
                val listener = InstallListener(2)
                ProviderInstaller.availability
                // The checks fail fast on a null argument, or when not on the main thread, before
                // the install task starts.
                Preconditions.checkNotNull(context, "Context must not be null")
                Preconditions.checkNotNull(listener, "Listener must not be null")
                Preconditions.checkMainThread("Must be called on the UI thread")
                InstallTask(context, listener).execute()
            }
            16 -> {
                AppLovinFullscreenActivity.d(target as AppLovinFullscreenActivity)
            }
            17 -> {
                MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            }
            18 -> {
                com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            }
            19 -> {
                com.applovin.impl.sdk.g_2.a(target as com.applovin.impl.sdk.g_2)
            }
            20 -> {
                com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            }
            21 -> {
                MaxNativeAdView.c(target as MaxNativeAdView)
            }
            22 -> {
                MaxAdPlacer.c(target as MaxAdPlacer)
            }
            23 -> {
                val message = target as PlayerMessage
                // A playback exception from delivery is logged, then rethrown wrapped, so it still
                // surfaces on this thread.
                try {
                    com.google.android.exoplayer2.m0_2.b(message)
                } catch (cause: ExoPlaybackException) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", cause)
                    throw RuntimeException(cause)
                }
            }
            24 -> {
                (target as com.google.android.exoplayer2.n1_2).c()
            }
            25 -> {
                DefaultAnalyticsCollector.h0(target as DefaultAnalyticsCollector)
            }
            26 -> {
                val reference = target as com.google.android.exoplayer2.drm.h_2
                // c makes the release happen once. The session, if any, is released with a, the
                // reference leaves the preacquired list and c is set, so a second run does
                // nothing.
                if (!reference.c) {
                    val session = reference.b
                    if (session != null) {
                        session.release(reference.a)
                    }
                    reference.d.preacquiredSessionReferences.remove(reference)
                    reference.c = true
                }
            }
            27 -> {
                (target as com.google.android.exoplayer2.drm.d_2).release(null)
            }
            28 -> {
                val callback = target as com.google.android.exoplayer2.mediacodec.g_2
                // Under the lock, and only while l is false, the pending count k drops by one.
                // Reaching exactly 0 calls a(); going below 0 stores an IllegalStateException in
                // m. For example, k of 1 becomes 0 and calls a(), while k of 0 becomes -1 and
                // records the error.
                synchronized(callback.a) {
                    if (!callback.l) {
                        callback.k -= 1L
                        val pending = callback.k
                        if (pending <= 0L) {
                            if (pending < 0L) {
                                val error = IllegalStateException()
                                synchronized(callback.a) {
                                    callback.m = error
                                }
                            } else {
                                callback.a()
                            }
                        }
                    }
                }
            }
            else -> {
                // A type above 28, or a negative one, ends here.
                DownloadHelper.g(target as DownloadHelper)
            }
        }
    }
}
