/*
 * Smoothly scrolls one of ThemeShopActivity's horizontal strips so that the target view sits
 * centered in it. The mode chosen at construction picks the strip: 0 uses tabScroll and any other
 * value uses groupScroll. Both branches apply the same formula.
 */
package app.couple.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ScrollToViewRunnable implements Runnable {
   /**
    * 0 selects tabScroll; every other value selects groupScroll.
    */
   public final int mode;
   public final ThemeShopActivity activity;
   public final View target;

   public ScrollToViewRunnable(ThemeShopActivity activity, View target, int mode) {
       this.mode = mode;
       this.activity = activity;
       this.target = target;
   }
   
   @Override
   public void run() {
      switch (mode) {
          case 0:
            final ThemeShopActivity activity = this.activity;
            final HorizontalScrollView tabScroll = activity.tabScroll;
            final View target = this.target;
            // The offset is the target's left edge minus half the spare width. With left 500, a
            // strip 300 wide and a target 100 wide, the offset is 500 - 100 = 400, so the visible
            // range 400 to 700 centers the target's 500 to 600.
            tabScroll.smoothScrollTo(target.getLeft() - (activity.tabScroll.getWidth() - target.getWidth()) / 2, 0);
            return;
          default:
            final ThemeShopActivity activity2 = this.activity;
            final HorizontalScrollView groupScroll = activity2.groupScroll;
            final View target2 = this.target;
            groupScroll.smoothScrollTo(target2.getLeft() - (activity2.groupScroll.getWidth() - target2.getWidth()) / 2, 0);
            return;
      }
   }
}
