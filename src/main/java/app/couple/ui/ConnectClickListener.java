/*
 * One click listener class serves four invite-code buttons on the couple-connect screen. The
 * action code fixed at construction picks the branch: 0 copies the code, 1 shares it through a
 * chooser, 2 opens a code-entry dialog, 3 asks to regenerate the code. Any other code goes to
 * AppUtils.handleUnknownAction. The branches share the activity's inviteCode, alertDialog and busy
 * fields.
 */
package app.couple.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.view.ContextThemeWrapper;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SCoupleConnectActivity;

public final class ConnectClickListener implements View.OnClickListener {

    public final SCoupleConnectActivity activity;
    public final int action;

    public ConnectClickListener(SCoupleConnectActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Handle button clicks
     */
    @Override
    public void onClick(View v) {
        int DEFAULT = SCoupleConnectActivity.DEFAULT_CODE;

        switch(this.action) {
            case 0:
                // 복사 버튼 클릭
                if (!activity.isActive() || !activity.isActive() || activity.inviteCode.isEmpty()) return;

                // This point is reached only while the activity is active and inviteCode is
                // non-empty. The clip carries the code as plain text under the label "InviteCode".
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("InviteCode", activity.inviteCode);
                // The copy is done before the feedback below, in which the copy button scales to
                // 95% over 150 ms.
                clipboard.setPrimaryClip(clip);

                // 피드백
                activity.copyButton.animate()
                    .scaleX(0.95f)
                    .scaleY(0.95f)
                    .setDuration(150)
                    .withEndAction(new io.bidmachine.nativead.utils.a_2(activity.copyButton, 24));

                break;
            case 1:
                // 공유 버튼 클릭
                if (!activity.isActive() || !activity.isActive() || activity.inviteCode.isEmpty()) return;

                // Same guard as the copy branch. The message puts the app name, an invitation line
                // and the labelled code first, then download instructions with a fixed link.
                String shareText = activity.getString(R.string.app_name) + "\n"
                    + activity.getString(R.string.invite_to_couple_space) + "\n"
                    + activity.getString(R.string.invite_code) + ": "
                    + activity.inviteCode + "\n\n"
                    + activity.getString(R.string.download_and_enter_code) + "\n"
                    + "https://invite.example/download.html";

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.couple_space_invite));

                // The chooser lets the user pick the target app. Launching goes through
                // AppUtils.startActivitySafely, not startActivity.
                Intent chooserIntent = Intent.createChooser(shareIntent, activity.getString(R.string.share_invite_code));

                AppUtils.startActivitySafely(activity, chooserIntent);
                break;
            case 2:
                // 초대코드 입력 버튼 클릭

                if (!activity.isActive() || !activity.isActive()) return;
                // Any dialog still showing is dismissed and the reference cleared first, so
                // activity.alertDialog holds at most one dialog from this screen.
                Dialog dialog = activity.alertDialog;
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                activity.alertDialog = null;

                // 초대코드 입력 다이얼로그 표시
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));

                View dialogView = activity.getLayoutInflater().inflate(R.layout.s_dialog_enter_code, null);
                EditText et = dialogView.findViewById(R.id.edit_invite_code);

                // Entry is capped at 9 characters through AppUtils.setMaxLength.
                AppUtils.setMaxLength(et, 9);

                // The connect button hands the activity and the text field to
                // InviteCodeClickListener. Cancel has a null listener, so it only closes the
                // dialog.
                builder.setView(dialogView)
                       .setPositiveButton(activity.getString(R.string.connect), new app.couple.ui.InviteCodeClickListener(activity, et))
                       .setNegativeButton(activity.getString(R.string.cancel), null);

                // Stored on the activity so the next tap on this button can dismiss it first.
                activity.alertDialog = builder.create();

                activity.alertDialog.show();
                // Focus is requested after show, so the field is ready for typing once the dialog
                // appears.
                et.requestFocus();
                break;
            case 3:
                // 재생성 버튼 클릭
                if (!activity.isActive() || !activity.isActive()) return;

                // A tap while busy is set returns early, which keeps a second regenerate dialog
                // from opening. This branch only sets the flag.
                if (activity.busy) return;
                activity.busy = true;

                final boolean isDarkMode = AppUtils.isDarkMode(activity);

                // Confirm and cancel each get their own CoupleConnectCallback on the activity. The
                // returned dialog is put into the local variable, not into activity.alertDialog.
                dialog = ConfirmDialog2.show(activity,
                    activity.getString(R.string.regenerate_invite_code),
                    activity.getString(R.string.regenerate_invite_code_confirm),
                    activity.getString(R.string.confirm), activity.getString(R.string.cancel),
                    new CoupleConnectCallback(activity), new CoupleConnectCallback(activity));

                // ConfirmDialog2.show may return null, hence the check. When a dialog exists, back
                // presses and outside taps cannot close it, so only its buttons can.
                if (dialog != null) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
                break;
            default:
                AppUtils.handleUnknownAction(this.activity);
                break;
        }
    }
}
