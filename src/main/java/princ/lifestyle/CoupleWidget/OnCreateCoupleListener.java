/*
 * Reports a created couple's invite code and id, or an error message.
 */
package princ.lifestyle.CoupleWidget;

interface OnCreateCoupleListener {
    public void onSuccess(String inviteCode, String coupleId);
    public void onError(String message);
}
