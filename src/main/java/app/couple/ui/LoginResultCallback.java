/*
 * Does for the login activity what the restore screen's callback does: it turns a Google Sign-In
 * result into a firebaseAuthWithGoogle call and applies window insets to the title and the login
 * sheet. A null result intent and a failed sign-in task both end in a long failure toast and
 * setLoadingState(1). A successful result does not touch the loading state here.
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

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SLoginActivity;

public final class LoginResultCallback implements OnApplyWindowInsetsListener, ActivityResultCallback {
    public final SLoginActivity activity;

    public LoginResultCallback(SLoginActivity sLoginActivity) {
        this.activity = sLoginActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        Intent intent = activityResult.getData();
        SLoginActivity sLoginActivity = this.activity;
        // No data intent means no account can be read, so this is treated like a sign-in failure.
        if (intent == null) {
            Toast.makeText(sLoginActivity, sLoginActivity.getString(R.string.login_fail), Toast.LENGTH_LONG).show();
            sLoginActivity.setLoadingState(1);
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        try {
            // Only an ApiException from getResult is caught. Anything thrown inside
            // firebaseAuthWithGoogle passes through.
            sLoginActivity.firebaseAuthWithGoogle((GoogleSignInAccount) task.getResult(ApiException.class));
        } catch (ApiException e) {
            Log.w("TAG", "Google sign in failed", e);
            Toast.makeText(sLoginActivity, sLoginActivity.getString(R.string.login_fail), Toast.LENGTH_LONG).show();
            sLoginActivity.setLoadingState(1);
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The title's top margin follows the inset's top value. The sheet's bottom padding is
        // sheetPaddingBottom plus the inset's bottom value.
        Insets insets = windowInsetsCompat.getInsets(647);
        SLoginActivity sLoginActivity = this.activity;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sLoginActivity.titleTv.getLayoutParams();
        int topMargin = marginLayoutParams.topMargin;
        int top = insets.top;
        // The title is re-laid out only when the top inset changes.
        if (topMargin != top) {
            marginLayoutParams.topMargin = top;
            sLoginActivity.titleTv.setLayoutParams(marginLayoutParams);
        }
        View sheet = sLoginActivity.loginSheet;
        // Using the stored mSheetPaddingBottom rather than the current padding keeps the result
        // stable: a base of 16 plus an inset of 40 gives 56 on every pass.
        sheet.setPadding(sheet.getPaddingLeft(), sheet.getPaddingTop(), sheet.getPaddingRight(), sLoginActivity.mSheetPaddingBottom + insets.bottom);
        return windowInsetsCompat;
    }
}
