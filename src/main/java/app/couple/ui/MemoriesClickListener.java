/*
 * Click handler for a MemoryViewHolder. Action 0 flips the item's enabled flag, and any other
 * action opens a BottomSheetMenuFragment. Both do nothing in edit mode or when the holder has no
 * item.
 */
package app.couple.ui;

import android.view.View;

import java.util.List;

import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;

/** MemoryViewHolder click handlers: toggle the item (action 0) / open the item menu (other actions). */
public final class MemoriesClickListener implements View.OnClickListener {
    public final MemoryViewHolder host;
    public final int action;

    public MemoriesClickListener(MemoryViewHolder host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        MemoryViewHolder self = this.host;
        switch (action) {
            case 0:
                OurFirstMemoriesActivity activity = self.activity;
                if (!activity.editMode && self.item != null) {
                    List cached = (List) activity.cacheMap.get(self.item.index);
                    // Toggling happens only when the activity's cacheMap has a non-empty list for
                    // this item's index. A copy with enabled inverted is stored through prefs
                    // under DEFAULT_CATEGORY and then passed to saveCategory.
                    if (cached != null && !cached.isEmpty()) {
                        FortuneProfile updated = new FortuneProfile(self.item);
                        updated.enabled = !self.item.enabled;
                        activity.prefs.updateCategory(AppUtils.DEFAULT_CATEGORY, updated);
                        activity.saveCategory(updated);
                    }
                }
                return;
            default:
                OurFirstMemoriesActivity activity2 = self.activity;
                // The menu stays hidden while the fm3DotMenu flag is set. Its choices go to a
                // DispatchListener bound to this holder.
                if (!activity2.editMode && self.item != null && !AppUtils.isFlagSet("fm3DotMenu")) {
                    BottomSheetMenuFragment sheet = new BottomSheetMenuFragment();
                    sheet.menuListener = new DispatchListener(self, 10);
                    sheet.show(activity2.getSupportFragmentManager(), "menu2");
                }
                return;
        }
    }
}
