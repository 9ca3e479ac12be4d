package io.bidmachine.ads.networks.gam_dynamic;

import app.couple.ui.AppUtils;
import app.couple.ui.SettingsAdapter;
import princ.lifestyle.CoupleWidget.SMainActivity;

/**
 * The app's posted steps; the role picks the caller's step. Role 22: sign-in asked for from the
 * shared space's settings (SignInOrSettingsTask): the sign-in screen takes over, with its Google
 * sign-in and the couple's state.
 */
public final class n_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int role;

    public n_2(Object a, Object b, Object c, int role) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 22:
                SettingsAdapter adapter = (SettingsAdapter) a;
                if (adapter.pendingLoad != null) {
                    adapter.pendingLoad.cancel();
                    adapter.pendingLoad = null;
                }
                AppUtils.redirectToLogin((SMainActivity) c);
                return;
            default:
        }
    }
}
