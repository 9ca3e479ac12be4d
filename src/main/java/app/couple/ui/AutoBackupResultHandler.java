/*
 * Receives the Google sign-in activity result for the auto-backup screen and also fits that
 * screen's top spacer and bottom bar to the window insets. On a result, it reads the signed-in
 * Google account from the returned intent, turns its ID token into a Firebase credential and signs
 * in to Firebase Authentication; the outcome is handled by a RunnableAction built with the
 * activity and mode 3. A missing result intent or an ApiException both end in
 * activity.handleSignInFailure(). The inset listener reads and writes the activity's topSpacer,
 * bottomBarBg and bottomBarBasePadding, so these must be set before insets are dispatched.
 */
package app.couple.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import app.couple.tasks2.RunnableAction;
import princ.lifestyle.CoupleWidget.AutoBackupActivity;

public final class AutoBackupResultHandler implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final AutoBackupActivity activity;

    public AutoBackupResultHandler(AutoBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        int i = AutoBackupActivity.DEFAULT_STATE;
        Intent data = result.getData();

        // With no returned intent there is no account to read, so this counts as a failed sign-in
        // and returns before any task is built.
        if (data == null) {
            activity.handleSignInFailure();
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult(ApiException.class) rethrows a failed sign-in as the ApiException caught
            // below instead of returning an account.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // 1. 從 Google 帳號拿 ID Token
            String idToken = account.getIdToken();
            // 2. 用 Firebase Authentication 登入
            AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(idToken, null);
            FirebaseAuth auth = FirebaseAuth.getInstance();
            // Passing the activity as the first argument scopes the completion listener to the
            // activity's lifecycle, so it is removed when the activity stops.
            auth.signInWithCredential(firebaseCredential).addOnCompleteListener(activity, new RunnableAction(activity, 3));
        } catch (ApiException e) {
                Log.w("AutoBackup", "Google sign in failed", e);
                activity.handleSignInFailure();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets2) {
        int i = AutoBackupActivity.DEFAULT_STATE;
        Insets insets = insets2.getInsets(647);
        // 1. 頂部 topSpacer 推到上方 inset 高度
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) activity.topSpacer.getLayoutParams();
        // Layout params are reassigned only when the margin actually changed, because
        // setLayoutParams requests a new layout on every call.
        if (margin.topMargin != insets.top) {
            margin.topMargin = insets.top;
            activity.topSpacer.setLayoutParams(margin);
        }
        // 2. 底部 bottomBarBg 推到下方 inset 高度（需要推 padding）
        View view = activity.bottomBarBg;
        // The bottom padding is recomputed from the fixed base each time rather than added to the
        // current padding, so repeated inset dispatches do not pile up; for example, a base of 16
        // px and an inset of 48 px gives 64 px on every pass.
        view.setPadding(view.getPaddingLeft(), activity.bottomBarBg.getPaddingTop(), activity.bottomBarBg.getPaddingRight(),
                activity.bottomBarBasePadding + insets.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets2;
    }
}
