/*
 * Immutable pair of ints, both fixed by the constructor.
 */
package app.couple.ui;

public final class IntPair {
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int first;
    public final int second;
}
