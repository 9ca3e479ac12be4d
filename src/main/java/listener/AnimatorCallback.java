package listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose kind picks what the end of an animation does. Kind 4: a
 * LoadingSpinnerView burst has played, so the runnable handed to its play() runs.
 */
public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public final Runnable onEnd;

    public AnimatorCallback(int kind, Object target, Runnable onEnd) {
        this.kind = kind;
        this.target = target;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 4:
                if (onEnd != null) onEnd.run();
                break;
        }
    }
}
