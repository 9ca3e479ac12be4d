/*
 * Submits a memo dialog's text when the keyboard's Done action fires: the text is trimmed, the
 * dialog is dismissed, and then the dialog's listener, if one is set, receives the trimmed value.
 */
package app.couple.ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class InputSubmitListener implements TextView.OnEditorActionListener {
    public final MemoDialog owner;
    public final EditText input;

    public InputSubmitListener(MemoDialog memoDialog, EditText editText) {
        this.owner = memoDialog;
        this.input = editText;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // EditorInfo.IME_ACTION_DONE
        if (i != 6) {
            // Returning false for any other action leaves it to the default handling.
            return false;
        }
        String trim = this.input.getText().toString().trim();
        MemoDialog memoDialog = this.owner;
        memoDialog.dismiss();
        StringCallback stringCallback = memoDialog.listener;
        if (stringCallback != null) {
            stringCallback.onValue(trim);
        }
        return true;
    }
}
