package app.couple.ui;

/**
 * A blossom that flies from its spawn point to a spot on the tree: start, target (in view pixels
 * and in mask units), drift, spin and timing. Plain mutable fields.
 */
public final class BlossomSprite {
    public float startX, startY;
    public float targetX, targetY;
    public float targetU, targetV;
    public float baseX, baseY;
    public float driftX, driftY;
    public float phase;
    public float rotation;
    public float spin;
    public float spawnTime;
    public float startTime;
}
