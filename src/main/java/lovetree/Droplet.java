package lovetree;

/**
 * A drop of light falling from a fruit: state 0 falling, 1 landed; its colour, position, the
 * ground line it lands on, its spin and its start time in seconds.
 */
public final class Droplet {
    public int state;
    public int color;
    public float x, y;
    public float groundY;
    public float angle;
    public float phase;
    public float startTime;
}
