/*
 * A single class that serves as many small strategies, with behavior fixed by the code given at
 * construction. As a response parser it returns the body bytes of a connection. It can also build
 * a scheduling config, turn a messaging result bundle into a CloudMessage, combine a module's
 * status and flags into a three-way result, and read one measurement flag chosen by code. Its
 * bitmap methods create and recycle bitmaps directly, while its logging, lifecycle and cache
 * callbacks do nothing. The companion holds one shared instance per code from 2 and 12 to 29.
 */
package io.bidmachine.util.network

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper

import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.internal.measurement.zzags
import com.google.android.gms.internal.measurement.zzahh
import com.google.android.gms.internal.measurement.zzaic
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.safedk.android.internal.partials.BidMachineNetworkBridge

import bitmap.BitmapRecycler
import cache.FileCache
import dynamite.VersionPolicy
import dynamite.VersionSource
import io.bidmachine.media3.container.h_2
import io.bidmachine.rendering.utils.RenderingUtilsAdapter
import io.bidmachine.utils.lazy.Releasable
import io.bidmachine.utils.log.LogEvent
import io.bidmachine.utils.log.LogListener
import key.CacheKey
import measurement.FlagValueSource
import app.measurement.MeasurementFlags
import priority.EventPriority
import provider.InstanceProvider
import scheduling.SchedulingConfig
import scheduling.SchedulingConfigValue
import scheduling.SchedulingFlag

import java.io.File
import java.net.HttpURLConnection
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

/**
 * code is read only by value(), where it picks which flag to return.
 */
open class NetworkTaskAdapter(@JvmField val code: Int) : ResponseParser, LogListener, Continuation<Bundle?, CloudMessage?>, VersionPolicy, InstanceProvider, BitmapRecycler, FileCache, FlagValueSource {

    /**
     * Defaults the code to 5, which matches no case in value() and so falls into its else branch.
     */
    constructor() : this(5) {
        LinkedHashMap<Any, Any>()
    }

    /**
     * Sets a to the status and b to the flags, which are always requested with true. Then c is 0
     * when both are zero, -1 when a >= b, and 1 otherwise. For example, a=3 and b=5 give 1, and
     * a=5 and b=5 give -1. The zero test comes first because 0 >= 0 would otherwise give -1.
     */
    public override fun resolveInfo(context: Context, string: String, shared: VersionSource): h_2 {
        val connectionInfo: h_2 = h_2(4)
        connectionInfo.a = shared.resolveStatus(context, string)
        val fRequired = shared.resolveFlags(context, string, true)
        connectionInfo.b = fRequired

        if (connectionInfo.a == 0 && fRequired == 0) { connectionInfo.c = 0 }
        else if (connectionInfo.a >= connectionInfo.b) { connectionInfo.c = -1 }
        else { connectionInfo.c = 1 }

        return connectionInfo
    }

    public override fun readResponse(connection: HttpURLConnection): Any? {
        return NetworkTaskAdapter.Companion.readBytes(connection)
    }

    /**
     * Configures three priorities. DEFAULT gets 30000 ms (30 s) and 86400000 ms (24 h), and
     * HIGHEST gets 1000 ms and 24 h, both with no flags. VERY_LOW gets 24 h for both values and
     * requires DEVICE_IDLE.
     */
    public override fun get(): Any {
        val clock = RenderingUtilsAdapter(11)
        val map = HashMap<EventPriority, SchedulingConfigValue>()
        val set: Set<SchedulingFlag>? = Collections.emptySet()
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        val defaultValue = SchedulingConfigValue(30000L, 86400000L, set)
        map[EventPriority.DEFAULT] = defaultValue
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        val highestValue = SchedulingConfigValue(1000L, 86400000L, set)
        map[EventPriority.HIGHEST] = highestValue
        if (set == null) {
            throw NullPointerException("Null flags")
        }
        val idleFlags: Set<SchedulingFlag>? = Collections.unmodifiableSet(HashSet(Arrays.asList(SchedulingFlag.DEVICE_IDLE)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        val veryLowValue = SchedulingConfigValue(86400000L, 86400000L, idleFlags)
        map[EventPriority.VERY_LOW] = veryLowValue
        // Throws unless the map has an entry for every EventPriority constant, so adding a
        // constant to that enum needs a matching entry above.
        if (map.keys.size < EventPriority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any, Any>()
        return SchedulingConfig(clock, map)
    }

    /**
     * task.result throws if the task has not completed successfully. A bundle without a
     * "notification_data" Intent yields null rather than a message.
     */
    public override fun then(task: Task<Bundle?>): CloudMessage? {
        val originalIntent = (task.result as Bundle).getParcelable<Intent>("notification_data")
        if (originalIntent != null) {
            return CloudMessage(originalIntent)
        }
        return null
    }

    // Reads the measurement flag selected by this instance's code.
    public override fun value(): Any? {
        // Codes 14, 15, 18, 26 and 28 convert their results with toInt; the other codes return the
        // value as read. Codes 2, 5 and 29 are not matched and take the else branch.
        when (code) {
            12 -> {
                return zzahh.zzb()
            }
            13 -> {
                // MeasurementFlags.flags is read and its value dropped before every read except
                // code 12.
                MeasurementFlags.flags
                return zzags.zzn()
            }
            14 -> {
                MeasurementFlags.flags
                return zzags.zzan().toInt()
            }
            15 -> {
                MeasurementFlags.flags
                return zzags.zzt().toInt()
            }
            16 -> {
                MeasurementFlags.flags
                return zzags.zzP()
            }
            17 -> {
                MeasurementFlags.flags
                return zzags.zzL()
            }
            18 -> {
                MeasurementFlags.flags
                return zzags.zzQ().toInt()
            }
            19 -> {
                MeasurementFlags.flags
                return zzags.zzK()
            }
            20 -> {
                MeasurementFlags.flags
                return zzags.zzaj()
            }
            21 -> {
                MeasurementFlags.flags
                return zzags.zzA()
            }
            22 -> {
                MeasurementFlags.flags
                return zzags.zzh()
            }
            23 -> {
                MeasurementFlags.flags
                return zzags.zzo()
            }
            24 -> {
                MeasurementFlags.flags
                return zzags.zzJ()
            }
            25 -> {
                MeasurementFlags.flags
                return zzaic.zze()
            }
            26 -> {
                MeasurementFlags.flags
                return zzags.zzu().toInt()
            }
            27 -> {
                MeasurementFlags.flags
                return zzags.zzaf()
            }
            28 -> {
                MeasurementFlags.flags
                return zzags.zzr().toInt()
            }
            else -> {
                MeasurementFlags.flags
                return zzags.zzl()
            }
        }
    }

    /**
     * The four logging methods ignore their input, so anything logged through this adapter is
     * discarded.
     */
    public override fun logEvent(event: LogEvent): Unit {}

    public override fun logDebug(message: String) {}

    public override fun logError(message: String) {}

    public override fun setLevel(level: Int) {}

    public override fun createBitmap(width: Int, height: Int, format: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, format);
    }

    /**
     * Behaves the same as createBitmap, with no separate fallback path.
     */
    public override fun createBitmapFallback(width: Int, height: Int, format: Bitmap.Config): Bitmap
        = Bitmap.createBitmap(width, height, format);

    /**
     * After recycle the bitmap must not be drawn or read again.
     */
    public override fun recycle(bitmap: Bitmap) { bitmap.recycle(); }

    public override fun onStop(): Unit {}

    public override fun onAcquire(releasable: Releasable) {}

    public override fun onRelease(releasable: Releasable) {}

    public override fun onError(throwable: Throwable) {}

    public override fun onCreate(k: Any?, releasable: Releasable) {}

    public override fun onUpdate(k: Any?, releasable: Releasable) {}

    public override fun onMessage(k: Any?, message: String) {}

    public override fun onStore(k: Any?, releasable: Releasable) {}

    /**
     * Always returns null, so callers never get a cached file from this adapter.
     */
    public override fun getCacheFile(cacheKey: CacheKey): File? { return null; }

    public override fun onWarning(message: String?) {}

    public override fun onStart() {}

    public override fun onFailure(throwable: Throwable) {}

    public override fun onFinish(result: Any?, throwable: Throwable?) {}

    public override fun onLoad(cacheKey: CacheKey, entry: io.bidmachine.media3.exoplayer.source.c_2) {}

    companion object {
        @JvmStatic
        public fun readBytes(connection: HttpURLConnection): ByteArray {
            // use closes the stream whether k0 returns or throws.
            return BidMachineNetworkBridge.urlConnectionGetInputStream(connection).use {
                io.bidmachine.media3.common.audio.b_2.k0(it)
            }
        }

        @JvmStatic
        public fun isMainThread(): Boolean  { return Looper.myLooper() == Looper.getMainLooper() }

        /**
         * The shared instances differ only in code. The code decides which flag value() returns,
         * and typeTwo and typeTwentyNine both reach the else branch.
         */
        @JvmField
        public val typeTwo: NetworkTaskAdapter = NetworkTaskAdapter(2)

        @JvmField
        public val typeTwelve: NetworkTaskAdapter = NetworkTaskAdapter(12)
        @JvmField
        public val typeThirteen: NetworkTaskAdapter = NetworkTaskAdapter(13)
        @JvmField
        public val typeFourteen: NetworkTaskAdapter = NetworkTaskAdapter(14)
        @JvmField
        public val typeFifteen: NetworkTaskAdapter = NetworkTaskAdapter(15)
        @JvmField
        public val typeSixteen: NetworkTaskAdapter = NetworkTaskAdapter(16)
        @JvmField
        public val typeSeventeen: NetworkTaskAdapter = NetworkTaskAdapter(17)
        @JvmField
        public val typeEighteen: NetworkTaskAdapter = NetworkTaskAdapter(18)
        @JvmField
        public val typeNineteen: NetworkTaskAdapter = NetworkTaskAdapter(19)
        @JvmField
        public val typeTwenty: NetworkTaskAdapter = NetworkTaskAdapter(20)
        @JvmField
        public val typeTwentyOne: NetworkTaskAdapter = NetworkTaskAdapter(21)
        @JvmField
        public val typeTwentyTwo: NetworkTaskAdapter = NetworkTaskAdapter(22)
        @JvmField
        public val typeTwentyThree: NetworkTaskAdapter = NetworkTaskAdapter(23)
        @JvmField
        public val typeTwentyFour: NetworkTaskAdapter = NetworkTaskAdapter(24)
        @JvmField
        public val typeTwentyFive: NetworkTaskAdapter = NetworkTaskAdapter(25)
        @JvmField
        public val typeTwentySix: NetworkTaskAdapter = NetworkTaskAdapter(26)
        @JvmField
        public val typeTwentySeven: NetworkTaskAdapter = NetworkTaskAdapter(27)
        @JvmField
        public val typeTwentyEight: NetworkTaskAdapter = NetworkTaskAdapter(28)
        @JvmField
        public val typeTwentyNine: NetworkTaskAdapter = NetworkTaskAdapter(29)
    }
}
