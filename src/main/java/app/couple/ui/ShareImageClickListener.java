/*
 * Handles taps on the card popup owned by an AnimationCache, with action choosing the behavior.
 * Actions 0, 5, 6 and the default capture popupBox as a bitmap. They then share it to a fixed app,
 * save it to photos, or offer a system chooser. Actions 1 to 4 close the popup through
 * dismissWithAnimation, and actions 1 and 2 first set confirmed or isClosing.
 */
package app.couple.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import loading.LoadingDialog;

public final class ShareImageClickListener implements View.OnClickListener {
    public final AnimationCache owner;
    public final int action;
    public ShareImageClickListener(AnimationCache owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        AnimationCache this$0 = this.owner;
        switch (this.action) {
            case 0:
                // The tap is ignored only when viewBottom is INVISIBLE; GONE still proceeds.
                if (this$0.viewBottom.getVisibility() == View.INVISIBLE) {
                    return;
                }
                // The second argument is true for every theme mode other than 1.
                Bitmap bitmapCaptureCard = AnimationCache.captureViewBitmap(this$0.popupBox, AppUtils.getThemeMode(this$0.requireContext()) != 1);
                try {
                    // The image goes in an images subfolder of the cache directory. mkdirs
                    // returning false for an existing folder is ignored. getUriForFile throws
                    // unless a FileProvider with authority package name plus .fileprovider covers
                    // this folder.
                    File dir = new File(this$0.requireContext().getCacheDir(), "images");
                    dir.mkdirs();
                    // A fixed file name means each share overwrites the previous image.
                    File imageFile = new File(dir, "shared_image.png");
                    FileOutputStream out = new FileOutputStream(imageFile);
                    // The quality value 100 has no effect for PNG, which is lossless.
                    bitmapCaptureCard.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    Uri contentUri = FileProvider.getUriForFile(this$0.requireContext(), this$0.requireContext().getPackageName() + ".fileprovider", imageFile);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", contentUri);
                    // setPackage limits delivery to one app. If launchIntent throws
                    // ActivityNotFoundException, a not-installed toast is shown instead.
                    intent.setPackage("com.instagram.barcelona");
                    try {
                        AppUtils.launchIntent(this$0.requireActivity(), intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this$0.requireContext(), "The Thread app is not installed.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (IOException e) {
                    // A failure writing the file or closing the stream ends here with a generic
                    // failure toast and no launch.
                    e.printStackTrace();
                    Toast.makeText(this$0.requireContext(), "Share Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                if (this$0.backupBtn.getVisibility() == View.INVISIBLE) {
                    return;
                }
                // confirmed is set before dismissWithAnimation, so it is already true while the
                // dismissal runs.
                this$0.confirmed = true;
                this$0.dismissWithAnimation();
                return;
            case 2:
                // isClosing is set before dismissing, for the same ordering reason as confirmed.
                this$0.isClosing = true;
                this$0.dismissWithAnimation();
                return;
            case 3:
                // Closes without setting either confirmed or isClosing.
                this$0.dismissWithAnimation();
                return;
            case 4:
                // Counts 4, 5, 7, 8 and 9 and a card that is not dismissible make this tap do
                // nothing. Any other count refreshes.
                int count = this$0.card.count;
                if (count == 5 || count == 8 || count == 9 || count == 7 || count == 4 || !this$0.card.dismissible) {
                    return;
                }
                // For example, count 3 on a dismissible card reaches this line and closes the
                // popup.
                this$0.dismissWithAnimation();
                return;
            case 5:
                if (this$0.viewBottom.getVisibility() == View.INVISIBLE) {
                    return;
                }
                Bitmap cardBitmap = AnimationCache.captureViewBitmap(this$0.popupBox, AppUtils.getThemeMode(this$0.requireContext()) != 1);
                FragmentActivity activity = this$0.requireActivity();
                // A null capture passes null instead of a LoadingDialog. Otherwise the bitmap is
                // wrapped together with the name LoveCard.
                PhotoUtils.savePhotoWithPermission(activity, cardBitmap != null ? new LoadingDialog(null, null, cardBitmap, "LoveCard") : null);
                return;
            case 6:
                if (this$0.viewBottom.getVisibility() == View.INVISIBLE) {
                    return;
                }
                Bitmap bitmapCaptureCard2 = AnimationCache.captureViewBitmap(this$0.popupBox, AppUtils.getThemeMode(this$0.requireContext()) != 1);
                try {
                    File dir = new File(this$0.requireContext().getCacheDir(), "images");
                    dir.mkdirs();
                    // JPEG at quality 100 goes to its own file name, so it never overwrites the
                    // PNG used by the other share actions.
                    File imageFile = new File(dir, "shared_image.jpg");
                    FileOutputStream out = new FileOutputStream(imageFile);
                    bitmapCaptureCard2.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    Uri contentUri = FileProvider.getUriForFile(this$0.requireContext(), this$0.requireContext().getPackageName() + ".fileprovider", imageFile);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpeg");
                    intent.putExtra("android.intent.extra.STREAM", contentUri);
                    // This flag lets the app chosen in the chooser read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // createChooser lets the user pick any app accepting image/jpeg, with no fixed
                    // package.
                    AppUtils.launchIntent(this$0.requireActivity(), Intent.createChooser(intent, "Share"));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this$0.requireContext(), "Share Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                if (this$0.viewBottom.getVisibility() == View.INVISIBLE) {
                    return;
                }
                Bitmap bitmapCaptureCard3 = AnimationCache.captureViewBitmap(this$0.popupBox, AppUtils.getThemeMode(this$0.requireContext()) != 1);
                try {
                    File dir = new File(this$0.requireContext().getCacheDir(), "images");
                    dir.mkdirs();
                    File imageFile = new File(dir, "shared_image.png");
                    FileOutputStream out = new FileOutputStream(imageFile);
                    bitmapCaptureCard3.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    Uri contentUri = FileProvider.getUriForFile(this$0.requireContext(), this$0.requireContext().getPackageName() + ".fileprovider", imageFile);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", contentUri);
                    // Same flow as action 0, with a different target package and not-installed
                    // message.
                    intent.setPackage("com.instagram.android");
                    try {
                        AppUtils.launchIntent(this$0.requireActivity(), intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this$0.requireContext(), "The Instagram app is not installed.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this$0.requireContext(), "Share Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
