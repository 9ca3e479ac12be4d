/*
 * Failure handler and delayed-retry callback for CloudBackupManager's upload chains, chosen by
 * mode: 1 for images, 2 for the database backup, and 3 or more for files. Mode 0 only reports
 * failure. On an error it skips the current item, ends the backup, or posts the same step again on
 * the main thread after a delay, counting attempts in the uploader's shared currentIndex. Retries
 * are wrapped in a_2 with roles 14 to 16.
 */
package app.couple.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

import java.util.ArrayList;
import core.Cancellable;

public final class RetryFailureListener2 implements OnFailureListener, Callback3 {

    public final CloudBackupManager uploader;
    public final int mode;
    public RetryFailureListener2(CloudBackupManager uploader, int mode) {
        this.mode = mode;
        this.uploader = uploader;
    }
    /** The delayed retry of this step (a_2 roles 14 to 16). */
    @Override
    public void onDone() {
        // Mode 0 and any mode above 2 restart the file upload here.
        switch (mode) {
            case 1:
                uploader.uploadNextImage();
                break;
            case 2:
                uploader.backupDatabase();
                break;
            default:
                uploader.uploadNextFile();
                break;
        }
    }

    @Override
    public void onFailure(@NonNull Exception e){
        switch(mode) {
            case 0:
                // Mode 0 gives up at once: the backup ends as failed with the exception's message,
                // which can be null.
                Boolean callback = false;
                String message = e.getMessage();
                uploader.onBackupFinished(callback, message);
                break;
            case 1:
                int errorCode = 0;
                // Exceptions that are not StorageException keep code 0 and take the retry branch.
                if(e instanceof StorageException) errorCode = ((StorageException) e).getErrorCode();
                // A missing source image is dropped and the next one starts without counting as a
                // retry.
                if(errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                    uploader.pendingFiles.remove(0);
                    uploader.uploadNextImage();
                } else {
                    // Failures 1 and 2 retry after 500 ms; the third one (currentIndex reaches 3)
                    // skips the image and resets the counter.
                    uploader.currentIndex++;
                    if (uploader.currentIndex >= 3) {
                        uploader.currentIndex = 0;
                        if(!uploader.pendingFiles.isEmpty())  uploader.pendingFiles.remove(0);
                        uploader.uploadNextImage();
                    } else {
                        Log.d("TAG", "기타 오류, 재시도(" + uploader.currentIndex + ")");
                        new Handler(Looper.getMainLooper()).postDelayed(new io.bidmachine.nativead.utils.a_2(this, 14), 500);
                    }
                }
                break;
            case 2:
                int errorCode2 = 0;
                if(e instanceof StorageException) errorCode2 = ((StorageException) e).getErrorCode();
                // A missing database ends the backup at once with a fixed message.
                if(errorCode2 == StorageException.ERROR_OBJECT_NOT_FOUND)  uploader.onBackupFinished(false, "db not found.");
                else {
                    uploader.currentIndex++;
                    // Failures 1 to 9 retry 2.5 s apart; the tenth ends the backup with the
                    // message prefixed by 'uploadDB:'.
                    if (uploader.currentIndex >= 10) {
                        String errorMsg = "uploadDB:" + e.getMessage();
                        uploader.onBackupFinished(false, errorMsg);
                    } else {
                        Log.d("TAG", "기타 오류, 재시도(" + uploader.currentIndex + ")");
                        new Handler(Looper.getMainLooper()).postDelayed(new io.bidmachine.nativead.utils.a_2(this, 15), 2500);
                    }
                }
                break;
            default:
                Cancellable progressDialog = uploader.progressDialog;
                // The head of localFiles is the file that failed; removing it moves the queue on.
                ArrayList<?> first = uploader.localFiles;
                int errorCode3 = 0;
                if(e instanceof StorageException) errorCode3 = ((StorageException) e).getErrorCode();
                // A missing file is skipped at once: the counter resets, progress moves by one
                // step and the next file starts.
                if(errorCode3 == StorageException.ERROR_OBJECT_NOT_FOUND) {
                    uploader.currentIndex = 0;
                    first.remove(0);
                    // e.g. progress 40 with progressStep 2.5 becomes 42.5 and is shown as 42 after
                    // the int cast.
                    uploader.progress += uploader.progressStep;
                    if(progressDialog != null) progressDialog.setProgress((int)uploader.progress);
                    uploader.uploadNextFile();
                } else {
                    uploader.currentIndex++;
                    // After ten failures the file is skipped like a missing one, and
                    // hasSkippedImages records that a file was left out; earlier failures retry
                    // after 2 s.
                    if (uploader.currentIndex >= 10) {
                        uploader.hasSkippedImages = true;
                        uploader.currentIndex = 0;
                        first.remove(0);
                        uploader.progress += uploader.progressStep;
                        if(progressDialog != null) progressDialog.setProgress((int)uploader.progress);
                        uploader.uploadNextFile();
                    } else {
                        Log.d("TAG", "기타 오류, 재시도(" + uploader.currentIndex + ")");
                        new Handler(Looper.getMainLooper()).postDelayed(new io.bidmachine.nativead.utils.a_2(this, 16), 2000);
                    }
                }
        }
    }
}
