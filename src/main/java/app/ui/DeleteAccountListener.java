package app.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import princ.lifestyle.CoupleWidget.R;

/**
 * The account of AuthManager was deleted (kind 1): the app signs out of Firebase and Google and asks
 * for a restart; a failed delete only says so.
 */
public final class DeleteAccountListener implements OnCompleteListener {
    public final AuthManager owner;
    public final int kind;

    public DeleteAccountListener(AuthManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        AuthManager auth = this.owner;
        auth.deleting = false;
        if (task.isSuccessful()) {
            AuthManager.signOutOfGoogle(auth);
            AuthManager.exitOnUiThread(auth);
        } else {
            Toast.makeText(auth.activity, R.string.delete_account_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
