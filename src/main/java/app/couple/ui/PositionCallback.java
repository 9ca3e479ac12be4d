/*
 * Callback that hands a chosen item's layout position to its implementer.
 */
package app.couple.ui;

public interface PositionCallback {

	void onItemSelected(int layoutPosition);
}
