/*
 * Mutable holder that groups a ValueAnimator with its target, its CardAnimator style and a running
 * flag.
 */
package app.couple.ui;

import android.animation.ValueAnimator;

import s5.AnimationTarget;
import app.ui.CardAnimator;

public final class AnimationState {
    public ValueAnimator animator;
    public AnimationTarget target;
    public CardAnimator style;
    public boolean running;
}
