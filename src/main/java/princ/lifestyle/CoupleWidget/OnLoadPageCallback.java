/*
 * One callback that reports a page load with an int width.
 */
package princ.lifestyle.CoupleWidget;

interface OnLoadPageCallback {
    public void onLoaded(int width);
}
