package app.couple.ui;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import java.util.HashMap;

import princ.lifestyle.CoupleWidget.FirstRestoreActivity;
import princ.lifestyle.CoupleWidget.SLoginActivity;

/**
 * Caches a loaded composition and starts it on the target view. Mode selects the target type, and
 * target must match that type or the cast fails.
 */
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
            case 0:
                LottieComposition composition = (LottieComposition) obj;
                HashMap animationCache = AnimationCache.compositionCache;
                String kind = "LoadingHeart.lottie";
                // Modes 0 and 2 share the "LoadingHeart.lottie" key, so either one's result serves
                // both.
                animationCache.put(kind, composition);
                FirstRestoreActivity context = (FirstRestoreActivity)target;
                context.progressView.setComposition(composition);
                context.progressView.playAnimation();
                break;
            case 1:
                composition = (LottieComposition) obj;
                HashMap myAnimCache = AnimationCache.compositionCache;
                AnimationCache context2 = (AnimationCache) target;
                // Mode 1 caches under the item's asset name.
                String stateKey = context2.card.fileName;
                myAnimCache.put(stateKey, composition);
                context2.animationView.setComposition(composition);
                // With the limit on, the repeat count is set to 3.
                if (AppUtils.limitAnimationRepeat) context2.animationView.setRepeatCount(3);
                context2.animationView.playAnimation();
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
