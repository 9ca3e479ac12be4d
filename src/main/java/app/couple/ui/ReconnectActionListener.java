/*
 * When onDone fires, sends the reply to a received reconnect request. Action 0 approves it through
 * the approveReconnect callable Cloud Function, and any other value rejects it through
 * ColorHelper.rejectReconnect. Both paths first hide and disable both buttons and show a progress
 * message. Both then report to a ReconnectCallback whose code, 1 or 2, tells the two outcomes
 * apart.
 */
package app.couple.ui;

import android.util.Log;

import com.google.firebase.functions.FirebaseFunctions;

import java.util.HashMap;

import app.couple.tasks.SuccessDispatcher;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SReconnectReceivedActivity;

public final class ReconnectActionListener implements Callback3 {
   public final SReconnectReceivedActivity activity;
   public final int action;


   public ReconnectActionListener(SReconnectReceivedActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onDone() {
      SReconnectReceivedActivity activity = this.activity;
      switch (this.action) {
         case 0:
            // isActive() is checked twice with nothing in between, so the branch runs only when
            // the activity reports itself active; otherwise the call does nothing.
            if (activity.isActive() && activity.isActive()) {
               // requestCount goes up before the request starts; nothing in this class lowers it.
               AppUtils.requestCount++;
               // Visibility 4 is View.INVISIBLE, so the hidden buttons keep their layout space,
               // and disabling them blocks a second tap while the request runs.
               activity.button.setVisibility(4);
               activity.button.setEnabled(false);
               activity.button2.setVisibility(4);
               activity.button2.setEnabled(false);
               activity.showProgress(activity.getString(R.string.accepting));
               String coupleId = activity.coupleId;
               ReconnectCallback callback = new ReconnectCallback(activity, 1);
               Log.d("CoupleFunctions", "재연결 승인: " + coupleId);
               HashMap<String, Object> data = new HashMap<>();
               data.put("coupleId", coupleId);
               // The payload holds only coupleId. Success goes to SuccessDispatcher with code 5
               // and failure goes to CoupleFailureListener with code 3, both wired to the same
               // callback.
               FirebaseFunctions.getInstance()
                  .getHttpsCallable("approveReconnect")
                  .call(data)
                  .addOnSuccessListener(new SuccessDispatcher(5, callback, activity))
                  .addOnFailureListener(new CoupleFailureListener(activity, false, callback, 3));
            }
            break;
         default:
            if (activity.isActive() && activity.isActive()) {
               AppUtils.requestCount++;
               activity.button.setVisibility(4);
               activity.button.setEnabled(false);
               activity.button2.setVisibility(4);
               activity.button2.setEnabled(false);
               activity.showProgress(activity.getString(R.string.rejecting));
               ColorHelper.rejectReconnect(activity, activity.coupleId, new ReconnectCallback(activity, 2));
            }
      }

   }
}
