/*
 * Builds an in-memory love story post from a Firestore document. Defaults are set first, then each
 * field is read through DateFormatter helpers. The current Firebase user's uid decides liked, and
 * the nested likes and comments maps, when present, override the stored likeCount and
 * commentCount.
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

public final class StoryComment {
  public ArrayList comments;
  public Timestamp createdAt;
  public long dateAt;
  public String docId;
  public long commentCount;
  public String imgPath;
  public long likeCount;
  public long ratio;
  public long stickerColor;
  public long stickerId;
  public String uid;
  public String body;
  public String bodyRich;
  public boolean liked;

  public static StoryComment fromSnapshot(DocumentSnapshot document) {
    StoryComment storyComment = new StoryComment();
    storyComment.comments = new ArrayList();
    storyComment.docId = "";
    storyComment.ratio = 1L;
    storyComment.imgPath = "";
    storyComment.body = "";
    storyComment.bodyRich = "";
    storyComment.uid = "";
    storyComment.stickerColor = -1L;
    storyComment.stickerId = -1L;
    storyComment.dateAt = 0L;
    storyComment.commentCount = 0L;
    storyComment.likeCount = 0L;
    storyComment.liked = false;
    String currentUid = null;
    storyComment.createdAt = null;
    storyComment.body = DateFormatter.getString(document, "body");
    storyComment.bodyRich = DateFormatter.getString(document, "bodyRich");
    Timestamp createdAt = DateFormatter.getTimestamp(document, "createdAt");
    if (createdAt != null) {
      storyComment.createdAt = createdAt;
    }
    storyComment.dateAt = DateFormatter.getLong(document, "dateAt", 20250101L);
    storyComment.imgPath = DateFormatter.getString(document, "imgPath");
    storyComment.ratio = DateFormatter.getLong(document, "ratio", 1L);
    storyComment.stickerColor = DateFormatter.getLong(document, "stickerColor", -1L);
    storyComment.stickerId = DateFormatter.getLong(document, "stickerId", -1L);
    storyComment.uid = DateFormatter.getString(document, "uid");
    storyComment.docId = document.getId();
    // Without a signed-in user, currentUid stays null, so liked is always false.
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    if (user != null) {
      currentUid = user.getUid();
    }
    ArrayList comments = storyComment.comments;
    storyComment.commentCount = DateFormatter.getLong(document, "commentCount", 0L);
    storyComment.likeCount = DateFormatter.getLong(document, "likeCount", 0L);
    Map likes = DateFormatter.getMap(document, "likes");
    // Example: with likes = {a: …, b: …}, user b gets liked true, while user c, or a post with no
    // likes map, gets false.
    storyComment.liked = likes != null && currentUid != null && likes.containsKey(currentUid);
    Map commentMap = DateFormatter.getMap(document, "comments");
    storyComment.comments.clear();
    if (commentMap != null) {
      // Each key is a comment id and each value a map holding uid, body and createdAt. Entries for
      // which asMap gives null are skipped, and a missing uid or body becomes an empty string.
      for (Map.Entry entry : (Set<Map.Entry>) commentMap.entrySet()) {
        String key = (String) entry.getKey();
        Map values = DateFormatter.asMap(entry.getValue());
        if (values != null) {
          String commentUid = DateFormatter.asString(values.get("uid"));
          String commentBody = DateFormatter.asString(values.get("body"));
          Timestamp commentCreatedAt = DateFormatter.asTimestamp(values.get("createdAt"));
          comments.add(new Note(key, commentUid == null ? "" : commentUid, commentBody == null ? "" : commentBody, commentCreatedAt));
        }
      }
      Collections.sort(comments, new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.o_2(15));
      // Once a comments map exists, the count is the number of parsed entries rather than the
      // stored commentCount, and skipped entries are not counted.
      storyComment.commentCount = comments.size();
    }
    if (likes != null) {
      // Likewise, the size of likes replaces the stored likeCount, so the two likes in the example
      // above give 2 whatever likeCount held.
      storyComment.likeCount = likes.size();
    }
    return storyComment;
  }
}
