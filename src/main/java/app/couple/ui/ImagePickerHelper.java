/*
 * Callback target for FMAddItemActivity. It launches the image-only system photo picker, forwards
 * item actions to AppUtils and switches the send layout's visibility. Both picker entry points
 * store hasSendOption on the activity before launching.
 */
package app.couple.ui;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import princ.lifestyle.CoupleWidget.FMAddItemActivity;

/** Opens photo picker and handles toggle showing sendLayout. */
public final class ImagePickerHelper implements ResultCallback2, ActionCallback, BooleanCallback {

    public final FMAddItemActivity activity;

    public ImagePickerHelper(FMAddItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // The flag is written before launch, so it already holds the chosen value while the picker
        // is open.
        activity.hasSendOption = false;
        activity.photoPicker.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    @Override
    public void onError() {
        // This is the same image-only request as onComplete; only the flag differs.
        activity.hasSendOption = true;
        activity.photoPicker.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    @Override
    public void onAction() {
        // All item handling is delegated to AppUtils.handleItemAction with this activity.
        AppUtils.handleItemAction(activity);
    }

    @Override
    public void onToggled(boolean nc) {
        // Without a send layout, toggles are ignored.
        if (activity.sendLayout == null) return;
        // true removes the layout from the flow with GONE. false shows it only when sendAllowed is
        // set, and otherwise uses INVISIBLE, which hides it but keeps its space.
        if (nc) activity.sendLayout.setVisibility(View.GONE);
        else activity.sendLayout.setVisibility(activity.sendAllowed ? View.VISIBLE : View.INVISIBLE);
    }
}
