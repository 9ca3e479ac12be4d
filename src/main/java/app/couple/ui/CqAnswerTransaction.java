package app.couple.ui;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Transaction;

import java.util.HashMap;

/**
 * Records one user's answer in a shared question document, at most once per uid.
 */
public final class CqAnswerTransaction implements Transaction.Function<Object> {
    public final long answerDate;
    public final long categoryId;
    public final DocumentReference docRef;
    public final long guess;
    public final long itemId;
    public final long myChoice;
    public final String uid;

    public CqAnswerTransaction(DocumentReference g_2Var, String str, long j, long j2, long j3, long j4, long j5) {
        this.docRef = g_2Var;
        this.uid = str;
        this.myChoice = j;
        this.guess = j2;
        this.answerDate = j3;
        this.itemId = j4;
        this.categoryId = j5;
    }

    /**
     * Returns TRUE when the answer was written. Returns FALSE when answers.<uid> already holds a
     * value, and nothing is written then.
     */
    @Override // Transaction.Function
    public final Object apply(Transaction lVar) throws FirebaseFirestoreException {
        DocumentReference g_2Var = this.docRef;
        DocumentSnapshot x = lVar.get(g_2Var);
        boolean b = x.exists();
        String str = this.uid;
        // This user already answered: nothing to write
        if (b && x.get("answers." + str) != null) {
            return Boolean.FALSE;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("choice", Long.valueOf(this.myChoice));
        hashMap.put("guess", Long.valueOf(this.guess));
        hashMap.put("answerDate", Long.valueOf(this.answerDate));
        FieldValue n_2Var = FieldValue.serverTimestamp();
        // The same value object is used for the answer's createdAt and the document's
        // lastAnswerAt.
        hashMap.put("createdAt", n_2Var);
        HashMap hashMap2 = new HashMap();
        hashMap2.put(str, hashMap);
        HashMap hashMap3 = new HashMap();
        hashMap3.put("itemId", Long.valueOf(this.itemId));
        hashMap3.put("categoryId", Long.valueOf(this.categoryId));
        hashMap3.put("answers", hashMap2);
        hashMap3.put("lastAnswerAt", n_2Var);
        // uid, firstUid and createdAt go into the map only when the document does not exist yet.
        // Later answers leave them out, so the first answerer is kept.
        if (!x.exists()) {
            hashMap3.put("uid", str);
            hashMap3.put("firstUid", str);
            hashMap3.put("createdAt", n_2Var);
        }
        lVar.set(g_2Var, hashMap3, SetOptions.merge());
        return Boolean.TRUE;
    }
}
