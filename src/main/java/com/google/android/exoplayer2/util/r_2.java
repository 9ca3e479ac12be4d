/*
 * Thread factory that either builds the thread through Util.c with the stored name (mode 0) or
 * creates a plain named Thread for any other mode.
 */
package com.google.android.exoplayer2.util;

import java.util.concurrent.ThreadFactory;

public final class r_2 implements ThreadFactory {
    public final int a;
    public final String b;

    public r_2(final String name, int mode) {
        this.a = mode;
        this.b = name;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final int mode = this.a;
        // Only mode 0 uses Util.c; every other value gets a plain Thread.
        if (mode == 0) {
            final String name = this.b;
            return Util.c(name, runnable);
        } else {
            final String name2 = this.b;
            return new Thread(runnable, name2);
        }
    }
}
