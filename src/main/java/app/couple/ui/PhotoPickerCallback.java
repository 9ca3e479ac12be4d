/*
 * Handles an image Uri picked for MainActivity. A non-null result is stored in cameraUri, the
 * cropping flag is cleared, and the cropper activity is started with request code 203 and a fade
 * transition. A null result is only logged. The kind given to the constructor picks the crop
 * settings. As a Callback3, onDone chooses between the age notice and the shared login.
 */
package app.couple.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.safedk.android.utils.Logger;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import princ.lifestyle.CoupleWidget.MainActivity;

/**
 * Provides known implementations of {@link ActivityResultCallback} used in {@link MainActivity}.
 */
public final class PhotoPickerCallback implements ActivityResultCallback, Callback3 {

    /**
     * Holds the constructor's kind. Only onActivityResult reads it, to choose a branch.
     */
    public final int checkAgeNotice;
    public final MainActivity activity;

    public PhotoPickerCallback(MainActivity mainActivity, int kind) {
        this.checkAgeNotice = kind;
        this.activity = mainActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object result) {
        // Every branch uses Guidelines.ON.
        CropImageView.Guidelines mode;
        MainActivity mainActivity;
        CropImageOptions imageOptions;
        // Each mode opens the cropper with its own aspect ratio (5:4, oval 1:1, 16:9).
        switch (this.checkAgeNotice) {
            // There is no case 1, so kind 1 and any value other than 0 or 2 take the default
            // branch.
            case 0:
                mode = CropImageView.Guidelines.ON;
                mainActivity = this.activity;
                // The result is cast to Uri, so any non-Uri result throws ClassCastException.
                Uri uri = (Uri) result;
                if (uri != null) {
                    Log.d("PhotoPicker", "Selected URI: " + uri);
                    // cameraUri is overwritten before cropping starts, and the crop source is read
                    // back from it.
                    mainActivity.cameraUri = uri;
                    AppUtils.setCropping(false);
                    Uri source = mainActivity.cameraUri;
                    imageOptions = new CropImageOptions();
                    imageOptions.guidelines = mode;
                    imageOptions.aspectRatioX = 5;
                    imageOptions.aspectRatioY = 4;
                    imageOptions.fixAspectRatio = true;
                    imageOptions.fixAspectRatio = true;
                    imageOptions.validate();
                    imageOptions.validate();
                    Intent intent = new Intent();
                    intent.setClass(mainActivity, CropImageActivity.class);
                    intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", source);
                    intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", imageOptions);
                    // MainActivity's result handling must match code 203 to receive the cropped
                    // image.
                    startActivityForResultSafely(mainActivity, intent, 203);
                    // Called right after starting the cropper so it opens with a fade instead of
                    // the default animation.
                    mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }

                return;
            case 2:
                mode = CropImageView.Guidelines.ON;
                mainActivity = this.activity;
                Uri uri3 = (Uri) result;
                if (uri3 != null) {
                    Log.d("PhotoPicker", "Selected URI: " + uri3);
                    mainActivity.cameraUri = uri3;
                    AppUtils.setCropping(false);
                    Uri source = mainActivity.cameraUri;
                    imageOptions = new CropImageOptions();
                    imageOptions.guidelines = mode;
                    // A 10:10 ratio is square, and with the oval shape below the crop becomes a
                    // circle.
                    imageOptions.aspectRatioX = 10;
                    imageOptions.aspectRatioY = 10;
                    imageOptions.fixAspectRatio = true;
                    imageOptions.fixAspectRatio = true;
                    // Only this branch sets cropShape. The others keep the CropImageOptions
                    // default.
                    imageOptions.cropShape = CropImageView.CropShape.OVAL;
                    imageOptions.validate();
                    imageOptions.validate();
                    Intent intent = new Intent();
                    intent.setClass(mainActivity, CropImageActivity.class);
                    intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", source);
                    intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", imageOptions);
                    startActivityForResultSafely(mainActivity, intent, 203);
                    mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }

                return;
            default:
                mode = CropImageView.Guidelines.ON;

                mainActivity = this.activity;

                Uri uri5 = (Uri) result;

                if (uri5 != null) {
                    Log.d("PhotoPicker", "Selected URI: " + uri5);
                    mainActivity.cameraUri = uri5;
                    AppUtils.setCropping(false);
                    Uri source = mainActivity.cameraUri;
                    imageOptions = new CropImageOptions();
                    imageOptions.guidelines = mode;

                    // Used for kind 1 and for any kind other than 0 and 2.
                    imageOptions.aspectRatioX = 16;
                    imageOptions.aspectRatioY = 9;

                    imageOptions.fixAspectRatio = true;
                    imageOptions.fixAspectRatio = true;

                    imageOptions.validate();
                    imageOptions.validate();

                    Intent intent = new Intent();

                    intent.setClass(mainActivity, CropImageActivity.class);

                    intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", source);
                    intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", imageOptions);
                    startActivityForResultSafely(mainActivity, intent, 203);
                    mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
                return;
        }
    }


    /**
     * Starts nothing when intent is null. Otherwise the result comes back through the activity's
     * onActivityResult with the request code requestCode.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        // The log line runs before the null check, so a null intent is still logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs the age-check notice event, then shows the age notice if flag 47 is unset and otherwise
     * continues with the login flow.
     */
    @Override
    public void onDone() {
        MainActivity mainActivity = this.activity;
        // The event is logged on every onDone call, whichever branch follows.
        AppUtils.logEvent(mainActivity, 1, "SHARED_AGE_CHECK_NOTICE");
        // Any flag value other than 0 skips the notice and goes straight to startSharedLogin.
        if (mainActivity.database.getFlag(47, 0) == 0) {
            // not yet viewed — show age notice
            AppUtils.showAgeNotice(mainActivity, new MainActionHandler(mainActivity, 1));
        } else {
            mainActivity.startSharedLogin();
        }
    }
}
