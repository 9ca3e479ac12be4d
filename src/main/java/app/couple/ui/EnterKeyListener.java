/*
 * Editor-action listener that reports whether an action counts as submitting the field. Every mode
 * uses the same test.
 */
package app.couple.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EnterKeyListener implements TextView.OnEditorActionListener {
    public final int mode;

    public EnterKeyListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.mode) {
            case 0:
                // Returns true for IME actions 4 (SEND) and 6 (DONE), or for a hardware Enter key
                // (keycode 66) on its down event (action 0). The event can be null for
                // soft-keyboard actions, hence the check. Returning true consumes the action.
                return actionId == 4 || actionId == 6 || event != null && event.getKeyCode() == 66 && event.getAction() == 0;
            case 1:
                return actionId == 4 || actionId == 6 || event != null && event.getKeyCode() == 66 && event.getAction() == 0;
            default:
                return actionId == 4 || actionId == 6 || event != null && event.getKeyCode() == 66 && event.getAction() == 0;
        }
    }
}
