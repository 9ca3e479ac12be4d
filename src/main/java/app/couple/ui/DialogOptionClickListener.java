/*
 * Click handler for one entry in a color picker dialog, which closes the dialog and then tells the
 * WidgetSettingActivity which color was picked. Each button gets its own instance, with option
 * fixed at construction. The option is turned into a color code by a fixed offset.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.WidgetSettingActivity;

public final class DialogOptionClickListener implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    public final Dialog dialog;
    /**
     * Zero-based position of the clicked entry. Only 0 to 28 map by offset, and anything else
     * falls to the default.
     */
    public final int option;

    public DialogOptionClickListener(WidgetSettingActivity activity, Dialog dialog, int option) {
        this.option = option; this.activity = activity; this.dialog = dialog;
    }

    /**
     * Options 0 through 28 pass option + 2, so option 0 gives 2 and option 28 gives 30. Every
     * other value, negative ones included, gives 31. Every branch dismisses the dialog first,
     * before setSelectedColor runs.
     */
    @Override public final void onClick(View v) {
        switch (option) {
            case 0: dialog.dismiss(); activity.setSelectedColor(2); break;
            case 1: dialog.dismiss(); activity.setSelectedColor(3); break;
            case 2: dialog.dismiss(); activity.setSelectedColor(4); break;
            case 3: dialog.dismiss(); activity.setSelectedColor(5); break;
            case 4: dialog.dismiss(); activity.setSelectedColor(6); break;
            case 5: dialog.dismiss(); activity.setSelectedColor(7); break;
            case 6: dialog.dismiss(); activity.setSelectedColor(8); break;
            case 7: dialog.dismiss(); activity.setSelectedColor(9); break;
            case 8: dialog.dismiss(); activity.setSelectedColor(10); break;
            case 9: dialog.dismiss(); activity.setSelectedColor(11); break;
            case 10: dialog.dismiss(); activity.setSelectedColor(12); break;
            case 11: dialog.dismiss(); activity.setSelectedColor(13); break;
            case 12: dialog.dismiss(); activity.setSelectedColor(14); break;
            case 13: dialog.dismiss(); activity.setSelectedColor(15); break;
            case 14: dialog.dismiss(); activity.setSelectedColor(16); break;
            case 15: dialog.dismiss(); activity.setSelectedColor(17); break;
            case 16: dialog.dismiss(); activity.setSelectedColor(18); break;
            case 17: dialog.dismiss(); activity.setSelectedColor(19); break;
            case 18: dialog.dismiss(); activity.setSelectedColor(20); break;
            case 19: dialog.dismiss(); activity.setSelectedColor(21); break;
            case 20: dialog.dismiss(); activity.setSelectedColor(22); break;
            case 21: dialog.dismiss(); activity.setSelectedColor(23); break;
            case 22: dialog.dismiss(); activity.setSelectedColor(24); break;
            case 23: dialog.dismiss(); activity.setSelectedColor(25); break;
            case 24: dialog.dismiss(); activity.setSelectedColor(26); break;
            case 25: dialog.dismiss(); activity.setSelectedColor(27); break;
            case 26: dialog.dismiss(); activity.setSelectedColor(28); break;
            case 27: dialog.dismiss(); activity.setSelectedColor(29); break;
            case 28: dialog.dismiss(); activity.setSelectedColor(30); break;
            // Covers option 29 and any out-of-range value alike; both give 31.
            default: dialog.dismiss(); activity.setSelectedColor(31);
        }
    }
}
