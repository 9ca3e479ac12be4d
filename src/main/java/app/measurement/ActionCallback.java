package app.measurement;

import app.couple.ui.BooleanCallback2;

/**
 * The app's callback of this name; kind picks the role. Kind 14: the answer to the push prompt that
 * SMainActivity shows once. AppUtils.requestNotificationPermission has stored the state already
 * (SHARED_NOTI_STATE), and the push row of the settings tab reads it, so nothing is left to do.
 */
public final class ActionCallback implements BooleanCallback2 {
    public final int kind;

    public ActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onChanged(boolean refused) {
    }
}
