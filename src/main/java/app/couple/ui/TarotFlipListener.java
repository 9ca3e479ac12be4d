/*
 * When a card's flip animation ends, re-enables picking on the activity, shows the tap hint and
 * starts an endless bobbing animator on the card, then makes the card clickable. The animator is
 * kept in the activity's pulseAnimator field, and the click listener receives the card's base
 * translation, index and reversed flag.
 */
package app.couple.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.ui.DpUtil;
import princ.lifestyle.CoupleWidget.TarotActivity;

public final class TarotFlipListener extends AnimatorListenerAdapter {
    public final TarotActivity activity;
    public final ImageView cardView;
    public final int cardIndex;
    public final boolean reversed;

    public TarotFlipListener(TarotActivity tarotActivity, ImageView imageView, int cardIndex, boolean reversed) {
        this.activity = tarotActivity;
        this.cardView = imageView;
        this.cardIndex = cardIndex;
        this.reversed = reversed;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        TarotActivity activity = this.activity;
        // Once the activity reports itself gone, nothing below runs and no animator is started.
        if (activity.isActivityGone()) {
            return;
        }
        activity.picking = false;
        activity.pickDone = false;
        ImageView imageView = this.cardView;
        activity.showTapHint(imageView);
        // The current translation is taken as the base, passed with 8 dp to the bob listener and
        // to the click listener.
        float translationY = imageView.getTranslationY();
        float dp = DpUtil.instance.dpToPx(8.0f);
        activity.pulseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        activity.pulseAnimator.setDuration(3000L);
        // Repeat count -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so each 3-second linear
        // cycle starts again from 0 until stopped.
        activity.pulseAnimator.setRepeatCount(-1);
        activity.pulseAnimator.setRepeatMode(1);
        activity.pulseAnimator.setInterpolator(new LinearInterpolator());
        activity.pulseAnimator.addUpdateListener(new BobAnimationListener(imageView, translationY, dp));
        activity.pulseAnimator.start();
        imageView.setOnClickListener(new TarotCardClickListener2(activity, imageView, translationY, cardIndex, reversed));
    }
}
