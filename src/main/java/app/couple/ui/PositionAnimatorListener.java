/*
 * Moves one view of the main activity's header card horizontally to each animated value. mode
 * picks the view: 0 for placeholderLeft, 1 for leftBar, 2 for placeholderRight and any other value
 * for rightBar.
 */
package app.couple.ui;

import android.animation.ValueAnimator;

import princ.lifestyle.CoupleWidget.MainActivity;

public final class PositionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	public final int mode;
	public final MainActivity activity;

	public PositionAnimatorListener(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values, as from ValueAnimator.ofFloat, since
		// getAnimatedValue is cast directly. A null headerHolder makes each update do nothing, so
		// the animation can outlive the header.
		switch (mode) {
			case 0: {
				HomeCardViewHolder homeHolder = activity.headerHolder;
				if (homeHolder != null) {
					homeHolder.placeholderLeft.setX((Float) animation.getAnimatedValue());
				}
				break;
			}
			case 1: {
				HomeCardViewHolder homeHolder2 = activity.headerHolder;
				if (homeHolder2 != null && homeHolder2.leftBar != null) {
					homeHolder2.leftBar.setX((Float) animation.getAnimatedValue());
				}
				break;
			}
			case 2: {
				HomeCardViewHolder homeHolder3 = activity.headerHolder;
				if (homeHolder3 != null) {
					homeHolder3.placeholderRight.setX((Float) animation.getAnimatedValue());
				}
				break;
			}
			default: {
				HomeCardViewHolder homeHolder4 = activity.headerHolder;
				if (homeHolder4 != null && homeHolder4.rightBar != null) {
					homeHolder4.rightBar.setX((Float) animation.getAnimatedValue());
				}
				break;
			}
		}
	}
}
