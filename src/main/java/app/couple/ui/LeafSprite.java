package app.couple.ui;

/**
 * A leaf drawn as a path: kind, colour row, growth and its fall with sway and spin. Plain mutable
 * fields.
 */
public final class LeafSprite {
    public int state;
    public int type;
    public int variant;
    public int colorIndex;
    public int spinDirection;
    public boolean accent;
    public boolean hasStem;
    public float x, y;
    public float size;
    public float alpha;
    public float age;
    public float progress;
    public float rotation;
    public float phase;
    public float jitter;
    public float fadeRate;
    public float fallSpeed;
    public float landingOffset;
    public float spinSpeed;
    public float swayAmount;
    public float swayPhase;
    public float swaySpeed;
}
