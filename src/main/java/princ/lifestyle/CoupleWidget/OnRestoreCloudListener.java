/*
 * Reports whether cloud data exists, or gives an error message.
 */
package princ.lifestyle.CoupleWidget;

interface OnRestoreCloudListener {
    public void onSuccess(Boolean isExist);
    public void onError(String message);
}
