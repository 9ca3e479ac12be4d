/*
 * Mutable touch tracking: the last and start positions, a dragging flag and the slop distance.
 */
package app.couple.ui;

public final class TouchState2 {
    public float lastX, lastY;
    public float startX, startY;

    public boolean isDragging;
    public float slop;
}
