/*
 * Adapts a download-event sink to a one-argument callback: kind decides whether the incoming
 * object is cast to DownloadComplete or DownloadFailure, and either way it is handed to the
 * target's d method.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

import fc.Function1;
import pb.Unit;

import sc.q_2;
import sc.r_2;

public final class EventForwarder implements Function1 {
    public final int kind;
    public final r_2 target;
    public EventForwarder(r_2 streamSink, int i) {
        this.kind = i;
        this.target = streamSink;
    }
    @Override // fc.Function1
    public final Object invoke(Object obj) {
        // Only 0 selects the completion path; every other kind value takes the failure path, so an
        // argument of the other type throws ClassCastException.
        switch (this.kind) {
            case 0:
                DownloadComplete downloadComplete = (DownloadComplete) obj;
                ((q_2) this.target).d(downloadComplete);
                return Unit.INSTANCE;
            default:
                DownloadFailure downloadFailure = (DownloadFailure) obj;
                ((q_2) this.target).d(downloadFailure);
                return Unit.INSTANCE;
        }
    }
}
