/*
 * A long-press handler on a comment row. It looks up the row's Note and, when the conditions
 * allow, opens a delete confirmation from the comment sheet. It returns true on every path, so the
 * long press is consumed even when nothing is shown.
 */
package app.couple.ui;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import princ.lifestyle.CoupleWidget.R;

/**
 * A long press on a reply offers deletion, but only to the signed-in user whose id matches the
 * note's title (the writer's uid).
 */
public final class ReplyLongClickListener implements View.OnLongClickListener {
    public final CommentAdapter2 adapter;
    public final CommentViewHolder holder;

    public ReplyLongClickListener(CommentAdapter2 commentAdapter2, CommentViewHolder commentViewHolder) {
        this.adapter = commentAdapter2;
        this.holder = commentViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        String uid;
        CommentAdapter2 commentAdapter2 = this.adapter;
        DeleteReplyPresenter deleteReplyPresenter = commentAdapter2.listener;
        CommentViewHolder commentViewHolder = this.holder;
        int bindingAdapterPosition = commentViewHolder.getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, meaning the holder has no bound item to read. A missing
        // presenter also ends here.
        if (bindingAdapterPosition == -1 || deleteReplyPresenter == null) {
            return true;
        }
        Note note = (Note) commentAdapter2.items.get(bindingAdapterPosition);
        CommentBottomSheet commentBottomSheet = deleteReplyPresenter.dialog;
        // No dialog opens while the sheet's initialized flag is set or when AppUtils.canShowDialog
        // rejects its context.
        if (commentBottomSheet.initialized || !AppUtils.canShowDialog(commentBottomSheet.getContext())) {
            return true;
        }
        // A signed-out user gives a null uid, which never matches, so no dialog is shown.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        } else {
            uid = null;
        }
        if (uid != null && uid.equals(note.title)) {
            AppUtils.isDarkTheme(commentBottomSheet.getContext());
            // The confirmation gets the reply_delete title, the really_delete message and the
            // delete and cancel labels. The sheet and the note go to the object built with 29.
            ConfirmDialog2.show(commentBottomSheet.getContext(), commentBottomSheet.getString(R.string.reply_delete), commentBottomSheet.getString(R.string.really_delete), commentBottomSheet.getString(R.string.delete), commentBottomSheet.getString(R.string.cancel), new io.bidmachine.ads.networks.gam.h_2(29, commentBottomSheet, note), null);
        }
        return true;
    }
}
