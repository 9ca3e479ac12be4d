package androidx.compose.foundation.text;

/**
 * The app's small arithmetic and string helpers that its code calls by these names (each is the
 * expression in its comment).
 */
public final class a_2 {

    private a_2() {
    }

    /** (c - a * b) / d. */
    public static float a(float a, float b, float c, float d) {
        return (c - a * b) / d;
    }

    /** d * (c - a * b); with (x, 2, 3, x * x) the smoothstep of x. */
    public static float C(float a, float b, float c, float d) {
        return d * (c - a * b);
    }

    /** first + second. */
    public static String D(String first, String second) {
        return first + second;
    }

    /** before + value + after. */
    public static String k(long value, String before, String after) {
        return before + value + after;
    }

    /** first + between + last. */
    public static String o(String first, String between, String last) {
        return first + between + last;
    }

    /** builder + value + last, as a string. */
    public static String q(StringBuilder builder, int value, char last) {
        return builder.append(value).append(last).toString();
    }

    /** A builder holding first + second, for more appends. */
    public static StringBuilder u(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
