package princ.lifestyle.CoupleWidget;

/**
 * What PRLoadingActivity.PRInit calls on its context once the delay has passed.
 */
public interface OnPRLoadingListeners {
    void startPRActivity();
}
