/*
 * Click handler for one tree tile in the premium gallery. An unlocked tree is recorded as the
 * chosen skin and closes the gallery with a result. A locked tree shows a toast naming it.
 */
package app.couple.ui;

import android.view.View;
import android.widget.Toast;

import princ.lifestyle.CoupleWidget.PremiumGalleryActivity;
import princ.lifestyle.CoupleWidget.R;

public final class PremiumTreeClickListener implements View.OnClickListener {
    public final GalleryAdapter host;
    public final boolean unlocked;
    public final int treeId;

    public PremiumTreeClickListener(GalleryAdapter galleryAdapter, boolean unlocked, int treeId) {
        this.host = galleryAdapter;
        this.unlocked = unlocked;
        this.treeId = treeId;
    }

    @Override
    public final void onClick(View view) {
        PremiumGalleryActivity activity = this.host.owner;
        // When the adapter has no owner activity, the click is ignored.
        if (activity != null) {
            boolean unlocked = this.unlocked;
            int treeId = this.treeId;
            if (unlocked) {
                // The choice goes back through static AppUtils fields, not a result intent:
                // background choice 3, with skinSlotChoice set to this tree id.
                AppUtils.premiumBackgroundChoice = 3;
                AppUtils.skinSlotChoice = treeId;
                activity.setResult(-1);
                activity.finish();
                activity.overridePendingTransition(17432576, 17432577);
                return;
            }
            // The toast text inserts the tree's kind name from GameRingDialog into the localized
            // locked message.
            String treeName = GameRingDialog.getKindName(activity, treeId);
            Toast t2 = Toast.makeText(activity, activity.getString(R.string.premium_tree_locked, new Object[]{treeName}), 0);
            t2.show();
        }
    }
}
