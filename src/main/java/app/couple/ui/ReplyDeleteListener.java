/*
 * Handles reply actions in a comment sheet. onResult offers a delete confirmation when the
 * signed-in Firebase user's uid equals the note's title and the sheet is still open and has a live
 * context. The two delete callbacks react to failures by dismissing the sheet, toasting the error,
 * or clearing the dismissed flag.
 */
package app.couple.ui;

import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import princ.lifestyle.CoupleWidget.R;

public final class ReplyDeleteListener implements ResultListener {
    public final CommentSheetFragment dialog;

    public ReplyDeleteListener(CommentSheetFragment commentSheetFragment) {
        this.dialog = commentSheetFragment;
    }

    @Override
    public void onResult(Note note) {
        CommentSheetFragment commentSheetFragment = this.dialog;
        // Once the sheet is marked dismissed or its context is gone, results are dropped.
        if (!commentSheetFragment.dismissed && AppUtils.isContextAlive(commentSheetFragment.getContext())) {
            String uid = null;
            // With no signed-in user, uid stays null and the author check fails.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            }
            // only the author of the reply may delete it
            if (uid != null && uid.equals(note.title)) {
                AppUtils.isDarkMode(commentSheetFragment.getContext());
                // Confirming runs a ShopTask with code 2 on this sheet and the note; the last
                // argument is null.
                ConfirmDialog2.show(commentSheetFragment.getContext(), commentSheetFragment.getString(R.string.reply_delete), commentSheetFragment.getString(R.string.really_delete), commentSheetFragment.getString(R.string.delete), commentSheetFragment.getString(R.string.cancel), new ShopTask(2, commentSheetFragment, note), null);
            }
        }
    }

    public void onDeleteError(final String errorMessage) {
        // An exact match on "Not Found." closes the sheet. Any other message is toasted only while
        // isReady holds. errorMessage must not be null, because equals is called on it.
        if (errorMessage.equals("Not Found.")) {
            this.dialog.dismiss();
        } else if (this.dialog.isReady()) {
            Toast.makeText(this.dialog.getContext(), errorMessage, 0).show();
        }
    }

    public void onDeleteFailure(String type, Exception e) {
        CommentSheetFragment commentSheetFragment = this.dialog;
        // Clearing dismissed lets later onResult calls offer deletion again, since they check this
        // flag first.
        commentSheetFragment.dismissed = false;
        Toast.makeText(commentSheetFragment.getContext(), commentSheetFragment.getString(R.string.reply_delete_fail), 0).show();
    }
}
