/*
 * Runs broadcast work chosen by role, and only role 25 does anything. It asks AppWidgetManager for
 * the ids of every placed CalendarWidget and redraws each in turn through updateWidget. Any
 * exception is logged, and then the pending result is finished if one was passed. Other roles fall
 * through the switch with no work.
 */
package tasks;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import princ.lifestyle.CoupleWidget.CalendarWidget;

/**
 * Work of a broadcast kept open with goAsync, picked by role. Role 25: CalendarWidget's
 * APPWIDGET_UPDATE redraws every placed calendar widget, then finishes the broadcast.
 */
public final class UpdateTask implements Runnable {
    public final Object target;
    public final Context context;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final int role;

    public UpdateTask(Object target, Context context, BroadcastReceiver.PendingResult pendingResult, int role) {
        this.target = target;
        this.context = context;
        this.pendingResult = pendingResult;
        this.role = role;
    }

    @Override
    public void run() {
        switch (role) {
            case 25:
                // Role 25 requires target to be the CalendarWidget receiver itself.
                CalendarWidget widget = (CalendarWidget) target;
                // One try wraps the whole loop, so an exception on one widget also stops the
                // redraws of the widgets after it.
                try {
                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    // The ids of all widgets of this provider on the home screen; an empty array
                    // skips the loop and still finishes.
                    int[] ids = manager.getAppWidgetIds(new ComponentName(context, CalendarWidget.class));
                    for (int id : ids) {
                        widget.updateWidget(context, manager, id);
                    }
                } catch (Exception e) {
                    Log.e("CalendarWidget", "onUpdate error", e);
                } finally {
                    // Finishing in finally closes the goAsync broadcast whether the loop ended
                    // normally or by exception.
                    if (pendingResult != null) {
                        pendingResult.finish();
                    }
                }
                break;
        }
    }
}
