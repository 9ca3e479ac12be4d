package app.couple.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Locale;

/* BitmapLoadTask - 비트맵 로드 작업 */
public final class BitmapLoadTask implements Runnable {
    public final PetRenderer host; public final String namePrefix; public final String nameSuffix; public final int index; public final int position; public final int slot;
    public BitmapLoadTask(PetRenderer v, String str, String str2, int i, int i2, int i3) { this.host = v; this.namePrefix = str; this.nameSuffix = str2; this.index = i; this.position = i2; this.slot = i3; }
    @Override public void run() {
        String string = namePrefix; String string2 = nameSuffix; int i2 = index; PetRenderer v = host; Resources resources = v.resources;
        Bitmap bitmap = null;
        try { Locale locale = Locale.US; Object[] objArr = new Object[3]; objArr[0] = string; objArr[1] = string2;
            // The index is zero-padded to three digits, e.g. "a", "b", 7 gives "ab_007". Locale.US
            // keeps the digits ASCII.
            objArr[2] = Integer.valueOf(i2); String format = String.format(locale, "%s%s_%03d", objArr);
            // Returns 0 when no drawable has that name; the bitmap then stays null.
            int identifier = resources.getIdentifier(format, "drawable", v.packageName);
            // Decodes at the stored pixel size, without density scaling.
            if (identifier != 0) { BitmapFactory.Options opts = new BitmapFactory.Options(); opts.inScaled = false;
                bitmap = BitmapFactory.decodeResource(resources, identifier, opts); } }
        catch (Throwable th) { }
        // Failures are swallowed, so a null bitmap is still posted with its position and slot.
        v.handler.post(new UiTask(v, this.position, this.slot, bitmap, 1));
    }
}
