/*
 * Two no-argument callbacks, one for agreeing and one for disagreeing with a data policy.
 */
package princ.lifestyle.CoupleWidget;

interface OnUserDataPolicyListener {
    public void onAgree();
    public void onDisagree();
}
