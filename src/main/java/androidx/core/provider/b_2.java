package androidx.core.provider;

/**
 * Integer arithmetic of the app's fortune scores, and small map helpers.
 */
public final class b_2 {

    /** value * numerator / denominator (truncated toward zero), plus add. */
    public static int b(int value, int numerator, int denominator, int add) {
        return value * numerator / denominator + add;
    }

    /** A new modifiable map holding the one entry key = value. */
    public static java.util.Map<String, Object> r(String key, Object value) {
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Logs text followed by value at debug level under tag. */
    public static void w(int value, String text, String tag) {
        android.util.Log.d(tag, text + value);
    }

    /** value / divisor (truncated toward zero), times factor, plus add: e.g. a grid cell's row offset. */
    public static int B(int value, int divisor, int factor, int add) { return value / divisor * factor + add; }
}
