/*
 * Single-method callback run with no arguments when an action fires.
 */
package app.couple.ui;

public interface ActionCallback {
    void onAction();
}
