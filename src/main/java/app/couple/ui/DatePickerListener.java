/*
 * Writes a date chosen in a DatePickerDialog into the item being edited in FMAddItemActivity. A
 * which of 0 updates the start calendar, its baseDay key and startDateView; any other value
 * updates the target calendar, its dDay key and endDateView.
 */
package app.couple.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import princ.lifestyle.CoupleWidget.FMAddItemActivity;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final FMAddItemActivity activity;
    public final int which;

    public DatePickerListener(FMAddItemActivity fMAddItemActivity, int which) {
        this.which = which;
        this.activity = fMAddItemActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (this.which) {
            case 0:
                FMAddItemActivity fMAddItemActivity = this.activity;
                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The picker's month
                // is zero-based like Calendar's, so it is stored unchanged, and time-of-day fields
                // keep their earlier values.
                fMAddItemActivity.item.cal.set(1, year);
                fMAddItemActivity.item.cal.set(2, month);
                fMAddItemActivity.item.cal.set(5, dayOfMonth);
                EmojiIcons iconEntity = fMAddItemActivity.item;
                // The date key is recomputed after the calendar changes so the two stay in step.
                iconEntity.baseDay = AppUtils.toDateKey(iconEntity.cal);
                fMAddItemActivity.startDateView.setText(AppUtils.formatDate(fMAddItemActivity.item.cal,
                        true));
                return;
            default:
                FMAddItemActivity fMAddItemActivity1 = this.activity;
                fMAddItemActivity1.item.targetCal.set(1, year);
                fMAddItemActivity1.item.targetCal.set(2, month);
                fMAddItemActivity1.item.targetCal.set(5, dayOfMonth);
                EmojiIcons iconEntity1 = fMAddItemActivity1.item;
                iconEntity1.dDay = AppUtils.toDateKey(iconEntity1.targetCal);
                fMAddItemActivity1.endDateView.setText(AppUtils.formatDate(fMAddItemActivity1.item.targetCal, true));
        }
    }
}
