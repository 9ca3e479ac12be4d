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

/**
 * Click handler for the share card screen. action selects the behavior: 0 and default share a PNG
 * to one fixed app package, 1 and 2 set a pending flag and refresh, 3 and 4 refresh, 5 saves to
 * the gallery, 6 shares a JPEG through a chooser.
 */
public final class ShareImageClickListener implements View.OnClickListener {
    public final AnimationCache owner;
    public final int action;
    public ShareImageClickListener(AnimationCache owner, int i) {
        this.action = i;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        int i = this.action;
        AnimationCache this$0 = this.owner;
        switch (i) {
            case 0:
                // Visibility 4 is View.INVISIBLE. While the share controls are hidden, the tap is
                // ignored and nothing is captured.
                if (this$0.viewBottom.getVisibility() == 4) {
                    return;
                }
                Bitmap bitmapCaptureCard = AnimationCache.captureViewBitmap(this$0.popupBox, AppUtils.getThemeMode(this$0.requireContext()) != 1);
                try {
                    // The file goes under cache/images, and the authority is the package name plus
                    // ".fileprovider". FileProvider only issues a URI when that authority and path
                    // are configured for the app.
                    File file = new File(this$0.requireContext().getCacheDir(), "images");
                    file.mkdirs();
                    // The name is fixed, so each share overwrites the previous image.
                    File file2 = new File(file, "shared_image.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    bitmapCaptureCard.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                    Uri uriObtainUriForFile = FileProvider.getUriForFile(this$0.requireContext(), this$0.requireContext().getPackageName() + ".fileprovider", file2);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", uriObtainUriForFile);
                    // Setting a package skips the chooser. If that app is absent, the launch
                    // raises ActivityNotFoundException, which the inner catch turns into a toast.
                    intent.setPackage("com.instagram.barcelona");
                    try {
                        AppUtils.launchIntent(this$0.requireActivity(), intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this$0.requireContext(), "The Thread app is not installed.", 0).show();
                        return;
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                    Toast.makeText(this$0.requireContext(), "Share Failed", 0).show();
                    return;
                }
            case 1:
                if (this$0.backupBtn.getVisibility() == 4) {
                    return;
                }
                this$0.confirmed = true;
                this$0.dismissWithAnimation();
                return;
            case 2:
                this$0.isClosing = true;
                this$0.dismissWithAnimation();
                return;
            case 3:
                AnimationItem animationItem = AnimationCache.DEFAULT_CARD;
                this$0.dismissWithAnimation();
                return;
            case 4:
                // Counts 4, 5, 7, 8 and 9 and a card that is not dismissible make this tap do
                // nothing. Any other count refreshes.
                int i2 = this$0.card.count;
                if (i2 == 5 || i2 == 8 || i2 == 9 || i2 == 7 || i2 == 4 || !this$0.card.dismissible) {
                    return;
                }
                this$0.dismissWithAnimation();
                return;
            case 5:
                if (this$0.viewBottom.getVisibility() == 4) {
                    return;
                }
                Bitmap cardBitmap = AnimationCache.captureViewBitmap(this$0.popupBox, AppUtils.getThemeMode(this$0.requireContext()) != 1);
                FragmentActivity activity = this$0.requireActivity();
                // A null capture is passed on as null rather than wrapped.
                PhotoUtils.savePhotoWithPermission(activity, cardBitmap != null ? new LoadingDialog(null, null, cardBitmap, "LoveCard") : null);
                return;
            case 6:
                if (this$0.viewBottom.getVisibility() == 4) {
                    return;
                }
                Bitmap bitmapCaptureCard2 = AnimationCache.captureViewBitmap(this$0.popupBox, AppUtils.getThemeMode(this$0.requireContext()) != 1);
                try {
                    File file3 = new File(this$0.requireContext().getCacheDir(), "images");
                    file3.mkdirs();
                    // This path uses its own .jpg name, so it never overwrites the PNG used by the
                    // other share paths.
                    File file4 = new File(file3, "shared_image.jpg");
                    FileOutputStream fileOutputStream2 = new FileOutputStream(file4);
                    bitmapCaptureCard2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                    fileOutputStream2.close();
                    Uri uriObtainUriForFile2 = FileProvider.getUriForFile(this$0.requireContext(), this$0.requireContext().getPackageName() + ".fileprovider", file4);
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("image/jpeg");
                    intent2.putExtra("android.intent.extra.STREAM", uriObtainUriForFile2);
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. It lets the chosen app read
                    // the content URI.
                    intent2.addFlags(1);
                    AppUtils.launchIntent(this$0.requireActivity(), Intent.createChooser(intent2, "Share"));
                    return;
                } catch (IOException e3) {
                    e3.printStackTrace();
                    Toast.makeText(this$0.requireContext(), "Share Failed", 0).show();
                    return;
                }
            default:
                // Same steps as case 0, but with a different target package and not-installed
                // message.
                if (this$0.viewBottom.getVisibility() == 4) {
                    return;
                }
                Bitmap bitmapCaptureCard3 = AnimationCache.captureViewBitmap(this$0.popupBox, AppUtils.getThemeMode(this$0.requireContext()) != 1);
                try {
                    File file5 = new File(this$0.requireContext().getCacheDir(), "images");
                    file5.mkdirs();
                    File file6 = new File(file5, "shared_image.png");
                    FileOutputStream fileOutputStream3 = new FileOutputStream(file6);
                    bitmapCaptureCard3.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream3);
                    fileOutputStream3.close();
                    Uri uriObtainUriForFile3 = FileProvider.getUriForFile(this$0.requireContext(), this$0.requireContext().getPackageName() + ".fileprovider", file6);
                    Intent intent3 = new Intent("android.intent.action.SEND");
                    intent3.setType("image/*");
                    intent3.putExtra("android.intent.extra.STREAM", uriObtainUriForFile3);
                    intent3.setPackage("com.instagram.android");
                    try {
                        AppUtils.launchIntent(this$0.requireActivity(), intent3);
                        return;
                    } catch (ActivityNotFoundException e4) {
                        Toast.makeText(this$0.requireContext(), "The Instagram app is not installed.", 0).show();
                        return;
                    }
                } catch (IOException e5) {
                    e5.printStackTrace();
                    Toast.makeText(this$0.requireContext(), "Share Failed", 0).show();
                    return;
                }
        }
    }
}
