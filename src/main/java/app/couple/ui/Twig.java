package app.couple.ui;

/**
 * One limb of a grown branch: where on its parent it starts (position), when it starts to grow
 * (threshold), its angle, length and bend, and its leaves (steps along it, their turn and size).
 */
public final class Twig {
    public float position;
    public float threshold;
    public float angle;
    public float length;
    public float lateral;
    public float[] steps;
    public float[] phases;
    public float[] scales;
}
