/*
 * Mutable holder for six float inset values, with no behaviour.
 */
package app.ui;

public final class InsetBounds {
    public float vertical;
    public float left;
    public float right;
    public float top;
    public float bottom;
    public float horizontal;
}
