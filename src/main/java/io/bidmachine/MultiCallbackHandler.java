/*
 * Serves many callback roles at once; the kind field and the interface method that is called
 * decide how target is cast and used. handleRequestFail and handleAdResponse branch on kind: kind
 * 1 routes straight to an AdRequest, and every other kind treats target as an AdRequestCallback.
 * The viewability, ad-listener, network-init, core-callback and config-param methods ignore kind
 * and each assume one target type (AdObjectImpl, AdView, NetworkAdapter, CommentClickListener or
 * NetworkConfig). handleAdResponse also inserts responses into the shared AdResponseCache under
 * its lock, evicting by status and price.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.core.BidLogger;
import io.bidmachine.core.DeviceInfoUtils;
import io.bidmachine.protobuf.AdCachePlacementControl;
import io.bidmachine.protobuf.InitResponse;
import io.bidmachine.util.viewabilityhandler.ViewabilityHandlerListener;
import io.bidmachine.util.viewabilitytracker.model.ViewabilityEvent;
import io.bidmachine.utils.BidError;
import ad.request.AdRequestCallback;
import viewability.ViewabilityError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiCallbackHandler implements
        ViewabilityHandlerListener,
        AdListener,
        NetworkInitializationCallback,
        NetworkConfigParams,
        io.bidmachine.core.CoreCallback {

    /**
     * Untyped; each method casts it to the type its role needs.
     */
    public final Object target;
    public final int kind;

    public MultiCallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 7, holding the application context rather than the context passed in.
     */
    public MultiCallbackHandler(Context context) {
        this.kind = 7;
        this.target = context.getApplicationContext();
    }

    /**
     * Kind 1 passes the error to the AdRequest. Any other kind clears the network auction, fails
     * the waiting request binding if there is one, and releases the callback.
     */
    public void handleRequestFail(BidError error) {
        switch (kind) {
            case 1:
                ((AdRequest) target).processApiRequestFail(error);
                break;
            default:
                AdRequestCallback callback = (AdRequestCallback) target;
                NetworkAdUnitManager networkManager = (NetworkAdUnitManager) callback.networkManager;
                networkManager.notifyNetworkAuctionResult(null);
                networkManager.notifyNetworkClearAuction();
                // acquireCallback may return null when no request is bound; release() runs either
                // way.
                AuctionRequestHandle handle = callback.acquireCallback();
                if (handle != null) {
                    AdRequestBinding binding = (AdRequestBinding) handle;
                    binding.request.processApiRequestLoadedFail(binding.builder, error);
                }
                callback.release();
                break;
        }
    }

    /**
     * Kind 1 hands the response to the AdRequest. Other kinds mark the response Idle if nobody is
     * waiting for it and Busy otherwise, try to cache it, and then either release it when there is
     * no receiver or deliver it to the bound request.
     */
    public void handleAdResponse(AdResponse response) {
        switch (this.kind) {
            case 1:
                ((AdRequest) target).processApiRequestSuccess(response);
                break;
            default:
                AdRequestCallback callback = (AdRequestCallback) target;
                // Nobody is waiting for this response any more
                boolean noReceiver = ((AtomicBoolean) callback.tasks).get()
                        || ((AtomicBoolean) callback.lock).get()
                        || ((WeakReference) callback.callbackRef).get() == null;
                // The status is set before caching so the cache scan sees it; a cached Busy
                // response counts toward later retain-limit checks.
                response.setStatus(noReceiver ? CQAdTarget.Idle : CQAdTarget.Busy);
                AdResponseCache cache = AdResponseCache.getInstance();
                cacheResponse:
                {
                    // Responses that cannot be cached skip straight to the delivery or release
                    // step below.
                    if (response.canCache()) {
                        BidLogger.d("AdResponseManager", new LazyLogMessage(17, response));
                        // The scan, the eviction and the add all run under cache.lock, so
                        // concurrent inserts cannot interleave.
                        synchronized (cache.lock) {
                            AdRequestParameters parameters = response.getAdRequestParameters();
                            ArrayList responses = cache.responses;
                            int size = responses.size();
                            AdResponse firstBusy = null;
                            AdResponse cheapestIdle = null;
                            int busyCount = 0;
                            int matchedCount = 0;
                            int index = 0;
                            // Only responses whose request parameters match are counted. Among
                            // them the loop tracks the lowest-priced Idle response, the first Busy
                            // one, and how many are Busy.
                            while (index < size) {
                                AdResponse cached = (AdResponse) responses.get(index);
                                index++;
                                if (!parameters.isParametersMatched(cached.getAdRequestParameters())) {
                                    continue;
                                }
                                matchedCount++;
                                if (cached.getStatus() == CQAdTarget.Idle) {
                                    // The strict greater-than keeps the earliest of several
                                    // equally priced Idle responses.
                                    if (cheapestIdle == null || cheapestIdle.getPrice() > cached.getPrice()) {
                                        cheapestIdle = cached;
                                    }
                                    continue;
                                }
                                if (cached.getStatus() == CQAdTarget.Busy) {
                                    busyCount++;
                                    if (firstBusy == null) {
                                        firstBusy = cached;
                                    }
                                }
                            }
                            AdResponse evictCandidate;
                            // The retain limit applies only when the new response is Busy and a
                            // matching Busy one is already cached.
                            if (response.getStatus() == CQAdTarget.Busy && firstBusy != null) {
                                AdCachePlacementControl control = (AdCachePlacementControl) AdResponseCache.placementControls
                                        .get(parameters.getAdsType().getName());
                                int maxRetainCount;
                                if (control != null) {
                                    maxRetainCount = control.getMaxRetainCount();
                                } else {
                                    maxRetainCount = 0;
                                }
                                // A maxRetainCount of 0 or less, or no placement control at all,
                                // means a limit of 2. For example, with two matching Busy
                                // responses already cached, the first is set Idle and becomes
                                // evictable.
                                if (busyCount >= (maxRetainCount <= 0 ? 2 : maxRetainCount)) {
                                    // Too many busy responses: the first one becomes reusable
                                    firstBusy.setStatus(CQAdTarget.Idle);
                                    // cheapestIdle is preferred for eviction when its price is at
                                    // most the demoted response's price; otherwise, or when no
                                    // Idle response exists, the demoted firstBusy becomes the
                                    // candidate.
                                    if (cheapestIdle != null && !(cheapestIdle.getPrice() > firstBusy.getPrice())) {
                                        evictCandidate = cheapestIdle;
                                    } else {
                                        evictCandidate = firstBusy;
                                    }
                                } else {
                                    evictCandidate = cheapestIdle;
                                }
                            } else {
                                evictCandidate = cheapestIdle;
                            }
                            // The same lookup by ads type name, this time for the cache-size
                            // limit.
                            AdCachePlacementControl cacheControl = (AdCachePlacementControl) AdResponseCache.placementControls
                                    .get(parameters.getAdsType().getName());
                            int maxCacheSize;
                            if (cacheControl != null) {
                                maxCacheSize = cacheControl.getMaxCacheSize();
                            } else {
                                maxCacheSize = 0;
                            }
                            // A maxCacheSize of 0 or less defaults to 8. When that many matching
                            // responses are cached and a candidate exists, the new response
                            // replaces the candidate only if its price is at least the
                            // candidate's; a new price of 1.5 against a candidate at 2.0 breaks
                            // out without caching. With no candidate, the response is added even
                            // above the limit.
                            if (matchedCount >= (maxCacheSize <= 0 ? 8 : maxCacheSize) && evictCandidate != null) {
                                if (!(response.getPrice() >= evictCandidate.getPrice())) {
                                    break cacheResponse;
                                }
                                evictCandidate.notifyExpired(true);
                                responses.remove(evictCandidate);
                            }
                            responses.add(response);
                        }
                    }
                }
                // This runs after the lock is released; with no receiver the response is released
                // whether or not it was just cached.
                if (noReceiver) {
                    response.release();
                } else {
                    NetworkAdUnitManager networkManager = (NetworkAdUnitManager) callback.networkManager;
                    networkManager.notifyNetworkAuctionResult(response.getWinnerNetworkAdUnit());
                    AuctionRequestHandle handle = callback.acquireCallback();
                    if (handle != null) {
                        AdRequestBinding binding = (AdRequestBinding) handle;
                        AdRequest request = binding.request;
                        request.setAuctionUrl(binding.key);
                        request.processApiRequestSuccess(response);
                    } else {
                        // No bound request took the response, so it is marked Idle and the cache
                        // scan treats it like any unclaimed response.
                        response.setStatus(CQAdTarget.Idle);
                    }
                    callback.release();
                }
                break;
        }
    }

    /**
     * Viewability events go to the ad's process callback with a null error; onViewabilityError
     * uses the same path with error code 108.
     */
    @Override
    public void onViewabilityEvent(ViewabilityEvent event) {
        ((AdObjectImpl) target)
                .getAdProcessCallback()
                .onVisibilityTrackerViewabilityEvent(event, null);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        ((AdObjectImpl) target)
                .getUnifiedAd()
                .setVisibility(visibility);
    }

    @Override
    public void onViewabilityError(ViewabilityEvent event,
                                   ViewabilityError viewabilityError) {
        ((AdObjectImpl) target)
                .getAdProcessCallback()
                .onVisibilityTrackerViewabilityEvent(event, new BidError(108, viewabilityError.details));
    }

    @Override
    public void onError(Object data) {
        BidError error = (BidError) data;
        CommentClickListener holder = ((CommentClickListener) target);

        InitSession session = holder.session;

        // Backoff runs only when no requests are pending. The first failure uses
        // INITIAL_RETRY_DELAY, each later one doubles the delay up to MAX_RETRY_DELAY, and the
        // listener gets onFail. With pending requests the delay stays 0 and the retry is posted at
        // once without notifying the listener.
        long delay = 0L;
        if (session.pendingRequests.isEmpty()) {
            if (session.retryDelay <= 0) {
                session.retryDelay = InitSession.INITIAL_RETRY_DELAY;
            } else {
                session.retryDelay *= 2;
                if (session.retryDelay >= InitSession.MAX_RETRY_DELAY) {
                    session.retryDelay = InitSession.MAX_RETRY_DELAY;
                }
            }
            delay = session.retryDelay;

            BidLogger.d(new InitRescheduleMessage(delay));

            if (session.listener != null) {
                session.listener.onFail(error);
            }
        }

        // The retry is posted in both cases; onSuccess removes it and resets retryDelay to 0, so
        // the next failure starts again from the initial delay.
        DeviceInfoUtils.handler.postDelayed(session.retryTask, delay);

        session.tracker.eventFinish(TrackEventType.InitLoading, null, null, error);
    }

    @Override
    public void onSuccess(Object data) {
        InitResponse rawData = (InitResponse) data;

        CommentClickListener holder = (CommentClickListener) target;
        InitSession session = holder.session;
        session.retryDelay = 0;

        // Cancels any retry that onError left queued.
        DeviceInfoUtils.handler.removeCallbacks(session.retryTask);

        if (session.listener != null) {
            session.listener.onSuccess(rawData);
        }

        session.tracker.eventFinish(TrackEventType.InitLoading, null, null, null);

        Context context = session.fileHelper.context;
        try {
            // Creates bm/quality/startup, parents included, under the app's files directory before
            // passing it on.
            File file = new File(context.getFilesDir(), "bm/quality/startup");
            file.mkdirs();
            com.moloco.sdk.internal.publisher.g0_2.r(file);
        } catch (Throwable ignored) {
            // Failures here are ignored
        }
    }

    /**
     * Each ad-listener method relays its event to the AdView's external listener, reporting the
     * AdView rather than the inner ad, and does nothing when no listener is set.
     */
    @Override
    public void onAdClicked(IAd ad) {
        AdView adView = ((AdView) target);
        if (adView.externalListener != null) {
            adView.externalListener.onAdClicked(adView);
        }
    }

    @Override
    public void onAdExpired(IAd ad) {
        AdView adView = ((AdView) target);
        if (adView.externalListener != null) {
            adView.externalListener.onAdExpired(adView);
        }
    }

    @Override
    public void onAdImpression(IAd ad) {
        AdView adView = ((AdView) target);
        if (adView.externalListener != null) {
            adView.externalListener.onAdImpression(adView);
        }
    }

    @Override
    public void onAdLoadFailed(IAd ad, BidError error) {
        AdView adView = ((AdView) target);
        if (adView.externalListener != null) {
            adView.externalListener.onAdLoadFailed(adView, error);
        }
    }

    @Override
    public void onAdLoaded(IAd ad) {
        AdView adView = ((AdView) target);
        if (adView.externalListener != null) {
            adView.externalListener.onAdLoaded(adView);
        }
        // Showing starts after onAdLoaded even when no external listener is set.
        adView.performShow();
    }

    @Override
    public void onAdShowFailed(IAd ad, BidError error) {
        AdView adView = ((AdView) target);
        if (adView.externalListener != null) {
            adView.externalListener.onAdShowFailed(adView, error);
        }
    }

    /**
     * Marks the adapter initialized, notifies every waiting callback, and then clears the set so
     * each callback is called only once.
     */
    @Override
    public void onSuccess() {
        NetworkAdapter adapter = (NetworkAdapter) target;

        adapter.isInitialized.set(true);
        adapter.isInitializing.set(false);
        for (InternalNetworkInitializationCallback callback : adapter.initializeCallbackSet) {
            callback.onSuccess(adapter);
        }
        adapter.initializeCallbackSet.clear();
    }

    @Override
    public void onFail(String message) {
        NetworkAdapter adapter = (NetworkAdapter) target;

        // Both flags end up false, and the waiting callbacks are notified and cleared the same way
        // as on success.
        adapter.isInitialized.set(false);
        adapter.isInitializing.set(false);
        for (InternalNetworkInitializationCallback callback : adapter.initializeCallbackSet) {
            callback.onFail(adapter, message);
        }
        adapter.initializeCallbackSet.clear();
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Builds a map from each key to its list of prepared configs taken from typedMediationConfigs.
     * Null raw entries and null prepared results are dropped, a key with no surviving config is
     * left out, and null is returned instead of an empty map when no key survives.
     */
    public HashMap buildMediationConfigMap(List keys) {
        NetworkConfig config = (NetworkConfig) target;
        HashMap result = null;
        // The cast is unchecked, so keys must hold Strings.
        for (String key : (List<String>) keys) {
            List rawConfigs = (List) config.typedMediationConfigs.get(key);
            List preparedConfigs;
            if (rawConfigs != null) {
                preparedConfigs = null;
                for (int i = 0; i < rawConfigs.size(); i++) {
                    Map rawConfig = (Map) rawConfigs.get(i);
                    Map preparedConfig;
                    if (rawConfig != null) {
                        preparedConfig = config.prepareTypedMediationConfig(rawConfig);
                    } else {
                        preparedConfig = null;
                    }
                    if (preparedConfig != null) {
                        if (preparedConfigs == null) {
                            preparedConfigs = new ArrayList<>();
                        }
                        preparedConfigs.add(preparedConfig);
                    }
                }
            } else {
                preparedConfigs = null;
            }
            if (preparedConfigs != null) {
                if (result == null) {
                    result = new HashMap<>();
                }
                result.put(key, preparedConfigs);
            }
        }
        return result;
    }

    @Override
    public Map obtainNetworkMediationConfigs(String... networks) {
        // Null or empty input returns null rather than an empty map.
        if (networks == null || networks.length == 0) {
            return null;
        }
        List<String> networkList = Arrays.asList(networks);
        return buildMediationConfigMap(networkList);
    }

    @Override
    public EnumMap obtainNetworkMediationConfigs(AdsFormat... adsFormats) {
        if (adsFormats == null || adsFormats.length == 0) {
            return null;
        }
        List<String> formatList = new ArrayList<>();
        // Formats are looked up by their remote names and mapped back with byRemoteName; any name
        // that does not map back is skipped.
        for (AdsFormat adsFormat : adsFormats) {
            formatList.add(adsFormat.getRemoteName());
        }
        Map<String, List<Map>> mediationConfigMap = buildMediationConfigMap(formatList);
        // When no format has a prepared config the result is null, as in the String overload.
        if (mediationConfigMap == null) {
            return null;
        }
        EnumMap<AdsFormat, List<Map>> configEnumMap = new EnumMap<>(AdsFormat.class);
        for (Map.Entry<String, List<Map>> entry : mediationConfigMap.entrySet()) {
            AdsFormat format = AdsFormat.byRemoteName(entry.getKey());
            if (format == null) {
                continue;
            }
            configEnumMap.put(format, entry.getValue());
        }
        return configEnumMap;
    }

    @Override
    public String getFromNetworkParams(String key) {
        return ((NetworkConfig) target).networkParams.get(key);
    }

    /**
     * Returns a copy, so changes to it do not reach networkParams; the get and remove methods work
     * on the live map.
     */
    @Override
    public Map obtainNetworkParams() {
        return new HashMap<>(((NetworkConfig) target).networkParams);
    }

    @Override
    public String removeFromNetworkParams(String key) {
        return ((NetworkConfig) target).networkParams.remove(key);
    }
}
