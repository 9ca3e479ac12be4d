/*
 * Handles failures during a cloud backup restore, picking its behavior from mode: 0 ends the
 * restore as failed, 1 covers the database download and any other value covers the image
 * downloads. Download failures either end the restore, skip the current image, or schedule a
 * delayed retry on the main thread, counting attempts in the restorer's shared downloadedCount.
 * onDone is the retry target that starts the download again.
 */
package app.couple.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;
import core.Cancellable;

// 복원 실패 처리: 모드에 따라 종료하거나 다운로드를 재시도한다.
public final class RetryFailureListener implements OnFailureListener, Callback3 {
    /**
     * Selects the failure branch and, through onDone, which download to restart: 1 for the
     * database, anything else for images.
     */
    public final int mode;
    public final CloudBackupRestorer owner;

    public RetryFailureListener(CloudBackupRestorer owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /** The delayed retry of this download (a_2 roles 26 and 27). */
    @Override
    public void onDone() {
        if (mode == 1) {
            owner.downloadDatabase();
        } else {
            owner.downloadImages();
        }
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        switch (mode) {
            case 0: {
                // Passes FALSE and the exception message so the restorer closes out the whole
                // restore as failed.
                Boolean success = Boolean.FALSE;
                String exMessage = e.getMessage();

                owner.finishRestore(success, exMessage);
                return;
            }

            case 1: {
                // 이미지 다운로드 실패 처리 (백업 이미지가 없는 경우 포함)

                final int errorCode = (e instanceof StorageException) ?
                        ((StorageException) e).getErrorCode() : 0;

                // Any Firebase Storage error code is read; other exception types count as code 0
                // and go down the retry path.
                CloudBackupRestorer r = owner;
                // The partial download is dropped on every path: a retry writes a new one.
                r.tempFile.delete();

                // A missing backup is not retried: the progress dialog is closed, a toast is shown
                // and the callback is cancelled, and finishRestore is not called on this path.
                if (errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                    Context activity = r.activity;
                    Cancellable dp = r.progressDialog;
                    if (dp != null) dp.dismiss();

                    Toast.makeText(activity, R.string.restore_not_exist, Toast.LENGTH_SHORT).show();

                    {
                        OperationCallback cb = r.callback;

                        if (cb != null) {
                            String s = activity.getString(R.string.restore_not_exist);
                            cb.onCancel();
                        }
                    }

                    return;
                }

                //다운로드 실패한 경우에 재시도한다.
                r.downloadedCount++;

                // The count starts where earlier failures left it, so the 10th counted failure
                // ends the restore instead of retrying.
                if (r.downloadedCount >= 10) {
                    Boolean success = Boolean.FALSE;
                    String exMessage = e.getMessage();
                    r.finishRestore(success, exMessage);
                    return;
                }

                Log.d("TAG", "기타 오류, 재시도(" + r.downloadedCount + ")");

                Handler handler = new Handler(Looper.getMainLooper());
                // The retry is posted 1.5 seconds later on the main looper rather than called
                // directly, giving the network a pause between attempts.
                handler.postDelayed(new io.bidmachine.nativead.utils.a_2( this, 26), 1500);

                return;
            }

            default: {
                CloudBackupRestorer r = owner;
                Cancellable cb = r.progressDialog;
                final ArrayList imagePaths = r.imagePaths;

                final int errorCode = (e instanceof StorageException) ?
                        ((StorageException) e).getErrorCode() : 0;

                // An image missing on the server is skipped: the head of imagePaths is removed and
                // the next download begins at once, with no retry.
                if (errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                    // 없는 이미지는 건너뛰고 다음으로 진행한다.
                    imagePaths.remove(0);

                    r.tempFile.delete();

                    // Each skipped or finished image adds its share to the running total, so a
                    // total of 40 with a share of 5 becomes 45 and the dialog shows 45.
                    float tp = (r.totalProgress += r.progress);

                    if ( cb != null ) cb.setProgress((int)tp);

                    r.downloadImages();
                    return;
                }

                //다운로드 실패한 경우에 재시도한다.
                r.downloadedCount++;

                // After 10 counted failures the current image is given up on and the remaining
                // ones continue, instead of failing the whole restore.
                if (r.downloadedCount >= 10) {
                    r.skipExisting = true;
                    imagePaths.remove(0);

                    r.tempFile.delete();

                    float tp = (r.totalProgress += r.progress);

                    if ( cb != null ) cb.setProgress((int)tp);

                    r.downloadImages();
                    return;
                }

                Log.d("TAG", "기타 오류, 재시도(" + r.downloadedCount + ")");

                // The partial file is removed before the 2 second delayed retry so the next
                // attempt starts from an empty temp file.
                r.tempFile.delete();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new io.bidmachine.nativead.utils.a_2( this, 27), 2000);

                return;
            }
        }
    }
}
