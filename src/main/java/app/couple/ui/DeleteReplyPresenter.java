/*
 * Turns the outcome of deleting a reply into feedback on the owning comment sheet.
 */
package app.couple.ui;

import android.widget.Toast;

import princ.lifestyle.CoupleWidget.R;

public final class DeleteReplyPresenter {
    public final CommentBottomSheet dialog;

    public DeleteReplyPresenter(CommentBottomSheet dialog) {
        this.dialog = dialog;
    }

    public void onDeleteResult(String msg) {
        // Only the exact text "Not Found." closes the sheet; any other message is toasted, and
        // only while the sheet's view is alive.
        if (msg.equals("Not Found.")) {
            dialog.dismiss();
        } else if (dialog.isViewAlive()) {
            Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onDeleteFailed(String msg, Exception e) {
        // The passed message and exception are not shown; only the fixed failure string is.
        dialog.initialized = false;
        Toast.makeText(dialog.getContext(), dialog.getString(R.string.reply_delete_fail), Toast.LENGTH_SHORT).show();
    }
}
