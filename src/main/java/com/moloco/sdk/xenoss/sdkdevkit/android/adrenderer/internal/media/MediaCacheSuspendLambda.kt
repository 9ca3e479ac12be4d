/*
 * Runs one of three suspending jobs through a single resumable coroutine object, picked by kind:
 * streaming a media url into the cache repository under a per-url lock, decoding a fetched image
 * source, or executing an image request and writing its bitmap into the strong memory cache. The
 * constructors put their inputs into shared untyped fields. create copies those fields into a
 * fresh instance, and invoke starts that instance with a successful Unit result. invokeSuspend
 * uses label as the resume point: it is 0 on first entry and is set to 1 before each suspending
 * call, so that a resume reads the saved fields and the incoming result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import android.graphics.drawable.BitmapDrawable
import coil.memory.MemoryCache
import com.bumptech.glide.e
import com.bumptech.glide.f_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.SdkFailure
import com.moloco.sdk.internal.SdkSuccess
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.DownloadSuspendLambda
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.DownloadComplete
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.DownloadFailure
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.DownloadInProgress
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.ProgressDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamController
import engine.ExecuteOutcome
import engine.ImageEngine
import engine.InterceptorChainImpl
import fetch.FetchedSource
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import loader.Components
import loader.ImageLoaderImpl
import loader.LoadEventListener
import memory.MemoryCacheImpl
import policy.CachePolicyUtils
import request.LoadOptions
import request.LoadRequest
import request.LoadSuccess

/**
 * Suspend lambda shared by three bodies, chosen by [kind]:
 * 0 streams a media url through the cache repository under a per-url lock,
 * 1 decodes a fetched source, 2 executes an image request and stores the result in the memory cache.
 */
class MediaCacheSuspendLambda : SuspendLambda, Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Resume point for invokeSuspend; only 0 and 1 are valid, and any other value throws
     * IllegalStateException.
     */
    var label: Int = 0
    /**
     * Selects the body; create and invokeSuspend treat every value other than 0 and 1 as the
     * image-request body.
     */
    val kind: Int
    /**
     * Meaning depends on kind: the url for kind 0, an ObjectRef holding LoadOptions for kind 1,
     * and a nullable MemoryCache.Key for kind 2.
     */
    val urlOrCacheKey: Any?
    val repositoryOrData: Any?
    val admOrChain: Any?
    var lockOrEngine: Any? = null
    /**
     * For kind 0 these stay null until the first run stores the locals in them before it suspends
     * on the lock. For kinds 1 and 2 the constructor fills them as inputs.
     */
    var savedRepositoryOrRequest: Any? = null
    var savedUrlOrOptions: Any? = null
    var savedAdmOrListener: Any? = null

    /**
     * Kind 0 constructor; lockOrEngine and the saved fields are filled later, inside
     * invokeSuspend.
     */
    constructor(
        url: String,
        repository: MediaCacheRepository,
        adm: String?,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        kind = 0
        urlOrCacheKey = url
        repositoryOrData = repository
        admOrChain = adm
    }

    /**
     * The parameter order does not follow the field names, for example fetchResultOrRequest goes
     * to savedRepositoryOrRequest. create passes the fields back in the same order, so the mapping
     * survives copying.
     */
    constructor(
        engine: ImageEngine,
        fetchResultOrRequest: Any?,
        componentsOrData: Any?,
        requestOrOptions: Any?,
        dataOrListener: Any?,
        optionsOrCacheKey: Any?,
        listenerOrChain: Any?,
        completion: Continuation<Any?>?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        lockOrEngine = engine
        savedRepositoryOrRequest = fetchResultOrRequest
        repositoryOrData = componentsOrData
        savedUrlOrOptions = requestOrOptions
        savedAdmOrListener = dataOrListener
        urlOrCacheKey = optionsOrCacheKey
        admOrChain = listenerOrChain
    }

    /**
     * Builds a new instance with the same inputs and the given completion, starting at label 0;
     * value is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (kind) {
            0 -> MediaCacheSuspendLambda(
                urlOrCacheKey as String,
                repositoryOrData as MediaCacheRepository,
                admOrChain as String?,
                completion as Continuation<Any?>
            )
            1 -> MediaCacheSuspendLambda(
                lockOrEngine as ImageEngine,
                savedRepositoryOrRequest as ObjectRef<*>,
                repositoryOrData as ObjectRef<*>,
                savedUrlOrOptions as LoadRequest,
                savedAdmOrListener,
                urlOrCacheKey as ObjectRef<*>,
                admOrChain as LoadEventListener,
                completion as Continuation<Any?>,
                1
            )
            else -> MediaCacheSuspendLambda(
                lockOrEngine as ImageEngine,
                savedRepositoryOrRequest as LoadRequest,
                repositoryOrData,
                savedUrlOrOptions as LoadOptions,
                savedAdmOrListener as LoadEventListener,
                urlOrCacheKey as MemoryCache.Key?,
                admOrChain as InterceptorChainImpl?,
                completion as Continuation<Any?>,
                2
            )
        } as Continuation<Unit>

    /**
     * Starts the copy at once and returns either its result or COROUTINE_SUSPENDED.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as MediaCacheSuspendLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                var repository = repositoryOrData as MediaCacheRepository
                var url = urlOrCacheKey as String
                val lock: Mutex
                val adm: String?
                when (label) {
                    // First entry; a failed starting result is rethrown before anything else runs.
                    0 -> {
                        result.getOrThrow()
                        MolocoLogger.info("MediaCacheRepository", "Streaming media for: $url")
                        // This return happens before any lock is taken, so there is nothing to
                        // release.
                        if (url.isEmpty()) {
                            return DownloadFailure(MediaErrorType.EMPTY_URL)
                        }
                        // One lock per url, created on first use
                        val locks = repository.streamLocks
                        // putIfAbsent returns the lock that is already stored if another caller
                        // added one first. Both callers then share that Mutex, and the locally
                        // created one is dropped.
                        lock = locks[url] ?: Mutex().let { created -> locks.putIfAbsent(url, created) ?: created }
                        adm = admOrChain as String?
                        lockOrEngine = lock
                        // Locals are stored in fields because a resume re-enters this method from
                        // the top with only the fields available.
                        savedRepositoryOrRequest = repository
                        savedUrlOrOptions = url
                        savedAdmOrListener = adm
                        // label is set before locking so that, if the lock suspends, the resume
                        // lands in branch 1.
                        label = 1
                        // Wraps the lock call so it can run with this object as its continuation.
                        // If the lock is free, it returns without suspending and execution falls
                        // through with the lock held.
                        val acquire: suspend () -> Unit = { lock.lock(null) }
                        if (acquire.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Resumed after the lock was acquired; the locals are restored from the saved
                    // fields.
                    1 -> {
                        adm = savedAdmOrListener as String?
                        url = savedUrlOrOptions as String
                        repository = savedRepositoryOrRequest as MediaCacheRepository
                        lock = lockOrEngine as Mutex
                        // If acquiring failed, this throws before the try, so unlock is not called
                        // on a lock that was never held.
                        result.getOrThrow()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Every return or throw after this point, including the early ones, releases the
                // lock in finally.
                try {
                    // On SdkFailure its error becomes the result; on success the file is placed in
                    // that directory and named by f_2.h of the url.
                    val directory = repository.mediaDirectory()
                    val downloading = repository.downloadingUrls
                    val controllers = repository.streamControllers
                    val file = when (directory) {
                        is SdkFailure -> return directory.error
                        is SdkSuccess -> File(directory.value as File, f_2.h(url))
                        else -> throw NoWhenBranchMatchedException()
                    }
                    MolocoLogger.info(
                        "MediaCacheRepository",
                        "Going to download the media file to location: " + file.absolutePath
                    )
                    // The controller is read first so that an in-progress answer can report its
                    // live status.
                    val existingController = controllers[url]
                    val alreadyDownloading = downloading.contains(url)
                    val initialProgress = ProgressDefaults.INITIAL
                    // A url already being downloaded gets the current status instead of a second
                    // download. Without a controller, it falls back to DownloadInProgress with
                    // INITIAL progress.
                    if (alreadyDownloading) {
                        MolocoLogger.info(
                            "MediaCacheRepository",
                            "Media file is already being downloaded, so returning in progress status for url: $url"
                        )
                        return existingController?.status ?: DownloadInProgress(file, initialProgress)
                    }
                    // A finished file returns DownloadComplete without marking the url as
                    // downloading.
                    if (repository.fileStore.isDownloadComplete(file)) {
                        return DownloadComplete(file)
                    }
                    MolocoLogger.info("MediaCacheRepository", "Media file needs to be downloaded: $url")
                    // Marking happens while the per-url lock is held, so the check above and this
                    // add cannot interleave with another caller for the same url.
                    downloading.add(url)
                    // Reuses a registered controller, otherwise registers one that starts as
                    // DownloadInProgress with INITIAL progress.
                    val controller = controllers[url]
                        ?: StreamController(DownloadInProgress(file, initialProgress)).let { created ->
                            controllers.putIfAbsent(url, created) ?: created
                        }
                    // The download runs in the repository scope and is not awaited; this call
                    // returns straight after launching it.
                    repository.scope.launch(
                        block = DownloadSuspendLambda(repository, url, file, adm, controller, null, 1)
                            as suspend CoroutineScope.() -> Unit
                    )
                    // The status is read just after the launch, so it reflects whatever the
                    // controller holds at that moment.
                    return controller.status
                } finally {
                    lock.unlock(null)
                }
            }
            // Decode body: a single suspending call whose result is returned as is.
            1 -> {
                val decoded: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val interceptor = lockOrEngine as ImageEngine
                        // Three inputs are ObjectRef wrappers; their elements are read here, at
                        // run time, and not when the object was built.
                        val source = (savedRepositoryOrRequest as ObjectRef<*>).element as FetchedSource
                        val components = (repositoryOrData as ObjectRef<*>).element as Components
                        val loadRequest = savedUrlOrOptions as LoadRequest
                        val mappedData = savedAdmOrListener
                        val options = (urlOrCacheKey as ObjectRef<*>).element as LoadOptions
                        val eventListener = admOrChain as LoadEventListener
                        // If decodeSource suspends, its COROUTINE_SUSPENDED passes straight out
                        // through the final return, and the resume lands in branch 1.
                        label = 1
                        decoded = ImageEngine.decodeSource(
                            interceptor, source, components, loadRequest, mappedData, options, eventListener, this
                        )
                    }
                    // On resume, the incoming result is the decoded value.
                    1 -> decoded = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return decoded
            }
            else -> {
                // Read before the label switch because both branches need them and they come from
                // constructor fields.
                val interceptor = lockOrEngine as ImageEngine
                val cacheKey = urlOrCacheKey as MemoryCache.Key?
                val executed: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        // Executes the request with this object as the continuation; a suspension
                        // returns at once and resumes in branch 1.
                        executed = ImageEngine.executeRequest(
                            interceptor,
                            savedRepositoryOrRequest as LoadRequest,
                            repositoryOrData,
                            savedUrlOrOptions as LoadOptions,
                            savedAdmOrListener as LoadEventListener,
                            this
                        )
                        if (executed === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> executed = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val outcome = executed as ExecuteOutcome
                val cacheService = interceptor.memoryCacheService
                // Store the bitmap in the strong memory cache when the request allows memory cache writes
                var cached = false
                // A write needs all of these: the policy allows writes, a memory cache exists, the
                // key is non-null and the drawable is a BitmapDrawable with a bitmap. If any is
                // missing, cached stays false.
                if (CachePolicyUtils.isWriteEnabled((savedRepositoryOrRequest as LoadRequest).memoryCachePolicy)) {
                    val memoryCache = (cacheService.b as ImageLoaderImpl).memoryCacheLazy.value as MemoryCacheImpl?
                    if (memoryCache != null && cacheKey != null) {
                        val bitmap = (outcome.drawable as? BitmapDrawable)?.bitmap
                        if (bitmap != null) {
                            // For example, a sampled result with a disk cache key gets two
                            // entries, and one without a key gets only the sampling flag.
                            val extras = LinkedHashMap<String, Any>()
                            extras["coil#is_sampled"] = outcome.isSampled
                            val diskCacheKey = outcome.diskCacheKey
                            if (diskCacheKey != null) {
                                extras["coil#disk_cache_key"] = diskCacheKey
                            }
                            // The entry is stored under a new Key built from the request key and
                            // e.O of its extras.
                            memoryCache.strongCache.set(
                                MemoryCache.Key(cacheKey.key, e.O(cacheKey.extras)),
                                bitmap,
                                e.O(extras)
                            )
                            cached = true
                        }
                    }
                }
                // LoadSuccess reports the memory key only when the write happened. The last flag
                // is true only when a chain exists and its placeholderCached is set.
                val chain = admOrChain as InterceptorChainImpl?
                return LoadSuccess(
                    outcome.drawable,
                    savedRepositoryOrRequest as LoadRequest,
                    outcome.dataSource,
                    if (cached) cacheKey else null,
                    outcome.diskCacheKey,
                    outcome.isSampled,
                    chain != null && chain.placeholderCached
                )
            }
        }
    }
}
