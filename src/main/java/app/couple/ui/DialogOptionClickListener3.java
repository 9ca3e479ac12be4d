/*
 * Turns a tap on one option of a style-picker dialog into a style choice on the settings screen.
 * Each listener is bound to one dialog, one activity and one fixed option index. On click it
 * closes the dialog and then passes a style number to the activity. Options 0 through 28 map to
 * the same number, and every other value, negative or above 28, maps to 29.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.SettingActivity;

/**
 * There is one instance per option row. The three final fields are set once in the constructor and
 * are read only in onClick.
 */
public final class DialogOptionClickListener3 implements View.OnClickListener {
  /**
   * Index of the tapped option. Values 0 to 28 pass through unchanged, and anything else selects
   * style 29.
   */
  public final int option;
  public final SettingActivity activity;
  public final Dialog dialog;

  @Override
  public final void onClick(View v) {
    // Every branch dismisses the dialog before calling setSelectedStyle, so the picker is already
    // closing when the activity applies the style. With option 5, for example, the dialog closes
    // and then setSelectedStyle(5) runs.
    switch (this.option) {
      case 0:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(0);
        return;
      case 1:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(1);
        return;
      case 2:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(2);
        return;
      case 3:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(3);
        return;
      case 4:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(4);
        return;
      case 5:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(5);
        return;
      case 6:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(6);
        return;
      case 7:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(7);
        return;
      case 8:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(8);
        return;
      case 9:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(9);
        return;
      case 10:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(10);
        return;
      case 11:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(11);
        return;
      case 12:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(12);
        return;
      case 13:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(13);
        return;
      case 14:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(14);
        return;
      case 15:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(15);
        return;
      case 16:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(16);
        return;
      case 17:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(17);
        return;
      case 18:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(18);
        return;
      case 19:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(19);
        return;
      case 20:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(20);
        return;
      case 21:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(21);
        return;
      case 22:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(22);
        return;
      case 23:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(23);
        return;
      case 24:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(24);
        return;
      case 25:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(25);
        return;
      case 26:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(26);
        return;
      case 27:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(27);
        return;
      case 28:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(28);
        return;
      // This catches 29 and also any out-of-range index, so option -1 and option 40 both end up as
      // setSelectedStyle(29).
      default:
        this.dialog.dismiss();
        this.activity.setSelectedStyle(29);
        return;
    }
  }

  /**
   * The argument order (activity, dialog, option) differs from the field order, so callers must
   * pass the index last.
   */
  public DialogOptionClickListener3(SettingActivity settingActivity, Dialog dialog, int option) {
    this.option = option;
    this.activity = settingActivity;
    this.dialog = dialog;
  }
}
