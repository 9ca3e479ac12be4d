/*
 * Dismisses the given dialog on any click. mode is stored, but onClick never reads it.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

/** 클릭 시 Dialog를 닫는다 */
public final class DialogDismissListener2 implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DialogDismissListener2(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
