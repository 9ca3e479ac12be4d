/*
 * Refreshes each given widget id for one of two widget kinds: kind 0 updates fortune widgets and
 * any other kind updates love-tree widgets. An exception is logged under the PRWidget tag, and the
 * pending broadcast result is finished in a finally block whether the loop succeeds or fails.
 */
package app.couple.ui;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import princ.lifestyle.CoupleWidget.FortuneWidget;
import princ.lifestyle.CoupleWidget.LoveTreeWidget;

/* WidgetUpdateTask3 - 위젯 업데이트 작업 */
public final class WidgetUpdateTask3 implements Runnable {
    public final int kind;
    public final int[] appWidgetIds;
    public final Context context;
    public final AppWidgetManager appWidgetManager;
    public final BroadcastReceiver.PendingResult pendingResult;

    public WidgetUpdateTask3(int[] ids, Context ctx, AppWidgetManager mgr,
                       BroadcastReceiver.PendingResult pr, int kind) {
        this.kind = kind;
        this.appWidgetIds = ids; this.context = ctx;
        this.appWidgetManager = mgr; this.pendingResult = pr;
    }

    @Override public void run() {
        switch (kind) { case 0: { int defaultTypeCode = FortuneWidget.DEFAULT_TYPE_CODE;
        // An exception on one id ends the loop, so the remaining ids in the array are not updated
        // in this run.
        try { for (int id : appWidgetIds) FortuneWidget.updateAppWidget(context, appWidgetManager, id); }
        catch (Exception e) { Log.e("PRWidget", "FortuneWidget onUpdate error", e); }
        finally { pendingResult.finish(); } } return;
            default: { int defaultZero = LoveTreeWidget.DEFAULT_ZERO;
                // Same contract as kind 0: the pending result is finished exactly once after the
                // loop, success or not.
                try { for (int id : appWidgetIds) LoveTreeWidget.updateWidget(context, appWidgetManager, id);  }
                catch (Exception e) { Log.e("PRWidget", "LoveTreeWidget onUpdate error", e); }
                finally { pendingResult.finish(); } } return; } } }
