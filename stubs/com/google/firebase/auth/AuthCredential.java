// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Auth is not served by the registry).
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }

    public abstract String getProvider();

    public abstract String getSignInMethod();
}
