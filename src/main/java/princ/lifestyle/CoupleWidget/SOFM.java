/*
 * Turns one Firestore document of a shared first memory into a plain object for the shared-space
 * screens. fromSnapshot copies the scalar fields with zero or empty defaults, then lets the likes
 * and comments maps, when present, override the stored counters. The Firebase user signed in at
 * read time decides likedByMe.
 */
package princ.lifestyle.CoupleWidget;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A first memory shared in the couple space (Couples/{coupleId}/OFM/{docId}, as SDataMgr uploads it):
 * subject, memo, emotion, the days it spans (yyyyMMdd), with its likes and comments.
 */
class SOFM {
    public String docId = "";
    public String uid = "";
    public String subject = "";
    public String memo = "";
    public long emotionId = 0;
    public long startDate = 0;
    public long endDate = 0;
    public Timestamp createAt = null;
    public long likeCount = 0;
    public long commentCount = 0;
    public boolean likedByMe = false;
    /**
     * Filled only by fromSnapshot, newest comment first.
     */
    public List<CommentItem> comments = new ArrayList<>();

    /** Reads the document as SStoryItem.fromSnapshot reads a story: counts from the likes and comments maps when present, newest comment first. */
    @SuppressWarnings("unchecked")
    public static SOFM fromSnapshot(DocumentSnapshot snapshot) {
        SOFM item = new SOFM();
        item.docId = snapshot.getId();
        item.uid = snapshot.getString("uid");
        item.subject = snapshot.getString("subject");
        item.memo = snapshot.getString("memo");
        // A missing number gives 0 instead of unboxing null.
        item.emotionId = snapshot.getLong("emotionId") != null ? snapshot.getLong("emotionId") : 0;
        item.startDate = snapshot.getLong("startDate") != null ? snapshot.getLong("startDate") : 0;
        // A memory with no end date ends on its start day.
        item.endDate = snapshot.getLong("endDate") != null ? snapshot.getLong("endDate") : item.startDate;
        // The stored field is "createdAt", not the member's name.
        item.createAt = snapshot.getTimestamp("createdAt");
        item.commentCount = snapshot.getLong("commentCount") != null ? snapshot.getLong("commentCount") : 0;
        item.likeCount = snapshot.getLong("likeCount") != null ? snapshot.getLong("likeCount") : 0;

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // When signed out, uid is null, so likedByMe stays false while likeCount still comes from
        // the map.
        String uid = user != null ? user.getUid() : null;
        Map<String, Object> likes = (Map<String, Object>) snapshot.get("likes");
        item.likedByMe = likes != null && uid != null && likes.containsKey(uid);
        if (likes != null) {
            // The map's size replaces the stored counter, e.g. a likeCount field of 5 with three
            // keys in likes gives 3.
            item.likeCount = likes.size();
        }

        Map<String, Object> comments = (Map<String, Object>) snapshot.get("comments");
        if (comments != null) {
            for (Map.Entry<String, Object> entry : comments.entrySet()) {
                Map<String, Object> comment = (Map<String, Object>) entry.getValue();
                String commentUid = comment.get("uid") != null ? String.valueOf(comment.get("uid")) : "";
                String body = comment.get("body") != null ? String.valueOf(comment.get("body")) : "";
                // A createdAt that is no Timestamp is kept as null and sorts as time 0.
                Timestamp createdAt = comment.get("createdAt") instanceof Timestamp ? (Timestamp) comment.get("createdAt") : null;
                item.comments.add(new CommentItem(entry.getKey(), commentUid, body, createdAt));
            }
            // The comparator compares o2 before o1, so times run newest first and comments without
            // a time go last.
            Collections.sort(item.comments, (o1, o2) -> Long.compare(
                    o2.createdAt != null ? o2.createdAt.toDate().getTime() : 0,
                    o1.createdAt != null ? o1.createdAt.toDate().getTime() : 0));
            // Without a comments map, the stored commentCount stays.
            item.commentCount = item.comments.size();
        }
        return item;
    }
}
