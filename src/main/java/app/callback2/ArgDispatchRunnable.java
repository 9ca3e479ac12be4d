package app.callback2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;

import androidx.activity.ComponentActivity$activityResultRegistry$1;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.profileinstaller.DeviceProfileWriter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import princ.lifestyle.CoupleWidget.CoupleHeroView;

import app.couple.ui.AdBlockChecker;
import app.couple.ui.CalendarScrollTask;
import app.couple.ui.CalendarViewHolder;

/**
 * Runs one deferred action chosen by kind with two objects and an int. Each kind expects its own
 * argument types.
 */
public final class ArgDispatchRunnable implements Runnable {

    public final Object first;
    public final int value;
    public final Object second;
    public final int kind;

    public ArgDispatchRunnable(Object first, int value, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.value = value;
        this.second = second;
    }

    /**
     * Same fields as the other constructor. The int sits in a different position, which lets
     * callers pick the overload by argument order.
     */
    public ArgDispatchRunnable(Object first, Object second, int value, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        Object second = this.second;
        Object first = this.first;
        // Each kind runs a different deferred action with the two stored objects and the int value.
        switch (kind) {
            case 0:
                Object[] args = new Object[3];
                BackUpResultListener listenerCollection = (BackUpResultListener) ((PulseUpdateListener) first).stream;
                String simpleName = listenerCollection.getClass().getSimpleName();
                // The identity hash tells apart stream instances that share a class name in the
                // log.
                args[0] = System.identityHashCode(listenerCollection);
                args[1] = value;
                args[2] = second;
                com.bumptech.glide.f_2.s(1, simpleName, "(%x) Stream received (%s): %s", args);
                // A value of 1 routes to onFirst; every other value routes to onNext.
                if (value == 1) {
                    listenerCollection.onFirst(second);
                    return;
                } else {
                    listenerCollection.onNext(second);
                    return;
                }
            case 1:
                com.vungle.ads.internal.util.i.a((com.vungle.ads.internal.util.j_2) first, (Bitmap) second, value);
                return;
            case 2:
                ((ComponentActivity$activityResultRegistry$1) first).a(value, ((ActivityResultContract.SynchronousResult) second).a);
                return;
            case 3:
                ((ComponentActivity$activityResultRegistry$1) first).b(value, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) second));
                return;
            case 4:
                ((DeviceProfileWriter) first).b.b(value, second);
                return;
            case 5:
                MaxAdPlacer.b((MaxAdPlacer) first, value, (Collection) second);
                return;
            case 6:
                DrmSessionEventListener.EventDispatcher.d((DrmSessionEventListener.EventDispatcher) first, (DrmSessionEventListener) second, value);
                return;
            case 7:
                ListenerSet.a((CopyOnWriteArraySet) first, value, (com.google.android.exoplayer2.util.ListenerSet.Event) second);
                return;
            case 8:
                SdkProperties.d((InitializationListener) first, value, (String) second);
                return;
            case 9:
                CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) first;
                io.bidmachine.media3.common.util.g_2 event = (io.bidmachine.media3.common.util.g_2) second;
                for (io.bidmachine.media3.common.util.i holder : (CopyOnWriteArraySet<io.bidmachine.media3.common.util.i>) listeners) {
                    // Holders with d set are skipped. A value of -1 skips the call on b, and c is
                    // set before the event is invoked.
                    if (!holder.d) {
                        if (value != -1) {
                            holder.b.i(value);
                        }
                        holder.c = true;
                        event.invoke(holder.a);
                    }
                }
                return;
            case 10:
                Context context = (Context) first;
                String message = (String) second;
                // Failures while logging the status are ignored.
                try {
                    AdBlockChecker.logAdBlockStatus(context, value, message);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 11:
                CoupleHeroView coupleHeroView = (CoupleHeroView) first;
                Bitmap bitmap = (Bitmap) second;
                int defaultMode = CoupleHeroView.DEFAULT_MODE;
                int position = this.value;
                // The bitmap is processed on the current thread, and the result is posted to the
                // main handler together with the original.
                Bitmap processed = coupleHeroView.processBitmap(bitmap, position);
                coupleHeroView.mainHandler.post(new com.applovin.impl.sdk.c0_2(position, 5, coupleHeroView, processed, bitmap));
                return;
            default:
                CalendarViewHolder calendarViewHolder = (CalendarViewHolder) first;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) second;
                linearLayoutManager.scrollToPositionWithOffset(value, 0);
                calendarViewHolder.selectPosition(value);
                calendarViewHolder.selectedPosition = value;
                // A follow-up scroll task runs 150 ms after the selection is stored.
                calendarViewHolder.calendarList.postDelayed(new CalendarScrollTask(calendarViewHolder, linearLayoutManager, 1), 150);
                return;
        }
    }
}
