package app.couple.ui;

import android.view.View;
import android.view.animation.Animation;

import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * Drives MainActivity's floating button. Mode 0 hides it: clicks are disabled at the start, and at
 * the end the button becomes invisible, animating is cleared, and the menu may toggle again. Other
 * modes show it: the button is visible and clickable at the start, and at the end animating is
 * cleared and the button refreshed.
 */
public final class MainAnimationListener implements Animation.AnimationListener {
	public final int mode;
	public final MainActivity activity;

	public MainAnimationListener(MainActivity mainActivity, int i) {
		mode = i;
		activity = mainActivity;
	}

	private final void onEndNoop(Animation animation) {
	}

	private final void onStartNoop(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		switch (mode) {
			case 0:
				MainActivity mainActivity = activity;
				mainActivity.floatingButton.setVisibility(View.INVISIBLE);
				mainActivity.animating = false;
				final int i = mainActivity.currentPage;
				// The menu toggles back when page 1 has scrollOffset 0, page 0 has storyScroll 0,
				// or the page is 2. For example, page 0 with storyScroll 100 stays hidden.
				if (((i == 1 && mainActivity.scrollOffset == 0) || (i == 0 && mainActivity.storyScroll == 0)) || i == 2) {
					mainActivity.toggleFloatingMenu();
				}
				break;
			default:
				MainActivity mainActivity2 = activity;
				final Boolean profileSlideOpen = false;
				// The Boolean unboxes to false.
				mainActivity2.animating = profileSlideOpen;
				// animating is cleared before the button is refreshed.
				mainActivity2.updateFloatingButton();
				break;
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// Repeats are ignored for every mode.
		switch (mode) {
			default:
				return;
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		switch (mode) {
			case 0:
				MainActivity mainActivity = activity;
				mainActivity.floatingButton.setClickable(false);
				mainActivity.floatingButton.setLongClickable(false);
				break;
			default:
				MainActivity mainActivity2 = activity;
				mainActivity2.floatingButton.setVisibility(View.VISIBLE);
				mainActivity2.floatingButton.setClickable(true);
				mainActivity2.floatingButton.setLongClickable(true);
				break;
		}
	}
}
