/*
 * Click listener that closes its dialog and then passes the stored activity and LoadingDialog to
 * PhotoUtils.savePhotoWithPermission.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import loading.LoadingDialog;

/** Dismisses the dialog, then runs the save action. */
public final class DialogActionListener implements View.OnClickListener {

    public final Dialog dialog;
    public final FragmentActivity activity;
    public final LoadingDialog handler;

    public DialogActionListener(
            Dialog bottomSheetDialog,
            FragmentActivity activity,
            LoadingDialog handler) {
        this.dialog = bottomSheetDialog;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the save starts, so it is already closed while any
        // permission request or loading dialog from the save flow appears.
        dialog.dismiss();
        PhotoUtils.savePhotoWithPermission(activity, handler);
    }
}
