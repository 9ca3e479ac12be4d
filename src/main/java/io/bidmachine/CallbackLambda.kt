/*
 * Runs one of several one-argument callbacks, chosen by the kind number given at construction.
 * Each kind casts the captured target and the invocation parameter to the types it expects, then
 * does one step: it reports a verified click, records a show event once, scores detected regions
 * for a creative detector, runs a dialog action, looks up a cached media file, counts regular
 * files, or flags an I/O failure. If the kind, target and parameter don't match, the cast fails
 * with a ClassCastException.
 */
package io.bidmachine

import android.content.ClipData
import android.content.ClipboardManager
import io.bidmachine.rendering.internal.controller.RenderingController
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeDetector
import io.bidmachine.rendering.model.Action
import io.bidmachine.rendering.model.DetectedRegion
import io.bidmachine.rendering.model.DetectionResult
import io.bidmachine.rendering.model.StopCondition
import io.bidmachine.rendering.view.ActionTypeMappings
import io.bidmachine.rendering.view.ActionsDialog
import io.bidmachine.util.ClickVerification
import io.bidmachine.util.CommonUtils
import io.bidmachine.util.cache.MediaCache
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Lambda

// One-argument lambda whose behaviour is selected by kind; target is the captured value.
class CallbackLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Lambda<Unit?>(1), fc.e {

    /**
     * Kind 4 returns the looked-up value or null and kind 5 returns a Boolean; the other kinds
     * return pb.b0_2.a. Any kind outside 0 to 5 falls into the last branch.
     */
    override fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> {
                val callback = param as AdProcessCallback
                callback.processClickVerified(target as ClickVerification)
                return pb.b0_2.a
            }
            1 -> {
                val ad = param as AdResponse
                val tracker = target as AdResponseAdProcessCallback
                // add returns false when Show is already in the set, so the finish event fires
                // only on the first show handled through this tracker.
                if (tracker.trackedEvents.add(TrackEventType.Show)) {
                    ad.eventFinish(TrackEventType.Show, true)
                }
                return pb.b0_2.a
            }
            2 -> {
                val results = param as List<*>
                val detector = target as BrokenCreativeDetector

                // Results that arrive while the detector is inactive are ignored entirely,
                // including the stop check below.
                if (detector.isActive()) {
                    var totalWeight = 0.0
                    var recognizedWeight = 0.0

                    for (item in results) {
                        val result = item as DetectedRegion
                        // Each region's area is its weight; for example, a detected region of area
                        // 300 and an undetected one of 100 give recognition 300 / 400 = 0.75.
                        val d = result.region.area.toDouble()
                        if (result.detected) {
                            recognizedWeight += d
                        }
                        totalWeight += d
                    }

                    // Share of detected area decides whether the creative counts as valid
                    val recognition = if (totalWeight == 0.0) 0.0 else recognizedWeight / totalWeight
                    val config = detector.config
                    // The comparison is inclusive, so with threshold 0.75 the example above counts
                    // as valid.
                    val isValid = recognition >= config.threshold
                    // With notifyValidOnly set, an invalid result is neither stored nor reported,
                    // but the stop check still runs.
                    if (!config.notifyValidOnly || isValid) {
                        // The reported score is 1.0 or 0.0, not the recognition ratio; the elapsed
                        // time is measured from the detector's startTime.
                        val s = DetectionResult(
                            if (isValid) 1.0 else 0.0,
                            detector.id,
                            detector.source,
                            System.currentTimeMillis() - detector.startTime,
                            results
                        )
                        // Unless notifyDuplicates is set, a result equal to one already stored is
                        // dropped without notifying.
                        if (detector.config.notifyDuplicates || s !in detector.results) {
                            detector.results.add(s)
                            // Activity is checked again here, so a detector that became inactive
                            // meanwhile still stores the result but sends nothing.
                            if (detector.isActive()) {
                                hc.a_2.K("BrokenCreativeDetector", "Notify detector result: %s", false, s)
                                val controller = detector.listener.b as RenderingController
                                // A destroyed controller gets no callback, and a null callback is
                                // skipped.
                                if (!(controller.state.destroyed as AtomicBoolean).get()) {
                                    controller.callback?.onDetectionResult(s)
                                }
                            }
                        }
                    }

                    // Stop when the configured condition is met, otherwise keep detecting
                    val stopCondition = detector.config.stopCondition
                    // Other stop conditions never stop the detector here; they only set
                    // shouldRepeat so detection runs again.
                    if (stopCondition == StopCondition.ValidCreative && isValid
                        || stopCondition == StopCondition.BrokenCreative && !isValid
                    ) {
                        detector.stop()
                    } else {
                        detector.shouldRepeat.set(true)
                    }
                }
                return pb.b0_2.a
            }
            3 -> {
                val clicker = param as Action
                val dialog = target as ActionsDialog
                val actionValue = clicker.value
                // The action type is stored as an ordinal and goes through the generated switch table
                when (ActionTypeMappings.`$EnumSwitchMapping$0`[o.f_2.b(clicker.type)]) {
                    // Mapping 1 opens the action value as a URL; any failure is passed to sd.b_2.H
                    // instead of propagating.
                    1 -> try {
                        CommonUtils.openUrl(dialog.context, actionValue)
                    } catch (th: Throwable) {
                        sd.b_2.H(th)
                    }
                    // Mapping 2 copies the value as plain text with an empty label. If the
                    // clipboard service is missing, is not a ClipboardManager, or the lookup
                    // throws, nothing is copied.
                    2 -> try {
                        val context = dialog.context
                        var clipboardManager: ClipboardManager? = null
                        try {
                            val service = context.getSystemService("clipboard")
                            if (service is ClipboardManager) {
                                clipboardManager = service
                            }
                        } catch (th2: Throwable) {
                        }
                        clipboardManager?.setPrimaryClip(ClipData.newPlainText("", actionValue))
                    } catch (th3: Throwable) {
                        sd.b_2.H(th3)
                    }
                    else -> Unit
                }
                return pb.b0_2.a
            }
            4 -> {
                val url = param as String
                val cacheKey = target as MediaCache
                // The result is null when the cache has no file for the URL; otherwise it is built
                // by pb.l from the URL and the file.
                return cacheKey.getFile(url)?.let { pb.l(url, it) }
            }
            5 -> {
                val file = param as File
                val valid = file.isFile
                // Only regular files increment the counter; directories and missing paths return
                // false and leave it unchanged.
                if (valid) {
                    val counter = target as kotlin.jvm.internal.d0_2
                    counter.a++
                }
                return valid
            }
            else -> {
                val throwable = param as IOException
                (target as p.d_2).k = true
                return pb.b0_2.a
            }
        }
    }
}
