/*
 * Builds a post model from a Firestore document, reading each field through DateFormatter helpers
 * with defaults for missing values. It also derives whether the signed-in user liked the post and
 * unpacks the nested comments map into a sorted list of Note objects.
 */
package app.couple.ui;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class PostData {
    public String uid, subject, imgPath, docId, memo, memoRich;
    public long startDate, endDate;
    public long emotionId;
    public Timestamp createdAt; // 서버시간
    public long commentCount, likeCount;
    public boolean liked;
    public ArrayList<Note> comments;

    /**
     * doc must be non-null, since getId() is called on it directly.
     */
    public static PostData fromSnapshot(DocumentSnapshot doc) {
        PostData dto = new PostData();
        dto.comments = new ArrayList<>();
        dto.uid = DateFormatter.getString(doc, "uid");
        dto.subject = DateFormatter.getString(doc, "subject");
        dto.memo = DateFormatter.getString(doc, "memo");
        dto.memoRich = DateFormatter.getString(doc, "memoRich");
        dto.emotionId = DateFormatter.getLong(doc, "emotionId", 1L);
        final String KEY_IS_COMPLETED = "isCompleted";
        Object _welcome1 = null;
        try { _welcome1 = (doc != null) ? doc.get(KEY_IS_COMPLETED) : null; } catch (Exception ignore) {}

        if (_welcome1 instanceof Boolean) {
            // 정상
        } else if (_welcome1 instanceof Number) {
            long v = ((Number) _welcome1).longValue();
            // 숫자 0/1 나눔.
        } else if (_welcome1 instanceof String) {
            String s = ((String) _welcome1).trim();
            boolean bool = s.equalsIgnoreCase("true") || s.equals("1");
            boolean bool2 = s.equalsIgnoreCase("false") || s.equals("0");
        }
        dto.startDate = DateFormatter.getLong(doc, "startDate", 20250101L);
        dto.endDate = DateFormatter.getLong(doc, "endDate", 20250101L);
        dto.imgPath = DateFormatter.getString(doc, "imgPath");

        Timestamp ts = DateFormatter.getTimestamp(doc, "createdAt");
        // createdAt stays null when the field is absent.
        if (ts != null) dto.createdAt = ts;
        
        dto.docId = doc.getId();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user myUid is null, so liked is false.
        String myUid = (currentUser != null) ? currentUser.getUid() : null;

        dto.commentCount = DateFormatter.getLong(doc, "commentCount", 0);
        // The stored likeCount is only a fallback: when a likes map exists its key count replaces
        // it, e.g. stored 5 with 3 keys gives 3.
        dto.likeCount = DateFormatter.getLong(doc, "likeCount", 0);
        Map<String, Object> likes = DateFormatter.getMap(doc, "likes");
        // Only key presence matters; any value stored under the user's uid counts as liked.
        dto.liked = (likes != null && myUid != null && likes.containsKey(myUid));
        Map<String, Object> comments = DateFormatter.getMap(doc, "comments");
        dto.comments.clear();
        // With a comments map, commentCount becomes the number of parsed entries, so entries
        // skipped below are not counted; without one the stored count is kept.
        if (comments != null) {
            for (Map.Entry<String, Object> e : comments.entrySet()) {
                String cid = e.getKey();
                Map<String, Object> cd = DateFormatter.asMap(e.getValue());
                // Values that aren't maps are skipped; a missing uid or body becomes an empty
                // string, while a missing createdAt stays null.
                if (cd == null) continue;
                String cUid = DateFormatter.asString(cd.get("uid"));
                String cBody = DateFormatter.asString(cd.get("body"));
                Timestamp cAt = DateFormatter.asTimestamp(cd.get("createdAt"));
                dto.comments.add(new Note(cid, cUid != null ? cUid : "", cBody != null ? cBody : "", cAt));
            }
            Collections.sort(dto.comments, new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.o_2(14));
            dto.commentCount = dto.comments.size();
        }
        // likes 맵 길이를 우선 사용
        if (likes != null) dto.likeCount = likes.size();
        return dto;
    }
}
