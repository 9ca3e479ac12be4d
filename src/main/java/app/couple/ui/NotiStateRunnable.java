/*
 * Settles a pending notification state once: mode 0, a timeout, stores 1 and reports on; any other
 * mode stores 2 and reports off. Runnables that share the same one-element handled array act once
 * in total, and whichever runs first decides.
 */
package app.couple.ui;

import android.util.Log;

import princ.lifestyle.CoupleWidget.SMainActivity;

public final class NotiStateRunnable implements Runnable {
    public final SMainActivity activity;
    public final NotificationSwitchListener callback;
    public final boolean[] handled;
    public final int mode;

    public NotiStateRunnable(boolean[] handled,
                      SMainActivity activity,
                      NotificationSwitchListener callback,
                      int mode) {
        this.mode = mode;
        this.handled = handled;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                if (!handled[0]) {
                    handled[0] = true;
                    Log.d("FCM", "타임아웃");
                    // A timeout counts as enabling notifications, stored as 1 under
                    // SHARED_NOTI_STATE before the callback gets true.
                    AppUtils.saveInt(activity, 1, "SHARED_NOTI_STATE"); // 1: 알림 켜기
                    callback.onChanged(true);
                }
                break;
            default:
                // Off path mirrors the timeout path but stores 2 and reports false.
                if (!handled[0]) {
                    handled[0] = true;
                    AppUtils.saveInt(activity, 2, "SHARED_NOTI_STATE");
                    Log.d("FCM", "알림 OFF");
                    callback.onChanged(false);
                }
        }
    }
}
