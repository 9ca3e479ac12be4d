/*
 * Builds a story record from a Firestore document snapshot, filling defaults for missing fields
 * and deriving viewer-specific and aggregate values. fromSnapshot first copies the plain fields,
 * then checks the signed-in user against the likes map, turns the comments map into a list sorted
 * newest first, and replaces the stored counts with the map sizes whenever those maps are present.
 */
package princ.lifestyle.CoupleWidget;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class SStoryItem {
    public List<CommentItem> comments = new ArrayList<>();
    String id = "";
    long ratio = 1;
    String imgPath = "";
    String body = "";
    String uid = "";
    /**
     * A value of -1 marks that no sticker is set, both here and as the default in fromSnapshot.
     */
    long stickerColor = -1;
    long stickerId = -1;
    long dateAt = 0;
    public long commentCount = 0;
    public long likeCount = 0;
    public boolean likedByMe = false;
    public Timestamp createdAt = null;

    public static SStoryItem fromSnapshot(DocumentSnapshot snapshot) {
        SStoryItem item = new SStoryItem();
        item.body = snapshot.getString("body");
        Timestamp getTimestamp = snapshot.getTimestamp("createdAt");
        if( getTimestamp != null ) item.createdAt = getTimestamp;
        // The contains checks here guard the unboxing of getLong's Long into a primitive field,
        // and substitute a fixed default when the field is absent.
        item.dateAt = snapshot.contains("dateAt") ? snapshot.getLong("dateAt") : 20250101;
        item.imgPath = snapshot.getString("imgPath");
        item.ratio = snapshot.contains("ratio") ?  snapshot.getLong("ratio") : 1;
        item.stickerColor = snapshot.contains("stickerColor") ? snapshot.getLong("stickerColor") : -1;
        item.stickerId = snapshot.contains("stickerId") ? snapshot.getLong("stickerId") : -1;
        item.uid = snapshot.getString("uid");

        item.id = snapshot.getId();
        // When nobody is signed in, uid stays null, so likedByMe is false whatever the likes map
        // holds.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String uid = user != null ? user.getUid() : null;

        item.commentCount = snapshot.getLong("commentCount") != null ? snapshot.getLong("commentCount") : 0;
        item.likeCount = snapshot.getLong("likeCount") != null ? snapshot.getLong("likeCount") : 0;

        // Likes are keyed by user id, so likedByMe is true only when the viewer's id is one of the
        // keys.
        Map<String, Object> likes = (Map<String, Object>) snapshot.get("likes");
        item.likedByMe = likes != null && uid != null && likes.containsKey(uid);

        Map<String, Object> comments = (Map<String, Object>) snapshot.get("comments");
        item.comments.clear();
        if (comments != null) {
            for (Map.Entry<String, Object> entry : comments.entrySet()) {
                String commentId = entry.getKey();
                // Each comment value is read as a map, with a missing uid or body becoming an
                // empty string.
                Map<String, Object> commentData = (Map<String, Object>) entry.getValue();
                String userId = commentData.get("uid") != null ? String.valueOf(commentData.get("uid")) : "";
                String commentBody = commentData.get("body") != null ? String.valueOf(commentData.get("body")) : "";
                Timestamp createdAt = commentData.get("createdAt") != null ? (Timestamp) commentData.get("createdAt") : null;
                item.comments.add(new CommentItem(commentId, userId, commentBody, createdAt));
            }
            // Newest comments first
            Collections.sort(item.comments, new Comparator<CommentItem>() {
                @Override
                public int compare(CommentItem o1, CommentItem o2) {
                    // A comment without a timestamp counts as time 0 and sorts last. With times 5
                    // and 9, compare returns Long.compare(9, 5) = 1, so the comment at 9 comes
                    // first.
                    long t1 = o1.createdAt != null ? o1.createdAt.toDate().getTime() : 0;
                    long t2 = o2.createdAt != null ? o2.createdAt.toDate().getTime() : 0;
                    return Long.compare(t2, t1);
                }
            });
            // This overrides the stored commentCount, so the value read earlier is kept only when
            // the comments map is absent.
            item.commentCount = item.comments.size();
        }
        if( likes != null ) {
            // Likewise, the stored likeCount is kept only when the likes map is absent.
            item.likeCount = likes.size();
        }
        return item;
    }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
