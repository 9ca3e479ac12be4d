/*
 * Lottie load listener that stores the loaded composition in the adapter's compositionCache under
 * its key, then shows it on the view holder when the holder's key still matches.
 */
package app.couple.ui;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class LottieCacheCallback implements LottieListener {
    public final GalleryAdapter2 cache;
    public final CardViewHolder6 holder;
    public final String key;

    public LottieCacheCallback(GalleryAdapter2 cache, CardViewHolder6 holder, String key) {
        this.cache = cache;
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final void onResult(Object result) {
        LottieComposition composition = (LottieComposition) result;
        // The cache write happens even when the holder has since moved on, so a later bind with
        // this key can reuse the composition.
        cache.compositionCache.put(key, composition);
        // Only apply if the holder still shows the animation that was requested
        if (TextUtils.equals(holder.key, key)) {
            holder.animationView.setComposition(composition);
        }
    }
}
