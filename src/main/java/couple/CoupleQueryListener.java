package couple;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import app.couple.ui.CoupleData;
import app.couple.ui.ResultCallback4;

/**
 * Live couple document of the shared space for c_2's couple queries: mode 0 listens to the query
 * for the couple whose users hold uid (its first document), mode 1 to one couple document. Each
 * change reaches the callbacks as CoupleData read for uid; no couple, or a deleted one, gives null.
 */
public final class CoupleQueryListener<T> implements EventListener<T> {
    public final ResultCallback4 callbacks;
    public final String uid;
    public final int mode;

    public CoupleQueryListener(ResultCallback4 callbacks, String uid, int mode) {
        this.callbacks = callbacks;
        this.uid = uid;
        this.mode = mode;
    }

    @Override
    public void onEvent(T value, FirebaseFirestoreException error) {
        if (error != null) {
            callbacks.onError2(error);
            return;
        }
        DocumentSnapshot doc;
        if (mode == 0) {
            QuerySnapshot result = (QuerySnapshot) value;
            doc = result == null || result.isEmpty() ? null : result.getDocuments().get(0);
        } else {
            doc = (DocumentSnapshot) value;
        }
        callbacks.onSuccess2(doc == null || !doc.exists() ? null : CoupleData.fromSnapshot(doc, uid));
    }
}
