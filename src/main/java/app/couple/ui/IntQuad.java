/*
 * Immutable holder for four int edges, left, top, right and bottom; the constructor stores them
 * without any range or ordering check.
 */
package app.couple.ui;

public final class IntQuad {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public IntQuad(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
