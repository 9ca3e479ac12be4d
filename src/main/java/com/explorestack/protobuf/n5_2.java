package com.explorestack.protobuf;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view and log helpers that the app's adapters and callbacks call by these names.
 */
public final class n5_2 {

    private n5_2() {
    }

    /** Inflates the layout with the inflater of the parent's context. */
    public static View g(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** Logs prefix + message as an error under the tag. */
    public static void A(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }
}
