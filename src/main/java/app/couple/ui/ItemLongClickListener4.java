/*
 * A long press on a dated photo item asks PhotoUtils for a dialog built from the item's url and
 * the tag. When one comes back, the photo menu is shown with it.
 */
package app.couple.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import loading.LoadingDialog;

public final class ItemLongClickListener4 implements View.OnLongClickListener {
    public final FragmentActivity activity;
    public final CoupleDateRecord item;
    public final String tag;

    public ItemLongClickListener4(FragmentActivity activity, CoupleDateRecord item, String tag) {
        this.activity = activity;
        this.item = item;
        this.tag = tag;
    }

    @Override
    public boolean onLongClick(View v) {
        String tag = this.tag;
        String url = item.url;
        FragmentActivity activity = this.activity;
        LoadingDialog dialog = PhotoUtils.getFileItem(activity, url, tag);
        // Returning false leaves the long press unconsumed, so the view's normal handling
        // continues when no dialog could be made.
        if (dialog == null) {
            return false;
        }
        PhotoUtils.showPhotoMenu(activity, dialog, null);
        return true;
    }
}
