/*
 * Adapts android.media.MediaPlayer to the VideoPlayer contract and shows it in a MediaTextureView.
 * The constructor sets up a non-looping player with media-usage audio and wires four listener
 * classes that turn prepared, error, seek and completion events into the base class's notify
 * calls. The texture view's listener starts the progress timer. Most overrides pass straight to
 * MediaPlayer or to the bridge calls. Volume is also kept in a field, because MediaPlayer offers
 * no getter for it. release stops tracking, detaches and frees the surface, then resets and
 * releases the player.
 */
package io.bidmachine.rendering.internal.adform.video.player.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import com.safedk.android.internal.partials.BidMachineVideoBridge;

import io.bidmachine.rendering.internal.adform.video.player.ProgressTracker;
import io.bidmachine.rendering.internal.adform.video.player.VideoPlayer;
import io.bidmachine.rendering.utils.taskmanager.UiTaskManager;
import io.bidmachine.util.Cancelable;

import java.io.IOException;

public final class MediaVideoPlayer extends VideoPlayer {

    public final Context context;
    public final MediaPlayer mediaPlayer;
    public final MediaTextureView textureView;

    /**
     * Updated only by applyVolume; setVolume changes the player's level but not this field, so
     * getVolume returns the last applied value, starting at 1.0.
     */
    public float volume = 1.0f;

    public MediaVideoPlayer(Context context) {
        // Holds the application context rather than the one passed in; the texture view below
        // still gets the original context.
        this.context = context.getApplicationContext();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());

        mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
        mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
        mediaPlayer.setOnSeekCompleteListener(new MediaSeekListener(this));
        mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));

        textureView = new MediaTextureView(context);
        textureView.setListener(
                x -> notifyStartProgressTrackingTimer()
        );
        textureView.setMediaPlayer(mediaPlayer);
    }

    @Override
    public final void pausePlayback() {
        pause();
        // The listeners are told only after the pause call has been issued; resumePlayback follows
        // the same order.
        notifyPaused();
    }

    @Override
    public final void resumePlayback() {
        start();
        notifyResumed();
    }

    @Override
    public final long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public final void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public final void seekTo(long positionMs) {
        // The position is cast to int, so only values up to Integer.MAX_VALUE ms keep their value.
        mediaPlayer.seekTo((int) positionMs);
    }

    @Override
    public final long getDuration() {
        // MediaPlayer gives -1 when no duration is available.
        return mediaPlayer.getDuration();
    }

    @Override
    public final void setDataSource(Uri uri) throws IOException {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // reset returns the player to the idle state, where MediaPlayer accepts a new data source.
        mediaPlayer.reset();
        BidMachineVideoBridge.MediaPlayerSetDataSource(mediaPlayer, context, uri);
    }

    @Override
    public final float getVolume() {
        return volume;
    }

    @Override
    public final void applyVolume(float volume) {
        this.volume = volume;
        setVolume(volume);
        // Stores, applies and then announces the volume, so listeners see the new value already in
        // effect.
        notifyVolumeChanged(volume);
    }

    @Override
    public final void release() {
        callback = null;
        // Stops progress tracking
        ProgressTracker tracker = progressTracker;
        tracker.running.set(false);
        try {
            if ((Object) tracker instanceof Cancelable) {
                ((Cancelable) (Object) tracker).cancel(true);
            }
        } catch (Throwable ignored) {}
        UiTaskManager.mainHandler.removeCallbacks(tracker);

        // Detaches the surface from the player
        MediaTextureView textureView = this.textureView;
        try {
            // The surface is detached from the attached player before it is released; any failure
            // here is swallowed so the rest of the teardown runs.
            MediaPlayer attachedPlayer = textureView.mediaPlayer;
            if (attachedPlayer != null) {
                BidMachineVideoBridge.MediaPlayerSetSurface(attachedPlayer, null);
            }
        } catch (Throwable ignored) {}
        Surface surface = textureView.surface;
        if (surface != null) {
            surface.release();
        }
        textureView.surface = null;
        textureView.mediaPlayer = null;
        // Clearing the texture view's references and listener means later texture events no longer
        // reach this player.
        textureView.textureView.setSurfaceTextureListener(null);

        MediaPlayer mediaPlayer = this.mediaPlayer;
        // reset runs before release.
        mediaPlayer.reset();
        BidMachineVideoBridge.MediaPlayerRelease(mediaPlayer);
    }

    @Override
    public final boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public final void pause() {
        BidMachineVideoBridge.MediaPlayerPause(mediaPlayer);
    }

    @Override
    public final void start() {
        BidMachineVideoBridge.MediaPlayerStart(mediaPlayer);
    }

    @Override
    public final void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public final View getView() {
        return textureView;
    }

    @Override
    public final void stop() {
        BidMachineVideoBridge.MediaPlayerStop(mediaPlayer);
    }
}
