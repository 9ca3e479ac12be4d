/*
 * Callback adapter with two uses. As a colour picker listener, onOk forwards the chosen colour to
 * onColorPicked. That method updates the matching WidgetSettingActivity field, recolours its
 * preview views and saves the colour with CoupleDatabase.setFlag under key 25, 22 or 21; cancel
 * does nothing. As a Callback3, onDone checks that a tarot redraw may load, shows a loading state
 * and starts AppLovin SDK initialization.
 */
package app.couple.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.TarotActivity;
import princ.lifestyle.CoupleWidget.WidgetSettingActivity;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Mode decides the target type. In onColorPicked, 1 is text color, 2 is overlay color and anything
 * else is accent color. onDone expects a TarotActivity. The image loader factory R8 merged into
 * this class (mode 4, its build and no-argument form) is left out: its types are in no library or
 * stand-in.
 */
public final class SettingsHandler implements AmbilWarnaDialog.OnAmbilWarnaListener, Callback3 {
    public final int mode;
    public final Object target;

    /** The colour picker's OK. */
    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        onColorPicked(color);
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    public void onColorPicked(int color) {
        int currentMode = this.mode;
        if (currentMode == 1) {
            // Mode 1 reaches the activity through a SettingsClickListener target, and the text
            // colour is saved before the preview labels change.
            WidgetSettingActivity settingActivity = ((SettingsClickListener)this.target).activity;
            settingActivity.textColor = color;
            CoupleDatabase database = settingActivity.database;
            String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
            database.setFlag(25, color);
            settingActivity.backgroundTextView.setBackgroundColor(settingActivity.textColor);
            settingActivity.label1.setTextColor(settingActivity.textColor);
            settingActivity.label2.setTextColor(settingActivity.textColor);
            settingActivity.label3.setTextColor(settingActivity.textColor);
            settingActivity.textView10Secondary.setTextColor(settingActivity.textColor);
        } else if (currentMode == 2) {
            SettingClickListener3 listener = (SettingClickListener3)this.target;
            WidgetSettingActivity settingActivity = (WidgetSettingActivity)listener.activity;
            settingActivity.overlayColor = color;
            // Alpha is split off first because colorToHSV ignores it and HSVToColor returns an
            // opaque colour. For example, 0x80FF0000 becomes an opaque red filter with image alpha
            // 128.
            int alpha = Color.alpha(color);
            float[] hsv = new float[3];
            Color.colorToHSV(settingActivity.overlayColor, hsv);
            ImageView avatar = listener.avatarA;
            // The tint is applied opaque; transparency goes through the image alpha
            avatar.setColorFilter(Color.HSVToColor(hsv));
            avatar.setImageAlpha(alpha);
            View preview = listener.avatarB;
            int overlay = settingActivity.overlayColor;
            // avatarB may be null. If it has no size yet, the colour change is queued with post to
            // run later on the UI thread; otherwise it runs at once.
            if (preview != null) {
                com.google.android.material.datepicker.e applyColor = new com.google.android.material.datepicker.e(preview, overlay, 3);
                if (preview.getWidth() > 0 && preview.getHeight() > 0) {
                    applyColor.run();
                } else {
                    preview.post(applyColor);
                }
            }
            listener.label.setBackgroundColor(settingActivity.overlayColor);
            CoupleDatabase database = settingActivity.database;
            String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
            database.setFlag(22, settingActivity.overlayColor);
        } else {
            // Every mode other than 1 and 2 ends here, so its target must be a
            // SettingsClickListener.
            WidgetSettingActivity settingActivity = ((SettingsClickListener)this.target).activity;
            settingActivity.accentColor = color;
            settingActivity.labelB.setTextColor(color);
            settingActivity.labelC.setTextColor(color);
            settingActivity.labelA.setBackgroundColor(color);
            CoupleDatabase database = settingActivity.database;
            String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
            database.setFlag(21, settingActivity.accentColor);
        }
    }

    @Override
    public void onDone() {
        TarotActivity tarotActivity = (TarotActivity)this.target;
        // When the load is refused, only a toast appears; no loading state or ad initialization
        // follows.
        if (!tarotActivity.lock.canLoad(tarotActivity, "tarot_redraw")) {
            Toast.makeText(tarotActivity, R.string.adver_trans4, Toast.LENGTH_SHORT).show();
            return;
        }
        // The redraw is prepared before the ad SDK starts initializing. RewardedAdInitListener4 takes
        // over once initialization finishes.
        tarotActivity.showShareLoading();
        boolean adsEnabled = AppUtils.adsEnabled;
        AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY")
                .setMediationProvider("max").setTestDeviceAdvertisingIds(AppUtils.getTestDeviceIds()).build();
        // initialize returns at once, and RewardedAdInitListener4 is called once initialization
        // completes.
        AppLovinSdk.getInstance(tarotActivity).initialize(configuration, new RewardedAdInitListener4(tarotActivity));
    }

    public SettingsHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
