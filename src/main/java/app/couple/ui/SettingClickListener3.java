/*
 * Opens an AmbilWarna colour picker from one of two settings screens, chosen by kind. Kind 0 casts
 * the activity to SettingActivity, marks a pending change and starts from selectedColor. Other
 * kinds cast it to WidgetSettingActivity and start from overlayColor. The picked colour goes to
 * ActionDispatcher or SettingsHandler, each given this listener so they can reach its avatars and
 * label.
 */
package app.couple.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import yuku.ambilwarna.AmbilWarnaDialog;
import princ.lifestyle.CoupleWidget.SettingActivity;
import princ.lifestyle.CoupleWidget.WidgetSettingActivity;

public final class SettingClickListener3 implements View.OnClickListener
{

    public final int kind;
    public final AppCompatActivity activity;
    public final ImageView avatarA;
    public final ImageView avatarB;
    public final TextView label;

    public SettingClickListener3(AppCompatActivity activity, ImageView avatarA, ImageView avatarB, TextView label, int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.avatarA = avatarA;
        this.avatarB = avatarB;
        this.label = label;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
            {
                // The cast depends on kind matching the activity's real type; a mismatch throws
                // ClassCastException.
                SettingActivity settingActivity = (SettingActivity) activity;
                // Set as soon as the picker opens, before any colour is chosen.
                settingActivity.pendingChange = true;
                // The true argument turns on the picker's alpha control.
                AmbilWarnaDialog selectionDialog = new AmbilWarnaDialog(settingActivity, settingActivity.selectedColor, true, new ActionDispatcher(this, 25));
                selectionDialog.show();
                return;
            }

            default:
            {
                WidgetSettingActivity widgetActivity = (WidgetSettingActivity) activity;

                AmbilWarnaDialog selectionDialog = new AmbilWarnaDialog(widgetActivity, widgetActivity.overlayColor, true, new SettingsHandler(this, 2));
                selectionDialog.show();
            }
        }
    }

}
