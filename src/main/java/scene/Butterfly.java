package scene;

/**
 * A butterfly: kind 1 flaps gently, its palette row, where it is, its heading and size and the
 * phase of its wings.
 */
public final class Butterfly {
    public int kind;
    public int palette;
    public float x, y;
    public float rotation;
    public float scale;
    public float flapPhase;
}
