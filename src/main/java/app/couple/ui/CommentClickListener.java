/*
 * Opens the reply sheet for a tapped story. It maps the holder's adapter position to an index in
 * owner.items, skipping one slot when there is a header. In full mode it shows CommentBottomSheet
 * with the post's docId; otherwise it shows a toast.
 */
package app.couple.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

public final class CommentClickListener implements View.OnClickListener {
    public final StoryListAdapter owner;
    public final StoryViewHolder holder;

    public CommentClickListener(StoryListAdapter owner, StoryViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = owner.activity;
        ArrayList items = owner.items;
        if (!owner.isActivityAlive()) return;
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        // With a header, adapter position 3 maps to items index 2, and position 0 becomes -1,
        // which fails the bound check.
        if (owner.hasHeader) position--;
        StoryComment comment = (position >= 0 && position < items.size()) ? (StoryComment) items.get(position) : null;
        if (comment == null || AppUtils.currentCouple == null) return;

        if (AppUtils.isFullMode(false)) {
            // A throttled tap, keyed by the sheet's tag, returns without opening anything.
            if (AppUtils.isThrottled("CommentBottomSheet")) return;

            // The comment is published in the static field before the sheet is shown, and docId
            // travels as the argument its onCreate reads.
            CommentBottomSheet.selectedComment = comment;
            String docId = comment.docId;
            CommentBottomSheet bottomSheet = new CommentBottomSheet();
            Bundle args = new Bundle();
            args.putString("docId", docId);
            bottomSheet.setArguments(args);
            bottomSheet.show(activity.getSupportFragmentManager(), "CommentBottomSheet");
        } else if (activity != null) {
            Toast.makeText(activity, R.string.preview_comment_disabled, 0).show();
        }
    }
}
