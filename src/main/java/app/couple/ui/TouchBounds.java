package app.couple.ui;

/**
 * Mutable holder for a box, a point, a radius, scales and a start time.
 */
public final class TouchBounds {
	public float left;
	public float top;
	public float right;
	public float bottom;
	public float scale;
	public float x;
	public float y;
	public float radius;
	public float yScale;
	public float startTime;
}
