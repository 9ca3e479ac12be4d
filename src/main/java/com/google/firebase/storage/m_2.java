/*
 * Two constructors: the no-argument one fills every field except b through l.z, from an empty
 * string or an empty map, and the int one leaves all fields unset.
 */
package com.google.firebase.storage;

import java.util.Collections;

public final class m_2 {
    public l a;
    public String b;
    public l c;
    public l d;
    public l e;
    public l f;
    public l g;

    public m_2() {
        a = l.z("");
        b = null;
        c = l.z("");
        d = l.z("");
        e = l.z("");
        f = l.z("");
        g = l.z(Collections.EMPTY_MAP);
    }

    // Leaves every field unset.
    public m_2(int i) {}
}
