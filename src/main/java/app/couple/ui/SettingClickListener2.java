/*
 * Handles taps on the couple settings screen. Each instance carries an action code, and onClick
 * switches on it: codes 0 to 17 have their own branches and any other value runs the default
 * branch. Most branches flip a 0/1 value held on the SettingActivity, its coupleData or its
 * prefStore flags, then redraw the matching check icon through setCheckIcon. The other branches
 * open dialogs, pickers or activities, passing dispatcher objects built from this listener and a
 * numeric code as their listeners. Code 8 copies the name fields into coupleData and saves it,
 * inserting or updating depending on isNewData.
 */
package app.couple.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Calendar;

import app.proto.GraphicsUtils;
import app.display.target.MultiplexCallback;
import yuku.ambilwarna.AmbilWarnaDialog;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.PasswordActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SettingActivity;
import princ.lifestyle.CoupleWidget.WidgetSettingActivity;

/**
 * Holds no state beyond its two final fields. Every change lands on the activity, its coupleData
 * or its prefStore, so instances that share one activity see each other's changes.
 */
public final class SettingClickListener2 implements View.OnClickListener {

    /**
     * Chooses the branch in onClick. Each of 0 to 17 has its own case, and any other value,
     * negative ones included, runs the default branch, which toggles flag 1058.
     */
    public final int action;

    /**
     * The screen whose fields, views and prefStore every branch reads or writes. It is also the
     * Context for the dialogs, intents and the system service lookup below.
     */
    public final SettingActivity activity;

    /**
     * Both fields are final and set only here, so an instance is bound to one activity and one
     * code for its whole life.
     */
    public SettingClickListener2(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Ignores the tapped view and acts only on action. Every branch sets pendingChange to true,
     * including branches that only open a dialog the user may dismiss. Toggle branches test for 0
     * and otherwise write 0, so a stored value such as 2 becomes 0 on the first tap, not 1.
     */
    @Override
    public final void onClick(View v) {
        // Short alias for the activity, used by every branch.
        SettingActivity b = activity;
        switch (action) {
            case 0:
                b.pendingChange = true;
                if (b.iconStyleValue == 0) {
                    b.iconStyleValue = 1;
                    // Flag 15 is kept in step with iconStyleValue. Both branches write the same
                    // new value to the field and to the flag, so they cannot drift apart here.
                    b.prefStore.setFlag(15, 1);
                } else {
                    b.iconStyleValue = 0;
                    b.prefStore.setFlag(15, 0);
                }
                // setCheckIcon gets the view, the coupleData kind and the new 0/1 value. It is
                // called only after the flip, so it draws the new state.
                b.setCheckIcon(b.coupleIcon, b.coupleData.kind, b.iconStyleValue);
                break;
            case 1:
                b.pendingChange = true;
                // rows 1 pairs with the widget_preview_ymd text and rows 0 with
                // widget_preview_days.
                if (b.coupleData.rows == 0) {
                    b.coupleData.rows = 1;
                    b.previewDaysLabel.setText(R.string.widget_preview_ymd);
                    // The label is set first and then read back, so previewDaysCopy always shows
                    // the same text as previewDaysLabel, whichever string was chosen.
                    b.previewDaysCopy.setText(b.previewDaysLabel.getText().toString());
                } else {
                    b.coupleData.rows = 0;
                    b.previewDaysLabel.setText(R.string.widget_preview_days);
                    b.previewDaysCopy.setText(b.previewDaysLabel.getText().toString());
                }
                b.setCheckIcon(b.topRightIcon, b.coupleData.kind, b.coupleData.rows);
                break;
            case 2:
                b.pendingChange = true;
                // Same 0/1 flip as above. Only bottomLeftIcon is redrawn, and no other view
                // changes in this branch.
                if (b.coupleData.scale == 0) {
                    b.coupleData.scale = 1;
                } else {
                    b.coupleData.scale = 0;
                }
                b.setCheckIcon(b.bottomLeftIcon, b.coupleData.kind, b.coupleData.scale);
                break;
            case 3:
                b.pendingChange = true;
                if (b.coupleData.offset == 0) {
                    b.coupleData.offset = 1;
                } else {
                    b.coupleData.offset = 0;
                }
                b.setCheckIcon(b.bottomRightIcon, b.coupleData.kind, b.coupleData.offset);
                // The password screen opens only when offset has just become 1. Turning offset
                // back to 0 only redraws the icon. The intent carries TYPE set to 0.
                if (b.coupleData.offset == 1) {
                    Intent intent = new Intent(b, PasswordActivity.class);
                    intent.putExtra("TYPE", 0);
                    AppUtils.openActivity(b, intent);

                }
                break;
            case 4:
                b.pendingChange = true;
                // columns follows the same flip rule and drives topLeftIcon.
                if (b.coupleData.columns == 0) {
                    b.coupleData.columns = 1;
                } else {
                    b.coupleData.columns = 0;
                }
                b.setCheckIcon(b.topLeftIcon, b.coupleData.kind, b.coupleData.columns);
                break;
            case 5:
                b.pendingChange = true;

                // action1 wraps this listener with code 24. action2 starts empty and is pointed at
                // action1 below. Every colour button receives action2, not action1.
                ActionDispatcher action1 = new ActionDispatcher(this, 24);
                ActionDispatcher action2 = new ActionDispatcher();
                action2.target = null;

                Dialog popupDialog = new Dialog(b);
                // The target is linked before any colour button gets its listener. A tap can
                // never reach action2 while its target is still null.
                action2.target = action1;
                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupDialog.setOwnerActivity(b);
                popupDialog.setContentView(R.layout.color_select_popup);
                // Background choice: a non-null colour theme wins with its startColor. Otherwise
                // dark mode uses colorBackground, and otherwise the layout keeps its own
                // background.
                ColorTheme theme = AppUtils.getColorTheme(b);
                if (theme != null) {
                    ((RelativeLayout) popupDialog.findViewById(R.id.relativeLayout1)).setBackgroundColor(theme.startColor);
                } else if (AppUtils.isDarkMode(b)) {
                    ((RelativeLayout) popupDialog.findViewById(R.id.relativeLayout1)).setBackgroundColor(b.getColor(R.color.colorBackground));
                }
                ((RelativeLayout) popupDialog.findViewById(R.id.backLayer)).setOnClickListener(new DialogDismissListener2(popupDialog, 0));
                RelativeLayout colorBtn1 = (RelativeLayout) popupDialog.findViewById(R.id.c1);
                RelativeLayout colorBtn2 = (RelativeLayout) popupDialog.findViewById(R.id.c2);
                RelativeLayout colorBtn3 = (RelativeLayout) popupDialog.findViewById(R.id.c3);
                RelativeLayout colorBtn4 = (RelativeLayout) popupDialog.findViewById(R.id.c4);
                RelativeLayout colorBtn5 = (RelativeLayout) popupDialog.findViewById(R.id.c5);
                RelativeLayout colorBtn6 = (RelativeLayout) popupDialog.findViewById(R.id.c6);
                RelativeLayout colorBtn7 = (RelativeLayout) popupDialog.findViewById(R.id.c7);
                RelativeLayout colorBtn8 = (RelativeLayout) popupDialog.findViewById(R.id.c8);
                RelativeLayout colorBtn9 = (RelativeLayout) popupDialog.findViewById(R.id.c9);
                RelativeLayout colorBtn10 = (RelativeLayout) popupDialog.findViewById(R.id.c10);
                RelativeLayout colorBtn11 = (RelativeLayout) popupDialog.findViewById(R.id.c11);
                RelativeLayout colorBtn12 = (RelativeLayout) popupDialog.findViewById(R.id.c12);
                RelativeLayout colorBtn13 = (RelativeLayout) popupDialog.findViewById(R.id.c13);
                RelativeLayout colorBtn14 = (RelativeLayout) popupDialog.findViewById(R.id.c14);
                RelativeLayout colorBtn15 = (RelativeLayout) popupDialog.findViewById(R.id.c15);
                RelativeLayout colorBtn16 = (RelativeLayout) popupDialog.findViewById(R.id.c16);
                // Index order is rotated against button order. c1 to c8 pass 8 to 15 and c9 to c16
                // pass 0 to 7, so c1 sends 8 and c9 sends 0. Every button shares the same action2
                // and popupDialog.
                colorBtn1.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 8));
                colorBtn2.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 9));
                colorBtn3.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 10));
                colorBtn4.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 11));
                colorBtn5.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 12));
                colorBtn6.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 13));
                colorBtn7.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 14));
                colorBtn8.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 15));
                colorBtn9.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 0));
                colorBtn10.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 1));
                colorBtn11.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 2));
                colorBtn12.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 3));
                colorBtn13.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 4));
                colorBtn14.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 5));
                colorBtn15.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 6));
                colorBtn16.setOnClickListener(new OwnerOptionClickListener(action2, popupDialog, 7));
                // Shown only after all sixteen colour buttons and backLayer have listeners.
                popupDialog.show();
                break;
            case 6:
                b.pendingChange = true;
                boolean darkEnabled = AppUtils.nightMode;
                Dialog d = new Dialog(b);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.setOwnerActivity(b);
                // The emotion layout supplies the icon views. Every findViewById result is cast to
                // ImageView, so a view of another type under one of these ids throws
                // ClassCastException here.
                d.setContentView(R.layout.emotion);
                ImageView b21 = (ImageView) d.findViewById(R.id.button2);
                ImageView b22 = (ImageView) d.findViewById(R.id.Button01);
                ImageView b23 = (ImageView) d.findViewById(R.id.Button02);
                ImageView b24 = (ImageView) d.findViewById(R.id.Button03);
                ImageView b25 = (ImageView) d.findViewById(R.id.Button04);
                ImageView b26 = (ImageView) d.findViewById(R.id.Button05);
                ImageView b27 = (ImageView) d.findViewById(R.id.Button06);
                ImageView b28 = (ImageView) d.findViewById(R.id.Button07);
                ImageView b29 = (ImageView) d.findViewById(R.id.Button08);
                ImageView b210 = (ImageView) d.findViewById(R.id.Button09);
                ImageView b211 = (ImageView) d.findViewById(R.id.Button10);
                ImageView b212 = (ImageView) d.findViewById(R.id.Button11);
                ImageView b213 = (ImageView) d.findViewById(R.id.Button12);
                ImageView b214 = (ImageView) d.findViewById(R.id.Button13);
                ImageView b215 = (ImageView) d.findViewById(R.id.Button14);
                ImageView b216 = (ImageView) d.findViewById(R.id.Button15);
                ImageView b217 = (ImageView) d.findViewById(R.id.Button16);
                ImageView b218 = (ImageView) d.findViewById(R.id.Button17);
                ImageView b219 = (ImageView) d.findViewById(R.id.Button18);
                ImageView b220 = (ImageView) d.findViewById(R.id.Button19);
                ImageView b221 = (ImageView) d.findViewById(R.id.Button20);
                ImageView b222 = (ImageView) d.findViewById(R.id.Button21);
                ImageView b223 = (ImageView) d.findViewById(R.id.Button22);
                ImageView b224 = (ImageView) d.findViewById(R.id.Button23);
                ImageView b225 = (ImageView) d.findViewById(R.id.Button24);
                ImageView b226 = (ImageView) d.findViewById(R.id.Button25);
                ImageView b227 = (ImageView) d.findViewById(R.id.Button26);
                ImageView b228 = (ImageView) d.findViewById(R.id.Button27);
                ImageView b229 = (ImageView) d.findViewById(R.id.Button28);
                ImageView b230 = (ImageView) d.findViewById(R.id.Button29);
                ImageView b231 = (ImageView) d.findViewById(R.id.Button30);
                ImageView b232 = (ImageView) d.findViewById(R.id.Button31);
                ImageView b233 = (ImageView) d.findViewById(R.id.Button32);
                ImageView b234 = (ImageView) d.findViewById(R.id.Button33);
                // b219 and b220 are tinted one at a time. The nested chain on the next statement
                // starts at b221.
                b219.setColorFilter(Color.parseColor("#3bbec0"));
                b220.setColorFilter(Color.parseColor("#ea4c88"));
                // Each applyColorFilters call tints two views and hands the next color on to the enclosing call
                b233.setColorFilter(GraphicsUtils.applyColorFilters(b231, GraphicsUtils.applyColorFilters(b229, GraphicsUtils.applyColorFilters(b227, GraphicsUtils.applyColorFilters(b225, GraphicsUtils.applyColorFilters(b223, GraphicsUtils.applyColorFilters(b221, Color.parseColor("#4d6db0"), "#a35a9b", b222, "#825e51"), "#eac248", b224, "#000000"), "#bd4036", b226, "#e16088"), "#009688", b228, "#65b068"), "#ffb343", b230, "#607d8b"), "#3da1d8", b232, "#dd5c5c"));
                // b234 is tinted on its own after the chain, which ends by tinting b233 with the
                // last returned colour.
                b234.setColorFilter(Color.parseColor("#96525c"));
                ImageView b235 = (ImageView) d.findViewById(R.id.Button34);
                ImageView b236 = (ImageView) d.findViewById(R.id.Button35);
                ImageView b237 = (ImageView) d.findViewById(R.id.button2_);
                ImageView b238 = (ImageView) d.findViewById(R.id.Button01_);
                ImageView b239 = (ImageView) d.findViewById(R.id.Button02_);
                ImageView b2310 = (ImageView) d.findViewById(R.id.Button03_);
                ImageView b2311 = (ImageView) d.findViewById(R.id.Button04_);
                ImageView b2312 = (ImageView) d.findViewById(R.id.Button05_);
                ImageView b2313 = (ImageView) d.findViewById(R.id.Button06_);
                ImageView b2314 = (ImageView) d.findViewById(R.id.Button07_);
                ImageView b2315 = (ImageView) d.findViewById(R.id.Button08_);
                ImageView b2316 = (ImageView) d.findViewById(R.id.Button09_);
                ImageView b2317 = (ImageView) d.findViewById(R.id.Button10_);
                ImageView b2318 = (ImageView) d.findViewById(R.id.Button11_);
                ImageView b2319 = (ImageView) d.findViewById(R.id.Button12_);
                ImageView b2320 = (ImageView) d.findViewById(R.id.Button13_);
                ImageView b2321 = (ImageView) d.findViewById(R.id.Button14_);
                // b235 and b236 are tinted singly, before the chain that begins at b237.
                b235.setColorFilter(Color.parseColor("#ffffff"));
                b236.setColorFilter(Color.parseColor("#3bbec0"));
                // The innermost applyColorFilters call runs first. Tints go out in pairs from b237/b238 to
                // b2319/b2320, and b2321 takes the last colour returned.
                b2321.setColorFilter(GraphicsUtils.applyColorFilters(b2319, GraphicsUtils.applyColorFilters(b2317, GraphicsUtils.applyColorFilters(b2315, GraphicsUtils.applyColorFilters(b2313, GraphicsUtils.applyColorFilters(b2311, GraphicsUtils.applyColorFilters(b239, GraphicsUtils.applyColorFilters(b237, Color.parseColor("#ea4c88"), "#4d6db0", b238, "#a35a9b"), "#825e51", b2310, "#eac248"), "#000000", b2312, "#bd4036"), "#e16088", b2314, "#009688"), "#65b068", b2316, "#ffb343"), "#607d8b", b2318, "#3da1d8"), "#dd5c5c", b2320, "#96525c"));
                ImageView b2322 = (ImageView) d.findViewById(R.id.Button15_);
                ImageView b2323 = (ImageView) d.findViewById(R.id.Button16_);
                ImageView b2324 = (ImageView) d.findViewById(R.id.Button17_);
                ImageView b2325 = (ImageView) d.findViewById(R.id.Button18_);
                ImageView b2326 = (ImageView) d.findViewById(R.id.Button19_);
                ImageView b2327 = (ImageView) d.findViewById(R.id.Button20_);
                ImageView b2328 = (ImageView) d.findViewById(R.id.Button21_);
                ImageView b2329 = (ImageView) d.findViewById(R.id.Button22_);
                ImageView b2330 = (ImageView) d.findViewById(R.id.Button23_);
                ImageView b2331 = (ImageView) d.findViewById(R.id.Button24_);
                ImageView b2332 = (ImageView) d.findViewById(R.id.Button25_);
                ImageView b2333 = (ImageView) d.findViewById(R.id.Button26_);
                ImageView b2334 = (ImageView) d.findViewById(R.id.Button27_);
                ImageView b2335 = (ImageView) d.findViewById(R.id.Button28_);
                ImageView b2336 = (ImageView) d.findViewById(R.id.Button29_);
                ImageView b2337 = (ImageView) d.findViewById(R.id.Button30_);
                ImageView b2338 = (ImageView) d.findViewById(R.id.Button31_);
                ImageView b2339 = (ImageView) d.findViewById(R.id.Button32_);
                ImageView b2340 = (ImageView) d.findViewById(R.id.Button33_);
                ImageView b2349 = (ImageView) d.findViewById(R.id.Button34_);
                ImageView b2350 = (ImageView) d.findViewById(R.id.Button35_);
                // Third block: b2322 and b2323 are tinted singly, as b235 and b236 were in the
                // block above.
                b2322.setColorFilter(Color.parseColor("#ffffff"));
                b2323.setColorFilter(Color.parseColor("#3bbec0"));
                // Same nesting as the block above. The innermost call starts with b2324 and b2325,
                // pairs move up to b2336 and b2337, and b2338 takes the last colour returned. The
                // same colour strings appear in the same order as in the b237 to b2321 chain.
                b2338.setColorFilter(GraphicsUtils.applyColorFilters(b2336, GraphicsUtils.applyColorFilters(b2334, GraphicsUtils.applyColorFilters(b2332, GraphicsUtils.applyColorFilters(b2330, GraphicsUtils.applyColorFilters(b2328, GraphicsUtils.applyColorFilters(b2326, GraphicsUtils.applyColorFilters(b2324, Color.parseColor("#ea4c88"), "#4d6db0", b2325, "#a35a9b"), "#825e51", b2327, "#eac248"), "#000000", b2329, "#bd4036"), "#e16088", b2331, "#009688"), "#65b068", b2333, "#ffb343"), "#607d8b", b2335, "#3da1d8"), "#dd5c5c", b2337, "#96525c"));
                // Listener indices follow position in this list, not the number in the view id.
                // b21 to b230 get DialogOptionClickListener3 0 to 29. b231 (Button30) to b2330 get
                // SettingOptionClickListener 0 to 29. b2331 to b2350 get
                // SettingOptionClickListener2 0 to 11. For example, Button30 maps to
                // SettingOptionClickListener index 0.
                b21.setOnClickListener(new DialogOptionClickListener3(b, d, 0));
                b22.setOnClickListener(new DialogOptionClickListener3(b, d, 1));
                b23.setOnClickListener(new DialogOptionClickListener3(b, d, 2));
                b24.setOnClickListener(new DialogOptionClickListener3(b, d, 3));
                b25.setOnClickListener(new DialogOptionClickListener3(b, d, 4));
                b26.setOnClickListener(new DialogOptionClickListener3(b, d, 5));
                b27.setOnClickListener(new DialogOptionClickListener3(b, d, 6));
                b28.setOnClickListener(new DialogOptionClickListener3(b, d, 7));
                b29.setOnClickListener(new DialogOptionClickListener3(b, d, 8));
                b210.setOnClickListener(new DialogOptionClickListener3(b, d, 9));
                b211.setOnClickListener(new DialogOptionClickListener3(b, d, 10));
                b212.setOnClickListener(new DialogOptionClickListener3(b, d, 11));
                b213.setOnClickListener(new DialogOptionClickListener3(b, d, 12));
                b214.setOnClickListener(new DialogOptionClickListener3(b, d, 13));
                b215.setOnClickListener(new DialogOptionClickListener3(b, d, 14));
                b216.setOnClickListener(new DialogOptionClickListener3(b, d, 15));
                b217.setOnClickListener(new DialogOptionClickListener3(b, d, 16));
                b218.setOnClickListener(new DialogOptionClickListener3(b, d, 17));
                b219.setOnClickListener(new DialogOptionClickListener3(b, d, 18));
                b220.setOnClickListener(new DialogOptionClickListener3(b, d, 19));
                b221.setOnClickListener(new DialogOptionClickListener3(b, d, 20));
                b222.setOnClickListener(new DialogOptionClickListener3(b, d, 21));
                b223.setOnClickListener(new DialogOptionClickListener3(b, d, 22));
                b224.setOnClickListener(new DialogOptionClickListener3(b, d, 23));
                b225.setOnClickListener(new DialogOptionClickListener3(b, d, 24));
                b226.setOnClickListener(new DialogOptionClickListener3(b, d, 25));
                b227.setOnClickListener(new DialogOptionClickListener3(b, d, 26));
                b228.setOnClickListener(new DialogOptionClickListener3(b, d, 27));
                b229.setOnClickListener(new DialogOptionClickListener3(b, d, 28));
                b230.setOnClickListener(new DialogOptionClickListener3(b, d, 29));
                b231.setOnClickListener(new SettingOptionClickListener(b, d, 0));
                b232.setOnClickListener(new SettingOptionClickListener(b, d, 1));
                b233.setOnClickListener(new SettingOptionClickListener(b, d, 2));
                b234.setOnClickListener(new SettingOptionClickListener(b, d, 3));
                b235.setOnClickListener(new SettingOptionClickListener(b, d, 4));
                b236.setOnClickListener(new SettingOptionClickListener(b, d, 5));
                b237.setOnClickListener(new SettingOptionClickListener(b, d, 6));
                b238.setOnClickListener(new SettingOptionClickListener(b, d, 7));
                b239.setOnClickListener(new SettingOptionClickListener(b, d, 8));
                b2310.setOnClickListener(new SettingOptionClickListener(b, d, 9));
                b2311.setOnClickListener(new SettingOptionClickListener(b, d, 10));
                b2312.setOnClickListener(new SettingOptionClickListener(b, d, 11));
                b2313.setOnClickListener(new SettingOptionClickListener(b, d, 12));
                b2314.setOnClickListener(new SettingOptionClickListener(b, d, 13));
                b2315.setOnClickListener(new SettingOptionClickListener(b, d, 14));
                b2316.setOnClickListener(new SettingOptionClickListener(b, d, 15));
                b2317.setOnClickListener(new SettingOptionClickListener(b, d, 16));
                b2318.setOnClickListener(new SettingOptionClickListener(b, d, 17));
                b2319.setOnClickListener(new SettingOptionClickListener(b, d, 18));
                b2320.setOnClickListener(new SettingOptionClickListener(b, d, 19));
                b2321.setOnClickListener(new SettingOptionClickListener(b, d, 20));
                b2322.setOnClickListener(new SettingOptionClickListener(b, d, 21));
                b2323.setOnClickListener(new SettingOptionClickListener(b, d, 22));
                b2324.setOnClickListener(new SettingOptionClickListener(b, d, 23));
                b2325.setOnClickListener(new SettingOptionClickListener(b, d, 24));
                b2326.setOnClickListener(new SettingOptionClickListener(b, d, 25));
                b2327.setOnClickListener(new SettingOptionClickListener(b, d, 26));
                b2328.setOnClickListener(new SettingOptionClickListener(b, d, 27));
                b2329.setOnClickListener(new SettingOptionClickListener(b, d, 28));
                b2330.setOnClickListener(new SettingOptionClickListener(b, d, 29));
                b2331.setOnClickListener(new SettingOptionClickListener2(b, d, 0));
                b2332.setOnClickListener(new SettingOptionClickListener2(b, d, 1));
                b2333.setOnClickListener(new SettingOptionClickListener2(b, d, 2));
                b2334.setOnClickListener(new SettingOptionClickListener2(b, d, 3));
                b2335.setOnClickListener(new SettingOptionClickListener2(b, d, 4));
                b2336.setOnClickListener(new SettingOptionClickListener2(b, d, 5));
                b2337.setOnClickListener(new SettingOptionClickListener2(b, d, 6));
                b2338.setOnClickListener(new SettingOptionClickListener2(b, d, 7));
                b2339.setOnClickListener(new SettingOptionClickListener2(b, d, 8));
                b2340.setOnClickListener(new SettingOptionClickListener2(b, d, 9));
                b2349.setOnClickListener(new SettingOptionClickListener2(b, d, 10));
                b2350.setOnClickListener(new SettingOptionClickListener2(b, d, 11));
                // Shown once all 72 image views have listeners: 30 DialogOptionClickListener3, 30
                // SettingOptionClickListener and 12 SettingOptionClickListener2. Each listener
                // holds both the activity and d.
                d.show();
                break;
            case 7:
                b.pendingChange = true;
                // The picker opens on the current coupleData.textColor, not on defaultTextColor as
                // case 16 does.
                int themeColor = b.coupleData.textColor;

                ActionDispatcher action3 = new ActionDispatcher(this, 26);
                // AmbilWarnaDialog reports the OK or cancel choice to action3, which wraps this
                // listener with code 26. No colour is written in this branch. The false argument
                // is the library's alpha-support flag.
                AmbilWarnaDialog themePopup = new AmbilWarnaDialog(b, themeColor, false, action3);
                themePopup.show();
                break;
            case 8:
                // Read before the save. It is compared with coupleData.date only on the update
                // path below.
                Calendar selectedDate = b.calendar;
                b.pendingChange = true;
                // Blank name fields never leave old text behind. An empty name1Input stores "" in
                // hint, and name2Input maps to description the same way.
                String extra1 = b.name1Input.getText().toString();
                String extra2 = b.name2Input.getText().toString();
                if (extra1 != null && extra1.length() != 0) {
                    b.coupleData.hint = extra1;
                } else {
                    b.coupleData.hint = "";
                }
                if (extra2 != null && extra2.length() != 0) {
                    b.coupleData.description = extra2;
                } else {
                    b.coupleData.description = "";
                }
                // New data is inserted, then MainActivity is opened and this screen closed through
                // AppUtils. No result code is set on this path.
                if (b.isNewData) {
                    b.prefStore.insertCouple(b.coupleData);
                    AppUtils.openActivity(b, new Intent(b, MainActivity.class));
                    AppUtils.closeActivity(b);
                } else {
                    // Compares only year, month and day of month, so two dates on the same day at
                    // different times count as equal.
                    if (b.coupleData.date.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) && b.coupleData.date.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH) && b.coupleData.date.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH)) {
                        if (b.iconStyleValue != b.iconStyleSaved) {
                            b.prefStore.updateCouple(b.coupleData);
                        } else {
                            b.prefStore.updateCouple(b.coupleData);
                        }
                    } else {
                        b.prefStore.updateCouple(b.coupleData);
                    }
                    // -1 is the value of Activity.RESULT_OK, which the caller receives in
                    // onActivityResult if it started this screen for a result.
                    b.setResult(-1);
                    b.finish();
                    // Called right after finish so that the platform fade-in and fade-out
                    // animations replace the default exit transition.
                    b.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case 9:
                b.pendingChange = true;
                // pickMode is a static field on AppUtils, set before the popup opens. Case 11 sets
                // 2 and uses SettingPhotoCallback, so the two photo branches differ in both the
                // mode and the callback.
                AppUtils.pickMode = 1;

                ProfilePhotoPickerListener photoCallback1 = new ProfilePhotoPickerListener(this);

                // MultiplexCallback receives the activity and photoCallback1 and is only asked to
                // show its selection popup here.
                new MultiplexCallback(b, photoCallback1).showSelectPopup();
                break;
            case 10:
                b.pendingChange = true;
                // Opens widget settings without asking for a result. pendingChange is still set,
                // as in every branch.
                AppUtils.openActivity(b, new Intent(b, WidgetSettingActivity.class));
                break;
            case 11:
                b.pendingChange = true;
                AppUtils.pickMode = 2;

                SettingPhotoCallback actionMenu = new SettingPhotoCallback(this);

                new MultiplexCallback(b, actionMenu).showSelectPopup();
                break;
            case 12:
                b.pendingChange = true;
                // The picker starts from the stored coupleData.date. Its choice goes to a
                // CallbackDispatcher built from this listener with code 2.
                Calendar initialDate = b.coupleData.date;
                CallbackDispatcher callback = new CallbackDispatcher(this, 2);
                new DatePickerPopup(b, initialDate, callback).show();
                break;
            case 13:
                b.pendingChange = true;
                ActionDispatcher action5 = new ActionDispatcher(this, 27);
                // PreviewChoiceDialog receives 1 as its first argument and action5, which wraps
                // this listener with code 27.
                PreviewChoiceDialog dialog = new PreviewChoiceDialog(1, b, action5);
                dialog.show();
                break;
            case 14:
                b.pendingChange = true;
                // Flag 28 drives the notification. From 0 it becomes 1, the icon is drawn as on
                // and showNotification runs with the prefStore. Any other value becomes 0, the
                // icon is drawn as off and notification id 10000 is cancelled.
                if (b.prefStore.getFlag(28, 1) == 0) {
                    b.setCheckIcon(b.mainPhotoButton, b.coupleData.kind, 1);
                    b.prefStore.setFlag(28, 1);

                    AppUtils.showNotification(b, b.prefStore);
                } else {
                    b.setCheckIcon(b.mainPhotoButton, b.coupleData.kind, 0);
                    b.prefStore.setFlag(28, 0);
                    NotificationManager notificationManager1 = (NotificationManager) b.getSystemService(Context.NOTIFICATION_SERVICE);
                    // NotificationManager.cancel with a single id removes only this app's
                    // notification posted under id 10000 with no tag.
                    notificationManager1.cancel(10000);
                }
                break;
            case 15:
                b.pendingChange = true;
                // breakMode and flag 3 are written together in both branches, so the field and the
                // stored flag stay equal.
                if (b.breakMode == 0) {
                    b.breakMode = 1;
                    b.prefStore.setFlag(3, 1);
                    b.setCheckIcon(b.breakToggleIcon, b.coupleData.kind, b.breakMode);
                } else {
                    b.breakMode = 0;
                    b.prefStore.setFlag(3, 0);
                    b.setCheckIcon(b.breakToggleIcon, b.coupleData.kind, b.breakMode);
                }
                // Runs after either branch, once breakMode and flag 3 already hold the new value.
                b.setBreakVisibility();
                break;
            case 16:
                b.pendingChange = true;
                // Starts from defaultTextColor. The picker reports to action4, which wraps this
                // listener with code 28, and no colour is written here.
                int defaultColor = b.defaultTextColor;
                ActionDispatcher action4 = new ActionDispatcher(this, 28);
                AmbilWarnaDialog defaultColorPopup = new AmbilWarnaDialog(b, defaultColor, false, action4);
                defaultColorPopup.show();
                break;
            case 17:
                b.pendingChange = true;
                // Flag 31 is the only store for this option. No activity field mirrors it, and
                // optionIcon is drawn from the value just written.
                if (b.prefStore.getFlag(31, 1) == 0) {
                    b.prefStore.setFlag(31, 1);
                    b.setCheckIcon(b.optionIcon, b.coupleData.kind, 1);
                } else {
                    b.prefStore.setFlag(31, 0);
                    b.setCheckIcon(b.optionIcon, b.coupleData.kind, 0);
                }
                break;
            // Reached by any code outside 0 to 17, for example 18 or -1. It toggles flag 1058 and
            // extraIcon with the same rule as flag 31.
            default:
                b.pendingChange = true;
                if (b.prefStore.getFlag(1058, 1) == 0) {
                    b.prefStore.setFlag(1058, 1);
                    b.setCheckIcon(b.extraIcon, b.coupleData.kind, 1);
                } else {
                    b.prefStore.setFlag(1058, 0);
                    b.setCheckIcon(b.extraIcon, b.coupleData.kind, 0);
                }
                break;
        }
    }
}
