/*
 * Reports the joined couple's id on success, or an error message.
 */
package princ.lifestyle.CoupleWidget;

interface OnJoinCoupleListener {
    public void onSuccess(String coupleId);
    public void onError(String message);
}
