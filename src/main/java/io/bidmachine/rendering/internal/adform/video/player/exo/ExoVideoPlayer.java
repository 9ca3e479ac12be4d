/*
 * Adapts a player from the bundled media3 packages (u_2) to the VideoPlayer contract. The
 * constructor builds one u_2 from an m_2 builder, registers a PlayerEventListener on it, and binds
 * it to the b0_2 view that getView returns. Each override forwards to that single u_2 instance,
 * several with the player's internal steps written out here: setDataSource replaces the whole
 * playlist with one item, setVolume and getVolume share the a0 field, and release tears down the
 * internal player, listeners and surface before unbinding the view. Progress tracking comes from
 * the base class, and release stops it before touching the player.
 */
package io.bidmachine.rendering.internal.adform.video.player.exo;

import app.media.p_2;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import com.google.android.exoplayer2.f0_2;
import com.google.android.exoplayer2.t_2;

import i8.f_2;

import io.bidmachine.media3.common.c0_2;
import io.bidmachine.media3.common.e0_2;
import io.bidmachine.media3.common.util.s_2;
import io.bidmachine.media3.common.v_2;
import io.bidmachine.media3.common.w_2;
import io.bidmachine.media3.common.x_2;
import io.bidmachine.media3.common.y_2;
import io.bidmachine.media3.common.z_2;
import io.bidmachine.media3.exoplayer.a0_2;
import io.bidmachine.media3.exoplayer.m_2;
import io.bidmachine.media3.exoplayer.o0_2;
import io.bidmachine.media3.exoplayer.q0_2;
import io.bidmachine.media3.exoplayer.source.d1_2;
import io.bidmachine.media3.exoplayer.u_2;
import io.bidmachine.media3.exoplayer.upstream.c_2;
import io.bidmachine.media3.exoplayer.w0_2;
import io.bidmachine.media3.ui.b0_2;
import io.bidmachine.rendering.internal.adform.video.player.ProgressTracker;
import io.bidmachine.rendering.internal.adform.video.player.VideoPlayer;
import io.bidmachine.rendering.utils.taskmanager.UiTaskManager;
import io.bidmachine.util.Cancelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import m6.h0_2;
import m6.j1_2;
import m6.k0_2;

public final class ExoVideoPlayer extends VideoPlayer {

    /**
     * The one player instance that every override reads or drives; it is final, so a released
     * wrapper cannot get a new player.
     */
    public final u_2 player;
    public final b0_2 playerView;

    public ExoVideoPlayer(Context context) {
        // The builder may only build a single player
        m_2 builder = new m_2(context);
        // t is checked before it is set to true, so a second build from the same builder would
        // meet t already true.
        io.bidmachine.media3.common.util.a_2.i(!builder.t);
        builder.t = true;
        player = new u_2(builder);
        PlayerEventListener listener = new PlayerEventListener(this);
        // Registered right after construction, before any other call can reach the player.
        player.n.a(listener);

        playerView = new b0_2(context);
        playerView.setPlayer(player);
        // Turns off the view's controller, so the view itself has no controller.
        playerView.setUseController(false);
    }

    @Override
    public final long getCurrentPosition() {
        return player.Y();
    }

    @Override
    public final void setVolume(float volume) {
        u_2 player = this.player;
        player.A0();
        float clampedVolume = io.bidmachine.media3.common.util.u_2.g(volume, 0.0F, 1.0F);
        // An unchanged value returns here, so nothing is sent; calling setVolume(0.5f) twice sends
        // messages only on the first call.
        if (player.a0 == clampedVolume) {
            return;
        }
        player.a0 = clampedVolume;
        // A changed value goes out twice: as message 32 on m.h and as event 22 on n, wrapped in a
        // t_2 that holds the same value.
        player.m.h.a(32, clampedVolume).b();
        player.n.e(22, new t_2(clampedVolume, 1));
    }

    @Override
    public final void seekTo(long positionMs) {
        u_2 player = this.player;
        // X() supplies the item index; the position in milliseconds is passed on as given,
        // together with the false flag.
        player.J(positionMs, player.X(), false);
    }

    @Override
    public final long getDuration() {
        return player.d0();
    }

    @Override
    public final void setDataSource(Uri uri) {
        // Builds a media item for the uri
        io.bidmachine.media3.common.t_2 clippingBuilder = new io.bidmachine.media3.common.t_2();
        h0_2 emptyIterator = k0_2.b;
        j1_2 emptyList = j1_2.e;
        List streamKeys = Collections.EMPTY_LIST;
        j1_2 subtitles = j1_2.e;
        w_2 liveBuilder = new w_2();
        z_2 requestMetadata = z_2.a;
        // A null uri still yields a media item, but without a y_2 configuration.
        y_2 localConfiguration = uri != null
                ? new y_2(uri, null, null, streamKeys, subtitles, -9223372036854775807L)
                : null;
        // The item id is the empty string.
        io.bidmachine.media3.common.b0_2 mediaItem = new io.bidmachine.media3.common.b0_2("",
                new v_2(clippingBuilder), localConfiguration, new x_2(liveBuilder), e0_2.B, requestMetadata);

        // Replaces the player's media with the new item
        u_2 player = this.player;
        // A single-element list, so the conversion loop below runs once.
        j1_2 mediaItems = k0_2.P(mediaItem);
        player.A0();
        ArrayList mediaSources = new ArrayList<>();
        for (int i = 0; i < mediaItems.d; i++) {
            mediaSources.add(player.s.c((io.bidmachine.media3.common.b0_2) mediaItems.get(i)));
        }
        player.A0();
        player.c0(player.i0);
        player.Y();
        player.J++;
        ArrayList holders = player.q;
        if (!holders.isEmpty()) {
            int size = holders.size();
            // Holders are removed from the end, so no remaining element shifts during the loop.
            for (int i = size - 1; i >= 0; i--) {
                holders.remove(i);
            }
            d1_2 shuffleOrder = player.N;
            int[] shuffled = shuffleOrder.b;
            // The shuffle order drops every index below size and shifts the rest down by size.
            // With size 2 and b = {3,1,0,2}: 3 becomes 1 at slot 0, 1 and 0 are dropped, and 2
            // becomes 0 at slot 1, giving {1,0}.
            int[] remaining = new int[shuffled.length - size];
            int removedCount = 0;
            for (int i = 0; i < shuffled.length; i++) {
                int index = shuffled[i];
                if (index >= 0 && index < size) {
                    removedCount++;
                } else {
                    int target = i - removedCount;
                    if (index >= 0) {
                        index -= size;
                    }
                    remaining[target] = index;
                }
            }
            // The new order's Random is seeded from the old one, so it continues that generator's
            // sequence.
            player.N = new d1_2(remaining, new Random(shuffleOrder.a.nextLong()));
        }
        ArrayList newHolders = new ArrayList<>();
        for (int i = 0; i < mediaSources.size(); i++) {
            o0_2 holder = new o0_2((io.bidmachine.media3.exoplayer.source.a_2) mediaSources.get(i), player.r);
            newHolders.add(holder);
            // After the clear above, q holds exactly the new holders, in order, each stored as
            // t_2(b, a).
            holders.add(i, new io.bidmachine.media3.exoplayer.t_2(holder.b, holder.a));
        }
        // The shuffle order is then grown by the number of added holders before the w0_2 timeline
        // is built from q and N.
        player.N = player.N.a(newHolders.size());
        w0_2 timeline = new w0_2(holders, player.N);
        boolean empty = timeline.p();
        int windowCount = timeline.d;
        if (!empty && -1 >= windowCount) {
            throw new p_2();
        }
        int firstWindowIndex = timeline.a(player.I);
        q0_2 playbackInfo = player.k0(player.i0, timeline,
                player.l0(timeline, firstWindowIndex, -9223372036854775807L));
        int playbackState = playbackInfo.e;
        // The state is left as is when no index was found or it is 1. Otherwise it becomes 2 for a
        // non-empty timeline whose index is within windowCount, else 4; for example, index 0 of a
        // one-window timeline in state 3 gives 2.
        if (firstWindowIndex != -1 && playbackState != 1) {
            if (!timeline.p() && firstWindowIndex < windowCount) {
                playbackState = 2;
            } else {
                playbackState = 4;
            }
        }
        q0_2 newPlaybackInfo = u_2.j0(playbackInfo, playbackState);
        a0_2 internalPlayer = player.m;
        long startPositionUs = io.bidmachine.media3.common.util.u_2.N(-9223372036854775807L);
        d1_2 currentShuffleOrder = player.N;
        // The new holders, shuffle order, first index and start position go to m.h as message 17.
        internalPlayer.h.a(17, new io.bidmachine.media3.exoplayer.w_2(newHolders, currentShuffleOrder,
                firstWindowIndex, startPositionUs)).b();
        // The boolean passed here is true only when b.a of the old and new playback info differ
        // and the old a.p() is false.
        player.y0(newPlaybackInfo, 0, !player.i0.b.a.equals(newPlaybackInfo.b.a) && !player.i0.a.p(), 4,
                player.Z(newPlaybackInfo), -1, false);
    }

    @Override
    public final float getVolume() {
        u_2 player = this.player;
        player.A0();
        return player.a0;
    }

    @Override
    public final void release() {
        // The callback is cleared first, so nothing in the teardown below reaches it.
        callback = null;
        // Stops progress tracking
        ProgressTracker tracker = progressTracker;
        tracker.running.set(false);
        try {
            if ((Object) tracker instanceof Cancelable) {
                ((Cancelable) (Object) tracker).cancel(true);
            }
        } catch (Throwable ignored) {}
        // Removes any run of the tracker still queued on the main handler.
        UiTaskManager.mainHandler.removeCallbacks(tracker);

        u_2 player = this.player;
        StringBuilder builder = new StringBuilder("Release ")
                .append(Integer.toHexString(System.identityHashCode(player)))
                .append(" [AndroidXMedia3/1.7.1] [").append(io.bidmachine.media3.common.util.u_2.b).append("] [");
        HashSet registeredModules = c0_2.a;
        String modules;
        // Module names are read under the c0_2 class lock.
        synchronized (c0_2.class) {
            modules = c0_2.b;
        }
        io.bidmachine.media3.common.util.a_2.s("ExoPlayerImpl", builder.append(modules).append("]").toString());
        player.A0();
        player.C.p();
        player.D.c(false);
        player.E.c(false);
        a0_2 internalPlayer = player.m;
        boolean released;
        // The internal player is locked for the whole check. If D is already set or its thread j
        // is dead, released counts as true and no message is sent; otherwise released is whatever
        // D holds after the w0 call.
        synchronized (internalPlayer) {
            if (!internalPlayer.D && internalPlayer.j.getThread().isAlive()) {
                internalPlayer.h.e(7);
                internalPlayer.w0(new f0_2(internalPlayer, 2), internalPlayer.u);
                released = internalPlayer.D;
            } else {
                released = true;
            }
        }
        // Only an unfinished release dispatches event 10 with f_2(27) on n.
        if (!released) {
            player.n.e(10, new f_2(27));
        }
        player.n.d();
        // Passing null removes every pending message and callback on this Android handler.
        player.k.a.removeCallbacksAndMessages(null);
        c_2 bandwidthMeter = player.v;
        io.bidmachine.media3.exoplayer.analytics.f_2 analyticsCollector = player.t;
        CopyOnWriteArrayList listeners =
                (CopyOnWriteArrayList) ((io.bidmachine.media3.exoplayer.upstream.f_2) bandwidthMeter).c.b;
        // CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the loop is
        // allowed.
        for (io.bidmachine.media3.exoplayer.upstream.b_2 listener
                : (CopyOnWriteArrayList<io.bidmachine.media3.exoplayer.upstream.b_2>) listeners) {
            // Only listeners whose b is the t collector are marked c and removed.
            if (listener.b == analyticsCollector) {
                listener.c = true;
                listeners.remove(listener);
            }
        }
        q0_2 playbackInfo = player.i0;
        // i0 goes through a chain: a() when p is set, then state 1 through j0, then c(b); after
        // that q is set to s and r to 0.
        if (playbackInfo.p) {
            player.i0 = playbackInfo.a();
        }
        q0_2 idlePlaybackInfo = u_2.j0(player.i0, 1);
        player.i0 = idlePlaybackInfo;
        q0_2 resetPlaybackInfo = idlePlaybackInfo.c(idlePlaybackInfo.b);
        player.i0 = resetPlaybackInfo;
        resetPlaybackInfo.q = resetPlaybackInfo.s;
        player.i0.r = 0L;
        io.bidmachine.media3.exoplayer.analytics.f_2 collector = player.t;
        s_2 handler = collector.h;
        io.bidmachine.media3.common.util.a_2.j(handler);
        // This task is posted on the collector's own handler h, after a_2.j has been called with
        // that handler.
        handler.c(new io.bidmachine.ads.networks.mraid.a_2(collector, 8));
        player.p0();
        Surface surface = player.S;
        // The surface is released and the field nulled, so nothing later refers to a released
        // surface.
        if (surface != null) {
            surface.release();
            player.S = null;
        }
        player.c0 = io.bidmachine.media3.common.text.c_2.b;
        // Unbinds the view from the player.
        this.playerView.setPlayer(null);
    }

    @Override
    public final boolean isPlaying() {
        u_2 player = this.player;
        // True only when f0() returns 3, e0() is true and i0.n is 0; any other combination gives
        // false.
        if (player.f0() == 3 && player.e0()) {
            player.A0();
            if (player.i0.n == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void pause() {
        u_2 player = this.player;
        player.A0();
        // pause and start make the same x0 call, differing only in the boolean.
        player.x0(1, false);
    }

    @Override
    public final void start() {
        u_2 player = this.player;
        player.A0();
        player.x0(1, true);
    }

    @Override
    public final void prepareAsync() {
        player.n0();
    }

    @Override
    public final View getView() {
        return playerView;
    }

    @Override
    public final void stop() {
        u_2 player = this.player;
        player.A0();
        player.v0(null);
        Object emptyCues = io.bidmachine.media3.common.text.c_2.b;
        j1_2 emptyList = j1_2.e;
        long positionUs = player.i0.s;
        // c0 gets a new c_2 built on the empty list.
        player.c0 = new io.bidmachine.media3.common.text.c_2(emptyList);
    }
}
