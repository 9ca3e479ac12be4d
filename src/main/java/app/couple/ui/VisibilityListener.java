/*
 * Single-method callback that receives a boolean visibility state.
 */
package app.couple.ui;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
