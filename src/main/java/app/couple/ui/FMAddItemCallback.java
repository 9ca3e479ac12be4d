package app.couple.ui;

import app.upload.UploadCallback;

import princ.lifestyle.CoupleWidget.FMAddItemActivity;

public final class FMAddItemCallback implements ActionCallback {
    public final int kind;
    public final UploadCallback callback;

    public FMAddItemCallback(UploadCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onAction() {
        // Both kinds run the same action, so callback.activity must always be an
        // FMAddItemActivity.
        switch (this.kind) {
            case 0:
                AppUtils.handleAddItemAction((FMAddItemActivity) this.callback.activity);
                return;
            default:
                AppUtils.handleAddItemAction((FMAddItemActivity) this.callback.activity);
                return;
        }
    }
}
