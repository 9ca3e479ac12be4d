/*
 * Completion callback for one task in a batch of deletion tasks that all share one AuthManager.
 * Each success raises the shared count and the progress dialog. When the count reaches totalCount,
 * the dialog closes and the account itself is deleted. The first failure sets the shared failed
 * flag, closes the dialog and shows a toast, after which every later completion is ignored.
 */
package app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import princ.lifestyle.CoupleWidget.R;

public final class DeleteFilesListener implements OnCompleteListener {
    public final AuthManager owner;
    public final int totalCount;

    public DeleteFilesListener(AuthManager auth, int total) {
        this.owner = auth;
        this.totalCount = total;
    }

    @Override
    public final void onComplete(Task task) {
        AuthManager auth = this.owner;
        // Because failed lives on the shared manager, one failed task stops the others from
        // advancing the count or triggering account deletion.
        if (auth.failed) {
            return;
        }

        if (!task.isSuccessful()) {
            auth.failed = true;
            try {
                Dialog dialog = auth.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    auth.progressDialog = null;
                }
            } catch (Exception e) {
            }
            Toast.makeText(auth.activity, R.string.delete_files_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        auth.deletedCount++;
        ProgressDialog pdlg = auth.progressDialog;
        if (pdlg != null) {
            pdlg.setProgress(auth.deletedCount);
        }
        // With a total of 3, the third success makes deletedCount 3, which closes the dialog and
        // calls deleteAccount.
        if (auth.deletedCount >= this.totalCount) {
            try {
                Dialog dialog = auth.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    auth.progressDialog = null;
                }
            } catch (Exception e) {
            }
            auth.deleteAccount();
        }
    }
}
