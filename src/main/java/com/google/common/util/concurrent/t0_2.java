package com.google.common.util.concurrent;

/**
 * The app's steps with nothing to hand them; the role picks the step. Role 1: the OK of the failed
 * backup's message, which only closes it.
 */
public final class t0_2 implements Runnable {
    public final int role;

    public t0_2(int role) {
        this.role = role;
    }

    @Override
    public void run() {
    }
}
