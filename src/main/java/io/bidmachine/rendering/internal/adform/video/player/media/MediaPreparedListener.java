/*
 * On preparation, seeks the MediaPlayer to 1 ms and then reports preparation; the seek completes
 * asynchronously, so MediaSeekListener is called only later.
 */
package io.bidmachine.rendering.internal.adform.video.player.media;

import android.media.MediaPlayer;

public final class MediaPreparedListener
        implements MediaPlayer.OnPreparedListener {

    public final MediaVideoPlayer player;

    public MediaPreparedListener(MediaVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.seekTo(1);
        player.notifyPrepared();
    }
}
