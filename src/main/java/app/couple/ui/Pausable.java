/*
 * Contract for objects that can be paused and later resumed.
 */
package app.couple.ui;

public interface Pausable { void onPause(); void onResume(); }
