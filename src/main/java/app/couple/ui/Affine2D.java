package app.couple.ui;

/**
 * A short-lived glow mark of the tree scene: where it starts and ends, when it started, how long
 * it lasts and how strong and large it gets. Plain mutable fields.
 */
public final class Affine2D {
    public float x, y;
    public float startX, startY;
    public float endX, endY;
    public float scaleX, scaleY;
    public float startTime;
    public float duration;
    public float alpha;
    public float maxRadius;
}
