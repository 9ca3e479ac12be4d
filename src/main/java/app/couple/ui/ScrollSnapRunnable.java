/*
 * Positions a TarotActivity's horizontal card carousel in steps of activity.cardSpacing, with mode
 * choosing between an animated snap and an instant jump. The snap path keeps its animator in
 * activity.scrollAnimator and cancels any earlier one first, so a new snap replaces one still
 * running; the jump path reapplies the carousel scaling for the new offset.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;

import princ.lifestyle.CoupleWidget.TarotActivity;
import ui.animation.AnimationUpdateHandler;

public final class ScrollSnapRunnable implements Runnable {

    // 0 snaps the carousel to the nearest card; any other value scrolls to the starting card.
    public final int mode;
    public final TarotActivity activity;
    public final HorizontalScrollView scrollView;

    public ScrollSnapRunnable(TarotActivity activity, HorizontalScrollView scrollView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                if (!activity.isActivityGone() && !activity.picking && !activity.sharePending) {
                    // Rounds to the nearest multiple of cardSpacing: with spacing 200 and scrollX
                    // 330, 330 / 200 = 1.65 rounds to 2, giving target 400.
                    int i = Math.round(((float) scrollView.getScrollX()) / ((float) activity.cardSpacing)) * activity.cardSpacing;
                    // Offsets of 1 px or less are left alone, so an already aligned carousel
                    // starts no animation.
                    if (Math.abs(i - scrollView.getScrollX()) > 1) {
                        if (activity.scrollAnimator != null) {
                            activity.scrollAnimator.cancel();
                            activity.scrollAnimator = null;
                        }
                        ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(scrollView.getScrollX(), i);
                        valueAnimatorOfInt.setDuration(380L);
                        valueAnimatorOfInt.setInterpolator(new AccelerateDecelerateInterpolator());
                        valueAnimatorOfInt.addUpdateListener(new AnimationUpdateHandler(scrollView, 8));
                        valueAnimatorOfInt.start();
                        activity.scrollAnimator = valueAnimatorOfInt;
                    }
                }
                break;
            default:
                // Jumps without animation to 11 card steps, for example 2200 px with spacing 200,
                // then scales the cards for the offset actually reached.
                scrollView.scrollTo(activity.cardSpacing * 11, 0);
                activity.applyCarouselScale(scrollView.getScrollX());
                break;
        }
    }
}
