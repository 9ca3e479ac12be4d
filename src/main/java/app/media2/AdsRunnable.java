/*
 * Wraps a static AdsMediaSource call in a Runnable, so it can be posted and run later with the
 * source and playback state captured at construction. The int given to the constructor picks which
 * of two static methods run invokes.
 */
package app.media2;

import com.google.android.exoplayer2.source.ads.AdsMediaSource;

public final class AdsRunnable implements Runnable {
    public final int type;
    public final AdsMediaSource source;
    public final com.google.android.exoplayer2.source.ads.b_2 adState;

    public AdsRunnable(AdsMediaSource adsMediaSource, com.google.android.exoplayer2.source.ads.b_2 adPlaybackState, int i) {
        this.type = i;
        this.source = adsMediaSource;
        this.adState = adPlaybackState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 selects c; every other value, negatives included, falls to b, and both calls get
        // the same two captured arguments.
        switch (this.type) {
            case 0:
                AdsMediaSource.c(this.source, this.adState);
                return;
            default:
                AdsMediaSource.b(this.source, this.adState);
                return;
        }
    }
}
