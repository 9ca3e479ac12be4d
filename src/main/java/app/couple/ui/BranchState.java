package app.couple.ui;

/**
 * A leaf or tile sprite of the tree: where it hangs or falls from and to, its sprite variant and
 * label, and its motion values. Plain mutable fields.
 */
public final class BranchState {
    public int state;
    public int kind;
    public int variant;
    public int labelIndex;
    public float x, y;
    public float startX, startY;
    public float endX, endY;
    public float startTime;
    public float size;
    public float angle;
    public float phase;
    public float ratio;
    public float speed;
    public float spin;
    public float sway;
    public float variation;
}
