/*
 * Receives the photo-picker result for the settings screen. When a URI came back, it opens the
 * image cropper with a fixed aspect ratio chosen by the crop style. Style 0 crops 16:9, style 1
 * crops 5:4, and any other value crops a 10:10 oval. The cropper is launched with request code 203
 * through a helper that logs before starting the activity. A null result only logs that nothing
 * was selected.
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

import princ.lifestyle.CoupleWidget.SettingActivity;

public final class PhotoPickCallback implements ActivityResultCallback {
    public final int cropStyle;
    public final SettingActivity activity;

    public PhotoPickCallback(SettingActivity act, int pick) {
        cropStyle = pick;
        activity = act;
    }

    // SafeDKのログを出してから結果付きでActivityを起動する
    public static void startActivityForResultLogged(Activity act, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // The log line is written even when the intent is null, and the call then does nothing
        // else.
        if (intent == null) {
            return;
        }
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(Object result) {
        CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON;
        Activity act = this.activity;
        // The result is cast straight to a Uri. A null Uri means the user selected nothing, and no
        // cropper opens.
        Uri uri = (Uri) result;
        switch (cropStyle) {
            case 0: {
                if (uri != null) {
                    Log.d("PhotoPicker", "Selected URI: " + uri);
                    CropImageOptions options = new CropImageOptions();
                    // Guidelines stay on for every style. fixAspectRatio keeps the crop frame at
                    // 16:9 so the user cannot reshape it.
                    options.guidelines = guidelines;
                    options.aspectRatioX = 16;
                    options.aspectRatioY = 9;
                    options.fixAspectRatio = true;
                    options.fixAspectRatio = true;
                    options.validate();
                    options.validate();
                    Intent intent = new Intent();
                    intent.setClass(act, CropImageActivity.class);
                    // The source URI and the options travel as extras under the keys that the
                    // cropper activity reads.
                    intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);
                    intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
                    // Every style uses the same request code 203, so the code alone does not tell
                    // the styles apart when the result returns.
                    startActivityForResultLogged(act, intent, 203);
                    // The fade replaces the default transition into the cropper.
                    act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
                break;
            }
            case 1: {
                if (uri != null) {
                    Log.d("PhotoPicker", "Selected URI: " + uri);
                    CropImageOptions options = new CropImageOptions();
                    options.guidelines = guidelines;
                    // Style 1 locks the frame at 5:4.
                    options.aspectRatioX = 5;
                    options.aspectRatioY = 4;
                    options.fixAspectRatio = true;
                    options.fixAspectRatio = true;
                    options.validate();
                    options.validate();
                    Intent intent = new Intent();
                    intent.setClass(act, CropImageActivity.class);
                    intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);
                    intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
                    startActivityForResultLogged(act, intent, 203);
                    act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
                break;
            }
            default: {
                if (uri != null) {
                    Log.d("PhotoPicker", "Selected URI: " + uri);
                    CropImageOptions options = new CropImageOptions();
                    options.guidelines = guidelines;
                    // A 10:10 ratio is a square, which the oval shape below turns into a circular
                    // crop.
                    options.aspectRatioX = 10;
                    options.aspectRatioY = 10;
                    options.fixAspectRatio = true;
                    options.fixAspectRatio = true;
                    options.cropShape = CropImageView.CropShape.OVAL;
                    options.validate();
                    options.validate();
                    Intent intent = new Intent();
                    intent.setClass(act, CropImageActivity.class);
                    intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);
                    intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
                    startActivityForResultLogged(act, intent, 203);
                    act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
                break;
            }
        }
    }
}
