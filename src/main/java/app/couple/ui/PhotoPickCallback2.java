/*
 * Acts on the tutorial's profile image choice. Option 0 launches the system photo picker, limited
 * to images, through the tutorial activity's pickImageLauncher. Any other option shows a
 * ProfileCharacterDialog built with argument 3. Exceptions from creating or showing that dialog
 * are swallowed, so the choice then does nothing.
 */
package app.couple.ui;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import princ.lifestyle.CoupleWidget.TutorialActivity;

public final class PhotoPickCallback2 implements SelectionCallback {
    public final TutorialClickListener host;

    public PhotoPickCallback2(TutorialClickListener tutorialClickListener) {
        this.host = tutorialClickListener;
    }

    @Override // app.couple.ui.SelectionCallback
    public final void onSelected(int which) {
        TutorialActivity tutorialActivity = this.host.activity;
        if (which == 0) {
            PickVisualMediaRequest.Builder builder = new PickVisualMediaRequest.Builder();
            builder.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
            tutorialActivity.pickImageLauncher.launch(builder.build());
            return;
        }
        try {
            ProfileCharacterDialog profileCharacterDialog = ProfileCharacterDialog.newInstance(3);
            profileCharacterDialog.show(tutorialActivity.getSupportFragmentManager(), "ProfileCharacterDialog");
        } catch (Exception ignored) {
        }
    }
}
