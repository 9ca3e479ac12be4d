/*
 * Runnable that, whatever its type, restarts playback of the given Lottie view and sets the view's
 * alpha to 0.9.
 */
package app.couple.ui;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieRestartTask implements Runnable {

    public final int type;

    public final LottieAnimationView view;

    /**
     * The view is kept by reference and must be non-null by the time run executes.
     */
    public LottieRestartTask(LottieAnimationView obj, int type) {
        this.type = type;
        view = obj;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0: {
                LottieAnimationView animationView = view;
                animationView.playAnimation();
                animationView.setAlpha(0.9f);
                return;
            }
            default: {
                LottieAnimationView animationView = view;
                animationView.playAnimation();
                animationView.setAlpha(0.9f);
            }
        }
    }
}
