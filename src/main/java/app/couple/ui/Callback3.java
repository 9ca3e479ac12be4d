package app.couple.ui;

/**
 * Single-method callback run when an action is done or confirmed (a dialog's OK, a finished step).
 */
public interface Callback3 {
    void onDone();
}
