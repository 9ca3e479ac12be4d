/*
 * Plain holder for the six entries of a 2D affine matrix, written row by row.
 */
package app.couple.ui;

public final class AffineValues {
    public float scaleX, skewX, transX;
    public float skewY, scaleY, transY;
}
