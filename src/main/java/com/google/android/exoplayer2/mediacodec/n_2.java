package com.google.android.exoplayer2.mediacodec;

import java.util.Comparator;

/**
 * Orders indices by a table of values. Role 6 (LoveTreeView ranking the fruit points by their
 * hash) sorts ascending by values[index].
 */
public final class n_2 implements Comparator<Integer> {
    public final float[] values;
    public final int role;

    public n_2(float[] values, int role) {
        this.values = values;
        this.role = role;
    }

    @Override
    public int compare(Integer a, Integer b) {
        return Float.compare(values[a], values[b]);
    }
}
