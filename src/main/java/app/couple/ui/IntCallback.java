/*
 * Callback that receives a single selected int position.
 */
package app.couple.ui;

public interface IntCallback {
	void onPositionSelected(int position);
}
