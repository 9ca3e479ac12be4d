package app.couple.ui;

/**
 * Plain mutable holder with no defaults beyond Java's zero and false.
 */
public final class LayoutMetrics {
    public int width;
    public int highlight;
    public int left;
    public int top;
    public int right;
    public double scale;
    public double ratio;
    public boolean visible;
    public int current;
    public int count;
    // A birth chart (ColorHelper.zodiacChart) reads these fields as its signs and element: see there.
    public int bottom;
    public int step;
}
