/*
 * Click listener that closes the dialog it was built with. Every action code, including values not
 * listed, ends in the same dismiss call.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.FortuneHistoryActivity;
import princ.lifestyle.CoupleWidget.SAccountManageActivity;

public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    /**
     * The dialog is stored as given and used only when a click arrives.
     */
    public DialogDismissListener(Dialog alertDialog, int action) {
        this.action = action;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Dialog dialog = this.dialog;
        switch (action) {
            case 0:
                int zero = FortuneHistoryActivity.ZERO;
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                int default_code = SAccountManageActivity.DEFAULT_CODE;
                dialog.dismiss();
                break;
            default:
                int default_code1 = SAccountManageActivity.DEFAULT_CODE;
                dialog.dismiss();
        }
    }
}
