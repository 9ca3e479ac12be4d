package listeners;

import android.content.DialogInterface;

import app.couple.ui.DatePickerPopup;

/**
 * Dialog dismiss listener whose kind picks the dialog. Kind 1: DatePickerPopup closed, by back, outside
 * tap or a button; its onDismiss runs unless a picked date already closed it.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 1:
                DatePickerPopup picker = (DatePickerPopup) target;
                if (!picker.dismissed && picker.onDismiss != null) {
                    picker.onDismiss.run();
                }
                break;
        }
    }
}
