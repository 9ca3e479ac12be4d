/*
 * A task success listener that clears a flag on its target once the task finishes, chosen by kind.
 * Kind 0 clears the activity's justLiked, 1 the dialog's dismissed, 2 the activity's isUpdating,
 * and 3 only logs. Any other kind clears the presenter dialog's initialized. The task result
 * itself is ignored.
 */
package app.couple.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;

public final class SuccessCallback implements OnSuccessListener {
    public final int kind;
    public final Object target;

    public SuccessCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * imgUrl is not stored. For kind 3 the logged text is target, which must be a String.
     */
    public SuccessCallback(String imgUrl, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (kind) {
            case 0: // '\0'
                CQSDetailActivity cqsdetailactivity = (CQSDetailActivity) target;
                cqsdetailactivity.justLiked = false;
                return;

            case 1: // '\001'
                ReplyDeleteListener replydeletelistener = (ReplyDeleteListener) target;
                replydeletelistener.dialog.dismissed = false;
                return;

            case 2: // '\002'
                CQSDetailCallback cqsdetailcallback = (CQSDetailCallback) target;
                cqsdetailcallback.activity.isUpdating = false;
                return;

            case 3: // '\003'
                Log.d("DeleteStory", (new StringBuilder())
                        .append("Image deleted successfully: ")
                        .append((String) target).toString());
                return;
        }
        DeleteReplyPresenter deletereplypresenter = (DeleteReplyPresenter) target;
        deletereplypresenter.dialog.initialized = false;
    }


}
