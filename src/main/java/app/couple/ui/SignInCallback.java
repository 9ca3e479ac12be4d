/*
 * Handles the result of a Firebase credential sign-in for three screens, chosen by mode. Mode 0
 * handles BackUpActivity, mode 1 handles FirstRestoreActivity, and any other mode handles
 * SLoginActivity. The activity passed in must match its mode, or the cast fails. On success, each
 * path reads the signed-in user and hands it on. The backup screen continues to its post-login
 * step, the restore screen starts a cloud restore, and the login screen runs the shared
 * login-success routine. On failure, each path logs the error and shows a toast. The restore and
 * login screens also reset to loading state 1.
 */
package app.couple.ui;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.FirstRestoreActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SLoginActivity;

public final class SignInCallback implements OnCompleteListener {

    public final int mode;

    public final AppCompatActivity activity;

    public SignInCallback(AppCompatActivity appCompatActivity, int mode) {

        this.mode = mode;

        this.activity = appCompatActivity;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener

    public final void onComplete(Task task) {

        int i = this.mode;

        AppCompatActivity appCompatActivity = this.activity;

        switch (i) {

            case 0:

                BackUpActivity backUpActivity = (BackUpActivity) appCompatActivity;

                if (task.isSuccessful()) {

                    // On success the preference SHARED_NOTI_STATE is written through savePrefInt
                    // with 0 before the user is read.
                    AppUtils.savePrefInt(backUpActivity, 0, "SHARED_NOTI_STATE");

                    Log.d("TAG", "signInWithCredential:success");

                    FirebaseUser user = backUpActivity.firebaseAuth.getCurrentUser();

                    Toast.makeText(backUpActivity, R.string.login_done, 0).show();

                    if (user != null) {

                        backUpActivity.onUserSignedIn(user);

                        // The pending flag is cleared before continueAfterLogin runs, so a
                        // deferred action runs once per sign-in.
                        if (backUpActivity.pendingAfterLogin) {

                            backUpActivity.pendingAfterLogin = false;

                            backUpActivity.continueAfterLogin();
                        }
                    }

                } else {

                    Log.w("TAG", "signInWithCredential:failure", task.getException());

                    // The failure text is chosen by comparing the app's language code with "uk";
                    // every other language gets the English text.
                    boolean isUkrainian = "uk".equals(AppUtils.getLanguageCode());

                    Toast.makeText(backUpActivity, isUkrainian ? "Не вдалося ввійти." : "Authentication Failed.", 1).show();
                }

                // The progress dialog is dismissed after both success and failure, then cleared so
                // later code sees no open dialog.
                Dialog progressDialog = backUpActivity.progressDialog;

                if (progressDialog != null) {

                    progressDialog.dismiss();

                    backUpActivity.progressDialog = null;
                }

                return;

            case 1:

                FirstRestoreActivity firstRestoreActivity = (FirstRestoreActivity) appCompatActivity;

                if (task.isSuccessful()) {

                    Log.d("TAG", "signInWithCredential:success");

                    FirebaseUser restoreUser = FirebaseAuth.getInstance().getCurrentUser();

                    // A successful task with no current user returns the screen to loading state 1
                    // rather than restoring.
                    if (restoreUser == null) {

                        firstRestoreActivity.setLoadingState(1);

                        return;
                    }

                    String uid = restoreUser.getUid();

                    float[][] layouts = FirstRestoreActivity.stageLayouts;

                    if (uid != null) {

                        // The restore runs for the signed-in uid, and ActionDispatcher mode 3 on
                        // this activity receives its completion.
                        new CloudBackupRestorer(firstRestoreActivity, uid).startRestore(new ActionDispatcher(firstRestoreActivity, 3));
                    }

                    return;

                } else {

                    Log.w("TAG", "signInWithCredential:failure", task.getException());

                    Toast.makeText(firstRestoreActivity, R.string.login_fail, 1).show();

                    firstRestoreActivity.setLoadingState(1);

                    return;
                }

            default:

                SLoginActivity sLoginActivity = (SLoginActivity) appCompatActivity;

                if (task.isSuccessful()) {

                    AppUtils.savePrefInt(sLoginActivity, 0, "SHARED_NOTI_STATE");

                    Log.d("TAG", "signInWithCredential:success");

                    FirebaseUser loginUser = FirebaseAuth.getInstance().getCurrentUser();

                    if (loginUser != null) {

                        // The shared login-success routine finishes the flow and calls back into
                        // ActionDispatcher mode 19 with this callback.
                        AppUtils.onLoginSuccess(sLoginActivity, new ActionDispatcher(this, 19));

                        return;

                    } else {

                        sLoginActivity.setLoadingState(1);

                        return;
                    }

                } else {

                    Log.w("TAG", "signInWithCredential:failure", task.getException());

                    Toast.makeText(sLoginActivity, sLoginActivity.getString(R.string.login_fail), 1).show();

                    sLoginActivity.setLoadingState(1);

                    return;
                }
        }
    }
}
