/*
 * Delivers the outcome of couple-related requests to SCoupleBrokenActivity. onError and onSuccess
 * close the progress indicator and then toast a message, while onError2 only toasts a general
 * error. onSuccess2 stores the returned couple data in the shared AppUtils.currentCouple and picks
 * the next screen from its state. Every callback checks isActive before it touches the UI, so a
 * late result shows no toast and opens no screen.
 */
package app.couple.ui;

import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SCoupleBrokenActivity;
import princ.lifestyle.CoupleWidget.SMainActivity;
import princ.lifestyle.CoupleWidget.SReconnectReceivedActivity;
import princ.lifestyle.CoupleWidget.SReconnectRequestingActivity;

public final class CoupleRequestCallback implements ResultCallback4, 
        ResultListener2 {
    
    /**
     * Screen that every callback reads and acts on, fixed for the life of this callback.
     */
    public final SCoupleBrokenActivity activity;

    public CoupleRequestCallback(SCoupleBrokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError2(Exception exception) {
        SCoupleBrokenActivity activity = this.activity;
        // Unlike onError, this path leaves the progress indicator as it is, and a null exception
        // shows nothing at all.
        if (activity.isActive() && exception != null) {
            Toast.makeText(activity, activity.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String e) {
        SCoupleBrokenActivity activity = this.activity;
        // Progress is dismissed before the active check, so it is cleared even when no toast
        // follows.
        activity.dismissProgress();
        if (!activity.isActive()) {
            return;
        }
        Toast.makeText(activity, e, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        SCoupleBrokenActivity activity = this.activity;
        activity.dismissProgress();
        if (!activity.isActive()) {
            return;
        }
        Toast.makeText(activity, R.string.reconnect_request_sent, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onSuccess2(CoupleData cd) {
        SCoupleBrokenActivity activity = this.activity;
        if (activity.isActive()) {
           // Stored only while the activity is active, stored even when null, and stored before
           // any of the navigation below runs.
           AppUtils.currentCouple = cd;
           if (cd == null) {
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return; 
           }
           // Only states 1 to 4 act, and any other value leaves the screen as it is. State 1 opens
           // the main screen and closes this one. State 2 copies expireAt into the activity and
           // refreshes the expiry display in place.
           switch ((int)cd.state) {  
              case 1: 
                 AppUtils.openActivity(activity, SMainActivity.class);
                 AppUtils.closeScreen(activity);
                 break;
              case 2:
                 activity.expiryDate = cd.expireAt;
                 SCoupleBrokenActivity.refreshExpiry(activity); 
                 break;
              case 3:
              case 4:
                 final String one;
                if (activity.isActive()) {
                    // State 3 tests user1 and state 4 tests user2 against the activity's uid. A
                    // match opens the requesting screen and anything else opens the received
                    // screen. For example, state 4 with user2 equal to uid opens
                    // SReconnectRequestingActivity.
                    if (cd.state == 3) {
                       one = cd.user1;
                    } else {
                       one = cd.user2;
                    }
                    // A null user value fails this test and falls through to the received screen.
                    if (one != null && one.equals(activity.uid)) {     
                       if (activity.isActive()) {
                        AppUtils.openActivity(activity, SReconnectRequestingActivity.class);
                        AppUtils.closeScreen(activity);
                       }
                    } else if (activity.isActive()) {
                        AppUtils.openActivity(activity, SReconnectReceivedActivity.class);
                        AppUtils.closeScreen(activity);
                    }
                  }
                  break;
           }
        }
    }
}
