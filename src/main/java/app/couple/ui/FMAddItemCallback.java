/*
 * Forwards onAction to AppUtils.handleAddItemAction, with the wrapped MultiplexCallback's holder
 * as the activity; a holder of any other type throws ClassCastException when the action fires.
 */
package app.couple.ui;

import app.display.target.MultiplexCallback;

import princ.lifestyle.CoupleWidget.FMAddItemActivity;

public final class FMAddItemCallback implements ActionCallback {
    /**
     * Kept from construction, but it does not change which action runs.
     */
    public final int kind;
    public final MultiplexCallback callback;

    public FMAddItemCallback(MultiplexCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onAction() {
        // Both kinds run the same action, so callback.holder must always be an
        // FMAddItemActivity.
        switch (this.kind) {
            case 0:
                AppUtils.handleAddItemAction((FMAddItemActivity) this.callback.holder);
                return;
            default:
                AppUtils.handleAddItemAction((FMAddItemActivity) this.callback.holder);
                return;
        }
    }
}
