package couple;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import princ.lifestyle.CoupleWidget.TutorialActivity;

/**
 * Plays a frame range that was asked for before the animation's composition had loaded, once it has.
 */
public final class PlayFramesListener implements LottieOnCompositionLoadedListener {
    public final TutorialActivity activity;
    public final LottieAnimationView animationView;
    public final int start;
    public final int end;

    public PlayFramesListener(TutorialActivity activity, LottieAnimationView animationView, int start, int end) {
        this.activity = activity;
        this.animationView = animationView;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // Removed first, so that a later load does not replay this range.
        animationView.removeLottieOnCompositionLoadedListener(this);
        activity.playFrames(animationView, start, end);
    }
}
