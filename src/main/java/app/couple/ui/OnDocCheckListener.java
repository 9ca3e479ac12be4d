package app.couple.ui;

/**
 * The answer to whether an item is already in the partner's space (ColorHelper.upload and
 * uploadFile), or why the check failed.
 */
public interface OnDocCheckListener {
    void onResult(boolean exists);

    void onError(String message);
}
