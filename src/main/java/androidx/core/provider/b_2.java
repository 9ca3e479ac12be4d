package androidx.core.provider;

/**
 * Integer arithmetic of the app's fortune scores.
 */
public final class b_2 {

    /** value * numerator / denominator (truncated toward zero), plus add. */
    public static int b(int value, int numerator, int denominator, int add) {
        return value * numerator / denominator + add;
    }
}
