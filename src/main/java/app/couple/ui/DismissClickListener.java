/*
 * A click listener whose behaviour depends on which constructor built it. The (Runnable, Dialog)
 * order sets kind 0, which runs the action if there is one and otherwise dismisses a showing
 * dialog. The (Dialog, Runnable) order sets kind 1, which always dismisses and then runs the
 * action.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final Runnable runnable;

    public DismissClickListener(Dialog dialog, Runnable runnable) {
        this.kind = 1;
        this.dialog = dialog;
        this.runnable = runnable;
    }

    public DismissClickListener(Runnable runnable, Dialog dialog) {
        this.kind = 0;
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // Run the action if there is one, otherwise just close the dialog
                if (this.runnable != null) {
                    this.runnable.run();
                } else if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                return;
            // Kind 1 dereferences both fields, so both must be non-null, and the dialog is
            // dismissed before the action runs.
            default:
                this.dialog.dismiss();
                this.runnable.run();
                return;
        }
    }
}
