/*
 * Mutable holder for four float edges; their order isn't enforced.
 */
package app.couple.ui;

public final class Bounds {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
