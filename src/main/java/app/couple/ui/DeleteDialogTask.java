/*
 * Runs after a step on the fortune detail sheet finishes, with mode choosing the follow-up. Mode 0
 * opens a final delete confirmation dialog whose Delete button starts disabled, and a text watcher
 * on the input decides when it may be used. Any other mode passes itemIndex straight to the host's
 * handleItem. The dialog uses the fragment's inflater and strings but takes its context from the
 * static FortuneDetailSheetFragment.activity.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

public final class DeleteDialogTask implements Callback3 {
    public final int mode;
    public final FortuneDetailSheetFragment host;
    public final int itemIndex;

    public DeleteDialogTask(FortuneDetailSheetFragment fortuneDetailSheetFragment, int itemIndex, int mode) {
        this.mode = mode;
        this.host = fortuneDetailSheetFragment;
        this.itemIndex = itemIndex;
    }

    @Override // app.couple.ui.Callback3
    public final void onDone() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = FortuneDetailSheetFragment.activity;
                FortuneDetailSheetFragment fortuneDetailSheetFragment = this.host;
                int itemIndex = this.itemIndex;
                // Checked first because the dialog's themed context is built from this static
                // activity, not from the fragment; while it is null, nothing is shown.
                if (mainActivity == null) {
                    return;
                }
                View inflate = fortuneDetailSheetFragment.getLayoutInflater().inflate(R.layout.dialog_final_confirm, null);
                TextView titleView = (TextView) inflate.findViewById(R.id.tvDialogTitle);
                TextView messageView = (TextView) inflate.findViewById(R.id.tvMessage);
                EditText editText = (EditText) inflate.findViewById(R.id.etConfirmText);
                TextView instructionView = (TextView) inflate.findViewById(R.id.tvConfirmInstruction);
                Button cancelButton = (Button) inflate.findViewById(R.id.btnCancel);
                Button deleteButton = (Button) inflate.findViewById(R.id.btnDeleteForever);
                titleView.setText(fortuneDetailSheetFragment.getString(R.string.delete));
                messageView.setText(fortuneDetailSheetFragment.getString(R.string.profile_delete));
                instructionView.setText(fortuneDetailSheetFragment.getString(R.string.want_delete_input_delete));
                // darkMode picks the device default dark or light alert theme, which is wrapped
                // around the activity as the dialog's context.
                int themeResId = fortuneDetailSheetFragment.darkMode ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
                // setCancelable(true) lets the back key close the dialog without deleting
                // anything.
                AlertDialog create = new AlertDialog.Builder(new ContextThemeWrapper(FortuneDetailSheetFragment.activity, themeResId)).setView(inflate).setCancelable(true).create();
                // The watcher holds deleteButton and is attached before the dialog is shown, so
                // typing can change the Delete button's state.
                SearchWatcher searchWatcher = new SearchWatcher(fortuneDetailSheetFragment, deleteButton, 1);
                editText.addTextChangedListener(searchWatcher);
                cancelButton.setOnClickListener(new DialogDismissListener(create, 2));
                // Both buttons get the created dialog so they can act on it; the Delete listener
                // also gets itemIndex.
                deleteButton.setOnClickListener(new MultiClickListener(fortuneDetailSheetFragment, create, itemIndex, 0));
                // Delete stays disabled until the confirmation text is typed
                deleteButton.setEnabled(false);
                // Alpha 0.3 dims the disabled button so its state can be seen.
                deleteButton.setAlpha(0.3f);
                create.show();
                return;
            default:
                // Any mode other than 0 skips the dialog entirely.
                this.host.handleItem(this.itemIndex);
                return;
        }
    }
}
