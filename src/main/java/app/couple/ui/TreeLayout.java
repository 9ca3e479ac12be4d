package app.couple.ui;

/**
 * Where the bursts of one tree picture start: anchor points in the 1600 x 1200 scene, the centre,
 * the span of start positions and sizes, and the repeat period in seconds.
 */
public final class TreeLayout {
    public final float[][] points;
    public final float centerX;
    public final float centerY;
    public final float minX;
    public final float maxX;
    public final float maxY;
    public final float sizeFactor;
    public final float period;

    public TreeLayout(float[][] points, float centerX, float centerY, float minX, float maxX, float maxY,
            float sizeFactor, float period) {
        this.points = points;
        this.centerX = centerX;
        this.centerY = centerY;
        this.minX = minX;
        this.maxX = maxX;
        this.maxY = maxY;
        this.sizeFactor = sizeFactor;
        this.period = period;
    }
}
