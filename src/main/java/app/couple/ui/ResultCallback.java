/*
 * Callback with one success and one failure signal, neither carrying data.
 */
package app.couple.ui;

public interface ResultCallback {
    void onSuccess3();
    void onFailure2();
}
