package app.couple.ui;

/**
 * Callback that signals completion without passing a value.
 */
public interface VoidCallback {
	void onComplete();
}
