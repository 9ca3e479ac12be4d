/*
 * Builds an in-memory question entry from a Firestore document, splitting answers, likes and pokes
 * into the signed-in user's side and the other side. fromDocument sets defaults first and then
 * reads each field through DateFormatter helpers. Comments are rebuilt into a sorted list, and
 * when the comments or likes map exists, its size replaces the stored count. getRemainingCooldown
 * later reads the poke time taken here.
 */
package app.couple.ui;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import com.google.firebase.firestore.DocumentSnapshot;

public final class Question {
  public String docId;
  public long    questionId;
  public long    categoryId;
  public String  firstUid;
  public String  question;
  public String  myBody;
  public String  otherBody;
  public String  myBodyRich;
  public String  otherBodyRich;
  public boolean hasMyAnswer;
  public boolean hasOtherAnswer;
  public Timestamp  myAnswerTime;
  public Timestamp  otherAnswerTime;
  public Timestamp  createdAt;
  public long    commentCount;
  public boolean iLiked;
  public long    likeCount;
  public boolean othersLiked;
  /**
   * A raw list of Note objects built from the comments map and sorted after loading.
   */
  public ArrayList comments;
  public Timestamp  myPokeTime;
  /**
   * Reads the current Firebase user at call time. Parsing while signed out puts every answer on
   * the other side and leaves iLiked false and myPokeTime null.
   */
  public static Question fromDocument(DocumentSnapshot doc) {
        Question qb = new Question();
        qb.myBody = "";
        qb.otherBody = "";
        qb.myBodyRich = "";
        qb.otherBodyRich = "";
        qb.hasMyAnswer = false;
        qb.hasOtherAnswer = false;
        qb.myAnswerTime = null;
        qb.otherAnswerTime = null;
        qb.comments = new ArrayList<>();
        qb.myPokeTime = null;
        qb.docId = doc.getId();
        qb.questionId = DateFormatter.getLong(doc, "questionId", 0L);
        // A missing category defaults to 1, while questionId and the counts default to 0.
        qb.categoryId = DateFormatter.getLong(doc, "categoryId", 1L);
        qb.firstUid = DateFormatter.getString(doc, "firstUid");
        qb.question = DateFormatter.getString(doc, "question");
        Timestamp timestamp = DateFormatter.getTimestamp(doc, "createdAt");
        // createdAt stays null when the document lacks a usable value.
        if (timestamp != null) qb.createdAt = timestamp;

        // 현재 로그인한 사용자 정보
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        String myUid = currentUser != null ? currentUser.getUid() : null;

        // answers 값은 두 가지 형태를 지원하며, 내 uid면 내 답변, 아니면 상대 답변:
        // 1) answers.{uid} = "text"
        // 2) answers.{uid} = { body: "text", bodyRich: "...", createdAt: ... }
        Map answers = DateFormatter.getMap(doc, "answers");
        if (answers != null) {
            // If several uids other than the current user have answers, each one overwrites the
            // other-side fields, so the last one the map iterates wins.
            Set<Map.Entry<String,Object>> entrySet = answers.entrySet();
            for (Map.Entry<String,Object> e : entrySet) {
                String uid = e.getKey();
                if (uid == null) continue;

                String body = null;
                String bodyRich = null;
                com.google.firebase.Timestamp at = null;

                Object v = e.getValue();
                // A map value is read in the object form. Any other value is read in the text
                // form, which never carries a bodyRich or createdAt.
                Map objAnswer = DateFormatter.asMap(v);
                if (objAnswer != null) {
                    // 형태 2
                    body = DateFormatter.asString(objAnswer.get("body"));
                    bodyRich = DateFormatter.asString(objAnswer.get("bodyRich"));
                    at = DateFormatter.asTimestamp(objAnswer.get("createdAt"));
                } else {
                    // 형태 1
                    body = DateFormatter.asString(e.getValue());
                }
                if (body == null) body = "";
                if (bodyRich == null) bodyRich = "";
                if (myUid != null && uid.equals(myUid)) {
                  qb.hasMyAnswer = true;
                  qb.myBody = body;
                  qb.myBodyRich = bodyRich;
                  qb.myAnswerTime = at;
                } else {
                  qb.hasOtherAnswer = true;
                  qb.otherBody = body;
                  qb.otherBodyRich = bodyRich;
                  qb.otherAnswerTime = at;
                }
            }
        }

        // pokes.{myUid} 값을 내 찌르기 시각으로 사용
        Map pokes = DateFormatter.getMap(doc, "pokes");
        if (pokes != null && myUid != null) {
          qb.myPokeTime = DateFormatter.asTimestamp(pokes.get(myUid));
        }

        qb.commentCount = DateFormatter.getLong(doc, "commentCount", 0L);
        qb.likeCount = DateFormatter.getLong(doc, "likeCount", 0L);

        // likes 맵이 있으면 개수를 그 크기로 사용
        Map likes = DateFormatter.getMap(doc, "likes");
        // A stored likeCount of 5 becomes 2 when the likes map has two keys. iLiked needs the
        // user's uid among those keys.
        qb.iLiked = likes != null && myUid != null && likes.containsKey(myUid);
        if (likes != null) {
          qb.likeCount = likes.size();
        }

        // 나 이외의 uid가 좋아요를 눌렀는지
        qb.othersLiked = false;
        // The loop stops at the first key that isn't the current uid. A map holding only the
        // user's own like leaves othersLiked false.
        if (likes != null && myUid != null) {
          Set keys = likes.keySet();
          for (Object k : keys) {
            String uid = (String) k;
            if (uid != null && !uid.equals(myUid)) {
              qb.othersLiked = true;
              break;
            }
          }
        }

        Map comments = DateFormatter.getMap(doc, "comments");
        qb.comments.clear();
        if (comments != null) {
          Set<Map.Entry<String, Object>> entrySet = comments.entrySet();
          for (Map.Entry<String, Object> entry : entrySet) {
            String commentsDocId = entry.getKey();
            Map obj = DateFormatter.asMap(entry.getValue());
            // Entries whose value isn't a map are skipped. A missing uid or body becomes an empty
            // string, while createdAt may stay null.
            if (obj == null) continue;
            String uid = DateFormatter.asString(obj.get("uid"));
            String body = DateFormatter.asString(obj.get("body"));
            com.google.firebase.Timestamp at = DateFormatter.asTimestamp(obj.get("createdAt"));
            if (uid == null) uid = "";
            if (body == null) body = "";
            qb.comments.add(new Note(commentsDocId, uid, body, at));
          }
          Collections.sort(qb.comments, new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.o_2(13));
          // The parsed entry count replaces the stored commentCount, so skipped entries lower it.
          qb.commentCount = qb.comments.size();
        }

        return qb;
  }
  // 마지막 찌르기 이후 1시간 대기 중 남은 시간(ms)
  public final long getRemainingCooldown() {
    if (myPokeTime == null) return 0L;
    long elapsed = System.currentTimeMillis() - myPokeTime.toDate().getTime();
    // A poke time in the future, as from a clock mismatch, yields the full hour rather than more.
    if (elapsed < 0) return HOUR_MS;
    // For example, a poke 20 minutes ago gives elapsed 1,200,000 ms and remaining 2,400,000 ms.
    // After 60 minutes or more, the result is 0.
    long remaining = HOUR_MS - elapsed;
    return remaining > 0 ? remaining : 0L;
  }
    /**
     * One hour is 3,600,000 ms.
     */
    private static final long HOUR_MS = 60 * 60 * 1000L;
}
