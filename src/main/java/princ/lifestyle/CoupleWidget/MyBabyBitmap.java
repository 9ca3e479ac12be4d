/*
 * Static helpers that turn images into files: they find a picture through the media store, scale
 * bitmaps to fixed sizes or mask them into circles, and encode them as JPEG, PNG or WebP. Most
 * writers target the app's private files through openFileOutput or getFilesDir. copyFile writes to
 * any given File, and the database copy writes under the app's databases directory. Byte copies go
 * through private stream helpers that read in 4096-byte chunks. File I/O failures come back as
 * false or null, and the class keeps no state between calls.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MyBabyBitmap {
    /**
     * Returns the file-system path from the DATA column of the first row, with rows sorted by
     * date_modified descending. With a null uri the whole external images collection is queried,
     * so the result is the most recently modified image. Returns null when the query yields no
     * cursor or no rows.
     */
    final static public String getImagePath(Context context, Uri selectedImage) {
        String[] columns = { MediaStore.Images.Media.DATA };
        if (selectedImage == null) {
            selectedImage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor cursor = context.getContentResolver().query(selectedImage, columns, null, null, "date_modified desc");
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null) cursor.close();
            return null;
        }
        int columnIndex = cursor.getColumnIndexOrThrow(columns[0]);
        cursor.moveToFirst();

        String path = cursor.getString(columnIndex);
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to dstFile, creating or truncating it. A null
     * bitmap returns false before any file is opened.
     */
    final static public boolean copyFile(Bitmap bitmap, File dstFile) {
        if(bitmap == null) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(dstFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            return true;
        } catch (IOException e) {
            return false;
        }
        finally {
            // A failed close returns false from this finally block, which overrides the true
            // already returned from the try.
            if(os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
    }

    /**
     * Same media store lookup as getImagePath, with the path wrapped in a File. Also returns null
     * when the DATA value itself is null.
     */
    final static public File getImageFile(Context context, Uri selectedImage) {
        String[] columns = { MediaStore.Images.Media.DATA };
        if (selectedImage == null) {
            selectedImage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor cursor = context.getContentResolver().query(selectedImage, columns, null, null, "date_modified desc");
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null) cursor.close();
            return null;
        }
        int columnIndex = cursor.getColumnIndexOrThrow(columns[0]);
        cursor.moveToFirst();

        String path = cursor.getString(columnIndex);
        if (cursor != null) {
            cursor.close();
        }
        if(path == null)
            return null;
        return new File(path);
    }

    /**
     * Scales the bitmap to a 99 by 99 square, stretching non-square input, and stores it as PNG in
     * the app's private files under the name dst. Mode 0 is private mode, so an existing file of
     * that name is overwritten.
     */
    final static public boolean widgetFile (Context context, Bitmap baseBmp, String dst){
        if(baseBmp == null) {
            return false;
        }
        long heapSize = Runtime.getRuntime().maxMemory() / 1048576;
        Bitmap bmpDst = Bitmap.createScaledBitmap(baseBmp, 99, 99, true);
        FileOutputStream os = null;
        // Stays true unless opening, compressing or closing throws. Any of those sets it false,
        // and the stream is still closed.
        boolean resultFlag = true;
        try {
            os = context.openFileOutput(dst, 0);
            //Bitmap→PNGに圧縮して保存
            bmpDst.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
            resultFlag = false ;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultFlag = false ;
                }
            }
        }
        return resultFlag ;
    }

    /**
     * Masks the bitmap into a 500 by 500 circle on a transparent background. The corner radius
     * equals the full side, which is more than half of it, so the rounded rectangle is drawn as a
     * full circle.
     */
    static public Bitmap getRoundedProfile(Context context, Bitmap bitmap) {
        Bitmap bmpProf = Bitmap.createScaledBitmap(bitmap, 500, 500, true);

        Bitmap dst = Bitmap.createBitmap(
                bmpProf.getWidth(), bmpProf.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dst);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bmpProf.getWidth(), bmpProf.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPxF = bmpProf.getWidth();
        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so the area outside the shape stays transparent
        // after masking.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPxF, roundPxF, paint);
        // With SRC_IN the bitmap's pixels are kept only where the opaque shape was drawn, and they
        // keep their own colour. The grey fill therefore only supplies alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmpProf, rect, rect, paint);
        return dst ;
    }

    /**
     * Same circular mask as getRoundedProfile, but at 200 by 200.
     */
    static public Bitmap getRoundedProfileIOSSync(Context context, Bitmap bitmap) {

        Bitmap bmpProf = Bitmap.createScaledBitmap(bitmap, 200, 200, true);

        Bitmap dst = Bitmap.createBitmap(
                bmpProf.getWidth(), bmpProf.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dst);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bmpProf.getWidth(), bmpProf.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPxF = bmpProf.getWidth();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPxF, roundPxF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmpProf, rect, rect, paint);
        return dst ;
    }

    /**
     * Scales to 254 by 254 and saves the result as PNG in private files. A null bitmap throws from
     * createScaledBitmap, which sits outside the try.
     */
    static public boolean copyFileToPeakageScale256(Context context, Bitmap baseBmp, String dst) {
        Bitmap bmpDst = Bitmap.createScaledBitmap(baseBmp, 254, 254, true);

        FileOutputStream os = null;
        boolean resultFlag = true;
        try {
            os = context.openFileOutput(dst, 0);
            //Bitmap→PNGに圧縮して保存
            bmpDst.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
            resultFlag = false ;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultFlag = false ;
                }
            }
        }
        return resultFlag ;
    }

    /**
     * Saves the bitmap unscaled as PNG in private files. An exception from opening, compressing or
     * closing gives false.
     */
    final static public boolean copyFileToPeakage(Context context, Bitmap src, String dst) {
        FileOutputStream os = null;
        boolean resultFlag = true;
        try {
            os = context.openFileOutput(dst, 0);
            src.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
            resultFlag = false ;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultFlag = false ;
                }
            }
        }
        return resultFlag ;
    }

    /**
     * Streams a file's raw bytes into a private file named dst. A missing or unreadable source
     * throws FileNotFoundException, which is an IOException, so the method returns false. The
     * input stream is closed whatever the copy returns.
     */
    final static public boolean copyFileToPeakage(Context context, File source, String dst) {
        try {
            InputStream is = new FileInputStream(source);
            try {
                return copyToFileInPeakage(context, is, dst);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Scales to 200 by 200 and saves as PNG. Scaling sits inside the try, so an exception from it
     * also yields false instead of escaping.
     */
    static public boolean copyProfileFileToPeakage(Context context, Bitmap src, String dst) {
        FileOutputStream os = null;
        boolean resultFlag = true;
        try {
            Bitmap bmpBase = Bitmap.createScaledBitmap(src, 200, 200, true);

            os = context.openFileOutput(dst, 0);
            // PNG is lossless, so the quality value 90 has no effect.
            bmpBase.compress(Bitmap.CompressFormat.PNG, 90, os);
        } catch (Exception e) {
            e.printStackTrace();
            resultFlag = false ;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultFlag = false ;
                }
            }
        }
        return resultFlag ;
    }

    /**
     * Copies a file into the app's databases directory under the name dst by way of
     * copyTodbFileInPeakage. An IOException from opening or closing the source gives false.
     */
    static public boolean copydbFileToPeakage(Activity activity, File source, String dst) {
        try {
            InputStream is = new FileInputStream(source);
            try {
                return copyTodbFileInPeakage(activity, is, dst);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns false when writing the temporary copy throws or when the rename onto the final name
     * fails. Returns true only after the rename succeeds.
     */
    final static private boolean copyTodbFileInPeakage(Context context, InputStream source, String dst) {
        try {
            // The absolute path is tied to this package name. The copy is written beside it and
            // replaces an existing file only once it is complete.
            File myFile = new File("/data/data/princ.lifestyle.CoupleWidget/databases/" + dst);
            File temp = new File(myFile.getPath() + ".tmp");
            FileOutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[4096];
                while (true) {
                    // read returns -1 at end of stream. Each positive count is written exactly as
                    // read, so a short last chunk is not padded.
                    int n = source.read(buf);
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
            if (!temp.renameTo(myFile)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return true ;
    }

    /**
     * WebPを指定サイズに圧縮・リサイズして保存
     * @param context コンテキスト
     * @param bitmap 圧縮元のBitmap
     * @param fileName 保存ファイル名
     * @param sizeIdx 画像サイズインデックス (1=幅750, 2=幅700, それ以外=幅660)
     * @return 保存したファイルの絶対パス（失敗時はnull）
     */
    public static String saveWebpToPeakage(Context context, Bitmap bitmap, String fileName, int sizeIdx) {
        File file = new File(context.getFilesDir(), fileName);
        
        // サイズ設定
        int targetWidth = 660;
        if (sizeIdx == 1) targetWidth = 750;
        else if (sizeIdx == 2) targetWidth = 700;

        FileOutputStream out = null;
        try {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // Only wider images are shrunk, and the aspect ratio is kept. With sizeIdx 1, a 1000
            // by 1500 bitmap becomes 750 by round(750 × 1.5) = 1125, while a 600-wide bitmap is
            // written at its own size.
            if (originalWidth > targetWidth) {
                float scale = (float) originalHeight / originalWidth;
                int targetHeight = Math.round(targetWidth * scale);
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                bitmap = resizedBitmap;
            }
            
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                format = Bitmap.CompressFormat.WEBP_LOSSY;
            } else {
                format = Bitmap.CompressFormat.WEBP;
            }
            // Encodes WebP at quality 60 into the file under getFilesDir, overwriting any earlier
            // file of that name.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 60, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A failed open or flush returns null. A failed close is only logged and does not
            // change the returned path.
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * WebPを幅750以内に圧縮・リサイズして保存
     * @param context コンテキスト
     * @param bitmap 圧縮元のBitmap
     * @param fileName 保存ファイル名
     * @return 保存したファイルの絶対パス（失敗時はnull）
     */
    public static String saveWebpToPeakage(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        int targetWidth = 750;
        FileOutputStream out = null;
        try {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // Fixed 750-pixel limit: a 3000 by 2000 bitmap becomes 750 by round(750 × 0.6667) =
            // 500, and anything 750 wide or narrower is kept as it is.
            if (originalWidth > targetWidth) {
                float scale = (float) originalHeight / originalWidth;
                int targetHeight = Math.round(targetWidth * scale);
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                bitmap = resizedBitmap;
            }
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                format = Bitmap.CompressFormat.WEBP_LOSSY;
            } else {
                format = Bitmap.CompressFormat.WEBP;
            }
            bitmap.compress(Bitmap.CompressFormat.WEBP, 60, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the stream into a private file named dst in 4096-byte chunks. The output is closed
     * even when a read or write throws, and any IOException gives false.
     */
    final static private boolean copyToFileInPeakage(Context context, InputStream source, String dst) {
        try {
            FileOutputStream out = context.openFileOutput(dst, 0);
            try {
                byte[] buf = new byte[4096];
                while (true) {
                    int n = source.read(buf);
                    if (n < 0) {
                        break;
                    }

                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true ;
    }

    /**
     * Byte-for-byte copy between two files. copyToFile creates dst or truncates it.
     */
    final static public boolean copyFile(File source, File dst) {
        try {
            InputStream is = new FileInputStream(source);
            try {
                return copyToFile(is, dst);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same chunked copy as copyToFileInPeakage, but into any given File instead of the private
     * files directory.
     */
    private static boolean copyToFile(InputStream source, File dst) {
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[4096];
                while (true) {
                    int n = source.read(buf);
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true ;
    }
}
