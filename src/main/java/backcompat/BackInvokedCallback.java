package backcompat;

import android.window.OnBackInvokedCallback;

/**
 * Back-gesture callback for Android 13 and later; kind picks what a back gesture does. Kind 1, the one the
 * forced-update screen registers, swallows it so that the screen cannot be left with back.
 */
public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final int kind;

    public BackInvokedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
    }
}
