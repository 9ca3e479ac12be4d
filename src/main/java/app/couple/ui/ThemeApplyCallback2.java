/*
 * On completion, unless an ad is already in progress, it resets the theme shop's selection, stores
 * theme as the selected theme and starts ads. host must be a ThemeShopActivity and theme a
 * ColorTheme, or the casts fail.
 */
package app.couple.ui;

import android.view.KeyEvent;

import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ThemeApplyCallback2 implements Callback3 {
   public Object theme;

   public KeyEvent.Callback host;

   @Override
   public void onDone() {
      ThemeShopActivity activity = (ThemeShopActivity)this.host;
      if(!activity.adInProgress) {
         activity.resetSelection();
         activity.selectedTheme = (ColorTheme)this.theme;
         activity.initAds();
      }
   }
}
