package app.couple.ui;

import android.view.View;

import loading.LoadingDialog;
import princ.lifestyle.CoupleWidget.LoveStoryViewActivity;
import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * Roles 0 and 1: a long press on a memory's row (MemoryViewHolder2) or on a story's photo
 * (LoveStoryViewActivity) opens the menu of its picture (save, share), when it has one.
 * Role 2: a long press on MainActivity's floating button on home (profile 1) opens the menu of
 * couple games, whose choice the button then keeps (flag 5151). Other roles and pages do nothing.
 */
public final class ItemLongClickListener3 implements View.OnLongClickListener {
    public final Object target;
    public final int role;

    public ItemLongClickListener3(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public boolean onLongClick(View view) {
        if (role == 0) {
            MemoryViewHolder2 holder = (MemoryViewHolder2) target;
            EmojiIcons memory = holder.model;
            if (memory == null || holder.activity.editMode) return false;
            LoadingDialog picture = PhotoUtils.getFileItem(holder.activity, memory.label, "OFM");
            if (picture == null) return false;
            PhotoUtils.showPhotoMenu(holder.activity, picture, null);
            return true;
        }
        if (role == 1) {
            LoveStoryViewActivity activity = (LoveStoryViewActivity) target;
            LoadingDialog picture = PhotoUtils.getFileItem(activity, activity.story.note, "LoveStory");
            if (picture == null) return false;
            PhotoUtils.showPhotoMenu(activity, picture, null);
            return true;
        }
        if (role == 2) {
            MainActivity activity = (MainActivity) target;
            if (activity.currentPage == 1 && AppUtils.coupleId == 1) {
                new MenuClickListener(activity, 1).onClick(view);
                return true;
            }
        }
        return false;
    }
}
