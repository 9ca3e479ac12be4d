package app.callback2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.profileinstaller.DeviceProfileWriter;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import princ.lifestyle.CoupleWidget.CoupleHeroView;

import app.couple.ui.AdBlockChecker;
import app.couple.ui.CalendarScrollTask;
import app.couple.ui.CalendarViewHolder;

/**
 * Runs one deferred action chosen by kind with two objects and an int. Each kind expects its own
 * argument types. The stream, image, activity-result, profile-installer, ad-placer, player and ad
 * SDK roles R8 merged into it (0-9) are left out: their types are in no library or stand-in.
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
                int defaultMode = CoupleHeroView.DEFAULT_STATE;
                int position = this.value;
                // The bitmap is processed on the current thread, and the result is posted to the
                // main handler together with the original.
                Bitmap processed = coupleHeroView.loadBodyBitmap(bitmap, position);
                coupleHeroView.mainHandler.post(new com.applovin.impl.sdk.c0_2(position, 5, coupleHeroView, processed, bitmap));
                return;
            default:
                CalendarViewHolder calendarViewHolder = (CalendarViewHolder) first;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) second;
                linearLayoutManager.scrollToPositionWithOffset(value, 0);
                calendarViewHolder.updateHeader(value);
                calendarViewHolder.position = value;
                // A follow-up scroll task runs 150 ms after the selection is stored.
                calendarViewHolder.calendarList.postDelayed(new CalendarScrollTask(calendarViewHolder, linearLayoutManager, 1), 150);
                return;
        }
    }
}
