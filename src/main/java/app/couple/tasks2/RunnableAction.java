package app.couple.tasks2;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.couple.ui.AutoBackupCallback;
import princ.lifestyle.CoupleWidget.AutoBackupActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Completion of a step the app started; the role picks it. Role 3: AutoBackupActivity's Firebase
 * sign-in: signed in, the backup goes on; otherwise the screen shows its buttons again.
 */
public final class RunnableAction implements OnCompleteListener {
    public final Object target;
    public final int role;

    public RunnableAction(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onComplete(Task task) {
        AutoBackupActivity activity = (AutoBackupActivity) target;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (task.isSuccessful()) {
            Toast.makeText(activity, R.string.login_done, Toast.LENGTH_SHORT).show();
            new AutoBackupCallback(activity).onResume();
        } else {
            activity.handleSignInFailure();
        }
    }
}
