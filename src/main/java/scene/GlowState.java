package scene;

/** Fade of one glow sprite: current and target alpha. */
public final class GlowState {
    public float alpha;
    public float target;
}
