/*
 * Handles the ActionCallback3 and Pausable callbacks for an AutoBackupActivity by reading and
 * writing the activity's public fields. onPrimary only clears busy. onSecondary also stores flag
 * 47 and reapplies the settings. onResume stores flag 55 and, for a signed-in Firebase user with a
 * uid, starts a status refresh through a CloudBackupManager instead of redrawing the views.
 */
package app.couple.ui;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.adapter.CallbackAdapter;
import princ.lifestyle.CoupleWidget.AutoBackupActivity;

public final class AutoBackupCallback implements ActionCallback3, Pausable {

    public final AutoBackupActivity activity;

    public AutoBackupCallback(AutoBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondary() {
        CoupleDatabase db = activity.database;
        db.setFlag(47, 1);
        activity.busy = false;
        activity.applySettings();
    }

    @Override
    public void onPause() {
        AutoBackupActivity act = activity;
        // This guard skips all view work once the activity is finishing or destroyed, so a
        // callback that arrives late does nothing.
        if (!act.isFinishing() && !act.isDestroyed()) {
            act.refreshViews();
        }
    }

    @Override
    public void onResume() {
        AutoBackupActivity act = activity;
        if (!act.isFinishing() && !act.isDestroyed()) {
            CoupleDatabase db = act.database;
            db.setFlag(55, 1);
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                String uid = user.getUid();
                if (uid != null) {
                    // When a uid exists the early return skips refreshViews below, which only the
                    // no-user and no-uid cases reach.
                    CloudBackupManager mgr = new CloudBackupManager(act, uid, act.database, new DispatchListener(this, 2));
                    CallbackAdapter callback = new CallbackAdapter(mgr, 25);
                    mgr.statusReporter.refreshAsync(callback);
                    return;
                }
            }
            act.refreshViews();
        }
    }

    @Override
    public void onPrimary() {
        activity.busy = false;
    }
}
