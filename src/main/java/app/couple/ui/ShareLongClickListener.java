/*
 * Long-pressing a shared post opens its photo menu. The holder position is mapped to owner.items,
 * with one slot skipped for a header. A post without an image goes straight to
 * LoveStoryAdapter.confirmDelete, whose result is returned. With an image, the menu gets a
 * LoadingDialog on the Storage path {uid}/CoupleShare/{imgPath}, for example
 * "u1/CoupleShare/a.jpg".
 */
package app.couple.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

import loading.LoadingDialog;
import app.tasks.TaskDispatcher;

public final class ShareLongClickListener implements View.OnLongClickListener {
    public final LoveStoryAdapter owner;
    public final ShopItemHolder holder;

    public ShareLongClickListener(LoveStoryAdapter owner, ShopItemHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ArrayList items = owner.items;
        if (!owner.isActivityAlive()) return false;
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return false;
        if (owner.hasHeader) position--;
        PostData post = (position >= 0 && position < items.size()) ? (PostData) items.get(position) : null;
        if (post == null) return false;
        String imgPath = post.imgPath;
        if (imgPath == null || imgPath.isEmpty()) return LoveStoryAdapter.confirmDelete(owner, post);

        String currentUserId = AppUtils.currentUserId();
        // A null current user never matches, so only the author's own posts get the TaskDispatcher
        // action, and other posts pass null.
        boolean isMine = currentUserId != null && currentUserId.equals(post.uid);

        StorageReference storageRef = FirebaseStorage.getInstance().getReference()
                .child(post.uid + "/CoupleShare/" + post.imgPath);

        PhotoUtils.showPhotoMenu(owner.activity,
                new LoadingDialog(null, storageRef, null, "CoupleShare"),
                isMine ? new TaskDispatcher(24, this, post) : null);

        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
