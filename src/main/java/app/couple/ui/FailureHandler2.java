/*
 * Failure listener whose three Object slots change type with action. Action 0 handles a failed
 * messaging token request. Any other action clears the imgPath field of a Firestore document and
 * reports completion through TaskCallback action 5, with a LoadCallback and a String tag.
 */
package app.couple.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.DocumentReference;

import app.couple.tasks2.TaskCallback;
import princ.lifestyle.CoupleWidget.SMainActivity;

/** Failure callback for multiple task types. */
public final class FailureHandler2 implements OnFailureListener {
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    public FailureHandler2(Object failed, Object callback, Object recorded, int action) {
        this.action = action;
        this.first = failed;
        this.second = callback;
        this.third = recorded;
    }

    @Override
    public void onFailure(Exception e) {
        // The constructor arguments must match the action. For 0 they are a boolean[], an
        // SMainActivity and a BooleanCallback2; otherwise a DocumentReference, a LoadCallback and
        // a String.
        switch (action) {
            case 0:
                boolean[] failedFlag = (boolean[]) this.first;
                SMainActivity sMainActivity = (SMainActivity) this.second;
                BooleanCallback2 callback = (BooleanCallback2) this.third;
                // The one-element array works as a shared once-flag. Only the first failure logs,
                // stores 2 under SHARED_NOTI_STATE and calls onChanged(true), and later failures
                // return at once.
                if (!failedFlag[0]) {
                    failedFlag[0] = true;
                    Log.e("FCM", "토큰 획득 실패", e);
                    AppUtils.putInt(sMainActivity, 2, "SHARED_NOTI_STATE");
                    callback.onChanged(true);
                    return;
                }
                return;
            default: {
                // Clears the "imgPath" field of the document.
                DocumentReference documentRef = (DocumentReference) this.first;
                LoadCallback loadCallback = (LoadCallback) this.second;
                String tag = (String) this.third;
                // The update's own outcome, success or failure, is passed to TaskCallback along
                // with the load callback and tag.
                documentRef.update("imgPath", "")
                        .addOnCompleteListener(new TaskCallback(5, loadCallback, tag));
                return;
            }
        }
    }
}
