/*
 * Refreshes one app widget in the background and then ends a broadcast's async lifetime through
 * its PendingResult. Type 0 updates a FortuneWidget and any other type a LoveTreeWidget. Both log
 * failures under the PRWidget tag with an options-changed message.
 */
package app.couple.ui;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import princ.lifestyle.CoupleWidget.FortuneWidget;
import princ.lifestyle.CoupleWidget.LoveTreeWidget;

public final class WidgetUpdateTask2 implements Runnable {
    public final Context context;
    public final AppWidgetManager manager;
    public final int widgetId;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final int type;

    public WidgetUpdateTask2(Context context, AppWidgetManager appWidgetManager, int widgetId, BroadcastReceiver.PendingResult pendingResult, int type) {
        this.type = type;
        this.context = context;
        this.manager = appWidgetManager;
        this.widgetId = widgetId;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        int type = this.type;
        AppWidgetManager appWidgetManager = this.manager;
        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        Context context = this.context;
        int widgetId = this.widgetId;
        switch (type) {
            case 0:
                try {
                    FortuneWidget.updateAppWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("PRWidget", "FortuneWidget onAppWidgetOptionsChanged error", e);
                } finally {
                    // In finally, finish runs once whether or not the update throws, so the
                    // broadcast never stays pending after this task.
                    pendingResult.finish();
                }
                break;
            default:
                try {
                    // Only Exception is caught. An Error would still propagate, but only after
                    // finally has finished the pending result.
                    LoveTreeWidget.updateWidget(context, appWidgetManager, widgetId);
                } catch (Exception e) {
                    Log.e("PRWidget", "LoveTreeWidget onAppWidgetOptionsChanged error", e);
                } finally {
                    pendingResult.finish();
                }
                break;
        }
    }
}
