package android.support.v4.media.session;

import java.util.List;

/**
 * The app's small arithmetic and string helpers that its drawing and text code calls by these names
 * (each is the expression in its comment).
 */
public final class f_2 {

    private f_2() {
    }

    /** (a - b) * c + d: from b towards a by c, then moved by d. */
    public static float a(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** (a - b) / c + d. */
    public static float A(float a, float b, float c, float d) {
        return (a - b) / c + d;
    }

    /** (a * b + c) * d. */
    public static float B(float a, float b, float c, float d) {
        return (a * b + c) * d;
    }

    /** a * b * c * d. */
    public static float C(float a, float b, float c, float d) {
        return a * b * c * d;
    }

    /** a * b * c + d. */
    public static float D(float a, float b, float c, float d) {
        return a * b * c + d;
    }

    /** The n-th element from the end of the list (1 = the last). */
    public static Object g(int n, List list) {
        return list.get(list.size() - n);
    }

    /** before + a + between + b. */
    public static String h(int a, int b, String before, String between) {
        return before + a + between + b;
    }

    /** builder + before + a + between + b, as a string. */
    public static String i(int a, int b, String before, String between, StringBuilder builder) {
        return builder.append(before).append(a).append(between).append(b).toString();
    }

    /** prefix + value. */
    public static String j(int value, String prefix) {
        return prefix + value;
    }

    /** builder + first + second, as a string. */
    public static String o(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    /** A builder holding first + value + last, for more appends. */
    public static StringBuilder v(String first, Object value, String last) {
        return new StringBuilder(first).append(value).append(last);
    }
}
