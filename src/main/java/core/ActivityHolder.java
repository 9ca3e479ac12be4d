package core;

import android.app.Activity;

/**
 * The screen waiting for a shared tarot pick (ColorHelper.shareTarot), with the card index and
 * whether it is reversed; the upload's success and failure listeners hand it back to the screen.
 */
public final class ActivityHolder {
    public final Activity activity;
    public final int index;
    public final boolean flag;

    public ActivityHolder(Activity activity, int index, boolean flag) {
        this.activity = activity;
        this.index = index;
        this.flag = flag;
    }
}
