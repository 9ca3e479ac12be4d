/*
 * Holds the current download status of a stream, creates a coroutine scope from a SuspendBlock
 * that receives this controller, and pushes failure updates to an optional listener.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import tc.m_2;

public final class StreamController {
    public final tc.c_2 scope;
    public DownloadStatus progress;
    public EventForwarder listener;
    public EventForwarder completeListener;
    public androidx.compose.ui.text.a_2 textLayout;
    public StreamController(DownloadInProgress downloadInProgress) {
        this.progress = downloadInProgress;
        tc.c_2 coroutineScope = m_2.h(new com.moloco.sdk.acm.eventprocessing.SuspendBlock(this, null, 11));
        this.scope = coroutineScope;
    }

    public final void setProgress(DownloadFailure downloadComplete) {
        // The status is replaced before the listener runs, so a listener that reads progress sees
        // the failure; with no listener set, only the state changes.
        this.progress = downloadComplete;
        EventForwarder eventListener = this.listener;
        if (eventListener != null) {
            eventListener.invoke(downloadComplete);
        }
    }
}
