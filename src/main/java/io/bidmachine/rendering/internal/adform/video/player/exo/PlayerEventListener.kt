/*
 * Relays player events to the host ExoVideoPlayer: errors are routed by host state, playing
 * changes become resume or pause, and states 3 and 4 become ready and ended.
 */
package io.bidmachine.rendering.internal.adform.video.player.exo

import io.bidmachine.media3.common.j0_2
import io.bidmachine.media3.common.n0_2
import io.bidmachine.media3.common.o0_2
import io.bidmachine.rendering.model.PlayerError

class PlayerEventListener(val playerHost: ExoVideoPlayer) : n0_2 {

    override fun b(
        oldPosition: o0_2,
        newPosition: o0_2,
        reason: Int
    ) {
        playerHost.onDuration(newPosition.f)
    }

    override fun h(error: j0_2) {
        // A null error message falls back to "Unknown error".
        val playbackError = PlayerError(error.message ?: "Unknown error")
        // The checks run in order: a released host fails fatally, a stopped one drops the error,
        // and otherwise the listener's callback gets it if both are set.
        when {
            playerHost.isReleased       -> playerHost.onFatalError(playbackError)
            playerHost.isStopped.get()  -> Unit
            else                        -> playerHost.listener?.callback?.onError(playbackError)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) playerHost.onPlaybackResumed()
        else playerHost.onPlaybackPaused()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            3 -> playerHost.onPlaybackReady() // ready
            4 -> playerHost.onPlaybackEnded() // ended
        }
    }

    override fun onVolumeChanged(volume: Float) {
        playerHost.onVolumeChanged(volume)
    }
}
