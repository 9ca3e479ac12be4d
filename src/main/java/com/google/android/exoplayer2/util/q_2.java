/*
 * A single Runnable that carries a case number plus two objects and, when run, performs the one
 * action chosen by that number, so callers can post a two-argument closure to an executor or
 * handler without a separate class per callback. The field a picks the branch in run(), b is
 * usually the receiver or listener and c the argument, and every branch casts both to the types it
 * expects. A mismatched pair is therefore only detected as a ClassCastException when the task
 * runs, not when it is built. The branches cover video and surface events, future completion,
 * listener removal, thread setup, permit-limited scheduling and ad waterfall loading and result
 * callbacks.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;

import androidx.concurrent.futures.AbstractResolvableFuture;

import concurrency.ReplyErrorHandler;

import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.c1_2;
import com.google.common.util.concurrent.e0_2;
import com.google.firebase.storage.v_2;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.y5_2;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.t_2;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import io.bidmachine.AdRequest;
import io.bidmachine.AdsFormat;
import io.bidmachine.SessionManager;
import io.bidmachine.TrackEventType;
import io.bidmachine.ads.networks.gam_dynamic.d0_2;
import io.bidmachine.ads.networks.gam_dynamic.f0_2;
import io.bidmachine.b2_2;
import io.bidmachine.protobuf.RequestExtension;
import io.bidmachine.protobuf.Waterfall;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

public final class q_2 implements Runnable {
    /**
     * Case selector read by run(); 0 to 28 have explicit branches and any other value falls
     * through to the default load-failure branch.
     */
    public final int a;
    /**
     * Primary object for the chosen case, usually the receiver, listener or owner whose state the
     * branch touches.
     */
    public final Object b;
    public final Object c;

    /**
     * General constructor: the caller must pair the case number with objects of exactly the types
     * that branch casts b and c to.
     */
    public q_2(final int value, final Object target, final Object argument) {
        this.a = value;
        this.b = target;
        this.c = argument;
    }

    /**
     * Always builds a case-5 task, so run() passes the future to target.l(); the variant argument
     * does not affect behaviour.
     */
    public q_2(final e0_2 target, final int variant, final ListenableFuture future) {
        this.a = 5;
        this.b = target;
        this.c = future;
    }

    @Override
    public final void run() {
        // Each branch returns right after its action, so exactly one action runs per call.
        switch (this.a) {
            case 0:
                Util.a((c1_2) this.b, (ListenableFuture) this.c);
                return;
            case 1:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) this.b,
                        (VideoSize) this.c);
                return;
            case 2:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) this.b,
                        (String) this.c);
                return;
            case 3:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) this.b,
                        (Exception) this.c);
                return;
            case 4:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.b, (SurfaceTexture) this.c);
                return;
            case 5:
                ((e0_2) this.b).l((ListenableFuture) this.c);
                return;
            case 6:
                ((e0_2) this.b).i((tasks.PendingTask) this.c);
                return;
            // Removes the listener from the map, the queue and the global registry while holding
            // the shared lock, so no other holder of that lock sees it present in one structure
            // but not another; a null listener is rejected before the lock is taken.
            case 7: {
                final com.google.firebase.storage.e0_2 listenerManager = (com.google.firebase.storage.e0_2) this.b;
                final Object listener = this.c;
                Preconditions.checkNotNull(listener);
                synchronized (((v_2) listenerManager.d).a) {
                    ((HashMap) listenerManager.b).remove(listener);
                    ((ConcurrentLinkedQueue) listenerManager.c).remove(listener);
                    registry.ListenerRegistry.INSTANCE.remove(listener);
                }
                return;
            }
            case 8:
                IronSourceThreadManager.p((Runnable) this.b, (CountDownLatch) this.c);
                return;
            case 9:
                com.ironsource.sdk.controller.v_2.e((com.ironsource.sdk.controller.v_2) this.b, (String) this.c);
                return;
            case 10:
                ((MolocoUnityShowCallback) this.b).onAdShowFailed((String) this.c,
                        "Ad cannot be shown as it was not loaded");
                return;
            // Builds the failure report from the error itself: its ad unit id plus its string form
            // as the message.
            case 11: {
                final MolocoUnityShowCallback callback = (MolocoUnityShowCallback) this.b;
                final MolocoAdError error = (MolocoAdError) this.c;
                callback.onAdShowFailed(error.getAdUnitId(), error.toString());
                return;
            }
            case 12:
                t_2.a((View) this.b, (ui.ViewCallback) this.c);
                return;
            case 13:
                InlineStoreActivity.b((Map) this.b, (y5_2) this.c);
                return;
            case 14:
                UnityAdsImplementation.b((IUnityAdsLoadListener) this.b, (String) this.c);
                return;
            case 15:
                SdkProperties.c((InitializationListener) this.b, (String) this.c);
                return;
            case 16:
                SdkProperties.b((IUnityAdsInitializationListener) this.b, (String) this.c);
                return;
            // Installs the real provider once: a second call finds delegate no longer EMPTY and
            // throws. Under the lock it takes the pending handler, clears it and sets the
            // delegate, then calls the handler outside the lock with the new provider.
            case 17: {
                final components.DeferredProvider deferredProvider = (components.DeferredProvider) this.b;
                final providers.Provider provider = (providers.Provider) this.c;
                if (deferredProvider.delegate != components.DeferredProvider.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                final providers.ProviderHandler handler;
                synchronized (deferredProvider) {
                    handler = deferredProvider.handler;
                    deferredProvider.handler = null;
                    deferredProvider.delegate = provider;
                }
                handler.handle(provider);
                return;
            }
            // If the set's values are not built yet, the provider is queued for later; otherwise
            // it is resolved right away with get() and its value added. The lock keeps this choice
            // consistent with code that builds values from the pending list.
            case 18: {
                final components.ProviderSet providerSet = (components.ProviderSet) this.b;
                final providers.Provider provider = (providers.Provider) this.c;
                synchronized (providerSet) {
                    if (providerSet.values == null) {
                        providerSet.pendingProviders.add(provider);
                    } else {
                        providerSet.values.add(provider.get());
                    }
                }
                return;
            }
            // Sets the Android priority, and the StrictMode policy when one is configured, on the
            // thread executing this runnable before the wrapped task runs, so the task runs under
            // those settings. A null policy leaves the thread's current policy in place.
            case 19: {
                final executors.PriorityThreadFactory threadFactory = (executors.PriorityThreadFactory) this.b;
                final Runnable task = (Runnable) this.c;
                android.os.Process.setThreadPriority(threadFactory.priority);
                final StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                task.run();
                return;
            }
            // Completes the future with the callable's result, or fails it with any Exception the
            // callable throws; Errors are not caught and propagate to the running thread.
            case 20: {
                final Callable callable = (Callable) this.b;
                final AbstractResolvableFuture future = (executors.TaskFuture) ((com.bumptech.glide.d_2) this.c).b;
                try {
                    future.i(callable.call());
                } catch (Exception e) {
                    future.j(e);
                }
                return;
            }
            // Runs the task and, in finally, releases one permit and schedules the next queued
            // task, so a throwing task still frees its slot and does not stall the queue.
            case 21: {
                final ReplyErrorHandler handler = (ReplyErrorHandler) this.b;
                final Runnable task = (Runnable) this.c;
                final Semaphore permits = (Semaphore) handler.permits;
                try {
                    task.run();
                } finally {
                    permits.release();
                    handler.scheduleNext();
                }
                return;
            }
            case 22:
                LevelPlayNativeAd.e((LevelPlayNativeAd) this.b, (IronSourceError) this.c);
                return;
            case 23:
                AdRequest.b((b2_2) this.b, (RequestExtension.Builder) this.c);
                return;
            case 24:
                SessionManager.a((SessionManager) this.b, (Context) this.c);
                return;
            // Tries one ad unit of the waterfall: it either skips this unit and the rest of the
            // queue, or creates and starts loading an ad for it.
            case 25: {
                final f0_2 waterfall = (f0_2) this.b;
                final Waterfall.Configuration.AdUnit adUnit = (Waterfall.Configuration.AdUnit) this.c;
                final String waterfallId = waterfall.j;
                final io.bidmachine.utils.i callbackExecutor = waterfall.a_5;
                final io.bidmachine.ads.networks.gam_dynamic.d_2 adStore = waterfall.f;
                final AdsFormat adsFormat = waterfall.d;
                // Best ad already stored for this format, or null when none is stored.
                final io.bidmachine.ads.networks.gam_dynamic.p_2 cachedAd = adStore.a(adsFormat);
                // Skip this unit and all queued ones when enough ads priced at least as high are already loaded
                if (cachedAd != null && adUnit.getPrice() <= cachedAd.d.getPrice()
                        && adStore.b(adsFormat) >= waterfall.m) {
                    // Example: unit price 1.5, stored ad price 2.0, b(format) returns 2 and m is
                    // 2, so this branch runs; with b(format) returning 1, or a unit price of 2.5,
                    // the unit is loaded instead.
                    io.bidmachine.core.a_2.b(callbackExecutor, new d0_2(waterfall, 2));
                    waterfall.a(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null);
                    // Every unit still queued is reported as skipped too, before d() is called on
                    // the waterfall.
                    for (Waterfall.Configuration.AdUnit unit : (ConcurrentLinkedQueue<Waterfall.Configuration.AdUnit>) waterfall.k_2) {
                        waterfall.a(unit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null);
                    }
                    waterfall.d();
                } else {
                    try {
                        final io.bidmachine.ads.networks.gam_dynamic.p_2 internalAd = waterfall.e.a(waterfall.c,
                                waterfall.i, waterfall.d, adUnit, new com.bumptech.glide.d_2(waterfall, 23));
                        // A null result from the factory counts as a skip with a "Can't create
                        // InternalAd" error, after which b(null) is called.
                        if (internalAd == null) {
                            io.bidmachine.core.a_2.b(callbackExecutor, new d0_2(waterfall, 3));
                            waterfall.a(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null,
                                    io.bidmachine.utils.a_2.c("Can't create InternalAd"));
                            waterfall.b(null);
                        } else {
                            final ConcurrentHashMap extras = internalAd.g;
                            // The waterfall id and ad unit id are added to the ad's extras only
                            // when a non-empty waterfall id exists.
                            if (!TextUtils.isEmpty(waterfallId)) {
                                extras.put("gam_waterfall_id", waterfallId);
                                extras.put("gam_ad_unit_id", adUnit.getAdUnitId());
                            }
                            final Context context = waterfall.b;
                            final io.bidmachine.ads.networks.gam_dynamic.e0_2 loadListener =
                                    new io.bidmachine.ads.networks.gam_dynamic.e0_2(waterfall);
                            // Posts the ad's own c_2 task on its executor, then hands the load
                            // (application context plus e0_2 listener) to k.m, and records
                            // AdUnitLoadStart for the ad.
                            io.bidmachine.core.a_2.b(internalAd.a,
                                    new io.bidmachine.ads.networks.gam_dynamic.c_2(internalAd, 1));
                            final Context applicationContext = context.getApplicationContext();
                            io.bidmachine.core.k.m(new io.bidmachine.ads.networks.gam_dynamic.n_2(internalAd,
                                    applicationContext, loadListener, 0));
                            waterfall.e(TrackEventType.AdUnitLoadStart, internalAd.d, internalAd, null);
                        }
                    } catch (Throwable e) {
                        io.bidmachine.core.a_2.i(e);
                        waterfall.a(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null,
                                io.bidmachine.utils.a_2.e("Exception loading InternalAd object", e));
                        waterfall.b(null);
                    }
                }
                return;
            }
            // Load failure: copies the error's code and message into a new error derived from the
            // base error p and reports it to the listener with the ad it belongs to.
            case 26: {
                final com.google.ads.mediation.e loadCallback = (com.google.ads.mediation.e) this.b;
                final AdError loadError = (LoadAdError) this.c;
                final io.bidmachine.ads.networks.gam_dynamic.e0_2 listener =
                        (io.bidmachine.ads.networks.gam_dynamic.e0_2) loadCallback.c;
                final io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.d_2 ad =
                        (io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.d_2) loadCallback.b;
                final io.bidmachine.utils.a_2 baseError = io.bidmachine.utils.a_2.p;
                listener.a(ad, new io.bidmachine.utils.a_2(baseError, loadError.getCode(), loadError.getMessage()));
                return;
            }
            // Converts the paid event's AdValue through k.b and passes the result to h() on the
            // callback's owner.
            case 27: {
                final io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.c_2 paidListener =
                        (io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.c_2) this.b;
                final AdValue adValue = (AdValue) this.c;
                paidListener.a.h(io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.k.b(adValue));
                return;
            }
            // Load success: a null interstitial yields a null result; otherwise the result
            // combines an estimated price from k.c (given the ad and a fixed name list) with the
            // response info text.
            case 28: {
                final io.bidmachine.ads.networks.gam.versions.v21_0_0.f_2 loadCallback =
                        (io.bidmachine.ads.networks.gam.versions.v21_0_0.f_2) this.b;
                final InterstitialAd interstitialAd = (AdManagerInterstitialAd) this.c;
                final io.bidmachine.ads.networks.gam_dynamic.p_2 ad =
                        (io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.h_2) loadCallback.c;
                final io.bidmachine.ads.networks.gam_dynamic.q_2 loadResult;
                if (interstitialAd == null) {
                    loadResult = null;
                } else {
                    final Waterfall.Result.EstimatedPrice price =
                            io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.k.c(interstitialAd,
                                    new String[]{"zzc", "zza", "a", "a", "k", "ae"});
                    final ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                    loadResult = new io.bidmachine.ads.networks.gam_dynamic.q_2(price, responseInfo.toString());
                }
                // The same result, possibly null, goes to the ad via e() and then to the listener
                // via b().
                ad.e(loadResult);
                ((io.bidmachine.ads.networks.gam_dynamic.e0_2) loadCallback.b).b(ad, loadResult);
                return;
            }
            // Same failure mapping as case 26, but the listener and ad are read from the other
            // callback type's fields b and c.
            default: {
                final io.bidmachine.ads.networks.gam.versions.v21_0_0.f_2 loadCallback =
                        (io.bidmachine.ads.networks.gam.versions.v21_0_0.f_2) this.b;
                final AdError loadError = (LoadAdError) this.c;
                final io.bidmachine.ads.networks.gam_dynamic.e0_2 listener =
                        (io.bidmachine.ads.networks.gam_dynamic.e0_2) loadCallback.b;
                final io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.h_2 ad =
                        (io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.h_2) loadCallback.c;
                final io.bidmachine.utils.a_2 baseError = io.bidmachine.utils.a_2.p;
                listener.a(ad, new io.bidmachine.utils.a_2(baseError, loadError.getCode(), loadError.getMessage()));
                return;
            }
        }
    }
}
