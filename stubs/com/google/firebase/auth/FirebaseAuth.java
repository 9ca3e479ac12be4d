// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth is not served by the registry): a local
// sign-in service. A Google credential signs in the account its ID token names (the token's "sub", "email"
// and "name" claims); the same account always gets the same uid, so several users can take turns. The
// accounts and the current user live in memory, one set per FirebaseApp name.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /** Instances by application (a new process, or a new test, starts empty) and app name. */
    private static final Map<Object, Map<String, FirebaseAuth>> INSTANCES = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Accounts known to this instance, by Google subject. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instanceFor(FirebaseApp.DEFAULT_APP_NAME);
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return instanceFor(app.getName());
    }

    private static synchronized FirebaseAuth instanceFor(String name) {
        Map<String, FirebaseAuth> instances = INSTANCES.computeIfAbsent(ActivityThread.currentApplication(), k -> new HashMap<>());
        FirebaseAuth auth = instances.get(name);
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(name, auth);
        }
        return auth;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = userFor(credential);
        if (user == null) {
            return complete(null, new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired."));
        }
        setCurrentUser(user);
        AuthCredential used = credential;
        return complete(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AuthCredential getCredential() {
                return used;
            }
        }, null);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void setCurrentUser(FirebaseUser user) {
        List<AuthStateListener> toTell;
        synchronized (this) {
            currentUser = user;
            toTell = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : toTell) {
            mainHandler.post(() -> listener.onAuthStateChanged(this));
        }
    }

    synchronized void deleteUser(FirebaseUser user) {
        accounts.values().remove(user);
        if (user.equals(currentUser)) {
            setCurrentUser(null);
        }
    }

    /** The account a Google credential names, created on first sign-in; null for a malformed token. */
    synchronized FirebaseUser userFor(AuthCredential credential) {
        if (!(credential instanceof GoogleAuthCredential)) {
            return null;
        }
        String idToken = ((GoogleAuthCredential) credential).idToken;
        if (idToken == null || idToken.isEmpty()) {
            return null;
        }
        String subject = idToken;
        String email = null;
        String name = null;
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(Base64.decode(parts[1],
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8));
                subject = claims.optString("sub", idToken);
                email = claims.optString("email", null);
                name = claims.optString("name", null);
            } catch (Exception e) {
                return null;
            }
        }
        FirebaseUser user = accounts.get(subject);
        if (user == null) {
            user = new FirebaseUser(this, uidOf(subject), email, name);
            accounts.put(subject, user);
        }
        return user;
    }

    /** 28 characters derived from the Google subject, so that an account keeps its uid. */
    private static String uidOf(String subject) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(subject.getBytes(StandardCharsets.UTF_8));
            String uid = Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return uid.replace("-", "a").replace("_", "b").substring(0, 28);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A task that already holds the result or the error; its listeners run on the main thread. */
    static <T> Task<T> complete(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        if (error != null) {
            source.setException(error);
        } else {
            source.setResult(result);
        }
        return source.getTask();
    }
}
