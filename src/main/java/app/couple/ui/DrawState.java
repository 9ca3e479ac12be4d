/*
 * Mutable holder of drawing state with no behaviour: two raw lists, a two-int location, four-int
 * bounds and padding, and scalar positions, sizes and counts. duration starts at 55 and every
 * other number at 0.
 */
package app.couple.ui;

import java.util.ArrayList;

public final class DrawState {
    public final ArrayList items = new ArrayList();
    public final ArrayList listeners = new ArrayList();
    public final int[] location = new int[2];
    public final int[] bounds = new int[4];
    public final int[] padding = new int[4];

    public int index;
    public int pressed;
    public boolean visible;
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public int count;
    public int duration = 55;
}
