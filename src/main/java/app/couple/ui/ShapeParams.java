/*
 * Holds four corner radii, clockwise from top left, plus inner and outer layer arrays.
 */
package app.couple.ui;

public final class ShapeParams {
    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomRight;
    public float radiusBottomLeft;
    public ItemGeometry[] innerLayers;
    public AnimationState2[] outerLayers;
}
