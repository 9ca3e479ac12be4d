/*
 * Handles the choice from the profile photo selector. Index 0 launches the system photo picker
 * through the activity's galleryPicker, limited to images. Any other index shows
 * ProfileCharacterDialog, created with argument 2.
 */
package app.couple.ui;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import princ.lifestyle.CoupleWidget.SettingActivity;

public final class ProfilePhotoPickerListener implements SelectionCallback {
   public final SettingClickListener2 host;

   public ProfilePhotoPickerListener(SettingClickListener2 host) {
      this.host = host;
   }

   @Override
   public final void onSelected(int which) {
      SettingActivity activity = this.host.activity;
      if (which == 0) {
         ActivityResultLauncher picker = activity.galleryPicker;
         PickVisualMediaRequest.Builder request = new PickVisualMediaRequest.Builder();
         request.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
         picker.launch(request.build());
      } else {
         // Showing a dialog can throw, for example once the fragment manager has saved its state;
         // the exception is dropped and nothing is shown.
         try {
            ProfileCharacterDialog.newInstance(2).show(activity.getSupportFragmentManager(), "ProfileCharacterDialog");
         } catch (Exception e) {
            ;
         }

      }
   }
}
