/*
 * Runs one of many small deferred actions, picked by the integer type. Each branch casts first and
 * second to the types it expects, so a mismatched pairing fails with ClassCastException when the
 * task runs, not when it is built. The class holds no state of its own: every branch reads or
 * writes the objects it was handed. Branches cover stream header and close handling, reachability
 * restarts, wrapped runnables that free a permit or call the executor in a finally block,
 * completing a task from a callable, and applying player, session, download and media-period
 * updates. Any type outside 0 to 28 falls to the else branch.
 */
package app.callback2

import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioTrack
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DispatchQueue
import androidx.room.TransactionExecutor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.CancelWorkRunnable
import b8.BoundedExecutor
import b8.SemaphoreGuard
import b8.TaskGuard
import b8.TimedExecutor
import ca.AsciiHeaderKey
import ca.CallStatus
import ca.HeaderKey
import ca.Headers
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.r2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.google.android.exoplayer2.ExoPlayerImplInternal.PlaybackInfoUpdate
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.h1_2
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import fc.Callback
import o.Ordinals
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Semaphore

/**
 * Runnable that performs one of several small actions on [first] and [second], chosen by [type].
 */
class ActionTask(@JvmField val type: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val pulseUpdateListener = first as PulseUpdateListener
                val headers = second as Headers
                val stream = pulseUpdateListener.stream as BackUpResultListener
                // Collects only the headers whose names are in the logged set, so the values of
                // any other header never reach the output.
                val hashMap = HashMap<String, String?>()
                val names: Set<String>
                // Empty headers give an empty name set, so nothing further happens and nothing is
                // written.
                if (headers.size == 0) {
                    names = Collections.emptySet()
                } else {
                    val nameSet = HashSet<String>(headers.size)
                    for (i in 0 until headers.size) {
                        // Each byte becomes one char, as with a high byte of zero.
                        nameSet.add(String(headers.nameAt(i), Charsets.ISO_8859_1))
                    }
                    names = Collections.unmodifiableSet(nameSet)
                }
                for (str in names) {
                    // The name is lowercased with the English locale before the lookup, so a name
                    // sent as "X-Id" matches an entry "x-id" whatever the device locale is.
                    if (HeaderFilter.LOGGED_HEADERS.contains(str.lowercase(Locale.ENGLISH))) {
                        val marshaller = Headers.asciiMarshaller
                        HeaderKey.VALID_CHARS
                        // The value is read back with a key built from the name as received, not
                        // from the lowercased form.
                        hashMap[str] = headers.get(AsciiHeaderKey(str, marshaller)) as String?
                    }
                }
                // Output happens only when at least one header matched. For example, headers X-A
                // and X-B with neither in the logged set produce nothing.
                if (!hashMap.isEmpty()) {
                    // Passes level 1, the stream's class name, a format string and the stream's
                    // identity hash, which %x prints in hex, so one stream shows the same tag on
                    // each line.
                    com.bumptech.glide.f_2.s(1, stream.javaClass.simpleName, "(%x) Stream received headers: %s",
                            System.identityHashCode(stream), hashMap)
                }
            }
            1 -> {
                val pulseUpdateListener = first as PulseUpdateListener
                val status = second as CallStatus
                val stream = pulseUpdateListener.stream as BackUpResultListener
                // An OK status uses level 1 and leaves the status out; any other status uses level
                // 2 and includes it.
                if (status.isOk()) {
                    com.bumptech.glide.f_2.s(1, stream.javaClass.simpleName, "(%x) Stream closed.",
                            System.identityHashCode(stream))
                } else {
                    com.bumptech.glide.f_2.s(2, stream.javaClass.simpleName, "(%x) Stream closed with status: %s.",
                            System.identityHashCode(stream), status)
                }
                // Requires the stream to have been started, with this message on failure, before
                // it is closed.
                com.bumptech.glide.e.D(stream.isStarted(), "Can't handle server close on non-started stream!")
                // The stream is closed with the Error state even when the status is OK.
                stream.close(StreamState.Error, status)
            }
            2 -> {
                val remoteStore = first as RemoteStore
                val networkStatus = second as NetworkStatus
                val tracker = remoteStore.onlineStateTracker as OnlineStateTracker
                // Restarts unless the reachability already matches the tracker's state by
                // Ordinals.same: REACHABLE with state 2, or UNREACHABLE with state 3, does
                // nothing. For example, REACHABLE while the state is 3 passes both clauses, so a
                // started store restarts. A store that has not started is never restarted here.
                if ((networkStatus != NetworkStatus.REACHABLE || !Ordinals.same(tracker.onlineState, 2))
                        && (networkStatus != NetworkStatus.UNREACHABLE || !Ordinals.same(tracker.onlineState, 3))
                        && remoteStore.started) {
                    com.bumptech.glide.f_2.s(1, "RemoteStore", "Restarting streams for network reachability change.")
                    remoteStore.restartNetwork()
                }
            }
            3 -> {
                com.vungle.ads.internal.util.p_2.a(first as String, second as Callback)
            }
            4 -> {
                val componentActivity = first as ComponentActivity
                val onBackPressedDispatcher = second as OnBackPressedDispatcher
                ComponentActivity.a_5
                componentActivity.lifecycle.a(androidx.activity.c_2(0, onBackPressedDispatcher, componentActivity))
            }
            5 -> {
                (first as ResourcesCompat.FontCallback).c(second as Typeface)
            }
            6 -> {
                first as DispatchQueue
                throw NullPointerException()
            }
            7 -> {
                val runnable = first as Runnable
                val transactionExecutor = second as TransactionExecutor
                // The finally block calls a() on the executor even when the runnable throws.
                try {
                    runnable.run()
                } finally {
                    transactionExecutor.a()
                }
            }
            8 -> {
                val timeLimiter = first as TimeLimiter
                val startStopToken = second as StartStopToken
                timeLimiter.b.b(startStopToken, 3)
            }
            9 -> {
                val list = first as List<*>
                val constraintTracker = second as ConstraintTracker
                // Every listener gets the tracker's current e value, in list order. An element
                // that is not a ConstraintListener throws at its turn, after the earlier elements
                // have already been notified.
                for (listener in list) {
                    (listener as ConstraintListener).a(constraintTracker.e)
                }
            }
            10 -> {
                val workManagerImpl = first as WorkManagerImpl
                val uuid = second as UUID
                // The UUID is passed in its string form.
                CancelWorkRunnable.a(workManagerImpl, uuid.toString())
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val taskCompletionSource = first as TaskCompletionSource<Any?>
                val callable = second as Callable<*>
                // The callable's result, null included, completes the task. A thrown exception is
                // set on the task and then rethrown wrapped in RuntimeException, so it also
                // reaches the thread running this task.
                try {
                    taskCompletionSource.setResult(callable.call())
                } catch (ex: Exception) {
                    taskCompletionSource.setException(ex)
                    throw RuntimeException(ex)
                }
            }
            12 -> {
                val runnable2 = first as Runnable
                val guard = second as TaskGuard
                // The permit is released in finally, so it is returned even if the runnable
                // throws. The cast to SemaphoreGuard happens only there, after the run.
                try {
                    runnable2.run()
                } finally {
                    (guard as SemaphoreGuard).semaphore.release()
                }
            }
            13 -> {
                val timedExecutor = first as TimedExecutor
                val runnable3 = second as Runnable
                // The time is taken before the runnable starts, so it records the start time and
                // is set even if run throws.
                timedExecutor.lastRunMillis = Date().time
                runnable3.run()
            }
            14 -> {
                val boundedExecutor = first as BoundedExecutor
                val runnable4 = second as Runnable
                // Same pattern as type 12: the executor's permits semaphore is released in
                // finally, whatever the runnable does.
                try {
                    runnable4.run()
                } finally {
                    (boundedExecutor.permits as Semaphore).release()
                }
            }
            15 -> {
                AppLovinFullscreenActivity.e(first as AppLovinFullscreenActivity, second as Long)
            }
            16 -> {
                AppLovinFullscreenActivity.f(first as AppLovinFullscreenActivity, second as r2)
            }
            17 -> {
                com.applovin.impl.sdk.nativeAd.b_2.e(first as com.applovin.impl.sdk.nativeAd.b_2,
                        second as AppLovinNativeAdImpl)
            }
            18 -> {
                ImageViewUtils.b(first as ImageView, second as Bitmap)
            }
            19 -> {
                AppLovinAdapterAdViewListener.a(first as AppLovinAdapterAdViewListener, second as AppLovinAd)
            }
            20 -> {
                val player = first as com.google.android.exoplayer2.e0_2
                val playbackInfoUpdate = second as PlaybackInfoUpdate
                // G is reduced by the acknowledged operations, and the update is applied below
                // only when G reaches zero. For example, G of 3 with 2 acks leaves 1, so only the
                // discontinuity and reason fields just after are kept.
                player.G -= playbackInfoUpdate.operationAcks
                val g = player.G
                if (playbackInfoUpdate.positionDiscontinuity) {
                    player.H = playbackInfoUpdate.discontinuityReason
                    player.I = true
                }
                if (playbackInfoUpdate.hasPlayWhenReadyChangeReason) {
                    player.J = playbackInfoUpdate.playWhenReadyChangeReason
                }
                if (g == 0) {
                    val timeline = playbackInfoUpdate.playbackInfo.a
                    // When the old timeline had content and the new one is empty, v0 and w0 are
                    // reset to -1 and 0.
                    if (!player.u0.a.isEmpty() && timeline.isEmpty()) {
                        player.v0 = -1
                        player.w0 = 0L
                    }
                    if (!timeline.isEmpty()) {
                        // The new timeline's e array must match n one to one. Each entry of n
                        // takes the matching timeline, and a size mismatch fails checkState.
                        val asList = Arrays.asList(*(timeline as h1_2).e)
                        Assertions.checkState(asList.size == player.n.size)
                        for (j in 0 until asList.size) {
                            (player.n[j] as com.google.android.exoplayer2.d0_2).b = asList[j] as Timeline
                        }
                    }
                    // n2 starts at the sentinel value and b2 at true. Without a pending
                    // discontinuity, both are forced to the sentinel and false.
                    var n2 = -9223372036854775807L
                    var b2 = true
                    if (player.I) {
                        // A discontinuity whose b equals u0.b and whose position d equals u0.r
                        // counts as no change, so b2 becomes false and n2 stays at the sentinel.
                        if (playbackInfoUpdate.playbackInfo.b.equals(player.u0.b) && playbackInfoUpdate.playbackInfo.d == player.u0.r) {
                            b2 = false
                        }
                        if (b2) {
                            // For a non-ad period in a non-empty timeline, d is shifted by the
                            // period's position in its window: d of 5,000 with an offset of 1,000
                            // gives 6,000. Otherwise d is used as is.
                            if (!timeline.isEmpty() && !playbackInfoUpdate.playbackInfo.b.isAd()) {
                                val playbackInfo = playbackInfoUpdate.playbackInfo
                                val b3 = playbackInfo.b
                                val d = playbackInfo.d
                                val periodUid = b3.periodUid
                                val period = player.m
                                timeline.getPeriodByUid(periodUid, period)
                                n2 = period.getPositionInWindowUs() + d
                            } else {
                                n2 = playbackInfoUpdate.playbackInfo.d
                            }
                        }
                    } else {
                        n2 = -9223372036854775807L
                        b2 = false
                    }
                    player.I = false
                    player.x(playbackInfoUpdate.playbackInfo, 1, player.J, false, b2, player.H, n2, -1, false)
                }
            }
            21 -> {
                SimpleBasePlayer.a(first as SimpleBasePlayer, second as ListenableFuture<*>)
            }
            22 -> {
                AudioRendererEventListener.EventDispatcher.c(first as AudioRendererEventListener.EventDispatcher,
                        second as String)
            }
            23 -> {
                DefaultAudioSink.a(first as AudioTrack, second as ConditionVariable)
            }
            24 -> {
                val reference = first as com.google.android.exoplayer2.drm.h_2
                val format = second as Format
                val d2 = reference.d
                // A session is acquired only while prepareCallsCount is nonzero and c is false.
                // Type 26 in DispatchTask2 sets c after a release, so a reference released earlier
                // is not reacquired here.
                if (d2.prepareCallsCount != 0 && !reference.c) {
                    reference.b = d2.acquireSession(Assertions.checkNotNull(d2.playbackLooper), reference.a, format, false)
                    d2.preacquiredSessionReferences.add(reference)
                }
            }
            25 -> {
                DownloadHelper.c(first as DownloadHelper, second as IOException)
            }
            26 -> {
                DownloadHelper.f(first as DownloadHelper, second as DownloadHelper.Callback)
            }
            27 -> {
                // Passes the current downloads from b to the service.
                val tracker = first as com.google.android.exoplayer2.offline.p_2
                (second as DownloadService).notifyDownloads(tracker.b.getCurrentDownloads())
            }
            28 -> {
                val mediaPeriod = first as com.google.android.exoplayer2.source.j0_2
                val b4 = second as SeekMap
                val y: SeekMap
                // When r is set, the given map is replaced by an unseekable one with the sentinel
                // duration. z below still takes the given map's own duration.
                if (mediaPeriod.r == null) {
                    y = b4
                } else {
                    y = SeekMap.Unseekable(-9223372036854775807L)
                }
                mediaPeriod.y = y
                mediaPeriod.z = b4.getDurationUs()
                // A is true only when F is false and the duration equals the sentinel. B is then
                // 7, otherwise 1.
                mediaPeriod.A = (!mediaPeriod.F && b4.getDurationUs() == -9223372036854775807L)
                mediaPeriod.B = (if (mediaPeriod.A) 7 else 1)
                // Reports z, the given map's own seekability and A, so the listener sees that
                // seekability even when y was made unseekable.
                mediaPeriod.g.onSourceInfoRefreshed(mediaPeriod.z, b4.isSeekable(), mediaPeriod.A)
                // e() runs only when v is false.
                if (!mediaPeriod.v) {
                    mediaPeriod.e()
                }
            }
            else -> {
                // A type above 28, or a negative one, ends here, so an unknown type runs this call
                // instead of being rejected.
                NetworkTypeObserver.a(first as NetworkTypeObserver, second as NetworkTypeObserver.Listener)
            }
        }
    }
}
