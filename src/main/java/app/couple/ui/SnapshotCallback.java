/*
 * Firestore listener that turns a couple snapshot into CoupleData for a ResultCallback4. Type 0
 * handles a query result and uses its first document; any other type handles a single document.
 * Errors are logged and forwarded to onError2, and an empty query or a missing document reports
 * success with null.
 */
package app.couple.ui;

import android.util.Log;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

public final class SnapshotCallback implements EventListener {

    public final String coupleId;
    public final ResultCallback4 callback;
    public final int type;

    public SnapshotCallback(ResultCallback4 callback, String coupleId, int type) {
        this.type = type;
        this.callback = callback;
        this.coupleId = coupleId;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException e) {
        switch (this.type) {
            case 0:
                QuerySnapshot querySnapshot = (QuerySnapshot) value;
                ResultCallback4 callback = this.callback;

                if (e != null) {
                    Log.w("CoupleSnapshotHelper", "리스너 오류", e);
                    // In the query branch the callback is used without a null check, so it must be
                    // set for type 0.
                    callback.onError2(e);
                } else if (querySnapshot != null && !querySnapshot
                        .isEmpty())
                    callback.onSuccess2(CoupleData.fromSnapshot(querySnapshot.getDocuments().get(0), coupleId));
                else callback.onSuccess2(null);
                return;
            default:
                DocumentSnapshot document = (DocumentSnapshot) value;
                callback = this.callback;

                if (e != null) {
                    Log.w("CoupleSnapshotHelper", "리스너 오류", e);
                    if (callback != null) callback.onError2(e);
                } else if (document != null && document.exists()) {
                    if (callback != null) callback.onSuccess2(CoupleData.fromSnapshot(document, coupleId));
                } else if (callback != null) callback.onSuccess2(null);
        }
    }
}
