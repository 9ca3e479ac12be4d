package w4;

import app.couple.ui.AppUtils;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.SLoginActivity;

/**
 * Actions posted to the main screen that carry nothing but their role (R8 merged them into one class;
 * the int picks the case). Role 14 (MainActionHandler): the signed-in user has no couple in the shared
 * space yet, so the shared-space sign-in opens on the main screen shown, where the couple is made or
 * joined.
 */
public final class u_2 implements Runnable {

    public final int a;

    public u_2(int role) {
        this.a = role;
    }

    @Override
    public void run() {
        switch (a) {
            case 14: {
                MainActivity mainActivity = AppUtils.mainActivity;
                if (mainActivity != null && !mainActivity.isFinishing()) {
                    AppUtils.launchClass(mainActivity, SLoginActivity.class);
                }
                return;
            }
            default:
                return;
        }
    }
}
