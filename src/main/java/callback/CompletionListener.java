package callback;

import android.content.Context;

import app.couple.ui.AppUtils;
import app.couple.ui.Pausable;
import platform.NoticeStore;

/**
 * The app's step that goes on once the network is there; the role picks the step. Role 14
 * (MainActivity's start): this device's push token is kept on the signed-in user, unless the
 * partner notifications are turned off (SHARED_NOTI_STATE 2). Without the network nothing is done.
 */
public final class CompletionListener implements Pausable {
    public final Object target;
    public final int role;

    public CompletionListener(int role) {
        this(null, role);
    }

    public CompletionListener(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        if (role != 14) {
            return;
        }
        // MainActivity has initialised the default store just before.
        Context context = NoticeStore.getInstance().applicationContext;
        String uid = AppUtils.getCurrentUid();
        if (context == null || uid == null
                || context.getSharedPreferences("couplewidget", 0).getInt(AppUtils.NOTI_STATE_KEY, 0) == 2) {
            return;
        }
        AppUtils.fetchToken(token -> {
            if (token != null && token.length() > 0) {
                AppUtils.saveSharedToken(context, uid, token, null);
            }
        });
    }
}
