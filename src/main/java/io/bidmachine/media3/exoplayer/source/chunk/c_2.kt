package io.bidmachine.media3.exoplayer.source.chunk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import appcontext.ContextHolder
import bitmapcache.BitmapEntry
import bitmapcache.BitmapLruCache
import bitmapcache.BoundedBitmapCache
import bitmapcache.SizedBitmap
import checks.Checks
import coil.memory.MemoryCache
import collections.ArrayUtil
import com.google.android.gms.internal.measurement.zzcy
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.measurement.internal.zzoh
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.moloco.sdk.internal.publisher.n0_2
import completion.CoupleCompleteListener
import coroutines.CoroutineLauncher
import couple.CoupleCallback
import couple.CoupleQueryListener
import couple.CoupleUtils
import couple.MemoriesShareState
import couple.ShareListener
import couple.ShareResultCallback
import functions.Callback
import graphics.BitmapSizes
import imagecache.OverflowBitmapCache
import inject.InstanceSource
import io.bidmachine.UserAgentManager
import io.bidmachine.media3.common.r_2
import io.bidmachine.media3.common.util.o_2
import io.bidmachine.media3.common.util.t_2
import io.bidmachine.media3.common.util.u_2
import io.bidmachine.media3.exoplayer.source.z0_2
import io.bidmachine.media3.extractor.g_2
import io.bidmachine.media3.extractor.h0_2
import io.bidmachine.media3.extractor.p_2
import io.bidmachine.media3.extractor.ts.y_2
import io.bidmachine.rendering.internal.controller.b0_2
import io.bidmachine.rendering.internal.controller.x_2
import io.bidmachine.rendering.model.e1
import io.bidmachine.s_2
import json.JsonEscaping
import lazyinit.LazyFactory
import lazyvalue.LazyValue
import com.google.firebase.firestore.ListenerRegistration
import locks.CountedLock
import locks.PendingAction
import logging.EventLog
import measurement.DelayedTask
import measurement.EventInterceptor
import app.measurement.MeasurementFlags
import app.measurement.MeasurementLogger
import measurement.MeasurementRuntime
import measurement.TriggerRegistrar
import media.MediaComponent
import messaging.MessagingRpc
import messaging.RpcExecutor
import nativeads.NativeMediaLoader
import okio.Buffer
import okio.ByteString
import okio.Options
import pools.LockPool
import princ.lifestyle.CoupleWidget.AddLoveStoryActivity
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity
import princ.lifestyle.CoupleWidget.R
import providers.ValueProvider
import registry.ClassPairEntry
import runtime.RuntimeComponent
import runtime.RuntimeConfig
import runtime.RuntimeDefaults
import sheet.SheetInsetsConfig
import strings.StringUtil
import tracks.TrackIdGenerator
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * Shared handler whose role is selected by [a_5]; [b] and [c] hold the state that role needs.
 */
@Suppress("UNCHECKED_CAST")
class c_2(
    @JvmField val a_5: Int,
    @JvmField var b: Any?,
    @JvmField var c: Any?
) : io.bidmachine.media3.extractor.h_2, io.bidmachine.nativead.tasks.i, Continuation<Any?, Any?>,
    InstanceSource, OnApplyWindowInsetsListener, BoundedBitmapCache, EventInterceptor, ShareListener,
    ShareResultCallback {

    companion object {
        @JvmStatic
        fun g(event: io.bidmachine.rendering.model.b0_2, i: Int, param: String) {
            // The message is built only when logging is enabled.
            if (EventLog.enabled) {
                val message = "Could not find required params ($param) for execute task ($event, " +
                    com.google.android.recaptcha.internal.a_2.v(i) + ")"
                if (EventLog.enabled) {
                    EventLog.log("Event", message, true)
                }
            }
        }

        @JvmStatic
        fun D(vararg strings: String): c_2 {
            return try {
                val bytes = arrayOfNulls<ByteString>(strings.size)
                val buf = Buffer()
                for (i in strings.indices) {
                    val value = strings[i]
                    val replacements = JsonEscaping.replacements
                    buf.writeByte(34)
                    val length = value.length
                    var last = 0
                    for (index in 0 until length) {
                        val ch = value[index]
                        val replacement: String
                        if (ch < '\u0080') {
                            // ASCII characters without a replacement are left in the pending run
                            // and copied in bulk. Non-ASCII characters other than U+2028 and
                            // U+2029 are copied unchanged.
                            replacement = replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < index) {
                            buf.writeUtf8(value, last, index)
                        }
                        buf.writeUtf8(replacement)
                        // `last` marks the start of the not-yet-copied run, so only unchanged
                        // stretches are written with writeUtf8(value, last, index).
                        last = index + 1
                    }
                    if (last < length) {
                        buf.writeUtf8(value, last, length)
                    }
                    buf.writeByte(34)
                    // The opening quote is dropped so each option starts with the escaped name.
                    buf.readByte()
                    // Each entry keeps the closing quote. For example, "id" becomes the three
                    // bytes id". The buffer is empty again after this read, so it is reused for
                    // the next name.
                    bytes[i] = buf.readByteString()
                }
                // The input array is cloned, so later changes to the caller's vararg array do not
                // reach b.
                c_2(13, strings.clone(), Options.of(*bytes.requireNoNulls()))
            } catch (e: IOException) {
                // Writes go to an in-memory Buffer; an IOException here is rethrown as an
                // AssertionError.
                throw AssertionError(e)
            }
        }
    }

    /**
     * `marker` is not stored; only the argument order differs from the primary constructor.
     */
    constructor(second: Any?, marker: Boolean, first: Any?, kind: Int) : this(kind, first, second)

    constructor(callback: Callback, loader: NativeMediaLoader) : this(5, callback, loader)

    constructor(executor: c_2, sourceName: String) : this(8, executor, sourceName)

    /**
     * Only the application context is kept, so an Activity passed in is not retained.
     */
    constructor(queue: b0_2, appContext: Context) : this(7, appContext.applicationContext, queue)

    /**
     * c is set after construction because the factory needs `this`.
     */
    constructor(name: String) : this(9, name, null) {
        this.c = LazyFactory.create(s_2(this, 14))
    }

    /**
     * c starts as one null slot per input type, filled by v.
     */
    constructor(inputTypes: List<*>) : this(4, inputTypes, arrayOfNulls<h0_2>(inputTypes.size))

    /**
     * The LRU receives `this`, so it is created only after the primary constructor finishes.
     */
    constructor(maxSize: Int, overflowCache: OverflowBitmapCache) : this(18, overflowCache, null) {
        this.c = BitmapLruCache(maxSize, this)
    }

    constructor(outputTypes: t_2) : this(3, outputTypes, o_2())

    /**
     * The id picks the role: 11 sets up the ordered names and map used by A and B, 22 the lock map
     * and pool used by F, and 27 Firestore. Other ids leave b and c null.
     */
    constructor(queueId: Int) : this(queueId, null, null) {
        when (queueId) {
            11 -> {
                b = ArrayList<Any?>()
                c = HashMap<Any?, Any?>()
            }

            22 -> {
                b = HashMap<Any?, Any?>()
                c = LockPool(1)
            }

            27 -> {
                b = null
                c = null
                // Firestore failures leave b null. The couple queries then report the
                // login-required error instead of throwing.
                b = try {
                    FirebaseFirestore.getInstance()
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    @Synchronized
    fun A(eventName: String?): MutableList<Any?> {
        val listeners: MutableList<Any?>
        if (!(b as ArrayList<Any?>).contains(eventName)) {
            (b as ArrayList<Any?>).add(eventName)
        }
        val currentListeners = (c as HashMap<String?, MutableList<Any?>>)[eventName]
        if (currentListeners == null) {
            listeners = ArrayList()
            (c as HashMap<String?, MutableList<Any?>>)[eventName] = listeners
        } else {
            listeners = currentListeners
        }
        return listeners
    }

    /**
     * Walks filters in the order A first saw them. Collects each toClass whose entry's fromClass
     * is superType or one of its supertypes and which is itself assignable to subType. Duplicates
     * are dropped, and the first occurrence keeps its place.
     */
    @Synchronized
    fun B(superType: Class<*>, subType: Class<*>): ArrayList<Class<*>> {
        val matchesList = ArrayList<Class<*>>()
        for (eventFilter in (b as ArrayList<String>)) {
            val registrations: List<ClassPairEntry>? = (c as HashMap<String, List<ClassPairEntry>>)[eventFilter]
            registrations?.let {
                for (registration: ClassPairEntry in it) {
                    if (registration.fromClass.isAssignableFrom(superType)
                        && subType.isAssignableFrom(registration.toClass)
                        && !matchesList.contains(registration.toClass)
                    ) {
                        matchesList.add(registration.toClass)
                    }
                }
            }
        }
        return matchesList
    }

    /**
     * A RemoteException is logged, and only when the service's metadata is present. Otherwise it
     * is dropped. It is never rethrown.
     */
    fun C(str: String?, str2: String?, bundle: Bundle?, j: Long) {
        try {
            (b as zzcy).zze(str, str2, bundle, j)
        } catch (e: RemoteException) {
            val metaData = (c as AppMeasurementDynamiteService).a
            if (metaData != null) {
                val logger = metaData.logger
                MeasurementRuntime.ensureInitialized(logger)
                logger.failureLog.logWithArg("Event interceptor threw exception", e)
            }
        }
    }

    /**
     * Trigger registration failed. The trigger is queued again, and a retry is scheduled with
     * doubling delay.
     */
    fun E(e: Throwable) {
        val registrar = c as TriggerRegistrar
        // Must run on the measurement worker thread; the checks below read and write registrar
        // state without other locking.
        registrar.checkOnWorkerThread()
        val runtime = registrar.runtime as MeasurementRuntime
        registrar.registering = false
        registrar.pendingTriggers().add(b as zzoh)
        val retryDelayLimit = MeasurementFlags.retryDelayLimit.get(null) as Int
        // Once the delay passes the flag's limit, it resets to 1 and no retry is scheduled. With a
        // limit of 10, retries run after 1, 2, 4 and 8 s; then 16 exceeds the limit and retrying
        // stops.
        if (registrar.retryDelaySeconds > retryDelayLimit) {
            registrar.retryDelaySeconds = 1
            val logger = runtime.logger
            MeasurementRuntime.ensureInitialized(logger)
            logger.failureLog.logWithTwoArgs(
                MeasurementLogger.safeArg(runtime.appInfo().appId()),
                "registerTriggerAsync failed. May try later. App ID, throwable",
                MeasurementLogger.safeArg(e.toString())
            )
            return
        }
        val logger = runtime.logger
        MeasurementRuntime.ensureInitialized(logger)
        logger.failureLog.logWithThreeArgs(
            "registerTriggerAsync failed. App ID, delay in seconds, throwable",
            MeasurementLogger.safeArg(runtime.appInfo().appId()),
            MeasurementLogger.safeArg(registrar.retryDelaySeconds.toString()),
            MeasurementLogger.safeArg(e.toString())
        )
        val delaySeconds = registrar.retryDelaySeconds
        if (registrar.retryTask == null) {
            registrar.retryTask = DelayedTask(registrar, runtime, 1)
        }
        // Seconds are converted to ms. The delay is doubled only after scheduling, so the first
        // retry waits 1 s.
        registrar.retryTask.schedule(delaySeconds * 1000L)
        val current = registrar.retryDelaySeconds
        registrar.retryDelaySeconds = current + current
    }

    /**
     * Releases one hold on the lock for `str`. The key must be present with at least one holder,
     * otherwise this throws before anything changes.
     */
    fun F(str: String?) {
        val writeLock: CountedLock
        synchronized(this) {
            val found = (b as HashMap<String?, CountedLock>)[str]
            Checks.notNull(found, "Argument must not be null")
            writeLock = found as CountedLock
            val held = writeLock.holders
            check(held >= 1) { "Cannot release a lock that is not held, safeKey: $str, interestedThreads: ${writeLock.holders}" }
            writeLock.holders = held - 1
            // When the last holder leaves, the entry is removed and its lock goes back to the
            // pool. The pool keeps at most 10 spare locks; further ones are dropped.
            if (writeLock.holders == 0) {
                val removed = (b as HashMap<String?, CountedLock>).remove(str)
                if (removed == writeLock) {
                    val pool = c as LockPool
                    synchronized(pool.queue) {
                        if (pool.queue.size < 10) {
                            pool.queue.offer(removed)
                        }
                    }
                } else {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: $writeLock, but actually removed: $removed, safeKey: $str"
                    )
                }
            }
        }
        // The unlock runs after the count and map are updated and outside `synchronized(this)`, so
        // this monitor is never held while the lock is released.
        writeLock.lock.unlock()
    }

    fun G(context: Context, coupleId: String, callbacks: CoupleCallback) {
        // The previous snapshot listener is removed first, so at most one stays registered, and c
        // holds its handle.
        J()
        val firestore = b as FirebaseFirestore?
        if (firestore == null) {
            callbacks.onError(Exception(context.getString(R.string.error_login_required)))
            return
        }
        val firebaseAuth = FirebaseAuth.getInstance().getCurrentUser()
        if (firebaseAuth == null) {
            callbacks.onError(Exception(context.getString(R.string.error_login_required)))
        } else {
            val uid = firebaseAuth!!.getUid()
            c = firestore.collection("Couples").document(coupleId).addSnapshotListener(CoupleQueryListener(callbacks, uid, 1))
        }
    }

    fun H(baseActivity: AppCompatActivity, callbacks: CoupleCallback) {
        J()
        val firestore = b as FirebaseFirestore?
        if (firestore == null) {
            callbacks.onError(Exception(baseActivity.getString(R.string.error_login_required)))
            return
        }
        val firebaseAuth = FirebaseAuth.getInstance().getCurrentUser()
        if (firebaseAuth == null) {
            callbacks.onError(Exception(baseActivity.getString(R.string.error_login_required)))
        } else {
            val uid = firebaseAuth!!.getUid()
            c = firestore.collection("Couples").whereArrayContains("users", uid).limit(1L).addSnapshotListener(CoupleQueryListener(callbacks, uid, 0))
        }
    }

    fun I(context: Context, callbacks: CoupleCallback) {
        val firestore = b as FirebaseFirestore?
        if (firestore == null) {
            callbacks.onError(Exception(context.getString(R.string.error_login_required)))
            return
        }
        val firebaseAuth = FirebaseAuth.getInstance().getCurrentUser()
        if (firebaseAuth == null) {
            callbacks.onError(Exception(context.getString(R.string.error_login_required)))
        } else {
            val uid = firebaseAuth!!.getUid()
            // One-shot read. It neither removes nor replaces the listener in c.
            firestore.collection("Couples").whereArrayContains("users", uid).limit(1L).get(Source.SERVER).addOnCompleteListener(CoupleCompleteListener(3, callbacks, uid))
        }
    }

    /**
     * Calling this again with nothing registered does nothing.
     */
    fun J() {
        val registration = c as ListenerRegistration?
        if (registration != null) {
            registration.remove()
            c = null
        }
    }

    /**
     * b and c are index-aligned; the first matching type wins. An unmatched type is logged and
     * gets a new n_2 instead of an exception.
     */
    fun K(trackType: Int): h0_2 {
        val trackOutputs = b as IntArray
        for (i in trackOutputs.indices) {
            if (trackType == trackOutputs[i]) {
                return (c as Array<z0_2>)[i]
            }
        }
        io.bidmachine.media3.common.util.a_2.n("BaseMediaChunkOutput", "Unmatched track of type: $trackType")
        return io.bidmachine.media3.extractor.n_2()
    }

    override fun onFailure(error: String, exception: Exception?) {
        when (a_5) {
            25 -> {
                val activity = c as AddLoveStoryActivity
                activity.loadingDialog?.dismiss()
                // Title and message: with an exception message, it becomes the message. Without
                // one, the title moves to the message and the title becomes "ERROR". With no
                // exception, the title moves to the message and the title becomes the alert
                // string.
                var title = error
                // "ALREADY_EXISTS" marks the item as shared even though this call failed.
                if (error == "ALREADY_EXISTS") {
                    CoupleUtils.markStoryShared(b as String?)
                    title = activity.getString(R.string.error_already_exists)
                }
                val message: String?
                if (exception != null) {
                    val exceptionMessage = exception.message
                    if (exceptionMessage == null) {
                        message = title
                        title = "ERROR"
                    } else {
                        message = exceptionMessage
                    }
                } else {
                    message = title
                    title = activity.getString(R.string.alert)
                }
                CoupleUtils.showAlertWithAction(activity, title, message, PendingAction(this, 20))
            }
            else -> {
                val activity2 = c as MemoriesShareState
                // Clears the in-progress flag and stamps the attempt time before the dialog is
                // shown.
                activity2.sharing = false
                val ourFirstMemoriesActivity = activity2.activity
                ourFirstMemoriesActivity.loadingDialog?.dismiss()
                activity2.lastAttemptTime = System.currentTimeMillis()
                var title2 = error
                if (error == "ALREADY_EXISTS") {
                    CoupleUtils.markMemoryShared(b as String?)
                    title2 = ourFirstMemoriesActivity.getString(R.string.error_already_exists)
                }
                val message: String?
                if (exception != null) {
                    val exceptionMessage = exception.message
                    if (exceptionMessage == null) {
                        message = title2
                        title2 = "ERROR"
                    } else {
                        message = exceptionMessage
                    }
                } else {
                    message = title2
                    title2 = ourFirstMemoriesActivity.getString(R.string.alert)
                }
                CoupleUtils.showAlert(ourFirstMemoriesActivity, title2, message)
            }
        }
    }

    /**
     * Level 40 or more clears the cache. Levels 10–19 halve it. Other levels leave it unchanged.
     */
    override fun trimMemory(level: Int) {
        val memCache = c as BitmapLruCache
        if (level >= 40) {
            memCache.evictAll()
        } else if (10 <= level && level < 20) {
            memCache.trimToSize(memCache.size() / 2)
        }
    }

    /**
     * Bitmaps larger than the whole LRU budget go to the overflow cache. For example, a 12 MB
     * bitmap with an 8 MB max skips the LRU.
     */
    override fun put(key: MemoryCache.Key, bitmap: Bitmap, cacheValues: Map<String, Any>) {
        val sizeBytes = BitmapSizes.byteCount(bitmap)
        val memCache = c as BitmapLruCache
        if (sizeBytes > memCache.maxSize()) {
            // The key is removed first, so lookup cannot return an older in-memory bitmap for a
            // key whose newest value went to overflow.
            memCache.remove(key)
            (b as OverflowBitmapCache).put(key, bitmap, cacheValues, sizeBytes)
        } else {
            memCache.put(key, SizedBitmap(bitmap, cacheValues, sizeBytes))
        }
    }

    /**
     * Estimates where the packet nearest to `position` (µs) starts, using at most 20000 bytes
     * peeked from the current read position. Peeking does not move the input, so the caller's
     * position is unchanged whatever this returns.
     */
    override fun d(input: p_2, position: Long): g_2 {
        val inputPosition = input.getPosition()
        val limit = min(20000L, input.getLength() - inputPosition).toInt()
        val buffer = c as o_2
        buffer.C(limit)
        input.peekFully(buffer.a, 0, limit)
        var endOfLastPacketPosition = -1
        var lastPacketPosition = -1
        // -9223372036854775807L marks "no timestamp yet". It is compared by value, so any parsed
        // time must differ from it.
        var lastPacketTimeUs: Long = -9223372036854775807L
        while (buffer.a() >= 4) {
            val syncBytes = buffer.a
            val peekIntAtMsb =
                io.bidmachine.media3.extractor.flac.b_2.G(buffer.b, syncBytes)
            // Advances one byte at a time until the int at the cursor equals 442, so it can
            // resynchronise after garbage or a cut-off pack.
            if (peekIntAtMsb != 442) {
                buffer.G(1)
                continue
            }
            buffer.G(4)
            val pts = y_2.c(buffer)
            if (pts != -9223372036854775807L) {
                val timeUs = (b as t_2).b(pts)
                // The first timestamp past the target ends the scan. If no earlier timestamp was
                // seen, the result carries the time found. Otherwise it carries the start of the
                // previous timestamped packet.
                if (timeUs > position) {
                    return if (lastPacketTimeUs == -9223372036854775807L) {
                        g_2(-1, timeUs, inputPosition)
                    } else {
                        g_2(
                            0,
                            -9223372036854775807L,
                            inputPosition + lastPacketPosition
                        )
                    }
                }
                // A packet that starts up to 100000 µs before the target counts as a hit. For
                // example, target 5000000 with a packet at 4950000 returns this packet's offset.
                if (timeUs + 100000L > position) {
                    return g_2(
                        0,
                        -9223372036854775807L,
                        inputPosition + buffer.b
                    )
                }
                lastPacketPosition = buffer.b
                lastPacketTimeUs = timeUs
            }
            // Skip the rest of this pack; on truncated data jump to the end of the peeked bytes.
            val limitPosition = buffer.c
            if (buffer.a() < 10) {
                buffer.F(limitPosition)
            } else {
                buffer.G(9)
                // Only the low three bits of this byte count as the number of bytes to skip.
                val pesHeaderLength = buffer.t() and 7
                if (buffer.a() < pesHeaderLength) {
                    buffer.F(limitPosition)
                } else {
                    buffer.G(pesHeaderLength)
                    if (buffer.a() >= 4) {
                        var truncated = false
                        val startOfPacketInPesHeader = buffer.a
                        if (io.bidmachine.media3.extractor.flac.b_2.G(
                                buffer.b,
                                startOfPacketInPesHeader
                            ) == 443
                        ) {
                            buffer.G(4)
                            val systemHeaderLength = buffer.z()
                            if (buffer.a() < systemHeaderLength) {
                                buffer.F(limitPosition)
                                truncated = true
                            } else {
                                buffer.G(systemHeaderLength)
                            }
                        }
                        if (!truncated) {
                            while (buffer.a() >= 4) {
                                val startOfPacketInPes = buffer.a
                                val nextStartCode = io.bidmachine.media3.extractor.flac.b_2.G(
                                    buffer.b,
                                    startOfPacketInPes
                                )
                                // Stops at the next 442 or 441 code, or at any int whose upper 24
                                // bits are not 1. Anything else is treated as a length-prefixed
                                // packet and skipped.
                                if (nextStartCode == 442 || nextStartCode == 441 || nextStartCode ushr 8 != 1) {
                                    break
                                }
                                buffer.G(4)
                                if (buffer.a() < 2) {
                                    buffer.F(limitPosition)
                                    break
                                }
                                val pesPacketLength = buffer.z()
                                // The jump is clamped to the peeked limit. A length of 3000 with
                                // 1000 bytes left moves the cursor to the limit and ends the scan.
                                buffer.F(
                                    min(
                                        buffer.c,
                                        buffer.b + pesPacketLength
                                    )
                                )
                            }
                        }
                    } else {
                        buffer.F(limitPosition)
                    }
                }
            }
            // Recorded after the whole pack, so a trailing result points just past the last
            // complete pack.
            endOfLastPacketPosition = buffer.b
        }
        // All timestamps were before the target, so the result carries the last time and the end
        // of its pack. If no timestamp was found at all, g_2.d is returned.
        return if (lastPacketTimeUs != -9223372036854775807L) {
            g_2(
                -2,
                lastPacketTimeUs,
                inputPosition + endOfLastPacketPosition
            )
        } else {
            g_2.d
        }
    }

    fun e(event: io.bidmachine.rendering.model.b0_2, i: Int) {
        r(event, i, null)
        val queue = (b as c_2).c as b0_2
        val cmps = queue.p
        for (item in cmps) {
            val cmp = item as io.bidmachine.rendering.internal.adform.a_2
            if (io.bidmachine.rendering.internal.c_2::class.java.isInstance(cmp)) {
                io.bidmachine.rendering.utils.d_2.b(io.bidmachine.rendering.internal.controller.k(cmp, 0))
            }
        }
        val activeComponents = queue.q
        for (item in activeComponents) {
            val cmp = item as io.bidmachine.rendering.internal.adform.a_2
            if (io.bidmachine.rendering.internal.c_2::class.java.isInstance(cmp)) {
                io.bidmachine.rendering.utils.d_2.b(io.bidmachine.rendering.internal.controller.k(cmp, 1))
            }
        }
        val simpleComponents = queue.r
        for (item in simpleComponents) {
            val cmp = item as io.bidmachine.rendering.internal.i
            if (io.bidmachine.rendering.internal.c_2::class.java.isInstance(cmp)) {
                io.bidmachine.rendering.utils.d_2.b(io.bidmachine.rendering.internal.controller.k(cmp, 2))
            }
        }
        val cmp: io.bidmachine.rendering.internal.s_2? = queue.u()
        // A null component fails isInstance, so nothing is posted for it.
        if (!io.bidmachine.rendering.internal.c_2::class.java.isInstance(cmp)) {
            return
        }
        io.bidmachine.rendering.utils.d_2.b(io.bidmachine.rendering.internal.controller.k(cmp, 3))
    }

    fun f(event: io.bidmachine.rendering.model.b0_2, i: Int, url: Any?, vararg secondaryUrl: Any?) {
        val arrayList = Arrays.copyOf(secondaryUrl, secondaryUrl.size)
        val targetUrl = url?.toString()
        // Uses `url` when non-empty. Otherwise it uses the first extra value, if any. For example,
        // url="" with ["x"] picks "x".
        val urlToCall = if (
            targetUrl != null && targetUrl.isNotEmpty()
            || arrayList.isEmpty()
        ) {
            targetUrl
        } else {
            arrayList[0]?.toString()
        }
        if (urlToCall == null || StringUtil.isBlank(urlToCall)) {
            g(event, i, "notify open url")
        } else {
            r(event, i, "%s", urlToCall)
            val executor = b as c_2
            val sourceName = c as String
            val queue = executor.c as b0_2
            val openUrlState = queue.i
            openUrlState?.e()
            io.bidmachine.rendering.utils.e.b(
                executor.b as Context,
                urlToCall,
                io.bidmachine.rendering.internal.controller.s_2(queue, sourceName)
            )
        }
    }

    /**
     * Each call builds a new instance; nothing is cached here.
     */
    override fun get(): Any {
        return when (a_5) {
            15 -> {
                val context = (b as ContextHolder).context as Context
                val source = (c as io.bidmachine.rendering.internal.meanbackground.f_2).get()
                    as io.bidmachine.media3.exoplayer.source.c_2
                MediaComponent(context, source)
            }

            else -> {
                val utils = io.bidmachine.rendering.utils.a_2(11)
                val model = e1(11)
                val config = (b as ValueProvider).get()
                val provider = c as ValueProvider
                RuntimeComponent(utils, model, RuntimeDefaults.DEFAULT, config as RuntimeConfig, provider)
            }
        }
    }

    /**
     * Applies the sheet's inset settings to padding and margins. The insets are returned
     * unconsumed, so children still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val initialPadding = b as SheetInsetsConfig
        val initialMargin = c as io.bidmachine.media3.container.h_2
        val cutout = insets.e(519)
        val ime = insets.e(32)
        val behavior: BottomSheetBehavior<*> = initialPadding.behavior
        behavior.x = cutout.top
        // In RTL the start and end values swap sides. For example, with a=16, b=8 and
        // cutout.left=24, RTL left padding is 8+24=32.
        val isRtl = v.layoutDirection == 1
        val bottomPadding = v.paddingBottom
        val leftPadding = v.paddingLeft
        val rightPadding = v.paddingRight
        val newBottomPadding = if (behavior.p) {
            behavior.w = insets.h()
            behavior.w + initialMargin.c
        } else {
            bottomPadding
        }
        val newLeftPadding = if (behavior.q) {
            (if (isRtl) initialMargin.b else initialMargin.a) + cutout.left
        } else {
            leftPadding
        }
        val newRightPadding = if (behavior.r) {
            (if (isRtl) initialMargin.a else initialMargin.b) + cutout.right
        } else {
            rightPadding
        }
        val margins = v.layoutParams as ViewGroup.MarginLayoutParams
        var marginsChanged = false
        if (behavior.t && margins.leftMargin != cutout.left) {
            margins.leftMargin = cutout.left
            marginsChanged = true
        }
        if (behavior.u && margins.rightMargin != cutout.right) {
            margins.rightMargin = cutout.right
            marginsChanged = true
        }
        if (behavior.v && margins.topMargin != cutout.top) {
            margins.topMargin = cutout.top
            marginsChanged = true
        }
        // Layout params are reassigned only when a margin actually changed, because
        // setLayoutParams requests a new layout.
        if (marginsChanged) {
            v.layoutParams = margins
        }
        v.setPadding(newLeftPadding, v.paddingTop, newRightPadding, newBottomPadding)
        val bitmap = initialPadding.applyGestureInsets
        if (bitmap) {
            behavior.n = ime.bottom
        }
        // T() is called only when bottom padding or the ime inset was applied.
        if (!behavior.p && !bitmap) {
            return insets
        }
        behavior.T()
        return insets
    }

    /**
     * Consults only the in-memory LRU, never the overflow cache in b.
     */
    override fun lookup(key: MemoryCache.Key): BitmapEntry? {
        val internalValues = c as BitmapLruCache
        val values = internalValues.get(key) as SizedBitmap?
        return if (values != null) {
            BitmapEntry(values.bitmap, values.extras)
        } else {
            null
        }
    }

    fun j(event: io.bidmachine.rendering.model.b0_2, i: Int, param: String, time: Any?) {
        // Missing or unparseable times become Long.MIN_VALUE and are reported as missing; 0 is
        // accepted.
        val validatedTime = time?.let { io.bidmachine.util.p_2.H(it) } ?: Long.MIN_VALUE
        if (validatedTime < 0) {
            g(event, i, "schedule time")
            return
        }
        r(event, i, "target - %s, timeMs - %s", param, validatedTime)
        val executor = b as c_2
        val queue = executor.c as b0_2
        val state = queue.c
        CoroutineLauncher.launch(state.i(), state.p.a(), null, x_2(queue, param, null, validatedTime), 2)
    }

    fun k(event: io.bidmachine.rendering.model.b0_2, i: Int, param: String, time: Any?, vararg args: Any?) {
        // Reads `time`, then the first extra arg, as a Boolean or a String. Kotlin's toBoolean is
        // true only for "true" in any case, so "yes" gives false, not an error.
        val validated = (time as? Boolean)
            ?: ((time as? String)?.toBoolean())
            ?: (if (args.isNotEmpty()) (args[0] as? Boolean)
                ?: ((args[0] as? String)?.toBoolean()) else null)
        if (validated == null) {
            g(event, i, "visibility value")
        } else {
            r(event, i, "target - %s, lockVisibility - %s", param, validated)
            val executor = b as c_2
            val isForceVisible: Boolean = validated
            val queue = executor.c as b0_2
            val state = queue.c
            CoroutineLauncher.launch(state.i(), state.p.a(), null, n0_2(queue, param, null, isForceVisible), 2)
        }
    }

    fun l(event: io.bidmachine.rendering.model.b0_2, i: Int, param: String, vararg args: Any?) {
        r(event, i, "target - %s", param)
        val executor = b as c_2
        // With no extra args the offset is null.
        val offset = ArrayUtil.firstOrNull(args)?.let { io.bidmachine.util.p_2.F(it) }
        val queue = executor.c as b0_2
        val state = queue.c
        CoroutineLauncher.launch(
            state.i(), state.p.a(), null,
            io.bidmachine.rendering.internal.controller.m_2(queue, param, null, queue, offset, 0), 2
        )
    }

    override fun m(task: io.bidmachine.nativead.tasks.d_2) {
        val nativeAd = b as NativeMediaLoader
        (nativeAd.pendingTasks as CopyOnWriteArrayList<Any?>).remove(task)
        nativeAd.checkCompletion()
    }

    fun n(event: io.bidmachine.rendering.model.b0_2, i: Int, groups: Any?) {
        val validatedGroups = groups?.toString()
        if (validatedGroups != null && !StringUtil.isBlank(validatedGroups)) {
            r(event, i, "%s", validatedGroups)
            val executor = b as c_2
            val groupManager = (executor.c as b0_2).l_2.getValue() as io.bidmachine.rendering.internal.groups.a_2
            synchronized(groupManager.b) {
                // Space-separated names are trimmed, and blank ones dropped. For example, "a  b "
                // adds a and b. All of them are added under one lock.
                for (s in StringUtil.split(validatedGroups, arrayOf(" "), 6).map { StringUtil.trim(it).toString() }
                    .filter { !StringUtil.isBlank(it) }) {
                    groupManager.a(s)
                }
            }
        } else {
            g(event, i, "state groups value")
        }
    }

    fun o(event: io.bidmachine.rendering.model.b0_2, i: Int, url: Any?, vararg secondaryUrl: Any?) {
        val arrayList = Arrays.copyOf(secondaryUrl, secondaryUrl.size)
        val targetUrl = url?.toString()
        val urlToCall = if (
            targetUrl != null && targetUrl.isNotEmpty()
            || arrayList.isEmpty()
        ) {
            targetUrl
        } else {
            arrayList[0]?.toString()
        }
        if (urlToCall == null || StringUtil.isBlank(urlToCall)) {
            g(event, i, "open url")
        } else {
            r(event, i, "%s", urlToCall)
            val executor = b as c_2
            val sourceName = c as String
            val queue = executor.c as b0_2
            val openUrlState = queue.i
            openUrlState?.e()
            io.bidmachine.rendering.utils.e.b(
                executor.b as Context,
                urlToCall,
                io.bidmachine.rendering.internal.controller.s_2(queue, sourceName)
            )
        }
    }

    /**
     * Resets parser c to u_2.c after every seek.
     */
    override fun onSeekFinished() {
        val parser = c as o_2
        val source = u_2.c
        parser.D(source, source.size)
    }

    override fun onSuccess(url: String) {
        when (a_5) {
            25 -> {
                CoupleUtils.markStoryShared(url)
                val activity = c as AddLoveStoryActivity
                activity.loadingDialog?.dismiss()
                Toast.makeText(activity, activity.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show()
                activity.finish()
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            else -> {
                CoupleUtils.markMemoryShared(url)
                val activity2 = c as MemoriesShareState
                activity2.sharing = false
                val ourFirstMemoriesActivity = activity2.activity
                ourFirstMemoriesActivity.loadingDialog?.dismiss()
                Toast.makeText(ourFirstMemoriesActivity, ourFirstMemoriesActivity.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The uri is stored and applied before the task leaves the pending list, so checkCompletion
     * sees the loaded media.
     */
    override fun p(task: io.bidmachine.nativead.tasks.d_2, uri: Uri) {
        val nativeAd = b as NativeMediaLoader
        (nativeAd.adData as io.bidmachine.nativead.e).n = uri
        NativeMediaLoader.applyLoadedUri(nativeAd, c as Context, uri)
        (nativeAd.pendingTasks as CopyOnWriteArrayList<Any?>).remove(task)
        nativeAd.checkCompletion()
    }

    fun q(event: io.bidmachine.rendering.model.b0_2, i: Int, param: String, secondaryUrl: Any?) {
        r(event, i, "target - %s", param)
        val executor = b as c_2
        val videoTimeoutParam = io.bidmachine.iab.utils.j_2(secondaryUrl?.toString(), null, null)
        val queue = executor.c as b0_2
        val state = queue.c
        CoroutineLauncher.launch(
            state.i(), state.p.a(), null,
            com.moloco.sdk.internal.publisher.v_2(queue, param, null, videoTimeoutParam, 8), 2
        )
    }

    fun r(event: io.bidmachine.rendering.model.b0_2, i: Int, message: String?, vararg args: Any?) {
        // In this role c is the source name. Nothing is formatted unless EventLog is enabled.
        val sourceName = c as String?
        if (EventLog.enabled) {
            if (message != null) {
                // Format errors are logged as errors instead of escaping to the caller.
                try {
                    val formatArgs = Arrays.copyOf(args, args.size)
                    val formattedChecker = String.format(message, *formatArgs)
                    val task = com.google.android.recaptcha.internal.a_2.b(i)
                    val line = "Event - " + event.a + " (source - " + sourceName + "), Task - " + task +
                        " (" + formattedChecker + ")"
                    if (EventLog.enabled) {
                        EventLog.log("Event", line, false)
                    }
                } catch (th: Throwable) {
                    EventLog.logError(th)
                }
            } else {
                // With no message the line ends after the task name, without the parenthesised
                // part.
                val builder = StringBuilder("Event - ")
                androidx.compose.foundation.text.a_2.B(builder, event.a, " (source - ", sourceName, "), Task - ")
                val line = builder.append(com.google.android.recaptcha.internal.a_2.b(i)).toString()
                if (EventLog.enabled) {
                    EventLog.log("Event", line, false)
                }
            }
        }
    }

    fun s(event: io.bidmachine.rendering.model.b0_2, i: Int, url: Any?) {
        var context: String? = null
        val validatedUrl = url?.toString()
        if (validatedUrl != null && !StringUtil.isBlank(validatedUrl)) {
            r(event, i, "%s", validatedUrl)
            val video = io.bidmachine.media3.exoplayer.source.c_2(validatedUrl, 8)
            val sdk = io.bidmachine.rendering.b_2.b
            if (sdk != null) {
                context = UserAgentManager.getUserAgent(sdk.b as Context)
            }
            // The User-Agent header is added only for a non-empty agent string.
            if (!TextUtils.isEmpty(context)) {
                (video.c as HashMap<String, String?>)["User-Agent"] = context
            }
            video.E()
        } else {
            g(event, i, "track url")
        }
    }

    fun t(event: io.bidmachine.rendering.model.b0_2, i: Int, param: String, vararg args: Any?) {
        r(event, i, "target - %s", param)
        val executor = b as c_2
        val offset = ArrayUtil.firstOrNull(args)?.let { io.bidmachine.util.p_2.F(it) }
        val queue = executor.c as b0_2
        val state = queue.c
        CoroutineLauncher.launch(
            state.i(), state.p.a(), null,
            io.bidmachine.rendering.internal.controller.q_2(queue, param, null, offset, 0), 2
        )
    }

    override fun then(targetBundle: Task<Any?>): Any? {
        val rpc = b as MessagingRpc
        val data = c as Bundle
        // A failed task is returned unchanged. A result carrying "google.messenger" sends the data
        // again through the rpc.
        if (!targetBundle.isSuccessful) {
            return targetBundle
        }
        val result = targetBundle.result as Bundle?
        return if (result != null && result.containsKey("google.messenger")) {
            rpc.send(data).onSuccessTask(RpcExecutor.INSTANCE, io.bidmachine.util.network.b_2.b)
        } else {
            targetBundle
        }
    }

    override fun toString(): String = when (a_5) {
        // The name is computed on first use by the LazyValue from the constructor.
        9 -> (c as LazyValue).getValue() as String
        else -> super.toString()
    }

    fun u(sectionRuns: Long, sectionData: o_2) {
        // Sections shorter than 9 bytes are ignored; at least 9 bytes are read before the values
        // are compared.
        if (sectionData.a() < 9) {
            return
        }
        val pesStartCode = sectionData.g()
        val extensionData = sectionData.g()
        val pesHeaderDataLength = sectionData.t()
        if (pesStartCode == 434 && extensionData == 1195456820 && pesHeaderDataLength == 3) {
            io.bidmachine.media3.extractor.b_2.e(sectionRuns, sectionData, c as Array<h0_2?>)
        }
    }

    /**
     * Creates one output per caption format, each with a new id, stored at the format's index.
     */
    fun v(output: io.bidmachine.media3.extractor.q_2, idGenerator: TrackIdGenerator) {
        val trackOutputs = c as Array<h0_2?>
        for (trackIndex in trackOutputs.indices) {
            idGenerator.generateNewId()
            idGenerator.checkGenerated()
            val cea608Track = output.track(idGenerator.trackId, 3)
            val format: r_2 = (b as List<*>)[trackIndex] as r_2
            val sampleMimeType = format.n
            // Only CEA-608 and CEA-708 are accepted, and this is checked before the format is
            // built.
            val isValid = ("application/cea-608"
                .equals(sampleMimeType)
                    || "application/cea-708".equals(sampleMimeType))

            val requireMessage = "Invalid closed caption MIME type provided: $sampleMimeType"
            io.bidmachine.media3.common.util.a_2.b(requireMessage, isValid)
            val builder = io.bidmachine.media3.common.q_2()
            idGenerator.checkGenerated()
            builder.a = idGenerator.formatId as String?
            builder.l = io.bidmachine.media3.common.h0_2.p("video/mp2t")
            builder.m = io.bidmachine.media3.common.h0_2.p(sampleMimeType)
            builder.e = format.e
            builder.d = format.d
            builder.H = format.I
            builder.p = format.q
            com.google.android.recaptcha.internal.a_2.l(builder, cea608Track)
            trackOutputs[trackIndex] = cea608Track
        }
    }

    fun w(event: io.bidmachine.rendering.model.b0_2, i: Int, param: String, vararg args: Any?) {
        val errorMessage = if (args.size >= 2) {
            val maxProgress =
                io.bidmachine.util.p_2.H(args[0]) ?: Long.MIN_VALUE
            val currentProgress =
                io.bidmachine.util.p_2.H(args[1]) ?: Long.MIN_VALUE
            // max must be at least 1, so the division cannot be by zero. The percentage is a
            // float; 2500 of 10000 gives 25.0.
            if (maxProgress >= 1 && currentProgress >= 0) {
                val executor = b as c_2
                val queue = executor.c as b0_2
                val state = queue.c
                CoroutineLauncher.launch(
                    state.i(), state.p.a(), null,
                    io.bidmachine.rendering.internal.controller.u_2(
                        queue,
                        param,
                        null,
                        maxProgress,
                        currentProgress,
                        (currentProgress * 100.0f) / maxProgress,
                    ), 2
                )
                return
            }
            "maxProgressMs, currentProgressMs"
        } else {
            "progress parameters"
        }
        // Fewer than two args reports "progress parameters". Values that fail the check report the
        // two names.
        g(event, i, errorMessage)
    }

    fun x(event: io.bidmachine.rendering.model.b0_2, i: Int) {
        r(event, i, null)
        val queue = (b as c_2).c as b0_2
        for (item in queue.p) {
            val cmp = item as io.bidmachine.rendering.internal.adform.a_2
            if (io.bidmachine.rendering.internal.p_2::class.java.isInstance(cmp)) {
                io.bidmachine.rendering.utils.d_2.b(io.bidmachine.rendering.internal.controller.k(cmp, 5))
            }
        }
        val activeComponents = queue.q
        for (item in activeComponents) {
            val cmp = item as io.bidmachine.rendering.internal.adform.a_2
            if (io.bidmachine.rendering.internal.p_2::class.java.isInstance(cmp)) {
                io.bidmachine.rendering.utils.d_2.b(io.bidmachine.rendering.internal.controller.k(cmp, 6))
            }
        }
        val simpleComponents = queue.r
        for (item in simpleComponents) {
            val cmp = item as io.bidmachine.rendering.internal.i
            if (io.bidmachine.rendering.internal.p_2::class.java.isInstance(cmp)) {
                io.bidmachine.rendering.utils.d_2.b(io.bidmachine.rendering.internal.controller.k(cmp, 7))
            }
        }
        val cmp: io.bidmachine.rendering.internal.s_2? = queue.u()
        // Same walk as e for p_2 instances, with codes 5–8 instead of 0–3.
        if (io.bidmachine.rendering.internal.p_2::class.java.isInstance(cmp)) {
            io.bidmachine.rendering.utils.d_2.b(io.bidmachine.rendering.internal.controller.k(cmp, 8))
        }
    }

    fun y(event: io.bidmachine.rendering.model.b0_2, i: Int, param: String, vararg args: Any?) {
        r(event, i, "target - %s", param)
        val executor = b as c_2
        val offset = ArrayUtil.firstOrNull(args)?.let { io.bidmachine.util.p_2.F(it) }
        val queue = executor.c as b0_2
        val state = queue.c
        CoroutineLauncher.launch(
            state.i(), state.p.a(), null,
            io.bidmachine.rendering.internal.controller.m_2(queue, param, null, queue, offset, 1), 2
        )
    }

    fun z(event: io.bidmachine.rendering.model.b0_2, i: Int, param: String, vararg args: Any?) {
        r(event, i, "target - %s", param)
        val executor = b as c_2
        val offset = ArrayUtil.firstOrNull(args)?.let { io.bidmachine.util.p_2.F(it) }
        val queue = executor.c as b0_2
        val state = queue.c
        CoroutineLauncher.launch(
            state.i(), state.p.a(), null,
            io.bidmachine.rendering.internal.controller.q_2(queue, param, null, offset, 1), 2
        )
    }
}
