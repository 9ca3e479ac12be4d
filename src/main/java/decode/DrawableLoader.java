/*
 * Turns the held input into a drawable result, with the branch fixed by the kind given at
 * construction. Kind 0 wraps a Bitmap in a BitmapDrawable. Kind 1 copies a ByteBuffer into an okio
 * Buffer and wraps it as an image source tied to the app cache directory. Any other kind takes a
 * Drawable, rasterizing vector drawables to the request's size. The continuation passed to load is
 * not used, so the work finishes within the call.
 */
package decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import imaging.AdComponentFactory;

import options.RequestParams;

import coroutines.Continuation2;

import image.BufferedImageSource;

import util.BitmapUtils;

import java.io.File;
import java.nio.ByteBuffer;

import okio.Buffer;

public final class DrawableLoader implements DataFetcher {
    /**
     * Selects the branch in load: 0 for a Bitmap, 1 for a ByteBuffer, anything else for a
     * Drawable; data must have the matching type or the cast in load throws ClassCastException.
     */
    public final int kind;
    public final Object data;
    public final RequestParams request;

    public DrawableLoader(Object data, RequestParams request, int kind) {
        this.kind = kind;
        this.data = data;
        this.request = request;
    }

    @Override
    public final Object load(
            Continuation2 completion) {
        try {
            switch (this.kind) {
                case 0:
                    Bitmap bitmap = (Bitmap) this.data;
                    BitmapDrawable drawable = new BitmapDrawable(
                            this.request.context.getResources(), bitmap);
                    // The false flag sits in the same position as isVector in the default branch,
                    // so a plain bitmap is marked as not rasterized from a vector.
                    return new RoundedPillDrawable(drawable, false, 2);
                case 1:
                    ByteBuffer byteBuffer = (ByteBuffer) this.data;
                    Buffer fdBuffer;
                    try {
                        fdBuffer = new Buffer();
                        fdBuffer.write(byteBuffer);
                    } finally {
                        // Writing drains the ByteBuffer, so rewinding it in finally leaves the
                        // caller's buffer readable again from the start, even when the copy fails.
                        byteBuffer.position(0);
                    }
                    Context context = this.request.context;
                    Bitmap.Config[] configArr = BitmapUtils.CONFIGS;
                    File cacheDir = context.getCacheDir();
                    // The directory is created if needed before it is handed to the image source.
                    cacheDir.mkdirs();
                    BufferedImageSource result = new BufferedImageSource(fdBuffer, cacheDir, null);
                    return new ConfigHolder(result, null, 2);
                default:
                    Drawable drawable2 = (Drawable) this.data;
                    Bitmap.Config[] configArr2 = BitmapUtils.CONFIGS;
                    // Both the platform and the compat vector types are checked; only these are
                    // rasterized, and any other drawable passes through unchanged.
                    boolean isVector = drawable2 instanceof VectorDrawable
                            || drawable2 instanceof VectorDrawableCompat;
                    if (isVector) {
                        RequestParams request = this.request;
                        // Rasterized using the request's width, height, bitmap config and scale,
                        // then rewrapped as a bitmap drawable.
                        Bitmap rasterized = AdComponentFactory.toBitmap(
                                drawable2, request.width, request.height,
                                request.config, request.scale);
                        drawable2 = new BitmapDrawable(
                                this.request.context.getResources(), rasterized);
                    }
                    return new RoundedPillDrawable(drawable2, isVector, 2);
            }
        } catch (Throwable thrown) {
            // The original throwable propagates as is, checked or not, with no wrapping exception.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
