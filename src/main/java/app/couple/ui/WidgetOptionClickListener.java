/*
 * Click handler for one option in a widget-setting dialog. Every click dismisses the dialog first,
 * then passes a value derived from the option to the activity's setSelectedColor.
 */
package app.couple.ui;

import android.app.Dialog;
import android.view.View;

import princ.lifestyle.CoupleWidget.WidgetSettingActivity;

public final class WidgetOptionClickListener implements View.OnClickListener {
   /**
    * Set at construction; onClick uses it to pick the value sent to setSelectedColor.
    */
   public final int option;

   /**
    * Dismissed on every click, whatever the option.
    */
   public final Dialog dialog;

   public final WidgetSettingActivity activity;

   public WidgetOptionClickListener(WidgetSettingActivity activity, Dialog dialog, int option) {
      this.option = option;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Options 0 to 9 map to 62 plus the option, so option 3 gives 65. Option 10 gives 0. Any
      // other value, including negatives and 11 or more, gives 1.
      switch(this.option) {
      case 0:
         this.dialog.dismiss();
         this.activity.setSelectedColor(62);
         return;
      case 1:
         this.dialog.dismiss();
         this.activity.setSelectedColor(63);
         return;
      case 2:
         this.dialog.dismiss();
         this.activity.setSelectedColor(64);
         return;
      case 3:
         this.dialog.dismiss();
         this.activity.setSelectedColor(65);
         return;
      case 4:
         this.dialog.dismiss();
         this.activity.setSelectedColor(66);
         return;
      case 5:
         this.dialog.dismiss();
         this.activity.setSelectedColor(67);
         return;
      case 6:
         this.dialog.dismiss();
         this.activity.setSelectedColor(68);
         return;
      case 7:
         this.dialog.dismiss();
         this.activity.setSelectedColor(69);
         return;
      case 8:
         this.dialog.dismiss();
         this.activity.setSelectedColor(70);
         return;
      case 9:
         this.dialog.dismiss();
         this.activity.setSelectedColor(71);
         return;
      case 10:
         this.dialog.dismiss();
         this.activity.setSelectedColor(0);
         return;
      default:
         this.dialog.dismiss();
         this.activity.setSelectedColor(1);
      }
   }
}
