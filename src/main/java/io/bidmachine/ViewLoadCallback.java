/*
 * Load listener for a view-based ad. It attaches the loaded view to its ad object and reports
 * success, or reports failure when the ad object no longer exists.
 */
package io.bidmachine;

import android.view.View;

import app.delegate.PlayerWrapper;

import io.bidmachine.unified.AdViewLoadListener;
import io.bidmachine.utils.RequestError;

import java.lang.ref.WeakReference;

public final class ViewLoadCallback extends PlayerWrapper implements AdViewLoadListener {

    /**
     * Held weakly so that a pending load does not keep the ad object alive.
     */
    public final WeakReference<ViewAdObject> objRef;

    public ViewLoadCallback(ViewAdObject viewAdObject, AdProcessCallback delegate) {
        super(delegate);
        objRef = new WeakReference<>(viewAdObject);
    }

    @Override
    public final void onViewLoaded(View view) {
        AdProcessCallback callback = (AdProcessCallback) this.delegate;
        ViewAdObject viewAdObject = objRef.get();
        // If the ad object has been garbage-collected, the load is reported as a failure and the
        // view is not attached.
        if (viewAdObject != null) {
            viewAdObject.setAdView(view);
            callback.processLoadSuccess();
        } else {
            callback.processLoadFail(RequestError.fromMessage("ViewAdObject is null"));
        }
    }
}
