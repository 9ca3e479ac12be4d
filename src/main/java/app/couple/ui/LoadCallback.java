/*
 * Reports a load's outcome: a result string on success, or a message and exception on failure.
 */
package app.couple.ui;

public interface LoadCallback {
    void onSuccess(String result);

    void onFailure(String error, Exception e);
}
