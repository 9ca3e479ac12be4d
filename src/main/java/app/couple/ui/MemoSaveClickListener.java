package app.couple.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import princ.lifestyle.CoupleWidget.ChangeTextActivity;

/**
 * The save button of ChangeTextActivity's edit dialog: mode 1 stores the love label, any other mode the
 * start date text of the current profile; the screen shows the new text and the dialog closes.
 */
public final class MemoSaveClickListener implements View.OnClickListener {
    public final ChangeTextActivity activity;
    public final EditText input;
    public final int mode;
    public final Dialog dialog;

    public MemoSaveClickListener(ChangeTextActivity activity, EditText input, int mode, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = input.getText().toString();
        if (mode == 1) {
            activity.store.setLoveLabel(text);
            activity.beenTogetherView.setText(text);
        } else {
            synchronized (activity.store) {
                activity.store.setFlagText(AppUtils.START_DATE_KEY, text);
            }
            activity.startDateView.setText(text);
        }
        dialog.dismiss();
    }
}
