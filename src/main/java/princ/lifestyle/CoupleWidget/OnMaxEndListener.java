/*
 * One no-argument callback, onAdEnd, signalling the end of an ad.
 */
package princ.lifestyle.CoupleWidget;

interface OnMaxEndListener {
    public void onAdEnd();
}
