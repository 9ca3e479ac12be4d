/*
 * Click handler for SettingActivity rows, with the action chosen at construction: 0 opens
 * ChangeTextActivity through an Intent, 1 opens CoupleBreakActivity by class, and any other value
 * builds a language picker.
 */
package app.couple.ui;

import android.content.Intent;
import android.view.View;

import princ.lifestyle.CoupleWidget.ChangeTextActivity;
import princ.lifestyle.CoupleWidget.CoupleBreakActivity;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SettingActivity;

public final class SettingClickListener implements View.OnClickListener {
    public final int action;
    public final SettingActivity activity;
    public SettingClickListener(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                Intent changeTextIntent = new Intent(activity, ChangeTextActivity.class);
                AppUtils.startIntent(activity, changeTextIntent);
                break;
            case 1:
                Class<?> cls = CoupleBreakActivity.class;
                AppUtils.startActivityClass(activity, cls);
                break;
            default:
                // The picker gets the language names, the current language index and an r_2 in
                // mode 8 built from the activity and that same index. Its e_2 field is set to the
                // localized language string before i() is called.
                int selected = SettingActivity.getLanguageIndex();
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i languagePicker =
                        new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i(activity,
                                activity.getLanguageNames(), selected, new com.google.android.exoplayer2.r_2(activity, selected, 8));
                languagePicker.e_2 = activity.getString(R.string.language);
                languagePicker.i();
        }
    }
}
