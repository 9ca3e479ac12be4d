/*
 * Receives a loaded LottieComposition, sets it on the view and starts playback. Only mode 1
 * differs: it also attaches a FadeOutAnimatorListener before playing. Modes 0, 2 and any other
 * value behave the same. The GalleryAdapter2 constructor always picks mode 1 and does not keep the
 * owner.
 */
package app.couple.ui;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class LottieResultListener implements LottieListener {
    public final int mode;
    public final LottieAnimationView view;

    public LottieResultListener(LottieAnimationView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    public LottieResultListener(GalleryAdapter2 owner, LottieAnimationView view) {
        this.mode = 1;
        this.view = view;
    }

    @Override
    public void onResult(Object o) {
        // The result is cast directly, so this listener must only receive composition results.
        LottieComposition composition = (LottieComposition) o;
        switch (mode) {
        case 0:
            view.setComposition(composition);
            view.playAnimation();
            break;
        case 1:
            view.setComposition(composition);
            view.addAnimatorListener(new FadeOutAnimatorListener(view, 0));
            view.playAnimation();
            break;
        case 2:
            view.setComposition(composition);
            view.playAnimation();
            break;
        default:
            view.setComposition(composition);
            view.playAnimation();
            break;
        }
    }
}
