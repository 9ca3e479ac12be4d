/*
 * Holds mutable state for one ad media period: the AdsMediaSource and MediaPeriodId fixed at
 * construction, a pending-callback list that starts empty, and a media source, timeline and ad tag
 * URI that stay null until other code assigns them.
 */
package app.media2;

import android.net.Uri;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;

import java.util.ArrayList;

public final class AdsMediaPeriodState {
    public Uri adTagUri;
    public final AdsMediaSource adsMediaSource;
    public final MediaSource.MediaPeriodId periodId;
    public final ArrayList pendingCallbacks;
    public MediaSource mediaSource = null;
    public Timeline timeline = null;

    public AdsMediaPeriodState(AdsMediaSource adsMediaSource, MediaSource.MediaPeriodId mediaPeriodId) {
        this.adsMediaSource = adsMediaSource;
        this.periodId = mediaPeriodId;
        this.pendingCallbacks = new ArrayList();
    }
}
