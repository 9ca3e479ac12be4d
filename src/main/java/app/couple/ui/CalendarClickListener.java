/*
 * Handles the DatePickerPopup buttons, using the action code fixed at construction. The month
 * arrows shift the shown month in place and rebuild the day grid. The mode, cancel and done
 * buttons use pendingChange to switch between the day grid and the year/month picker panel, and
 * finishSelection closes that panel. When the panel is not open, done reports initialDate to the
 * listener.
 */
package app.couple.ui;

import android.view.View;

import java.util.Calendar;

/** DatePickerPopup click handlers: prev/next month (0/1), change mode (2), cancel (3), done (4), otherwise dismiss. */
public final class CalendarClickListener implements View.OnClickListener {
    public final DatePickerPopup picker;
    public final int action;

    public CalendarClickListener(DatePickerPopup picker, int action) {
        this.action = action;
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                Calendar m = this.picker.displayedDate;
                // Field 2 is Calendar.MONTH. add carries into the year, so January minus one
                // becomes December of the year before. The popup's shared displayedDate is changed
                // in place before the title and grid are rebuilt.
                m.add(2, -1);
                this.picker.monthTitle.setText(AppUtils.formatMonthTitle(m));
                this.picker.adapter.buildDays();
                return;
            case 1:
                Calendar m2 = this.picker.displayedDate;
                m2.add(2, 1);
                this.picker.monthTitle.setText(AppUtils.formatMonthTitle(m2));
                this.picker.adapter.buildDays();
                return;
            case 2:
                DatePickerPopup self3 = this.picker;
                if (self3.pendingChange) {
                    self3.finishSelection(true);
                } else {
                    self3.pendingChange = true;
                    // Fields 1 and 2 are YEAR and the zero-based MONTH. The month picker is
                    // one-based, so March (index 2) shows as 3.
                    self3.yearPicker.setValue(self3.displayedDate.get(1));
                    self3.monthPicker.setValue(self3.displayedDate.get(2) + 1);
                    self3.weekRow.setVisibility(View.GONE);
                    self3.dayList.setVisibility(View.GONE);
                    self3.pickerPanel.setVisibility(View.VISIBLE);
                }
                return;
            case 3:
                DatePickerPopup self4 = this.picker;
                // Cancel while the panel is open leaves the panel through finishSelection(false)
                // and does not close the dialog.
                if (self4.pendingChange) {
                    self4.finishSelection(false);
                } else {
                    self4.dialog.dismiss();
                }
                return;
            case 4:
                DatePickerPopup self2 = this.picker;
                Calendar original = self2.initialDate;
                if (self2.pendingChange) {
                    self2.finishSelection(true);
                } else {
                    // The reported date is initialDate, not displayedDate. Its month stays
                    // zero-based as Calendar gives it, and the day comes from field 5,
                    // DAY_OF_MONTH.
                    self2.dismissed = true;
                    self2.dialog.dismiss();
                    ValueListener listener = self2.listener;
                    if (listener != null) {
                        int year = original.get(1);
                        int month = original.get(2);
                        int day = original.get(5);
                        listener.onDate(year, month, day);
                    }
                }
                return;
            default:
                this.picker.dialog.dismiss();
                return;
        }
    }
}
