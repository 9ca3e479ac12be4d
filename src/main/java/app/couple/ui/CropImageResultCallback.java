/*
 * Receives the image Uri picked by the user and, when one arrives, opens the cropper activity for
 * a square crop with guidelines shown. The result comes back to the activity under request code
 * 203 with a fade transition. A null Uri starts nothing.
 */
package app.couple.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.safedk.android.utils.Logger;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import princ.lifestyle.CoupleWidget.FMAddItemActivity;

public final class CropImageResultCallback implements ActivityResultCallback {
	public final FMAddItemActivity activity;

	public CropImageResultCallback(FMAddItemActivity fMAddItemActivity) {
		activity = fMAddItemActivity;
	}

	/**
	 * Logs the call, then starts the activity for result; a null intent returns without starting
	 * anything.
	 */
	public static void safedkStartActivityForResult(Activity activity, Intent intent, int code) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if(intent == null){
			return;
		}
		activity.startActivityForResult(intent, code);
	}

	@Override
	public final void onActivityResult(Object object) {
		Uri uri = (Uri)object;
		if (uri != null) {
			CropImageOptions cropImageOptions = new CropImageOptions();
			cropImageOptions.guidelines = CropImageView.Guidelines.ON;
			// An aspect ratio of 1 by 1 with fixAspectRatio set keeps the crop square.
			cropImageOptions.aspectRatioX = 1;
			cropImageOptions.aspectRatioY = 1;
			cropImageOptions.fixAspectRatio = true;
			cropImageOptions.fixAspectRatio = true;
			cropImageOptions.validate();
			cropImageOptions.validate();
			Intent intent = new Intent();
			intent.setClass(activity, CropImageActivity.class);
			intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);
			intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
			FMAddItemActivity fMAddItemActivity = activity;
			// The activity must check for code 203 when it handles results to pick up the cropped
			// image.
			safedkStartActivityForResult(fMAddItemActivity, intent, 203);
			fMAddItemActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			EmojiIcons emojiIcons = FMAddItemActivity.template;
		}
	}
}
