/*
 * Handles a finished Task by running the branch selected by caseId. Cases 1 and 2 chain together:
 * a successful first task commits a WriteBatch, and the commit's outcome then completes a
 * TaskCompletionSource. Case 3 turns a query result into a CoupleData or null for a
 * ResultCallback4. Case 4 stores a minimum version from a document, may open ForceUpdateActivity,
 * then runs a Runnable. Any other id passes extra to a LoadCallback.
 */
package app.couple.tasks2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.safedk.android.utils.Logger;

import princ.lifestyle.CoupleWidget.ForceUpdateActivity;

import app.couple.ui.AdBlockChecker;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleData;
import app.couple.ui.LoadCallback;
import app.couple.ui.ResultCallback4;

/**
 * Runs one of several completion handlers chosen by caseId. Each case expects its own owner and
 * extra types, and a mismatch fails with a ClassCastException. The messaging SDK's intent hand-off
 * R8 merged into it (case 0) is left out: its type is in no library or stand-in.
 */
public final class TaskCallback implements OnCompleteListener {
    /**
     * Values 1 to 4 pick a named branch, and every other value, including 0, falls to the default
     * branch.
     */
    public final int caseId;
    public final Object extra;
    public final Object owner;

    /**
     * Nothing is checked here, so wrong owner or extra types only fail later, when onComplete
     * casts them.
     */
    public TaskCallback(int caseId, Object owner, Object extra) {
        this.caseId = caseId;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * The log line is written before the null check, so a null intent is logged but starts
     * nothing.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(final Task task) {
        switch (this.caseId) {
            case 1:
                TaskCompletionSource renderer = (TaskCompletionSource) this.owner;
                // The batch is committed only after the first task succeeds, so a failed task
                // never writes.
                WriteBatch transaction = (WriteBatch) this.extra;
                if (!task.isSuccessful()) {
                    renderer.setException(task.getException());
                    return;
                }
                // The first task is passed as extra so that case 2 returns its result rather than
                // the commit's, and a failed commit fails the source.
                transaction.commit()
                        .addOnCompleteListener(new TaskCallback(2, renderer, task));
                return;
            case 2:
                TaskCompletionSource linearAdRenderer = (TaskCompletionSource) this.owner;
                Task commitTask = (Task) this.extra;
                // Here task is the commit, and commitTask is the earlier task whose result is
                // handed on.
                if (task.isSuccessful()) {
                    linearAdRenderer.setResult(commitTask.getResult());
                    return;
                }
                linearAdRenderer.setException(task.getException());
                return;
            case 3:
                ResultCallback4 callback = (ResultCallback4) this.owner;
                String passphrase = (String) this.extra;
                if (!task.isSuccessful()) {
                    Log.w("CoupleSnapshotHelper", "서버 요청 오류", task.getException());
                    callback.onError2(task.getException());
                    return;
                }
                QuerySnapshot snapshot = (QuerySnapshot) task.getResult();
                // Only the first document is read. A null or empty result is reported as success
                // with null, kept apart from onError2.
                if (snapshot != null && !snapshot.isEmpty()) {
                    callback.onSuccess2(CoupleData.fromSnapshot(snapshot.getDocuments().get(0), passphrase));
                    return;
                }
                callback.onSuccess2(null);
                return;
            case 4:
                Context context = (Context) this.owner;
                Runnable onDone = (Runnable) this.extra;
                // If the read fails, preferences are left alone and no activity starts, but onDone
                // still runs below.
                if (task.isSuccessful()) {
                    DocumentSnapshot doc = (DocumentSnapshot) task.getResult();
                    Long minVersion = null;
                    if (doc != null && doc.exists()) {
                        // A fractional value is truncated by getLong(), so 12.7 becomes 12. A
                        // missing document or field stores 0.
                        minVersion = doc.getLong("android_min_version");
                    }
                    // Reading the field makes sure AppUtils is initialized.
                    boolean enabled = AppUtils.enabled;
                    context.getSharedPreferences("couplewidget", 0).edit().putLong("force_update_min", minVersion == null ? 0L : minVersion.longValue()).apply();
                    // The isRunning check stops a second ForceUpdateActivity from opening while
                    // one is already showing.
                    if (AdBlockChecker.isForceUpdateRequired(context) && !ForceUpdateActivity.isRunning) {
                        // Any launch failure is swallowed, so onDone is still reached.
                        try {
                            Intent intent = new Intent(context, (Class<?>) ForceUpdateActivity.class);
                            intent.addFlags(268468224);
                            safedkStartActivity(context, intent);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // A null onDone is allowed and simply skipped.
                if (onDone != null) {
                    onDone.run();
                    return;
                }
                return;
            default:
                ((LoadCallback) this.owner).onSuccess((String) this.extra);
                return;
        }
    }
}
