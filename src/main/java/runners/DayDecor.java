/*
 * Runs one calendar widget's redraw on a worker thread. The constructor takes everything run
 * needs, and run reads it once. If the redraw throws, run logs it instead of passing it to the
 * thread. The broadcast's pending result is finished afterwards whenever one was given.
 */
package runners;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import princ.lifestyle.CoupleWidget.CalendarWidget;

/**
 * CalendarWidget.onUpdate's work off the main thread: draws the one widget, then finishes the
 * broadcast kept open with goAsync.
 */
public final class DayDecor implements Runnable {
    public final CalendarWidget widget;
    public final Context context;
    public final AppWidgetManager manager;
    public final int appWidgetId;
    /**
     * May be null, and run then skips finish; when set, it must be finished exactly once after
     * goAsync.
     */
    public final BroadcastReceiver.PendingResult pendingResult;

    public DayDecor(CalendarWidget widget, Context context, AppWidgetManager manager, int appWidgetId,
                    BroadcastReceiver.PendingResult pendingResult) {
        this.widget = widget;
        this.context = context;
        this.manager = manager;
        this.appWidgetId = appWidgetId;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        try {
            widget.updateWidget(context, manager, appWidgetId);
        } catch (Exception e) {
            Log.e("CalendarWidget", "onUpdate error", e);
        } finally {
            // In finally so the broadcast is closed on the failure path as well as after a normal
            // redraw.
            if (pendingResult != null) {
                pendingResult.finish();
            }
        }
    }
}
