/*
 * Serves a restore activity in two roles. It reads the Google Sign-In activity result and passes
 * the signed-in account to firebaseAuthWithGoogle. It also applies window insets to the header and
 * the bottom sheet. A missing result intent or an ApiException shows a long login-failure toast
 * and calls setLoadingState(1); on success this callback leaves the loading state alone.
 */
package app.couple.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import princ.lifestyle.CoupleWidget.FirstRestoreActivity;
import princ.lifestyle.CoupleWidget.R;

public final class FirstRestoreCallback implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final FirstRestoreActivity activity;

    public FirstRestoreCallback(FirstRestoreActivity firstRestoreActivity) {
        this.activity = firstRestoreActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        float[][] layouts = FirstRestoreActivity.stageLayouts;
        Intent intent = activityResult.getData();
        FirstRestoreActivity firstRestoreActivity = this.activity;
        // Without a data intent there is no sign-in result to read, so this fails the same way as
        // the ApiException path below.
        if (intent == null) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(firstRestoreActivity, R.string.login_fail, 1).show();
            firstRestoreActivity.setLoadingState(1);
            return;
        }
        Intent intent2 = intent;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent2);
        try {
            // getResult(ApiException.class) rethrows the ApiException carried by a failed task
            // instead of returning an account, which sends control to the catch block.
            firstRestoreActivity.firebaseAuthWithGoogle((GoogleSignInAccount) task.getResult(ApiException.class));
        } catch (ApiException e) {
            Log.w("TAG", "Google sign in failed", e);
            Toast.makeText(firstRestoreActivity, R.string.login_fail, 1).show();
            firstRestoreActivity.setLoadingState(1);
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        float[][] layouts = FirstRestoreActivity.stageLayouts;
        // The header's top margin follows the inset's top. The sheet's bottom padding is its base
        // padding plus the inset's bottom.
        Insets insets = windowInsetsCompat.getInsets(647);
        FirstRestoreActivity firstRestoreActivity = this.activity;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) firstRestoreActivity.headerText.getLayoutParams();
        int topMargin = marginLayoutParams.topMargin;
        int top = insets.top;
        // setLayoutParams runs only when the margin differs, so repeated insets passes with the
        // same top do not request a new layout.
        if (topMargin != top) {
            marginLayoutParams.topMargin = top;
            firstRestoreActivity.headerText.setLayoutParams(marginLayoutParams);
        }
        View sheetView = firstRestoreActivity.sheetView;
        // The base sheetBottomPadding is re-added each time, so padding does not accumulate: with
        // a base of 24 and an inset of 48, every pass sets 72.
        sheetView.setPadding(sheetView.getPaddingLeft(), sheetView.getPaddingTop(), sheetView.getPaddingRight(), firstRestoreActivity.sheetBottomPadding + insets.bottom);
        return windowInsetsCompat;
    }
}
