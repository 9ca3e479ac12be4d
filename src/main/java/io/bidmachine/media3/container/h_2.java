package io.bidmachine.media3.container;

/**
 * An int holder of the tree game. Role 7 (and the no-argument form) is a counter of GameStats:
 * a() reads it, b(value) stores it.
 */
public final class h_2 {
    public final int role;
    private int value;

    public h_2() {
        this(7);
    }

    public h_2(int role) {
        this.role = role;
    }

    public int a() {
        return value;
    }

    public void b(int value) {
        this.value = value;
    }
}
