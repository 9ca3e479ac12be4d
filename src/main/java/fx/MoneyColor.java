package fx;

/** The colour of the notes that ParticleFXView's MONEY effect lets fall. */
public enum MoneyColor {
    GREEN(0xFF5DBB63, 0xFF2E7D32),
    GOLD(0xFFF2C94C, 0xFFB8860B),
    PINK(0xFFF48FB1, 0xFFC2185B);

    public final int fill;
    public final int mark;

    MoneyColor(int fill, int mark) {
        this.fill = fill;
        this.mark = mark;
    }
}
