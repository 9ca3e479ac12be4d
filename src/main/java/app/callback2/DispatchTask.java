/*
 * Multi-purpose callback object holding an integer kind and two untyped arguments, implementing
 * many listener and function interfaces so that one class can be passed wherever any of them is
 * expected. Each interface method casts firstArg and secondArg to the types it needs and forwards
 * them, together with the callback's own argument, to a class-qualified helper or to methods on
 * the arguments themselves. Only create, get and the single-argument invoke branch on kind; the
 * others ignore it. The creator must therefore match the kind and argument types to the interface
 * through which the object will be called, or a ClassCastException is thrown when it runs.
 */
package app.callback2;

import android.view.MotionEvent;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.CancellationSignal;
import androidx.transition.Transition;
import androidx.work.DirectExecutor;

import rpc.CallOptions;
import rpc.Channel;
import rpc.MethodDescriptor;

import com.applovin.impl.m5_2;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.applovin.mediation.adapters.MolocoMediationAdapter;
import com.applovin.mediation.adapters.UnityAdsMediationAdapter;
import com.explorestack.protobuf.MessageOrBuilder;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.unity3d.ads.IUnityAdsTokenListener;

import io.bidmachine.AdRequest;
import io.bidmachine.AdResponse;
import io.bidmachine.AdResponseAdProcessCallback;
import io.bidmachine.ApiRequest;
import io.bidmachine.BidMachine;
import io.bidmachine.BidMachineAd;
import io.bidmachine.NetworkConfig;

import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchTask implements Continuation, CancellationSignal.OnCancelListener, CallbackToFutureAdapter.Resolver, Function, OnUserEarnedRewardListener, MolocoBidTokenListener, IUnityAdsTokenListener, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, connectivity.ConnectivityListener, io.bidmachine.utils.lazy.b_2 {
    /**
     * Selects the branch in create, get and the one-argument invoke; any value not matched by a
     * case falls to that switch's default.
     */
    public final int kind;
    /**
     * Its runtime type depends on which callback will run, for example an EventTime for analytics
     * events or an Executor for attachCompleter.
     */
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Iteration-finished event: firstArg is the analytics collector and secondArg the player,
     * while the listener and its accumulated flags are passed through unchanged.
     */
    @Override
    public void invoke(Object listener, FlagSet flags) {
        DefaultAnalyticsCollector.W((DefaultAnalyticsCollector) this.firstArg, (Player) this.secondArg, (AnalyticsListener) listener, flags);
    }

    /**
     * Arguments are stored as given with no type check; the casts happen only when a callback
     * method runs.
     */
    public DispatchTask(int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Function adapter that combines the captured b_2 instance in firstArg and the MotionEvent in
     * secondArg with the applied value, returning whatever b_2.z produces.
     */
    @Override
    public Object apply(Object object) {
        com.applovin.impl.sdk.ad.b_2 ad = (com.applovin.impl.sdk.ad.b_2) this.firstArg;
        return com.applovin.impl.sdk.ad.b_2.z(ad, (MotionEvent) this.secondArg, (m5_2) object);
    }

    /**
     * Resolver for CallbackToFutureAdapter that queues the supplier's work on the executor in
     * firstArg. The listener added to the future and the task handed to the executor receive the
     * same AtomicBoolean, so they share one flag. The listener is registered before the work is
     * queued. The returned UnitValue becomes the future's debug tag.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {

        Executor executor = (Executor) this.firstArg;

        function.ResultSupplier supplier = (function.ResultSupplier) this.secondArg;

        final AtomicBoolean mCompleted = new AtomicBoolean(false);
        androidx.work.b_2 cancelListener = new androidx.work.b_2(mCompleted, 1);

        // DirectExecutor runs the listener inline on whichever thread completes or cancels the
        // future, with no extra thread hop.
        DirectExecutor legacyImmediateExecutor = DirectExecutor.INSTANCE;

        AbstractResolvableFuture<Void> abstractResolvableFuture = completer.c;
        // When the completer holds no future, no listener is attached, but the work is still
        // queued below.
        if (abstractResolvableFuture != null) {
            abstractResolvableFuture.addListener(cancelListener, legacyImmediateExecutor);
        }
        androidx.work.c_2 work = new androidx.work.c_2(mCompleted, completer, supplier, 1);
        executor.execute(work);

        return lang.UnitValue.INSTANCE;

    }

    /**
     * Fans one connectivity change out to two listeners, always firstArg before secondArg; if the
     * first throws, the second is never notified.
     */
    @Override
    public void onStateChanged(connectivity.ConnectivityState connectivityState) {
        ((connectivity.ConnectivityListener) this.firstArg).onStateChanged(connectivityState);

        ((connectivity.ConnectivityListener) this.secondArg).onStateChanged(connectivityState);
    }

    /**
     * TrackInfo factory: kind 18 treats secondArg as an int array, and any other kind treats it as
     * a String. Both pass the Parameters from firstArg plus the renderer index, track group and
     * format support array.
     */
    @Override
    public List create(int i, TrackGroup trackGroup, int[] iArr) {

        switch (kind) {

            case 18:
                return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.firstArg, (int[]) this.secondArg, i, trackGroup, iArr);

            default:
                return DefaultTrackSelector.e((DefaultTrackSelector.Parameters) this.firstArg, (String) this.secondArg, i, trackGroup, iArr);
        }
    }

    /**
     * Lazy value supplier. Kind 21 builds a bracketed tag string: with firstArg "Auction" it
     * yields "[Auction] " followed by the text b_2.b returns for the message. Kinds 22 to 28
     * forward both arguments to AdRequest, AdResponseAdProcessCallback, ApiRequest or BidMachine
     * helpers. Every other kind calls BidMachineAd.a with the ad and a String.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 21:
                return String.format("[%s] %s", (String) this.firstArg, io.bidmachine.b_2.b((MessageOrBuilder) this.secondArg));
            case 22:
                return AdRequest.l((NetworkConfig) this.firstArg, (String) this.secondArg);
            case 23:
                return AdRequest.a((String) this.firstArg, (Double) this.secondArg);
            case 24:
                return AdResponseAdProcessCallback.g((io.bidmachine.util.viewabilitytracker.model.a_2) this.firstArg, (io.bidmachine.utils.a_2) this.secondArg);
            case 25:
                return AdResponseAdProcessCallback.l((io.bidmachine.util.viewabilitytracker.model.a_2) this.firstArg, (AdResponse) this.secondArg);
            case 26:
                return AdResponseAdProcessCallback.i((AdResponseAdProcessCallback) this.firstArg, (AdResponse) this.secondArg);
            case 27:
                return ApiRequest.a((Throwable) this.firstArg, (URLConnection) this.secondArg);
            case 28:
                return BidMachine.f((String) this.firstArg, (List) this.secondArg);
            default:
                return BidMachineAd.a((BidMachineAd) this.firstArg, (String) this.secondArg);
        }

    }

    /**
     * Forwards the token string and error type, along with the adapter and signal listener
     * captured at construction, to MolocoMediationAdapter.h.
     */
    @Override
    public void onBidTokenResult(String str, MolocoAdError.ErrorType errorType) {
        MolocoMediationAdapter.h((MolocoMediationAdapter) this.firstArg, (MaxSignalCollectionListener) this.secondArg, str, errorType);
    }

    /**
     * Cancels the captured transition before running the captured runnable; if cancel throws, the
     * runnable never runs.
     */
    @Override
    public void onCancel() {
        Transition transition = (Transition) this.firstArg;
        Runnable runnable = (Runnable) this.secondArg;
        transition.cancel();
        runnable.run();
    }

    /**
     * Passes the Unity token together with the captured adapter and signal listener to
     * UnityAdsMediationAdapter.a.
     */
    @Override
    public void onUnityAdsTokenReady(String str) {
        UnityAdsMediationAdapter.a((UnityAdsMediationAdapter) this.firstArg, (MaxSignalCollectionListener) this.secondArg, str);
    }

    /**
     * Passes the earned reward, the captured adapter and the String in secondArg to
     * GoogleMediationAdapter.a.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        GoogleMediationAdapter.a((GoogleMediationAdapter) this.firstArg, (String) this.secondArg, rewardItem);
    }

    /**
     * Continuation: the task's result is taken as a Channel, a call for the captured
     * MethodDescriptor is created using the CallOptions held in the TaskWrapper's client field,
     * and that call is wrapped in an already-completed Task. getResult throws if the preceding
     * task failed, so the failure passes on to the continuation's own task.
     */
    @Override
    public Object then(Task task) {
        TaskWrapper provider = (TaskWrapper) this.firstArg;
        MethodDescriptor descriptor = (MethodDescriptor) this.secondArg;
        return Tasks.forResult(((Channel) task.getResult()).newCall(descriptor, (CallOptions) provider.client));
    }


    /**
     * Per-listener analytics event in which firstArg is always the EventTime and kind fixes the
     * payload type of secondArg: 7 audio attributes, 8 playback parameters, 10 cues, 11 commands,
     * 12 track selection parameters, 13 a list, 14 tracks, 15 device info, 16 metadata.
     */
    @Override
    public void invoke(Object object) {
        switch (kind) {
            case 7:
                DefaultAnalyticsCollector.z((AnalyticsListener.EventTime) this.firstArg, (AudioAttributes) this.secondArg, (AnalyticsListener) object);
                return;

            case 8:
                DefaultAnalyticsCollector.Z((AnalyticsListener.EventTime) this.firstArg, (PlaybackParameters) this.secondArg, (AnalyticsListener) object);
                return;

            case 10:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) this.firstArg, (CueGroup) this.secondArg, (AnalyticsListener) object);
                return;

            case 11:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) this.firstArg, (Player.Commands) this.secondArg, (AnalyticsListener) object);
                return;

            case 12:
                DefaultAnalyticsCollector.n((AnalyticsListener.EventTime) this.firstArg, (TrackSelectionParameters) this.secondArg, (AnalyticsListener) object);
                return;

            case 13:
                DefaultAnalyticsCollector.g0((AnalyticsListener.EventTime) this.firstArg, (List) this.secondArg, (AnalyticsListener) object);
                return;

            case 14:
                DefaultAnalyticsCollector.T((AnalyticsListener.EventTime) this.firstArg, (Tracks) this.secondArg, (AnalyticsListener) object);
                return;

            case 15:
                DefaultAnalyticsCollector.F((AnalyticsListener.EventTime) this.firstArg, (DeviceInfo) this.secondArg, (AnalyticsListener) object);
                return;

            case 16:
                DefaultAnalyticsCollector.X((AnalyticsListener.EventTime) this.firstArg, (Metadata) this.secondArg, (AnalyticsListener) object);
                return;
            // Kind 9 and every unlisted kind reach this default, which treats secondArg as a
            // VideoSize.
            default:
                DefaultAnalyticsCollector.M((AnalyticsListener.EventTime) this.firstArg, (VideoSize) this.secondArg, (AnalyticsListener) object);
        }
    }
}
