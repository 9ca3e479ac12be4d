// Stand-in for com.google.firebase.appcheck.AppCheckToken (Firebase App Check is not served by the registry).
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
    public abstract String getToken();

    public abstract long getExpireTimeMillis();
}
