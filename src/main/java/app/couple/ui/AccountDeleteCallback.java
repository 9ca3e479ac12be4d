package app.couple.ui;

import android.app.ProgressDialog;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SAccountManageActivity;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;

/**
 * Each constructor stores different types in source and target. onError and onSuccess need the
 * SAccountManageActivity/ProgressDialog pair, and onDone needs the
 * ThemeShopActivity/BackgroundEffect pair. With any other pairing, the casts throw
 * ClassCastException. The SDK request listener R8 merged into it is left out: its types are in no
 * library or stand-in.
 */
public final class AccountDeleteCallback implements ResultListener2, Callback3 {
   public final Object target;
   public final Object source;

   public AccountDeleteCallback(SAccountManageActivity source, ProgressDialog target) {
      this.source = source;
      this.target = target;
   }

   /**
    * handler is not stored.
    */
   public AccountDeleteCallback(ThemeShopActivity source, BackgroundEffect target, int handler) {
      this.source = source;
      this.target = target;
   }

   @Override
   public void onError(String errorMessage) {
      SAccountManageActivity activity = (SAccountManageActivity)this.source;

      // A failed dismiss is ignored so the message dialog is still shown.
      try {
         ((ProgressDialog)this.target).dismiss();
      } catch (Exception e) {
         ;
      }

      AppUtils.showMessageDialog(activity, activity.getString(R.string.delete_account), activity.getString(R.string.delete_account_failed), new ActivityFinishAction(this, 1));
   }

   @Override
   public void onSuccess() {
      SAccountManageActivity activity = (SAccountManageActivity)this.source;

      try {
         ((ProgressDialog)this.target).dismiss();
      } catch (Exception e) {
         ;
      }

      AppUtils.showMessageDialog(activity, activity.getString(R.string.delete_account), activity.getString(R.string.account_deleted), new ActivityFinishAction(this, 0));
   }

   @Override
   public void onDone() {
      ThemeShopActivity activity = (ThemeShopActivity)this.source;
      // Ignored while an ad is already in progress, so a second tap does not reset the selection
      // mid-ad.
      if (!activity.adInProgress) {
         activity.resetSelection();
         activity.selectedProduct = (BackgroundEffect)this.target;
         activity.initAds();
      }
   }
}
