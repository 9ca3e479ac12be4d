/*
 * Click handler in the default gallery. Whatever the mode, it stores selectedIndex as the default
 * background choice, sets result -1 (RESULT_OK), then finishes the activity with a fade.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.DefaultGalleryActivity;

public final class GalleryCloseClickListener implements View.OnClickListener {
	public final int mode;
	public final int selectedIndex;
	/**
	 * host.activity is cast to DefaultGalleryActivity, so the adapter must belong to that activity
	 * or the click throws ClassCastException.
	 */
	public final MultiScreenAdapter host;

	/**
	 * Mind the argument order: selectedIndex comes before mode.
	 */
	public GalleryCloseClickListener(MultiScreenAdapter multiScreenAdapter, int selectedIndex, int mode) {
		this.mode = mode;
		host = multiScreenAdapter;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			default:
				// The choice is stored before setResult and finish, so it is already set when the
				// caller handles the result.
				AppUtils.defaultBackgroundChoice = selectedIndex;
				((DefaultGalleryActivity) host.activity).setResult(-1);
				((DefaultGalleryActivity) host.activity).finish();
				((DefaultGalleryActivity) host.activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case 1:
				AppUtils.defaultBackgroundChoice = selectedIndex;
				((DefaultGalleryActivity) host.activity).setResult(-1);
				((DefaultGalleryActivity) host.activity).finish();
				((DefaultGalleryActivity) host.activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case 0:
				AppUtils.defaultBackgroundChoice = selectedIndex;
				((DefaultGalleryActivity) host.activity).setResult(-1);
				((DefaultGalleryActivity) host.activity).finish();
				((DefaultGalleryActivity) host.activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
		}
	}
}
