/*
 * Holds a token with the app version and a creation timestamp, and converts it to and from a JSON
 * string with the keys token, appVersion and timestamp. encode builds that JSON. parse reads it
 * back and also accepts a plain non-JSON string as a bare token. Both log a warning under the
 * FirebaseInstanceId tag and return null when JSON handling fails.
 */
package app.couple.tasks;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class CachedToken {
    /**
     * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
     */
    public static final long EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(7L);
    public static final int FORMAT_VERSION = 0;
    public final String token;
    public final String appVersion;
    public final long timestamp;

    public CachedToken(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /**
     * Parameter order is (timestamp, token, appVersion), unlike the constructor's (token,
     * appVersion, timestamp); callers must handle a null return.
     */
    public static String encode(long timestamp, String token, String appVersion) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            String message = String.valueOf(e);
            // The extra 24 is the length of the prefix "Failed to encode token: "; parse uses 23
            // for its shorter prefix.
            StringBuilder sb = new StringBuilder(message.length() + 24);
            sb.append("Failed to encode token: ").append(message);
            Log.w("FirebaseInstanceId", sb.toString());
            return null;
        }
    }

    // Accepts either the JSON form or a bare token string.
    public static CachedToken parse(String input) {
        // Null or empty input yields null.
        if (TextUtils.isEmpty(input)) return null;
        // A leading "{" selects JSON parsing; all three keys are required, since a missing key
        // throws and leads to a null result.
        if (input.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(input);
                return new CachedToken(json.getString("token"), json.getString("appVersion"), json.getLong("timestamp"));
            } catch (JSONException e) {
                String message = String.valueOf(e);
                StringBuilder sb = new StringBuilder(message.length() + 23);
                sb.append("Failed to parse token: ").append(message);
                Log.w("FirebaseInstanceId", sb.toString());
                return null;
            }
        }
        // A bare token carries a null appVersion and a timestamp of 0.
        return new CachedToken(input, null, 0L);
    }
}
