/*
 * Posted step for the tarot screen that acts only if the token it holds is still the activity's
 * current one, so a superseded post does nothing. Mode 0 checks frontOverlay, applies
 * resultHighlight as the target's foreground and starts the reveal; any other mode checks ovalView
 * and highlights the target.
 */
package app.couple.ui;

import android.widget.ImageView;

import princ.lifestyle.CoupleWidget.TarotActivity;

public final class TarotRevealRunnable3 implements Runnable {
	public final int mode;
	public final TarotActivity activity;
	public final LoadingSpinnerView token;
	public final ImageView target;

	public TarotRevealRunnable3(TarotActivity activity, LoadingSpinnerView token, ImageView target, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.token = token;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				// The reference is cleared before the finishing and destroyed checks, so the same
				// token can never match twice.
				if (activity.frontOverlay == token) {
					activity.frontOverlay = null;
					if (activity.isFinishing() || activity.isDestroyed() || activity.resultHighlight == null) {
						return;
					}
					target.setForeground(activity.resultHighlight);
					activity.startRevealAnimation(0L);
					return;
				}
				return;
			default:
				if (activity.ovalView == token) {
					activity.ovalView = null;
					if (!activity.isFinishing() && !activity.isDestroyed()) {
						activity.highlightCard(target);
						return;
					}
					return;
				}
				return;
		}
	}
}
