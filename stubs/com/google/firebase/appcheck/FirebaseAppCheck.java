// Stand-in for com.google.firebase.appcheck.FirebaseAppCheck (Firebase App Check is not served by the registry):
// tokens answer with a fresh local token, good for an hour.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAppCheck {
    private AppCheckToken token;

    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    /**
     * The app is ignored: every app gets this one instance, unlike Firebase, which keeps one App
     * Check per app.
     */
    public static FirebaseAppCheck getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public synchronized Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (forceRefresh || token == null || token.getExpireTimeMillis() < System.currentTimeMillis()) {
            String value = UUID.randomUUID().toString();
            long expires = System.currentTimeMillis() + 3600_000L;
            token = new AppCheckToken() {
                @Override
                public String getToken() {
                    return value;
                }

                @Override
                public long getExpireTimeMillis() {
                    return expires;
                }
            };
        }
        TaskCompletionSource<AppCheckToken> source = new TaskCompletionSource<>();
        source.setResult(token);
        return source.getTask();
    }
}
