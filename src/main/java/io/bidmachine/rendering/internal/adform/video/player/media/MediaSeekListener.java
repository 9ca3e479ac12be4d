/*
 * For each completed seek, including the 1 ms seek made on preparation, reads the player's
 * position in milliseconds and reports it through notifySeekCompleted.
 */
package io.bidmachine.rendering.internal.adform.video.player.media;

import android.media.MediaPlayer;

public final class MediaSeekListener
        implements MediaPlayer.OnSeekCompleteListener {

    public final MediaVideoPlayer player;

    public MediaSeekListener(MediaVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        MediaVideoPlayer player = this.player;
        // The position stays null when it can't be read
        Long position = null;
        try {
            position = player.getCurrentPosition();
        } catch (Exception ignored) {}
        player.notifySeekCompleted(position);
    }
}
