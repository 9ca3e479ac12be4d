/*
 * Rolls back a failed comment submission on one of three comment screens, chosen by mode: the
 * detail activity (0), a bottom sheet reached through CommentSubmitListener (1), or a sheet
 * fragment reached through CommentSubmitListener2 (any other mode). Each path runs only while its
 * screen reports a live view. It removes the first list entry whose docId equals itemId, puts
 * message back into the input, re-enables the input and the blue send button, and shows an error
 * toast from AppUtils.getErrorMessage. The listener field must be the type its mode casts to.
 */
package app.couple.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.R;

public final class CommentFailureListener implements OnFailureListener {
    public final int mode;
    public final View.OnClickListener listener;
    public final String itemId;
    public final String message;

    /**
     * itemId names the list entry to remove on failure; message is the text restored into the
     * input box.
     */
    public CommentFailureListener(View.OnClickListener onClickListener, String itemId, String message, int mode) {
        this.mode = mode;
        this.listener = onClickListener;
        this.itemId = itemId;
        this.message = message;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.mode) {
            case 0:
                // The listener is cast to the one-letter type, and its target field is read as the
                // detail activity.
                CQSDetailActivity cQSDetailActivity = (CQSDetailActivity) ((com.google.android.material.datepicker.k) this.listener).target;
                // When the failure text contains this fixed phrase, the document id is added to
                // the shared static likedDocIds set. This runs before the canShowUi check, so it
                // happens even when the screen can no longer show UI.
                if (exc.getMessage() != null && exc.getMessage().contains("댓글은 최대 100개")) {
                    CQSDetailActivity.likedDocIds.add(cQSDetailActivity.docId);
                }
                Question pendingDoc = CQSDetailActivity.pendingDoc;
                String targetId = this.itemId;
                if (cQSDetailActivity.canShowUi()) {
                    // Clears the in-flight flag so another send can start.
                    cQSDetailActivity.submitting = false;
                    // Linear search from the top. Only the first matching entry is removed, and
                    // notifyItemRemoved gets its position so the adapter updates just that row. If
                    // no entry matches, the list stays as it is.
                    for (int i = 0; i < cQSDetailActivity.comments.size(); i++) {
                        String docId = ((Note) cQSDetailActivity.comments.get(i)).docId;
                        if (docId != null && docId.equals(targetId)) {
                            cQSDetailActivity.comments.remove(i);
                            cQSDetailActivity.commentAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                    if (cQSDetailActivity.commentInput != null) {
                        cQSDetailActivity.commentInput.setText(this.message);
                        cQSDetailActivity.commentInput.setEnabled(true);
                    }
                    // Restores the send button to its enabled look: full opacity and the primary
                    // blue color filter.
                    View view = cQSDetailActivity.sendButton;
                    if (view != null) {
                        view.setEnabled(true);
                        cQSDetailActivity.sendButton.setAlpha(1.0f);
                        ImageView imageView = cQSDetailActivity.sendButton;
                        Resources resources = cQSDetailActivity.getResources();
                        int colorRes = R.color.primary_blue;
                        imageView.setColorFilter(resources.getColor(colorRes));
                    }
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(cQSDetailActivity, AppUtils.getErrorMessage(cQSDetailActivity, exc), 0).show();
                    break;
                }
                break;
            case 1:
                CommentBottomSheet commentBottomSheet = ((CommentSubmitListener) this.listener).fragment;
                // The whole rollback is skipped when isViewAlive is false; this mode has no
                // in-flight flag to clear.
                if (commentBottomSheet.isViewAlive()) {
                    String sheetTargetId = this.itemId;
                    for (int i = 0; i < commentBottomSheet.comments.size(); i++) {
                        String docId = ((Note) commentBottomSheet.comments.get(i)).docId;
                        if (docId != null && docId.equals(sheetTargetId)) {
                            commentBottomSheet.comments.remove(i);
                            commentBottomSheet.commentAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                    if (commentBottomSheet.commentInput != null) {
                        commentBottomSheet.commentInput.setText(this.message);
                        commentBottomSheet.commentInput.setEnabled(true);
                    }
                    View sheetButton = commentBottomSheet.sendButton;
                    if (sheetButton != null) {
                        sheetButton.setEnabled(true);
                        commentBottomSheet.sendButton.setAlpha(1.0f);
                        ImageView sheetImage = commentBottomSheet.sendButton;
                        Resources sheetResources = commentBottomSheet.getResources();
                        int sheetColorRes = R.color.primary_blue;
                        sheetImage.setColorFilter(sheetResources.getColor(sheetColorRes));
                    }
                    // Aliveness is checked again right before the toast, which needs the sheet's
                    // context.
                    if (commentBottomSheet.isViewAlive()) {
                        Toast.makeText(commentBottomSheet.getContext(), AppUtils.getErrorMessage(commentBottomSheet.getContext(), exc), 0).show();
                    }
                }
                break;
            default:
                CommentSheetFragment commentSheetFragment = ((CommentSubmitListener2) this.listener).panel;
                if (commentSheetFragment.isReady()) {
                    // Unlike mode 1, this path also clears the panel's loading flag.
                    commentSheetFragment.loading = false;
                    String panelTargetId = this.itemId;
                    for (int i = 0; i < commentSheetFragment.comments.size(); i++) {
                        String docId = ((Note) commentSheetFragment.comments.get(i)).docId;
                        if (docId != null && docId.equals(panelTargetId)) {
                            commentSheetFragment.comments.remove(i);
                            commentSheetFragment.commentAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                    if (commentSheetFragment.commentInput != null) {
                        commentSheetFragment.commentInput.setText(this.message);
                        commentSheetFragment.commentInput.setEnabled(true);
                    }
                    View panelButton = commentSheetFragment.sendButton;
                    if (panelButton != null) {
                        panelButton.setEnabled(true);
                        commentSheetFragment.sendButton.setAlpha(1.0f);
                        ImageView panelImage = commentSheetFragment.sendButton;
                        Resources panelResources = commentSheetFragment.getResources();
                        int panelColorRes = R.color.primary_blue;
                        panelImage.setColorFilter(panelResources.getColor(panelColorRes));
                    }
                    // Readiness is checked again before the toast, which needs the fragment's
                    // context.
                    if (commentSheetFragment.isReady()) {
                        Toast.makeText(commentSheetFragment.getContext(), AppUtils.getErrorMessage(commentSheetFragment.getContext(), exc), 0).show();
                    }
                }
                break;
        }
    }
}
