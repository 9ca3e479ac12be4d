/*
 * Handles a long press on a story list row by finding its comment and choosing an action. Rows
 * with an attached image open the photo menu for the Firebase Storage file, offering deletion only
 * to the comment's author; rows without one go to the adapter's delete confirmation. Returning
 * false leaves the press unconsumed when the screen is gone or no comment matches.
 */
package app.couple.ui;

import android.view.View;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

import app.tasks.TaskDispatcher;
import loading.LoadingDialog;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final StoryListAdapter adapter;
    public final StoryViewHolder holder;

    public ItemLongClickListener(StoryListAdapter adapter, StoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        final StoryListAdapter adapter = this.adapter;
        final ArrayList commentList = adapter.items;
        // A finished screen gets no menu and the press is not consumed.
        if (!adapter.isActivityAlive()) return false;
        final int position = holder.getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, returned when the holder has no adapter position.
        if (position != -1) {
            // With a header row, list position 3 maps to items index 2; out-of-range indexes give
            // null instead of throwing.
            final int calculatedPosition = adapter.hasHeader ? position - 1 : position;
            final StoryComment commentObj = (calculatedPosition < 0 || calculatedPosition >= commentList.size()) ? null : (StoryComment) commentList.get(calculatedPosition);
            if (commentObj != null) {
                final String attachedFileName = commentObj.imgPath;
                if (attachedFileName != null && !attachedFileName.isEmpty()) {
                    final String uid = AppUtils.getMyUid();
                    // 작성자 본인일 때만 삭제 동작을 넘김
                    final boolean isOwner = uid != null && uid.equals(commentObj.uid);

                    // Photos are stored under uid/CoupleShare/imgPath.
                    StorageReference photoReference = FirebaseStorage.getInstance()
                            .getReference()
                            .child(commentObj.uid + "/CoupleShare/" + commentObj.imgPath);

                    SMainActivity activity = adapter.activity;
                    // Passing null as the action means non-authors get the menu without the
                    // owner-only TaskDispatcher.
                    PhotoUtils.showPhotoMenu(
                            activity,
                            new LoadingDialog(
                                    null,
                                    photoReference,
                                    null,
                                    "CoupleShare"),
                            isOwner ? new TaskDispatcher(21, this, commentObj) : null
                    );
                    return true;
                } else {
                    return StoryListAdapter.confirmDelete(adapter, commentObj);
                }
            }
        }
        return false;
    }
}
