/*
 * Wraps three untyped arguments and an integer selector in a Runnable, so one class can carry many
 * different deferred calls onto an executor or handler. When run, the selector chooses a branch
 * that casts b, c_4 and d to the types that branch needs and makes a single call with them. Most
 * branches only forward the arguments, but selector 27 runs a task and then removes its entry from
 * a shared map under a lock. Selector 28 and every unlisted value set a state field, then load or
 * show, and report any Throwable to a callback.
 */
package com.google.android.exoplayer2.video

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.MolocoAdError

import callbacks.CallbackHolder
import tasks.CancelableTask

/**
 * b, c_4 and d hold the arguments for the chosen call, and a_5 picks the call. The casts in run
 * are checked, so a wrong type throws ClassCastException, and a null field cast to a non-null type
 * also throws.
 */
class n_2(
    @JvmField val b: Any?,
    @JvmField val c_4: Any?,
    @JvmField val d: Any?,
    @JvmField val a_5: Int,
) : Runnable {
    override fun run() {
        // Only 0 to 28 are matched explicitly. Any other value, including negative ones, falls
        // through to the final else branch.
        when (a_5) {
            // Branches 0 through 26 pass b, c_4 and d to the callee in that same order, cast to
            // the types its parameters require.
            0 -> com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher.i(
                b as com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher,
                c_4 as com.google.android.exoplayer2.Format,
                d as com.google.android.exoplayer2.decoder.DecoderReuseEvaluation,
            )

            1 -> com.ironsource.B2.T(
                b as com.ironsource.B2,
                c_4 as android.view.View,
                d as android.widget.FrameLayout.LayoutParams,
            )

            2 -> com.ironsource.Da.f(
                b as com.unity3d.mediation.LevelPlayAdInfo,
                c_4 as com.unity3d.mediation.LevelPlayAdError,
                d as com.ironsource.Da,
            )

            3 -> com.ironsource.R9.b(
                b as com.ironsource.ue,
                c_4 as com.unity3d.ironsourceads.InitListener,
                d as com.ironsource.ue,
            )

            4 -> com.ironsource.R9.c(
                b as com.unity3d.ironsourceads.InitRequest,
                c_4 as android.content.Context,
                d as com.unity3d.ironsourceads.InitListener,
            )

            5 -> com.ironsource.S1.c.b(
                b as com.ironsource.S1,
                c_4 as kotlin.String,
                d as com.ironsource.S1.d_2,
            )

            6 -> com.ironsource.T8.d(
                b as com.ironsource.T8,
                c_4 as kotlin.String,
                d as com.unity3d.mediation.impression.LevelPlayImpressionDataListener,
            )

            7 -> com.ironsource.W2.a.i(b as com.ironsource.W2, c_4 as android.view.View, d as android.view.View)

            8 -> com.ironsource.Za.e(
                b as com.ironsource.Xc,
                c_4 as com.unity3d.mediation.rewarded.LevelPlayReward,
                d as kotlin.String,
            )

            9 -> com.ironsource.Za.o(
                b as android.app.Activity,
                c_4 as com.ironsource.Za,
                d as kotlin.String,
            )

            10 -> com.ironsource.Za.g(
                b as com.ironsource.Za,
                c_4 as com.unity3d.mediation.rewarded.LevelPlayReward,
                d as com.unity3d.mediation.LevelPlayAdInfo,
            )

            11 -> com.ironsource.Za.h(
                b as com.ironsource.Za,
                c_4 as com.unity3d.mediation.LevelPlayAdError,
                d as com.unity3d.mediation.LevelPlayAdInfo,
            )

            12 -> com.ironsource.a3_2.c(
                b as com.ironsource.a3_2,
                c_4 as com.ironsource.N9,
                d as com.ironsource.f8_2,
            )

            13 -> com.ironsource.gc_2.P(
                b as com.ironsource.gc_2,
                c_4 as com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData,
                d as com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder,
            )

            14 -> com.ironsource.h2.b(
                b as com.ironsource.h2,
                c_4 as com.ironsource.mediationsdk.impressionData.ImpressionDataListener,
                d as com.ironsource.X8,
            )

            15 -> com.ironsource.i6_2.P(
                b as Throwable,
                c_4 as kotlin.jvm.internal.f0_2,
                d as com.ironsource.i6_2,
            )

            16 -> com.ironsource.sdk.controller.v_2.b(
                b as com.ironsource.sdk.controller.v_2,
                c_4 as android.content.Context,
                d as java.util.concurrent.CountDownLatch,
            )

            17 -> com.ironsource.vb_2.c(
                b as com.ironsource.ue,
                c_4 as com.unity3d.mediation.LevelPlayInitListener,
                d as com.ironsource.ue,
            )

            18 -> com.ironsource.vb_2.f(
                b as android.content.Context,
                c_4 as com.unity3d.mediation.LevelPlayInitRequest,
                d as com.unity3d.mediation.LevelPlayInitListener,
            )

            19 -> com.ironsource.vb_2.a.c(
                b as com.unity3d.mediation.LevelPlayInitListener,
                c_4 as com.ironsource.g5_2,
                d as com.ironsource.ue,
            )

            // Branches 20 and 21 report the same kind of failure using the error's toString.
            // Branch 20 also needs d to be the narrower AdCreateError type, so any other
            // MolocoAdError in that slot throws here.
            20 -> (b as MolocoUnityLoadCallback).onAdLoadFailed(
                c_4 as String,
                (d as MolocoAdError.AdCreateError).toString(),
            )

            21 -> (b as MolocoUnityLoadCallback).onAdLoadFailed(c_4 as String, (d as MolocoAdError).toString())

            22 -> com.unity3d.ads.UnityAds.a(
                b as com.unity3d.ads.IUnityAdsShowListener,
                c_4 as kotlin.String,
                d as Throwable,
            )

            23 -> com.unity3d.ads.UnityAds.c(
                b as com.unity3d.ads.IUnityAdsLoadListener,
                c_4 as kotlin.String,
                d as Throwable,
            )

            24 -> com.unity3d.services.core.properties.SdkProperties.a(
                b as com.unity3d.ads.IUnityAdsInitializationListener,
                c_4 as com.unity3d.ads.UnityAds.UnityAdsInitializationError,
                d as String,
            )

            25 -> io.bidmachine.AdRequest.n(
                b as io.bidmachine.b2_2,
                c_4 as io.bidmachine.protobuf.sdk.MaskedSignals.Builder,
                d as io.bidmachine.internal.w0_2,
            )

            26 -> io.bidmachine.BidMachine.b(
                b as io.bidmachine.BidTokenCallback,
                c_4 as android.content.Context,
                d as io.bidmachine.AdPlacementConfig,
            )

            27 -> {
                val self = b as io.bidmachine.ads.networks.gam.i
                val cancelable = c_4 as CancelableTask
                val adsFormat = d as io.bidmachine.AdsFormat
                // The task runs before its id is read, so the map entry is removed only after run
                // returns normally. If run throws, the entry stays.
                cancelable.run()
                // The id may be null. In that case remove simply looks up a null key.
                val placementId = cancelable.id as String?
                synchronized(self.c) {
                    // The lock on self.c covers both the lookup and the removal. Without it,
                    // another thread holding the same lock could change the map between the two
                    // steps. A format with no map is skipped.
                    @Suppress("UNCHECKED_CAST")
                    val map = self.b.get(adsFormat) as MutableMap<Any?, Any?>?
                    if (map != null) {
                        map.remove(placementId)
                    }
                }
            }

            28 -> {
                val self = b as io.bidmachine.ads.networks.gam.m_2
                val ctx = c_4 as android.content.Context
                val loadCallback = d as com.bumptech.glide.d_2
                try {
                    // The state is set to 2 before d is called, so it is already 2 if d throws.
                    // The catch block does not reset it.
                    self.f = 2
                    self.d(ctx, loadCallback)
                } catch (th: Throwable) {
                    // Any Throwable from the load, not only Exceptions, is passed to this handler
                    // first.
                    io.bidmachine.core.a_2.i(th)
                    io.bidmachine.utils.a_2.e("Exception loading InternalGAM object", th)
                    // The load callback is told through x. The error value built on the previous
                    // line is not handed to it.
                    loadCallback.x()
                }
            }

            else -> {
                val self = b as io.bidmachine.ads.networks.gam.o_2
                val activity = c_4 as android.app.Activity
                val showCallback = d as io.bidmachine.ads.networks.gam.d_2
                try {
                    // This works like the load path, but the state is set to 4 before showing, and
                    // it also stays 4 if g throws.
                    self.f = 4
                    self.g(activity, showCallback)
                } catch (th2: Throwable) {
                    io.bidmachine.core.a_2.i(th2)
                    val error: io.bidmachine.utils.a_2 =
                        io.bidmachine.utils.a_2.e("Exception showing InternalGAM object", th2)
                    (((showCallback as io.bidmachine.ads.networks.gam.c_2).a as CallbackHolder).callback
                            as io.bidmachine.AdProcessCallback).processShowFail(error)
                }
            }
        }
    }
}
