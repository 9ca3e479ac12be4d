/*
 * A selection callback for choosing the settings profile picture. Index 0 opens the system photo
 * picker limited to images through the activity's galleryPicker. Any other index opens
 * ProfileCharacterDialog in SETTING mode.
 */
package app.couple.ui;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import princ.lifestyle.CoupleWidget.SettingActivity;

public final class SettingPhotoCallback implements SelectionCallback {

    public final SettingClickListener2 host;

    public SettingPhotoCallback(SettingClickListener2 host) {
        this.host = host;
    }

    @Override
    public final void onSelected(int index) {
        SettingActivity activity = host.activity;
        if (index == 0) {
            activity.galleryPicker.launch(
                    new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
        } else {
            // Any failure while showing the dialog is swallowed, so no dialog appears; an example
            // is a show call after the activity's state was saved.
            try {
                ProfileCharacterDialog d = ProfileCharacterDialog
                        .newInstance(2);
                d.show(activity.getSupportFragmentManager(), "ProfileCharacterDialog");
            } catch (Exception e) {

            }
        }
    }
}
