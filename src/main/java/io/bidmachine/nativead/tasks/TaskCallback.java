/*
 * Optional NativeTask hooks for start and redirect, and both default to doing nothing.
 */
package io.bidmachine.nativead.tasks;

import android.net.Uri;

public interface TaskCallback {
    default void onTaskStarted(NativeTask nativeTask) {
    }

    default void onTaskRedirect(NativeTask nativeTask, Uri uri) {
    }
}
