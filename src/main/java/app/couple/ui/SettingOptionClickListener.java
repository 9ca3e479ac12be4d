/*
 * Applies a style picked from a list dialog on the settings screen. Every branch first dismisses
 * the dialog and then passes a style number to setSelectedStyle. Option n from 0 to 28 maps to
 * style 30 + n, so those options cover styles 30 to 58. Any other option value, including 29,
 * gives 59.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.SettingActivity;

public final class SettingOptionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each listener applies a single style.
     */
    public final int option;
    public final SettingActivity activity;
    public final Dialog dialog;

    public SettingOptionClickListener(SettingActivity settingActivity, Dialog dialog, int option) {
        this.option = option;
        this.activity = settingActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.option) {
            // Option 0 gives style 30, the start of the consecutive range.
            case 0:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(30);
                return;
            case 1:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(31);
                return;
            case 2:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(32);
                return;
            case 3:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(33);
                return;
            case 4:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(34);
                return;
            case 5:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(35);
                return;
            case 6:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(36);
                return;
            case 7:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(37);
                return;
            // For example, option 8 gives 30 + 8 = 38.
            case 8:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(38);
                return;
            case 9:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(39);
                return;
            case 10:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(40);
                return;
            case 11:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(41);
                return;
            case 12:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(42);
                return;
            case 13:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(43);
                return;
            case 14:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(44);
                return;
            case 15:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(45);
                return;
            case 16:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(46);
                return;
            case 17:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(47);
                return;
            case 18:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(48);
                return;
            case 19:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(49);
                return;
            case 20:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(50);
                return;
            case 21:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(51);
                return;
            case 22:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(52);
                return;
            case 23:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(53);
                return;
            case 24:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(54);
                return;
            case 25:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(55);
                return;
            case 26:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(56);
                return;
            case 27:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(57);
                return;
            case 28:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(58);
                return;
            // The default covers 29 and also any negative or larger option value, all of which map
            // to 59.
            default:
                this.dialog.dismiss();
                this.activity.setSelectedStyle(59);
                return;
        }
    }
}
