/*
 * Dismisses a dialog and hands the activity a color code chosen by the option index fixed at
 * construction, one listener instance per option. For options 0 through 28 the code is the option
 * plus 32, so option 0 gives 32 and option 28 gives 60. Every other index, negative ones included,
 * falls to the default and gives 61. The dialog is dismissed before setSelectedColor runs in each
 * branch.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.WidgetSettingActivity;

/**
 * Has no mutable state: the three final fields are all onClick reads, so a click on the same
 * instance always yields the same dismiss and the same code.
 */
public final class DialogOptionClickListener2 implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    public final Dialog dialog;
    /**
     * Index of the option this listener stands for; it is only read in onClick, where it picks the
     * code passed on.
     */
    public final int option;

    public DialogOptionClickListener2(WidgetSettingActivity widgetSettingActivity, Dialog dialog, int option) {
        this.option = option;
        this.activity = widgetSettingActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case repeats the same two steps and differs only in the code, which rises by one
        // per option. Worked case: option 5 reaches case 5 and calls setSelectedColor(37), that is
        // 5 + 32.
        switch (this.option) {
            case 0:
                // Dismissal comes first, so the dialog is already closing when the activity
                // receives the new code; the return right after keeps any later case from running.
                this.dialog.dismiss();
                this.activity.setSelectedColor(32);
                return;
            case 1:
                this.dialog.dismiss();
                this.activity.setSelectedColor(33);
                return;
            case 2:
                this.dialog.dismiss();
                this.activity.setSelectedColor(34);
                return;
            case 3:
                this.dialog.dismiss();
                this.activity.setSelectedColor(35);
                return;
            case 4:
                this.dialog.dismiss();
                this.activity.setSelectedColor(36);
                return;
            case 5:
                this.dialog.dismiss();
                this.activity.setSelectedColor(37);
                return;
            case 6:
                this.dialog.dismiss();
                this.activity.setSelectedColor(38);
                return;
            case 7:
                this.dialog.dismiss();
                this.activity.setSelectedColor(39);
                return;
            case 8:
                this.dialog.dismiss();
                this.activity.setSelectedColor(40);
                return;
            case 9:
                this.dialog.dismiss();
                this.activity.setSelectedColor(41);
                return;
            case 10:
                this.dialog.dismiss();
                this.activity.setSelectedColor(42);
                return;
            case 11:
                this.dialog.dismiss();
                this.activity.setSelectedColor(43);
                return;
            case 12:
                this.dialog.dismiss();
                this.activity.setSelectedColor(44);
                return;
            case 13:
                this.dialog.dismiss();
                this.activity.setSelectedColor(45);
                return;
            case 14:
                this.dialog.dismiss();
                this.activity.setSelectedColor(46);
                return;
            case 15:
                this.dialog.dismiss();
                this.activity.setSelectedColor(47);
                return;
            case 16:
                this.dialog.dismiss();
                this.activity.setSelectedColor(48);
                return;
            case 17:
                this.dialog.dismiss();
                this.activity.setSelectedColor(49);
                return;
            case 18:
                this.dialog.dismiss();
                this.activity.setSelectedColor(50);
                return;
            case 19:
                this.dialog.dismiss();
                this.activity.setSelectedColor(51);
                return;
            case 20:
                this.dialog.dismiss();
                this.activity.setSelectedColor(52);
                return;
            case 21:
                this.dialog.dismiss();
                this.activity.setSelectedColor(53);
                return;
            case 22:
                this.dialog.dismiss();
                this.activity.setSelectedColor(54);
                return;
            case 23:
                this.dialog.dismiss();
                this.activity.setSelectedColor(55);
                return;
            case 24:
                this.dialog.dismiss();
                this.activity.setSelectedColor(56);
                return;
            case 25:
                this.dialog.dismiss();
                this.activity.setSelectedColor(57);
                return;
            case 26:
                this.dialog.dismiss();
                this.activity.setSelectedColor(58);
                return;
            case 27:
                this.dialog.dismiss();
                this.activity.setSelectedColor(59);
                return;
            case 28:
                this.dialog.dismiss();
                this.activity.setSelectedColor(60);
                return;
            // Catches 29 and above as well as any negative index, so an out-of-range option still
            // closes the dialog and yields 61 rather than being ignored.
            default:
                this.dialog.dismiss();
                this.activity.setSelectedColor(61);
                return;
        }
    }
}
