/*
 * Runs one of two follow-ups for the theme shop's rewarded ad, reaching the activity through the
 * owner's target listener. Type 0 shows the ad when it is ready; otherwise it clears the
 * ad-in-progress state and shows a toast. Any other type grants the reward for whichever item is
 * pending and schedules the unlock through the activity's delayed runner.
 */
package app.couple.ui;

import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ShopTask2 implements Runnable {
    public final RewardedAdCallback owner;
    public final int taskType;

    public ShopTask2(RewardedAdCallback owner, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch(taskType) {
            case 0:
            AdInitListener al = (AdInitListener) owner.target;
            ThemeShopActivity activity = al.activity;
            // Nothing runs once the activity is finishing or destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            if (activity.rewardedAd.isReady()) {
                activity.rewardedAd.showAd(activity);
            } else {
                // When the ad isn't ready, the overlay is handled if present, the ad-in-progress
                // flag and the selection are reset, and a toast tells the user.
                if (activity.loadingOverlay != null) activity.loadingOverlay.m();
                activity.adInProgress = false;
                activity.resetSelection();
                Toast.makeText(activity, R.string.adver_trans4, Toast.LENGTH_SHORT).show();
            }
            break;
            default:
            AdInitListener al2 = (AdInitListener) owner.target;
            ThemeShopActivity activity2 = al2.activity;
            int mode = activity2.shopMode;
            // A nonzero shop mode takes precedence over a selected theme, and a selected theme
            // over a selected product. With none of them set, nothing happens.
            if (mode != 0) {
                activity2.resetSelection();
                AppUtils.logUnlock(activity2, mode, "shop_product");
                activity2.runDelayed(new ThemeUnlockTask(activity2, mode, 2));
            } else if (activity2.selectedTheme != null) {
                // The theme is kept in a local before resetSelection runs, and that local is
                // passed to the delayed task.
                ColorTheme vTheme = activity2.selectedTheme;
                activity2.resetSelection();
                // The logged id is the theme id plus 1, so theme 0 is logged as 1; products below
                // follow the same rule.
                AppUtils.logUnlock(activity2, vTheme.id + 1, "theme_shop");
                activity2.runDelayed(new ShopTask(3, activity2, vTheme));
            } else if (activity2.selectedProduct != null) {
                BackgroundEffect vProduct = activity2.selectedProduct;
                activity2.resetSelection();
                AppUtils.logUnlock(activity2, vProduct.id + 1, "effect_shop");
                activity2.runDelayed(new ShopTask(4, activity2, vProduct));
            }
            break;
        }
    }
}
