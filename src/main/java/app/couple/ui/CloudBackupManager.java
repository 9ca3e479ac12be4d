/*
 * Uploads a backup to Firebase Storage under remotePath as a chain of asynchronous steps.
 * uploadNextImage deletes the remote object named by the head of pendingFiles. Once that list is
 * empty, it hands over to backupDatabase, which uploads the local database file. uploadNextFile
 * uploads the head of localFiles and ends the run as a success once that list is empty. Each step
 * registers success and failure listeners bound to this manager and tagged with its kind (1
 * delete, 2 database, 3 file), so the lists, progress, errorCode and hasSkippedImages are shared
 * across those callbacks.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import core.Cancellable;
import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.R;

public final class CloudBackupManager implements Callback3
{
	public final Activity activity;
	public final String remotePath;
	public final CoupleDatabase statusReporter;
	public final DispatchListener listener;
	public final FirebaseStorage storage;
	public final StorageReference storageRef;
	public final Cancellable progressDialog;
	/**
	 * Added to progress for each unreadable local file; progress is truncated to int when shown,
	 * so 12.5 shows as 12.
	 */
	public float progressStep = 0;
	public float progress = 0;
	public final ArrayList localFiles = new ArrayList();
	public int currentIndex = 0;
	/**
	 * Starts at -1 and is stored under flag 16 on failure, and on success when files were skipped.
	 */
	public int errorCode = -1;
	public List remoteFiles;
	public ArrayList uploadedFiles = new ArrayList();
	public final ArrayList skippedFiles = new ArrayList();
	public ArrayList imageFiles = new ArrayList();
	public ArrayList pendingFiles = new ArrayList();
	/**
	 * Set when a local file cannot be read; it swaps the success alert for a partial-success
	 * message.
	 */
	public boolean hasSkippedImages = false;

	/**
	 * Does nothing for a null context or for an activity that is finishing or destroyed. Otherwise
	 * it shows a one-button dialog that neither back nor an outside touch can cancel, with
	 * callback wrapped in a RunnableCallback.
	 */
	public static void showAlert(Context context, String title, String message, Runnable callback)
	{
		if (context != null)
		{
			final boolean isFinishing = (context instanceof Activity) &&
				(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
			if (!isFinishing)
			{
				AppUtils.prepareDialog(context);
				final Dialog dialog = ConfirmDialog2.show(context, title, message, context.getString(R.string.ok), null, new RunnableCallback(callback, 0), null);
				if (dialog != null)
				{
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
				}
			}
		}
	}

	/**
	 * The progress dialog is created and given its message here but not shown.
	 */
	public CloudBackupManager(Activity activity, String remotePath, CoupleDatabase statusReporter, DispatchListener listener)
	{
		this.activity = activity;
		this.remotePath = remotePath;
		this.statusReporter = statusReporter;
		this.listener = listener;
		storage = FirebaseStorage.getInstance();
		storageRef = storage.getReference();
		progressDialog = new Cancellable(activity, 1);
		progressDialog.setMessage(activity.getString(R.string.backuping));
	}

	public final void uploadNextImage()
	{
		// Only the head entry is used, and it is not removed here; with no entries left,
		// currentIndex goes back to 0 and the database upload starts.
		if (pendingFiles.size() == 0)
		{
			currentIndex = 0;
			backupDatabase();
		}
		else
		{
			// For example, remotePath "users/u1" and head "a.jpg" give the child "users/u1/a.jpg".
			final String remoteName = remotePath + "/" +
				(String) pendingFiles.get(0);
			final StorageReference ref = storageRef.child(remoteName);
			final Task task = ref.delete();
			task.addOnSuccessListener(new StorageSuccessHandler(this, 1));
			task.addOnFailureListener(new RetryFailureListener2(this, 1));
		}
	}

	/**
	 * success is unboxed, so it must not be null; message is shown only on failure, after a line
	 * break.
	 */
	public final void onBackupFinished(Boolean success, String message)
	{
		// Kind 2 clears backupRunning and refreshes only on failure. Every other kind casts target
		// to BackUpCallback and always clears backupRunning and isSyncing.
		if (listener != null) switch (listener.kind)
		{
			case 2:
				{
					final AutoBackupCallback callback = (AutoBackupCallback) listener.target;
					if (!success)
					{
						callback.activity.backupRunning = false;
						callback.activity.refreshState(1);
					}
				}
				;
				break;
			default:
				((BackUpCallback) listener.target).activity.backupRunning = false;
				((BackUpCallback) listener.target).activity.isSyncing = false;
				break;
		}
		if (progressDialog != null) progressDialog.dismiss();
		if (success)
		{
			String alertMessage = activity.getString(R.string.backup_success);
			// A partial success still records errorCode under flag 16, alongside the date under
			// flag 48.
			if (hasSkippedImages)
			{
				alertMessage = "DB Backup is Successfully.\nbut some image are not backup.\nPlease check the image and try again.";
				statusReporter.setFlag(16, errorCode);
			}
			statusReporter.setFlag(48, AppUtils.currentDate());
			if (activity instanceof BackUpActivity) ((BackUpActivity) activity).onUserSignedIn(((BackUpActivity) activity).auth.getCurrentUser());
			showAlert(activity, activity.getString(R.string.cloud_backup), alertMessage, new io.bidmachine.nativead.utils.a_2(this, 13));
		}
		else
		{
			statusReporter.setFlag(16, errorCode);
			// For example, backupDatabase passes "db error", so the alert shows the failure text,
			// a newline, then db error.
			showAlert(activity, activity.getString(R.string.cloud_backup), activity.getString(R.string.backup_fail) + "\n" + message, new com.google.common.util.concurrent.t0_2(1));
		}
	}

	/** The success message was closed (a_2 role 13): the backup screen closes. */
	@Override
	public void onDone()
	{
		// With no listener this does nothing; kind 2 finishes the auto-backup activity with a
		// transition, and every other kind calls onPause on its BackUpCallback.
		if (listener == null) return;
		if (listener.kind == 2) AppUtils.finishWithTransition(((AutoBackupCallback) listener.target).activity);
		else ((BackUpCallback) listener.target).onPause();
	}

	/**
	 * Runs after all pending images are handled; if the file cannot be read in full, no upload
	 * happens and the run ends as a failure with "db error".
	 */
	public final void backupDatabase()
	{
		final String remoteName = remotePath + "/CoupleWidget.db";
		final StorageReference ref = storageRef.child(remoteName);
		byte[] bytes = null;
		try
		{
			final InputStream in = new FileInputStream(activity.getDatabasePath("Widget.db"));
			// For a FileInputStream, available() gives the bytes left in the file, used here as
			// its whole size.
			final int size = (int) in.available();
			final byte data[] = new byte[size];
			int totalReaded = 0;
			int readDelta = 0;
			// read can return fewer bytes than asked, so this loops until the buffer is full or
			// the stream ends; 10000 bytes may arrive as 8192 then 1808.
			while (totalReaded < size)
			{
				readDelta = in.read(data, totalReaded, (int) (size - (long) totalReaded));
				if (readDelta < 0) break;
				else totalReaded += readDelta;
			}
			in.close();
			if (totalReaded == size) bytes = data;
			else bytes = null;
		}
		catch (Exception ex)
		{
			bytes = null;
		}
		if (bytes != null)
		{
			final UploadTask uploadTask = ref.putBytes(bytes);
			uploadTask.addOnSuccessListener(new StorageSuccessHandler(this, 2));
			uploadTask.addOnFailureListener(new RetryFailureListener2(this, 2));
		}
		else onBackupFinished(Boolean.FALSE, "db error");
	}

	/**
	 * Reads the head of localFiles from the app's private files and uploads it under the same name
	 * below remotePath.
	 */
	public final void uploadNextFile()
	{
		if (localFiles.size() == 0)
		{
			onBackupFinished(Boolean.TRUE, "");
		}
		else
		{
			final String remoteName = remotePath + "/" + (String) localFiles.get(0);
			final StorageReference ref = storageRef.child(remoteName);
			byte[] bytes = null;
			try
			{
				final FileInputStream in = activity.openFileInput((String) localFiles.get(0));
				final int size = (int) in.available();
				final byte data[] = new byte[size];
				int totalReaded = 0;
				int readDelta = 0;
				while (totalReaded < size)
				{
					readDelta = in.read(data, totalReaded, (int) (size - (long) totalReaded));
					if (readDelta < 0) break;
					else totalReaded += readDelta;
				}
				in.close();
				if (totalReaded == size) bytes = data;
				else bytes = null;
			}
			catch (Exception ex)
			{
				bytes = null;
			}
			if (bytes != null)
			{
				final UploadTask uploadTask = ref.putBytes(bytes);
				uploadTask.addOnFailureListener(new RetryFailureListener2(this, 3));
				uploadTask.addOnSuccessListener(new StorageSuccessHandler(this, 3));
			}
			else
			{
				// Unreadable file: skip it and advance the progress
				hasSkippedImages = true;
				localFiles.remove(0);
				progress += progressStep;
				if (progressDialog != null) progressDialog.setProgress((int) progress);
				// Recurses once per consecutive unreadable file; with progressStep 12.5, two skips
				// move progress to 25.
				uploadNextFile();
			}
		}
	}
}
