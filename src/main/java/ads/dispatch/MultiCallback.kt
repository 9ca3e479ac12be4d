/*
 * MultiCallback lets one class play many unrelated callback and helper roles, chosen by the
 * integer kind. The two untyped slots first and second hold the state for that role, and each
 * constructor sets them for its kind. Each method casts first or second to the type its own role
 * expects, so a method only works on an instance built for that role. A wrong or null slot makes
 * the cast throw at the call. Several roles are listeners from ad renderers, an OkHttp callback,
 * Task continuations and a media codec factory. Others are small stores over SharedPreferences, a
 * header list or an attribute map.
 */
package ads.dispatch

import adcallbacks.UnifiedAdCallback
import adfactories.MolocoAdFactory
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Bundle
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.Surface
import androidx.collection.ArrayMap
import apps.AppHandle
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzac
import com.google.android.gms.internal.firebase_auth_api.zzaib
import com.google.android.gms.internal.firebase_auth_api.zzt
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaException
import com.google.android.recaptcha.RecaptchaTasksClient
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.e0_2
import com.moloco.sdk.internal.publisher.c1_2
import com.moloco.sdk.internal.publisher.l1_2
import com.moloco.sdk.internal.publisher.z0_2
import com.moloco.sdk.internal.services.r_2
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import datasources.SourceFactory
import dialogs.DialogPresenter
import functions.CallException
import functions.CallResult
import functions.ErrorCode
import headers.HeaderBuilder
import holders.TupleHolder
import imaging.DecodeListener
import imaging.MarkableStream
import immutables.ValueList
import immutables.ValueLists
import io.bidmachine.AdProcessCallback
import io.bidmachine.iab.utils.x_2
import io.bidmachine.media3.common.util.u_2
import io.bidmachine.rendering.model.s_2
import io.bidmachine.rendering.model.v0_2
import io.bidmachine.rendering.model.z_2
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.util.IdentityHashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import levels.LogLevels
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import pending.RequestTracker
import pools.BitmapStore
import serializers.SerializerCacheEntry
import serializers.SerializerLookup
import serializers.TypeKey
import sitekeys.SiteKeyException
import storage.OdtState
import streams.FailureRecordingStream
import transport.AttributeKey
import transport.AttributeMap
import transport.ScheduledTask
import transport.StatusInfo

/**
 * Callback shared by many unrelated features; [kind] selects the behaviour and
 * what [first] and [second] hold.
 */
class MultiCallback(
    @JvmField val kind: Int,
) : DecodeListener, Callback, l1_2, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2, Continuation<Any?, Any?>, SerializerLookup,
    io.bidmachine.rendering.ad.a_2<io.bidmachine.rendering.ad.fullscreen.e>, io.bidmachine.media3.datasource.g_2,
    io.bidmachine.media3.exoplayer.mediacodec.j_2 {

    /**
     * First state slot. Its type depends on kind and on which constructor set it, and methods cast
     * it without any check.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second state slot, typed per kind like first. Some roles replace it or set it to null later,
     * for example snapshot, reset and release.
     */
    @JvmField
    var second: Any? = null

    /**
     * Kind 14 opens the "odt_storage" preferences, kind 17 sets up the timestamp store, and kind
     * 25 builds the data source pair. Every other kind, including the 0 used by getInstance, loads
     * sign-in storage.
     */
    constructor(context: Context, kind: Int) : this(kind) {
        when (kind) {
            14 -> {
                this.first = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE)
                this.second = OdtState(7)
            }
            17 -> {
                // The in-memory map goes from authorized entity to timestamp. recordTimestamp
                // fills it and clearAll empties it; both lock this instance.
                this.second = ArrayMap<String, Long>(0)
                val sharedPreferences =
                    context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                this.first = sharedPreferences
                // The marker file lives in noBackupFilesDir, which Android leaves out of backups.
                // If the marker is missing but the preferences already hold entries, they came
                // from somewhere other than this install's own run, which the log treats as a
                // restore.
                val file =
                    File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")
                if (!file.exists()) {
                    try {
                        // createNewFile returns true only for the call that actually created the
                        // file. So the restore check runs once, not on every construction.
                        if (file.createNewFile()) {
                            // This locks the same monitor as the @Synchronized methods, so the
                            // emptiness check cannot interleave with recordTimestamp or clearAll.
                            val empty = synchronized(this) {
                                sharedPreferences.all.isEmpty()
                            }
                            if (!empty) {
                                Log.i("FirebaseInstanceId", "App restored, clearing state")
                                clearAll()
                            }
                        }
                    } catch (e2: IOException) {
                        // A failure to create the file is only logged, at debug level, and the
                        // preferences are kept. Since the file is still missing, the same check
                        // runs again the next time this constructor runs.
                        if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                            val s = e2.message.toString()
                            Log.d(
                                "FirebaseInstanceId",
                                if (s.length != 0) {
                                    "Error creating file in no backup dir: ".plus(
                                        s
                                    )
                                } else {
                                    String("Error creating file in no backup dir: ".toCharArray())
                                }
                            )
                        }
                    }
                }
            }
            // createDataSource uses both slots: the application context first, then the factory.
            25 -> {
                val factory = SourceFactory(3)
                first = context.applicationContext
                second = factory
            }
            else -> {
                // The sign-in storage goes in first, and the cached default account goes in
                // second. reset clears the storage and sets that cached account to null.
                val storage = SignInStorage.getInstance(context)
                this.first = storage
                this.second = storage.loadDefaultAccount()
                val accountId = storage.read("defaultGoogleSignInAccount")
                // Options are read only when a default account id is stored. The string is passed
                // to GoogleSignInOptions.x, its result is not kept, and a JSONException from it is
                // ignored.
                if (!TextUtils.isEmpty(accountId)) {
                    val options = storage.read(SignInStorage.key("googleSignInOptions", accountId))
                    if (options != null) {
                        try {
                            GoogleSignInOptions.x(options)
                        } catch (e2: JSONException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for kinds with no dedicated constructor. The caller must pass slot values of exactly
     * the types that kind's methods cast to.
     */
    constructor(kind: Int, first: Any?, second: Any?) : this(kind) {
        this.first = first
        this.second = second
    }

    /**
     * For kind 22, h, v, t and x read the callback from first, and m reads the application context
     * from second.
     */
    constructor(context: Context, callback: io.bidmachine.unified.h_2) : this(22) {
        this.first = callback
        this.second = context.applicationContext
    }

    /**
     * The flag in second starts as false.
     */
    constructor(metricsRecorder: com.moloco.sdk.acm.recorder.b_2) : this(7) {
        this.first = metricsRecorder
        this.second = AtomicBoolean(false)
    }

    constructor(
        adShowListener: AdShowListener,
        adrVersion: r_2?,
        commonRequest: com.moloco.sdk.internal.services.events.c_2?,
        externalLinkHandler: z0_2?,
        appLifecycleTrackerService: z0_2?,
        adFormatType: AdFormatType,
        appLifecycleListener: com.moloco.sdk.acm.recorder.c_2?,
        globalExceptionHandler: z0_2?
    ) : this(9) {
        // In kind 9, a(), onShowError, j, onAdClicked and onAdHidden all delegate to this created
        // object. The original listener is also kept in second.
        this.first = MolocoAdFactory.create(
            adShowListener,
            adrVersion,
            commonRequest,
            externalLinkHandler,
            appLifecycleTrackerService,
            adFormatType,
            appLifecycleListener,
            globalExceptionHandler,
            608
        )
        this.second = adShowListener
    }

    /**
     * In kind 23, log() uses first as the platform log tag and second as the listener list.
     * CopyOnWriteArrayList iterates over a snapshot, so listeners added during a log call do not
     * disturb it.
     */
    constructor(b: String) : this(23) {
        this.first = b
        this.second = CopyOnWriteArrayList<Any>()
    }

    /**
     * Kind 13 only stores the click-through URL and the list of tracking URLs.
     */
    constructor(clickThroughUrl: String, clickTrackingUrls: List<*>) : this(13) {
        this.first = clickThroughUrl
        this.second = clickTrackingUrls
    }

    constructor(
        items: List<*>?,
        tracker: RequestTracker?,
        recorder: com.moloco.sdk.acm.recorder.c_2?
    ) : this(8) {
        // The tracker argument is not stored; only the items and the recorder are kept.
        this.first = items
        this.second = recorder
    }

    /**
     * then() reads the tenant from first and the holder from second. requireNonNull makes a null
     * holder fail here rather than later inside then().
     */
    constructor(holder: TupleHolder?, tenant: String?) : this(15) {
        this.first = tenant
        Objects.requireNonNull(holder)
        this.second = holder
    }

    /**
     * lookup() calls the factory in first on a cache miss. The map in second caches per Java
     * class.
     */
    constructor(factory: (KClass<Any>, List<KType>) -> KSerializer<Any>?) : this(20) {
        this.first = factory
        this.second = ConcurrentHashMap<Class<*>, SerializerCacheEntry>()
    }

    constructor(cryptoInfo: MediaCodec.CryptoInfo) : this(26) {
        this.first = cryptoInfo
        // The pattern starts with zero encrypt and zero skip blocks.
        this.second = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    /**
     * For kind 4, second starts as null. putAttribute creates the pending map only when the first
     * attribute arrives.
     */
    constructor(b: AttributeMap) : this(4) {
        this.first = b
    }

    /**
     * checkNotNull rejects a null future with the message "future". cancel() later uses both the
     * task and the future.
     */
    constructor(task: ScheduledTask, future: ScheduledFuture<*>) : this(5) {
        this.first = task
        this.second = Preconditions.checkNotNull(future, "future")
    }

    /**
     * The values pass through ValueLists.copyOf. The IntArray is stored as the same array object,
     * so later writes by the caller are visible here.
     */
    constructor(values: ValueList, indices: IntArray) : this(24) {
        this.first = ValueLists.copyOf(values)
        this.second = indices
    }

    /**
     * Kind 9 delegates to the created ad object. Kind 10 fires the reward callback and then the
     * listener. Kind 11 forwards to an optional listener. Every other kind starts event collection
     * and then notifies the listener in second.
     */
    override fun a() {
        when (this.kind) {
            9 -> (this.first as com.moloco.sdk.internal.publisher.a_2).a()
            10 -> {
                MolocoLogger.info(
                    "TemplateFullscreenAd",
                    "Skip button shown, triggering listener callback"
                )
                val ad = this.first as c1_2
                MolocoLogger.info(
                    "FullscreenAdImpl",
                    "Template ad skip button shown, triggering reward callback"
                )
                // The reward callback and the listener are both optional, and each is skipped when
                // null. The reward callback always runs before listener.a().
                val rewardCallback = ad.a.t
                if (rewardCallback != null) {
                    rewardCallback.invoke()
                }
                val listener = ad.b
                if (listener != null) {
                    listener.a()
                }
            }
            11 -> {
                val listener = this.first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2?
                if (listener != null) {
                    listener.a()
                }
            }
            else -> {
                MolocoLogger.info(
                    "WebviewAd",
                    "Ad load successful, start collecting playlist item displaying events"
                )
                val ad = this.first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2
                val renderer = ad.d
                val hub = ad.c
                // The coroutine is launched on the renderer's scope and not awaited. The listener
                // in second is notified right away, before collection has done any work.
                renderer.d.launch(
                    block = com.moloco.sdk.acm.eventprocessing.d_2(renderer, hub, null, 15)
                        as suspend CoroutineScope.() -> Unit
                )
                (this.second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2).a()
            }
        }
    }

    /**
     * Kind 10 forwards the error and then destroys the object in second, so that object is not
     * used again after an error. Kind 11 forwards to first, and the other kinds forward to second.
     */
    override fun a(c: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        when (this.kind) {
            10 -> {
                (this.first as c1_2).a(c)
                (this.second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k).destroy()
            }
            11 -> (this.first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2).a(c)
            else -> (this.second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2).a(c)
        }
    }

    /**
     * Only instances whose first holds a c1_2, as in kind 10, can take this call.
     */
    override fun b() {
        (this.first as c1_2).b()
    }

    /** Merges the pending attributes into the base ones and returns the result. */
    fun snapshot(): AttributeMap {
        // This merges only when putAttribute has created pending entries. A pending value wins
        // over a base value, because base entries are copied only for keys not already pending.
        // For example, base {A=1, B=2} plus pending {B=9} gives {A=1, B=9}. The merged map then
        // replaces first and second goes back to null, so later calls return the same map without
        // merging again.
        if (this.second as IdentityHashMap<*, *>? != null) {
            // IdentityHashMap compares keys by reference, so two distinct AttributeKey objects
            // always stay separate entries, even if they are equal.
            for (entry in (this.first as AttributeMap).data.entries) {
                val key = entry.key
                val value = entry.value
                if (!(this.second as IdentityHashMap<*, *>).containsKey(key)) {
                    (this.second as IdentityHashMap<AttributeKey, Any?>)[key] = value
                }
            }
            this.first = AttributeMap(this.second as IdentityHashMap<AttributeKey, Any?>)
            this.second = null
        }
        return this.first as AttributeMap
    }

    /**
     * A second put with the same key replaces the first value. Pending values show up in first
     * only after snapshot().
     */
    fun putAttribute(key: AttributeKey, value: Any?) {
        if (this.second as IdentityHashMap<*, *>? == null) {
            this.second = IdentityHashMap<AttributeKey, Any?>(1)
        }
        (this.second as IdentityHashMap<AttributeKey, Any?>)[key] = value
    }

    /**
     * The first call for an entity stores the current time and caches it. Later calls read the
     * stored text back instead. A missing value or one that is not a number caches 0; for example,
     * a stored "abc" gives 0. The preference key is prefixKey(authorizedEntity), for example
     * "e|S|cre".
     */
    @Synchronized
    fun recordTimestamp(authorizedEntity: String) {
        var timestamp = System.currentTimeMillis()
        val prefix = prefixKey(authorizedEntity)
        val preferences = this.first as SharedPreferences
        if (!preferences.contains(prefix)) {
            val edit = preferences.edit()
            // commit writes synchronously, so the value is stored before this method returns.
            edit.putString(prefixKey(authorizedEntity), timestamp.toString())
            edit.commit()
        } else {
            val string = preferences.getString(prefixKey(authorizedEntity), null)
            timestamp = if (string != null) {
                try {
                    string.toLong()
                } catch (e: NumberFormatException) {
                    0L
                }
            } else {
                0L
            }
        }
        (this.second as ArrayMap<String, Long>)[authorizedEntity] = timestamp
    }

    /**
     * This wipes both the cache and every key in the preferences file, not just the timestamp
     * entries. commit makes the wipe finish before the call returns.
     */
    @Synchronized
    fun clearAll() {
        (this.second as ArrayMap<*, *>).clear()
        (this.first as SharedPreferences).edit().clear().commit()
    }

    /**
     * The preferences are cleared while holding the storage's own lock, and also this instance's
     * monitor. apply writes asynchronously. The cached default account in second is dropped
     * afterwards.
     */
    @Synchronized
    fun reset() {
        val storage = this.first as SignInStorage
        val lock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
        this.second = null
    }

    /**
     * After this, every method that casts first or second throws, because both slots are null.
     */
    fun release() {
        this.first = null
        this.second = null
    }

    fun logThrowable(tag: String?, error: Throwable) {
        // The throwable is logged at level 4 using its toString text, which holds the class name
        // and the message.
        log(4, tag, error.toString())
    }

    /**
     * Nothing happens for a null or empty message. Platform logging is on only when the shared
     * logLevel is nonzero and ranks no higher than level under a_2.a.
     */
    fun log(level: Int, tag: String?, message: String?, vararg args: Any?) {
        val listeners = this.second as CopyOnWriteArrayList<*>
        if (!TextUtils.isEmpty(message)) {
            val current = logLevel
            val enabled = current != 0 &&
                com.google.android.recaptcha.internal.a_2.a(current) <= com.google.android.recaptcha.internal.a_2.a(level)
            val empty = listeners.isEmpty()
            if (enabled || !empty) {
                // A null tag becomes "[null] ". With args, for example tag "Net", message "got %d"
                // and args 5, the text becomes "[Net] got 5". A format error is swallowed and
                // leaves the unformatted text.
                var text = "[" + tag + "] " + message
                if (args.size != 0) {
                    try {
                        text = String.format(text, *args)
                    } catch (e: Throwable) {
                    }
                }
                if (enabled) {
                    val logTag = this.first as String
                    // The ordinal lookup picks d, e or w for 1, 2 or 3. Any other mapped value
                    // writes nothing to the platform log.
                    when (x_2.a[LogLevels.ordinalOf(level)]) {
                        1 -> Log.d(logTag, text)
                        2 -> Log.e(logTag, text)
                        3 -> Log.w(logTag, text)
                        else -> {
                        }
                    }
                }
                if (!empty) {
                    val iterator = listeners.iterator()
                    if (iterator.hasNext()) {
                        throw androidx.core.provider.b_2.f(iterator)
                    }
                }
            }
        }
    }

    /**
     * The entries list in second alternates name, value, name, value. A name must be nonempty, and
     * both name and value may use only characters 0x20 to 0x7e; anything else throws with the
     * offending code in hex and its index.
     */
    fun setHeader(name: String, value: String?) {
        val entries = (this.second as HeaderBuilder).entries
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        for (i in 0 until name.length) {
            val ch = name[i]
            if (ch <= '\u001f' || ch >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header name: %s",
                        ch.code,
                        i,
                        name
                    )
                )
            }
        }
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        for (i in 0 until value.length) {
            val ch = value[i]
            if (ch <= '\u001f' || ch >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header value: %s",
                        ch.code,
                        i,
                        value
                    )
                )
            }
        }
        // Every existing pair whose name matches, ignoring case, is removed before appending. For
        // example, [Accept, a, Host, h] with setHeader("accept", "b") becomes [Host, h, accept,
        // b]. After a removal, index goes down by 2 and then up by 2, so the pair that shifted
        // into that slot is checked too.
        var index = 0
        while (index < entries.size) {
            if (name.equals(entries[index], ignoreCase = true)) {
                entries.removeAt(index)
                entries.removeAt(index)
                index -= 2
            }
            index += 2
        }
        entries.add(name)
        // Control characters were already rejected above, so the trim only strips leading and
        // trailing spaces.
        entries.add(value.trim { it <= ' ' })
    }

    /**
     * The Message comes from the shared pool, with arg1 fixed to 1, and is sent to the Messenger
     * in first. A RemoteException from send propagates to the caller.
     */
    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle?, replyTo: Messenger?) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.data = bundle
        message.replyTo = replyTo
        (this.first as Messenger).send(message)
    }

    /**
     * This uses two cache levels: Java class to entry, then the list of type keys to a Result.
     * putIfAbsent makes racing callers agree on one entry and one stored Result. The factory may
     * still run more than once under a race, but every caller gets the first stored value. A
     * failure is cached as a failed Result, and a null serializer as a successful one, so neither
     * calls the factory again.
     */
    override fun lookup(key: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<Any>?> {
        val cache = this.second as ConcurrentHashMap<Class<*>, SerializerCacheEntry>
        val javaClass = key.java
        var entry = cache[javaClass]
        if (entry == null) {
            entry = SerializerCacheEntry()
            val existing = cache.putIfAbsent(javaClass, entry)
            if (existing != null) {
                entry = existing
            }
        }
        // Each KType is wrapped in a TypeKey, and that list of wrappers is the key of the inner
        // map.
        val typeKeys = types.map { TypeKey(it) }
        val serializers = entry.serializers
        var result = serializers[typeKeys]
        if (result == null) {
            val created = runCatching {
                (this.first as (KClass<Any>, List<KType>) -> KSerializer<Any>?).invoke(key, types)
            }
            result = serializers.putIfAbsent(typeKeys, created)
            if (result == null) {
                result = created
            }
        }
        return result
    }

    override fun createDataSource(): io.bidmachine.media3.datasource.h_2 {
        // Each call asks the factory in second for a new inner source and wraps it together with
        // the application context from first.
        return io.bidmachine.media3.datasource.l(this.first as Context, (this.second as SourceFactory).createDataSource())
    }

    /**
     * For kind 11, the incoming error is not forwarded. The creative type stored in second decides
     * which timeout error reaches the listener, if any. Other kinds pass the given error on to
     * second.
     */
    override fun e(a_: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        when (this.kind) {
            11 -> {
                val listener = this.first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2
                val creativeType = (this.second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0_2).g
                // A null creative type maps to -1, so it reaches the logging branch instead of
                // throwing.
                when (creativeType?.ordinal ?: -1) {
                    -1 -> {
                        MolocoLogger.error(
                            "AggregatedFullscreenAd",
                            "creativeType is null"
                        )
                    }
                    0 -> {
                        listener.e(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    }
                    1 -> {
                        listener.e(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.MRAID_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    }
                    2 -> {
                        listener.e(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.STATIC_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    }
                    // For ordinals 3 to 6 the problem is only logged, and the listener is never
                    // told.
                    3, 4, 5 -> {
                        MolocoLogger.error(
                            "AggregatedFullscreenAd",
                            "Template creative types should not be used with AggregatedFullscreenAd. Use TemplateFullscreenAd instead."
                        )
                    }
                    6 -> {
                        MolocoLogger.error(
                            "AggregatedFullscreenAd",
                            "Failed to resolve creative type for the ad. Please check the ad markup and ensure it follows the expected format."
                        )
                    }
                    else -> {
                        // An ordinal above 6 throws here.
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            else -> {
                (this.second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2).e(a_)
            }
        }
    }

    /**
     * Used with kind 9: the error goes to the created ad object's b().
     */
    fun onShowError(internalError: e0_2) {
        (this.first as com.moloco.sdk.internal.publisher.a_2).b(internalError)
    }

    /**
     * These BidMachine events have no effect here. k and l below are empty too.
     */
    override fun b(ad: io.bidmachine.rendering.ad.fullscreen.e) {
    }

    /**
     * The renderer error is mapped with f_2.E using fallback q and reported as a show failure. The
     * load-failure path in v uses fallback p instead.
     */
    override fun h(ad: io.bidmachine.rendering.ad.fullscreen.e, error: z_2) {
        val callback = this.first as io.bidmachine.unified.h_2
        val fallback = io.bidmachine.utils.a_2.q
        val mapped = com.bumptech.glide.f_2.E(error, fallback)
        ((callback as UnifiedAdCallback).processCallback as AdProcessCallback).processShowFail(mapped)
    }

    @Throws(IOException::class)
    override fun onDecoded(bitmap: Bitmap?, pool: BitmapStore) {
        // When the stream in second has recorded a failure, the decoded bitmap is handed back to
        // the pool before that failure is thrown. Without a failure, the bitmap is left alone.
        val failure = (this.second as FailureRecordingStream).failure
        if (failure != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw failure
        }
    }

    /**
     * Used with kind 9: this delegates to the created ad object.
     */
    override fun j(molocoAd: MolocoAd, cause: String?) {
        (this.first as com.moloco.sdk.internal.publisher.a_2).j(molocoAd, cause)
    }

    override fun k(ad: io.bidmachine.rendering.ad.fullscreen.e) {
    }

    override fun l(ad: io.bidmachine.rendering.ad.fullscreen.e) {
    }

    override fun m(ad: io.bidmachine.rendering.ad.fullscreen.e, model: v0_2) {
        // The dialog is shown on the context that io.bidmachine.core.k.c returns for the stored
        // application context.
        val context = io.bidmachine.core.k.c(this.second as Context, null)
        DialogPresenter.present(context, model)
    }

    /**
     * The cancelled flag is set before cancel(false). cancel(false) does not interrupt a run that
     * has already started.
     */
    fun cancel() {
        (this.first as ScheduledTask).cancelled = true
        (this.second as ScheduledFuture<*>).cancel(false)
    }

    /**
     * The callback comes from the b of the a1_2 held in first, and it is told the load succeeded.
     */
    override fun o(ad: io.bidmachine.rendering.ad.fullscreen.e) {
        ((this.first as io.bidmachine.a1_2).b as AdProcessCallback).processLoadSuccess()
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        (this.first as com.moloco.sdk.internal.publisher.a_2).onAdClicked(molocoAd)
    }

    /**
     * Unlike the other BidMachine events, expiry goes straight to UnifiedAdCallback.onExpired and
     * not through processCallback.
     */
    override fun onAdExpired(ad: io.bidmachine.rendering.ad.fullscreen.e) {
        (this.first as UnifiedAdCallback).onExpired()
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        (this.first as com.moloco.sdk.internal.publisher.a_2).onAdHidden(molocoAd)
    }

    /**
     * An InterruptedIOException, which includes socket timeouts, is reported as DEADLINE_EXCEEDED.
     * Any other IOException is reported as INTERNAL.
     */
    override fun onFailure(ignored: Call, e: IOException) {
        val source = this.first as TaskCompletionSource<Any?>
        if (e is InterruptedIOException) {
            source.setException(
                CallException(
                    "DEADLINE_EXCEEDED",
                    ErrorCode.DEADLINE_EXCEEDED,
                    e
                )
            )
            return
        }
        source.setException(
            CallException(
                "INTERNAL",
                ErrorCode.INTERNAL,
                e
            )
        )
    }

    /**
     * The HTTP status gives the first error code, and the body's "error" object may then replace
     * the code and the description. For example, HTTP 400 with
     * {"error":{"status":"NOT_FOUND","message":"x"}} fails with NOT_FOUND and "x". A body with no
     * error object throws a JSONException that is ignored, so the status-based code stays.
     */
    @Throws(IOException::class)
    override fun onResponse(ignored: Call, response: Response) {
        val source = this.first as TaskCompletionSource<Any?>
        var code: ErrorCode = when (response.code) {
            200 -> ErrorCode.OK
            409 -> ErrorCode.ABORTED
            429 -> ErrorCode.RESOURCE_EXHAUSTED
            400 -> ErrorCode.INVALID_ARGUMENT
            401 -> ErrorCode.UNAUTHENTICATED
            403 -> ErrorCode.PERMISSION_DENIED
            404 -> ErrorCode.NOT_FOUND
            503 -> ErrorCode.UNAVAILABLE
            504 -> ErrorCode.DEADLINE_EXCEEDED
            499 -> ErrorCode.CANCELLED
            500 -> ErrorCode.INTERNAL
            501 -> ErrorCode.UNIMPLEMENTED
            else -> ErrorCode.UNKNOWN
        }
        // The body is read into one string, and that string is parsed twice: once for the error
        // check and once for the data.
        val text = response.body!!.string()
        var description = code.name
        var details: Any? = null
        try {
            val error = JSONObject(text).getJSONObject("error")
            if (error.opt("status") is String) {
                val status = error.getString("status")
                // A status that is not an ErrorCode name makes valueOf throw
                // IllegalArgumentException. The catch below turns that into INTERNAL with the
                // description "INTERNAL".
                code = ErrorCode.valueOf(status)
                description = code.name
            }
            if (error.opt("message") is String) {
                val message = error.getString("message")
                // An empty message keeps the description taken from the code's name.
                if (message.length > 0) {
                    description = error.getString("message")
                }
            }
            val rawDetails = error.opt("details")
            if (rawDetails != null) {
                // Keeps the raw details if decoding them fails.
                details = rawDetails
                details = io.bidmachine.ads.networks.adaptiverendering.measurer.a_2.d(rawDetails)
            }
        } catch (e2: IllegalArgumentException) {
            code = ErrorCode.INTERNAL
            description = "INTERNAL"
        } catch (e2: JSONException) {
        }

        // Only a final code of OK goes on to the data. Even an HTTP 200 fails if the body's error
        // status names another code.
        val failure: CallException? = if (code == ErrorCode.OK) {
            null
        } else {
            CallException(description, code, details)
        }
        if (failure != null) {
            source.setException(failure)
            return
        }
        val json: JSONObject
        try {
            json = JSONObject(text)
        } catch (e5: JSONException) {
            source.setException(
                CallException(
                    "Response is not valid JSON object.",
                    ErrorCode.INTERNAL,
                    e5
                )
            )
            return
        }
        // "data" is preferred and "result" is the fallback. opt returns JSONObject.NULL for an
        // explicit JSON null, so {"data": null} is not treated as missing.
        var data = json.opt("data")
        if (data == null) {
            data = json.opt("result")
        }
        if (data == null) {
            source.setException(
                CallException(
                    "Response is missing data field.",
                    ErrorCode.INTERNAL,
                    null as Any?
                )
            )
            return
        }
        // The value is decoded with the same a_2.d used for error details, and wrapped in a
        // CallResult.
        source.setResult(CallResult(io.bidmachine.ads.networks.adaptiverendering.measurer.a_2.d(data)))
    }

    /**
     * processFinished is called only while the AtomicBoolean held by the ad is true. processClosed
     * is always called, and always after processFinished.
     */
    override fun p(ad: io.bidmachine.rendering.ad.fullscreen.e) {
        val callback = this.first as io.bidmachine.unified.h_2
        if ((ad.b.e_2.n as AtomicBoolean).get()) {
            ((callback as io.bidmachine.a1_2).b as AdProcessCallback).processFinished()
        }
        ((callback as io.bidmachine.a1_2).b as AdProcessCallback).processClosed()
    }

    /** Lets the stream keep everything read while the bounds were decoded. */
    override fun onBoundsObtained() {
        val stream = this.first as MarkableStream
        synchronized(stream) {
            // The change is made while holding the stream's monitor.
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * The click info is passed on unchanged to processClicked.
     */
    override fun s(ad: io.bidmachine.rendering.ad.fullscreen.e, l2: io.bidmachine.util.l) {
        ((this.first as UnifiedAdCallback).processCallback as AdProcessCallback).processClicked(l2)
    }

    override fun t(
        ad: io.bidmachine.rendering.ad.fullscreen.e,
        state: io.bidmachine.util.viewabilitytracker.model.a_2,
        status: StatusInfo?
    ) {
        val callback = this.first as io.bidmachine.unified.h_2
        // An error object is built only when a status is present, from code 108 and the status
        // description. Otherwise the event is reported with a null error.
        val error = if (status != null) io.bidmachine.utils.a_2(
            108,
            status.description
        ) else null
        ((callback as UnifiedAdCallback).processCallback as AdProcessCallback).onNetworkViewabilityEvent(
            state,
            error
        )
    }

    /**
     * For kind 15, this turns the fetched config into a Recaptcha client task for the tenant in
     * first. A failed input task becomes a SiteKeyException carrying its message; checkNotNull
     * throws if the exception or its message is null. A config rejected by zzac.zzc fails with a
     * message naming the tenant.
     */
    @Throws(ApiException::class, RecaptchaException::class)
    override fun then(task: Task<Any?>): Any? {
        when (this.kind) {
            15 -> {
                val clientTask: Task<RecaptchaTasksClient>
                if (!task.isSuccessful) {
                    clientTask = Tasks.forException(
                        SiteKeyException(
                            Preconditions.checkNotNull(Preconditions.checkNotNull(task.exception).message)
                        )
                    )
                } else {
                    val config = task.result as zzaib
                    val siteKeyPath = config.zza()
                    if (zzac.zzc(siteKeyPath)) {
                        clientTask = Tasks.forException(
                            SiteKeyException(
                                "No Recaptcha Enterprise siteKey configured for tenant/project ".plus(
                                    this.first as String
                                )
                            )
                        )
                    } else {
                        // Only a result of exactly four parts is accepted, and its fourth part is
                        // taken as the site key. Any other count, or an empty fourth part, fails
                        // with "Invalid siteKey format" followed by the path.
                        val parts = zzt.zza('/').zza(siteKeyPath as CharSequence)
                        val siteKey: String? = if (parts.size != 4) {
                            null
                        } else {
                            parts[3]
                        }
                        if (TextUtils.isEmpty(siteKey)) {
                            clientTask = Tasks.forException(
                                Exception(
                                    "Invalid siteKey format ".plus(siteKeyPath)
                                )
                            )
                        } else {
                            if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
                                Log.i(
                                    "RecaptchaHandler",
                                    "Successfully obtained site key for tenant ".plus(this.first as String)
                                )
                            }
                            val app = (this.second as TupleHolder).fourth as AppHandle
                            // checkActive runs before the application context is taken from the
                            // app handle in the holder.
                            app.checkActive()
                            val application = app.context as Application
                            clientTask = Recaptcha.fetchTaskClient(application, siteKey!!)
                            val holder = this.second as TupleHolder
                            val tenant = this.first as String
                            // The config and the client task are stored under the holder's first
                            // object as a lock, so concurrent tenants update the shared map one at
                            // a time. The task is stored even though it may still fail later.
                            synchronized(holder.first) {
                                holder.third = config
                                (holder.second as HashMap<String, Task<RecaptchaTasksClient>>)[tenant] = clientTask
                            }
                        }
                    }
                }
                return clientTask
            }
            else -> {
                // For the other kind, the request key in second is removed from the tracker's map
                // under the tracker's lock. The input task is returned as it is, so the chained
                // result is the original one.
                val tracker = this.first as RequestTracker
                val key = this.second as Pair<*, *>
                synchronized(tracker) {
                    (tracker.requests as ArrayMap<Any?, Any?>).remove(key)
                    return task
                }
            }
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            // For kind 28, this prints both strings joined by a comma and a space, for example "a,
            // b".
            28 -> (this.first as String) + ", " + (this.second as String)
            else -> super.toString()
        }
    }

    override fun v(ad: io.bidmachine.rendering.ad.fullscreen.e, error: z_2) {
        // This is the load-failure path: the error is mapped with fallback p and goes straight to
        // onLoadFailed.
        val callback = this.first as io.bidmachine.unified.h_2
        val fallback = io.bidmachine.utils.a_2.p
        val mapped = com.bumptech.glide.f_2.E(error, fallback)
        (callback as UnifiedAdCallback).onLoadFailed(mapped)
    }

    @Throws(IOException::class)
    override fun u(configuration: TupleHolder): io.bidmachine.media3.exoplayer.mediacodec.b_2 {
        val codecName = (configuration.first as io.bidmachine.media3.exoplayer.mediacodec.n_2).a
        var adapter: io.bidmachine.media3.exoplayer.mediacodec.b_2? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:" + codecName)
            codec = MediaCodec.createByCodecName(codecName)
            val enqueuer = io.bidmachine.media3.exoplayer.mediacodec.d_2(
                codec,
                (this.second as com.google.android.exoplayer2.mediacodec.b_2).get() as HandlerThread
            )
            adapter = io.bidmachine.media3.exoplayer.mediacodec.b_2(
                codec,
                (this.first as com.google.android.exoplayer2.mediacodec.b_2).get() as HandlerThread,
                enqueuer,
                configuration.sixth as io.bidmachine.media3.exoplayer.mediacodec.i?
            )
            Trace.endSection()
            val surface = configuration.fourth as Surface?
            val flags = if (surface == null &&
                (configuration.first as io.bidmachine.media3.exoplayer.mediacodec.n_2).h &&
                u_2.a >= 35
            ) 8 else 0
            io.bidmachine.media3.exoplayer.mediacodec.b_2.g(
                adapter,
                configuration.second as MediaFormat?,
                surface,
                configuration.fifth as MediaCrypto?,
                flags
            )
            return adapter
        } catch (e2: Exception) {
            if (adapter == null) {
                if (codec != null) {
                    codec.release()
                }
            } else {
                adapter.release()
            }
            throw e2
        }
    }

    override fun x(ad: io.bidmachine.rendering.ad.fullscreen.e, info: s_2) {
        val callback = this.first as io.bidmachine.unified.h_2
        // The creative info is turned into a map by f_2.G and reported as a broken-creative event.
        val map = com.bumptech.glide.f_2.G(info)
        ((callback as UnifiedAdCallback).processCallback as AdProcessCallback).onBrokenCreativeEvent(map)
    }

    companion object {
        /**
         * This holds the single instance that getInstance creates with kind 0, which takes the
         * sign-in storage branch of the Context constructor.
         */
        @JvmField
        var instance: MultiCallback? = null

        /**
         * Shared by every logger instance. 0 turns off platform logging in log(), but listener
         * handling still runs.
         */
        @JvmField
        var logLevel: Int = 4

        /**
         * The first call builds the instance from the application context. Later calls ignore
         * their argument and return the same object. Both the companion monitor and the class lock
         * are held while checking.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiCallback {
            val applicationContext = context.applicationContext
            synchronized(MultiCallback::class.java) {
                var current = instance
                if (current == null) {
                    current = MultiCallback(applicationContext, 0)
                    instance = current
                }
                return current
            }
        }

        @JvmStatic
        fun prefixKey(authorizedEntity: String): String {
            return "$authorizedEntity|S|cre"
        }

        @JvmStatic
        fun joinKeys(topic: String, authorizedEntity: String, scope: String): String {
            // For example, topic "t", entity "e" and scope "s" give "t|T|e|s".
            return "$topic|T|$authorizedEntity|$scope"
        }
    }
}
