/*
 * Keeps the one-row D-day widgets current. onUpdate rebuilds each widget on a worker thread
 * through WidgetUpdateTask mode 2, and a resize runs mode 1 for the one widget. Deleting a widget
 * makes DateFormatter forget its couple. updateWidget builds the views with
 * BabyMCWidget.buildViews on the one-row layout and pushes them only when a couple was found.
 */
package princ.lifestyle.CoupleWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.couple.ui.DateFormatter;
import app.couple.ui.WidgetUpdateTask;

/**
 * The one-row (4 x 1) D-day widget, configured on WidgetConfigure41: the same couple, names and
 * day count as BabyMCWidget in a row.
 */
public class BabyMCWidget41 extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            // goAsync keeps the broadcast open after onUpdate returns; the finally block finishes
            // it even when a task throws.
            BroadcastReceiver.PendingResult pendingResult = goAsync();
            new Thread(() -> {
                try {
                    for (int appWidgetId : appWidgetIds) {
                        new WidgetUpdateTask(context, appWidgetManager, appWidgetId, null, 2).run();
                    }
                } finally {
                    if (pendingResult != null) pendingResult.finish();
                }
            }).start();
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        BroadcastReceiver.PendingResult pendingResult = goAsync();
        // Here the pending result goes into the task itself, which has to finish it.
        new Thread(new WidgetUpdateTask(context, appWidgetManager, appWidgetId, pendingResult, 1)).start();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            DateFormatter.deleteWidget(context, appWidgetId);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews views = BabyMCWidget.buildViews(context, widgetId, R.layout.widget_dday41);
        // A null result means the widget has no couple to show, so the widget keeps the views it
        // already has.
        if (views != null) {
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
