package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

import com.google.firebase.Timestamp;

import java.util.Comparator;

import app.couple.ui.Note;
import app.ui.CountryEntry;

/**
 * The app's comparator of this name; the role picks the list. Roles 13, 14 and 15 put the comments
 * of a shared couple question, first memory or love story in the order they were written. A comment
 * still waiting for its server time goes last. Role 16: time zones by offset from UTC, then by name.
 */
public final class o_2 implements Comparator<Object> {
    public final int role;

    public o_2(int role) {
        this.role = role;
    }

    @Override
    public int compare(Object first, Object second) {
        if (role == 16) {
            CountryEntry x = (CountryEntry) first, y = (CountryEntry) second;
            int byOffset = Integer.compare(x.offsetMinutes, y.offsetMinutes);
            return byOffset != 0 ? byOffset : x.name.compareTo(y.name);
        }
        Timestamp a = ((Note) first).createdAt;
        Timestamp b = ((Note) second).createdAt;
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareTo(b);
    }
}
