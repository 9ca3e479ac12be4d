/*
 * Mutable holder for a ratio and three integers, with no behaviour of its own.
 */
package app.couple.ui;

public final class ValueHolder {

    public double ratio;
    public int first;
    public int second;
    public int third;
}
