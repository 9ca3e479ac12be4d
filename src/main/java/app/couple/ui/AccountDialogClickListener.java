/*
 * Handles clicks in the two steps of account deletion, with the step chosen by type. Type 0 closes
 * the current dialog and opens a final-confirm dialog whose delete button is wired to a new
 * instance of this class with type 1. Any other type closes its dialog and, when a couple id
 * exists, shows a progress dialog that cannot be cancelled. It then calls the requestAccountDelete
 * Firebase callable function with that id. Success and failure go to separate listeners that share
 * one AccountDeleteCallback.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import java.util.HashMap;

import com.google.firebase.functions.FirebaseFunctions;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SAccountManageActivity;
import app.couple.tasks.SuccessDispatcher;

public final class AccountDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final SAccountManageActivity activity;
    /**
     * Chooses the branch in onClick: 0 opens the final confirmation, and any other value sends the
     * delete request.
     */
    public final int type;

    public AccountDialogClickListener(SAccountManageActivity sAccountManageActivity, AlertDialog alertDialog, int type) {
        this.type = type;
        this.activity = sAccountManageActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Dialog dialog = this.dialog;
        SAccountManageActivity sAccountManageActivity = this.activity;
        switch (type) {
            case 0:
                int code = SAccountManageActivity.DEFAULT_CODE;
                dialog.dismiss();
                View inflate = sAccountManageActivity.getLayoutInflater().inflate(R.layout.dialog_final_confirm, null);
                TextView textView = (TextView) inflate.findViewById(R.id.tvDialogTitle);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tvMessage);
                EditText editText = (EditText) inflate.findViewById(R.id.etConfirmText);
                TextView textView3 = (TextView) inflate.findViewById(R.id.tvConfirmInstruction);
                Button button = (Button) inflate.findViewById(R.id.btnCancel);
                Button button2 = (Button) inflate.findViewById(R.id.btnDeleteForever);
                textView.setText(sAccountManageActivity.getString(R.string.delete_account));
                textView2.setText(sAccountManageActivity.getString(R.string.delete_account_warning));
                textView3.setText(sAccountManageActivity.getString(R.string.want_delete_input_delete));
                // The dialog theme follows AppUtils.isDarkTheme: the device-default dark alert
                // theme when it returns true, the light alert theme otherwise.
                AlertDialog create = new AlertDialog.Builder(new ContextThemeWrapper(sAccountManageActivity, AppUtils.isDarkTheme(sAccountManageActivity) ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)).setView(inflate).setCancelable(true).create();
                // The SearchWatcher is given the delete button, so typing in the confirmation
                // field can affect that button.
                editText.addTextChangedListener(new SearchWatcher(sAccountManageActivity, button2, 2));
                button.setOnClickListener(new DialogDismissListener(create, 4));
                // Pressing the delete button runs the default branch of this same class against
                // the new dialog, not against the one dismissed above.
                button2.setOnClickListener(new AccountDialogClickListener(sAccountManageActivity, create, 1));
                // The button starts disabled at 0.3 alpha, so it cannot be pressed before the text
                // field is edited.
                button2.setEnabled(false);
                button2.setAlpha(0.3f);
                create.show();
                return;
            default:
                int code2 = SAccountManageActivity.DEFAULT_CODE;
                // The dismiss comes before the null check, so with no couple id the dialog still
                // closes and nothing else happens.
                dialog.dismiss();
                String coupleId = AppUtils.getCoupleId();
                if (coupleId != null) {
                    AppUtils.DEFAULT_DEBOUNCE_MS(sAccountManageActivity, null);
                    ProgressDialog progressDialog = new ProgressDialog(sAccountManageActivity);
                    progressDialog.setMessage("");
                    // Because it is not cancelable, the user cannot close it by back press or an
                    // outside touch while the call runs; it is handed to AccountDeleteCallback.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    AccountDeleteCallback accountDeleteCallback = new AccountDeleteCallback(sAccountManageActivity, progressDialog);
                    Log.d("CoupleFunctions", "계정 삭제 요청: ".concat(coupleId));
                    HashMap hashMap = new HashMap();
                    hashMap.put("coupleId", coupleId);
                    // The payload map holds only coupleId. Success goes through SuccessDispatcher
                    // type 2 and failure through CoupleFailureListener type 5, and both are given
                    // the same callback.
                    FirebaseFunctions.getInstance().getHttpsCallable("requestAccountDelete").call(hashMap).addOnSuccessListener(new SuccessDispatcher(2, accountDeleteCallback, sAccountManageActivity)).addOnFailureListener(new CoupleFailureListener(sAccountManageActivity, false, accountDeleteCallback, 5));
                    return;
                }
                return;
        }
    }
}
