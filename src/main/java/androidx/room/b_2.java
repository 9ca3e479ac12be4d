package androidx.room;

import app.couple.ui.AnniversaryDialog;
import app.couple.ui.AppUtils;
import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * The app's steps run after a dialog closes; the role picks the caller's step.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int role;

    public b_2(int role) {
        this(null, role);
    }

    public b_2(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 9: {
                // An anniversary was saved (DialogActionClickListener): the home list is built again
                // with its D-day, the day's notifications are posted and the alarms armed again.
                MainActivity mainActivity = AnniversaryDialog.mainActivity;
                if (mainActivity == null) {
                    return;
                }
                mainActivity.refreshHome();
                AppUtils.scheduleNotifications(mainActivity);
                AppUtils.scheduleAlarms(mainActivity);
                return;
            }
            default:
        }
    }
}
