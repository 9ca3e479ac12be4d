package app.couple.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Transaction that writes the answer of {@code uid} into the document's {@code answers} map,
 * keyed by the uid, unless that uid already has an answer there.
 *
 * <p>Returns {@code false} when an answer already exists and {@code true} after writing. A
 * document that did not exist yet also gets {@code uid}, {@code firstUid} and {@code createdAt}.
 */
public final class AnswerTransaction implements q7.e0_2 {
        public final q7.g_2 ref;
        public final String uid;
        public final String body;
        public final String bodyRich;
        public final long answerDate;
        public final long qid;
        public final long catId;

        public AnswerTransaction(
                q7.g_2 ref,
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
        public final Object a(io.bidmachine.media3.extractor.l tx) throws q7.q_2 {
            q7.h_2 snap = tx.x(ref);
            boolean exists = snap.b();
            if (exists && snap.c("answers." + uid) != null) return false; // already answered by us
            Map<String, Object> entry = androidx.core.provider.b_2.r("body", body);
            // A null bodyRich is stored as an empty string, so the field is always a string.
            entry.put("bodyRich", bodyRich != null ? bodyRich : "");
            entry.put("answerDate", answerDate);
            q7.n_2 timestamp = q7.o_2.b;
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
            if (!snap.b()) {
                main.put("uid", uid);
                main.put("firstUid", uid);
                main.put("createdAt", timestamp);
            }
            tx.G(ref, main, q7.b0_2.c);
            return true;
        }

}
