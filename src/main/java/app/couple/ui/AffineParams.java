/*
 * A mutable holder for start, end and pivot coordinates as floats, with no behavior of its own.
 */
package app.couple.ui;

public final class AffineParams {
    public float endX;
    public float endY;
    public float pivotX;
    public float pivotY;
    public float startX;
    public float startY;

    public AffineParams() {
    }
}
