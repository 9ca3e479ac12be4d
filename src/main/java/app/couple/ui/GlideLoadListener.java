/*
 * Glide request listener for drawables that writes one log line per load outcome under the "Glide"
 * tag.
 */
package app.couple.ui;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Only logs; returning false lets Glide set the image or the error drawable as usual.
 */
public final class GlideLoadListener implements RequestListener<Drawable> {
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Log.d("Glide", "Load success");
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Glide may pass a null GlideException; Log.e accepts a null throwable and then logs the
        // message alone.
        Log.e("Glide", "Load failed", error);
        return false;
    }
}
