package app.couple.ui;

/**
 * The end of a share to the partner's space: the shared item's id, or why it failed (the error code's
 * name, e.g. "ALREADY_EXISTS", and the exception when there is one).
 */
public interface ShareResultListener {
    void onSuccess(String shareId);

    void onFailure(String error, Exception e);
}
