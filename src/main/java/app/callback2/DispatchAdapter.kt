/*
 * Adapts one target object to many callback interfaces at once. Each override casts target to the
 * type that method expects and forwards to it, so an instance only works for the interfaces that
 * match the object it was built with. Only the two entry points that serve several roles,
 * then(Task) and invoke(listener), switch on kind; every other override ignores kind. For
 * then(Task), kind 0 decodes a documents response, kind 6 relays a task outcome, and any other
 * kind starts token fetching for cloud function calls. For invoke(listener), kinds 11 to 17 and
 * the fallback each deliver one player event to a Player.Listener.
 */
package app.callback2

import ad.request.AdRequestCallback
import ad.request.InstanceFactory
import android.view.Display
import androidx.arch.core.util.Function
import androidx.compose.foundation.text.input.TextFieldState
import appcheck.AppCheckTokenSource
import auth.AuthTokenSource
import authimpl.AuthService
import com.applovin.impl.m5_2
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.storage.StorageRegistrar
import com.ironsource.Aa
import com.ironsource.B
import com.ironsource.C
import com.ironsource.E
import com.ironsource.L2
import com.ironsource.L5
import com.ironsource.Mf
import com.ironsource.N2
import functions.AuthTokenContinuation
import functions.BreakDialogListener
import functions.CallOptions
import functions.CloudFunctions
import integrity.IntegrityChallenge
import integrity.IntegrityClient
import proto.DocumentsResponse
import spinner.IconToggleDelegate
import ui.ViewUpdateListener
import util.ViewTooltips
import java.util.concurrent.ScheduledFuture

/**
 * Single adapter that forwards to one of several callbacks; [kind] selects the branch
 * where one interface method serves more than one purpose.
 */
class DispatchAdapter(
    val target: Any?,
    val kind: Int,
) : Continuation<Any?, Any?>, TextFieldState.NotifyImeListener,
    BinarySearchSeeker.SeekTimestampConverter, ViewUpdateListener, SuccessContinuation<Any?, IntegrityTokenResponse>,
    Function<Any?, Any?>, com.applovin.impl.sdk.d_2.b_2,
    ListenerSet.Event<Any?>, ListenerSet.IterationFinishedEvent<Any?>, com.google.android.exoplayer2.mediacodec.s_2<Any?>,
    RequirementsWatcher.Listener, CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener, InstanceFactory, N2, E,
    Mf.a_2 {

    /**
     * Builds the cloud-function form. Kind 8 has no explicit branch in then(Task), so it falls to
     * the else branch, which casts target to CloudFunctions.
     */
    constructor(functions: CloudFunctions, options: CallOptions) : this(functions, 8)

    override fun a(
        a: C,
        I: com.ironsource.I,
    ): B = L2.l(target as L2, a, I)

    /**
     * Kind picks how the finished task is handled. Any kind without its own branch, such as 8, is
     * treated as the CloudFunctions case, so a target of another type fails with a
     * ClassCastException.
     */
    override fun then(it: Task<Any?>): Any? = when (kind) {
        0 -> {
            val runner = target as TransactionRunner
            if (!it.isSuccessful) {
                val exception = it.exception
                // Only an unauthenticated Firestore error touches the credentials, and it marks
                // both the auth token and the App Check token invalid. Every failure, including
                // this one, is still rethrown below, so callers see the original exception.
                if (exception is FirebaseFirestoreException && exception.code == FirebaseFirestoreException.Code.UNAUTHENTICATED) {
                    val credentials = runner.credentials
                    credentials.authTokenProvider.invalidateToken()
                    credentials.appCheckTokenProvider.invalidateToken()
                }
                throw it.exception!!
            }
            val result = it.result as DocumentsResponse
            // The version is decoded once from the response and passed to every document decode,
            // so all returned documents carry the same version. With a document count of zero, the
            // loop never runs and an empty list is returned.
            val version = RemoteSerializer.decodeVersion(result.version())
            val count = result.documentCount()
            // Presized to the reported count so that adding each decoded document never grows the
            // list.
            val documents = ArrayList<Any?>(count)
            for (i in 0 until count) {
                documents.add(RemoteSerializer.decodeDocument(result.document(i), version))
            }
            documents
        }

        6 -> {
            @Suppress("UNCHECKED_CAST")
            val delegate = target as TaskCompletionSource<Any?>
            // Copies the outcome into the completion source, so whoever holds its task sees the
            // same result or exception. The continuation itself yields null.
            if (it.isSuccessful) {
                delegate.setResult(it.result)
            } else {
                delegate.setException(it.exception!!)
            }
            null
        }

        else -> {
            val contextProvider = (target as CloudFunctions).contextProvider
            val executor = contextProvider.executor
            // A missing App Check provider is not an error. It is replaced by a task already
            // completed with null, so the combine step below still has two tasks to wait on.
            val appCheckSource = contextProvider.appCheckProvider.get() as AppCheckTokenSource?
            val appCheckTask = if (appCheckSource == null) {
                Tasks.forResult<Any?>(null)
            } else {
                appCheckSource
                    .getToken(false)
                    .continueWith(executor, androidx.credentials.a_2(29))
            }
            // Same pattern as App Check: with no auth provider, a task already completed with null
            // is used in place of a token lookup.
            val authSource = contextProvider.authProvider.get() as AuthTokenSource?
            val authTask = if (authSource == null) {
                Tasks.forResult<Any?>(null)
            } else {
                // On success, the token task continues into AuthTokenContinuation on the provider
                // executor. If it fails, onSuccessTask skips that continuation and authTask fails
                // with the same exception.
                val tokenTask = (authSource as AuthService).getAccessToken(false)!!
                tokenTask.onSuccessTask(executor, AuthTokenContinuation(contextProvider))
            }

            // whenAll completes only after both tasks finish and fails if either one failed.
            // BreakDialogListener therefore runs only when both lookups succeeded, and it receives
            // both tasks so it can read their results.
            Tasks.whenAll(appCheckTask, authTask)
                .onSuccessTask(executor, BreakDialogListener(appCheckTask, contextProvider, authTask))
        }
    }

    override fun a(it: Boolean): L2 = Aa.b(target as Aa, it)

    /**
     * Runs once a round of listener events has been delivered, handing the player's handler the
     * listener together with the flags gathered for that round.
     */
    override fun invoke(
        it: Any?,
        it2: FlagSet,
    ) = SimpleBasePlayer.h(target as SimpleBasePlayer, it as Player.Listener, it2)

    /**
     * Each kind pairs one target type with one Player.Listener callback. Kind 15 differs from the
     * rest by passing metadata read from inside the target instead of the target itself.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            11 -> {
                val metadata = target as MediaMetadata
                (listener as Player.Listener).onMediaMetadataChanged(metadata)
            }

            12 -> {
                val audioAttributes = target as AudioAttributes
                (listener as Player.Listener).onAudioAttributesChanged(audioAttributes)
            }

            13 -> {
                val parameters = target as TrackSelectionParameters
                (listener as Player.Listener).onTrackSelectionParametersChanged(parameters)
            }

            14 -> {
                val cues = target as CueGroup
                (listener as Player.Listener).onCues(cues)
            }

            15 -> {
                val player = target as com.google.android.exoplayer2.b0_2
                (listener as Player.Listener).onMediaMetadataChanged(player.a.P)
            }

            16 -> {
                val metadata = target as Metadata
                (listener as Player.Listener).onMetadata(metadata)
            }

            17 -> {
                val deviceInfo = target as DeviceInfo
                (listener as Player.Listener).onDeviceInfoChanged(deviceInfo)
            }

            else -> {
                val videoSize = target as VideoSize
                (listener as Player.Listener).onVideoSizeChanged(videoSize)
            }
        }
    }

    override fun a(event: com.applovin.impl.sdk.d_2.a_2) = com.applovin.impl.sdk.e.d(target as com.applovin.impl.sdk.e, event)

    override fun a(input: Any?): Int = MediaCodecUtil.d(target as Format, input as MediaCodecInfo)

    /**
     * Turns an integrity challenge into a Play Integrity token request. The client's project
     * number is widened to Long for the builder, and the challenge nonce is attached so the
     * returned token is tied to that challenge.
     */
    override fun then(input: Any?): Task<IntegrityTokenResponse> {
        val client = target as IntegrityClient
        val challenge = input as IntegrityChallenge
        return client.integrityManager.requestIntegrityToken(
            IntegrityTokenRequest.builder()
                .setCloudProjectNumber(client.cloudProjectNumber.toLong())
                .setNonce(challenge.nonce)
                .build(),
        )
    }

    override fun apply(input: Any?): Any? = com.applovin.impl.sdk.ad.b_2.A(target as com.applovin.impl.sdk.ad.d_2, input as m5_2)

    /**
     * Reads the button's current content description on every update, so the tooltip text follows
     * any change to the description.
     */
    override fun onUpdate() {
        val iconButton = (target as IconToggleDelegate).iconButton
        ViewTooltips.setTooltip(iconButton, iconButton.contentDescription)
    }

    override fun cancel() = L5.b(target as ScheduledFuture<*>)

    override fun createAdaptiveTrackSelection(creator: ExoTrackSelection.Definition): ExoTrackSelection = RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, creator)

    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor = ProgressiveMediaSource.Factory.a(target as ExtractorsFactory, playerId)

    override fun create(container: AdRequestCallback): Any? = StorageRegistrar.a(target as StorageRegistrar, container)

    override fun onDefaultDisplayChanged(display: Display?) = VideoFrameReleaseHelper.a(target as VideoFrameReleaseHelper, display)

    override fun onProgress(
        it: Long,
        it2: Long,
        it3: Long,
    ) = ProgressiveDownloader.a(target as ProgressiveDownloader, it, it2, it3)

    override fun onRequirementsStateChanged(watcher: RequirementsWatcher, notMetRequirements: Int) = DownloadManager.b(target as DownloadManager, watcher, notMetRequirements)

    /**
     * Seeking here works in sample numbers: the target time in microseconds is mapped to a FLAC
     * sample index, so seek positions are compared in samples rather than in time.
     */
    override fun timeUsToTargetTime(targetTimeUs: Long): Long = (target as FlacStreamMetadata).getSampleNumber(targetTimeUs)
}
