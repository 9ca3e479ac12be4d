package app.couple.ui;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import princ.lifestyle.CoupleWidget.MyBabyBitmap;

/**
 * Picture and file helpers of the live screens: profile photos and their widget copies, WebP story and
 * memory photos, and the database file of a restore. The work is MyBabyBitmap's, the older helper
 * that the DataMgr screens call.
 */
public final class AppUtils2 {

    private AppUtils2() {
    }

    /** A picked profile photo at the size profiles are kept in (200 x 200). */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, 200, 200, true);
    }

    /** Saves the bitmap as PNG under the name in the app's files. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String name, int quality) {
        if (bitmap == null || name == null) {
            return false;
        }
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** A profile picture scaled to 200 x 200 and saved as PNG. */
    public static boolean saveScaledPng(Context context, Bitmap bitmap, String name, int quality) {
        return saveBitmap(context, scaleBitmap(bitmap), name, quality);
    }

    /** The round 200 x 200 profile picture that widgets show. */
    public static Bitmap toRoundBitmapSmall(Bitmap bitmap) {
        return MyBabyBitmap.getRoundedProfileIOSSync(null, bitmap);
    }

    /** A widget's 99 x 99 PNG copy of a picture. */
    public static boolean saveThumbnailPng(Context context, Bitmap bitmap, String name) {
        return MyBabyBitmap.widgetFile(context, bitmap, name);
    }

    /** A profile photo's widget copy: made round, then saved as the widget's thumbnail. */
    public static boolean saveWidgetImage(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return false;
        }
        return saveThumbnailPng(context, toRoundBitmapSmall(bitmap), name);
    }

    /** WebP at most 750 wide; the saved path, or null. */
    public static String saveWebpLarge(Context context, Bitmap bitmap, String name) {
        return MyBabyBitmap.saveWebpToPeakage(context, bitmap, name);
    }

    /** WebP at most 700 wide; the saved path, or null. */
    public static String saveWebpMedium(Context context, Bitmap bitmap, String name) {
        return MyBabyBitmap.saveWebpToPeakage(context, bitmap, name, 2);
    }

    /** WebP at most 750 (tier 1), 700 (tier 2) or 660 wide; the saved path, or null. */
    public static String saveWebpByTier(Context context, Bitmap bitmap, String name, int tier) {
        return MyBabyBitmap.saveWebpToPeakage(context, bitmap, name, tier);
    }

    /** The bitmap scaled down to the width, keeping its shape; a narrower one is returned as is. */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() <= width) {
            return bitmap;
        }
        int height = Math.round(width * (float) bitmap.getHeight() / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
    }

    /** Writes a restored database over Widget.db; false when the copy fails. */
    public static boolean restoreDatabase(Context context, InputStream source) {
        File target = context.getDatabasePath("Widget.db");
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File temp = new File(target.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = source.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            out.getFD().sync();
        } catch (IOException e) {
            temp.delete();
            return false;
        }
        return temp.renameTo(target);
    }
}
