/*
 * Callbacks that receive a BackUpResultListener: one when a task completes, one when a URI and its
 * VastAdInfo resolve.
 */
package io.bidmachine.nativead.tasks;

import android.net.Uri;

import io.bidmachine.iab.vast.VastAdInfo;

public interface NativeTaskListener {
    void onTaskComplete(BackUpResultListener backUpResultListener);

    void onUriResolved(BackUpResultListener backUpResultListener, Uri uri, VastAdInfo vastAdInfo);
}
