/*
 * Writes a date picked in a DatePickerDialog into one of two Calendar objects held by
 * BioSettingActivity, then shows it formatted in the matching text field. Mode 0 targets firstDate
 * and startText; every other mode targets secondDate and endText.
 */
package app.couple.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.BioSettingActivity;

public final class BioDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final BioSettingActivity activity;

    public BioDateSetListener(BioSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        switch (this.mode) {
            case 0:
                BioSettingActivity activity = this.activity;
                Calendar calendar = activity.firstDate;
                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. monthOfYear is
                // zero-based like Calendar.MONTH, so it is stored as given. The activity's own
                // Calendar is changed in place, so the activity sees the new date.
                calendar.set(1, year);
                calendar.set(2, monthOfYear);
                calendar.set(5, dayOfMonth);
                activity.startText.setText(AppUtils.formatDate(calendar, false));
                break;
            default:
                activity = this.activity;
                calendar = activity.secondDate;
                calendar.set(1, year);
                calendar.set(2, monthOfYear);
                calendar.set(5, dayOfMonth);
                activity.endText.setText(AppUtils.formatDate(calendar, false));
                break;
        }
    }
}
