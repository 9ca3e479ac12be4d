/*
 * Glide request manager subclass whose request builders are all ImageRequestBuilder. d constructs
 * one from the inherited fields a and b and the requested resource class, l goes through d with
 * Drawable.class, and the remaining overrides cast what the superclass returns. Options handed to
 * s are turned into ImageRequestOptions first.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

/** Glide request manager that builds ImageRequestBuilder requests and wraps options in ImageRequestOptions. */
public final class AppRequestManager extends com.bumptech.glide.s_2 {
    @Override
    public final com.bumptech.glide.p_2 d(Class resourceClass) {
        return new ImageRequestBuilder(this.a, this, resourceClass, this.b);
    }

    @Override
    public final com.bumptech.glide.p_2 k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public final com.bumptech.glide.p_2 l() {
        return (ImageRequestBuilder) this.d(Drawable.class);
    }

    @Override
    public final com.bumptech.glide.p_2 n(com.google.firebase.storage.StorageReference storageReference) {
        return (ImageRequestBuilder) super.n(storageReference);
    }

    @Override
    public final com.bumptech.glide.p_2 o(File file) {
        return (ImageRequestBuilder) super.o(file);
    }

    @Override
    public final com.bumptech.glide.p_2 p(Integer id) {
        return (ImageRequestBuilder) super.p(id);
    }

    @Override
    public final void s(k1.g_2 requestOptions) {
        // Options that are already ImageRequestOptions pass through unchanged; any other kind is
        // copied into a fresh ImageRequestOptions by applyOptions before reaching the superclass.
        if (requestOptions instanceof ImageRequestOptions) {
            super.s(requestOptions);
        } else super.s(new ImageRequestOptions().applyOptions(requestOptions));
    }

    public AppRequestManager(com.bumptech.glide.c_2 imageLoader, h1.g_2 lifecycle, h1.n_2 requestTracker, Context context) {
        super(imageLoader, lifecycle, requestTracker, context);
    }
}
