/*
 * Handles a click on the break screen. Action 0 closes the activity. Any other action loads the
 * couple's breaks through the activity's repository and looks for the active one. If there is
 * none, the edit dialog opens; otherwise a date picker opens, and its callback receives that
 * break's record and the loaded list.
 */
package app.couple.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

import princ.lifestyle.CoupleWidget.CoupleBreakActivity;
import princ.lifestyle.CoupleWidget.R;

public final class BreakClickListener implements View.OnClickListener {
    public final int action;
    public final CoupleBreakActivity activity;

    public BreakClickListener(CoupleBreakActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> {
                int i = CoupleBreakActivity.DEFAULT_FLAG;
                activity.finish();
            }
            default -> {
                ArrayList breaks = activity.breakRepository.getCoupleBreaks(AppUtils.BREAK_FILTER);
                IntTriple record = CoupleDatabase.findActiveBreak(breaks);
                // A null record means findActiveBreak found no active break among the loaded ones,
                // so the date picker is skipped.
                if (record == null) {
                    activity.showEditDialog(null);
                    return;
                }
                activity.showDatePicker(Calendar.getInstance(), R.string.break_action_back, null,
                        new BreakDateCallback(activity, record.second, breaks, record.first, record));
            }
        }
    }
}
