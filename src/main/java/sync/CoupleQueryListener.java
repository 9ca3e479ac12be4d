package sync;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.Map;

import couple.MatchResultListener;

/**
 * Listener on a couple's shared document whose kind picks what it reads. Kind 2: the tarot
 * document Couples/{id}/Tarot/cur, one field per user id holding {date, card, rev} of that user's
 * latest pick (ColorHelper.shareTarot); the partner's entry, the one not under uid, goes to the
 * match listener.
 */
public final class CoupleQueryListener implements EventListener<DocumentSnapshot> {
    public final int kind;
    public final String uid;
    public final Object callbacks;

    public CoupleQueryListener(int kind, String uid, Object callbacks) {
        this.kind = kind;
        this.uid = uid;
        this.callbacks = callbacks;
    }

    @Override
    public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException error) {
        switch (kind) {
            case 2: {
                if (error != null || snapshot == null || !snapshot.exists()) return;
                Map<String, Object> data = snapshot.getData();
                if (data == null) return;
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    if (entry.getKey().equals(uid) || !(entry.getValue() instanceof Map)) continue;
                    Map<?, ?> pick = (Map<?, ?>) entry.getValue();
                    if (!(pick.get("date") instanceof Number) || !(pick.get("card") instanceof Number)) continue;
                    Object rev = pick.get("rev");
                    ((MatchResultListener) callbacks).onPartnerCard(((Number) pick.get("date")).intValue(),
                            ((Number) pick.get("card")).intValue(), rev instanceof Number && ((Number) rev).intValue() == 1);
                }
                break;
            }
        }
    }
}
