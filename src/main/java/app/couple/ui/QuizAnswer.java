/*
 * Holds one quiz item's state for the signed-in user and one partner, built from a Firestore
 * document. fromSnapshot reads the item fields, splits the per-user answers map into this user's
 * choice and guess and one partner's, and records when this user was poked. getCooldownRemaining
 * and getAcquireState then derive a one-hour cooldown and a progress state from those fields; the
 * progress state also queries the local Balance table.
 */
package app.couple.ui;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.firebase.Timestamp;

import java.util.Map;
import java.util.Set;

import com.google.firebase.firestore.DocumentSnapshot;

public final class QuizAnswer {
    public String documentId;
    public boolean hasAnswered;
    public long itemId;
    public long categoryId;
    public String firstUid;
    public String playerA;
    public String playerB;
    public Timestamp createdAt;
    public int myChoice;
    public int myGuess;
    public boolean partnerAnswered;
    public int partnerChoice;
    public int partnerGuess;
    public Timestamp pokedAt;

    /**
     * Accepts only the values 1 and 2 from any Number type and maps everything else, including
     * null and strings, to 0, which means no answer. Example: a Long 2 gives 2, a Double 1.9
     * truncates to 1, and 3 gives 0.
     */
    public static int parseChoice(Object obj) {
        if (!(obj instanceof Number)) {
            return 0;
        }
        int i = ((Number) obj).intValue();
        if (i == 1 || i == 2) {
            return i;
        }
        return 0;
    }

    public static QuizAnswer fromSnapshot(DocumentSnapshot documentSnapshot) {
        QuizAnswer quizAnswer = new QuizAnswer();
        quizAnswer.documentId = documentSnapshot.getId();
        quizAnswer.itemId = DateFormatter.getLong(documentSnapshot, "itemId", 0L);
        quizAnswer.categoryId = DateFormatter.getLong(documentSnapshot, "categoryId", 1L);
        quizAnswer.firstUid = DateFormatter.getString(documentSnapshot, "firstUid");
        quizAnswer.playerA = DateFormatter.getString(documentSnapshot, "a");
        quizAnswer.playerB = DateFormatter.getString(documentSnapshot, "b");
        Timestamp timestamp = DateFormatter.getTimestamp(documentSnapshot, "createdAt");
        if (timestamp != null) {
            quizAnswer.createdAt = timestamp;
        }
        String currentUserId = AppUtils.currentUserId();
        Map answers = DateFormatter.getMap(documentSnapshot, "answers");
        if (answers != null) {
            // Each key is a user id mapped to that user's answer map. Entries whose choice is not
            // 1 or 2 are skipped, even when a guess is present. The current user's entry fills the
            // my fields, and only the first other user met in iteration order fills the partner
            // fields. If currentUserId is null, every valid entry counts as a partner's.
            for (Map.Entry entry : (Set<Map.Entry>) answers.entrySet()) {
                String str = (String) entry.getKey();
                if (str != null) {
                    Map asMap = DateFormatter.asMap(entry.getValue());
                    if (asMap != null) {
                        int parseChoice = parseChoice(asMap.get("choice"));
                        int parseChoice2 = parseChoice(asMap.get("guess"));
                        if (parseChoice != 0) {
                            DateFormatter.asTimestamp(asMap.get("createdAt"));
                            if (str.equals(currentUserId)) {
                                quizAnswer.hasAnswered = true;
                                quizAnswer.myChoice = parseChoice;
                                quizAnswer.myGuess = parseChoice2;
                            } else if (!quizAnswer.partnerAnswered) {
                                quizAnswer.partnerAnswered = true;
                                quizAnswer.partnerChoice = parseChoice;
                                quizAnswer.partnerGuess = parseChoice2;
                            }
                        }
                    }
                }
            }
        }
        // pokedAt stays null unless the pokes map has an entry under the current user's id, and
        // getCooldownRemaining then returns 0.
        Map pokes = DateFormatter.getMap(documentSnapshot, "pokes");
        if (pokes != null && currentUserId != null) {
            quizAnswer.pokedAt = DateFormatter.asTimestamp(pokes.get(currentUserId));
        }
        return quizAnswer;
    }

    /**
     * True only for a signed-in user id, isLoggedIn(false), coupleType 1 and a current couple with
     * a non-empty id. The checks short-circuit in that order, so currentCouple is read only after
     * the earlier checks pass.
     */
    public static boolean isPartnerReady() {
        CoupleData coupleData;
        return AppUtils.currentUserId() != null && AppUtils.isLoggedIn(false) && AppUtils.coupleType == 1 && (coupleData = AppUtils.currentCouple) != null && !TextUtils.isEmpty(coupleData.id);
    }

    /**
     * Milliseconds left of a one-hour wait measured from pokedAt. Example: a poke 20 minutes ago
     * gives 3,600,000 − 1,200,000 = 2,400,000, and after an hour or more the result is 0. A
     * pokedAt later than the device clock yields the full hour.
     */
    public final long getCooldownRemaining() {
        if (this.pokedAt == null) {
            return 0;
        }
        long currentTimeMillis = System.currentTimeMillis() - this.pokedAt.toDate().getTime();
        if (currentTimeMillis < 0) {
            return 3600000;
        }
        long j = 3600000 - currentTimeMillis;
        if (j > 0) {
            return j;
        }
        return 0;
    }

    /**
     * Returns 0 when both sides answered and 1 when only this user answered. It returns 2 when the
     * local Balance row for itemId has an acquireDate above 0, and 3 otherwise, including for a
     * null database or a missing row. An answer from the partner alone still goes through the
     * database check.
     */
    public final int getAcquireState(CoupleDatabase coupleDatabase) {
        if (this.hasAnswered && this.partnerAnswered) {
            return 0;
        }
        if (this.hasAnswered) {
            return 1;
        }
        if (coupleDatabase != null) {
            // itemId is narrowed to int before it is bound as the query argument, so values beyond
            // the int range wrap.
            int i = (int) this.itemId;
            // Locking on the database helper makes this read wait for any other code synchronized
            // on the same object. The cursor is closed on the early return, on an exception before
            // it is rethrown, and after a row that does not qualify.
            synchronized (coupleDatabase) {
                Cursor cursor = null;
                try {
                    cursor = coupleDatabase.getReadableDatabase().rawQuery("SELECT acquireDate FROM Balance WHERE itemId = ?", new String[]{String.valueOf(i)});
                    if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                        cursor.close();
                        return 2;
                    }
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
                cursor.close();
            }
            return 3;
        }
        return 3;
    }
}
