/*
 * Handles picks in a style selection dialog. Each click dismisses the dialog and then passes a
 * style code to setSelectedStyle. The code is 60 plus i for i from 0 to 10, and 71 for any other
 * index, including negatives. For example, i of 3 gives 63, and i of 11 or 40 gives 71.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.SettingActivity;

public final class SettingOptionClickListener2 implements View.OnClickListener {
    public final int i;
    public final SettingActivity settingActivity;
    public final Dialog dialog;


    /**
     * The constructor takes the activity, the dialog and then the index.
     */
    public SettingOptionClickListener2(SettingActivity activity, Dialog dialog, int i) {
        this.i = i;
        this.settingActivity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every case dismisses before setSelectedStyle, so the dialog is already gone even if the
        // style change throws.
        switch (this.i) {
            case 0:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(60);
                break;
            case 1:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(61);
                break;
            case 2:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(62);
                break;
            case 3:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(63);
                break;
            case 4:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(64);
                break;
            case 5:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(65);
                break;
            case 6:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(66);
                break;
            case 7:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(67);
                break;
            case 8:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(68);
                break;
            case 9:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(69);
                break;
            case 10:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(70);
                break;
            // Index 11 and every out-of-range value end here and all map to 71.
            default:
                this.dialog.dismiss();
                this.settingActivity.setSelectedStyle(71);
                break;
        }
    }
}
