package app.couple.ui;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import princ.lifestyle.CoupleWidget.R;

/**
 * Turns a save failure into a message for the callback.
 */
public final class SaveFailureListener implements OnFailureListener {

    public final int mode;
    public final LoadCallback callback;
    public final Context context;

    public SaveFailureListener(LoadCallback cb, Context context, int mode) {
        this.mode = mode;
        this.callback = cb;
        this.context = context;
    }

    @Override
    public final void onFailure(Exception e) {
        // Mode 0 always reports the generic save-failure text with the exception. Other modes
        // report the literal "ALREADY_EXISTS" with a null exception for a FirebaseFirestoreException of that
        // code, so callbacks must accept a null exception.
        switch (mode) {

            case 0:
                String msg = context.getString(R.string.ofm_save_fail);
                callback.onFailure(msg, e);
                break;

            default:
                if (e instanceof FirebaseFirestoreException
                        && ((FirebaseFirestoreException) e).getCode() == FirebaseFirestoreException.Code.ALREADY_EXISTS) {

                    callback.onFailure("ALREADY_EXISTS", null);
                } else {

                    callback.onFailure(
                            context.getString(R.string.ofm_save_fail),
                            e);
                }
                break;
        }
    }
}
