/*
 * Records one user's answer to a question card in a Firestore document inside a transaction, so
 * two partners answering at once cannot overwrite each other. apply reads the document. If this
 * uid already has an entry under "answers", it returns FALSE and writes nothing. Otherwise it
 * merges an answer map keyed by the uid and returns TRUE. A few top-level fields are written only
 * when the document is first created.
 */
package app.couple.ui;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Transaction;

import java.util.HashMap;

public final class CqAnswerTransaction implements Transaction.Function<Object> {
    public final long answerDate;
    public final long categoryId;
    public final DocumentReference docRef;
    public final long guess;
    public final long itemId;
    public final long myChoice;
    public final String uid;

    public CqAnswerTransaction(DocumentReference docRef, String uid, long myChoice, long guess, long answerDate, long itemId, long categoryId) {
        this.docRef = docRef;
        this.uid = uid;
        this.myChoice = myChoice;
        this.guess = guess;
        this.answerDate = answerDate;
        this.itemId = itemId;
        this.categoryId = categoryId;
    }

    @Override // Transaction.Function
    public final Object apply(Transaction transaction) throws FirebaseFirestoreException {
        DocumentReference docRef = this.docRef;
        // Reading through the transaction makes Firestore rerun apply if the document changes
        // before commit, so the existence check and the write agree.
        DocumentSnapshot snapshot = transaction.get(docRef);
        boolean exists = snapshot.exists();
        String uid = this.uid;
        // This user already answered: nothing to write
        if (exists && snapshot.get("answers." + uid) != null) {
            return Boolean.FALSE;
        }
        HashMap answer = new HashMap();
        answer.put("choice", Long.valueOf(this.myChoice));
        answer.put("guess", Long.valueOf(this.guess));
        answer.put("answerDate", Long.valueOf(this.answerDate));
        // One server timestamp sentinel fills the answer's createdAt, lastAnswerAt and, for a new
        // document, the top-level createdAt; the server resolves it at commit.
        FieldValue timestamp = FieldValue.serverTimestamp();
        answer.put("createdAt", timestamp);
        HashMap answers = new HashMap();
        answers.put(uid, answer);
        HashMap data = new HashMap();
        data.put("itemId", Long.valueOf(this.itemId));
        data.put("categoryId", Long.valueOf(this.categoryId));
        data.put("answers", answers);
        data.put("lastAnswerAt", timestamp);
        // uid and firstUid both take the first answerer's uid and are written only while the
        // document does not exist, so a later answer never changes them.
        if (!snapshot.exists()) {
            data.put("uid", uid);
            data.put("firstUid", uid);
            data.put("createdAt", timestamp);
        }
        // With merge the nested "answers" map is merged field by field, so a partner's earlier
        // answer stays in place.
        transaction.set(docRef, data, SetOptions.merge());
        return Boolean.TRUE;
    }
}
