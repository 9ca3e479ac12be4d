package com.google.android.recaptcha.internal;

/**
 * An arithmetic helper of the app's drawing code, called by this name.
 */
public final class a_2 {

    private a_2() {
    }

    /** d - a * b * c. */
    public static float c(float a, float b, float c, float d) {
        return d - a * b * c;
    }
}
