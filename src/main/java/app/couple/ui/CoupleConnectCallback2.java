/*
 * Result handler for the couple-connection screen, whose behavior depends on a mode fixed at
 * construction. Error callbacks show a toast or an ERROR alert on the activity. Success callbacks
 * store the received couple in AppUtils.currentCouple and save its id in preferences, then open
 * SMainActivity, refresh the invite code or finish the activity. Every path checks isActive before
 * touching the UI, and all but the mode-0 paths of onError2 and onSuccess2 dismiss the progress
 * indicator first.
 */
package app.couple.ui;

import android.os.Handler;
import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SCoupleConnectActivity;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class CoupleConnectCallback2 implements ResultCallback4, ResultCallback3 {
   /**
    * In onError the branch depends on 1 versus anything else. In onError2 and onSuccess2 it
    * depends on 0 versus any other value.
    */
   public final int mode;

   public final SCoupleConnectActivity activity;

   public CoupleConnectCallback2(SCoupleConnectActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public void onError(String message) {
      int mode = this.mode;
      // Mode 1 shows a toast with the localized regenerate-code error, a colon, and the message.
      // Any other mode shows an ERROR alert whose ActionDispatcher has code 11.
      if(mode == 1) {
         int defaultCode = SCoupleConnectActivity.DEFAULT_CODE;
         this.activity.dismissProgress();
         if(this.activity.isActive()) {
            StringBuilder text = new StringBuilder();
            text.append(this.activity.getString(R.string.error_regenerate_code));
            text.append(": ");
            text.append(message);
            Toast.makeText(this.activity, text.toString(), 1).show();
         }
      } else {
         int defaultCode = SCoupleConnectActivity.DEFAULT_CODE;
         this.activity.dismissProgress();
         if(this.activity.isActive()) {
            AppUtils.showAlert(this.activity, "ERROR", message, new ActionDispatcher(this, 11));
         }

      }
   }

   @Override
   public void onError2(Exception error) {
      int mode = this.mode;
      // A non-zero mode dismisses progress before alerting with code 12. Mode 0 alerts with code
      // 10 and leaves progress as it is.
      if(mode != 0) {
         int defaultCode = SCoupleConnectActivity.DEFAULT_CODE;
         this.activity.dismissProgress();
         if(this.activity.isActive()) {
            String message;
            // A null exception falls back to the localized unknown-error text as the alert
            // message.
            if(error != null) {
               message = error.getMessage();
            } else {
               message = this.activity.getString(R.string.unknown_error);
            }

            AppUtils.showAlert(this.activity, "ERROR", message, new ActionDispatcher(this, 12));
         }
      } else {
         int defaultCode = SCoupleConnectActivity.DEFAULT_CODE;
         if(this.activity.isActive()) {
            SCoupleConnectActivity activity = this.activity;
            String message;
            if(error != null) {
               message = error.getMessage();
            } else {
               message = activity.getString(R.string.unknown_error);
            }

            AppUtils.showAlert(activity, "ERROR", message, new ActionDispatcher(this, 10));
         }

      }
   }

   @Override
   public void onSuccess() {
      int defaultCode = SCoupleConnectActivity.DEFAULT_CODE;
      this.activity.dismissProgress();
      if(this.activity.isActive()) {
         (new Handler()).postDelayed(new DeferredUiTask(this, 0), 500L);
         Toast.makeText(this.activity, this.activity.getString(R.string.invite_code_regenerated), 0).show();
      }
   }

   @Override
   public void onSuccess2(CoupleData couple) {
      int mode = this.mode;
      // Non-zero mode: a couple with both users present and state 1 opens the main screen and
      // finishes this one. State 0 refreshes the invite code and stays. A null couple or any other
      // state finishes the activity.
      if(mode != 0) {
         int defaultCode = SCoupleConnectActivity.DEFAULT_CODE;
         this.activity.dismissProgress();
         if(this.activity.isActive()) {
            // The couple is stored even when null, replacing any earlier value.
            AppUtils.currentCouple = couple;
            if(couple != null) {
               String coupleId = couple.id;
               // A null id skips the preference write.
               if(coupleId != null) {
                  AppUtils.putString(this.activity, "SHARED_STR_COUPLE_ID", coupleId);
               }

               if(couple.user1 != null && couple.user2 != null && couple.state == 1L) {
                  AppUtils.startActivity(this.activity, SMainActivity.class);
                  AppUtils.finishActivity(this.activity);
                  return;
               }

               if(couple.state == 0L) {
                  this.activity.refreshInviteCode();
                  return;
               }
            }

            AppUtils.finishActivity(this.activity);
         }
      } else {
         // Unlike the branch above, mode 0 finishes at once on a null couple and otherwise
         // refreshes the invite code before any state check, even when it then moves to the main
         // screen.
         int defaultCode = SCoupleConnectActivity.DEFAULT_CODE;
         if(this.activity.isActive()) {
            AppUtils.currentCouple = couple;
            if(couple == null) {
               AppUtils.finishActivity(this.activity);
            } else {
               this.activity.refreshInviteCode();
               String coupleId = couple.id;
               if(coupleId != null) {
                  AppUtils.putString(this.activity, "SHARED_STR_COUPLE_ID", coupleId);
               }

               // For example, user2 null with state 1 fails this test and, since the state is not
               // 0, finishes the activity. State 0 stays on the screen.
               if(couple.user1 != null && couple.user2 != null && couple.state == 1L) {
                  AppUtils.startActivity(this.activity, SMainActivity.class);
                  AppUtils.finishActivity(this.activity);
               } else if(couple.state != 0L) {
                  AppUtils.finishActivity(this.activity);
               }
            }

         }
      }
   }
}
