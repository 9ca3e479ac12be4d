package app.couple.ui;

import java.util.HashMap;

/**
 * Records one user's answer in a shared question document, at most once per uid.
 */
public final class CqAnswerTransaction implements q7.e0_2 {
    public final long answerDate;
    public final long categoryId;
    public final q7.g_2 docRef;
    public final long guess;
    public final long itemId;
    public final long myChoice;
    public final String uid;

    public CqAnswerTransaction(q7.g_2 g_2Var, String str, long j, long j2, long j3, long j4, long j5) {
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
    @Override // q7.e0_2
    public final Object a(io.bidmachine.media3.extractor.l lVar) throws q7.q_2 {
        q7.g_2 g_2Var = this.docRef;
        q7.h_2 x = lVar.x(g_2Var);
        boolean b = x.b();
        String str = this.uid;
        // This user already answered: nothing to write
        if (b && x.c("answers." + str) != null) {
            return Boolean.FALSE;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("choice", Long.valueOf(this.myChoice));
        hashMap.put("guess", Long.valueOf(this.guess));
        hashMap.put("answerDate", Long.valueOf(this.answerDate));
        q7.n_2 n_2Var = q7.o_2.b;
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
        if (!x.b()) {
            hashMap3.put("uid", str);
            hashMap3.put("firstUid", str);
            hashMap3.put("createdAt", n_2Var);
        }
        lVar.G(g_2Var, hashMap3, q7.b0_2.c);
        return Boolean.TRUE;
    }
}
