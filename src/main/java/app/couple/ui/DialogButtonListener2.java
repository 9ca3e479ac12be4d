/*
 * Click listener for a PreviewChoiceDialog. It always dismisses the dialog first, then reads the
 * dialog's data field as a ResultCallback and calls it if it is set.
 */
package app.couple.ui;

import android.view.View;

/** Dismisses the dialog and forwards the chosen button (0 or 1) to its callback. */
public final class DialogButtonListener2 implements View.OnClickListener {
    public final int action;
    public final PreviewChoiceDialog dialog;

    public DialogButtonListener2(PreviewChoiceDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Action 0 calls onFailure2 and every other value calls onSuccess3; a null callback just
        // leaves the dialog closed.
        switch (action) {
            case 0: {
                PreviewChoiceDialog dialog = this.dialog;
                dialog.dismiss();
                // The cast happens at click time, so data must hold a ResultCallback or null, or
                // the click throws ClassCastException.
                ResultCallback callback = (ResultCallback) dialog.data;
                if (callback != null) {
                    callback.onFailure2();
                    return;
                }
                return;
            }
            default: {
                PreviewChoiceDialog dialog = this.dialog;
                dialog.dismiss();
                ResultCallback callback = (ResultCallback) dialog.data;
                if (callback != null) {
                    callback.onSuccess3();
                    return;
                }
                return;
            }
        }
    }
}
