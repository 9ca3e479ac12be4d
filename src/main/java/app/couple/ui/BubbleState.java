package app.couple.ui;

/**
 * A bubble rising through the tree: state 0 rising, 1 caught on the crown, 2 popping; its x in
 * sway and y in posY, speed in targetY. Plain mutable fields.
 */
public final class BubbleState {
    public int state;
    public float stateStart;
    public float sway;
    public float posY;
    public float lockY;
    public float targetY;
    public float drift;
    public float phaseOffset;
}
