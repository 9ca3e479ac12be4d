package app.couple.ui;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Transaction;

import java.util.HashMap;

/**
 * Shares one user's sealed couple-question answer into the couple's space
 * (Couples/{cid}/CQ/q{questionId}, read back by Question.fromDocument), at most once per uid.
 * Returns TRUE when the answer was written and FALSE when answers.{uid} already holds one.
 */
public final class CqShareTransaction implements Transaction.Function<Object> {
    public final DocumentReference docRef;
    public final String uid;
    public final long questionId;
    public final long categoryId;
    public final String question;
    public final String body;
    public final String bodyRich;

    public CqShareTransaction(DocumentReference docRef, String uid, long questionId, long categoryId,
                              String question, String body, String bodyRich) {
        this.docRef = docRef;
        this.uid = uid;
        this.questionId = questionId;
        this.categoryId = categoryId;
        this.question = question;
        this.body = body;
        this.bodyRich = bodyRich;
    }

    @Override
    public Object apply(Transaction transaction) throws FirebaseFirestoreException {
        DocumentSnapshot snapshot = transaction.get(docRef);
        if (snapshot.exists() && snapshot.get("answers." + uid) != null) {
            return Boolean.FALSE;
        }
        FieldValue now = FieldValue.serverTimestamp();
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("body", body);
        answer.put("bodyRich", bodyRich);
        answer.put("createdAt", now);
        HashMap<String, Object> answers = new HashMap<>();
        answers.put(uid, answer);
        HashMap<String, Object> doc = new HashMap<>();
        doc.put("questionId", questionId);
        doc.put("categoryId", categoryId);
        doc.put("question", question);
        doc.put("answers", answers);
        doc.put("lastAnswerAt", now);
        // The first answerer and the creation time are kept from the first share.
        if (!snapshot.exists()) {
            doc.put("uid", uid);
            doc.put("firstUid", uid);
            doc.put("createdAt", now);
        }
        transaction.set(docRef, doc, SetOptions.merge());
        return Boolean.TRUE;
    }
}
