package core;

import android.content.Context;
import android.graphics.Bitmap;

import app.couple.ui.AppUtils2;

/**
 * The home screen's picture helpers under the names it calls: profile photos and their widget copies,
 * and the home background, done by AppUtils2.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap resizeProfile(Bitmap bitmap) {
        return AppUtils2.scaleBitmap(bitmap);
    }

    public static boolean saveToFile(Context context, Bitmap bitmap, String name, int quality) {
        return AppUtils2.saveBitmap(context, bitmap, name, quality);
    }

    public static boolean saveWidgetFile(Context context, Bitmap bitmap, String name) {
        return AppUtils2.saveWidgetImage(context, bitmap, name);
    }

    public static Bitmap scaleDown(Bitmap bitmap, int width) {
        return AppUtils2.scaleToWidth(bitmap, width);
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        return AppUtils2.scaleToWidth(bitmap, width);
    }

    /** The large home background (picked at 1024 wide), saved as WebP at most 750 wide. */
    public static String saveLargeBackground(Context context, Bitmap bitmap, String name) {
        return AppUtils2.saveWebpByTier(context, bitmap, name, 1);
    }

    /** The home background (picked at 700 wide), saved as WebP at most 700 wide. */
    public static String saveBackground(Context context, Bitmap bitmap, String name) {
        return AppUtils2.saveWebpByTier(context, bitmap, name, 2);
    }
}
