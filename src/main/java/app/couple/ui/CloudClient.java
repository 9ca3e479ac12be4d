package app.couple.ui;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Runs a cloud step for the signed-in account: its ID token is refreshed first, so the step goes on
 * (onResume) only with a valid session, and stops (onPause) without one.
 */
public final class CloudClient {
    public final Activity activity;

    public CloudClient(Activity activity) {
        this.activity = activity;
    }

    public void runWithAccount(Pausable step) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            step.onPause();
            return;
        }
        user.getIdToken(true).addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) step.onResume();
            else step.onPause();
        });
    }
}
