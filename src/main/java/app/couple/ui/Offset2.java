/*
 * A mutable pair of float x and y offsets, both starting at 0.
 */
package app.couple.ui;

public final class Offset2 {
   public float offsetY;
   public float offsetX;
}
