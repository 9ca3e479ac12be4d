/*
 * Loads one frame bitmap as a Runnable and hands it back to the renderer's handler. The drawable
 * name is built from prefix, suffix and a three-digit frame number, then looked up in the
 * renderer's package and decoded unscaled. The bitmap, or null, is posted as a UiTask with the
 * original position and slot.
 */
package app.couple.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Locale;

/* BitmapLoadTask - 비트맵 로드 작업 */
public final class BitmapLoadTask implements Runnable {
    public final PetRenderer host; public final String namePrefix; public final String nameSuffix; public final int index; public final int position; public final int slot;
    public BitmapLoadTask(PetRenderer host, String namePrefix, String nameSuffix, int index, int position, int slot) { this.host = host; this.namePrefix = namePrefix; this.nameSuffix = nameSuffix; this.index = index; this.position = position; this.slot = slot; }
    @Override public void run() {
        String prefix = namePrefix; String suffix = nameSuffix; int frame = index; PetRenderer renderer = host; Resources resources = renderer.resources;
        Bitmap bitmap = null;
        try { Locale locale = Locale.US; Object[] objArr = new Object[3]; objArr[0] = prefix; objArr[1] = suffix;
            // Example: prefix "pet", suffix "A" and frame 7 give "petA_007". Locale.US keeps the
            // padded digits ASCII whatever the device locale is.
            objArr[2] = Integer.valueOf(frame); String format = String.format(locale, "%s%s_%03d", objArr);
            int identifier = resources.getIdentifier(format, "drawable", renderer.packageName);
            // getIdentifier returns 0 when no such drawable exists, and then the bitmap stays
            // null. inScaled false keeps the stored pixel size instead of scaling to screen
            // density.
            if (identifier != 0) { BitmapFactory.Options opts = new BitmapFactory.Options(); opts.inScaled = false;
                bitmap = BitmapFactory.decodeResource(resources, identifier, opts); } }
        catch (Throwable th) { }
        // This post sits outside the try, so the renderer gets a reply for this position and slot
        // even when the lookup or decoding failed.
        renderer.handler.post(new UiTask(renderer, this.position, this.slot, bitmap, 1));
    }
}
