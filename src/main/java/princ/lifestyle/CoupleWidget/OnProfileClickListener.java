/*
 * Click callback carrying the position of the tapped profile item.
 */
package princ.lifestyle.CoupleWidget;

interface OnProfileClickListener {
    public void onClick(int position);
}
