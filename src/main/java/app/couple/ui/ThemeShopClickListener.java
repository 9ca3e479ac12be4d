/*
 * Handles taps on an effect card in the theme shop, with action choosing the behavior. Action 0
 * reads the effect's unlock state from the host activity's shopStore and then clears the
 * selection, selects the effect, or opens a dialog showing unlock progress. Any other action opens
 * a PreviewChoiceDialog for the item. Both paths do nothing when the adapter has no host activity.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

/**
 * Click action handler for buttons in ViewHolders
 */
public final class ThemeShopClickListener implements View.OnClickListener {
  public final int action;
  public final EffectCardAdapter shopHost;
  public final BackgroundEffect item;
  public final CardViewHolder2 viewHolder;

  public ThemeShopClickListener(EffectCardAdapter host, BackgroundEffect item,
                         CardViewHolder2 viewHolder1, int action) {
    this.action = action;
    this.shopHost = host;
    this.item = item;
    this.viewHolder = viewHolder1;
  }

  @Override
  public void onClick(View v) {
    ThemeShopActivity host;
    switch (action) {
      case 0:
        host = shopHost.shopHost;
        if (host != null) {
          // Get item data
          BackgroundEffect fx = this.item;
          int effectId = fx.id;
          int clickedPosition = viewHolder.getAdapterPosition();
          // Get current unlock progress
          int unlockedCount = host.shopStore.getUnlockProgress(effectId);
          // Check if the effect is unlocked
          boolean isPurchased = DateFormatter.isUnlocked(
                  host.shopStore, fx);
          // If click current effect → reset to none
          if (host.shopStore.getSelectedEffect() == effectId) {
            host.shopStore.setSelectedEffect(
                    -1);
            // After each change of selection both adapters are refreshed, and the main activity,
            // when present, is given a runnable to run on its UI thread.
            host.effectAdapter.notifyDataSetChanged();
            if (host.productAdapter != null) {
              host.productAdapter.reloadItems();
            }
            if (AppUtils.mainActivity != null) {
              AppUtils.mainActivity.runOnUiThread(
                      new androidx.room.b_2(
                              19));
            }
          } else if (isPurchased) {
            // If clicked another unlocked effect → update as selected
            host.shopStore.setSelectedEffect(effectId);
            host.effectAdapter.notifyDataSetChanged();
            if (host.productAdapter != null) {
              host.productAdapter.reloadItems();
            }
            if (AppUtils.mainActivity != null) {
              AppUtils.mainActivity.runOnUiThread(
                      new androidx.room.b_2(
                              20));
            }
          } else {
            // Show unlock progress dialog
            String message = host.getString(
                    R.string.effectshop_des) + "\n\n" + host.getString(
                    R.string.progress_cnt) + " " + unlockedCount + "/" + fx.ordinal;
            AnimationItem record = new AnimationItem(
                    message,
                    effectId);
            // Show dialog to unlock
            AnimationCache dialog
                    = AnimationCache.newInstance(
                    record);
            // The dialog keeps the host, the effect and the adapter position read at click time in
            // pendingHolder.
            dialog.pendingHolder = new AccountDeleteCallback(
                    host,
                    fx,
                    clickedPosition);
            dialog.show(host.getSupportFragmentManager(), "LoveCardDialog");
          }
        }
        break;

      default:
        host = shopHost.shopHost;
        if (host != null) {
          viewHolder.getAdapterPosition();
          new PreviewChoiceDialog(
              0,
              host, item)
              .show();
        }
        break;
    }
  }
}
