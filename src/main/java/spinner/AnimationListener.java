package spinner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import princ.lifestyle.CoupleWidget.TutorialActivity;

/**
 * Animator listener whose kind picks what the end of an animation does. Kind 9: a tutorial page animation has
 * ended, so TutorialActivity takes the next page tap again.
 */
public final class AnimationListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public AnimationListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 9:
                ((TutorialActivity) target).animating = false;
                break;
        }
    }
}
