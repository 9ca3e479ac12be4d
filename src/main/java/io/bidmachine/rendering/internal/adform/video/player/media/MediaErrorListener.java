/*
 * Turns MediaPlayer errors into a PlayerError whose message carries the what and extra codes, then
 * routes it by the player's state. After preparation it goes through notifyError. Before
 * preparation it goes straight to the ad form of the current callback, unless the player is
 * released or has no callback.
 */
package io.bidmachine.rendering.internal.adform.video.player.media;

import android.media.MediaPlayer;

import io.bidmachine.rendering.internal.adform.video.VideoPlayerCallback;
import io.bidmachine.rendering.internal.adform.video.player.VideoPlayer;
import io.bidmachine.rendering.model.PlayerError;

public final class MediaErrorListener
        implements MediaPlayer.OnErrorListener {

    public final MediaVideoPlayer player;

    public MediaErrorListener(MediaVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        VideoPlayer videoPlayer = this.player;
        PlayerError error = new PlayerError("MediaPlayer - onError (what - " + what + ", extra - " + extra + ")");
        if (videoPlayer.prepared) {
            videoPlayer.notifyError(error);
        } else if (!videoPlayer.released.get()) {
            VideoPlayerCallback callback = videoPlayer.callback;
            if (callback != null) {
                callback.adForm.onPlayerError(error);
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
