package app.couple.ui;

import android.util.Log;

/**
 * Forwards a listener result to the callback. Type 0 reads a query result and other types read a
 * single document.
 */
public final class SnapshotCallback implements q7.i {

    public final String coupleId;
    public final ResultCallback4 callback;
    public final int type;

    public SnapshotCallback(ResultCallback4 callback, String coupleId, int type) {
        this.type = type;
        this.callback = callback;
        this.coupleId = coupleId;
    }

    @Override
    public final void a(Object value, q7.q_2 e) {
        switch (this.type) {
            case 0:
                q7.y_2 querySnapshot = (q7.y_2) value;
                ResultCallback4 callback = this.callback;

                // Errors go to onError2, and an empty query result is reported as
                // onSuccess2(null).
                if (e != null) {
                    Log.w("CoupleSnapshotHelper", "리스너 오류", e);
                    callback.onError2(e);
                } else if (querySnapshot != null && !querySnapshot.b.b.a
                        .isEmpty())
                    callback.onSuccess2(CoupleData.fromSnapshot((q7.h_2) querySnapshot.d().get(0), coupleId));
                else callback.onSuccess2(null);
                return;
            default:
                q7.h_2 document = (q7.h_2) value;
                // Only this branch checks callback for null, so type 0 needs a non-null callback.
                callback = this.callback;

                if (e != null) {
                    Log.w("CoupleSnapshotHelper", "리스너 오류", e);
                    if (callback != null) callback.onError2(e);
                } else if (document != null && document.b()) {
                    if (callback != null) callback.onSuccess2(CoupleData.fromSnapshot(document, coupleId));
                } else if (callback != null) callback.onSuccess2(null);
        }
    }
}
