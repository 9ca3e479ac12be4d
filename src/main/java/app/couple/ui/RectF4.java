/*
 * Mutable holder of float bounds, size, position, velocity, start time and lifetime, with no
 * behavior.
 */
package app.couple.ui;

public final class RectF4 {
    public float left, top, right, bottom;
    public float width, height;
    public float x, y;
    public float vx, vy;
    public float startTime;
    public float lifetime;
}
