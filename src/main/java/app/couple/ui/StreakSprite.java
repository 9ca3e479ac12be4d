package app.couple.ui;

/**
 * A blossom or leaf dropping from the tree to the ground, where it lands and fades. Plain mutable
 * fields.
 */
public final class StreakSprite {
    public float x, y;
    public float vx, vy;
    public float startY, endY;
    public float groundY;
    public float size;
    public float angle;
    public float rotation;
    public float phase;
    public float startTime;
    public float landTime;
    public float fadeStart;
}
