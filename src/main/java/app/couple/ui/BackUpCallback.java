/*
 * Drives the backup screen's pause and resume by mode. Mode 0 restores from the cloud; any other
 * mode records a flag and refreshes the cloud backup status. On resume, each mode first needs a
 * signed-in Firebase user with a uid, and without one the activity closes with a fade. On pause,
 * every mode finishes the activity with the same fade.
 */
package app.couple.ui;

import android.app.Activity;

import com.google.firebase.auth.FirebaseUser;

import app.adapter.CallbackAdapter;
import princ.lifestyle.CoupleWidget.BackUpActivity;

public final class BackUpCallback implements Pausable {
    public final int mode;
    public final BackUpActivity activity;
    public BackUpCallback(BackUpActivity act, int m) {
        mode = m;
        activity = act;
    }

    @Override
    public void onPause() {
        // Both branches do the same thing, so any pause finishes the activity whatever the mode.
        switch(mode) {
            case 0: {
                BackUpActivity activity = this.activity;
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            default: {
                Activity activity = this.activity;
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
        }

    }

    @Override
    public void onResume() {
        switch(mode) {
            case 0: {
                BackUpActivity activity = this.activity;
                // With no user, or a user without a uid, there is no account to restore for, so
                // the screen closes.
                FirebaseUser user = activity.auth.getCurrentUser();
                if (user == null) {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    String userId = user.getUid();
                    if (userId == null) {
                        activity.finish();
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        CloudBackupRestorer checker = new CloudBackupRestorer(activity, userId);
                        // The restorer reports back through a CallbackAdapter that wraps this
                        // object with code 24.
                        checker.startRestore(new CallbackAdapter(this, 24));
                    }
                }
                break;
            }
            default: {
                BackUpActivity activity = this.activity;
                // Flag 55 is set to 1 before the user check, so it is recorded even when the
                // screen then closes.
                activity.dbHelper.setFlag(55, 1);
                FirebaseUser user = activity.auth.getCurrentUser();
                if (user == null) {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    String userId = user.getUid();
                    if (userId == null) {
                        activity.finish();
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        // The manager gets the activity's database helper and a DispatchListener
                        // on this object with code 5. Its status reporter then refreshes
                        // asynchronously and reports to an adapter wrapped around the manager with
                        // code 25.
                        CloudBackupManager checker = new CloudBackupManager(activity, userId, activity.dbHelper, new DispatchListener(this, 5));
                        CallbackAdapter callback = new CallbackAdapter(checker, 25);
                        checker.statusReporter.refreshAsync(callback);
                    }
                }
                break;
            }
        }
    }
}
