package completion;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.couple.ui.CoupleData;
import app.couple.ui.ResultCallback4;

/**
 * The one-shot read of c_2's couple query (kind 3): the first couple whose users hold uid reaches
 * the callbacks as CoupleData read for uid, null when there is none, or the failure.
 */
public final class CoupleCompleteListener implements OnCompleteListener<QuerySnapshot> {
    public final int kind;
    public final ResultCallback4 callbacks;
    public final String uid;

    public CoupleCompleteListener(int kind, ResultCallback4 callbacks, String uid) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.uid = uid;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (!task.isSuccessful()) {
            callbacks.onError2(task.getException());
            return;
        }
        QuerySnapshot result = task.getResult();
        DocumentSnapshot doc = result == null || result.isEmpty() ? null : result.getDocuments().get(0);
        callbacks.onSuccess2(doc == null ? null : CoupleData.fromSnapshot(doc, uid));
    }
}
