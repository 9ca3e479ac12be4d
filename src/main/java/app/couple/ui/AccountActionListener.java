/*
 * Callback that, when fired, passes the value in host.c, cast to SAccountInfoActivity, to
 * AppUtils.handleAccountAction. kind is stored, but every value of it leads to the same call.
 */
package app.couple.ui;

import io.bidmachine.media3.extractor.l;
import princ.lifestyle.CoupleWidget.SAccountInfoActivity;

public final class AccountActionListener implements ActionCallback {
    public final int kind;

    public final l host;

    public AccountActionListener(l h, int k) {
        this.kind = k;
        this.host = h;
    }

    @Override public final void onAction() {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if host.c holds any other type.
                AppUtils.handleAccountAction((SAccountInfoActivity) host.c);
                break;
            default:
                AppUtils.handleAccountAction((SAccountInfoActivity) host.c);
                break;
        }
    }
}
