/*
 * Implements many unrelated callback interfaces in one class, where the kind and target chosen at
 * construction decide which methods can be used. Methods that use target cast it to the type they
 * need, so calling one on an instance built for another purpose throws ClassCastException. The ad
 * view listener methods set once-only AtomicBoolean flags on a FullscreenAdPresenter's adState and
 * post tasks to TaskManager. processBitmap scales a screenshot and hands it to each algorithm of a
 * BrokenCreativeDetector. parseBlock and parseIntegerElement fill a MatroskaExtractor's fields,
 * with parseBlock moving through the extractor's J state values; the animation methods compute
 * starting values for views from ElementParams.
 */
package io.bidmachine.media3.common

import android.graphics.Bitmap
import android.media.AudioAttributes
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import cache.ObjectCache
import enums.EnumOrdinal
import io.bidmachine.ads.networks.gam_dynamic.ViewabilityTask
import io.bidmachine.media3.common.util.Log
import io.bidmachine.media3.common.util.Util
import io.bidmachine.media3.exoplayer.audio.MediaCodecAudioRenderer
import io.bidmachine.media3.exoplayer.source.TrackGroupArray
import io.bidmachine.media3.extractor.ExtractorInput
import io.bidmachine.media3.extractor.mkv.MatroskaExtractor
import io.bidmachine.media3.extractor.mkv.b_2
import io.bidmachine.nativead.NativeAdPresenter
import io.bidmachine.rendering.ResultCallback
import io.bidmachine.rendering.ad.fullscreen.EventTask
import io.bidmachine.rendering.ad.fullscreen.FullscreenAdPresenter
import io.bidmachine.rendering.ad.fullscreen.LifecycleTask
import io.bidmachine.rendering.ad.fullscreen.PlayerErrorTask
import io.bidmachine.rendering.ad.fullscreen.StateTask
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.ad.view.AdViewListener
import io.bidmachine.rendering.internal.adform.countdown.CountdownAdForm
import io.bidmachine.rendering.internal.adform.html.HtmlAdForm
import io.bidmachine.rendering.internal.adform.video.player.media.PlayerCallback
import io.bidmachine.rendering.internal.animation.AnimationMappings
import io.bidmachine.rendering.internal.animation.AnimationProvider
import io.bidmachine.rendering.internal.animation.AnimationValues
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeDetector
import io.bidmachine.rendering.internal.detector.brokencreative.DetectionCallback
import io.bidmachine.rendering.internal.detector.brokencreative.DetectionTask
import io.bidmachine.rendering.internal.groups.StateGroupController
import io.bidmachine.rendering.internal.screenshot.ScreenshotCallback
import io.bidmachine.rendering.internal.view.TaskRunner
import io.bidmachine.rendering.model.AdEventInfo
import io.bidmachine.rendering.model.AdProgressInfo
import io.bidmachine.rendering.model.AnimationDirection
import io.bidmachine.rendering.model.AnimationEvent
import io.bidmachine.rendering.model.AnimationSpec
import io.bidmachine.rendering.model.ElementParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.PlayerError
import io.bidmachine.util.ClickVerificationListener
import io.bidmachine.util.TaskManager
import io.bidmachine.util.TaskPriority
import io.bidmachine.util.TrackerCallback
import io.bidmachine.util.viewabilitytracker.model.ViewabilityData
import viewability.ViewabilityStatus
import java.util.Arrays
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * Shared callback implementation: [kind] selects the behaviour and [target] holds the object it works on.
 */
class f_2(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : io.bidmachine.media3.exoplayer.dash.i,
    io.bidmachine.media3.exoplayer.source.b1_2<io.bidmachine.media3.exoplayer.hls.q_2>,
    io.bidmachine.media3.exoplayer.image.c_2,
    io.bidmachine.media3.exoplayer.text.c_2,
    ClickVerificationListener<TaskPriority>,
    AdViewListener<AdView>,
    TaskRunner,
    ResultCallback<Any?>,
    PlayerCallback,
    AnimationProvider,
    ScreenshotCallback {

    // The kind also decides which object is created as the target.
    constructor(type: Int) : this(
        target = when (type) {
            // Kinds 8, 10, 11, 13, 14 and 29 each get their own new target; every other kind,
            // including 21 and 22, falls to the else branch and gets an l(4) instance.
            8 -> io.bidmachine.media3.exoplayer.hls.d_2(1.0f, 5, 0, false)
            10 -> SparseArray<Any>()
            11 -> io.bidmachine.media3.exoplayer.analytics.d_2(18)
            13 -> ObjectCache(28)
            14 -> CopyOnWriteArrayList<Any>()
            29 -> Executors.newSingleThreadExecutor()
            else -> com.google.firebase.storage.l(4)
        },
        kind = type,
    )

    /**
     * The g_2 argument is not stored; the target is a freshly built AudioAttributes and kind is 0.
     */
    constructor(type: g_2) : this(
        target = createAudioAttributes(),
        kind = 0,
    )

    /**
     * Only the UUID is kept as target, with kind 18.
     */
    constructor(type: UUID?, order: Int, eventFlags: ByteArray?, scatteredLabels: Array<UUID>?) : this(
        target = type,
        kind = 18,
    )

    /**
     * Wraps a StateGroupController under kind 28.
     */
    constructor(type: StateGroupController) : this(
        target = type,
        kind = 28,
    )

    /**
     * Kind 25 wraps ElementParams, which createShowAnimation and createHideAnimation read
     * animation specs from.
     */
    constructor(type: ElementParams) : this(
        target = type,
        kind = 25,
    )

    /**
     * Forwards the state to i only when didChanged is true, so repeated unchanged states are
     * dropped.
     */
    fun updateState(state: Int, didChanged: Boolean) {
        // This cast only succeeds when the instance came from the Int constructor's else branch,
        // which creates an l target.
        val storage = target as com.google.firebase.storage.l
        if (didChanged) {
            storage.i(state)
        }
    }

    /**
     * Ignores the model and returns Unit.
     */
    private fun handleModel(model: PlayerError) = Unit

    /**
     * Requires a FullscreenAdPresenter target.
     */
    override fun onAdViewabilityCheck(ad: AdView, trackerCallback: TrackerCallback) {
        target as FullscreenAdPresenter
        val render = target.adState
        // compareAndSet lets only the first call run a(8), but the EventTask below is posted on
        // every call.
        if ((render.j as AtomicBoolean).compareAndSet(false, true)) {
            render.a(8)
        }
        TaskManager.post(EventTask(0, target, trackerCallback))
    }

    override fun onViewabilityChanged(
        ad: AdView,
        viewTracker: ViewabilityData,
        type: ViewabilityStatus,
    ) {
        // Reports nothing once adState.e is set; the same guard appears in onAdProgress.
        target as FullscreenAdPresenter
        if ((target.adState.e as AtomicBoolean).get()) return
        TaskManager.post(ViewabilityTask(target, viewTracker, type, 4))
    }

    /**
     * Tracks completion first, then posts a StateTask if f(false) returns true, and posts
     * LifecycleTask 0 at most once.
     */
    override fun onAdCompleted(ad: AdView) {
        target as FullscreenAdPresenter

        target.completionTracker.track()
        val render = target.adState

        if (render.f(false)) {
            TaskManager.post(StateTask(target))
        }

        // The k flag goes from false to true only once, so a repeated completion still tracks and
        // may post a StateTask, but returns before the lifecycle task.
        val isCompleted = (render.k as AtomicBoolean).compareAndSet(false, true)
        if (isCompleted) {
            render.a(11)
        }
        if (!isCompleted) return

        TaskManager.post(LifecycleTask(target, 0))
    }

    /**
     * Posts a StateTask only when adState.h() returns true.
     */
    override fun onAdShown(ad: AdView) {
        target as FullscreenAdPresenter
        if (!target.adState.h()) return
        TaskManager.post(StateTask(target))
    }

    /**
     * Posts a StateTask only when adState.f(true) returns true; onAdExpandedChanged does the same
     * with f(false).
     */
    override fun onAdFullscreenStart(ad: AdView) {
        target as FullscreenAdPresenter

        if (!target.adState.f(true)) return

        TaskManager.post(StateTask(target))
    }

    /**
     * LifecycleTask 1 is posted only when adState.d(true) returns true.
     */
    override fun onAdStarted(ad: AdView) {
        target as FullscreenAdPresenter

        if (!target.adState.d(true)) return

        TaskManager.post(LifecycleTask(target, 1))
    }

    override fun onAdExpandedChanged(ad: AdView) {
        target as FullscreenAdPresenter

        if (!target.adState.f(false)) return

        TaskManager.post(StateTask(target))
    }

    /**
     * Follows the same once-only pattern as completion, using flag m, a(12) and LifecycleTask 2.
     */
    override fun onAdExpired(ad: AdView) {
        target as FullscreenAdPresenter

        val render = target.adState
        val isExpired = (render.m as AtomicBoolean).compareAndSet(false, true)
        if (isExpired) {
            render.a(12)
        }
        if (!isExpired) return

        TaskManager.post(LifecycleTask(target, 2))
    }

    /**
     * Progress is dropped while adState.e is set, otherwise it is wrapped in EventTask 1.
     */
    override fun onAdProgress(ad: AdView, progress: AdProgressInfo) {
        target as FullscreenAdPresenter

        if ((target.adState.e as AtomicBoolean).get()) return

        TaskManager.post(EventTask(1, target, progress))
    }

    /**
     * The error is forwarded as PlayerErrorTask mode 1 only when adState.d(false) returns true.
     */
    override fun onAdStateChanged(ad: AdView, state: PlayerError) {
        target as FullscreenAdPresenter

        if (!target.adState.d(false)) return

        TaskManager.post(PlayerErrorTask(target, state, 1))
    }

    /**
     * Events are posted unconditionally as EventTask 2.
     */
    override fun onAdEvent(ad: AdView, eventType: AdEventInfo) {
        target as FullscreenAdPresenter

        TaskManager.post(EventTask(2, target, eventType))
    }

    /**
     * Actions reuse PlayerErrorTask with mode 0 and no state guard.
     */
    override fun onActionTriggered(ad: AdView, data: PlayerError) {
        target as FullscreenAdPresenter

        TaskManager.post(PlayerErrorTask(target, data, 0))
    }

    /**
     * Takes ownership of the bitmap: every path either recycles it or passes it (possibly scaled)
     * to detection tasks.
     */
    override fun processBitmap(bitmap: Bitmap) {
        target as BrokenCreativeDetector
        val items = target.runningTasks
        val isProcessStopped = target.isStopped
        // If detection already stopped, the screenshot is recycled and nothing is scheduled.
        if (isProcessStopped.get()) {
            try {
                bitmap.recycle()
            } catch (ignored: Throwable) {
                // Recycling failures are ignored.
            }
            return
        }
        val resizeFactor = target.scaleFactor
        // A scaleFactor of 2.0 turns a 1080x1920 bitmap into 540x960; factors of 1.0 or less keep
        // the original.
        val resizedBitmap: Bitmap = if (resizeFactor > 1.0) {
            var scaledBitmap: Bitmap? = null
            try {
                scaledBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width / resizeFactor).toInt(),
                    (bitmap.height / resizeFactor).toInt(),
                    true
                )
            } catch (ignored: Throwable) {
                // Falls back to the original bitmap.
            }
            // If scaling throws, the original bitmap is used unscaled.
            scaledBitmap ?: bitmap
        } else {
            bitmap
        }
        // Recycle the original only when a separate scaled copy exists, so the bitmap still in use
        // is never recycled.
        if (resizedBitmap != bitmap) {
            try {
                bitmap.recycle()
            } catch (ignored: Throwable) {
                // Recycling failures are ignored.
            }
        }
        // The stop flag is checked again because stopping may happen while scaling runs.
        if (isProcessStopped.get()) {
            try {
                resizedBitmap.recycle()
            } catch (ignored: Throwable) {
                // Recycling failures are ignored.
            }
            return
        }
        // Builds one DetectionTask per algorithm, all sharing the same bitmap and a
        // DetectionCallback on the detector.
        val processImages = target.algorithms.map {
            DetectionTask(it, resizedBitmap, DetectionCallback(target))
        }
        // All tasks are registered before any is submitted, so the list cannot look empty while
        // tasks are still waiting to be submitted.
        items.addAll(processImages)
        processImages.forEach { processImage ->
            if (!target.executor.tryExecute(processImage)) {
                items.remove(processImage)
                if (items.isEmpty() && !isProcessStopped.get()) {
                    target.callback.invoke(target.result)
                }
            }
        }
    }

    /**
     * Kind 21 means a CountdownAdForm target that reports OnComplete; any other kind expects a
     * BrokenCreativeDetector.
     */
    override fun runTask() {
        when (kind) {
            21 -> {
                (target as CountdownAdForm).eventDispatcher.dispatch(EventType.OnComplete)
            }

            else -> {
                target as BrokenCreativeDetector
                // The detector's result is delivered only if it has not been stopped.
                if (!target.isStopped.get()) {
                    target.callback.invoke(target.result)
                }
            }
        }
    }

    /**
     * The payload is forwarded only for verified tokens, but onClickHandled runs either way.
     */
    override fun onClickVerified(token: TaskPriority) {
        target as NativeAdPresenter
        if (token.verified) {
            target.adProcessCallback.processClickVerified(token.payload)
        }
        NativeAdPresenter.onClickHandled(target)
    }

    /**
     * These overrides ignore their arguments and return fixed values, except a, which returns
     * offset unchanged, and j, which returns target cast to j_2.
     */
    override fun a(_unused: Long, offset: Long): Long = offset

    override fun A(_unused1: Long, _unused: Long): Long = 1L

    override fun g(_unused1: Long, _unused: Long): Long = 0L

    override fun getTimeUs(period: Long): Long = 0L

    override fun i(_unused1: Long, _unused: Long): Long = -9223372036854775807L

    override fun j(time: Long) = target as io.bidmachine.media3.exoplayer.dash.manifest.j_2

    override fun n(_unused1: Long, _unused: Long): Long = 0L

    override fun r(now: Long): Long = 1L

    override fun y() = true

    override fun z(): Long = 0L

    /**
     * Forwards to w on the q object of the k target, passing that k object.
     */
    override fun w(_unused: io.bidmachine.media3.exoplayer.hls.q_2) {
        val mediaPeriod = target as io.bidmachine.media3.exoplayer.hls.k
        mediaPeriod.q.w(mediaPeriod)
    }

    /**
     * Decrements r and returns until it reaches zero, so only the last call gathers track groups
     * and calls q.q.
     */
    fun onPlaylistPrepared() {
        val mediaPeriod = target as io.bidmachine.media3.exoplayer.hls.k
        if (--mediaPeriod.r > 0) return
        // The first pass only counts groups so the array is allocated at its exact size, e.g.
        // wrappers with 2 and 3 groups give 5 slots.
        var totalTrackGroupCount = 0
        for (sampleStreamWrapper in mediaPeriod.t) {
            sampleStreamWrapper.l()
            totalTrackGroupCount += sampleStreamWrapper.I.length
        }
        val trackGroups = arrayOfNulls<TrackGroup>(totalTrackGroupCount)
        var trackGroupIndex = 0
        // The second pass copies groups in wrapper order, so indices in TrackGroupArray follow the
        // order of t.
        for (sampleStreamWrapper in mediaPeriod.t) {
            sampleStreamWrapper.l()
            val wrapperTrackGroupCount = sampleStreamWrapper.I.length
            for (j in 0 until wrapperTrackGroupCount) {
                sampleStreamWrapper.l()
                trackGroups[trackGroupIndex++] = sampleStreamWrapper.I.get(j)
            }
        }
        mediaPeriod.s = TrackGroupArray(*trackGroups)
        mediaPeriod.q.q(mediaPeriod)
    }

    /**
     * Returns false for any input, including null.
     */
    fun isSupportedMimeType(mimeType: String?) = false

    /**
     * When MimeTypes.m accepts the mime type, listed types map to c(4, ...), others to c(1, ...);
     * if the mime type is null or not accepted, the result is c(0, ...).
     */
    fun supportsFormat(format: Format): Int {
        val mimeType = format.n
        if (mimeType != null && MimeTypes.m(mimeType)) {
            val sampleMimeType = format.n
            val sdkInt = Util.SDK_INT
            Objects.requireNonNull(sampleMimeType)
            when (sampleMimeType) {
                "image/avif" -> if (sdkInt >= 34) {
                    return io.bidmachine.media3.exoplayer.d_2.c(4, 0, 0, 0)
                }

                "image/heic", "image/heif" -> if (sdkInt >= 26) {
                    return io.bidmachine.media3.exoplayer.d_2.c(4, 0, 0, 0)
                }

                "image/jpeg", "image/webp", "image/bmp", "image/png" ->
                    return io.bidmachine.media3.exoplayer.d_2.c(4, 0, 0, 0)
            }
            return io.bidmachine.media3.exoplayer.d_2.c(1, 0, 0, 0)
        }
        return io.bidmachine.media3.exoplayer.d_2.c(0, 0, 0, 0)
    }

    /**
     * length is the element id and featureId the element's byte size; ids other than 161, 163 and
     * 165 are handled in the when below and must consume exactly featureId bytes.
     */
    @Throws(ParserException::class)
    fun parseBlock(length: Int, featureId: Int, input: ExtractorInput) {
        val extractor = target as MatroskaExtractor
        val version = extractor.b
        val index = extractor.c
        val eventType = extractor.k
        val limit = extractor.i_2
        if (length != 161 && length != 163) {
            if (length != 165) {
                when (length) {
                    16877 -> {
                        extractor.f(length)
                        val currentTrack = extractor.x
                        val compressionAlgorithm = currentTrack.h
                        // Bytes go into P only when h equals one of these two values; otherwise
                        // they are skipped, so the input position advances by featureId either
                        // way.
                        if (compressionAlgorithm == 1685485123 || compressionAlgorithm == 1685480259) {
                            currentTrack.P = ByteArray(featureId)
                            input.readFully(currentTrack.P, 0, featureId)
                        } else {
                            input.skipFully(featureId)
                        }
                        return
                    }

                    16981 -> {
                        extractor.f(length)
                        extractor.x.j = ByteArray(featureId)
                        input.readFully(extractor.x.j, 0, featureId)
                        return
                    }

                    // Unlike the neighbouring cases, the bytes are read before f is called, then
                    // wrapped in a g0_2 stored as k.
                    18402 -> {
                        val encryptionKey = ByteArray(featureId)
                        input.readFully(encryptionKey, 0, featureId)
                        extractor.f(length)
                        extractor.x.k =
                            io.bidmachine.media3.extractor.g0_2(1, encryptionKey, 0, 0)
                        return
                    }

                    21419 -> {
                        // Zero filling and writing at offset 4 - featureId right-aligns the bytes
                        // in a 4-byte buffer, e.g. a 2-byte value lands at indices 2 and 3.
                        Arrays.fill(eventType.a, 0.toByte())
                        input.readFully(eventType.a, 4 - featureId, featureId)
                        eventType.F(0)
                        extractor.z = eventType.v().toInt()
                        return
                    }

                    25506 -> {
                        extractor.f(length)
                        extractor.x.l = ByteArray(featureId)
                        input.readFully(extractor.x.l, 0, featureId)
                        return
                    }

                    30322 -> {
                        extractor.f(length)
                        extractor.x.x = ByteArray(featureId)
                        input.readFully(extractor.x.x, 0, featureId)
                        return
                    }

                    else -> throw ParserException.a(null, "Unexpected id: $length")
                }
            }
            // For id 165, data is read into p only when J is 2, S is 4 and the track's c is V_VP9;
            // otherwise the bytes are skipped. When J is not 2, nothing is read or skipped.
            if (extractor.J == 2) {
                val track = index.get(extractor.P) as b_2?
                val videoDecoderOutputBuffer = extractor.p
                if (extractor.S == 4 && "V_VP9" == track!!.c) {
                    videoDecoderOutputBuffer.C(featureId)
                    input.readFully(videoDecoderOutputBuffer.a, 0, featureId)
                } else {
                    input.skipFully(featureId)
                }
            }
            return
        }
        // J works as a state: 0 means the block header is still unread, 1 means the track is known
        // but the header bytes are not, and 2 means sample sizes are known.
        if (extractor.J == 0) {
            extractor.P = version.b(input, false, true, 8).toInt()
            extractor.Q = version.c
            extractor.L = -9223372036854775807L
            extractor.J = 1
            limit.C(0)
        }
        // A null track is not an error: the rest of the block, featureId minus the Q bytes already
        // used, is skipped and J returns to 0.
        val track = index.get(extractor.P) as b_2?
        if (track == null) {
            // Unknown track: skip the sample data.
            input.skipFully(featureId - extractor.Q)
            extractor.J = 0
            return
        }
        Objects.requireNonNull(track.Z)
        if (extractor.J == 1) {
            // Read the relative timecode (2 bytes) and flags (1 byte).
            extractor.i(input, 3)
            // Bits 1 and 2 of the flags byte select lacing: 0x00 gives 0, 0x02 gives 1 (Xiph),
            // 0x04 gives 2 (fixed), 0x06 gives 3 (EBML).
            val lacing = (limit.a[2].toInt() and 6) shr 1
            if (lacing == 0) {
                // No lacing.
                extractor.N = 1
                // Without lacing the single sample takes the whole remainder, e.g. featureId 100
                // and Q 1 give 100 - 1 - 3 = 96 bytes.
                val sampleSizes = intArrayCapacity(extractor.O, 1)
                extractor.O = sampleSizes
                sampleSizes[0] = featureId - extractor.Q - 3
            } else {
                // Read the sample count (1 byte).
                extractor.i(input, 4)
                // The stored count is one less than the real count, so a byte of 3 means 4
                // samples.
                val lacedSampleCount = (limit.a[3].toInt() and 0xFF) + 1
                extractor.N = lacedSampleCount
                val sampleSizes = intArrayCapacity(extractor.O, lacedSampleCount)
                extractor.O = sampleSizes
                when (lacing) {
                    2 -> { // Fixed-size lacing
                        // Fixed lacing splits the remainder evenly, e.g. featureId 104, Q 2, N 4
                        // gives (104 - 2 - 4) / 4 = 24 per sample.
                        val sampleSize =
                            (featureId - extractor.Q - 4) / extractor.N
                        Arrays.fill(sampleSizes, 0, extractor.N, sampleSize)
                    }

                    1 -> { // Xiph lacing
                        var totalSamplesSize = 0
                        var extraDecrysteelength = 4
                        var sampleSize: Int
                        // Every sample except the last is a run of bytes that is summed while each
                        // byte is 0xFF, e.g. 0xFF then 0x10 gives 271.
                        for (sampleIndex in 0 until extractor.N - 1) {
                            extractor.O[sampleIndex] = 0
                            do {
                                extractor.i(input, ++extraDecrysteelength)
                                sampleSize = limit.a[extraDecrysteelength - 1].toInt() and 0xFF
                                extractor.O[sampleIndex] += sampleSize
                            } while (sampleSize == 0xFF)
                            totalSamplesSize += extractor.O[sampleIndex]
                        }
                        // The last sample gets whatever is left after the header bytes and the
                        // earlier sample sizes.
                        extractor.O[extractor.N - 1] =
                            featureId - extractor.Q - extraDecrysteelength - totalSamplesSize
                    }

                    3 -> { // EBML lacing
                        var totalSamplesSize = 0
                        var extraDecrysteelength = 4
                        for (sampleIndex in 0 until extractor.N - 1) {
                            extractor.O[sampleIndex] = 0
                            var readPosition = extraDecrysteelength + 1
                            extractor.i(input, readPosition)
                            // A zero first byte has no marker bit in any of its eight positions,
                            // so the varint length cannot be determined.
                            if (limit.a[extraDecrysteelength] == 0.toByte()) {
                                throw ParserException.a(
                                    null,
                                    "No valid varint length mask found"
                                )
                            }
                            var readVarint: Long = 0
                            var nextHeaderSize = readPosition
                            // The position i of the first set bit gives i extra bytes; that bit is
                            // cleared and the following bytes are shifted in, e.g. 0x40 0x20 gives
                            // 0x20 = 32.
                            for (i in 0..7) {
                                val lengthMask = 1 shl (7 - i)
                                if (limit.a[extraDecrysteelength].toInt() and lengthMask != 0) {
                                    nextHeaderSize = readPosition + i
                                    extractor.i(input, nextHeaderSize)
                                    readVarint =
                                        (limit.a[extraDecrysteelength].toInt() and 0xFF and lengthMask.inv()).toLong()
                                    while (readPosition < nextHeaderSize) {
                                        readVarint =
                                            readVarint shl 8 or (limit.a[readPosition].toInt() and 0xFF).toLong()
                                        readPosition++
                                    }
                                    // The first read value is the first size. All subsequent read values
                                    // are signed offsets from the previous size.
                                    if (sampleIndex > 0) {
                                        // Later values are signed differences: subtracting
                                        // 2^(7i+6) - 1 makes 0x81 (i = 0, value 1) mean 1 - 63 =
                                        // -62, and 0xBF mean 0.
                                        readVarint -= (1L shl i * 7 + 6) - 1
                                    }
                                    break
                                }
                            }
                            // Rejects values that do not fit in an Int before narrowing, so a
                            // wrapped size is never stored.
                            if (readVarint < Int.MIN_VALUE || readVarint > Int.MAX_VALUE) {
                                throw ParserException.a(
                                    null,
                                    "EBML lacing sample size out of range."
                                )
                            }
                            var intReadVarint = readVarint.toInt()
                            // Each later size is the previous size plus the difference, e.g. 100
                            // followed by -62 gives 38.
                            if (sampleIndex != 0) {
                                intReadVarint += extractor.O[sampleIndex - 1]
                            }
                            extractor.O[sampleIndex] = intReadVarint
                            totalSamplesSize += intReadVarint
                            extraDecrysteelength = nextHeaderSize
                        }
                        extractor.O[extractor.N - 1] =
                            featureId - extractor.Q - extraDecrysteelength - totalSamplesSize
                    }

                    else -> throw ParserException.a(
                        null,
                        "Unexpected lacing value: $lacing"
                    )
                }
            }
            // The first byte is sign-extended and the second is not, so bytes 0xFF 0xF6 give -10.
            val trackNumber = (limit.a[0].toInt() shl 8) or (limit.a[1].toInt() and 0xFF)
            // K is E plus k applied to that signed value; for id 163, sample timestamps below are
            // offset from K.
            extractor.K = extractor.E + extractor.k(trackNumber.toLong())
            // R becomes 1 when track.e is 2, or for id 163 when the flags byte has its top bit
            // (0x80) set.
            extractor.R = if (track.e == 2 || length == 163 && (limit.a[2].toInt() and 0x80) == 0x80) 1 else 0
            extractor.J = 2
            extractor.M = 0
        }
        // For id 163 each sample goes through l and then g with timestamp K + M * track.f / 1000,
        // and J is reset to 0 once all N samples are done.
        if (length == 163) {
            while (extractor.M < extractor.N) {
                val size = extractor.l(
                    input,
                    track,
                    extractor.O[extractor.M],
                    false
                )
                extractor.g(
                    track,
                    extractor.K + extractor.M * track.f / 1000,
                    extractor.R,
                    size,
                    0
                )
                extractor.M++
            }
            extractor.J = 0
        } else {
            // For id 161, l's results replace the sizes in O and J is not reset here.
            while (extractor.M < extractor.N) {
                extractor.O[extractor.M] =
                    extractor.l(input, track, extractor.O[extractor.M], true)
                extractor.M++
            }
        }
    }

    /**
     * Returns null for any state.
     */
    fun getDecoder(): io.bidmachine.media3.decoder.a_2? = null

    fun onDrmSession(drmSession: io.bidmachine.media3.exoplayer.drm.e) {
    }

    fun onDrmKeysRemoved(drmSession: io.bidmachine.media3.exoplayer.drm.e) {
    }

    /**
     * Requires a target that is a c_2; any other target throws ClassCastException.
     */
    fun getDrmSessionManager(): io.bidmachine.media3.exoplayer.drm.c_2 {
        return target as io.bidmachine.media3.exoplayer.drm.c_2
    }

    fun getUuid(): UUID {
        return io.bidmachine.media3.common.i.a
    }

    /**
     * Returns 1 for every instance.
     */
    fun getCryptoType(): Int {
        return 1
    }

    /**
     * Version and encoding ids are only checked, and unsupported values throw ParserException; the
     * other ids write into extractor fields.
     */
    @Throws(ParserException::class)
    fun parseIntegerElement(id: Int, value: Long) {
        val extractor = target as MatroskaExtractor
        when (id) {
            20529 -> // ContentEncodingOrder
                if (value != 0L) {
                    throw ParserException.a(
                        null,
                        "ContentEncodingOrder $value not supported"
                    )
                }

            20530 -> // ContentEncodingScope
                if (value != 1L) {
                    throw ParserException.a(
                        null,
                        "ContentEncodingScope $value not supported"
                    )
                }

            131 -> {
                extractor.f(id)
                extractor.x.e = value.toInt()
            }

            136 -> {
                extractor.f(id)
                extractor.x.X = value == 1L
            }

            // Time-like values pass through k before storage, as with ids 179 and 231.
            155 -> extractor.L = extractor.k(value)
            159 -> {
                extractor.f(id)
                extractor.x.Q = value.toInt()
            }

            176 -> {
                extractor.f(id)
                extractor.x.n = value.toInt()
            }

            179 -> {
                extractor.e(id)
                extractor.F.a(extractor.k(value))
            }

            186 -> {
                extractor.f(id)
                extractor.x.o = value.toInt()
            }

            215 -> {
                extractor.f(id)
                extractor.x.d = value.toInt()
            }

            231 -> extractor.E = extractor.k(value)
            238 -> extractor.S = value.toInt()
            // Only the first value is taken; H blocks later occurrences from calling G.a again.
            241 -> {
                if (!extractor.H) {
                    extractor.e(id)
                    extractor.G.a(value)
                    extractor.H = true
                }
            }

            251 -> extractor.T = true
            16871 -> {
                extractor.f(id)
                extractor.x.h = value.toInt()
            }

            16980 -> // ContentCompAlgo
                if (value != 3L) {
                    throw ParserException.a(
                        null,
                        "ContentCompAlgo $value not supported"
                    )
                }

            // Accepts DocTypeReadVersion 1 or 2; everything else, including 0, is rejected.
            17029 -> // DocTypeReadVersion
                if (value < 1 || value > 2) {
                    throw ParserException.a(
                        null,
                        "DocTypeReadVersion $value not supported"
                    )
                }

            17143 -> // EBMLReadVersion
                if (value != 1L) {
                    throw ParserException.a(
                        null,
                        "EBMLReadVersion $value not supported"
                    )
                }

            18401 -> // ContentEncAlgo
                if (value != 5L) {
                    throw ParserException.a(
                        null,
                        "ContentEncAlgo $value not supported"
                    )
                }

            18408 -> // AESSettingsCipherMode
                if (value != 1L) {
                    throw ParserException.a(
                        null,
                        "AESSettingsCipherMode $value not supported"
                    )
                }

            // Stores value plus s, so the stored A is offset by s rather than being the raw value.
            21420 -> extractor.A = value + extractor.s
            21432 -> {
                val projectionType = value.toInt()
                extractor.f(id)
                // The value is remapped as 0 to 0, 1 to 2, 3 to 1 and 15 to 3; any other value
                // leaves y unchanged.
                when (projectionType) {
                    0 -> extractor.x.y = 0
                    1 -> extractor.x.y = 2
                    3 -> extractor.x.y = 1
                    15 -> extractor.x.y = 3
                    else -> Unit
                }
            }

            21680 -> {
                extractor.f(id)
                extractor.x.q = value.toInt()
            }

            21682 -> {
                extractor.f(id)
                extractor.x.s = value.toInt()
            }

            21690 -> {
                extractor.f(id)
                extractor.x.r = value.toInt()
            }

            21930 -> {
                extractor.f(id)
                extractor.x.W = value == 1L
            }

            21938 -> {
                extractor.f(id)
                val currentTrack = extractor.x
                // Sets z together with p; id 21947 sets z as well.
                currentTrack.z = true
                currentTrack.p = value.toInt()
            }

            21998 -> {
                extractor.f(id)
                extractor.x.g = value.toInt()
            }

            22186 -> {
                extractor.f(id)
                extractor.x.T = value
            }

            22203 -> {
                extractor.f(id)
                extractor.x.U = value
            }

            25188 -> {
                extractor.f(id)
                extractor.x.R = value.toInt()
            }

            30114 -> extractor.U = value
            30321 -> {
                extractor.f(id)
                // Only 0 to 3 are copied into t; other values leave it unchanged.
                when (value.toInt()) {
                    0 -> extractor.x.t = 0
                    1 -> extractor.x.t = 1
                    2 -> extractor.x.t = 2
                    3 -> extractor.x.t = 3
                }
            }

            2352003 -> {
                extractor.f(id)
                extractor.x.f = value.toInt()
            }

            2807729 -> extractor.t = value
            21945 -> {
                extractor.f(id)
                // 1 and 2 are swapped into C; other values leave C unchanged.
                when (value.toInt()) {
                    1 -> extractor.x.C = 2
                    2 -> extractor.x.C = 1
                }
            }

            21946 -> {
                extractor.f(id)
                val colorRange = io.bidmachine.media3.common.j_2.g(value.toInt())
                // A result of -1 from j_2.g leaves B unchanged; id 21947 handles j_2.f's -1 for A
                // the same way.
                if (colorRange != -1) {
                    extractor.x.B = colorRange
                }
            }

            21947 -> {
                extractor.f(id)
                extractor.x.z = true
                val colorTransfer = io.bidmachine.media3.common.j_2.f(value.toInt())
                if (colorTransfer != -1) {
                    extractor.x.A = colorTransfer
                }
            }

            21948 -> {
                extractor.f(id)
                extractor.x.D = value.toInt()
            }

            21949 -> {
                extractor.f(id)
                extractor.x.E = value.toInt()
            }

            else -> Unit
        }
    }

    /**
     * Logs first, then posts to the dispatcher's handler; if that handler is null the error is
     * only logged.
     */
    fun onAudioSinkError(audioSinkError: Exception) {
        Log.o(TAG, "Audio sink error", audioSinkError)
        val eventDispatcher = (target as MediaCodecAudioRenderer).D0
        val handler = eventDispatcher.a
        handler?.post(io.bidmachine.media3.exoplayer.audio.h_2(eventDispatcher, audioSinkError, 1))
    }

    companion object {
        private const val TAG = "MediaCodecAudioRenderer"

        /**
         * Builds with content type 0, flags 0 and usage 1, and adds the d_2 and e builder steps
         * only at SDK 29 and 32 or newer.
         */
        private fun createAudioAttributes(): AudioAttributes {
            val builder = AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1)
            val sdkInt = Util.SDK_INT
            if (sdkInt >= 29) {
                io.bidmachine.media3.common.d_2.h(builder)
            }
            if (sdkInt >= 32) {
                io.bidmachine.media3.common.e.a(builder)
            }
            return builder.build()
        }

        /**
         * Reuses the array when it is large enough; otherwise a new zeroed array is returned, e.g.
         * size 4 and capacity 6 gives size 8, without copying old values.
         */
        private fun intArrayCapacity(array: IntArray?, capacity: Int): IntArray {
            return if (array == null) {
                IntArray(capacity)
            } else return when {
                array.size < capacity -> {
                    // grow to twice the current size, at least to the required capacity
                    IntArray(max(array.size * 2, capacity))
                }

                else -> array
            }
        }

        /**
         * Type 0 skips the typeMap lookup; both that and an unmapped type fall to the else branch,
         * which builds AnimationValues from the view.
         */
        @JvmStatic
        fun createEnterAnimation(view: View, type: Int, alignment: AnimationDirection?): AnimationValues {
            // A type of 0 means that no animation type is set.
            return when (type.takeIf { it != 0 }?.let { AnimationMappings.typeMap[EnumOrdinal.of(it)] }) {
                // Mapping 1 starts from alpha 0 at the view's current translation.
                1 -> AnimationValues(
                    0f,
                    view.translationX,
                    view.translationY
                )

                // Mapping 2 starts the view one measured size off screen in the direction's axis,
                // e.g. a 300px-wide view with position 1 starts at translationX 300; with no
                // direction it starts at the view's own values.
                2 -> {
                    if (alignment != null) {
                        val translationX: Float = when (AnimationMappings.positionMap[alignment.ordinal]) {
                            1 -> view.measuredWidth.toFloat()
                            2 -> view.measuredWidth * -1f
                            else -> view.translationX
                        }
                        val translationY: Float = when (AnimationMappings.positionMap[alignment.ordinal]) {
                            3 -> view.measuredHeight.toFloat()
                            4 -> view.measuredHeight * -1f
                            else -> view.translationY
                        }
                        AnimationValues(
                            view.alpha,
                            translationX,
                            translationY,
                        )
                    } else {
                        AnimationValues(view)
                    }
                }

                else -> AnimationValues(view)
            }

        }

    }

    /**
     * Event mapping 1 returns alpha 1 with zero translation; mapping 2 reuses createEnterAnimation
     * with the reverse of the spec's direction, which defaults to Left.
     */
    override fun createHideAnimation(view: View, eventType: AnimationEvent): AnimationValues {
        return when (AnimationMappings.eventTypeMap[eventType.ordinal]) {
            1 -> AnimationValues(
                1f,
                0f,
                0f
            )

            2 -> {
                // Requires the kind 25 ElementParams target; a missing spec gives type 0 and no
                // direction, so the view's own values are used.
                val animation = (target as ElementParams).animations[eventType] as AnimationSpec?
                val type = animation?.type ?: 0
                val position = if (animation != null) {
                    (animation.direction ?: AnimationDirection.Left).opposite()
                } else {
                    null
                }
                createEnterAnimation(view, type, position)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Event mapping 1 builds the entering values from the spec, with Left as the default
     * direction; mapping 2 just reads the view.
     */
    override fun createShowAnimation(view: View, eventType: AnimationEvent): AnimationValues {
        return when (AnimationMappings.eventTypeMap[eventType.ordinal]) {
            1 -> {
                val animation = (target as ElementParams).animations[eventType] as AnimationSpec?
                val type = animation?.type ?: 0
                val alignment = if (animation != null) {
                    animation.direction ?: AnimationDirection.Left
                } else {
                    null
                }
                createEnterAnimation(view, type, alignment)
            }

            2 -> {
                AnimationValues(view)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Only kind 22 forwards the data, to HtmlAdForm.handleError; all other kinds ignore it.
     */
    override fun onDataCommand(data: PlayerError) {
        when (kind) {
            22 -> (target as HtmlAdForm).handleError(data)
            else -> Unit
        }
    }

    /**
     * Kind 22 expects a String result for HtmlAdForm; every other kind expects a Bitmap for the
     * CountdownAdForm image view, so a mismatched result type throws ClassCastException.
     */
    override fun onSuccess(resourceId: Any?) {
        when (kind) {
            22 -> {
                val string = resourceId as String
                (target as HtmlAdForm).handleResult(string)
            }

            else -> {
                val bitmap = resourceId as Bitmap
                ((target as CountdownAdForm).imageView as ImageView).setImageBitmap(bitmap)
            }
        }
    }
}
