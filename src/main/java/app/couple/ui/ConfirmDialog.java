package app.couple.ui;

import android.content.Context;

import princ.lifestyle.CoupleWidget.R;

/**
 * An OK / Cancel question (ConfirmDialog2 with the usual button texts); OK runs the listener,
 * Cancel only closes it.
 */
public final class ConfirmDialog {
    public final Context context;
    public final String title;
    public final String message;
    public final Callback3 listener;

    public ConfirmDialog(Context context, String title, String message, Callback3 listener) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    /** Shows it; null when it could not be shown (see ConfirmDialog2.show). */
    public ConfirmDialog2 show() {
        return ConfirmDialog2.show(context, title, message, context.getString(R.string.ok),
                context.getString(R.string.cancel), listener, null);
    }
}
