/*
 * Passes cancel and done callbacks to the loading screen. Cancelling goes straight to the
 * notification-permission check. Finishing does the same only when AppUtils.canProceed allows it;
 * otherwise it sets showNextButton on the activity.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.LoadingActivity;

public final class LoadingCallback implements Callback3, CancelListener {
   public final LoadingActivity activity;

   public LoadingCallback(LoadingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel() {
      int initialState = LoadingActivity.initialState;
      this.activity.checkNotificationPermission();
   }

   @Override
   public void onDone() {
      int initialState = LoadingActivity.initialState;
      LoadingActivity activity = this.activity;
      if(!AppUtils.canProceed(activity)) {
         activity.showNextButton = true;
      } else {
         activity.checkNotificationPermission();
      }
   }
}
