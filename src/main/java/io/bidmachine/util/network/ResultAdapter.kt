/*
 * A single class that serves as several small strategies, with behavior picked by the code given
 * at construction. As a response parser it returns a connection's header fields and leaves the
 * body unread. It also resolves module status and flags through ModuleVersions and combines them
 * into a three-way result, filters messaging result bundles, reads one measurement flag chosen by
 * code, and creates pooled objects or SHA-256 digest holders. The companion holds one shared
 * instance per code from 2 and 11 to 29.
 */
package io.bidmachine.util.network

import android.content.Context
import android.os.Bundle

import com.google.android.gms.internal.measurement.zzags
import com.google.android.gms.internal.measurement.zzagy
import com.google.android.gms.internal.measurement.zzahe
import com.google.android.gms.internal.measurement.zzahq
import com.google.android.gms.internal.measurement.zzaic
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import cache.DigestContainer
import dynamite.ModuleVersions
import dynamite.VersionPolicy
import dynamite.VersionSource
import io.bidmachine.media3.container.h_2
import measurement.FlagValueSource
import app.measurement.MeasurementFlags
import messaging.MessagingConstants
import pool.ObjectFactory
import pooled.PooledObject

import java.net.HttpURLConnection
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * code is read by value() and create(); the other methods behave the same for every instance.
 */
class ResultAdapter(@JvmField val code: Int) : ResponseParser, SuccessContinuation<Bundle?, Bundle?>, VersionSource, VersionPolicy, ObjectFactory, FlagValueSource {
    /**
     * Unlike NetworkTaskAdapter, this asks for flags with false when the status is nonzero and
     * with true only when it is 0. For example, status 2 and flags 4 give c=1, status 4 and flags
     * 4 give -1, and 0 and 0 give 0.
     */
    public override fun resolveInfo(context: Context, string: String, shared: VersionSource): h_2 {
        val connectionInfo: h_2 = h_2(4)
        connectionInfo.a = shared.resolveStatus(context, string)
        val fRequired: Int

        if (connectionInfo.a != 0) { fRequired = shared.resolveFlags(context, string, false) }
        else { fRequired = shared.resolveFlags(context, string, true) }

        connectionInfo.b = fRequired

        if (connectionInfo.a == 0 && fRequired == 0) { connectionInfo.c = 0 }
        else if (connectionInfo.a >= connectionInfo.b) { connectionInfo.c = -1 }
        else { connectionInfo.c = 1 }

        return connectionInfo
    }

    /**
     * A bundle holding the "google.messenger" key is replaced by a completed task with a null
     * result. Any other bundle, including null, passes through unchanged. MessagingConstants.value
     * is read and its value dropped.
     */
    public override fun then(originalData: Bundle?): Task<Bundle?> {
        MessagingConstants.value
        if (originalData != null && originalData.containsKey("google.messenger")) {
            return Tasks.forResult<Bundle?>(null)
        }
        return Tasks.forResult<Bundle?>(originalData)
    }

    // Reads the measurement flag selected by this instance's code.
    public override fun value(): Any? {
        // Codes 11 and 12 skip reading MeasurementFlags.flags. Codes 14, 23 and 26 convert their
        // results with toInt. Unmatched codes, including 2 and 29 from the companion, take the
        // else branch.
        when (this.code) {
            11 -> {
                return zzagy.zza()
            }
            12 -> {
                return zzahq.zza()
            }
            13 -> {
                MeasurementFlags.flags
                return zzahe.zza()
            }
            14 -> {
                MeasurementFlags.flags
                return zzags.zzaq().toInt()
            }
            15 -> {
                MeasurementFlags.flags
                return zzags.zzaw()
            }
            16 -> {
                MeasurementFlags.flags
                return zzags.zzV()
            }
            17 -> {
                MeasurementFlags.flags
                return zzags.zzN()
            }
            18 -> {
                MeasurementFlags.flags
                return zzags.zzU()
            }
            19 -> {
                MeasurementFlags.flags
                return zzags.zzf()
            }
            20 -> {
                MeasurementFlags.flags
                return zzags.zzG()
            }
            21 -> {
                MeasurementFlags.flags
                return zzags.zzX()
            }
            22 -> {
                MeasurementFlags.flags
                return zzags.zzav()
            }
            23 -> {
                MeasurementFlags.flags
                return zzags.zzq().toInt()
            }
            24 -> {
                MeasurementFlags.flags
                return zzaic.zza()
            }
            25 -> {
                MeasurementFlags.flags
                return zzaic.zzb()
            }
            26 -> {
                MeasurementFlags.flags
                return zzags.zzw().toInt()
            }
            27 -> {
                MeasurementFlags.flags
                return zzags.zzag()
            }
            28 -> {
                MeasurementFlags.flags
                return zzags.zzae()
            }
            else -> {
                MeasurementFlags.flags
                return zzags.zzF()
            }
        }
    }

    /**
     * Returns the header map without reading the body.
     */
    public override fun readResponse(connection: HttpURLConnection): Any? {
        return connection.headerFields
    }

    /**
     * This and resolveStatus let an instance pass itself as the shared source to resolveInfo, so
     * the lookups go to ModuleVersions.
     */
    public override fun resolveFlags(context: Context, string: String, shared: Boolean): Int {
        return ModuleVersions.resolveFlags(context, string, shared)
    }

    public override fun resolveStatus(context: Context, string: String): Int {
        return ModuleVersions.resolveStatus(context, string)
    }

    companion object {
        /**
         * The shared instances differ only in code. None uses 7, so create() on any of them builds
         * a DigestContainer.
         */
        @JvmField
        public val typeTwo: ResultAdapter = ResultAdapter(2)

        @JvmField
        public val typeEleven: ResultAdapter = ResultAdapter(11)
        @JvmField
        public val typeTwelve: ResultAdapter = ResultAdapter(12)
        @JvmField
        public val typeThirteen: ResultAdapter = ResultAdapter(13)
        @JvmField
        public val typeFourteen: ResultAdapter = ResultAdapter(14)
        @JvmField
        public val typeFifteen: ResultAdapter = ResultAdapter(15)
        @JvmField
        public val typeSixteen: ResultAdapter = ResultAdapter(16)
        @JvmField
        public val typeSeventeen: ResultAdapter = ResultAdapter(17)
        @JvmField
        public val typeEighteen: ResultAdapter = ResultAdapter(18)
        @JvmField
        public val typeNineteen: ResultAdapter = ResultAdapter(19)
        @JvmField
        public val typeTwenty: ResultAdapter = ResultAdapter(20)
        @JvmField
        public val typeTwentyOne: ResultAdapter = ResultAdapter(21)
        @JvmField
        public val typeTwentyTwo: ResultAdapter = ResultAdapter(22)
        @JvmField
        public val typeTwentyThree: ResultAdapter = ResultAdapter(23)
        @JvmField
        public val typeTwentyFour: ResultAdapter = ResultAdapter(24)
        @JvmField
        public val typeTwentyFive: ResultAdapter = ResultAdapter(25)
        @JvmField
        public val typeTwentySix: ResultAdapter = ResultAdapter(26)
        @JvmField
        public val typeTwentySeven: ResultAdapter = ResultAdapter(27)
        @JvmField
        public val typeTwentyEight: ResultAdapter = ResultAdapter(28)
        @JvmField
        public val typeTwentyNine: ResultAdapter = ResultAdapter(29)
    }
    /**
     * Code 7 yields a new PooledObject. Every other code wraps a new SHA-256 MessageDigest on each
     * call, so digests are not shared between results. A missing algorithm is rethrown unchecked
     * as RuntimeException.
     */
    public override fun create(): Any? {
        when (this.code) {
            7 -> {
                return PooledObject()
            }
            else -> {
                try { return DigestContainer(MessageDigest.getInstance(("SHA-256"))) }
                catch (e: NoSuchAlgorithmException) { throw RuntimeException(e) }
            }
        }
    }
}
