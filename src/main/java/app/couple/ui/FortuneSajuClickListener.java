/*
 * Click handler for the fortune screen. Mode 0 closes the activity. Any other mode asks the
 * activity's loader to show a rewarded ad under the key "fortune_saju", with a DispatchListener of
 * code 20 on the activity as its follow-up.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.FortuneSajuActivity;

public final class FortuneSajuClickListener implements View.OnClickListener {
   public final int mode;

   public final FortuneSajuActivity activity;

   public FortuneSajuClickListener(FortuneSajuActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      if(mode != 0) {
         FortuneSajuActivity activity = this.activity;
         activity.loader.showRewardedAd("fortune_saju", new DispatchListener(activity, 20));
      } else {
         int[] elementNames = FortuneSajuActivity.elementNames;
         this.activity.finish();
      }
   }
}
