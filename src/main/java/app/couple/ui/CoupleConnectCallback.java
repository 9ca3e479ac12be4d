/*
 * Answers a confirmation on the couple-connect screen. Both done and cancel clear the screen's
 * busy flag. On done, and only while the screen is active, it shows progress and loads the avatar
 * for the stored nickname, continuing in CoupleConnectCallback2 with mode 1.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.SCoupleConnectActivity;

// SCoupleConnectActivity 확인/취소 콜백
public final class CoupleConnectCallback implements Callback3, CancelListener {
    public final SCoupleConnectActivity activity;
    public CoupleConnectCallback(SCoupleConnectActivity activity) { this.activity = activity; }

    @Override
    public void onDone() {
        SCoupleConnectActivity self = activity;
        self.busy = false;
        if (self.isActive()) {
            self.showProgress();
            String pendingNick = AppUtils.getSharedString(self, "SHARED_STR_NICKNAME");
            // A missing or empty stored nickname is replaced by the literal "none" before the
            // avatar lookup.
            if (pendingNick == null || pendingNick.isEmpty()) pendingNick = "none";
            ColorHelper.loadAvatar(self, pendingNick, new CoupleConnectCallback2(self, 1));
        }
    }

    @Override
    public void onCancel() {
        activity.busy = false;
    }
}
