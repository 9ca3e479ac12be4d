/*
 * Restores a user's cloud backup from Firebase Storage into the local CoupleDatabase. startRestore
 * shows a progress dialog and lists the folder named by userPath. downloadDatabase fetches
 * CoupleWidget.db from that folder, and downloadImages fetches the first entry of imagePaths; each
 * writes into a fresh temp file held in tempFile. Their results go to RestoreSuccessListener and
 * RetryFailureListener objects that receive this instance and its public fields. finishRestore
 * ends a run either way: on success it reopens the database and hands off to an ActionDispatcher,
 * and on failure it closes the progress dialog and shows an error.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import princ.lifestyle.CoupleWidget.R;

import app.couple.ui.common.BackgroundTask;
import core.Cancellable;

public final class CloudBackupRestorer implements Callback3 {
    public final Activity activity;
    public int downloadedCount;
    public final ArrayList<String> failedPaths;
    public final ArrayList<String> imagePaths;
    public ArrayList<String> pendingPaths;
    public CoupleDatabase dbHelper;
    public List restoredItems;
    public final StorageReference storageRef;
    public final FirebaseStorage storage;
    public final String userPath;
    public final Cancellable progressDialog;
    public float progress;
    public float totalProgress;
    /**
     * When true, finishRestore calls the dispatcher at once instead of starting the background
     * task.
     */
    public boolean skipExisting;
    /**
     * Holds the target of the current download; each download step replaces it, and it stays null
     * when temp file creation throws.
     */
    public File tempFile;
    public OperationCallback callback;

    public CloudBackupRestorer(Activity activity, String userPath) {
        this.progress = 0.0f;
        this.totalProgress = 0.0f;
        this.downloadedCount = 0;
        this.imagePaths = new ArrayList<>();
        this.pendingPaths = new ArrayList<>();
        this.failedPaths = new ArrayList<>();
        this.skipExisting = false;
        this.tempFile = null;
        this.activity = activity;
        this.userPath = userPath;
        this.storage = FirebaseStorage.getInstance();
        this.storageRef = this.storage.getReference();
        this.dbHelper = new CoupleDatabase(activity);
        // Progress dialog built with role 2; startRestore shows it and the failure path of
        // finishRestore dismisses it.
        this.progressDialog = new Cancellable(activity, 2);
    }

    /**
     * Does nothing for a null context or for an Activity that is finishing or destroyed, while a
     * non-Activity context always gets the dialog. The dialog is made non-cancelable, so the back
     * key and outside taps leave it open; runnable is wrapped in RunnableCallback with role 1.
     */
    public static void showErrorDialog(Context context, String title, String message, Runnable runnable) {
        if (context != null) {
            if (!(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())) {
                AppUtils.isDarkMode(context);
                Dialog show = ConfirmDialog2.show(context, title, message, context.getString(R.string.ok), null, new RunnableCallback(runnable, 1), null);
                if (show != null) {
                    show.setCancelable(false);
                    show.setCanceledOnTouchOutside(false);
                }
            }
        }
    }

    public final void downloadDatabase() {
        // The path is userPath + "/CoupleWidget.db", so userPath "abc" gives
        // "abc/CoupleWidget.db".
        StorageReference dbRef = this.storageRef.child(this.userPath + "/CoupleWidget.db");
        this.tempFile = null;
        try {
            // A throw here is swallowed and leaves tempFile null, which the check below turns into
            // a failed restore.
            this.tempFile = File.createTempFile("BabyMC", "db");
        } catch (Exception unused) {
        }
        File file = this.tempFile;
        if (file == null) {
            finishRestore(Boolean.FALSE, "downloadDB:tempfile creat fail.");
            return;
        }
        Uri fromFile = Uri.fromFile(file);
        FileDownloadTask downloadTask = dbRef.getFile(fromFile);
        downloadTask.addOnSuccessListener(new RestoreSuccessListener(this, 1));
        downloadTask.addOnFailureListener(new RetryFailureListener(this, 1));
    }

    public final void downloadImages() {
        // An empty list means there is nothing to fetch, so the restore finishes as a success with
        // an empty message.
        if (this.imagePaths.size() == 0) {
            finishRestore(Boolean.TRUE, "");
            return;
        }
        // Only the head of imagePaths is requested per call, under the same user folder.
        StorageReference imageRef = this.storageRef.child(this.userPath + "/" + ((String) this.imagePaths.get(0)));
        this.tempFile = null;
        try {
            this.tempFile = File.createTempFile("temp", "jpg");
        } catch (Exception unused) {
        }
        File file = this.tempFile;
        if (file == null) {
            finishRestore(Boolean.FALSE, "downloadImage: make tempfile error.");
            return;
        }
        Uri fromFile = Uri.fromFile(file);
        FileDownloadTask downloadTask = imageRef.getFile(fromFile);
        downloadTask.addOnSuccessListener(new RestoreSuccessListener(this, 2));
        downloadTask.addOnFailureListener(new RetryFailureListener(this, 2));
    }

    public final void finishRestore(Boolean success, String errorMessage) {
        if (success.booleanValue()) {
            // The helper is rebuilt and the shared cache reset before the flag is written, so the
            // flag goes through a fresh helper.
            this.dbHelper = new CoupleDatabase(this.activity);
            CoupleDatabase.resetCache();
            this.dbHelper.setFlag(5004, 1);
            AppUtils.restoreState = 1;
            ActionDispatcher dispatcher = new ActionDispatcher(this, 9);
            // In this case the dispatcher gets onVisibilityChanged(true) directly and no
            // BackgroundTask runs.
            if (this.skipExisting) {
                Log.d("TAG", "이미지 유실로 참조 정리 건너뜀");
                dispatcher.onVisibilityChanged(true);
                return;
            }
            CoupleDatabase database = this.dbHelper;
            Activity activity = this.activity;
            // The lock covers only creating and starting the thread; BackgroundTask with role 26
            // runs outside it and receives the dispatcher.
            synchronized (database) {
                new Thread(new BackgroundTask(database, activity, dispatcher, 26)).start();
            }
            return;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        Activity activity = this.activity;
        // The message is the restore_fail text, a newline, then errorMessage, e.g. restore_fail +
        // "\ndownloadDB:tempfile creat fail.".
        showErrorDialog(activity, activity.getString(R.string.cloud_restore), this.activity.getString(R.string.restore_fail) + "\n" + errorMessage, new io.bidmachine.nativead.utils.a_2(28, this, errorMessage));
    }

    /** The failure message was closed (a_2 role 28): the caller hears that the restore stopped. */
    @Override
    public void onDone() {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    public final void startRestore(OperationCallback operationCallback) {
        // The callback is stored before any asynchronous work, so every later step, including
        // onDone, can reach it.
        this.callback = operationCallback;
        String string = this.activity.getString(R.string.restoring);
        Cancellable cancellable = this.progressDialog;
        cancellable.show(string);
        // Lists userPath + "/"; success goes to RestoreSuccessListener with role 0 and failure to
        // RetryFailureListener with role 0.
        this.storage.getReference().child(this.userPath + "/").listAll().addOnSuccessListener(new RestoreSuccessListener(this, 0)).addOnFailureListener(new RetryFailureListener(this, 0));
    }
}
