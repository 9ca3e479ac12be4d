package app.couple.ui;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Transaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Transaction that writes the answer of {@code uid} into the document's {@code answers} map,
 * keyed by the uid, unless that uid already has an answer there.
 *
 * <p>Returns {@code false} when an answer already exists and {@code true} after writing. A
 * document that did not exist yet also gets {@code uid}, {@code firstUid} and {@code createdAt}.
 */
public final class AnswerTransaction implements Transaction.Function<Object> {
        public final DocumentReference ref;
        public final String uid;
        public final String body;
        public final String bodyRich;
        public final long answerDate;
        public final long qid;
        public final long catId;

        public AnswerTransaction(
                DocumentReference ref,
                String uid,
                String body,
                String bodyRich,
                long answerDate,
                long qid,
                long catId) {
            this.ref = ref;
            this.uid = uid;
            this.body = body;
            this.bodyRich = bodyRich;
            this.answerDate = answerDate;
            this.qid = qid;
            this.catId = catId;
        }

        @Override
        public final Object apply(Transaction tx) throws FirebaseFirestoreException {
            DocumentSnapshot snap = tx.get(ref);
            boolean exists = snap.exists();
            if (exists && snap.get("answers." + uid) != null) return false; // already answered by us
            Map<String, Object> entry = androidx.core.provider.b_2.r("body", body);
            // A null bodyRich is stored as an empty string, so the field is always a string.
            entry.put("bodyRich", bodyRich != null ? bodyRich : "");
            entry.put("answerDate", answerDate);
            FieldValue timestamp = FieldValue.serverTimestamp();
            // The same timestamp value is reused for the answer's createdAt, lastAnswerAt and, on
            // a new document, createdAt.
            entry.put("createdAt", timestamp);
            Map<String, Object> answersUpdate = new HashMap<>();
            answersUpdate.put(uid, entry); // merged into the answers map
            Map<String, Object> main = new HashMap<>();
            main.put("questionId", qid);
            main.put("categoryId", catId);
            main.put("answers", answersUpdate);
            main.put("lastAnswerAt", timestamp);
            // Set only when the document is new. Because the answers map is merged, a later answer
            // from another uid leaves uid, firstUid and createdAt as first written.
            if (!snap.exists()) {
                main.put("uid", uid);
                main.put("firstUid", uid);
                main.put("createdAt", timestamp);
            }
            tx.set(ref, main, SetOptions.merge());
            return true;
        }

}
