/*
 * Single-method callback invoked when something is cancelled.
 */
package app.couple.ui;

public interface CancelListener {
    void onCancel();
}
