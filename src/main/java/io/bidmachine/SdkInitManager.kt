/*
 * Holds the shared initialization state and configuration objects, reached through a lazily
 * created singleton. applyInitResponse copies server settings into this object and several static
 * stores, then hands the response to an InitResponseHandler through TaskRunner. notifyInitFinished
 * updates the init flags and posts each registered callback. buildSessionRestrictions reads
 * publisher privacy settings and IAB keys from shared preferences, turns each restriction source
 * into a reason, and merges one restriction set per reason into a combined set.
 * loadSessionRestrictions feeds it a mode stored in preferences, and the companion's initialize
 * does its setup only on the first call.
 */
package io.bidmachine

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.SystemClock
import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Value
import flags.SessionFlags
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.core.Logger
import io.bidmachine.core.TaskRunner
import io.bidmachine.iab.mraid.MraidJsHolder
import io.bidmachine.iab.vast.VastCacheConfig
import io.bidmachine.internal.BmifvStore
import io.bidmachine.internal.DataRestrictionSet
import io.bidmachine.internal.IabSettings
import io.bidmachine.internal.PrivacyManager
import io.bidmachine.internal.PrivacyRestriction
import io.bidmachine.internal.PrivacyRestrictionSwitch
import io.bidmachine.internal.ProtoRestrictionModeSwitch
import io.bidmachine.internal.PublisherPrivacySettings
import io.bidmachine.internal.RestrictionAction
import io.bidmachine.internal.SessionRequestSettings
import io.bidmachine.internal.SessionRestrictions
import io.bidmachine.internal.TcfConsent
import io.bidmachine.protobuf.AdCachePlacementControl
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.protobuf.TokenConfiguration
import io.bidmachine.protobuf.sdk.RestrictionMode
import io.bidmachine.rendering.internal.meanbackground.EventConfigHolder
import io.bidmachine.util.PrefsUtils
import messages.MessageSupplier
import tasks.TaskExecutor
import tracking.EventConfigProvider
import utils.SdkUtils
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class SdkInitManager {
    /**
     * Callbacks waiting for initialization to end. Null entries are allowed here and skipped by
     * notifyInitFinished, which also empties the set after posting the rest.
     */
    @JvmField
    val initCallbacks = CopyOnWriteArraySet<InitializationCallback?>()

    /**
     * notifyInitFinished sets this back to false and sets initFinished to true. Both are atomic so
     * they can be read and changed from several threads.
     */
    @JvmField
    val initInProgress = AtomicBoolean(false)
    @JvmField
    val initFinished = AtomicBoolean(false)

    /**
     * Starts with no event configuration. applyInitResponse replaces it with the server's value,
     * or with null when the response carries the default instance.
     */
    @JvmField
    val eventConfigHolder = EventConfigHolder(null as AdExtension.EventConfiguration?)
    /**
     * Reads its configuration through the same holder, so it sees whatever applyInitResponse
     * stores there.
     */
    @JvmField
    val eventConfigProvider = EventConfigProvider(eventConfigHolder)

    /**
     * Publisher settings begin with every constructor argument null. In buildSessionRestrictions,
     * a null publisher field falls back to the IAB value or gives no restriction.
     */
    @JvmField
    val privacyStore = PrivacyManager().apply {
        publisherSettings = PublisherPrivacySettings(null, null, null, null, null, null, null, null)
    }

    /**
     * Seeded with a single floor of 0.01 under a random UUID identifier.
     */
    @JvmField
    val priceFloorParams: PriceFloorParams = PriceFloorParams().addPriceFloor(UUID.randomUUID().toString(), 0.01)
    @JvmField
    val appParams = AppParams(AppInfoProvider())
    @JvmField
    val deviceParams = DeviceParams(DeviceConnectionParams())
    @JvmField
    val timeProvider = TimeProvider()
    @JvmField
    val networkState = NetworkStateProvider(1)
    /**
     * applyInitResponse clears this map before refilling it from the response's event list, so
     * events missing from a newer response do not remain.
     */
    @JvmField
    val trackEventUrls = EnumMap<TrackEventType, String>(TrackEventType::class.java)
    @JvmField
    val listeners = CopyOnWriteArrayList<Any>()
    @JvmField
    val sessionFlags = SessionFlags().apply {
        active = AtomicBoolean(false)
    }
    @JvmField
    val bmifvStore = BmifvStore()
    @JvmField
    val executor = TaskExecutor(21)
    @JvmField
    val assetCacheInitializer = BidMachineAssetCacheInitializer()
    @JvmField
    val installInfoProvider = InstallInfoProvider()
    @JvmField
    var initRequest: InitRequest? = null
    @JvmField
    var context: Context? = null
    @JvmField
    var appKey: String? = null
    @JvmField
    var publisher: Publisher? = null
    @JvmField
    var initialized: Boolean = false
    @JvmField
    var targetingParams = TargetingParams()

    init {
        CustomParams()
    }

    /**
     * Both timeouts are copied directly from the init response and stay 0 until a response is
     * applied.
     */
    @JvmField
    var adRequestTimeout: Int = 0
    @JvmField
    var adNetworksLoadingTimeout: Int = 0
    @JvmField
    var sessionStartTime = 0L
    /**
     * Zero means not yet computed. getLastBootupTime fills it on the first call and returns it
     * unchanged on later calls to this instance.
     */
    @JvmField
    var cachedBootupTime = 0L
    @JvmField
    val sessionConfig = SessionConfig(this, 6)

    /**
     * Builds the session's restriction snapshot from publisher and IAB privacy data.
     * restrictionMode is a one-based mode, with 0 meaning unset and treated as 1. The mode is used
     * to index the switch maps, so it must lie within their range.
     */
    fun buildSessionRestrictions(restrictionMode: Int): SessionRestrictions {
        val privacyManager = privacyStore
        val sessionId = SessionManager.get().sessionId
        val publisherSettings = privacyManager.publisherSettings
        val iabStorage = privacyManager.iabStorage
        val iabSettings: IabSettings
        // Without IAB storage, every IAB field is null, so each source depends on publisher
        // settings alone.
        if (iabStorage == null) {
            Logger.delegate.log("PrivacyManager", MessageSupplier(25))
            iabSettings = IabSettings(null, null, null, null, null, null, null)
        } else {
            val preferences: SharedPreferences = iabStorage.preferences
            val consentString = PrefsUtils.getString(preferences, "IABConsent_ConsentString")
            // The string "1" means true, any other stored string means false, and a missing key
            // stays null.
            val subjectToGdpr = PrefsUtils.getString(preferences, "IABConsent_SubjectToGDPR")?.let { it == "1" }
            val tcString = PrefsUtils.getString(preferences, "IABTCF_TCString")
            // gdprApplies may be stored as an Int or a Long. Any other type, a missing key, or a
            // failed read gives null.
            val gdprAppliesValue: Int? = try {
                if (preferences.contains("IABTCF_gdprApplies")) {
                    when (val value = preferences.all["IABTCF_gdprApplies"]) {
                        is Int -> value
                        is Long -> value.toInt()
                        else -> null
                    }
                } else null
            } catch (e: Throwable) {
                null
            }
            // Only 0 and 1 are valid values for gdprApplies
            val gdprApplies = gdprAppliesValue
                ?.takeIf { it == 0 || it == 1 }
                ?.let { it == 1 }
            val usPrivacyString = PrefsUtils.getString(preferences, "IABUSPrivacy_String")
            val gppString = PrefsUtils.getString(preferences, "IABGPP_HDR_GppString")
            // For example, "2_7_x" splits into "2", "7" and "x" and becomes [2, 7], because parts
            // that are not numbers are dropped.
            val gppSids = PrefsUtils.getString(preferences, "IABGPP_GppSID")
                ?.split("_")
                ?.takeIf { it.isNotEmpty() }
                ?.mapNotNull { it.toIntOrNull() }
            iabSettings = IabSettings(
                consentString, subjectToGdpr, tcString, gdprApplies, usPrivacyString, gppString, gppSids
            )
        }

        // Produces one reason per restriction source, chosen by the source's kind: 0 checks CCPA,
        // 1 checks COPPA, 2 checks GDPR, and any other kind checks limited tracking.
        val reasons = PrivacyManager.restrictionSources.map { source ->
            when (source.kind) {
                0 -> {
                    var reason = PrivacyRestriction.NONE
                    // The publisher string takes priority over the IAB one. A four-character
                    // string whose third character is Y or y, such as "1YNN", means opt-out. A
                    // string of any other length gives no restriction.
                    val usPrivacy = publisherSettings.iabCcpaString ?: iabSettings.usPrivacyString
                    if (usPrivacy != null && usPrivacy.length == 4 &&
                        usPrivacy[2].equals('Y', ignoreCase = true)
                    ) {
                        reason = PrivacyRestriction.CCPA_OPT_OUT
                    }
                    reason
                }

                1 -> if (publisherSettings.lowAge == true) PrivacyRestriction.COPPA else PrivacyRestriction.NONE

                2 -> {
                    // The publisher GDPR flag overrides IAB gdprApplies. Only an explicit true
                    // goes on to the consent checks.
                    val gdprApplies = publisherSettings.iabGdpr ?: iabSettings.gdprApplies
                    if (gdprApplies == true) {
                        // An explicit publisher consent decides the result alone. Otherwise, TCF
                        // consent counts as refused when it is not consented or is objected. A
                        // missing TCF consent gives no restriction.
                        val consent = publisherSettings.iabGdprConsent
                        if (consent != null) {
                            if (!consent) PrivacyRestriction.GDPR_NO_CONSENT else PrivacyRestriction.NONE
                        } else {
                            val tcfConsent = iabSettings.tcfConsent.value as TcfConsent?
                            if (tcfConsent != null && (!tcfConsent.consented || tcfConsent.objected)) {
                                PrivacyRestriction.GDPR_NO_CONSENT
                            } else {
                                PrivacyRestriction.NONE
                            }
                        }
                    } else {
                        PrivacyRestriction.NONE
                    }
                }

                else -> if (publisherSettings.hasLimitedTracking == true) {
                    PrivacyRestriction.NON_PERSONALIZED
                } else {
                    PrivacyRestriction.NONE
                }
            }
        }

        // The reasons pass through qb.p_2.n0, and that result through qb.p_2.D0 together with
        // NONE. The second result replaces the list only when it is non-empty; otherwise the first
        // result is kept.
        var restrictions: List<PrivacyRestriction> = qb.p_2.n0(reasons)
        val none = PrivacyRestriction.NONE
        val withoutNone: List<PrivacyRestriction> = qb.p_2.D0(restrictions, none)
        if (withoutNone.isNotEmpty()) {
            restrictions = withoutNone
        }

        // Mode values are ordinal + 1; 0 means unset and falls back to the first mode
        val mode = if (restrictionMode == 0) 1 else restrictionMode
        val pass = RestrictionAction.PASS
        // An empty list still yields one NONE entry, so restrictionSets always has at least one
        // set to merge.
        val effectiveRestrictions = if (restrictions.isEmpty()) listOf(none) else restrictions
        // Each reason picks its set by ordinal, and ordinals 0 to 2 also depend on the switch-map
        // entry for the mode. A switch value outside 1 to 3, or an ordinal above 4, throws
        // NoWhenBranchMatchedException.
        val restrictionSets = effectiveRestrictions.map { reason ->
            val mask = RestrictionAction.MASK
            when (reason.ordinal) {
                0 -> when (PrivacyRestrictionSwitch.`$SwitchMap$io$bidmachine$internal$PrivacyRestriction`[mode - 1]) {
                    1 -> DataRestrictionSet(31)
                    2 -> DataRestrictionSet(mask, mask, mask, mask, mask)
                    3 -> DataRestrictionSet(pass, pass, pass, pass, pass)
                    else -> throw NoWhenBranchMatchedException()
                }

                1 -> when (PrivacyRestrictionSwitch.`$SwitchMap$io$bidmachine$internal$PrivacyRestriction`[mode - 1]) {
                    1 -> DataRestrictionSet(17)
                    2 -> DataRestrictionSet(mask, pass, pass, pass, mask)
                    3 -> DataRestrictionSet(pass, pass, pass, pass, pass)
                    else -> throw NoWhenBranchMatchedException()
                }

                2 -> when (PrivacyRestrictionSwitch.`$SwitchMap$io$bidmachine$internal$PrivacyRestriction`[mode - 1]) {
                    1 -> DataRestrictionSet(17)
                    2 -> DataRestrictionSet(mask, pass, pass, pass, mask)
                    3 -> DataRestrictionSet(pass, pass, pass, pass, pass)
                    else -> throw NoWhenBranchMatchedException()
                }

                // Ordinal 3 passes every field in each mode, the same as ordinal 4 below.
                3 -> when (PrivacyRestrictionSwitch.`$SwitchMap$io$bidmachine$internal$PrivacyRestriction`[mode - 1]) {
                    1 -> DataRestrictionSet(pass, pass, pass, pass, pass)
                    2 -> DataRestrictionSet(pass, pass, pass, pass, pass)
                    3 -> DataRestrictionSet(pass, pass, pass, pass, pass)
                    else -> throw NoWhenBranchMatchedException()
                }

                4 -> DataRestrictionSet(pass, pass, pass, pass, pass)

                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Merge all restriction sets, starting from a set that passes everything
        var combined = DataRestrictionSet(pass, pass, pass, pass, pass)
        // Each of the five fields is combined in list order through b_2.i0, starting from a set
        // that passes everything, and each result is cast to RestrictionAction.
        for (other in restrictionSets) {
            val impressionRestrictions = io.bidmachine.media3.common.audio.b_2.i0(
                combined.impressionRestrictions,
                other.impressionRestrictions
            ) as RestrictionAction
            val userDataRestrictions = io.bidmachine.media3.common.audio.b_2.i0(
                combined.userDataRestrictions,
                other.userDataRestrictions
            ) as RestrictionAction
            val bcpSupplySideRestrictions = io.bidmachine.media3.common.audio.b_2.i0(
                combined.bcpSupplySideRestrictions,
                other.bcpSupplySideRestrictions
            ) as RestrictionAction
            val locationRestrictions = io.bidmachine.media3.common.audio.b_2.i0(
                combined.locationRestrictions,
                other.locationRestrictions
            ) as RestrictionAction
            val mraidRestrictions = io.bidmachine.media3.common.audio.b_2.i0(
                combined.mraidRestrictions,
                other.mraidRestrictions
            ) as RestrictionAction
            combined = DataRestrictionSet(
                impressionRestrictions,
                userDataRestrictions,
                bcpSupplySideRestrictions,
                locationRestrictions,
                mraidRestrictions
            )
        }

        // The same combined set is stored as its own field and also wrapped with the raw settings
        // in DataRestrictionsImpl, so both views show one merge.
        val dataRestrictions = DataRestrictionsImpl(combined, publisherSettings, iabSettings)
        val requestSettings = SessionRequestSettings(sessionId)
        return SessionRestrictions(
            sessionId,
            mode,
            publisherSettings,
            iabSettings,
            restrictions,
            combined,
            dataRestrictions,
            requestSettings
        )
    }

    /**
     * Applies a server init response to this manager and to static stores, step by step. It then
     * schedules an InitResponseHandler with the key, response, extra and mapped restriction mode
     * through TaskRunner, using the context field, which stays null until something assigns it.
     */
    fun applyInitResponse(key: String?, response: InitResponse, extra: String?) {
        UrlProvider.setAuctionUrlFromInit(response.endpoint)
        val trackEventUrls = this.trackEventUrls
        trackEventUrls.clear()
        SdkUtils.putEvents(trackEventUrls, response.eventList)
        val eventConfiguration = response.eventConfiguration
        val holder = eventConfigHolder
        val defaultInstance = AdExtension.EventConfiguration.getDefaultInstance()
        // Protobuf getters return the shared default instance when a message field is unset. The
        // identity check stores null in that case instead of an empty configuration.
        holder.eventConfiguration = if (eventConfiguration === defaultInstance) null else eventConfiguration
        SessionManager.get().setSessionResetAfter(response.sessionResetAfter)
        adRequestTimeout = response.adRequestTmax
        adNetworksLoadingTimeout = response.adNetworksLoadingTimeout
        com.moloco.sdk.internal.publisher.g0_2.b = response.showWithoutInternet
        val tokenConfigurationsList: List<TokenConfiguration>? = response.tokenConfigurationsList
        val tokenConfigurations = TokenConfigStore.configurations
        // Token configurations are rebuilt from scratch. Entries whose type AdFormat.byRemoteName
        // cannot resolve are skipped, and a later entry of the same format overwrites an earlier
        // one.
        tokenConfigurations.clear()
        if (tokenConfigurationsList != null) {
            for (configuration in tokenConfigurationsList) {
                val format = AdFormat.byRemoteName(configuration.type) ?: continue
                tokenConfigurations[format] = configuration
            }
        }
        val adCachePlacementControlMap: Map<String, AdCachePlacementControl>? = response.adCachePlacementControlMap
        // Placement controls are replaced only when the map is non-null. The VAST cache limit is
        // interstitial plus rewarded maxCacheSize, for example 4 + 3 = 7. It is applied only above
        // 5, so 3 + 2 = 5 leaves the previous limit in place.
        if (adCachePlacementControlMap != null) {
            val placementControls = AdCacheControlStore.placementControls
            placementControls.clear()
            placementControls.putAll(adCachePlacementControlMap)
            val interstitialControl: AdCachePlacementControl? =
                adCachePlacementControlMap[AdsType.Interstitial.getName()]
            var maxCacheSize = interstitialControl?.maxCacheSize ?: 0
            val rewardedControl: AdCachePlacementControl? =
                adCachePlacementControlMap[AdsType.Rewarded.getName()]
            if (rewardedControl != null) {
                maxCacheSize += rewardedControl.maxCacheSize
            }
            if (maxCacheSize > 5 && maxCacheSize > 0) {
                VastCacheConfig.maxCacheSize = maxCacheSize
            }
        }
        val internal: Struct = response.extras.internal
        // mraid_js is read from the internal extras struct. A missing or non-string value resets
        // the holder to null.
        val value: Value? = internal.fieldsMap["mraid_js"]
        MraidJsHolder.mraidJs = if (value != null && value.hasStringValue()) value.stringValue else null
        val restrictionMode: RestrictionMode? = response.restrictionMode
        val mode: Int
        // The proto enum is mapped through its switch map to 1, 2 or 3. Any other entry, or a null
        // mode, gives 0, the same unset value that buildSessionRestrictions treats as the first
        // mode.
        if (restrictionMode != null) {
            mode = when (ProtoRestrictionModeSwitch.`$SwitchMap$io$bidmachine$protobuf$sdk$RestrictionMode`[restrictionMode.ordinal]) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 0
            }
        } else {
            mode = 0
        }
        TaskRunner.execute(context, InitResponseHandler(this, key, response, extra, mode))
    }

    /**
     * Converts the stored restriction_mode ordinal back into a one-based mode. A stored 0, 1 or 2
     * becomes 1, 2 or 3. A missing key (read as -1) or any other value leaves 0, the unset mode.
     */
    fun loadSessionRestrictions(context: Context): SessionRestrictions {
        val storedOrdinal = PrefsUtils.getInt(SdkUtils.getPreferences(context), "restriction_mode", -1)
        val modes = intArrayOf(1, 2, 3)
        var mode = 0
        for (candidate in modes) {
            if (candidate - 1 == storedOrdinal) {
                mode = candidate
                break
            }
        }
        return buildSessionRestrictions(mode)
    }

    /**
     * Returns the stored bmifv, treating an empty string like null. Only then does it call
     * obtainBMIFV with the store's source and cache the result in the store, even when that result
     * is null.
     */
    fun getBmifv(context: Context): String? {
        val store = bmifvStore
        var bmifv: String? = store.bmifv
        if (bmifv == null || bmifv.length == 0) {
            bmifv = null
        }
        if (bmifv == null) {
            val obtained = BidMachineSharedPreferenceKt.obtainBMIFV(context, store.source)
            store.bmifv = obtained
            return obtained
        }
        return bmifv
    }

    /**
     * Estimates boot time as the current wall-clock time minus elapsed realtime, for example
     * 1,000,000 - 400,000 = 600,000 ms. The stored value is kept unless it differs from this
     * estimate by more than 3000 ms, so small clock drift does not rewrite preferences. The result
     * is then cached for later calls.
     */
    fun getLastBootupTime(context: Context): Long {
        val cached = cachedBootupTime
        if (cached != 0L) return cached
        val preferences = SdkUtils.getPreferences(context)
        var storedTime = PrefsUtils.getLong(preferences, "last_bootup_time", 0L)
        val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        if (Math.abs(storedTime - bootTime) > 3000L) {
            PrefsUtils.putLong(preferences, "last_bootup_time", bootTime)
            storedTime = bootTime
        }
        cachedBootupTime = storedTime
        return storedTime
    }

    /**
     * The flags are updated before callbacks are posted, so code reacting to a callback already
     * sees initialization as finished and no longer in progress. Callbacks go through
     * TaskRunner.post instead of being called directly, and the set is cleared afterwards.
     */
    fun notifyInitFinished() {
        Logger.d("Notify initialization finished")
        initFinished.set(true)
        initInProgress.set(false)
        val callbacks = initCallbacks
        for (callback in callbacks) {
            if (callback == null) continue
            TaskRunner.post(InitCallbackNotifier(callback, 4))
        }
        callbacks.clear()
    }

    companion object {

        /**
         * Logger gets its printer and default configuration when the companion class is first
         * initialized, before getInstance can create an instance.
         */
        init {
            Logger.printer = LogPrinter(1)
            Logger.configure(Logger.defaultConfig)
        }

        /**
         * Volatile so that the double-checked locking in getInstance hands other threads a fully
         * constructed instance.
         */
        @Volatile
        @JvmField
        var instance: SdkInitManager? = null
        /**
         * Guards initialize so that its body runs at most once, even when calls arrive
         * concurrently.
         */
        @JvmField
        val initStarted = AtomicBoolean(false)

        @JvmStatic
        fun getInstance(): SdkInitManager {
            return instance ?: synchronized(SdkInitManager::class.java) {
                instance ?: SdkInitManager().also { instance = it }
            }
        }

        @JvmStatic
        fun initialize(context: Context) {
            // Only the first caller wins the compare-and-set. Later calls do nothing, even if the
            // first attempt failed partway through.
            if (initStarted.compareAndSet(false, true)) {
                val mainHandler: Handler = TaskRunner.handler
                try {
                    // Lifecycle callbacks are registered at most once, and only when the
                    // application context is an Application. A failure is logged and does not stop
                    // the analytics setup below.
                    if (ActivityTracker.registered.compareAndSet(false, true)) {
                        try {
                            val applicationContext = context.applicationContext
                            if (applicationContext is Application) {
                                applicationContext.registerActivityLifecycleCallbacks(ActivityLifecycleObserver(0))
                            }
                        } catch (e: Throwable) {
                            Logger.i(e)
                        }
                    }
                } catch (_: Throwable) {
                }
                // Failures in analytics setup are swallowed, so this step never makes initialize
                // throw.
                try {
                    BidMachineAnalytics.initialize(context)
                } catch (_: Throwable) {
                }
            }
        }
    }
}
