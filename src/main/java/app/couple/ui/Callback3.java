package app.couple.ui;

/**
 * Single-method callback run when an action is done, such as the confirm button of ConfirmDialog2.
 */
public interface Callback3 {
    void onDone();
}
