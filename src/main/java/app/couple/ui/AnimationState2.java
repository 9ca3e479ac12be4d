/*
 * Mutable per-element animation state: frame counter, repeats, position, start point, rotation,
 * speed and radius.
 */
package app.couple.ui;

public final class AnimationState2 {
    public int frame;
    public int repeatCount;
    public float x, y;
    public float rotation;
    public float speed;
    public float radius;
    public float startX, startY;
}
