package app.couple.ui;

import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

/**
 * A rewarded ad was watched for a shop product (kind 2): its ad counter goes up by one, and once it
 * reaches the one ad a product needs the product is owned (ShopUnlocks.checkUnlock stores it).
 * Returns false when the counter could not be stored.
 */
public final class ThemeUnlockTask implements BooleanTask {
    public final ThemeShopActivity activity;
    public final int itemId;
    public final int kind;

    public ThemeUnlockTask(ThemeShopActivity activity, int itemId, int kind) {
        this.activity = activity;
        this.itemId = itemId;
        this.kind = kind;
    }

    @Override
    public boolean run() {
        CoupleDatabase store = activity.shopStore;
        int n = store.addFlagCount(itemId);
        if (n < 0) return false;
        boolean owned = ShopUnlocks.checkUnlock(store, itemId, true);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.refreshAdapters();
            Toast.makeText(activity, owned ? activity.getString(R.string.shop_item_opened)
                    : activity.getString(R.string.progress_cnt) + " " + n + "/1", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
