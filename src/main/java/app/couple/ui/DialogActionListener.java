package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/** Dismisses the dialog, then runs the save action. */
public final class DialogActionListener implements View.OnClickListener {

    public final Dialog dialog;
    public final FragmentActivity activity;
    public final u7.e handler;

    public DialogActionListener(
            Dialog bottomSheetDialog,
            FragmentActivity activity,
            u7.e handler) {
        this.dialog = bottomSheetDialog;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before saving, so the sheet closes even if the save step throws.
        dialog.dismiss();
        PhotoUtils.savePhotoWithPermission(activity, handler);
    }
}
