/*
 * Groups static helpers for saving and showing photos: a purchase check, lookup of an internal
 * photo file, a styled popup menu with save, delete and cancel rows, and JPEG export to the public
 * Pictures folder. showPhotoMenu builds the dialog from the couple database and the current color
 * theme, and its save row is live only when the purchase flag is set. savePhotoWithPermission runs
 * the save at once when writing is allowed, or else hands it to a headless permission fragment.
 * The single-thread executor and main-thread handler are shared by the whole app.
 */
package app.couple.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import loading.LoadingDialog;
import princ.lifestyle.CoupleWidget.R;

public abstract class PhotoUtils {

    /**
     * One background thread shared by all callers, so queued work runs one task at a time in
     * submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so work posted here can touch views.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isPurchased(CoupleDatabase cd) {
        // True only when bit 0x40 of the stored int under key 5226 is set; a null database or a
        // missing key (default 0) both give false.
        if (cd != null && (cd.getInt(5226, 0) & 0x40) != 0) return true;
        return false;
    }

    @Nullable
    public static LoadingDialog getFileItem(@Nullable Context context, @Nullable String fileName, @Nullable String type) {
        // A null context or a null or empty name yields null instead of a file under the app's
        // private files directory.
        if (context == null || fileName == null || fileName.isEmpty()) return null;

        File file = new File(context.getFilesDir(), fileName);
        // Also rejects paths that name a directory or do not exist.
        if (!file.isFile()) return null;

        return new LoadingDialog(file, null, null, type);
    }

    @NonNull
    public static TextView createMenuItem(@NonNull FragmentActivity ctx, @NonNull String text, int textColor, float dp) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        // Padding is given in dp and scaled by density, so at density 2.0 the row gets 40 px left
        // and right and 30 px top and bottom.
        int hPad = (int) (20.0f * dp);
        int vPad = (int) (15.0f * dp);
        tv.setPadding(hPad, vPad, hPad, vPad);

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable background so the row shows the platform touch ripple or
        // highlight.
        ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        tv.setBackgroundResource(outValue.resourceId);

        return tv;
    }

    @NonNull
    public static Bitmap flattenOnWhite(@NonNull Bitmap source) {
        // Opaque bitmaps are returned as is, without a copy; only bitmaps with alpha are redrawn.
        if (!source.hasAlpha()) return source;
        Bitmap flat = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(flat);
        // Painting white first makes transparent pixels come out white instead of black once the
        // result is encoded as JPEG.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, 0, 0, null);
        return flat;
    }

    public static boolean saveBitmapToGallery(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull String prefix) {
        // An empty prefix falls back to a default, giving for example "CoupleWidget_<millis>.jpg";
        // the millisecond timestamp keeps names distinct between saves.
        String filename = (prefix.isEmpty() ? "CoupleWidget" : prefix) + "_" + System.currentTimeMillis() + ".jpg";

        // API 29 and up write through MediaStore into a subfolder of Pictures; older versions
        // write a file straight to external storage.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/CoupleWidget");
            // The row is inserted as pending so galleries do not list the image while its bytes
            // are still being written.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageUri != null) {
                boolean success = false;
                // A null stream or any exception leaves success false, which sends the flow to the
                // delete branch below.
                try (java.io.OutputStream fos = resolver.openOutputStream(imageUri)) {
                    if (fos != null) {
                        success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    }
                } catch (Exception e) {
                    success = false;
                }

                if (success) {
                    // Clearing the values first means the update only flips the pending flag and
                    // does not rewrite the name or path.
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(imageUri, values, null, null);
                    return true;
                } else {
                    // Removes the half-written entry so a failed save leaves no empty image
                    // behind; a failure of this delete is ignored.
                    try { resolver.delete(imageUri, null, null); } catch (Exception ignored) {}
                }
            }
        } else {
            File dir = new File(
                    android.os.Environment.getExternalStoragePublicDirectory(
                            android.os.Environment.DIRECTORY_PICTURES), "CoupleWidget");
            // Proceeds only if the folder already exists or can be created; otherwise the method
            // falls through to return false.
            if (dir.isDirectory() || dir.mkdirs()) {
                File target = new File(dir, filename);
                boolean success;
                try (FileOutputStream fos = new FileOutputStream(target)) {
                    success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                } catch (Exception e) {
                    success = false;
                }
                if (success) {
                    // A media scan is requested so the new file shows up in gallery apps on these
                    // older versions.
                    android.media.MediaScannerConnection.scanFile(context,
                            new String[]{target.getAbsolutePath()},
                            new String[]{"image/jpeg"}, null);
                    return true;
                } else {
                    // cleanup partial file
                    //noinspection ResultOfMethodCallIgnored
                    target.delete();
                }
            }
        }
        // Reached when the insert returned no URI, the folder could not be made, or writing
        // failed.
        return false;
    }

    public static void showPhotoMenu(@NonNull FragmentActivity activity, @Nullable LoadingDialog item, @Nullable Runnable onDelete) {
        // Showing a dialog on a finishing or destroyed activity would fail, so those cases return
        // before anything is built.
        if (activity == null || item == null || activity.isFinishing() || activity.isDestroyed()) return;

        CoupleDatabase cd = new CoupleDatabase(activity);
        boolean purchased = PhotoUtils.isPurchased(cd);

        final float dp = activity.getResources().getDisplayMetrics().density;
        ColorTheme theme = AppUtils.getColorTheme(activity);
        boolean isDark = AppUtils.isDarkMode(activity);

        int bgColor, primary, secondary;
        // A theme's three colors are used as background, primary text and secondary accents;
        // without a theme, fixed dark or light values are chosen from the night setting.
        if (theme != null) {
            bgColor = theme.startColor;
            primary = theme.midColor;
            secondary = theme.endColor;
        } else if (isDark) {
            bgColor = Color.parseColor("#1C1C1E");
            primary = Color.WHITE;
            secondary = Color.WHITE;
        } else {
            bgColor = Color.WHITE;
            primary = Color.parseColor("#222222");
            secondary = primary;
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int vPad = (int) (6.0f * dp);
        root.setPadding(0, vPad, 0, vPad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        // Corner radius is scaled by density, so at density 3.0 it is 90 px.
        bg.setCornerRadius(30.0f * dp);
        root.setBackground(bg);

        String saveLabel = activity.getString(R.string.photo_save_menu);

        // Buyers get a working save row; everyone else gets a dimmed locked row that opens a
        // separate listener instead of saving.
        if (purchased) {
            View saveItem = createMenuItem(activity, saveLabel, primary, dp);
            saveItem.setOnClickListener(new DialogActionListener(dialog, activity, item));
            root.addView(saveItem);
        } else {
            // 비구매: 잠금 + 설명 2줄 구성
            LinearLayout lockedLayout = new LinearLayout(activity);
            lockedLayout.setOrientation(LinearLayout.VERTICAL);
            lockedLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            int hPad = (int) (20.0f * dp);
            int vPad2 = (int) (12.0f * dp);
            lockedLayout.setPadding(hPad, vPad2, hPad, vPad2);
            TypedValue outVal = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outVal, true);
            lockedLayout.setBackgroundResource(outVal.resourceId);

            TextView mainLine = new TextView(activity);
            mainLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            // Text is drawn at 45% alpha of the primary color so the row reads as disabled.
            mainLine.setTextColor(ColorHelper.withAlpha(0.45f, primary));
            mainLine.setGravity(Gravity.CENTER);

            // 잠금 아이콘을 텍스트 크기에 맞춰 앞에 붙이고, 아이콘이 없으면 이모지로 대체
            int lockColor = ColorHelper.withAlpha(0.45f, primary);
            Drawable lockIcon = mainLine.getContext().getDrawable(R.drawable.love_tree_lock);
            String suffix;
            if (saveLabel != null && !saveLabel.isEmpty()) {
                suffix = " ".concat(saveLabel);
            } else {
                suffix = "";
            }
            CharSequence lockedText;
            if (lockIcon != null && lockIcon.getIntrinsicHeight() > 0) {
                // The icon is scaled to the text height and keeps its aspect ratio: with a 48 px
                // text size the height is round(50.4) = 50, and a 24 by 24 drawable gets a width
                // of 50.
                int iconHeight = Math.round(mainLine.getTextSize() * 1.05f);
                int iconWidth = Math.round((float) (lockIcon.getIntrinsicWidth() * iconHeight)
                        / lockIcon.getIntrinsicHeight());
                // mutate() gives this drawable its own state so the tint does not spill onto other
                // users of the same resource.
                Drawable tinted = lockIcon.mutate();
                tinted.setTint(lockColor);
                tinted.setBounds(0, 0, iconWidth, iconHeight);
                SpannableString sp = new SpannableString(androidx.compose.foundation.text.a_2.D("\ufffc", suffix));
                lockedText = sp;
                // The image span covers only the first character, which the icon replaces in the
                // displayed text.
                sp.setSpan(new ImageSpan(tinted, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                lockedText = androidx.compose.foundation.text.a_2.D("\ud83d\udd12", suffix);
            }
            mainLine.setText(lockedText);
            lockedLayout.addView(mainLine);

            TextView subLine = new TextView(activity);
            subLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            subLine.setTextColor(ColorHelper.withAlpha(0.6f, secondary));
            subLine.setGravity(Gravity.CENTER);
            subLine.setText(R.string.photo_save_locked);
            int subTopPad = (int) (3.0f * dp);
            subLine.setPadding(0, subTopPad, 0, 0);
            lockedLayout.addView(subLine);

            // Tapping the locked row does not dismiss the dialog through this listener.
            lockedLayout.setOnClickListener(new DialogClickListener5(activity, 7));
            root.addView(lockedLayout);
        }

        // The delete row and its divider appear only when the caller passes a delete action.
        if ( onDelete != null ) {
            View divider0 = new View(activity);
            divider0.setBackgroundColor(ColorHelper.withAlpha(0.12f, secondary));
            // Dividers are 1 px tall regardless of density.
            divider0.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            root.addView(divider0);

            View deleteItem = createMenuItem(activity, activity.getString(R.string.delete), primary, dp);
            deleteItem.setOnClickListener(new DismissClickListener(dialog, onDelete));
            root.addView(deleteItem);
        }

        View divider = new View(activity);
        divider.setBackgroundColor(ColorHelper.withAlpha(0.12f, secondary));
        divider.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(divider);

        View cancelItem = createMenuItem(activity, activity.getString(R.string.cancel), primary, dp);
        // Cancel only dismisses the dialog.
        cancelItem.setOnClickListener(new DialogDismissListener3(dialog, 3));
        root.addView(cancelItem);

        dialog.setContentView(root);

        try {
            // A failed show returns before the window is sized, since there is no visible window
            // to adjust.
            dialog.show();
        } catch (Exception ignored) {
            return;
        }

        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the rounded drawable on the root show its
            // corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is set after show so it overrides the default dialog size; at density 2.0
            // it is 600 px, with height wrapping the rows.
            window.setLayout((int) (300.0f * dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void savePhotoWithPermission(@NonNull FragmentActivity activity, @Nullable LoadingDialog item) {
        if (activity == null || item == null) return;

        Context appContext = activity.getApplicationContext();
        // The application context is captured so the save does not hold on to the activity.
        BitmapLoadRunnable saveRunnable = new BitmapLoadRunnable(appContext, item, 0);

        // From API 29 MediaStore writes need no storage permission, so the save runs at once on
        // the calling thread, as it also does when the permission is already granted.
        if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(activity,  Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveRunnable.run();
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // A fragment commit after the state is saved would throw, so the save is dropped in that
        // case.
        if (fm.isStateSaved()) return;

        // The fixed tag keeps repeated taps from stacking several permission fragments.
        if (fm.findFragmentByTag("PhotoSaverPerm") != null) return;

        PermissionFragment permFrag = new PermissionFragment();
        // The fragment is expected to run this runnable once the permission flow completes.
        permFrag.listener = saveRunnable;
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(permFrag, "PhotoSaverPerm");
        transaction.commit();
    }

}
