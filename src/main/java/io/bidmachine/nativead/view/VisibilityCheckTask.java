/*
 * Periodic timer job that checks whether a MediaView is really on screen, advances its quartile
 * tracking while playback runs, and posts a visibility event through DeviceInfoUtils.post. Each
 * tick reads the view's shared state and updates its cached duration and quartileIndex, so
 * progress carries from one tick to the next. Any failure ends in MediaView.release().
 */
package io.bidmachine.nativead.view;

import android.graphics.Rect;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.v_2;

import io.bidmachine.core.BidLogger;
import io.bidmachine.core.DeviceInfoUtils;
import io.bidmachine.iab.vast.VastEvent;

import java.util.TimerTask;

public final class VisibilityCheckTask extends TimerTask {

    public final MediaView mediaView;

    public VisibilityCheckTask(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void run() {
        try {
            // An already released view is released again and the tick ends, with nothing checked
            // or posted.
            if (this.mediaView.released) {
                this.mediaView.release();
                return;
            }
            MediaView mediaView = this.mediaView;
            boolean globalVisibleRect = mediaView.getGlobalVisibleRect(new Rect());
            boolean isShown = mediaView.isShown();
            boolean hasWindowFocus = mediaView.hasWindowFocus();
            // The view counts as visible only if some part lies on screen, it is shown in the
            // hierarchy and its window has focus. Otherwise event code 2 is posted.
            if (globalVisibleRect && isShown && hasWindowFocus) {
                try {
                    MediaView mediaView2 = this.mediaView;
                    MediaPlayer mediaPlayer = mediaView2.player;
                    if (mediaPlayer != null && mediaView2.isPlayable() && !this.mediaView.released && mediaPlayer.isPlaying()) {
                        MediaView mediaView3 = this.mediaView;
                        // A duration of 0 means it is not yet known, so it is read lazily from the
                        // player. If the player still reports 0, the progress step is skipped on
                        // this tick.
                        if (mediaView3.duration == 0) {
                            mediaView3.duration = mediaPlayer.getDuration();
                        }
                        if (this.mediaView.duration != 0) {
                            // playback progress in percent
                            int currentPosition = (mediaPlayer.getCurrentPosition() * 100) / this.mediaView.duration;
                            // each quartile is tracked once, in order
                            if (currentPosition >= this.mediaView.quartileIndex * 25) {
                                // Example: a duration of 20000 ms and a position of 5000 give 25
                                // percent. With quartileIndex 1 that meets 1*25, so firstQuartile
                                // is tracked and the index becomes 2. Only one quartile advances
                                // per tick, so a jump past several is worked through on later
                                // ticks.
                                if (this.mediaView.quartileIndex == 0) {
                                    BidLogger.log(new v_2(currentPosition, 5));
                                    this.mediaView.trackEvent(VastEvent.start);
                                } else if (this.mediaView.quartileIndex == 1) {
                                    BidLogger.log(new v_2(currentPosition, 6));
                                    this.mediaView.trackEvent(VastEvent.firstQuartile);
                                } else if (this.mediaView.quartileIndex == 2) {
                                    BidLogger.log(new v_2(currentPosition, 7));
                                    this.mediaView.trackEvent(VastEvent.midpoint);
                                } else if (this.mediaView.quartileIndex == 3) {
                                    BidLogger.log(new v_2(currentPosition, 8));
                                    this.mediaView.trackEvent(VastEvent.thirdQuartile);
                                }
                                // From index 4 onward no branch matches, but the index still grows
                                // each time progress reaches the next multiple of 25.
                                this.mediaView.quartileIndex++;
                            }
                        }
                    }
                    // Event code 3 is posted on every visible tick, whether or not playback
                    // progressed.
                    BidLogger.d("MediaView is on screen");
                    MediaView mediaView4 = this.mediaView;
                    DeviceInfoUtils.post(new MediaViewEventRunnable(mediaView4, 3));
                } catch (IllegalStateException e) {
                    // MediaPlayer throws IllegalStateException when queried in a state that does
                    // not allow the call, and that releases the view.
                    this.mediaView.release();
                }
            } else {
                MediaView mediaView5 = this.mediaView;
                DeviceInfoUtils.post(new MediaViewEventRunnable(mediaView5, 2));
            }
        } catch (Throwable t) {
            this.mediaView.release();
        }
    }
}
