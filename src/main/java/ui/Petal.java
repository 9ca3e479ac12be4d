package ui;

/**
 * One petal circling HeartFXView's heart: where on its orbit it starts and how it turns, its size,
 * and when its flight starts, lasts and next begins (seconds of the view's clock).
 */
public final class Petal {
    public float angle;
    public float orbit;
    public float rotation;
    public float size;
    public float startTime;
    public float duration;
    public float nextStart;
}
