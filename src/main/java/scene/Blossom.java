package scene;

/**
 * A blossom floating on the water: state 0 floating, 1 opening, 2 sinking; where, how large,
 * which flower, how open and since when in its state.
 */
public final class Blossom {
    public int state;
    public int variant;
    public boolean mirrored;
    public float x, y;
    public float size;
    public float openness;
    public float stateStartTime;
}
