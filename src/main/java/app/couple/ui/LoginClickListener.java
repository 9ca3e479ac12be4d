/*
 * One click handler serves several views on the sign-in screen, and its action code picks the
 * behaviour. Action 0 opens a privacy policy page in PRHtmlActivity. Action 1 starts Google
 * Sign-In, asking for an id token, the email and the birthday-read scope. Any other value goes to
 * AppUtils.handleActivityClick.
 */
package app.couple.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import princ.lifestyle.CoupleWidget.PRHtmlActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SLoginActivity;

public final class LoginClickListener implements View.OnClickListener {
   public final SLoginActivity activity;
   public final int action;


   public LoginClickListener(SLoginActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      switch (this.action) {
         case 0:
            Intent intent = new Intent(this.activity, PRHtmlActivity.class);
            // The Korean page is chosen only when AppUtils.getLanguage() returns exactly "ko";
            // every other language gets the English page.
            if (AppUtils.getLanguage().equals("ko")) {
               intent.putExtra("link", "https://app-site.example/privacy/prpolicykr.html");
            } else {
               intent.putExtra("link", "https://app-site.example/privacy/prpolicyen.html");
            }

            AppUtils.launchActivity(this.activity, intent);
            break;
         case 1:
            this.activity.setLoadingState(0);
            GoogleSignInOptions.Builder signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            // requestIdToken takes the server client id from the default_web_client_id string
            // resource.
            signInOptions.requestIdToken(this.activity.getString(R.string.default_web_client_id));
            signInOptions.requestEmail();
            signInOptions.requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read"));
            Intent signIn = GoogleSignIn.getClient(this.activity, signInOptions.build()).getSignInIntent();
            // The sign-in result comes back through the activity's launcher and its registered
            // callback; this listener never sees it.
            this.activity.launcher.launch(signIn);
            View button = this.activity.button;

            // The button press is shown by scaling the button to 95% over 150 ms, after which the
            // end action runs.
            button.animate().scaleX(0.95F).scaleY(0.95F).setDuration(150L).withEndAction(new io.bidmachine.nativead.utils.a_2(button, 24));
            break;
         default:
            AppUtils.handleActivityClick(this.activity);
      }

   }
}
