package princ.lifestyle.CoupleWidget;

import com.google.firebase.Timestamp;

/**
 * One comment on a shared story or memory: who wrote it, its text and when. A comment still being
 * sent has isSending set and carries the tempId its placeholder row is found by.
 */
public class CommentItem {
    public String commentId = "";
    public String uid = "";
    public String body = "";
    public Timestamp createdAt = null;
    public boolean isSending = false;
    public String tempId = null;

    /** A stored comment. */
    public CommentItem(String commentId, String uid, String body, Timestamp createdAt) {
        this.commentId = commentId;
        this.uid = uid;
        this.body = body;
        this.createdAt = createdAt;
    }

    /** A comment shown while it is sent. */
    public CommentItem(String commentId, String uid, String body, boolean isSending) {
        this.commentId = commentId;
        this.uid = uid;
        this.body = body;
        this.isSending = isSending;
    }
}
