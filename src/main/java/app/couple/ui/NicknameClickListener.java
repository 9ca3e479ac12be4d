/*
 * Handles the confirm tap of a text-entry dialog that edits the couple record held by
 * MainActivity. Mode 1 stores the text as hint and shows it in the header's timeLabel; any other
 * mode stores it as description and shows it in titleText. The record is then saved, the home list
 * is rebuilt when its adapter exists, and the dialog closes.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

public final class NicknameClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final int mode;

    public NicknameClickListener(MainActivity activity, Dialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        String input = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();

        if (mode == 1) {
            // Empty input stores an empty string instead of keeping the previous value.
            if (input == null || input.length() == 0) {
                activity.couple.hint = "";
            } else {
                activity.couple.hint = input;
            }

            // 헤더가 이미 만들어져 있으면 텍스트도 즉시 갱신
            if (activity.headerHolder != null) {
                activity.headerHolder.timeLabel.setText(activity.couple.hint);
            }
        } else {
            if (input == null || input.length() == 0) {
                activity.couple.description = "";
            } else {
                activity.couple.description = input;
            }

            if (activity.headerHolder != null) {
                activity.headerHolder.titleText.setText(activity.couple.description);
            }
        }

        // Runs for both modes, after the in-memory record has been updated.
        activity.database.updateCouple(activity.couple);

        // 카드 목록이 준비돼 있으면 다시 만든다
        if (activity.homeList != null && activity.homeList.adapter != null) {
            activity.refreshHome();
        }

        dialog.dismiss();
    }
}
