package app.couple.ui;

/**
 * Callback that receives either a string result or a failure message with its exception.
 */
public interface StringResultListener {
	void onSuccess(String result);
	void onFailure(String message, Exception e);
}
