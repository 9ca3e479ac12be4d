/*
 * Plain mutable holder of float fields for bounds, alpha, scale, rotation, position, velocity,
 * radius and timing.
 */
package app.couple.ui;

public final class TreeNodeParams {
    public float left, top, right, bottom;
    public float alpha, scale, rotation;
    public float x, y;
    public float vx, vy;
    public float radius;
    public float life;
    public float startTime;
}
