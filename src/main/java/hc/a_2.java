package hc;

import android.util.Log;

/**
 * The ad renderer's log (R8 named it a_2): K writes the message, formatted with args when there are
 * any, under the tag.
 */
public final class a_2 {
    private a_2() {
    }

    public static void K(String tag, String message, boolean always, Object... args) {
        Log.d(tag, args.length > 0 ? String.format(message, args) : message);
    }
}
