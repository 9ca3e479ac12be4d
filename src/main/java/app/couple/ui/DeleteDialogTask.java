package app.couple.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Runs one of two actions on a FortuneDetailSheetFragment item, chosen by mode. Mode 0 opens a
 * typed-confirmation delete dialog. Any other mode calls handleItem(itemIndex) directly.
 */
public final class DeleteDialogTask implements Callback3 {
    public final int mode;
    public final FortuneDetailSheetFragment host;
    public final int itemIndex;

    public DeleteDialogTask(FortuneDetailSheetFragment fortuneDetailSheetFragment, int i, int i2) {
        this.mode = i2;
        this.host = fortuneDetailSheetFragment;
        this.itemIndex = i;
    }

    @Override // app.couple.ui.Callback3
    public final void onDone() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = FortuneDetailSheetFragment.activity;
                FortuneDetailSheetFragment fortuneDetailSheetFragment = this.host;
                int i = this.itemIndex;
                // The dialog is themed from the static mainActivity, so nothing is shown while it
                // is null.
                if (mainActivity == null) {
                    return;
                }
                View inflate = fortuneDetailSheetFragment.getLayoutInflater().inflate(R.layout.dialog_final_confirm, null);
                TextView textView = (TextView) inflate.findViewById(R.id.tvDialogTitle);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tvMessage);
                EditText editText = (EditText) inflate.findViewById(R.id.etConfirmText);
                TextView textView3 = (TextView) inflate.findViewById(R.id.tvConfirmInstruction);
                Button button = (Button) inflate.findViewById(R.id.btnCancel);
                Button button2 = (Button) inflate.findViewById(R.id.btnDeleteForever);
                textView.setText(fortuneDetailSheetFragment.getString(R.string.delete));
                textView2.setText(fortuneDetailSheetFragment.getString(R.string.profile_delete));
                textView3.setText(fortuneDetailSheetFragment.getString(R.string.want_delete_input_delete));
                // The theme follows the fragment's darkMode flag, so the dialog matches the sheet.
                int i2 = fortuneDetailSheetFragment.darkMode ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
                // Cancelable, so the back key also closes the dialog, besides the Cancel button.
                AlertDialog create = new AlertDialog.Builder(new ContextThemeWrapper(FortuneDetailSheetFragment.activity, i2)).setView(inflate).setCancelable(true).create();
                // The watcher holds button2 and is attached before the dialog is shown, so typing
                // can change the Delete button's state.
                SearchWatcher searchWatcher = new SearchWatcher(fortuneDetailSheetFragment, button2, 1);
                editText.addTextChangedListener(searchWatcher);
                button.setOnClickListener(new DialogDismissListener(create, 2));
                // The delete listener gets the dialog and itemIndex, so it acts on the item this
                // task was built for.
                button2.setOnClickListener(new MultiClickListener(fortuneDetailSheetFragment, create, i, 0));
                // Delete stays disabled until the confirmation text is typed
                button2.setEnabled(false);
                // Dimmed to 0.3 alpha so the disabled state is visible.
                button2.setAlpha(0.3f);
                create.show();
                return;
            default:
                this.host.handleItem(this.itemIndex);
                return;
        }
    }
}
