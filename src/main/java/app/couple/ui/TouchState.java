package app.couple.ui;

import java.util.ArrayList;

/**
 * Holds up to four pointer positions. activePointerId -1 means no pointer. threshold starts at 55.
 */
public final class TouchState {
    public int activePointerId = -1;
    public final ArrayList pointers = new ArrayList();
    public final int[] pointerX = new int[4];
    public final int[] pointerY = new int[4];
    public int lastX;
    public int lastY;
    public int downX;
    public int downY;
    public int tapCount;
    public int threshold;

    public TouchState() {
        threshold = 55;
    }
}
