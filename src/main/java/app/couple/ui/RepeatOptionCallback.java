/*
 * Serves AnniversaryDialog as three callbacks at once, with kind choosing the behavior.
 * onItemSelected handles the repeat list when kind is 0 and the reminder list otherwise. onDate
 * writes the selected date when kind is 3 and the reminder end date otherwise, while onDone
 * ignores kind. It writes both to the dialog's fields and to the shared static editingItem, and
 * creates further instances of itself with kinds 4 and 5 for the pop-ups it opens.
 */
package app.couple.ui;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.R;
import task.AdTimeoutRunner;

public final class RepeatOptionCallback implements PositionCallback, Callback3, ValueListener {
    public final int kind;
    public final AnniversaryDialog dialog;

    public RepeatOptionCallback(AnniversaryDialog anniversaryDialog, int kind) {
        this.kind = kind;
        this.dialog = anniversaryDialog;
    }

    @Override
    public void onDone() {
        AnniversaryDialog anniversary = this.dialog;
        // The dismiss action is stored before dismiss is called, so it is already set when
        // dismissal begins.
        anniversary.dismissAction = new AdTimeoutRunner(anniversary, 4);
        anniversary.dismiss();
    }

    @Override
    public void onDate(int year, int month, int day) {
        switch(this.kind) {
            case 3:
                AnniversaryDialog anniversary = this.dialog;
                anniversary.selectedDate.set(year, month, day);
                anniversary.saveButton.setText(AppUtils.formatDate(anniversary.selectedDate, true));
                break;
            default:
                // endTime is created on first use so a reminder date can be set even when none
                // existed; url then holds the same date as a string key.
                if (AnniversaryDialog.editingItem.endTime == null) {
                    AnniversaryDialog.editingItem.endTime = Calendar.getInstance();
                }

                AnniversaryDialog.editingItem.endTime.set(year, month, day);
                EventDraft event = AnniversaryDialog.editingItem;
                event.url = "" + AppUtils.toDateKey(AnniversaryDialog.editingItem.endTime);
                this.dialog.reminderValueText.setText(AppUtils.formatDate(AnniversaryDialog.editingItem.endTime, true));
        }
    }

    @Override
    public void onItemSelected(int position) {
        switch(this.kind) {
            case 0:
                AnniversaryDialog anniversary;
                // Position 0 means no repeat. Both steps return to 1, and the reminder is cleared
                // along with url and endTime. The row is dimmed to alpha 50 and the hint made
                // invisible, keeping its space.
                if (position == 0) {
                    anniversary = this.dialog;
                    anniversary.repeatIndex = 0;
                    anniversary.yearStep = 1;
                    anniversary.monthStep = 1;
                    anniversary.reminderIndex = 0;
                    EventDraft event1 = AnniversaryDialog.editingItem;
                    event1.url = null;
                    event1.endTime = null;
                    anniversary.reminderValueText.setText(anniversary.getString(R.string.repeat_0));
                    anniversary.repeatValueText.setText(anniversary.getString(R.string.repeat_0));
                    AppUtils.setViewAlpha(50, anniversary.repeatRow);
                    anniversary.hintText.setVisibility(4);
                    event1.priority = 0;
                    return;
                } else if (position == 6) {
                    int yearStep = this.dialog.yearStep;
                    int monthStep = this.dialog.monthStep;
                    RepeatOptionCallback callback = new RepeatOptionCallback(this.dialog, 4);
                    RepeatIntervalDialog dialog = new RepeatIntervalDialog();
                    dialog.intervalValue = yearStep;
                    dialog.unitIndex = monthStep;
                    dialog.listener = callback;
                    dialog.show(this.dialog.getChildFragmentManager(), "CustomRepeatDialog");
                    return;
                } else {
                    anniversary = this.dialog;
                    anniversary.repeatIndex = position;
                    anniversary.yearStep = 1;
                    // Steps by position: 1 gives month step 1, 2 gives 2, 3 gives 2 with year step
                    // 2, 4 gives 3 and 5 gives 4. Any other position keeps the previous month step
                    // while the year step resets to 1.
                    if (position == 1) {
                        anniversary.monthStep = 1;
                    } else if (position != 2 && position != 3) {
                        if (position == 4) {
                            this.dialog.monthStep = 3;
                        } else if (position == 5) {
                            this.dialog.monthStep = 4;
                        }
                    } else {
                        anniversary.monthStep = 2;
                        if (position == 3) {
                            anniversary.yearStep = 2;
                        }
                    }

                    this.dialog.repeatValueText.setText(this.dialog.repeatLabel(position));
                    AppUtils.setViewAlpha(100, this.dialog.repeatRow);
                    this.dialog.hintText.setVisibility(0);
                    // The choice is mirrored into editingItem, so position 3 stores priority 3,
                    // startHour 2 and startMinute 2.
                    EventDraft event2 = AnniversaryDialog.editingItem;
                    event2.priority = position;
                    event2.startHour = this.dialog.yearStep;
                    event2.startMinute = this.dialog.monthStep;
                    return;
                }
            default:
                // reminderIndex is set at once, before any date is picked in the popup.
                this.dialog.reminderIndex = position;
                if (position == 0) {
                    this.dialog.reminderValueText.setText(this.dialog.getString(R.string.repeat_0));
                    EventDraft event = AnniversaryDialog.editingItem;
                    event.url = null;
                    event.endTime = null;
                } else {
                    // The picker opens at the stored end date, or at today when none exists, and
                    // reports back through a kind 5 callback, which lands in onDate's default
                    // branch.
                    Calendar calendar = Calendar.getInstance();
                    Calendar endTime = AnniversaryDialog.editingItem.endTime;
                    if (endTime == null) {
                        endTime = calendar;
                    }

                    new DatePickerPopup(AnniversaryDialog.mainActivity, endTime, new RepeatOptionCallback(this.dialog, 5)).show();
                }

        }
    }
}
