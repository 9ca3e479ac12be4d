/*
 * Receives a loaded Lottie composition, stores it in the shared AnimationCache.compositionCache
 * map so later loads can reuse it, and starts playback on the view of the screen that asked for
 * it. The mode set at construction picks the target's type: 0 for FirstRestoreActivity, 1 for an
 * AnimationCache dialog, anything else for SLoginActivity. The target must match the mode, or the
 * cast throws ClassCastException.
 */
package app.couple.ui;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import java.util.HashMap;

import princ.lifestyle.CoupleWidget.FirstRestoreActivity;
import princ.lifestyle.CoupleWidget.SLoginActivity;

public final class AnimationLoadCallback implements LottieListener {
    public final Object target;
    public final int mode;
    public AnimationLoadCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public void onResult(Object obj) {
        switch(mode) {
            // Mode 0 and the default branch cache under the same fixed key, so whichever loads
            // last replaces that entry.
            case 0:
                LottieComposition composition = (LottieComposition) obj;
                HashMap animationCache = AnimationCache.compositionCache;
                String key = "LoadingHeart.lottie";
                animationCache.put(key, composition);
                FirstRestoreActivity activity = (FirstRestoreActivity)target;
                activity.progressView.setComposition(composition);
                activity.progressView.playAnimation();
                break;
            case 1:
                composition = (LottieComposition) obj;
                HashMap myAnimCache = AnimationCache.compositionCache;
                AnimationCache dialog = (AnimationCache) target;
                // The key is the dialog card's file name, so each card's animation is cached
                // separately.
                String stateKey = dialog.card.fileName;
                myAnimCache.put(stateKey, composition);
                dialog.animationView.setComposition(composition);
                // With the AppUtils flag set, the animation plays once plus three repeats instead
                // of keeping the view's own repeat count.
                if (AppUtils.limitAnimationRepeat) dialog.animationView.setRepeatCount(3);
                dialog.animationView.playAnimation();
                break;
            default:
                composition = (LottieComposition) obj;
                AnimationCache.compositionCache.put("LoadingHeart.lottie", composition);
                SLoginActivity sLoginActivity = (SLoginActivity) target;
                sLoginActivity.progressBar.setComposition(composition);
                sLoginActivity.progressBar.playAnimation();
        }
    }
}
