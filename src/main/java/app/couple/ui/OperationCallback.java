package app.couple.ui;

/**
 * Only success and cancel are reported. This interface has no failure method.
 */
public interface OperationCallback {
    /**
     * 작업이 성공적으로 완료되었을 때 호출됩니다.
     */
    void onSuccess();

    /**
     * 작업이 취소되었을 때 호출됩니다.
     */
    void onCancel();
}
