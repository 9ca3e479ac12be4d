package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

import java.util.Comparator;

import app.ui.CountryEntry;

/**
 * The app's comparator whose role is picked by an int. Role 16: time zones by offset from UTC,
 * then by name.
 */
public final class o_2 implements Comparator<Object> {
    public final int role;

    public o_2(int role) {
        this.role = role;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (role) {
            case 16: {
                CountryEntry x = (CountryEntry) a, y = (CountryEntry) b;
                int byOffset = Integer.compare(x.offsetMinutes, y.offsetMinutes);
                return byOffset != 0 ? byOffset : x.name.compareTo(y.name);
            }
            default:
                return 0;
        }
    }
}
