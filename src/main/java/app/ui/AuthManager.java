/*
 * Holds the state for signing out and deleting a Firebase account: a Google sign-in client, the
 * Firebase auth handle, a progress dialog, and counters shared with DeleteFilesListener.
 * DeleteFilesListener advances those counters as each deletion task completes. Once the count
 * reaches its total, deleteAccount removes the current Firebase user, and DeleteAccountListener
 * receives the result.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

import app.couple.ui.DeferredUiTask;

public final class AuthManager {
    public GoogleSignInClient signInClient;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    /**
     * Number of successful task completions. DeleteFilesListener raises it and shows it as the
     * dialog's progress.
     */
    public int deletedCount;
    public int totalFiles;
    public Activity activity;
    public ArrayList pendingFiles;
    /**
     * Set by the first failed completion. Every later completion checks it and does nothing.
     */
    public boolean failed;
    public boolean deleting;

    /**
     * Sign-out runs only when auth.getCurrentUser() returns non-null, and exceptions during it are ignored.
     */
    public static void signOutOfGoogle(AuthManager auth) {
        // Requests an ID token for the app's web client id plus the email, matching the options
        // used to sign in with Google.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestIdToken(auth.activity.getString(R.string.default_web_client_id));
        builder.requestEmail();
        // Stored on the manager before signing out, so the null check below sees this fresh
        // client.
        auth.signInClient = GoogleSignIn.getClient(auth.activity, builder.build());
        auth.auth = FirebaseAuth.getInstance();
        if (auth.auth.getCurrentUser() != null) {
            try {
                FirebaseAuth.getInstance().signOut();
                if (auth.signInClient != null) {
                    auth.signInClient.signOut();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing for a missing, destroyed or finishing activity. Otherwise it posts
     * DeferredUiTask with code 9 to the UI thread. If that throws while the activity is still
     * running, UiUtils.killApp ends the process.
     */
    public static void exitOnUiThread(AuthManager auth) {
        Activity act = auth.activity;
        if (act == null) {
            return;
        }
        try {
            if (act.isDestroyed() || act.isFinishing()) {
                return;
            }
            act.runOnUiThread(new DeferredUiTask(auth, 9));
        } catch (Exception e) {
            if (!act.isFinishing()) {
                UiUtils.killApp(act);
            }
        }
    }

    /**
     * Runs once every deletion task has succeeded. With no signed-in user it returns quietly;
     * otherwise DeleteAccountListener, built with code 1, handles the delete result.
     */
    public final void deleteAccount() {
        FirebaseUser user = this.auth.getCurrentUser();
        if (user == null) {
            return;
        }

        user.delete().addOnCompleteListener(new DeleteAccountListener(this, 1));
    }
}
