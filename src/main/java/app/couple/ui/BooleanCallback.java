/*
 * Single-method callback that reports a toggled boolean state.
 */
package app.couple.ui;

public interface BooleanCallback {
    void onToggled(boolean pinned);
}
