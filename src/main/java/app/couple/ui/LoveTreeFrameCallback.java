/*
 * Frame callback that throttles redraws of a LoveTreeView. On each frame it clears the view's
 * attached flag; if the view is on a window and not paused, it either redraws, when enough time
 * has passed since lastBlink, or posts itself for the next frame and sets attached back to true.
 * The flag therefore tells whether this callback is still pending. After a redraw this callback
 * does not post itself again.
 */
package app.couple.ui;

import android.view.Choreographer;

import princ.lifestyle.CoupleWidget.LoveTreeView;

public final class LoveTreeFrameCallback implements Choreographer.FrameCallback {
    public final LoveTreeView view;

    public LoveTreeFrameCallback(LoveTreeView view) {
        this.view = view;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        LoveTreeView it = view;
        it.attached = false;
        if (it.isAttachedToWindow() && !it.paused) {
            long current = it.lastBlink;
            long interval;
            // Intervals are in nanoseconds: 31,000,000 ns is 31 ms and 10,000,000 ns is 10 ms;
            // with a 31 ms interval, a frame 16 ms after the last blink is skipped and the
            // callback is posted again.
            if (TreeGame.normalizeIndex(it.season) == 10) {
                interval = 31_000_000L;
            } else {
                interval = 10_000_000L;
            }

            if (frameTimeNanos - current >= interval) {
                // Recording the frame time before drawing makes the next interval count from this
                // frame.
                it.lastBlink = frameTimeNanos;
                it.invalidate();
                Runnable r = it.redrawTask;
                if (r != null) {
                    r.run();
                }
            } else {
                it.attached = true;
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    }
}
