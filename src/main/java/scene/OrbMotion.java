package scene;

/** Drift of one orb sprite: position and velocity. */
public final class OrbMotion {
    public float x, y;
    public float vx, vy;
}
