/*
 * Handles clicks in WidgetSettingActivity, with one listener instance per action code given at
 * construction. Codes 0 and 3 open an AmbilWarnaDialog seeded with the activity's textColor or
 * accentColor and pass the result to a SettingsHandler tagged 1 or 3. Code 1 refreshes the widgets
 * and closes the screen. Code 2 flips the label setting, stores it and redraws the preview. Any
 * other code builds a borderless dialog from R.layout.emotion whose buttons are tinted and wired
 * to three kinds of option listener, each sharing the activity and the dialog.
 */
package app.couple.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import yuku.ambilwarna.AmbilWarnaDialog;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.WidgetSettingActivity;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Codes 0 to 3 have their own branch, and any other value falls to the
     * default palette dialog.
     */
    public final int action;
    public final WidgetSettingActivity activity;

    public SettingsClickListener(WidgetSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        switch (action) {
            case 0:
                final WidgetSettingActivity activity = this.activity;
                // The false argument turns off the picker's alpha slider. Nothing here applies the
                // chosen color; the result goes to SettingsHandler, built with this listener and
                // code 1.
                new AmbilWarnaDialog(activity, activity.textColor, false, new SettingsHandler(this, 1)).show();

                break;
            case 1:
                final WidgetSettingActivity activity2 = this.activity;
                // The widgets are refreshed before the screen closes, and the close uses a fade in
                // and fade out in place of the default transition.
                AppUtils.updateWidgets(activity2);
                activity2.finish();
                activity2.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 2:
                final WidgetSettingActivity activity3 = this.activity;
                // Toggle: 0 becomes 1 and any other value becomes 0. In each branch the field is
                // set first, then flag 24 is written to the database, then the themed preview is
                // redrawn from the new value. updateLabelVisibility runs after either branch.
                if (activity3.showLabels == 0) {
                    activity3.showLabels = 1;
                    activity3.database.setFlag(24, 1);
                    AppUtils.updateThemedImage(activity3.imageViewThemed, activity3.themeIndex, activity3.showLabels);
                } else {
                    activity3.showLabels = 0;
                    activity3.database.setFlag(24, 0);
                    AppUtils.updateThemedImage(activity3.imageViewThemed, activity3.themeIndex, activity3.showLabels);
                }
                activity3.updateLabelVisibility();
                break;
            case 3:
                final WidgetSettingActivity activity4 = this.activity;
                // Same as action 0, but seeded with accentColor and tagged 3 for SettingsHandler.
                new AmbilWarnaDialog(activity4, activity4.accentColor, false, new SettingsHandler(this, 3)).show();

                break;
            default:
                final WidgetSettingActivity activity5 = this.activity;
                // A fresh dialog is built on every click. No field keeps it, so each tap opens a
                // new one.
                final Dialog dialog = new Dialog(activity5);
                // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before
                // setContentView, or the framework throws.
                dialog.requestWindowFeature(1);
                // A color of 0 is fully transparent, so only the layout's own drawing shows around
                // the buttons.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // Links the dialog to the activity, so getOwnerActivity on the dialog returns it.
                dialog.setOwnerActivity(activity5);
                dialog.setContentView(R.layout.emotion);
                // Lookup naming: from the second button on, circleButtonN maps to R.id.Button
                // followed by N minus 1 in two digits. So circleButton10 is Button09 and
                // circleButton34 is Button33, while the first, circleButton, is R.id.button2.
                ImageView circleButton = (ImageView) dialog.findViewById(R.id.button2);
                ImageView circleButton2 = (ImageView) dialog.findViewById(R.id.Button01);
                ImageView circleButton3 = (ImageView) dialog.findViewById(R.id.Button02);
                ImageView circleButton4 = (ImageView) dialog.findViewById(R.id.Button03);
                ImageView circleButton5 = (ImageView) dialog.findViewById(R.id.Button04);
                ImageView circleButton6 = (ImageView) dialog.findViewById(R.id.Button05);
                ImageView circleButton7 = (ImageView) dialog.findViewById(R.id.Button06);
                ImageView circleButton8 = (ImageView) dialog.findViewById(R.id.Button07);
                ImageView circleButton9 = (ImageView) dialog.findViewById(R.id.Button08);
                ImageView circleButton10 = (ImageView) dialog.findViewById(R.id.Button09);
                ImageView circleButton11 = (ImageView) dialog.findViewById(R.id.Button10);
                ImageView circleButton12 = (ImageView) dialog.findViewById(R.id.Button11);
                ImageView circleButton13 = (ImageView) dialog.findViewById(R.id.Button12);
                ImageView circleButton14 = (ImageView) dialog.findViewById(R.id.Button13);
                ImageView circleButton15 = (ImageView) dialog.findViewById(R.id.Button14);
                ImageView circleButton16 = (ImageView) dialog.findViewById(R.id.Button15);
                ImageView circleButton17 = (ImageView) dialog.findViewById(R.id.Button16);
                ImageView circleButton18 = (ImageView) dialog.findViewById(R.id.Button17);
                ImageView circleButton19 = (ImageView) dialog.findViewById(R.id.Button18);
                ImageView circleButton20 = (ImageView) dialog.findViewById(R.id.Button19);
                ImageView circleButton21 = (ImageView) dialog.findViewById(R.id.Button20);
                ImageView circleButton22 = (ImageView) dialog.findViewById(R.id.Button21);
                ImageView circleButton23 = (ImageView) dialog.findViewById(R.id.Button22);
                ImageView circleButton24 = (ImageView) dialog.findViewById(R.id.Button23);
                ImageView circleButton25 = (ImageView) dialog.findViewById(R.id.Button24);
                ImageView circleButton26 = (ImageView) dialog.findViewById(R.id.Button25);
                ImageView circleButton27 = (ImageView) dialog.findViewById(R.id.Button26);
                ImageView circleButton28 = (ImageView) dialog.findViewById(R.id.Button27);
                ImageView circleButton29 = (ImageView) dialog.findViewById(R.id.Button28);
                ImageView circleButton30 = (ImageView) dialog.findViewById(R.id.Button29);
                ImageView circleButton31 = (ImageView) dialog.findViewById(R.id.Button30);
                ImageView circleButton32 = (ImageView) dialog.findViewById(R.id.Button31);
                ImageView circleButton33 = (ImageView) dialog.findViewById(R.id.Button32);
                ImageView circleButton34 = (ImageView) dialog.findViewById(R.id.Button33);
                // circleButton19 to circleButton34, sixteen views, each get one tint in this fixed
                // order. circleButton through circleButton18 are not tinted here.
                circleButton19.setColorFilter(Color.parseColor("#3bbec0"));
                circleButton20.setColorFilter(Color.parseColor("#ea4c88"));
                circleButton21.setColorFilter(Color.parseColor("#4d6db0"));
                circleButton22.setColorFilter(Color.parseColor("#a35a9b"));
                circleButton23.setColorFilter(Color.parseColor("#825e51"));
                circleButton24.setColorFilter(Color.parseColor("#eac248"));
                circleButton25.setColorFilter(Color.parseColor("#000000"));
                circleButton26.setColorFilter(Color.parseColor("#bd4036"));
                circleButton27.setColorFilter(Color.parseColor("#e16088"));
                circleButton28.setColorFilter(Color.parseColor("#009688"));
                circleButton29.setColorFilter(Color.parseColor("#65b068"));
                circleButton30.setColorFilter(Color.parseColor("#ffb343"));
                circleButton31.setColorFilter(Color.parseColor("#607d8b"));
                circleButton32.setColorFilter(Color.parseColor("#3da1d8"));
                circleButton33.setColorFilter(Color.parseColor("#dd5c5c"));
                circleButton34.setColorFilter(Color.parseColor("#96525c"));
                // Second naming run: circleButton35 and circleButton36 are Button34 and Button35,
                // and circleButton37 is button2_. From circleButton38 to circleButton51,
                // circleButtonN is Button followed by N minus 37 and an underscore, so
                // circleButton51 is Button14_.
                ImageView circleButton35 = (ImageView) dialog.findViewById(R.id.Button34);
                ImageView circleButton36 = (ImageView) dialog.findViewById(R.id.Button35);
                ImageView circleButton37 = (ImageView) dialog.findViewById(R.id.button2_);
                ImageView circleButton38 = (ImageView) dialog.findViewById(R.id.Button01_);
                ImageView circleButton39 = (ImageView) dialog.findViewById(R.id.Button02_);
                ImageView circleButton40 = (ImageView) dialog.findViewById(R.id.Button03_);
                ImageView circleButton41 = (ImageView) dialog.findViewById(R.id.Button04_);
                ImageView circleButton42 = (ImageView) dialog.findViewById(R.id.Button05_);
                ImageView circleButton43 = (ImageView) dialog.findViewById(R.id.Button06_);
                ImageView circleButton44 = (ImageView) dialog.findViewById(R.id.Button07_);
                ImageView circleButton45 = (ImageView) dialog.findViewById(R.id.Button08_);
                ImageView circleButton46 = (ImageView) dialog.findViewById(R.id.Button09_);
                ImageView circleButton47 = (ImageView) dialog.findViewById(R.id.Button10_);
                ImageView circleButton48 = (ImageView) dialog.findViewById(R.id.Button11_);
                ImageView circleButton49 = (ImageView) dialog.findViewById(R.id.Button12_);
                ImageView circleButton50 = (ImageView) dialog.findViewById(R.id.Button13_);
                ImageView circleButton51 = (ImageView) dialog.findViewById(R.id.Button14_);
                // circleButton35 to circleButton51 take white, followed by the same sixteen tints
                // in the same order used for circleButton19 to circleButton34.
                circleButton35.setColorFilter(Color.parseColor("#ffffff"));
                circleButton36.setColorFilter(Color.parseColor("#3bbec0"));
                circleButton37.setColorFilter(Color.parseColor("#ea4c88"));
                circleButton38.setColorFilter(Color.parseColor("#4d6db0"));
                circleButton39.setColorFilter(Color.parseColor("#a35a9b"));
                circleButton40.setColorFilter(Color.parseColor("#825e51"));
                circleButton41.setColorFilter(Color.parseColor("#eac248"));
                circleButton42.setColorFilter(Color.parseColor("#000000"));
                circleButton43.setColorFilter(Color.parseColor("#bd4036"));
                circleButton44.setColorFilter(Color.parseColor("#e16088"));
                circleButton45.setColorFilter(Color.parseColor("#009688"));
                circleButton46.setColorFilter(Color.parseColor("#65b068"));
                circleButton47.setColorFilter(Color.parseColor("#ffb343"));
                circleButton48.setColorFilter(Color.parseColor("#607d8b"));
                circleButton49.setColorFilter(Color.parseColor("#3da1d8"));
                circleButton50.setColorFilter(Color.parseColor("#dd5c5c"));
                circleButton51.setColorFilter(Color.parseColor("#96525c"));
                // The same underscore naming continues: circleButtonN is Button followed by N
                // minus 37 and an underscore, from Button15_ for circleButton52 to Button35_ for
                // circleButton72.
                ImageView circleButton52 = (ImageView) dialog.findViewById(R.id.Button15_);
                ImageView circleButton53 = (ImageView) dialog.findViewById(R.id.Button16_);
                ImageView circleButton54 = (ImageView) dialog.findViewById(R.id.Button17_);
                ImageView circleButton55 = (ImageView) dialog.findViewById(R.id.Button18_);
                ImageView circleButton56 = (ImageView) dialog.findViewById(R.id.Button19_);
                ImageView circleButton57 = (ImageView) dialog.findViewById(R.id.Button20_);
                ImageView circleButton58 = (ImageView) dialog.findViewById(R.id.Button21_);
                ImageView circleButton59 = (ImageView) dialog.findViewById(R.id.Button22_);
                ImageView circleButton60 = (ImageView) dialog.findViewById(R.id.Button23_);
                ImageView circleButton61 = (ImageView) dialog.findViewById(R.id.Button24_);
                ImageView circleButton62 = (ImageView) dialog.findViewById(R.id.Button25_);
                ImageView circleButton63 = (ImageView) dialog.findViewById(R.id.Button26_);
                ImageView circleButton64 = (ImageView) dialog.findViewById(R.id.Button27_);
                ImageView circleButton65 = (ImageView) dialog.findViewById(R.id.Button28_);
                ImageView circleButton66 = (ImageView) dialog.findViewById(R.id.Button29_);
                ImageView circleButton67 = (ImageView) dialog.findViewById(R.id.Button30_);
                ImageView circleButton68 = (ImageView) dialog.findViewById(R.id.Button31_);
                ImageView circleButton69 = (ImageView) dialog.findViewById(R.id.Button32_);
                ImageView circleButton70 = (ImageView) dialog.findViewById(R.id.Button33_);
                ImageView circleButton71 = (ImageView) dialog.findViewById(R.id.Button34_);
                ImageView circleButton72 = (ImageView) dialog.findViewById(R.id.Button35_);
                // circleButton52 to circleButton68 repeat the seventeen-entry run of white plus
                // the sixteen tints. circleButton69 to circleButton72 get no tint.
                circleButton52.setColorFilter(Color.parseColor("#ffffff"));
                circleButton53.setColorFilter(Color.parseColor("#3bbec0"));
                circleButton54.setColorFilter(Color.parseColor("#ea4c88"));
                circleButton55.setColorFilter(Color.parseColor("#4d6db0"));
                circleButton56.setColorFilter(Color.parseColor("#a35a9b"));
                circleButton57.setColorFilter(Color.parseColor("#825e51"));
                circleButton58.setColorFilter(Color.parseColor("#eac248"));
                circleButton59.setColorFilter(Color.parseColor("#000000"));
                circleButton60.setColorFilter(Color.parseColor("#bd4036"));
                circleButton61.setColorFilter(Color.parseColor("#e16088"));
                circleButton62.setColorFilter(Color.parseColor("#009688"));
                circleButton63.setColorFilter(Color.parseColor("#65b068"));
                circleButton64.setColorFilter(Color.parseColor("#ffb343"));
                circleButton65.setColorFilter(Color.parseColor("#607d8b"));
                circleButton66.setColorFilter(Color.parseColor("#3da1d8"));
                circleButton67.setColorFilter(Color.parseColor("#dd5c5c"));
                circleButton68.setColorFilter(Color.parseColor("#96525c"));
                // Listener wiring, with every listener given the same activity and dialog.
                // circleButton and circleButton2 get WidgetOptionClickListener with indexes 10 and
                // 11. circleButton3 to circleButton32 get DialogOptionClickListener with index N
                // minus 3, so circleButton10, which is Button09, carries 7 and circleButton32
                // carries 29.
                circleButton.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 10));
                circleButton2.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 11));
                circleButton3.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 0));
                circleButton4.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 1));
                circleButton5.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 2));
                circleButton6.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 3));
                circleButton7.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 4));
                circleButton8.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 5));
                circleButton9.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 6));
                circleButton10.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 7));
                circleButton11.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 8));
                circleButton12.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 9));
                circleButton13.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 10));
                circleButton14.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 11));
                circleButton15.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 12));
                circleButton16.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 13));
                circleButton17.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 14));
                circleButton18.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 15));
                circleButton19.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 16));
                circleButton20.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 17));
                circleButton21.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 18));
                circleButton22.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 19));
                circleButton23.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 20));
                circleButton24.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 21));
                circleButton25.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 22));
                circleButton26.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 23));
                circleButton27.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 24));
                circleButton28.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 25));
                circleButton29.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 26));
                circleButton30.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 27));
                circleButton31.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 28));
                circleButton32.setOnClickListener(new DialogOptionClickListener(activity5, dialog, 29));
                // circleButton33 to circleButton62 get DialogOptionClickListener2 with index N
                // minus 33, running 0 to 29. For example, circleButton35, which is Button34,
                // carries 2. The tint runs do not follow these groups: circleButton33 and
                // circleButton34 belong to the first tinted run yet start this group.
                circleButton33.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 0));
                circleButton34.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 1));
                circleButton35.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 2));
                circleButton36.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 3));
                circleButton37.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 4));
                circleButton38.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 5));
                circleButton39.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 6));
                circleButton40.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 7));
                circleButton41.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 8));
                circleButton42.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 9));
                circleButton43.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 10));
                circleButton44.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 11));
                circleButton45.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 12));
                circleButton46.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 13));
                circleButton47.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 14));
                circleButton48.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 15));
                circleButton49.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 16));
                circleButton50.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 17));
                circleButton51.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 18));
                circleButton52.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 19));
                circleButton53.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 20));
                circleButton54.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 21));
                circleButton55.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 22));
                circleButton56.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 23));
                circleButton57.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 24));
                circleButton58.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 25));
                circleButton59.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 26));
                circleButton60.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 27));
                circleButton61.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 28));
                circleButton62.setOnClickListener(new DialogOptionClickListener2(activity5, dialog, 29));
                // circleButton63 to circleButton72, which are Button26_ to Button35_, get
                // WidgetOptionClickListener with index N minus 63, running 0 to 9. Together with
                // 10 and 11 given to the first two buttons, that listener type covers indexes 0 to
                // 11.
                circleButton63.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 0));
                circleButton64.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 1));
                circleButton65.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 2));
                circleButton66.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 3));
                circleButton67.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 4));
                circleButton68.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 5));
                circleButton69.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 6));
                circleButton70.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 7));
                circleButton71.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 8));
                circleButton72.setOnClickListener(new WidgetOptionClickListener(activity5, dialog, 9));
                // Shown only after all tints and listeners are set.
                dialog.show();
    
                break;
        }


    }
}
