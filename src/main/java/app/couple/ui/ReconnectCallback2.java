/*
 * Receives the results of a pending reconnect request and updates SReconnectRequestingActivity. A
 * string error shows a toast and closes the screen, and a successful cancel shows a confirmation.
 * onSuccess2 stores the fetched couple in AppUtils.currentCouple and routes by state: 1 opens the
 * main screen, 2 opens the broken-couple screen, and 3 or 4 refresh the request time and expiry
 * text.
 */
package app.couple.ui;

import android.widget.Toast;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SCoupleBrokenActivity;
import princ.lifestyle.CoupleWidget.SMainActivity;
import princ.lifestyle.CoupleWidget.SReconnectRequestingActivity;

/**
 * 재연결 결과 콜백
 */
public final class ReconnectCallback2 implements ResultCallback4, ResultListener2 {
    
    public final SReconnectRequestingActivity activity;
    
    public ReconnectCallback2(SReconnectRequestingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onError2(Exception error) {
        // Only a generic message is shown, never the exception's own text. A null error shows
        // nothing.
        if (activity.isAlive() && error != null) {
            Toast.makeText(activity, activity.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message) {
        // The progress dialog is dismissed before the alive check, so it closes even when the
        // activity is going away.
        activity.dismissProgressDialog();
        if (!activity.isAlive()) {
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (activity.requestWatcher != null) {
            activity.requestWatcher.J();
        }
        AppUtils.finishWithTransition(activity);
    }

    @Override
    public void onSuccess() {
        activity.dismissProgressDialog();
        if (!activity.isAlive()) {
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess2(CoupleData data) {
        if (!activity.isAlive()) {
            return;
        }
        // currentCouple is overwritten before the null check, so a null result also clears it.
        AppUtils.currentCouple = data;
        if (data == null) {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // Any state outside 1 to 4 leaves the screen untouched.
        int state = (int) data.state;
        if (state == 1) {
            AppUtils.openActivity(activity, SMainActivity.class);
            AppUtils.finishWithTransition(activity);
        } else if (state == 2) {
            AppUtils.openActivity(activity, SCoupleBrokenActivity.class);
            AppUtils.finishWithTransition(activity);
        } else if (state == 3 || state == 4) {
            // expireTime is replaced even with null. The date label is rewritten only when a time
            // exists, while updateExpiryText runs in every state 3 or 4 case.
            activity.expireTime = data.reconnectRequestedAt;
            if (activity.isAlive() && activity.expireTime != null) {
                Calendar cal = AppUtils.toCalendar(activity.expireTime);
                if (activity.requestDateText != null) {
                    activity.requestDateText.setText(
                            activity.getString(R.string.request_sent_time) + ": " + AppUtils.formatDate(cal, false));
                }
            }
            SReconnectRequestingActivity.updateExpiryText(activity);
        }
    }
}
