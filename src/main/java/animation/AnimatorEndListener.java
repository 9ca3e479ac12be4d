package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import princ.lifestyle.CoupleWidget.CQCatView;

/**
 * End of one of the app's property animations; the role picks the caller. Role 6: the cat's speech
 * bubble has faded out, so it is hidden and made opaque again for the next tap.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int role;

    public AnimatorEndListener(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (role) {
            case 6: {
                CQCatView cat = (CQCatView) target;
                cat.animators.remove(animation);
                cat.bubbleImage.setVisibility(View.INVISIBLE);
                cat.bubbleImage.setAlpha(1.0f);
                break;
            }
            default:
                break;
        }
    }
}
