/*
 * Packs many unrelated roles into one class: each instance holds a numeric kind plus two untyped
 * slots, primary and secondary, and whichever constructor built it decides what those slots hold.
 * Every method casts the slots to the types it expects, so a method only works on an instance
 * built by the matching constructor; on any other it fails with a ClassCastException or
 * NullPointerException. The roles shown include a cross-process file lock, a java.util.logging
 * logger for HTTP/2 frames, a connectivity monitor that pushes reachability to observers, a
 * per-Lifecycle request manager cache, lazily cached permission checks and serializer lookups, and
 * delegating adapters for ad rendering and media playback. Instances share no state except the
 * companion's sharedInstance.
 */
package app.couple.tasks

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.util.SparseArray

import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import bitmaps.BitmapFileEncoder
import bitmaps.PooledBitmap
import com.bumptech.glide.s_2
import com.google.android.gms.common.internal.TelemetryLogging
import com.google.android.gms.common.internal.TelemetryLoggingOptions
import com.google.android.gms.internal.auth.zzpl
import com.google.common.util.concurrent.AsyncCallable
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.p0_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.g1_2
import com.moloco.sdk.internal.publisher.h0_2
import com.moloco.sdk.internal.publisher.l1_2
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.u_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.v_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.w_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.x_2
import connectivity.ForegroundCallbacks
import connectivity.NetworkChangeCallback
import connectivity.Reachability
import connectivity.TrimMemoryCallbacks
import encoding.EncodeOptions
import encoding.FileEncoder
import errors.ErrorCode
import headers.RequestHeaders
import io.bidmachine.iab.mraid.e0_2
import io.bidmachine.iab.mraid.q_2
import io.bidmachine.media3.common.p_2
import io.bidmachine.media3.exoplayer.hls.playlist.r_2
import io.bidmachine.media3.exoplayer.upstream.o_2
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import listeners.AdShowListeners
import managers.LifecycleRemovalListener
import managers.LifecycleWrapper
import managers.RequestManagerFactory
import observers.ReachabilityObserver
import okio.Buffer
import okio.ByteString
import pools.BitmapStore
import processing.AudioProcessorChain
import receivers.ConnectivityReceiver
import requests.RequestBuilder
import resources.ResourceHolder
import rpc.CallStatus
import serialization.CachedSerializer
import serialization.SerializerLookup
import settings.FrameSettings
import transport.ClientTransport
import transport.SettingKey
import tree.SupportTreeNode
import util.MainThread

/**
 * kind records which constructor built the instance, and only a() and toString() branch on it.
 * primary and secondary are mutable, untyped slots. Some methods fill them lazily on first use
 * (snapshot, hasNetworkStatePermission, hasWakeLockPermission), treating null as "not computed
 * yet".
 */
class ConnectionHost(
    val kind: Int,
    var primary: Any?,
    var secondary: Any?
): FileEncoder, zzpl, AsyncCallable<Any?>,
    l1_2, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.g_2, SerializerLookup, r_2, o_2<Any?> {

    companion object {
        /**
         * Only getInstance guards this field with a lock; direct writes elsewhere bypass that
         * lock.
         */
        var sharedInstance: ConnectionHost? = null

        /**
         * The class lock makes concurrent first calls agree on one instance. That instance has
         * kind 0 and both slots null, because the (Int, Boolean) constructor discards its flag.
         */
        @Synchronized
        fun getInstance(): ConnectionHost {
            return sharedInstance ?: ConnectionHost(0, false).also { sharedInstance = it }
        }

        /**
         * Blocks until this process holds an exclusive lock on a file under filesDir, then returns
         * a kind-20 host with the channel in primary and the lock in secondary. The caller must
         * later call releaseFileLock on that host. Returns null when opening or locking hits an
         * IOException, an Error or an OverlappingFileLockException; any other throwable
         * propagates.
         */
        fun acquire(applicationContext: Context): ConnectionHost? {
            val lockFile = File(applicationContext.filesDir, "generatefid.lock")
            val channel: FileChannel
            var lock: FileLock? = null
            try {
                // Mode "rw" creates the lock file if it does not exist, so the first caller in any
                // process makes it.
                channel = RandomAccessFile(lockFile, "rw").channel
            } catch (e: Throwable) {
                // Only these three failure types are swallowed; anything else, such as a runtime
                // exception, is rethrown to the caller.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) throw e
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                return null
            }
            try {
                // FileChannel.lock() waits for other processes to release the file. It throws
                // OverlappingFileLockException if this JVM already holds an overlapping lock on
                // it.
                lock = channel.lock()
                return ConnectionHost(20, channel, lock)
            } catch (e: Throwable) {
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) throw e
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                // lock is non-null here only if lock() succeeded and a later step threw, so the
                // held lock is released before the channel is closed.
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                try {
                    channel.close()
                } catch (ignored: IOException) {
                }
                return null
            }
        }

        // Hex of the buffer, cut to the first 64 bytes.
        fun hexPreview(buffer: Buffer): String {
            // A 100-byte buffer gives its first 64 bytes as 128 hex characters followed by "...";
            // a buffer of 64 bytes or fewer is shown whole with no suffix. snapshot() copies the
            // bytes and does not consume the buffer.
            return if (buffer.size <= 64L) buffer.snapshot().hex() else buffer.snapshot(Math.min(buffer.size, 64L).toInt()).hex() + "..."
        }
    }

    /**
     * The Boolean is ignored, and both slots start null.
     */
    constructor(kind: Int, instance: Boolean) : this(kind, null, null)
    /**
     * The object goes into secondary and primary stays null. createRenderers builds one of these
     * with kind 26 and the context.
     */
    constructor(p1: Any?, p2: Int) : this(p2, null, p1)
    /**
     * Kind 23 prepares an empty map for snapshot(). Any other kind becomes a frame logger: primary
     * is the Logger named after ClientTransport, secondary is Level.FINE, and every log* method
     * relies on that pair.
     */
    constructor(
        kind: Int,
    ) : this(kind, null, null) {
        when (kind) {
            23 -> {
                this.primary = HashMap<String, String>()
            }
            else -> {
                val level = Level.FINE
                val logger = Logger.getLogger(ClientTransport::class.java.name)
                this.secondary = checkNotNull(level) { "level" }
                this.primary = checkNotNull(logger) { "logger" }
            }
        }
    }
    /**
     * Kind 5: a null status is rejected with IllegalStateException("status"), while value may be
     * null.
     */
    constructor(status: CallStatus?, value: Any?) : this(5, null, value) {
        this.primary = checkNotNull(status) { "status" }
    }
    /**
     * Kind 8 just keeps both services, in primary and secondary.
     */
    constructor(
        timeProviderService: com.moloco.sdk.internal.services.i,
        httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c_2
    ) : this(8, timeProviderService, httpClient)
    /**
     * Kind 9: primary holds the combined listener from AdShowListeners.create, and j, onAdClicked,
     * onAdHidden and a() forward to it. The raw listener is kept in secondary.
     */
    constructor(
        listener: BannerAdShowListener?,
        appLifecycleTrackerService: com.moloco.sdk.internal.services.r_2,
        customUserEventBuilderService: com.moloco.sdk.internal.services.events.c_2,
        firstCallback: h0_2?,
        secondCallback: h0_2?,
        adType: AdFormatType,
        metricsRecorder: com.moloco.sdk.acm.recorder.c_2,
        lastCallback: h0_2?
    ) : this(
        9,
        AdShowListeners.create(
            listener, appLifecycleTrackerService, customUserEventBuilderService, firstCallback, secondCallback,
            adType, metricsRecorder, lastCallback, 608
        ),
        listener
    )
    /**
     * Kind 16 keeps the executor in primary and starts secondary as an empty ArrayMap.
     */
    constructor(executor: ThreadPoolExecutor) : this(16, executor, ArrayMap<Any, Any>(0))
    /**
     * Kind 13: adState stays in primary for l(). stateIn with SharingStarted.Eagerly starts
     * collecting the transformed flow in scope immediately. secondary is the flow l() returns
     * while adState's value is null.
     */
    constructor(adState: MutableStateFlow<*>, scope: CoroutineScope) : this(13, adState, null) {
        val transform = g1_2(2, null, 9)
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.j_2(adState, transform, 3)
            .stateIn(scope, SharingStarted.Eagerly, null)
        secondary = MutableStateFlow(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.e.a)
    }
    /**
     * Kind 22: injectScript reads the web view from primary; secondary starts as an empty
     * LinkedHashSet.
     */
    constructor(webView: e0_2) : this(22, webView, LinkedHashSet<Any>())
    /**
     * Kind 18: getOrCreateRequestManager uses the Lifecycle-keyed map in primary and the factory
     * in secondary.
     */
    constructor(factory: RequestManagerFactory) : this(18, HashMap<Lifecycle, s_2>(), factory)
    /**
     * Kind 21 stores the URL and a RequestHeaders built from the builder; toString prints only the
     * URL.
     */
    constructor(builder: RequestBuilder) : this(21, builder.url, RequestHeaders(builder.headersBuilder))
    /**
     * Kind 25: for each type present in flags, copies that type's entry from eventTimes into a new
     * SparseArray sized to the flag count. For example, flags with types 3 and 7 yield a secondary
     * mapping 3 and 7 to eventTimes' values. Every flagged type must have an entry, or the
     * non-null cast throws.
     */
    constructor(flags: p_2, eventTimes: SparseArray<*>) : this(25, flags, null) {
        val flagArray = flags.a
        val timesByType = SparseArray<io.bidmachine.media3.exoplayer.analytics.a_2>(flagArray.size())
        for (index in 0 until flagArray.size()) {
            val type = flags.a(index)
            val eventTime = eventTimes.get(type) as io.bidmachine.media3.exoplayer.analytics.a_2
            timesByType.append(type, eventTime)
        }
        secondary = timesByType
    }
    /**
     * Kind 19: get() keeps the compute function in primary and caches its per-class results in the
     * concurrent map in secondary.
     */
    constructor(compute: (KClass<*>) -> KSerializer<*>?) : this(19, compute, ConcurrentHashMap<Class<*>, Any>())
    /**
     * The context always goes into primary. Kind 7 stores a lazy value; kind 24 stores the object
     * createRenderers later uses as its codec selector. Any other kind sets this instance up as a
     * connectivity monitor.
     */
    @SuppressLint("MissingPermission")
    constructor(
        context: Context,
        kind: Int,
    ) : this(kind, context, null) {
        when (kind) {
            7 -> {
                secondary = lazy(androidx.compose.ui.text.style.a_2(this, 11))
            }
            24 -> {
                secondary = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.f_2(
                    context,
                    4
                )
            }
            else -> {
                // Observers receive Reachability values from notifyConnectivity, which locks this
                // list while it iterates.
                secondary = ArrayList<ReachabilityObserver>()
                com.bumptech.glide.e.D(context != null, "Context must be non-null")
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val app = context.applicationContext as Application
                // The same flag is shared by the activity callbacks and the trim-memory callbacks,
                // so both see one foreground state.
                val isForeground = AtomicBoolean()
                app.registerActivityLifecycleCallbacks(ForegroundCallbacks(0, this, isForeground))
                app.registerComponentCallbacks(TrimMemoryCallbacks(isForeground))
                // If a ConnectivityManager is available, the default network callback reports
                // changes; otherwise the legacy CONNECTIVITY_ACTION broadcast receiver is
                // registered instead.
                if (cm != null) {
                    cm.registerDefaultNetworkCallback(NetworkChangeCallback(this, 0))
                } else {
                    val rec = ConnectivityReceiver(this, 1)
                    context.registerReceiver(rec, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                }
            }
        }
    }
    /**
     * Forwards to the delegate in primary. If secondary holds a non-empty list, returns a copy of
     * the result carrying that list; a null or empty list returns the delegate's result unchanged.
     * The kind-28 hosts made by o() and d() are set up this way.
     */
    @Throws(IOException::class)
    override fun f(
        uri: Uri,
        streamKey: io.bidmachine.media3.datasource.j_2
    ): Any? {
        val downloadRequest = (primary as o_2<*>).f(uri, streamKey) as io.bidmachine.media3.exoplayer.offline.a_2
        val keys = secondary as List<*>?
        return if (keys.isNullOrEmpty()) {
            downloadRequest
        } else {
            downloadRequest.copy(keys) as io.bidmachine.media3.exoplayer.offline.a_2
        }
    }
    /**
     * Forwards to the combined listener built by the kind-9 constructor.
     */
    override fun j(molocoAd: MolocoAd, details: String?) {
        (primary as com.moloco.sdk.internal.publisher.a_2).j(molocoAd, details)
    }
    /**
     * The resource must hold a BitmapDrawable. Its bitmap is wrapped as a PooledBitmap backed by
     * the store in primary, then written by the encoder in secondary, whose boolean result is
     * returned.
     */
    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        val resource = data as ResourceHolder
        return (secondary as BitmapFileEncoder).encode(PooledBitmap((resource.get() as BitmapDrawable).bitmap, primary as BitmapStore), file, options)
    }
    /**
     * Always 2, whatever the options.
     */
    override fun getEncodeStrategy(options: EncodeOptions): Int {
        return 2
    }
    override fun onAdClicked(molocoAd: MolocoAd) {
        (primary as com.moloco.sdk.internal.publisher.a_2).onAdClicked(molocoAd)
    }
    override fun onAdHidden(molocoAd: MolocoAd) {
        (primary as com.moloco.sdk.internal.publisher.a_2).onAdHidden(molocoAd)
    }
    override fun a(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        (primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2).a(internalError)
    }
    /**
     * Kind 9 requires a non-null primary. For every other kind, a null primary makes the call a
     * no-op.
     */
    override fun a() {
        when (kind) {
            9 -> (primary as com.moloco.sdk.internal.publisher.a_2).a()
            else -> {
                (primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2?)?.a()
            }
        }
    }
    /**
     * The passed error is never read. The error sent to the banner is chosen from
     * params.creativeType through the switch map: a null type becomes -1 and is logged with a
     * fresh Throwable for the stack. Mapped values 4–7 are only logged, and any value outside
     * -1..7 throws NoWhenBranchMatchedException.
     */
    override fun e(error: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2?) {
        val vastBanner = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2
        val params = secondary as f0_2
        when (params.creativeType?.let { com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.a0_2.`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$l`[it.ordinal] } ?: -1) {
            -1 -> {
                MolocoLogger.error(params.p, "creativeType is null", Throwable())
            }
            1 -> {
                vastBanner.e(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
            }
            2 -> {
                vastBanner.e(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.MRAID_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
            }
            3 -> {
                vastBanner.e(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.STATIC_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
            }
            4, 5, 6 -> {
                MolocoLogger.error(params.p, "Template creative types should not be used with AggregatedBanner. Use TemplateBannerView instead.")
            }
            7 -> {
                MolocoLogger.error(params.p, "Unknown creative type for timeout error")
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
    /**
     * Builds a telemetry client from the context in primary and the options in secondary, and
     * creates a new client on each call.
     */
    override fun zzX(): Any? {
        return TelemetryLogging.getClient(primary as Context, secondary as TelemetryLoggingOptions)
    }
    /**
     * Reads adState's current value once and returns the state flow of whichever variant it holds.
     * Later changes to adState do not switch the flow already returned. A null value returns the
     * initial flow made in the kind-13 constructor.
     */
    override fun l(): StateFlow<*> {
        val value = (primary as MutableStateFlow<*>).value as x_2?
        return when (value) {
            is t_2 -> value.a.h.d as StateFlow<*>
            is u_2 -> value.a.d.d as StateFlow<*>
            is v_2 -> value.a.y.f as StateFlow<*>
            is w_2 -> value.a.l()
            null -> secondary as StateFlow<*>
            else -> throw NoWhenBranchMatchedException()
        }
    }
    /**
     * Like the other log* methods, it checks isEnabled() first, so the message string is only
     * built when FINE (or the configured level) is loggable.
     */
    fun logRstStream(paramInt1: Int, paramInt2: Int, paramErrorCode: ErrorCode?) {
        if (isEnabled()) {
            (primary as Logger).log(secondary as Level, com.google.android.recaptcha.internal.a_2.t(paramInt1) + " RST_STREAM: streamId=" + paramInt2 + " errorCode=" + paramErrorCode)
        }
    }
    fun logWindowUpdate(direction: Int, windowSizeIncrement: Long, streamId: Int) {
        if (isEnabled()) {
            (primary as Logger).log(secondary as Level, com.google.android.recaptcha.internal.a_2.t(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + windowSizeIncrement)
        }
    }
    /**
     * The debug data is copied into a new Buffer so hexPreview can show at most 64 bytes of it,
     * while length still reports the full size.
     */
    fun logGoAway(type: Int, id: Int, code: ErrorCode?, string: ByteString) {
        if (isEnabled()) {
            (primary as Logger).log(secondary as Level, com.google.android.recaptcha.internal.a_2.t(type) + " GO_AWAY: lastStreamId=" + id + " errorCode=" + code + " length=" + string.size + " bytes=" + hexPreview(
                Buffer().write(string)
            ))
        }
    }
    /**
     * The buffer is only snapshotted for the preview, so the caller's data remains unread.
     */
    fun logData(paramInt1: Int, paramInt2: Int, buffer: Buffer, length: Int, inFinished: Boolean) {
        if (isEnabled()) {
            (primary as Logger).log(secondary as Level, com.google.android.recaptcha.internal.a_2.t(paramInt1) + " DATA: streamId=" + paramInt2 + " endStream=" + inFinished + " length=" + length + " bytes=" + hexPreview(buffer))
        }
    }
    fun logPing(paramInt: Int, paramLong: Long) {
        if (isEnabled()) {
            (primary as Logger).log(secondary as Level, com.google.android.recaptcha.internal.a_2.t(paramInt) + " PING: ack=false bytes=" + paramLong)
        }
    }
    /**
     * The EnumMap holds only the keys whose id is set in the frame, in SettingKey declaration
     * order; unset settings are left out rather than shown as zero.
     */
    fun logSettings(paramInt: Int, paramSettings: FrameSettings) {
        if (isEnabled()) {
            (primary as Logger).log(secondary as Level, com.google.android.recaptcha.internal.a_2.t(paramInt) + " SETTINGS: ack=false settings=" + EnumMap<SettingKey, Int>(SettingKey::class.java).also { enumMap ->
                SettingKey.values().forEach {
                    if (paramSettings.isSet(it.id)) enumMap[it] = paramSettings.values[it.id]
                }
            })
        }
    }
    /**
     * Needs the logger constructor's layout: a Logger in primary and a Level in secondary.
     */
    fun isEnabled(): Boolean {
        return (primary as Logger).isLoggable(secondary as Level)
    }
    /**
     * Observers run while the list's monitor is held, so code that adds or removes observers must
     * synchronize on the same list to avoid concurrent modification.
     */
    fun notifyConnectivity(networkConnected: Boolean) {
        val state = if (networkConnected) Reachability.REACHABLE else Reachability.UNREACHABLE
        synchronized(secondary as MutableList<*>) { (secondary as MutableList<ReachabilityObserver>).forEach { it.accept(state) } }
    }
    /**
     * Reports only the reachable case. Going to the foreground while offline sends nothing,
     * leaving the last reported state in place.
     */
    fun onForeground() {
        com.bumptech.glide.f_2.s(1, "AndroidConnectivityMonitor", "App has entered the foreground.")
        if (isNetworkConnected()) {
            notifyConnectivity(true)
        }
    }
    /**
     * A null active network, meaning none, counts as disconnected.
     */
    fun isNetworkConnected(): Boolean {
        val activeNetworkInfo = ((primary as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    /**
     * Releases the lock before closing its channel. An IOException is logged rather than thrown,
     * so callers cannot tell whether the release succeeded.
     */
    fun releaseFileLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }
    /**
     * Must run on the main thread. Returns the cached manager for this Lifecycle if one exists.
     * Otherwise it builds one through the factory, caches it, and registers a
     * LifecycleRemovalListener tied to this host and lifecycle. j() is called only on a newly
     * built manager whose parent is visible; a cached manager is returned untouched.
     */
    fun getOrCreateRequestManager(applicationContext: Context, glide: com.bumptech.glide.c_2, lifecycle: Lifecycle, childFragmentManager: FragmentManager, isParentVisible: Boolean): s_2 {
        MainThread.assertMainThread()
        MainThread.assertMainThread()
        val lifecycleRequestManagersMap = primary as HashMap<Lifecycle, s_2>
        val requestManager = lifecycleRequestManagersMap[lifecycle]
        if (requestManager == null) {
            val lifecycleClient = LifecycleWrapper(lifecycle)
            return (secondary as RequestManagerFactory).build(glide, lifecycleClient, SupportTreeNode(this, childFragmentManager), applicationContext).also {
                lifecycleRequestManagersMap[lifecycle] = it
                lifecycleClient.addListener(LifecycleRemovalListener(this, lifecycle))
                if (isParentVisible) {
                    it.j()
                }
            }
        }
        return requestManager
    }
    /**
     * The first call copies the kind-23 map into an unmodifiable map and caches it in secondary.
     * Later edits to the primary map never appear in the result, because secondary is no longer
     * null.
     */
    @Synchronized
    fun snapshot(): Map<String?, String?>? {
        if (this.secondary == null) secondary = Collections.unmodifiableMap(HashMap<String?, String?>(primary as HashMap<String?, String?>))
        return secondary as Map<String?, String?>?
    }
    /**
     * Caches the result in secondary on first call, since null means unchecked; later calls skip
     * the permission check. The debug hint is logged on every call while the permission is
     * missing.
     */
    fun hasNetworkStatePermission(applicationContext: Context): Boolean {
        if (this.secondary == null) secondary = applicationContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED
        if (!(secondary as Boolean) && Log.isLoggable("FirebaseInstanceId", Log.DEBUG))
            Log.d("FirebaseInstanceId", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        return secondary as Boolean
    }
    /**
     * Same pattern as the network-state check, but cached in primary, so one instance can hold
     * both answers at once.
     */
    fun hasWakeLockPermission(applicationContext: Context): Boolean {
        if (this.primary == null) primary = applicationContext.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED
        if (!(primary as Boolean) && Log.isLoggable("FirebaseInstanceId", Log.DEBUG))
            Log.d("FirebaseInstanceId", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        return primary as Boolean
    }
    /**
     * The compare-and-set from NOT_RUN to STARTED lets only the first caller run the delegate in
     * secondary. Every later call returns the p0_2 future instead of invoking the delegate again.
     */
    override fun call(): ListenableFuture<Any?> {
        if (!(this.primary as AtomicReference<Any?>).compareAndSet(com.google.common.util.concurrent.g0_2.NOT_RUN, com.google.common.util.concurrent.g0_2.STARTED)) {
            return (p0_2.a ?: p0_2()) as ListenableFuture<Any?>
        }
        return (this.secondary as AsyncCallable<Any?>).call()
    }
    /**
     * Kind 6 shows the wrapped callable, and kind 21 shows "Request{url=…}" with the URL only, not
     * the headers. Other kinds use the default Object form.
     */
    override fun toString(): String {
        when (kind) {
            6 -> {
                return (secondary as AsyncCallable<*>).toString()
            }
            21 -> {
                return "Request{url=" + primary + "}"
            }
            else -> return super.toString()
        }
    }
    /**
     * Looks up the serializer per Java class. Under a race, compute may run more than once, but
     * putIfAbsent keeps the first stored entry, so every caller gets the same CachedSerializer. A
     * null serializer is cached too, so compute is not retried for that class.
     */
    override fun get(targetClass: KClass<*>): KSerializer<*>? {
        val cache = secondary as ConcurrentHashMap<Class<*>, Any>
        val javaClass = targetClass.java
        var entry = cache[javaClass]
        if (entry == null) {
            entry = CachedSerializer((primary as (KClass<*>) -> KSerializer<*>?).invoke(targetClass))
            val previous = cache.putIfAbsent(javaClass, entry)
            if (previous != null) {
                entry = previous
            }
        }
        return (entry as CachedSerializer).serializer
    }
    /**
     * Needs the context in primary and the kind-24 selector in secondary. Returns renderers in a
     * fixed order: video, audio, text, metadata (added twice), spherical, then image. The same
     * codec selector and event handler are shared by the video and audio renderers.
     */
    fun createRenderers(
        eventHandler: Handler,
        videoListener: io.bidmachine.media3.exoplayer.r_2,
        audioListener: io.bidmachine.media3.exoplayer.r_2,
        textOutput: io.bidmachine.media3.exoplayer.r_2,
        metadataOutput: io.bidmachine.media3.exoplayer.r_2
    ): Array<io.bidmachine.media3.exoplayer.d_2> {
        val list = ArrayList<io.bidmachine.media3.exoplayer.d_2>()
        val context = primary as Context
        val videoBuilder = io.bidmachine.media3.exoplayer.video.f_2(context)
        val codecSelector = secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.f_2
        videoBuilder.c = codecSelector
        videoBuilder.d = 5000L
        videoBuilder.e = eventHandler
        videoBuilder.f = videoListener
        videoBuilder.g = 50
        // The b flag marks the builder as used, so a second build attempt fails this check. The
        // next check requires the handler and video listener to be both set or both null.
        io.bidmachine.media3.common.util.a_2.i(!videoBuilder.b)
        val handler = videoBuilder.e
        io.bidmachine.media3.common.util.a_2.i(handler == null && videoBuilder.f == null || handler != null && videoBuilder.f != null)
        videoBuilder.b = true
        list.add(io.bidmachine.media3.exoplayer.video.h_2(videoBuilder))
        // The same single-use guard applies here. Unset fields get defaults: an empty audio
        // processor chain, and a kind-26 host holding the context in secondary.
        val audioSinkBuilder = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.m_2(context)
        io.bidmachine.media3.common.util.a_2.i(!audioSinkBuilder.a)
        audioSinkBuilder.a = true
        if (audioSinkBuilder.d == null) {
            audioSinkBuilder.d = AudioProcessorChain(arrayOf<io.bidmachine.media3.common.audio.f_2>())
        }
        if (audioSinkBuilder.g == null) {
            audioSinkBuilder.g = ConnectionHost(context as Any, 26)
        }
        val audioSink = io.bidmachine.media3.exoplayer.audio.x_2(audioSinkBuilder)
        list.add(io.bidmachine.media3.exoplayer.audio.a0_2(primary as Context, codecSelector, eventHandler, audioListener, audioSink))
        list.add(io.bidmachine.media3.exoplayer.text.d_2(textOutput, eventHandler.looper))
        val looper = eventHandler.looper
        list.add(io.bidmachine.media3.exoplayer.metadata.b_2(metadataOutput, looper))
        list.add(io.bidmachine.media3.exoplayer.metadata.b_2(metadataOutput, looper))
        list.add(io.bidmachine.media3.exoplayer.video.spherical.b_2())
        list.add(io.bidmachine.media3.exoplayer.image.h_2(io.bidmachine.media3.exoplayer.image.c_2.l9))
        return list.toTypedArray()
    }
    /**
     * Wraps the delegate's result in a kind-28 host that carries over the same secondary list, so
     * f() later attaches those keys to each request.
     */
    override fun o(n_: io.bidmachine.media3.exoplayer.hls.playlist.n_2, k1: io.bidmachine.media3.exoplayer.hls.playlist.k): o_2<*> =
        ConnectionHost(28, (primary as r_2).o(n_, k1), secondary as List<*>?)

    override fun d(): o_2<*> =
        ConnectionHost(28, (primary as r_2).d(), secondary as List<*>?)
    /**
     * With no app icon or icon URI, records DEC_LOADED_WITH_NO_APP_ICON and returns the ad
     * unchanged. Otherwise it loads the URI on the IO dispatcher. A result of type i yields a copy
     * of the ad whose icon points to the loaded file's absolute path; any other result records
     * DEC_FAILED_TO_LOAD and returns the original ad. "UNKNOWN_MTID" is used when mtid is null.
     */
    suspend fun precacheDec(ad: s0_2, mtid: String?): s0_2 {
        val appIcon = ad.h
        val appIconUri = appIcon?.b
        if (appIcon == null || appIconUri == null) {
            (secondary as com.moloco.sdk.internal.error.b_2).a(
                "DEC_LOADED_WITH_NO_APP_ICON",
                mtid?.let { com.moloco.sdk.internal.error.a_2(it) } ?: com.moloco.sdk.internal.error.a_2("UNKNOWN_MTID")
            )
            MolocoLogger.debug(
                "DECLoaderImpl",
                "can't precache DEC: appIconUri is null"
            )
            return ad
        }
        val loader = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.l
        val decResult = withContext(
            Dispatchers.IO,
            com.moloco.sdk.internal.ilrd.a_2(appIconUri, loader, null) as suspend CoroutineScope.() -> Any?
        )
        if (decResult is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i) {
            return s0_2(
                ad.a, ad.b, ad.c, ad.d, ad.e, ad.f, ad.g,
                t0_2(appIcon.a, decResult.a.absolutePath, appIcon.c),
                ad.i
            )
        }
        (secondary as com.moloco.sdk.internal.error.b_2).a(
            "DEC_FAILED_TO_LOAD",
            mtid?.let { com.moloco.sdk.internal.error.a_2(it) } ?: com.moloco.sdk.internal.error.a_2("UNKNOWN_MTID")
        )
        MolocoLogger.debug(
            "DECLoaderImpl",
            "dec loading error: $decResult: `Not found` for $appIconUri"
        )
        return ad
    }
    /**
     * Reads the flag set held by the kind-25 constructor, so the answer reflects only types
     * present there.
     */
    fun contains(event: Int): Boolean = (primary as p_2).a.get(event)
    /**
     * Records a metric tagged with the requested visibility and whether the web view is attached,
     * before the JavaScript runs. The result callback receives this host and the same flag.
     */
    fun viewVisible(isViewable: Boolean) {
        MolocoLogger.info(
            "TemplateBridgeImpl", "viewVisible: $isViewable" + " called, invoking setIsViewable in WebView"
        )
        val recorder = secondary as com.moloco.sdk.acm.recorder.c_2
        val timer = com.moloco.sdk.acm.f_2("template_bridge_view_visible_invoked")
        timer.a("viewable", isViewable.toString())
        val webView = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.e
        timer.a("attached", webView.isAttachedToWindow.toString())
        recorder.a(timer)
        webView.evaluateJavascript(
            "setIsViewable($isViewable)",
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.a_2(this, isViewable)
        )
    }
    fun injectScript(mappingUrl: String?, mappingInfo: io.bidmachine.rendering.model.z0_2) {
        val webView = primary as e0_2
        if (!WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            q_2.f("ScriptInjector", io.bidmachine.iab.script.d_2(mappingInfo, 0))
            return
        }
        val allowedOrigins = if (mappingUrl != null && mappingInfo.d) setOf(mappingUrl) else if (mappingInfo.d) setOf("https://localhost") else setOf("*")
        // With timing 1, the wrapper also runs the source immediately if the document has already
        // left the loading state. Any other timing, including null (mapped to -1), injects the
        // source as is.
        val timing = mappingInfo.c
        val source = mappingInfo.e
        // Timing 1 waits for DOMContentLoaded before running the script.
        val script = if ((timing?.let { io.bidmachine.iab.script.f_2.`$EnumSwitchMapping$0`[it.ordinal] } ?: -1) == 1)
            "\n        (function() {\n          if (document.readyState === 'loading') {\n            document.addEventListener('DOMContentLoaded', function() {\n              ${source}\n            });\n          } else {\n            ${source}\n          }\n        })();\n    ".trimIndent()
        else source
        // The script is registered for frames matching the allowed origins and runs before their
        // page scripts on later loads. Success is logged only after registration returns.
        WebViewCompat.addDocumentStartJavaScript(webView, script, allowedOrigins)
        q_2.a("ScriptInjector", io.bidmachine.iab.script.d_2(mappingInfo, 1))
    }
}
