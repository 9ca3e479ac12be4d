package app.couple.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;

/**
 * When the animation ends, the view is hidden at once with alpha 0, and a LottieRestartTask is
 * posted 2000 ms later. Mode 0 passes 0 to it; any other mode passes 1.
 */
public final class FadeOutAnimatorListener extends AnimatorListenerAdapter {

    public final int mode;
    public final LottieAnimationView view;

    public FadeOutAnimatorListener(LottieAnimationView view, int mode) {
        super();
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                LottieAnimationView view = this.view;
                view.setAlpha(0f);

                view.postDelayed(new LottieRestartTask(view, 0), 2000);
                return;

            default:
                LottieAnimationView view2 = this.view;
                view2.setAlpha(0f);

                view2.postDelayed(new LottieRestartTask(view2, 1), 2000);
        }
    }
}
