/*
 * Mutable position, radius and Twig segment array, with no behavior.
 */
package app.couple.ui;

public final class ItemGeometry {
    public float x;
    public float y;
    public float radius;
    public Twig[] segments;
}
