/*
 * Applies a theme index through CoupleDatabase.setDualFlag after a position is picked, writing it
 * for the true side, the false side or both. Sides flagged at construction that the new choice
 * leaves out are written with 0. The theme shop's adapters are refreshed afterwards.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ThemeChangeListener implements PositionCallback {
   public final int themeId;
   public final CoupleDatabase view;
   public final boolean applyLeft;
   public final boolean applyRight;
   public final ThemeShopResultListener callback;


   public ThemeChangeListener(int themeId, CoupleDatabase view, boolean applyLeft, boolean applyRight, ThemeShopResultListener callback) {
      this.themeId = themeId;
      this.view = view;
      this.applyLeft = applyLeft;
      this.applyRight = applyRight;
      this.callback = callback;
   }

   @Override
   public final void onItemSelected(int position) {
      int themeIndex = DateFormatter.toIndex(this.themeId);
      // Position 0 selects only the true side, 1 only the false side and 2 both. Position 1 writes
      // themeIndex with false and, if applyLeft was set, writes 0 with true.
      boolean applyLeft = position == 0 || position == 2;
      boolean applyRight = position == 1 || position == 2;
      CoupleDatabase v = this.view;
      if (applyLeft) {
         v.setDualFlag(themeIndex, true);
      } else if (this.applyLeft) {
         v.setDualFlag(0, true);
      }

      if (applyRight) {
         v.setDualFlag(themeIndex, false);
      } else if (this.applyRight) {
         v.setDualFlag(0, false);
      }

      // A null callback skips the adapter refresh, but the flags above are still written.
      if (this.callback != null) {
         ThemeShopActivity activity = this.callback.activity;
         activity.refreshAdapters();
      }
   }
}
