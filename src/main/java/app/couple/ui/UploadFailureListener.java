package app.couple.ui;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import princ.lifestyle.CoupleWidget.R;

public final class UploadFailureListener implements OnFailureListener {
    public final StringResultListener callback;
    public final int mode;
    public final Context context;
    public UploadFailureListener(StringResultListener callback, Context context, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.context = context;
    }
    @Override
    public final void onFailure(Exception exception) {
        switch (this.mode) {
            case 0:
                // Mode 0 reports that the image failed while the document was saved.
                this.callback.onFailure(this.context.getString(R.string.img_upload_fail_but_doc_ok), exception);
                return;
            default:
                // Other modes: a FirebaseFirestoreException whose code is ALREADY_EXISTS is reported as the literal
                // "ALREADY_EXISTS" with a null exception, so callers can match the string. Every
                // other failure gets the save-failed message.
                if (exception instanceof FirebaseFirestoreException && ((FirebaseFirestoreException) exception).getCode() == FirebaseFirestoreException.Code.ALREADY_EXISTS) {
                this.callback.onFailure("ALREADY_EXISTS", null);
                } else {
                this.callback.onFailure(this.context.getString(R.string.story_save_fail), exception);
                }
        }
    }
}
