package effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import app.ui.CardAnimator;

/**
 * Animator listener whose kind picks what the end of an animation does. Kind 3: a one-shot light
 * sweep over a tarot card has run, so the sweep is hidden and, unless keep is set, taken off the
 * card when it is still the card's foreground.
 */
public final class GradientStripeDrawable extends AnimatorListenerAdapter {
    public final CardAnimator sweep;
    public final boolean keep;
    public final ImageView card;
    public final int kind;

    public GradientStripeDrawable(CardAnimator sweep, boolean keep, ImageView card, int kind) {
        this.sweep = sweep;
        this.keep = keep;
        this.card = card;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 3:
                sweep.setProgress(-1f);
                if (!keep && card.getForeground() == sweep) card.setForeground(null);
                break;
        }
    }
}
