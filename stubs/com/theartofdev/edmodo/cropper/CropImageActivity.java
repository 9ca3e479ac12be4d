// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (the edmodo image cropper is not served by the
// registry): takes the centred part of the image at the requested aspect ratio, writes it to a file in the
// cache (or the requested output uri) and hands it back with RESULT_OK, or the error with result code 204.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        if (extras == null) {
            extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        }
        extras.setClassLoader(CropImageOptions.class.getClassLoader());
        Uri source = extras.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropImageOptions options = extras.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new CropImageOptions();
        }
        // Crops and finishes at once with no screen, so the user never picks the area or cancels,
        // unlike the library's interactive activity.
        Intent result = new Intent();
        try {
            Uri cropped = crop(source, options);
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, cropped, null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            // Decodes the whole image without the EXIF rotation and downsampling that the library
            // applies.
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Failed to load sampled bitmap: " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options.fixAspectRatio) {
            // The largest centred rectangle of the asked ratio that fits in the image.
            float ratio = options.aspectRatioX / (float) options.aspectRatioY;
            if (width / (float) height > ratio) {
                width = Math.max(1, Math.round(height * ratio));
            } else {
                height = Math.max(1, Math.round(width / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        if (options.outputRequestWidth > 0 && options.outputRequestHeight > 0) {
            // Stretches to exactly this size; the library's default for a requested size keeps the
            // image's ratio inside it.
            cropped = Bitmap.createScaledBitmap(cropped, options.outputRequestWidth, options.outputRequestHeight, true);
        }
        Uri output = options.outputUri;
        if (output == null || Uri.EMPTY.equals(output)) {
            String ext = options.outputCompressFormat == Bitmap.CompressFormat.JPEG ? ".jpg"
                    : options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
            output = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
        }
        try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                : getContentResolver().openOutputStream(output)) {
            cropped.compress(options.outputCompressFormat, options.outputCompressQuality, out);
        }
        return output;
    }
}
