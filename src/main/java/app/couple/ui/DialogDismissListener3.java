/*
 * Click listener that dismisses the dialog it was built with. Action codes 0 to 3 and every other
 * value, through the default branch, all end in the same dismiss call, so the code passed to the
 * constructor does not change what a click does to the dialog.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.ChangeTextActivity;

public final class DialogDismissListener3 implements View.OnClickListener {

    public final int action;
    public final Dialog dialog;

    public DialogDismissListener3(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                int mode = ChangeTextActivity.DEFAULT_MODE;
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
        }
    }
}
