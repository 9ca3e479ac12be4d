package app.couple.ui;

import android.graphics.drawable.Drawable;
import android.util.Log;

import app.image.LoadListener;
import app.imageengine.LoadError;

/**
 * Only logs. The resource is cast to Drawable, so any other type throws ClassCastException.
 */
public final class GlideLoadListener implements LoadListener {
    @Override
    public void onLoadSuccess(Object resource) {
        Drawable drawable = (Drawable)resource;
        Log.d("Glide", "Load success");
    }

    @Override
    public void onLoadFailed(LoadError error) {
        Log.e("Glide", "Load failed", error);
    }
}
