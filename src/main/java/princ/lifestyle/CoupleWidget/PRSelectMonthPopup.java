package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;

/**
 * The year and month picker of CalendarActivity's title, shown at once on the given year and month
 * (1..12). OK hands the dialog and the picked year and month (1..12) to the listener, which
 * dismisses it; cancel dismisses it.
 */
public class PRSelectMonthPopup {

    public interface OnPRSelectMonthListener {
        void onResult(Dialog dialog, int year, int month);
    }

    public PRSelectMonthPopup(Activity act, int year, int month, OnPRSelectMonthListener listener) {
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.dialog_year_month_picker);
        PR.dialogRounded(dialog);
        final NumberPicker yearPicker = dialog.findViewById(R.id.yearPicker);
        final NumberPicker monthPicker = dialog.findViewById(R.id.monthPicker);
        yearPicker.setMinValue(Math.min(year, 1900));
        yearPicker.setMaxValue(Math.max(year, 2100));
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnConfirm).setOnClickListener(
                v -> listener.onResult(dialog, yearPicker.getValue(), monthPicker.getValue()));
        dialog.show();
    }
}
