/*
 * Plain mutable holder for one pointer's offset, rotation, scale, start point and two flags.
 */
package app.couple.ui;

public final class PointerState {
    public float offsetX;
    public float offsetY;
    public float rotation;
    public float scale;
    public float startX;
    public float startY;
    public boolean pressed;
    public boolean inMiddle;
}
