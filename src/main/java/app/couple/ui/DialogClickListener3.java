/*
 * Handles the two buttons of a ConfirmDialog2 by action: 0 takes the cancel path and any other
 * value the OK path. Both paths dismiss the dialog first and then run the matching listener if one
 * is set.
 */
package app.couple.ui;

import android.view.View;

public final class DialogClickListener3 implements View.OnClickListener {
    public final int action;
    public final ConfirmDialog2 dialog;

    public DialogClickListener3(final ConfirmDialog2 dialog, final int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                // The dialog is already closed when the callback runs.
                dialog.dismiss();
                CancelListener cancelCallback = dialog.cancelListener;
                // A null listener is allowed, and the button then only dismisses.
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
                return;
            }
            default: {
                dialog.dismiss();
                Callback3 confirmCallback = dialog.okListener;
                if (confirmCallback != null) {
                    confirmCallback.onDone();
                }
                return;
            }
        }
    }
}
