/*
 * Coroutine helpers that prepare native ads and load VAST ads, each run as an extension on a
 * caller's CoroutineScope. prepareAds starts one async child per ad and pairs every ad with its
 * outcome. loadVastAd loads the main VAST ad and its end card concurrently, stores the result on
 * the loader, saves the ad, and only then notifies the listener. runWithTimeout delays a task
 * before running it and always unregisters it afterwards, while prepareVastTimeout waits for
 * initialization before starting a load.
 */
package com.moloco.sdk.internal.publisher.nativead.parser

import com.moloco.sdk.internal.Failure
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.Success
import com.moloco.sdk.internal.publisher.nativead.model.NativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdInitializer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdLoadPromise
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.VastAdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.VastAdLoadError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAd
import io.bidmachine.e2
import io.bidmachine.util.taskmanager.b_2
import io.bidmachine.util.taskmanager.coroutine.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mapper.EndCardMapper

/**
 * Returns a pair so each result can be matched back to its ad after concurrent preparation.
 */
internal suspend fun CoroutineScope.prepareAd(nativeAd: NativeAd, parsed: pb.h_2, timeoutMs: Long) =
    nativeAd to e2.f(nativeAd, parsed, timeoutMs)

internal suspend fun CoroutineScope.prepareAds(
    nativeAds: List<NativeAd>,
    parsed: pb.h_2,
    timeoutMs: Long
): List<Pair<NativeAd, Result<Unit>>> {
    val deferredResults = mutableListOf<Deferred<Pair<NativeAd, Result<Unit>>>>()

    for (ad in nativeAds) {
        // Each ad gets its own async child, so ads prepare concurrently; awaitAll below returns
        // pairs in the same order as nativeAds and throws if any child fails.
        deferredResults.add(async {
            prepareAd(ad, parsed, timeoutMs)
        })
    }

    return deferredResults.awaitAll()
}

/**
 * Same fan-out as the overload above, differing only in the per-ad call made for this parsed type.
 */
internal suspend fun CoroutineScope.prepareAds(
    nativeAds: List<NativeAd>,
    parsed: pb.q_2,
    timeoutMs: Long
): List<Pair<NativeAd, Result<Unit>>> {
    val deferredResults = mutableListOf<Deferred<Pair<NativeAd, Result<Unit>>>>()

    for (ad in nativeAds) {
        deferredResults.add(async {
            ad to prepareAsset(ad, parsed, timeoutMs)
        })
    }

    return deferredResults.awaitAll()
}

internal suspend fun CoroutineScope.loadVastAd(
    timeoutMs: Long,
    nativeAd: AdLoadListener,
    preparedAd: VastAdLoader
) {
    val nativeParsedAd = preparedAd.loadResult

    // Only an earlier Success skips loading; a stored Failure, such as a previous timeout, lets
    // the load run again.
    if (nativeParsedAd is Success) {
        nativeAd.onLoad()
        return
    }

    // Main ad and end card start together, so the wait is the longer of the two loads rather than
    // their sum.
    val mainAdJob = async {
        preparedAd.loadMainAd(timeoutMs)
    }

    // End card stays null when the bid's rendering options carry none.
    val endCard = preparedAd.bid.ext.renderingOptions?.endCard?.let { EndCardMapper.toEndCard(it) }
    val endCardJob = async {
        preparedAd.loadEndCard(timeoutMs, endCard)
    }

    val mainAd = try {
        mainAdJob.await()
    } catch (e: TimeoutCancellationException) {
        MolocoLogger.debug(TAG, "main VAST ad didn't load due to timeout")

        // Cancelling the end card stops it from running on after the main ad has already failed.
        endCardJob.cancel()

        preparedAd.loadResult = Failure(VastAdLoadError.VAST_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
        nativeAd.onLoadError(VastAdLoadError.VAST_AD_LOAD_INTERNAL_TIMEOUT_ERROR)

        return
    }

    // The end card is awaited only once the main ad has succeeded.
    val vastAd = when (mainAd) {
        is Success -> VastAd.withEndCard(mainAd.value, endCardJob.await())
        is Failure -> {
            VastAdLoader.onLoadFailed(preparedAd, endCardJob, nativeAd, mainAd.value)
            return
        }
    }

    preparedAd.loadResult = Success(vastAd)
    // Timer starts only when a metrics recorder is present; otherwise the event stays null.
    preparedAd.loadToShowTimerEvent =
        preparedAd.metricsRecorder?.startTimerEvent("vast_show_file_not_exists_load_to_show_ms")

    // Saving runs on the IO dispatcher to keep disk work off the caller's dispatcher.
    withContext(Dispatchers.IO) {
        preparedAd.saveAd(vastAd)
    }

    // isLoaded becomes true only after the save finishes, just before the listener is told.
    preparedAd.isLoaded.value = true
    nativeAd.onLoad()
}

internal suspend fun CoroutineScope.runWithTimeout(
    timeoutMs: Long,
    block: Runnable,
    taskManager: a_2
) {
    try {
        // A zero or negative timeout runs the block immediately.
        if (timeoutMs > 0) {
            delay(timeoutMs)
        }
        try {
            // A b_2 block is run through b with this coroutine's context and skipped when a.get()
            // is true; any other Runnable runs directly.
            if (block is b_2) {
                if (!block.a.get()) {
                    block.b(this.coroutineContext)
                }
            } else {
                block.run()
            }
        } catch (e: Throwable) {
            // Failures of the task itself are ignored.
        }
    } finally {
        // Runs whether the block finished, threw, or the coroutine was cancelled during the delay.
        try {
            taskManager.d(block)
        } catch (e: Throwable) {
            // Removing the finished task must not fail the caller.
        }
    }
}

internal suspend fun CoroutineScope.prepareVastTimeout(
    initializer: AdInitializer,
    promise: AdLoadPromise,
    timeoutMs: Long,
    nativeAd: AdLoadListener
) {
    // If adLoad() returns null, nothing loads and the promise is never completed.
    AdInitializer.awaitInitialization(initializer)
    promise.adLoad()?.load(timeoutMs) {
        promise.complete(nativeAd)
    }
}

private const val TAG = "VastAdLoad"
