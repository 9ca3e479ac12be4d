/*
 * Links a MediaTextureView's texture to playback. When a texture becomes available, it is wrapped
 * in a Surface and handed to the owner's media player. When the texture is destroyed while video
 * is still playing, the player fails fatally.
 */
package io.bidmachine.rendering.internal.adform.video.player.media

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.safedk.android.internal.partials.BidMachineVideoBridge
import io.bidmachine.media3.common.f_2
import io.bidmachine.rendering.model.PlayerError

class SurfaceTextureHandler(val owner: MediaTextureView) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        owner.run {
            Surface(texture).also {
                try {
                    // A failure to attach is swallowed, and the Surface is stored on the owner
                    // either way, even when no player is set.
                    mediaPlayer?.let { player -> BidMachineVideoBridge.MediaPlayerSetSurface(player, it) }
                } catch (ignore: Throwable) {}
                surface = it
            }
        }
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        owner.listener?.let { listener ->
            val player = (listener as f_2).b as MediaVideoPlayer
            // If isPlaying throws, the player counts as not playing, so no error is raised.
            val playing = try { player.mediaPlayer.isPlaying } catch (ignore: Exception) { false }
            if (playing) player.onFatalError(PlayerError("Surface Destroyed"))
        }
        return false
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit

}
