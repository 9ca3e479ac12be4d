// Stand-in for com.google.firebase.auth.GetTokenResult (Firebase Auth is not served by the registry).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;
    private final long expirationTimestamp;

    GetTokenResult(String token, long expirationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
    }

    public String getToken() {
        return token;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    /**
     * This is fixed here, while Firebase reads the sign-in provider from the token's claims.
     */
    public String getSignInProvider() {
        return GoogleAuthProvider.PROVIDER_ID;
    }
}
