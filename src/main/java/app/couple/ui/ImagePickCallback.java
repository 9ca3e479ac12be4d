/*
 * Handles the choice made in a two-option picker opened from the tutorial. Option 0 launches the
 * activity's photo picker, limited to images; any other option shows ProfileCharacterDialog built
 * with argument 3.
 */
package app.couple.ui;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import princ.lifestyle.CoupleWidget.TutorialActivity;

public final class ImagePickCallback implements SelectionCallback {
    public final TutorialClickListener owner;

    public ImagePickCallback(TutorialClickListener tutorialClickListener) {
        this.owner = tutorialClickListener;
    }

    @Override
    public final void onSelected(int i) {
        TutorialActivity tutorialActivity = this.owner.activity;
        if (i == 0) {
            tutorialActivity.pickImageLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            return;
        }
        try {
            // Any exception thrown while showing the dialog is dropped, so the tutorial screen
            // stays as it was.
            ProfileCharacterDialog.newInstance(3).show(tutorialActivity.getSupportFragmentManager(), "ProfileCharacterDialog");
        } catch (Exception unused) {
        }
    }
}
