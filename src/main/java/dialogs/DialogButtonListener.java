package dialogs;

import android.content.DialogInterface;

import app.couple.ui.DeferredUiTask;
import app.ui.AuthManager;
import app.ui.UiUtils;

/**
 * The app's dialog-button listener of this name; role picks the dialog. Role 2: OK on the notice
 * that the account was deleted (DeferredUiTask's default) closes the app, so that it starts again
 * without the account.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int role;

    public DialogButtonListener(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (role == 2) {
            dialog.dismiss();
            UiUtils.killApp(((AuthManager) ((DeferredUiTask) target).target).activity);
        }
    }
}
