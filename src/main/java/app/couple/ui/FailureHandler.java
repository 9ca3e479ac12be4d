package app.couple.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import com.google.firebase.functions.FirebaseFunctionsException;
import princ.lifestyle.CoupleWidget.R;
import stats.StatsResult;

/**
 * first and second are cast according to mode. Modes 0 to 2 take an Activity and a callback, and
 * mode 3 takes a StatsListener and a StatsResult. Any other mode takes a ShareResultListener and a
 * Context. A mismatch throws ClassCastException.
 */
public final class FailureHandler implements OnFailureListener {
    public final int mode;
    public final Object first;
    public final Object second;

    public FailureHandler(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onFailure(Exception e) {
        switch (mode) {
        case 0:
            Activity activity0 = (Activity)first;
            CoupleConnectCallback2 callback0 = (CoupleConnectCallback2) second;
            String error0 = ColorHelper.getErrorMessage(activity0, e);
            // A null callback means the error is dropped.
            if (callback0 != null) {
                callback0.onError(error0);
            }
            break;
        case 1:
            Activity activity1 = (Activity)first;
            ResultCallback3 callback1 = (ResultCallback3) second;
            // A null exception message falls back to the unknown_error string.
            String error1 = e.getMessage() != null ? e.getMessage() : activity1.getString(R.string.unknown_error);

            // 에러 코드가 있는 예외면 메시지 앞에 코드를 붙인다
            if (e instanceof FirebaseFunctionsException) {
                FirebaseFunctionsException codedException = (FirebaseFunctionsException) e;
                // For example, a code whose name() is E1 and the message "timeout" give "[E1]
                // timeout".
                error1 = "[" + codedException.getCode().name() + "] " + error1;
            }

            if (callback1 != null) {
                callback1.onError(error1);
            }
            break;
        case 2: 
            Activity activity2 = (Activity)first;
            ActionDispatcher callback2 = (ActionDispatcher) second;
            String error2 = ColorHelper.getErrorMessage(activity2, e);
            if (callback2 != null) {
                callback2.onError(error2);
            }
            break;
        case 3:
            StatsResult stats = (StatsResult)second;
            Log.e("SBalance", "fetchStats 실패", e);
            StatsListener l = (StatsListener)first;
            // The failure is only logged. The listener still receives the StatsResult given at
            // construction.
            l.onStatsChanged(stats);
            break;
        default:
             Context context = (Context)second;
             ShareResultListener callback = (ShareResultListener)first;
            // 저장 실패 메시지를 콜백으로 전달
            callback.onFailure(context.getString(R.string.ofm_save_fail), e);
            break;
        }
    }
}
