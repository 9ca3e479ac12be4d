/*
 * Mutable holder for three int values, all starting at zero.
 */
package app.couple.ui;

public final class IntTriple {
    public int first;
    public int second;
    public int third;
}
