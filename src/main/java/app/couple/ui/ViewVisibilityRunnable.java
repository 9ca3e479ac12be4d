package app.couple.ui;

import android.view.View;

import loading.LoadingDialog;

/**
 * Toggles the view held in request.content. Mode 0 hides it with GONE. Other modes show it, bring
 * it to the front, and make it focusable and clickable.
 */
public final class ViewVisibilityRunnable implements Runnable {
	public final int mode;
	public final LoadingDialog request;

	public ViewVisibilityRunnable(LoadingDialog loadingDialog, int mode) {
		this.mode = mode;
		request = loadingDialog;
	}

	@Override
	public final void run() {
		switch (mode) {
			default:
				// request.content must be a View, or the cast throws ClassCastException.
				LoadingDialog loadingDialog = request;
				((View)loadingDialog.content).setVisibility(View.VISIBLE);
				((View)loadingDialog.content).bringToFront();
				((View)loadingDialog.content).setFocusable(true);
				((View)loadingDialog.content).setClickable(true);
				break;
			case 0:
				((View)request.content).setVisibility(View.GONE);
				break;
		}
	}
}
