// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth is not served by the registry): a signed-in
// local user with a stable uid, its e-mail and name; ID tokens and account deletion answer locally.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getProviderId() {
        return "firebase";
    }

    public boolean isAnonymous() {
        return false;
    }

    /** A fresh opaque token naming this user; it is good for an hour. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        GetTokenResult result = new GetTokenResult(uid + "." + UUID.randomUUID(), System.currentTimeMillis() + 3600_000L);
        return FirebaseAuth.complete(result, null);
    }

    /** Re-authenticates when the credential names this same user. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        FirebaseUser other = auth.userFor(credential);
        return FirebaseAuth.complete(null, other != null && other.uid.equals(uid) ? null
                : new FirebaseAuthException("ERROR_USER_MISMATCH", "The credential does not match this user."));
    }

    /** Deletes the account: the user is forgotten and signed out. */
    public Task<Void> delete() {
        auth.deleteUser(this);
        return FirebaseAuth.complete(null, null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FirebaseUser && ((FirebaseUser) o).uid.equals(uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }

}
