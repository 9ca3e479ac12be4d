/*
 * Packs many unrelated behaviours into one class: field a records which constructor ran, and the
 * shared fields b, c, d and e_2 hold different things in each mode. Each method works only on an
 * instance built by the matching constructor, because it casts those fields to the types that
 * constructor stored, and any other instance fails at the cast. The modes include a two-file cache
 * editor with a closed flag, a lazily read preference string, a reentrancy-guarded registry
 * supplier, a chained name=value printer, a track output that reroutes text tracks and a once-only
 * auto-init resolver. The companion functions fill 4x4 matrices and use no instance state.
 */
package com.bumptech.glide

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.opengl.Matrix
import android.os.BaseBundle
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import androidx.tracing.Trace
import circuits.CircuitManager
import com.google.android.exoplayer2.util.GlUtil
import com.google.android.exoplayer2.util.TimedValueQueue
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.messaging.FirebaseMessaging
import components.ComponentSource
import diskcache.DiskCacheEntry
import diskcache.DiskCacheStore
import dispatch.EventDispatcher
import executors.ExecutorHolder
import executors.TaskKind
import format.UnconditionalValue
import handlers.ResultHandler
import io.bidmachine.media3.extractor.b0_2
import io.bidmachine.media3.extractor.h0_2
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import kotlin.math.sqrt
import measurement.PreferenceHolder
import modules.GeneratedModule
import okio.FileSystem
import okio.Path
import resources.ResourceUtils
import scheduling.Collector
import scheduling.CollectorCallback
import scheduling.Startable
import store.FileCache
import store.FileCacheEntry
import subscription.EventSubscriber
import suppliers.ValueSupplier
import app.callback2.NetworkStateCallback
import support.TimestampQueue
import wiring.Circuit

/**
 * Implementing the supplier, extractor-output and startable interfaces lets one instance be passed
 * to each, but get, track, endTracks, k and start only make sense in modes 0, 6 and 12.
 */
class n_2 : ValueSupplier<Any?>, io.bidmachine.media3.extractor.q_2, Startable {

    // Selects which of the combined behaviours this instance carries out
    @JvmField
    val a: Int
    /**
     * Main payload of the mode, which depending on a is a key, list, matrix, wrapped output, cache
     * entry, name or collaborator.
     */
    @JvmField
    val c: Any?
    @JvmField
    var d: Any? = null
    /**
     * Secondary payload; in mode 7 it is the tail of the linked chain, and c and f replace it on
     * each append.
     */
    @JvmField
    var e_2: Any? = null
    /**
     * Per-mode flag: the closed editor in mode 9, loaded in modes 13 and 8, the reentrancy guard
     * in mode 0, omit-nulls in mode 7, non-text track seen in mode 6, the pending gate for p in
     * mode 4, and the alternate delay in mode 12.
     */
    @JvmField
    var b = false

    /**
     * Mode 13: q reads the preference under key once and caches it in d, and r writes it and
     * updates the cache. A null or empty key is rejected before it is stored.
     */
    constructor(holder: PreferenceHolder?, key: String?) {
        a = 13
        e_2 = holder
        Preconditions.checkNotEmpty(key)
        c = key
    }

    /**
     * Type 3 starts the error-URL list for a(tag, error) with b set. Type 5 and every other value
     * allocate two 4x4 float matrices and differ only in the queue stored in e_2.
     */
    constructor(type: Int) {
        a = type
        when (type) {
            3 -> {
                c = ArrayList<Any?>()
                b = true
            }
            5 -> {
                c = FloatArray(16)
                d = FloatArray(16)
                e_2 = TimestampQueue()
            }
            else -> {
                c = FloatArray(16)
                d = FloatArray(16)
                e_2 = TimedValueQueue<Any>()
            }
        }
    }

    /**
     * Mode 11 only stores its arguments, and no method here reads them.
     */
    constructor(source: ComponentSource?, ref: i?, handler: ResultHandler?, flag: Boolean) {
        a = 11
        c = source
        d = ref
        e_2 = handler
        b = flag
    }

    /**
     * Mode 6 wraps an extractor output: track diverts text tracks through a per-id wrapper built
     * with factory d and cached in the SparseArray in e_2.
     */
    constructor(output: io.bidmachine.media3.extractor.q_2?, factory: io.bidmachine.media3.extractor.text.j_2?) {
        a = 6
        c = output
        d = factory
        e_2 = SparseArray<Any>()
    }

    /**
     * Mode 4: e_2 holds what clock.a returns for the caller's looper, which p hands tasks to,
     * while d is built from this instance and what clock.a returns for the implementation looper.
     */
    constructor(context: Context, looper: Looper, implLooper: Looper,
                audioOffloadSupportProvider : io.bidmachine.media3.exoplayer.r_2,
                clock : io.bidmachine.media3.common.util.q_2) {
        a = 4
        c = context.applicationContext
        e_2 = clock.a(looper, null)
        d = io.bidmachine.media3.exoplayer.a_2(this, clock.a(implLooper, null), audioOffloadSupportProvider)
    }

    /**
     * Mode 0: get passes these three values to e.u.
     */
    constructor(glide: c_2?, modules: List<*>?, generatedModule: GeneratedModule?) {
        a = 0
        c = glide
        d = modules
        e_2 = generatedModule
    }

    /**
     * Mode 12: b starts false, so start uses the default delay until b is set.
     */
    constructor(context: Collector?, glideConfig: ExecutorHolder?, callback: CollectorCallback?) {
        a = 12
        e_2 = context
        b = false
        c = glideConfig
        d = callback
    }

    /**
     * Mode 7: d is a fixed head node and e_2 the tail. Both start as the same node, so the first
     * append links directly onto the head.
     */
    constructor(cnl : String?) {
        a = 7
        d = io.bidmachine.media3.exoplayer.source.c_2(11)
        e_2 = d
        b = false
        c = cnl
    }

    /**
     * Mode 2 stores a network callback built with this instance, together with the manager and the
     * circuit.
     */
    constructor(crctMrgr: CircuitManager?, crct: Circuit?) {
        a = 2
        e_2 = NetworkStateCallback(this, 2)
        d = crctMrgr
        c = crct
    }

    /**
     * Mode 9 edits a FileCache entry; d records which of the two dirty files j has handed out.
     */
    constructor(cache: FileCache?, entry: FileCacheEntry?) {
        a = 9
        e_2 = cache
        c = entry
        d = BooleanArray(2)
    }

    /**
     * Mode 10: the written-flag array is needed only while the entry is not yet readable, so d
     * stays null for a readable entry and l skips marking.
     */
    constructor(store: DiskCacheStore, entry: DiskCacheEntry) {
        a = 10
        e_2 = store
        c = entry
        d = if (entry.readable) null else BooleanArray(store.valueCount)
    }

    /**
     * Mode 8: m resolves the auto-init setting once, and n falls back to the app default when none
     * is found.
     */
    constructor(messaging: FirebaseMessaging?, subscriber: EventSubscriber?) {
        a = 8
        e_2 = messaging
        c = subscriber
    }

    /**
     * Mode 3: stores the error, then expands each of the tag's error URLs with its code under
     * params_error_code and keeps only non-empty results in c. A null or empty URL list adds
     * nothing.
     */
    fun a(tag: io.bidmachine.iab.vast.tags.a_2, error: io.bidmachine.iab.vast.k) {
        e_2 = error
        val errorParams = Bundle()
        errorParams.putInt("params_error_code", error.a)
        val errorUrls = tag.f
        if (errorUrls != null && !errorUrls.isEmpty()) {
            for (url in errorUrls) {
                val resolvedErrorURL = io.bidmachine.iab.vast.l.a(errorParams, url as String)
                if (!TextUtils.isEmpty(resolvedErrorURL)) {
                    (c as ArrayList<String>).add(resolvedErrorURL)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun b() {
        // Aborts the edit by completing it with success false.
        DiskCacheStore.completeEdit(e_2 as DiskCacheStore?, this, false)
    }

    /**
     * Appends a node holding the key and value after the current tail and makes it the new tail.
     * The head in d stays fixed, so toString walks entries in call order.
     */
    fun c(value: Any?, key: String?) = io.bidmachine.media3.exoplayer.source.c_2(11).let {
        (e_2 as io.bidmachine.media3.exoplayer.source.c_2).d = it
        e_2 = it
        it.c = value
        it.b = key
    }

    /**
     * Numbers and booleans are stored as text through f, so they print even when nulls are
     * omitted.
     */
    fun d(key: String?, value: Long) = f(key, value.toString())
    fun e(key: String?, value: Boolean) = f(key, value.toString())
    /**
     * Forwards first; then, if any non-text track was requested, sets i on every cached text
     * wrapper.
     */
    override fun endTracks() {
        val trackOutputs = e_2 as SparseArray<io.bidmachine.media3.extractor.text.m_2>
        (c as io.bidmachine.media3.extractor.q_2).endTracks()
        if (b) {
            for (i in 0 until trackOutputs.size()) {
                trackOutputs.valueAt(i).i = true
            }
        }

    }
    /**
     * Same append as c but with an UnconditionalValue node, which toString prints even when b is
     * set and the value is null.
     */
    fun f(key: String?, value: String?) = UnconditionalValue(11).let {
        (e_2 as io.bidmachine.media3.exoplayer.source.c_2).d = it
        e_2 = it
        it.c = value
        it.b = key
    }

    /**
     * Closes this editor exactly once under the cache lock. The edit is completed only if this is
     * still the entry's current editor, and any later call throws IllegalStateException.
     */
    @Throws(IOException::class)
    fun g(success: Boolean) {
        val cache = e_2 as FileCache
        synchronized(cache) {
            if (b) {
                throw IllegalStateException("editor is closed")
            }
            if ((c as FileCacheEntry).currentEditor == this) {
                FileCache.completeEdit(cache, this, success)
            }
            b = true
        }
    }

    /**
     * The b flag blocks reentry, so a call made while the registry is being built throws instead
     * of recursing. The finally block clears the flag and ends the trace section even when
     * building throws, so a later call can try again.
     */
    override fun get(): Any? {
        if (b) {
            throw IllegalStateException(
                "Recursive Registry initialization!"
                        + " In your AppGlideModule and LibraryGlideModules, Make sure you're using the"
                        + " provided Registry rather calling glide.getRegistry()!")
        }
        android.os.Trace.beginSection(Trace.e("Glide registry"))
        b = true
        try {
            return com.bumptech.glide.e.u(c as c_2?, d as List<Nothing>?, e_2 as GeneratedModule?)
        } finally {
            b = false
            android.os.Trace.endSection()
        }
    }

    /**
     * Under the cache lock, throws if the editor is closed, marks index as written and returns its
     * dirty path. If the file is missing, an empty one is created by opening and closing a sink,
     * so the returned path exists. The index must be 0 or 1 because d has two slots.
     */
    @Throws(IOException::class)
    fun j(index: Int): Path {
        val cache = e_2 as FileCache
        synchronized(cache) {
            if (b) {
                throw IllegalStateException("editor is closed")
            }
            (d as BooleanArray)[index] = true
            val file = (c as FileCacheEntry).dirtyFiles[index] as Path
            val fileSystem: FileSystem = cache.fileSystem
            if (!fileSystem.exists(file)) {
                ResourceUtils.close(fileSystem.sink(file))
            }
            return file
        }
    }

    /**
     * Forwards unchanged to the wrapped output.
     */
    override fun k(sm: b0_2) = (c as io.bidmachine.media3.extractor.q_2).k(sm)
    /**
     * Only the entry's current editor may call this; any other caller gets IllegalStateException.
     * Under the store lock it marks slot 0 written for an unreadable entry, takes dirty file 0 and
     * creates the store directory so the file's parent exists.
     */
    fun l(): File {
        val file: File
        synchronized(e_2 as DiskCacheStore) {
            val entry = c as DiskCacheEntry
            if (entry.currentEditor !== this) {
                throw IllegalStateException()
            }
            if (!entry.readable) {
                (d as BooleanArray)[0] = true
            }
            file = entry.dirtyFiles[0]
            (e_2 as DiskCacheStore).directory.mkdirs()
        }
        return file
    }
    /**
     * Runs once per instance because b short-circuits later calls. When neither the preferences
     * nor the manifest give a value, a handler is subscribed to the dispatcher's default type.
     */
    @Synchronized
    fun m() {
        if (b) {
            return
        }

        d = o()
        if (d == null) {
            val handler = io.bidmachine.media3.extractor.ts.a_2(14)
            val dispatcher = c as EventDispatcher
            dispatcher.subscribe(dispatcher.defaultType, handler)
        }

        b = true
    }

    /**
     * Example: with no auto_init preference and no manifest key, d is null, so the result is the
     * app's isEnabledByDefault.
     */
    @Synchronized
    fun n(): Boolean {
        m()
        return (d as Boolean?)
            ?: (e_2 as FirebaseMessaging).a.isEnabledByDefault()
    }

    /**
     * A stored auto_init preference wins over the manifest meta-data flag. A missing package name
     * or absent key yields null.
     */
    fun o(): Boolean? {
        val app = (e_2 as FirebaseMessaging).a
        app.checkAvailable()
        val context: Context = app.context
        val prefs = context.getSharedPreferences("com.google.firebase.messaging",
            Context.MODE_PRIVATE
        )
        if (prefs.contains("auto_init")) {
            return prefs.getBoolean("auto_init", false)
        }
        try {
            // Look up the application info from package manager with META_DATA flag which includes AndroidManifest
            // as Bundle and read the flag
            val packageManager: PackageManager? = context.packageManager
            if (packageManager != null) {
                val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(context.packageName,
                    PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    val metaData: BaseBundle? = applicationInfo.metaData
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.
                        getBoolean("firebase_messaging_auto_init_enabled")
                    }
                }
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return null
    }

    /**
     * Does nothing unless b is set. Otherwise it passes one new task bound to this instance to the
     * handler and clears b, so repeated calls pass at most one task until b is set again.
     */
    fun p() {
        val handler = e_2 as io.bidmachine.media3.common.util.s_2
        if (!b) {
            return
        }
        handler.c(io.bidmachine.ads.networks.mraid.a_2(this, 4))
        b = false
    }

    /**
     * The preference is read only on the first call. Later calls return the cached d even if the
     * stored value changed elsewhere, unless r updated it.
     */
    fun q() : String? {
        if (!b) {
            b = true
            d = (e_2 as PreferenceHolder).getPreferences().getString(c as String, null)
        }
        return d as String?
    }

    /**
     * d is set directly, so q returns the new value without reading the preferences again.
     */
    fun r(value: String?)  {
        (e_2 as PreferenceHolder).getPreferences().edit().let {
            it.putString(c as String, value)
            it.apply()
        }
        d = value
    }

    /**
     * The b flag chooses ALTERNATE_DELAY over DEFAULT_DELAY for the task scheduled under the
     * garbage-collection kind.
     */
    override fun start() {
        val renderUtils = (e_2 as Collector).renderUtils
        val delay = if (b) Collector.ALTERNATE_DELAY else Collector.DEFAULT_DELAY
        val executorHolder = c as ExecutorHolder
        val task = io.bidmachine.ads.networks.mraid.a_2(this, 28)
        executorHolder.schedule(TaskKind.GARBAGE_COLLECTION, delay, task)
    }

    /**
     * Only mode 7 builds a custom string; every other mode uses the inherited form.
     */
    override fun toString(): String = when(a) {
    7 ->  {
            // With b set, entries whose value is null are skipped unless they were added through
            // f.
            val isParametersAtFront = b

            // Example: name Foo with b false, then c(1, "x") and c(null, "y"), prints Foo{x=1,
            // y=null}.
            val result = StringBuilder(32)
            result.append(c as String?).append('{')
            // The joiner is empty for the first printed entry, so no leading comma appears.
            var joiner = ""
            var element = (d as io.bidmachine.media3.exoplayer.source.c_2).d as io.bidmachine.media3.exoplayer.source.c_2?
            while (element != null) {
                val value = element.c
                if (element is UnconditionalValue || value != null || !isParametersAtFront) {
                    result.append(joiner)
                    joiner = ", "
                    val name: String? = element.b as String?
                    if (name != null) {
                        result.append(name).append('=')
                    }
                    // Wrapping the value in a one-element array lets deepToString also format
                    // primitive arrays, and the outer brackets are then cut off. Example: an
                    // IntArray of 1 and 2 gives [[1, 2]], which is appended as [1, 2].
                    if (value != null && value.javaClass.isArray) {
                        val params = arrayOf<Any?>(value)
                        val arrayString = Arrays.deepToString(params)
                        result.append(arrayString, 1, arrayString.length - 1)
                    } else {
                        result.append(value)
                    }
                }
                element = element.d as io.bidmachine.media3.exoplayer.source.c_2?
            }
            result.append('}')
            result.toString()
        }
    else -> super.toString()
    }

    /**
     * Non-text tracks set b and go straight to the wrapped output. A text track gets one wrapper
     * per id, so a repeat call with the same id returns the cached wrapper without calling the
     * wrapped output again.
     */
    override fun track(id: Int, type: Int): h0_2? {

        val trackOutputs = e_2 as SparseArray<io.bidmachine.media3.extractor.text.m_2>
        val trackOutput = c as io.bidmachine.media3.extractor.q_2
        // 3 is the text track type
        if (type != 3) {
            b = true
            return trackOutput.track(id, type)
        }
        var textTrackOutput: io.bidmachine.media3.extractor.text.m_2? = trackOutputs[id]
        if (textTrackOutput != null) {
            return textTrackOutput
        }
        textTrackOutput = io.bidmachine.media3.extractor.text.m_2(trackOutput.track(id, type),
            d as io.bidmachine.media3.extractor.text.j_2
        )
        trackOutputs.put(id, textTrackOutput)
        return textTrackOutput
    }

    companion object {
        /**
         * Builds a matrix that mixes only x and z by normalising elements 8 and 10 of the
         * transform to a unit pair. Example: element 8 = 3 and element 10 = 4 give hypotenuse 5,
         * so indices 0 and 10 become 0.8, index 2 becomes 0.6 and index 8 becomes -0.6. If both
         * elements are zero, the divisions yield NaN.
         */
        @JvmStatic
        fun h(matrixAxisAsZ: FloatArray, transformMatrix: FloatArray) {
            GlUtil.setToIdentity(matrixAxisAsZ)
            val transform = transformMatrix[10]
            val transformReverse = transformMatrix[8]
            val hypotenuse = sqrt(transformReverse * transformReverse + transform * transform)
            val scaledTransform = transformMatrix[10] / hypotenuse
            matrixAxisAsZ[0] = scaledTransform
            val reverse = transformMatrix[8]
            matrixAxisAsZ[2] = reverse / hypotenuse
            matrixAxisAsZ[8] = -reverse / hypotenuse
            matrixAxisAsZ[10] = scaledTransform
        }
        /**
         * Same computation as h, but resets to identity through android.opengl.Matrix instead of
         * GlUtil.
         */
        @JvmStatic
        fun i(matrixAxisAsZ: FloatArray, transformMatrix: FloatArray) {
            Matrix.setIdentityM(matrixAxisAsZ, 0)
            val transform = transformMatrix[10]
            val transformReverse = transformMatrix[8]
            val hypotenuse = sqrt(transformReverse * transformReverse + transform * transform)
            val scaledTransform = transformMatrix[10] / hypotenuse
            matrixAxisAsZ[0] = scaledTransform
            val reverse = transformMatrix[8]
            matrixAxisAsZ[2] = reverse / hypotenuse
            matrixAxisAsZ[8] = -reverse / hypotenuse
            matrixAxisAsZ[10] = scaledTransform
        }
    }
}
