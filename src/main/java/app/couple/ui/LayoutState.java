package app.couple.ui;

/**
 * Mutable holder. width, height, colorValue, minSize and maxSize start at -1. slotValues always
 * has five entries.
 */
public final class LayoutState {
    public boolean fixed;
    public boolean visible;
    public int baseWidth;
    public int frameCount;
    public int timeOffset;
    public int startX;
    public int startY;
    public int lastIndex;
    public int itemCount;
    public int itemOffset;
    public int itemSize;
    public int leftPadding;
    public boolean looping;
    public int topPadding;
    public int rightPadding;
    public int bottomPadding;
    public int[] xPositions;
    public int[] yPositions;
    public int rowCount;
    public int width = -1;
    public int height = -1;
    public int history = 540;
    public int colorValue = -1;
    public int minSize = -1;
    public final int[] slotValues = new int[5];
    public int maxSize = -1;
}
