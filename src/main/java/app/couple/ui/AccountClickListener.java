/*
 * Drives the two buttons of the account management screen, chosen by the mode fixed at
 * construction: mode 0 closes the screen with a fade, and any other mode opens a delete-account
 * warning. The warning is built from a layout with three checkboxes. One CheckAllListener receives
 * all three boxes and the continue button, and that button starts disabled and dimmed. Cancel goes
 * to DialogDismissListener, and continue goes to AccountDialogClickListener with the dialog, so
 * what follows the warning is decided there.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SAccountManageActivity;

// 계정 관리 버튼 클릭 리스너 (뒤로가기: finish, 계정 삭제: 경고 다이얼로그)
public final class AccountClickListener implements View.OnClickListener {
    public final int mode;
    public final SAccountManageActivity activity;
    public AccountClickListener(SAccountManageActivity activity, int mode) { this.mode = mode; this.activity = activity; }
    @Override
    public final void onClick(View v) {
        // Every non-zero mode falls to the default branch and opens the warning.
        switch (mode) {
            case 0: {
                SAccountManageActivity act = (SAccountManageActivity) activity;
                act.finish();
                act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            default: {
                SAccountManageActivity act = (SAccountManageActivity) activity;
                // The view is inflated with a null parent because it is handed to the AlertDialog
                // through setView, which attaches it.
                View dialogView = act.getLayoutInflater().inflate(R.layout.dialog_delete_account_warning, null);
                TextView tvTitle = dialogView.findViewById(R.id.tvWarningTitle);
                TextView tvMsg = dialogView.findViewById(R.id.tvWarningMessage);
                CheckBox cb1 = dialogView.findViewById(R.id.cbUnderstand1);
                CheckBox cb2 = dialogView.findViewById(R.id.cbUnderstand2);
                CheckBox cb3 = dialogView.findViewById(R.id.cbUnderstand3);
                Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                Button btnContinue = dialogView.findViewById(R.id.btnContinue);

                tvTitle.setText(act.getString(R.string.delete_account));
                tvMsg.setText(act.getString(R.string.delete_account_confirm));
                cb1.setText(act.getString(R.string.delete_account_confirm1));
                cb2.setText(act.getString(R.string.delete_account_confirm2));
                cb3.setText(act.getString(R.string.delete_account_confirm3));

                // The dialog theme follows AppUtils.isDarkMode, and the ContextThemeWrapper
                // applies it only to this dialog, not to the activity.
                int themeId = AppUtils.isDarkMode(act)
                        ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                        : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
                AlertDialog d = new AlertDialog.Builder(new ContextThemeWrapper(act, themeId))
                        .setView(dialogView)
                        .setCancelable(true)
                        .create();

                // One listener instance is shared by the three boxes, so all of them report to the
                // same object, which also holds btnContinue.
                CheckAllListener check = new CheckAllListener(cb1, cb2, cb3, btnContinue);
                cb1.setOnCheckedChangeListener(check);
                cb2.setOnCheckedChangeListener(check);
                cb3.setOnCheckedChangeListener(check);

                btnCancel.setOnClickListener(new DialogDismissListener(d, 3));
                btnContinue.setOnClickListener(new AccountDialogClickListener(act, d, 0));
                // The button is disabled and drawn at 30% opacity before show, so the dialog never
                // appears with it active.
                btnContinue.setEnabled(false);
                btnContinue.setAlpha(0.3f);
                d.show();
                break;
            }
        }
    }
}
