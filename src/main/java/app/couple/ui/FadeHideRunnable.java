package app.couple.ui;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Posted 2 s after a one-shot home effect ended and went transparent (FadeOutAnimatorListener): the
 * effect view is taken out of the layout and set back to its first frame, so the card shows no empty
 * effect layer until its next bind shows and plays it again. Mode 0 follows the first play, 1 a
 * replay; both end the same way.
 */
public final class FadeHideRunnable implements Runnable {

    public final LottieAnimationView view;
    public final int mode;

    public FadeHideRunnable(LottieAnimationView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        // A bind in the meantime may have started the effect again: it stays.
        if (view.isAnimating()) {
            return;
        }
        view.setVisibility(View.GONE);
        view.setProgress(0f);
    }
}
