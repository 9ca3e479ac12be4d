package ad.request

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import assets.AssetCallback
import backends.BackendRegistry
import com.explorestack.protobuf.openrtb.Response
import components.ComponentProvider
import enums.EnumSupport
import errors.DependencyException
import events.EventPublisher
import injection.Factory
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdRequestParameters
import io.bidmachine.ImageData
import io.bidmachine.MediaAssetType
import io.bidmachine.NetworkAdUnitManager
import io.bidmachine.UrlProvider
import io.bidmachine.o1_2
import io.bidmachine.q1_2
import io.bidmachine.r1_2
import io.bidmachine.r2
import io.bidmachine.rendering.model.a0_2
import io.bidmachine.rendering.model.b0_2
import io.bidmachine.rendering.model.e1
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import network.ResponseParser
import parsing.ModelParser
import permissions.PermissionRequestPayload
import persistence.ClientHealthMetricsStore
import persistence.EventStore
import provider.InstanceProvider
import scheduling.Uploader
import synchronization.SynchronizationGuard

/**
 * Shared implementation behind several callbacks; its fields hold different values
 * depending on which role the instance is used in.
 */
class AdRequestCallback : DependencyContainer, io.bidmachine.core.b_2, io.bidmachine.core.c_2, Factory {
    /**
     * The meaning of each field depends on the role the instance plays. As a dependency container,
     * this one is the set of keys allowed for direct gets. As a request callback, it is the id
     * string handed to r2. As a factory, it is the provider of the Context. In addImageTask it is
     * passed unchanged into each queued image task.
     */
    @JvmField
    var requestId: Any? = null

    /**
     * Holds the key set checked by getProvider, the BackendRegistry provider, the auction URL
     * string used in onSuccess, and the asset validator read by successLoad and hasRequiredAssets.
     * In dispatchTasks it is the object whose b field holds the active state groups.
     */
    @JvmField
    var nativeAssets: Any? = null

    /**
     * Holds the key set checked by getDeferred, the EventStore provider, the AdRequestParameters
     * of the callback role, and the AdProcessCallback that successLoad reports to.
     */
    @JvmField
    var requestParameters: Any? = null

    /**
     * Holds the key set checked by setOf, the work scheduler provider, the NetworkAdUnitManager of
     * the callback role, and the command object used by executeTasks. The native-ad roles read it
     * as a nativead.k whose i flag and e image are used.
     */
    @JvmField
    var networkManager: Any? = null

    /**
     * Holds the key set checked by setOfProvider, the Executor provider, the CoroutineScope used
     * by handleEvent, and the WeakReference to the pending listener. hasRequiredAssets and
     * createVideoThumbnail read it as the native ad.
     */
    @JvmField
    var callbackRef: Any? = null

    /**
     * Holds the event set given to RestrictedPublisher, the SynchronizationGuard provider, and the
     * source of handleEvent's coroutine context. It is also the one-shot acquired flag read by
     * acquireCallback and the Lazy resolved in addImageTask.
     */
    @JvmField
    var acquired: Any? = null

    /**
     * Holds the delegate container that every checked lookup forwards to, the health metrics
     * provider, the released flag, and the list of pending image tasks.
     */
    @JvmField
    var lock: Any? = null

    /**
     * The lookup is keyed by DependencyKey.of(anInterface) and checked against requestId. For
     * example, asking for a class whose key is not in that set throws before the delegate is
     * consulted.
     */
    override fun get(anInterface: Class<*>): Any? {
        if (!(requestId as Set<*>).contains(DependencyKey.of(anInterface))) {
            throw DependencyException("Attempting to request an undeclared dependency $anInterface.")
        }
        val instance = (lock as DependencyContainer).get(anInterface)
        // For every type except EventPublisher, the delegate's instance is returned as is.
        if (anInterface != EventPublisher::class.java) {
            return instance
        }
        // For EventPublisher the caller gets a RestrictedPublisher built from the acquired set
        // rather than the delegate's instance.
        instance as EventPublisher?
        return RestrictedPublisher(acquired as Set<*>?)
    }

    /**
     * Set lookups are checked against networkManager, a separate key set from the one used by
     * direct gets.
     */
    override fun setOf(key: DependencyKey): Set<*>? {
        if (!(networkManager as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Set<$key>.")
        }
        return (lock as DependencyContainer).setOf(key)
    }

    /**
     * Completes the request with the error it receives. A fallback response from q1_2 for the same
     * parameters takes precedence over the error. Both branches end in release, so any later
     * callback method finds no listener.
     */
    override fun c(obj: Any?) {
        val error = obj as io.bidmachine.utils.a_2?
        r2.a().d(requestId as String?)
        val networkAdUnitManager = networkManager as NetworkAdUnitManager
        // Clears the network auction before any outcome is delivered.
        networkAdUnitManager.notifyNetworkAuctionResult(null)
        networkAdUnitManager.notifyNetworkClearAuction()
        val adResponse = q1_2.a().e(requestParameters as AdRequestParameters?)
        if (adResponse != null) {
            val listener = acquireCallback()
            // The listener is obtained through acquireCallback, so the fallback response reaches
            // at most one listener. If none can be acquired, the response is reset to Idle
            // instead.
            if (listener != null) {
                val request = listener as io.bidmachine.i
                val adRequest = request.c
                adRequest.setAuctionUrl(request.a)
                adRequest.processApiRequestSuccess(adResponse)
            } else {
                adResponse.setStatus(r1_2.Idle)
            }
            release()
            return
        }
        // This is reached only when no fallback response exists; the error is then passed to the
        // listener's loaded-fail handler.
        val listener = acquireCallback()
        if (listener != null) {
            val request = listener as io.bidmachine.i
            request.c.processApiRequestLoadedFail(request.b, error)
        }
        release()
    }

    /**
     * Deferred lookups are checked against requestParameters.
     */
    override fun getDeferred(key: DependencyKey): DeferredDependency? {
        if (!(requestParameters as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Deferred<$key>.")
        }
        return (lock as DependencyContainer).getDeferred(key)
    }

    /**
     * Converts the class to a key so the check in the key overload applies.
     */
    override fun getProvider(anInterface: Class<*>): ComponentProvider? {
        return getProvider(DependencyKey.of(anInterface))
    }

    /**
     * Unlike the Class overload, this never wraps an EventPublisher.
     */
    override fun get(key: DependencyKey): Any? {
        if (!(requestId as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency $key.")
        }
        return (lock as DependencyContainer).get(key)
    }

    /**
     * Provider-of-set lookups are checked against callbackRef.
     */
    override fun setOfProvider(key: DependencyKey): ComponentProvider? {
        if (!(callbackRef as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<Set<$key>>.")
        }
        return (lock as DependencyContainer).setOfProvider(key)
    }

    /**
     * In the factory role, builds a new Uploader on each call, pulling every dependency from its
     * provider field at that moment.
     */
    override fun get(): Any? {
        val context = (requestId as InstanceProvider).get() as Context?
        val backendRegistry = (nativeAssets as InstanceProvider).get() as BackendRegistry?
        val eventStore = (requestParameters as InstanceProvider).get() as EventStore?
        val workScheduler = (networkManager as io.bidmachine.media3.exoplayer.source.c_2).get()
                as io.bidmachine.media3.exoplayer.source.c_2?
        val executor = (callbackRef as InstanceProvider).get() as Executor?
        val guard = (acquired as InstanceProvider).get() as SynchronizationGuard?
        val wallClock = io.bidmachine.rendering.utils.a_2(11)
        // Both clocks are constructed per call instead of coming from a provider.
        val uptimeClock = e1(11)
        val healthMetricsStore = (lock as InstanceProvider).get() as ClientHealthMetricsStore?
        return Uploader(
            context, backendRegistry, eventStore, workScheduler, executor, guard,
            wallClock, uptimeClock, healthMetricsStore
        )
    }

    /**
     * Provider lookups are checked against nativeAssets.
     */
    override fun getProvider(key: DependencyKey): ComponentProvider? {
        if (!(nativeAssets as Set<*>).contains(key)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<$key>.")
        }
        return (lock as DependencyContainer).getProvider(key)
    }

    /**
     * Delegates to the key overload, which performs the declaration check.
     */
    override fun getDeferred(anInterface: Class<*>): DeferredDependency? {
        return getDeferred(DependencyKey.of(anInterface))
    }

    /**
     * Returns as soon as the coroutine is launched. The work for eventType and arguments runs
     * later in callbackRef's scope, using the context obtained from acquired.
     */
    @Suppress("UNCHECKED_CAST")
    fun handleEvent(eventType: b0_2, vararg arguments: Any?) {
        (callbackRef as CoroutineScope).launch(
            (acquired as io.bidmachine.rendering.internal.f_2).a(),
            block = com.moloco.sdk.internal.publisher.v_2(this, arguments, eventType, null, 10)
                    as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Sets the released flag before clearing the reference, and acquireCallback tests that flag
     * first. After this call every acquireCallback returns null.
     */
    fun release() {
        (lock as AtomicBoolean).set(true)
        (callbackRef as WeakReference<*>).clear()
    }

    /**
     * Runs each task in list order, choosing the action from the ordinal of the task's type.
     * Ordinals without a branch are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    fun executeTasks(tasks: ArrayList<*>, eventType: b0_2, vararg arguments: Any?) {
        for (item in tasks) {
            val task = item as a0_2
            val commands = networkManager as io.bidmachine.media3.exoplayer.source.chunk.c_2
            val controllerHolder = commands.b as io.bidmachine.media3.exoplayer.source.chunk.c_2
            val type = task.a
            val target = task.b
            val value = task.c
            try {
                // An exception in one task is caught below, so the tasks after it still run.
                when (EnumSupport.ordinal(type)) {
                    0 -> commands.s(eventType, type, value)
                    1 -> commands.o(eventType, type, value, *arguments)
                    2 -> commands.f(eventType, type, value, *arguments)
                    3 -> commands.x(eventType, type)
                    4 -> commands.e(eventType, type)
                    5 -> commands.t(eventType, type, target, *arguments)
                    6 -> commands.z(eventType, type, target, *arguments)
                    // Logs the target, then launches the controller action in the controller's own
                    // scope; mode 0 is passed as given.
                    7 -> {
                        commands.r(eventType, type, "target - %s", target)
                        val controller = controllerHolder.c as io.bidmachine.rendering.internal.controller.b0_2
                        val state = controller.c
                        state.i().launch(
                            state.p.a(),
                            block = io.bidmachine.rendering.internal.controller.v_2(controller, target, null, 0)
                                    as suspend CoroutineScope.() -> Unit
                        )
                    }
                    8 -> commands.y(eventType, type, target, *arguments)
                    9 -> commands.l(eventType, type, target, *arguments)
                    10 -> commands.w(eventType, type, target, *arguments)
                    11 -> commands.j(eventType, type, target, value)
                    // A null value skips the task without any report.
                    12 -> if (value != null) {
                        val text = value.toString()
                        commands.r(eventType, type, "target - %s, value - %s", target, text)
                        val controller = controllerHolder.c as io.bidmachine.rendering.internal.controller.b0_2
                        val state = controller.c
                        state.i().launch(
                            state.p.a(),
                            block = com.moloco.sdk.internal.publisher.v_2(controller, target, null, text, 9)
                                    as suspend CoroutineScope.() -> Unit
                        )
                    }
                    13 -> commands.k(eventType, type, target, value, *arguments)
                    // Same path as ordinal 7, but the controller action gets mode 1.
                    14 -> {
                        commands.r(eventType, type, "target - %s", target)
                        val controller = controllerHolder.c as io.bidmachine.rendering.internal.controller.b0_2
                        val state = controller.c
                        state.i().launch(
                            state.p.a(),
                            block = io.bidmachine.rendering.internal.controller.v_2(controller, target, null, 1)
                                    as suspend CoroutineScope.() -> Unit
                        )
                    }
                    15 -> commands.q(eventType, type, target, value)
                    // A null or blank value, or one that ModelParser cannot parse, is reported
                    // through the static g helper under the name "value" instead of being applied.
                    16 -> {
                        val text = value?.toString()
                        if (text != null && !text.isBlank()) {
                            val model = ModelParser.parse(text)
                            if (model == null) {
                                io.bidmachine.media3.exoplayer.source.chunk.c_2.g(eventType, type, "value")
                            } else {
                                commands.r(eventType, type, "%s", text)
                                val handler = (controllerHolder.c as io.bidmachine.rendering.internal.controller.b0_2).i
                                handler?.k(model)
                            }
                        } else {
                            io.bidmachine.media3.exoplayer.source.chunk.c_2.g(eventType, type, "value")
                        }
                    }
                    17 -> commands.n(eventType, type, value)
                    // When the controller has no handler, only the log line takes effect.
                    18 -> {
                        commands.r(eventType, type, null)
                        val handler = (controllerHolder.c as io.bidmachine.rendering.internal.controller.b0_2).i
                        handler?.c()
                    }
                    19 -> {
                        commands.r(eventType, type, null)
                        val handler = (controllerHolder.c as io.bidmachine.rendering.internal.controller.b0_2).i
                        handler?.b()
                    }
                    // Only logs a warning when logging is enabled; the task itself has no effect.
                    20 -> if (Logger.enabled) {
                        Logger.log(
                            "Event",
                            "RequestPermission task must not be executed with other tasks! Check integration!",
                            true
                        )
                    }
                    21 -> {
                        // The component is taken from the first argument only if it has the
                        // expected type; otherwise null is logged and passed on.
                        val component = arguments.firstOrNull() as? io.bidmachine.util.l
                        commands.r(eventType, type, "component name - %s", component)
                        val handler = (controllerHolder.c as io.bidmachine.rendering.internal.controller.b0_2).i
                        handler?.m(component)
                    }
                    else -> {}
                }
            } catch (th: Throwable) {
                // Failures are logged and the loop moves to the next task.
                Logger.logException(th)
            }
        }
    }

    /** Returns the pending callback once, unless the request was released or the callback was collected. */
    fun acquireCallback(): o1_2? {
        val reference = callbackRef as WeakReference<*>
        val isAcquired = acquired as AtomicBoolean
        // The released flag and the referent are checked before compareAndSet, so a released or
        // collected request never sets the acquired flag. Because compareAndSet succeeds once,
        // onCanceled and c racing on the same request yield the listener to only one of them.
        if (!(lock as AtomicBoolean).get() && reference.get() != null && isAcquired.compareAndSet(false, true)) {
            return reference.get() as o1_2?
        }
        return null
    }

    /**
     * Removes the request id, clears the auction, delivers cancel to at most one listener, then
     * releases.
     */
    override fun onCanceled() {
        r2.a().d(requestId as String?)
        (networkManager as NetworkAdUnitManager).notifyNetworkClearAuction()
        val listener = acquireCallback()
        if (listener != null) {
            (listener as io.bidmachine.i).c.processApiRequestCancel()
        }
        release()
    }

    /**
     * Records the auction URL and passes the response on with a wrapper around this instance.
     * Unlike onCanceled and c, it does not release here.
     */
    override fun onSuccess(obj: Any?) {
        val response = obj as Response?
        r2.a().d(requestId as String?)
        UrlProvider.setAuctionUrlFromSuccessRequest(nativeAssets as String?)
        io.bidmachine.b0_2.a(
            requestParameters as AdRequestParameters?,
            networkManager as NetworkAdUnitManager?,
            response,
            io.bidmachine.d_2(this, 5)
        )
    }

    /**
     * Reports only after the pending image-task list is empty. It fails when the validator's b
     * flag is set and the required assets are missing; otherwise it reports success.
     */
    fun successLoad() {
        if ((lock as CopyOnWriteArrayList<*>).isEmpty()) {
            synchronized(this) {
                if ((nativeAssets as io.bidmachine.nativead.f_2).b && !hasRequiredAssets()) {
                    (requestParameters as AdProcessCallback).processLoadFail(
                        io.bidmachine.utils.a_2.c("Native assets are invalid")
                    )
                } else {
                    (requestParameters as AdProcessCallback).processLoadSuccess()
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addImageTask(imageData: ImageData?, adObjectParams: AssetCallback?) {
        // Nothing is queued when imageData is null, already holds an image, or has a null or empty
        // remote URL.
        if (imageData != null && imageData.image == null) {
            val remoteUrl = imageData.remoteUrl
            if (remoteUrl != null && remoteUrl.length != 0) {
                // Each queued task keeps the list non-empty, which holds successLoad back until
                // the list is emptied.
                val listener = io.bidmachine.media3.exoplayer.source.chunk.c_2(adObjectParams, this)
                (lock as CopyOnWriteArrayList<Any?>).add(
                    io.bidmachine.nativead.tasks.d_2(
                        requestId,
                        (acquired as Lazy<*>).value as io.bidmachine.rendering.d_2?,
                        listener,
                        remoteUrl
                    )
                )
            }
        }
    }

    /**
     * An icon or image required by the validator counts as present if it has either a local URI or
     * an in-memory image. Video depends only on the i flag. Example: Icon and Image are required,
     * the icon has a localUri, and the image has neither, so the result is false.
     */
    fun hasRequiredAssets(): Boolean {
        val nativeAd = callbackRef as io.bidmachine.nativead.e
        val validator = nativeAssets as io.bidmachine.nativead.f_2
        try {
            if (validator.a(MediaAssetType.Icon)) {
                if (nativeAd.l_2?.localUri == null) {
                    if (nativeAd.l_2?.image == null) {
                        return false
                    }
                }
            }
            if (validator.a(MediaAssetType.Image)) {
                if (nativeAd.m?.localUri == null) {
                    if (nativeAd.m?.image == null) {
                        return false
                    }
                }
            }
            return if (validator.a(MediaAssetType.Video)) (networkManager as io.bidmachine.nativead.k).i else true
        } catch (e: Exception) {
            // Any exception during the checks is logged and treated as missing assets.
            io.bidmachine.core.a_2.i(e)
            return false
        }
    }

    companion object {
        @JvmStatic
        fun dispatchTasks(callback: AdRequestCallback, tasks: List<*>, eventType: b0_2, vararg arguments: Any?) {
            val activeTasks = ArrayList<Any?>()
            for (item in tasks) {
                val task = item as a0_2
                val states = callback.nativeAssets as io.bidmachine.media3.common.f_2
                val stateGroups = task.d
                var inactive = false
                // A task with no state groups is always kept. For example, groups ["intro",
                // "main"] with active set {"main"} keep the task, while ["intro"] alone drops it.
                if (!stateGroups.isEmpty()) {
                    val groupNames = stateGroups.map { it.toString() }
                    val groups = states.b as io.bidmachine.rendering.internal.groups.a_2
                    // A task runs only when one of its state groups is "default" or currently active
                    inactive = synchronized(groups.b) {
                        groupNames.none { name ->
                            synchronized(groups.b) { name == "default" || groups.b.contains(name) }
                        }
                    }
                }
                if (!inactive) {
                    activeTasks.add(item)
                }
            }
            val remaining = ArrayList<Any?>(activeTasks)
            // Only the first matching task is handled; any later ones stay in remaining.
            val permissionTask = remaining.firstOrNull { (it as a0_2).a == 21 } as a0_2?
            if (permissionTask != null) {
                remaining.remove(permissionTask)
                val commands = callback.networkManager as io.bidmachine.media3.exoplayer.source.chunk.c_2
                val firstArgument = arguments.firstOrNull()?.toString()
                // The result callback captures remaining and a copy of the arguments array, so
                // later writes to the caller's array do not reach it.
                val onResult = io.bidmachine.rendering.internal.event.a_2(
                    callback, eventType, remaining, arguments.copyOf()
                )
                val url = permissionTask.c?.toString()
                if (url != null && !url.isBlank()) {
                    commands.r(eventType, 21, "%s", url)
                    val controllerHolder = commands.b as io.bidmachine.media3.exoplayer.source.chunk.c_2
                    val sourceName = commands.c as String
                    // When the request builder is present, the request carries the remaining tasks
                    // in its payload and this method returns without running them.
                    if (io.bidmachine.rendering.b_2.c != null) {
                        val headers = HashMap<Any?, Any?>()
                        val parameters = HashMap<Any?, Any?>()
                        val payload = PermissionRequestPayload(eventType, sourceName, firstArgument, remaining)
                        val parser = ResponseParser()
                        val listener = com.bumptech.glide.d_2(onResult, 21)
                        io.bidmachine.util.network.g_2(url, 2, headers, parameters, 3, null, payload, parser, listener, null)
                            .e(io.bidmachine.util.network.g_2.u)
                        return
                    }
                    // When no builder is available, the failure is logged and the result callback
                    // receives null.
                    Logger.log(
                        (controllerHolder.c as io.bidmachine.rendering.internal.controller.b0_2).b,
                        "Can't request PermissionRequest. NetworkRequestBuilder is null",
                        true
                    )
                    onResult.invoke(null)
                    return
                }
                // A null or blank URL is reported as a missing "request permission url", and the
                // result callback receives null.
                io.bidmachine.media3.exoplayer.source.chunk.c_2.g(eventType, 21, "request permission url")
                onResult.invoke(null)
                return
            }
            // Reached only when no type-21 task was kept.
            callback.executeTasks(remaining, eventType, *arguments)
        }

        @JvmStatic
        fun createVideoThumbnail(callback: AdRequestCallback, context: Context, uri: Uri?) {
            val imageData = (callback.networkManager as io.bidmachine.nativead.k).e
            var localUri: Uri? = null
            val remoteUrl = imageData?.remoteUrl
            if (uri != null) {
                val path = uri.path
                if (path != null && (remoteUrl == null || remoteUrl.length == 0) && File(path).exists()) {
                    val handler = io.bidmachine.core.k.a
                    val retriever = MediaMetadataRetriever()
                    var file: File? = null
                    try {
                    retriever.setDataSource(context, uri)
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    if (duration != null) {
                        // OPTION_CLOSEST_SYNC picks the sync frame nearest the requested time.
                        val frame = retriever.getFrameAtTime(duration.toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        if (frame != null) {
                            var stream: FileOutputStream? = null
                            try {
                                var thumbDir: File? = File(context.cacheDir, "native_video_thumb")
                                // If the directory is missing and cannot be created, thumbDir
                                // becomes null. File(null, name) then resolves the name alone as
                                // the path.
                                if (!thumbDir!!.exists() && !thumbDir.mkdirs()) {
                                    thumbDir = null
                                }
                                val thumbFile = File(thumbDir, io.bidmachine.core.k.e(uri.toString()))
                                stream = FileOutputStream(thumbFile)
                                // Quality 100 is passed to the JPEG encoder.
                                frame.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                file = thumbFile
                            } catch (e: Exception) {
                                io.bidmachine.core.a_2.i(e)
                            } finally {
                                // Both helpers run on the stream whether compression succeeded or
                                // threw, including when the stream is still null.
                                io.bidmachine.core.k.d(stream)
                                io.bidmachine.core.k.a(stream)
                            }
                        }
                    }
                    } finally {
                        // The retriever is released on every path. An exception from setDataSource
                        // is not caught here and propagates after the release.
                        retriever.release()
                    }
                    val nativeAd = callback.callbackRef as io.bidmachine.nativead.e
                    if (file != null) {
                        localUri = Uri.fromFile(file)
                    }
                    // If no file was written, the local URI is set to null.
                    nativeAd.m?.setLocalUri(localUri)
                }
            }
        }
    }
}
