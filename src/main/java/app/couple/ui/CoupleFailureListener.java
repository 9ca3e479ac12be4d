/*
 * Turns a failed Tasks-API operation into feedback for the user, with kind choosing one of twelve
 * branches (0 to 10 and a default). The kind also fixes what target and holder must be cast to.
 * Kind 0 and the default undo an optimistic like on a detail screen or a list row. Kinds 1 to 5
 * log the failure and hand a context-derived message to a callback. Kinds 6 to 10 pass a string
 * resource and the exception to a UI object.
 */
package app.couple.ui;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Failure listener whose handling is chosen by {@code kind}.
 */
public final class CoupleFailureListener implements OnFailureListener {
    /**
     * Besides choosing the branch, this value fixes the runtime types expected for target and
     * holder, so a mismatched pair fails with ClassCastException inside onFailure.
     */
    public final int kind;
    public final Object target;
    public final Object holder;

    public CoupleFailureListener(int kind, Object target, Object holder) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
    }

    /**
     * Fills the same three fields as the other constructor but takes holder first and kind last;
     * the boolean is not stored.
     */
    public CoupleFailureListener(Object holder, boolean unused, Object target, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        switch (kind) {
            case 0 -> {
                // Rolls back a like that was shown before the server confirmed it; the count is
                // clamped at zero so reverting on a count already at 0 stays at 0.
                final ImageView likeImageView = (ImageView) holder;
                CQSDetailActivity activity = (CQSDetailActivity) target;
                activity.justLiked = false;
                if (activity.doc != null) {
                    activity.doc.iLiked = false;
                    activity.doc.likeCount = Math.max(0, activity.doc.likeCount - 1);
                }
                // The model is reverted even when the screen can no longer show UI; only the icon
                // reset and the toast depend on canShowUi.
                if (activity.canShowUi()) {
                    likeImageView.setImageResource(R.drawable.heart_icon_off);
                    likeImageView.setEnabled(true);
                    likeImageView.setClickable(true);
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            case 1 -> {
                Log.e("CoupleFunctions", "연결 해제 실패", e);
                String errorMsg = ColorHelper.getErrorMessage((Context) holder, e);
                ((io.bidmachine.media3.extractor.l) target).onError(errorMsg);
            }
            case 2 -> {
                Log.e("CoupleFunctions", "재연결 요청 실패", e);
                String errorMsg = ColorHelper.getErrorMessage((Context) holder, e);
                ((CoupleRequestCallback) target).onError(errorMsg);
            }
            case 3 -> {
                Log.e("CoupleFunctions", "재연결 승인 실패", e);
                String errorMsg = ColorHelper.getErrorMessage((Context) holder, e);
                ((ReconnectCallback) target).onError(errorMsg);
            }
            case 4 -> {
                Log.e("CoupleFunctions", "재연결 거부/취소 실패", e);
                Context context = (Context) holder;
                final String errorMsg = ColorHelper.getErrorMessage(context, e);
                ResultListener2 callback = (ResultListener2) target;
                // Unlike kinds 1 to 3 and 5, this branch tolerates a null callback and then only
                // logs.
                if (callback != null) callback.onError(errorMsg);
            }
            case 5 -> {
                Log.e("CoupleFunctions", "계정 삭제 요청 실패", e);
                String errorMsg = ColorHelper.getErrorMessage((Context) holder, e);
                ((AccountDeleteCallback) target).onError(errorMsg);
            }
            case 6 -> ((ActionDispatcher) holder).showErrorToast(((Context) target).getString(R.string.ofm_delete_fail), e);
            case 7 -> ((ReplyDeleteListener) holder).onDeleteFailure(((Context) target).getString(R.string.reply_delete_fail), e);
            case 8 -> ((CQSDetailCallback) holder).onDetailFailed(((Context) target).getString(R.string.reply_delete_fail), e);
            case 9 -> ((ActionDispatcher) holder).showErrorToast(((Context) target).getString(R.string.story_delete_fail), e);
            case 10 -> ((DeleteReplyPresenter) holder).onDeleteFailed(((Context) target).getString(R.string.reply_delete_fail), e);
            default -> {
                // Reverts the liked flag and the clamped count on the failed story, then searches
                // the adapter's list by docId so that only the row for that story is redrawn.
                StoryComment story = (StoryComment) holder;
                story.liked = false;
                story.likeCount = Math.max(0, story.likeCount - 1);
                StoryListAdapter adapter = ((LoveStoryLikeListener) target).owner;
                String docId = story.docId;
                ArrayList items = adapter.items;
                int adapterIndex = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (((StoryComment) items.get(i)).docId.equals(docId)) {
                        adapterIndex = i;
                        break;
                    }
                }
                // A header row shifts adapter positions by one, so list index 2 is refreshed at
                // position 3; an index of -1 means the story is no longer listed, and nothing is
                // refreshed.
                if (adapterIndex != -1) adapter.notifyItemChanged(adapter.hasHeader ? adapterIndex + 1 : adapterIndex);
                // The model and row are still reverted when the activity is gone; only the toast
                // needs a live activity.
                if (adapter.isActivityAlive()) {
                    Toast.makeText(adapter.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
