/*
 * Callback contract with two actions, a primary one and a secondary one.
 */
package app.couple.ui;

public interface ActionCallback3 {

    void onPrimary();

    void onSecondary();
}
