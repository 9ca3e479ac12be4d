package lovetree;

/**
 * An ornament hanging from the tree that changes style: the style shown, the one it fades from,
 * how far the fade is (seconds), its swing phase and the value it was prepared for.
 */
public final class Ornament {
    public boolean prepared;
    public int currentStyle;
    public int previousStyle;
    public float transition;
    public float phase;
    public float baseValue;
}
