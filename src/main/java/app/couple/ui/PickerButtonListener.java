/*
 * Click handler for RepeatIntervalDialog's buttons. Action 0 closes the dialog. Any other action
 * reads the number picker and unit spinner, pushes both values into the AnniversaryDialog held by
 * the callback, refreshes its repeat row, and then closes.
 */
package app.couple.ui;

import android.view.View;

import java.util.Locale;

/** RepeatIntervalDialog buttons: action 0 dismisses, any other action applies the picked interval. */
public final class PickerButtonListener implements View.OnClickListener {
    public final RepeatIntervalDialog dialog;
    public final int action;

    public PickerButtonListener(RepeatIntervalDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            default:
                RepeatIntervalDialog self = this.dialog;
                int yearStep = self.intervalPicker.getValue() ;
                // Spinner positions are zero-based, so the first unit is stored as 1. The picker
                // value is stored as it is.
                int monthStep = self.unitSpinner.getSelectedItemPosition() + 1;

                RepeatOptionCallback listener = self.listener;
                if (listener != null) {
                    AnniversaryDialog ad = listener.dialog;
                    ad.repeatIndex = 6;
                    ad.yearStep = yearStep;
                    ad.monthStep = monthStep;

                    String lang = Locale.getDefault().getLanguage();
                    if (lang.equals("zh-rTW")) lang = "zh";
                    String label = AppUtils.intervalLabel(ad.yearStep, ad.monthStep, lang);
                    ad.repeatValueText.setText(ad.yearStep + " " + label);
                    AppUtils.animateProgress(100, ad.repeatRow);
                    ad.hintText.setVisibility(View.VISIBLE);

                    // Repeat index 6 is set on both the dialog and the shared static editingItem,
                    // which carries the two steps in its startHour and startMinute fields.
                    AnniversaryDialog.editingItem.priority = 6;
                    AnniversaryDialog.editingItem.startHour = ad.yearStep;
                    AnniversaryDialog.editingItem.startMinute = ad.monthStep;
                }
                self.dismiss();
                return;
        }
    }
}
