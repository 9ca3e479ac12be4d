/*
 * Mutable holder for a position given as X and Y ratios, with a label, a timestamp and an enabled
 * flag.
 */
package app.couple.ui;

public final class PositionState {

    public float ratioX;

    public float ratioY;

    public String label;

    public long timestampMillis;

    public boolean enabled;
}
