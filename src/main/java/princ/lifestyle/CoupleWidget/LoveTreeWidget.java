/*
 * Home-screen widget provider for a tree game. updateWidget builds one widget's RemoteViews: it
 * chooses a narrow or wide layout from the widget's minimum width, loads GameStats through a fresh
 * CoupleDatabase, renders the tree bitmap, sets texts and a progress gauge, and makes a tap open
 * AppEntryActivity. onUpdate and onAppWidgetOptionsChanged pass their work to task objects on new
 * threads with goAsync. requestUpdate and scheduleUpdate send update broadcasts to this provider
 * with the ids of placed widgets, now or hourly. Failures are logged under "PRWidget" and not
 * rethrown.
 */
package princ.lifestyle.CoupleWidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.GameStats;
import app.couple.ui.TreeGame;
import app.couple.ui.WidgetUpdateTask2;
import app.couple.ui.WidgetUpdateTask3;

public class LoveTreeWidget extends AppWidgetProvider {

    public static final int DEFAULT_ZERO = 0;

    /**
     * Shortens a count to at most two truncated decimals: 1500 gives "1.5K", 1234 gives "1.23K",
     * 1050 gives "1.05K", 1999 gives "1.99K", 1005 gives "1K". Negative values give "0".
     */
    public static String formatCount(int n) {
        if (n < 1000) return String.valueOf(Math.max(0, n));
        int b = 1000, m = 1000000, bn = 1000000000;
        int div; String suffix;
        if (n >= bn) { div = bn; suffix = "B"; }
        else if (n >= m) { div = m; suffix = "M"; }
        else { div = b; suffix = "K"; }
        int whole = n / div;
        // The long multiply keeps remainders near a billion from overflowing int when scaled by
        // 100.
        int frac = (int) ((n % div) * 100L / div);
        if (frac == 0) return whole + suffix;
        // Drops a trailing zero, so a frac of 50 prints ".5" rather than ".50".
        if (frac % 10 == 0) return whole + "." + (frac / 10) + suffix;
        String f = frac < 10 ? "0" + frac : String.valueOf(frac);
        return whole + "." + f + suffix;
    }

    public static void requestUpdate(Context ctx) {
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
            ComponentName cn = new ComponentName(ctx, LoveTreeWidget.class);
            int[] ids = mgr.getAppWidgetIds(cn);
            // Nothing to redraw when no widget of this provider is placed.
            if (ids == null || ids.length == 0) return;

            // An explicit update broadcast to this class with the placed ids, which the system
            // delivers to onUpdate.
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setClass(ctx, LoveTreeWidget.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            ctx.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("PRWidget", "LoveTreeWidget requestUpdate error", e);
        }
    }

    /** Redraws every placed tree widget now (LoveTreeActivity's name for requestUpdate). */
    public static void updateWidgets(Context ctx) {
        requestUpdate(ctx);
    }

    /**
     * Keeps placed tree widgets current while the app is closed, as the earned count grows by the
     * hour: an inexact hourly update broadcast to this provider with the widgets placed now, armed
     * again on each call and cancelled when none is placed.
     */
    public static void scheduleUpdate(Context ctx) {
        try {
            int[] ids = AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, LoveTreeWidget.class));
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setClass(ctx, LoveTreeWidget.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            // Request code 0 and an equal intent yield the same PendingIntent on every call, so a
            // later call replaces the earlier alarm and cancel can match it; FLAG_UPDATE_CURRENT
            // refreshes the ids extra.
            PendingIntent update = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // The PendingIntent is built before this check because cancel needs one equal to the
            // armed one.
            if (ids == null || ids.length == 0) {
                alarms.cancel(update);
                return;
            }
            // RTC does not wake a sleeping device; the first update comes about an hour from now.
            alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                    AlarmManager.INTERVAL_HOUR, update);
        } catch (Exception e) {
            Log.e("PRWidget", "LoveTreeWidget scheduleUpdate error", e);
        }
    }

    public static void enableWidget(AppCompatActivity ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ComponentName cn = new ComponentName(ctx, LoveTreeWidget.class);
            // Enables the provider component only when it is not already enabled; DONT_KILL_APP
            // keeps the running process alive during the change. Errors are ignored.
            if (pm.getComponentEnabledSetting(cn) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception ignored) { }
    }

    public static void updateWidget(Context ctx, AppWidgetManager mgr, int widgetId)
    {
        try {
            Context localContext = AppUtils.getLocalizedContext(ctx);

            boolean isWide = false;
            Bundle opts = mgr.getAppWidgetOptions(widgetId);
            try {
                if (opts != null) {
                    // Rough cell count from the minimum width in dp: 250 gives 280/70 = 4 and 180
                    // gives 3, both wide; 150 gives 2, narrow. A count of 0 leaves the narrow
                    // layout.
                    int minCols = (opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0) + 30) / 70;
                    if (minCols > 0) isWide = minCols >= 3;
                }
            } catch (Exception ignored) { }

            RemoteViews views = new RemoteViews(ctx.getPackageName(),
                    isWide ? R.layout.widget_love_tree_wide : R.layout.widget_love_tree);

            CoupleDatabase db = new CoupleDatabase(ctx);
            // A new database object is opened on every redraw.
            GameStats g = TreeGame.loadState(db, false);

            int incomeActive = g.calcIncome();
            int pending = TreeGame.getPendingCount(g);
            int earned = TreeGame.getEarnedAmount(g);
            boolean capEnabled = TreeGame.isCapReached(g);
            // Share of one income already pending, e.g. 30 of 120 gives 0.25; zero or negative
            // income gives 0 so nothing divides by zero. It is not clamped here.
            float fill = incomeActive > 0 ? (float) pending / (float) incomeActive : 0f;

            // 150dp in pixels, capped at 420: density 2.0 gives 300, density 3.5 gives 525, then
            // 420.
            int sizePx = (int) (150f * ctx.getResources().getDisplayMetrics().density);
            sizePx = Math.min(420, sizePx);
            Bitmap tree = LoveTreeView.renderTreeBitmap(ctx, g.tierCounter.a(), g.incomeCounter.a(), fill, sizePx, TreeGame.countDaysReached(g.streakCounter.a()));
            // A null bitmap leaves the image the widget already shows.
            if (tree != null) views.setImageViewBitmap(R.id.twTreeIv, tree);

            // Both messages take the same formatted earned count; the capped state picks the
            // "full" wording.
            views.setTextViewText(R.id.twPendingTv,
                    capEnabled
                            ? localContext.getString(R.string.game_widget_full, formatCount(earned))
                            : localContext.getString(R.string.game_widget_ready, formatCount(earned)));

            if (isWide) {
                int[] tierRes = {R.string.game_kind_0, R.string.game_kind_1, R.string.game_kind_2, R.string.game_kind_3,
                        R.string.game_kind_4, R.string.game_kind_5, R.string.game_kind_6, R.string.game_kind_7,
                        R.string.game_kind_8, R.string.game_kind_9, R.string.game_kind_10, R.string.game_kind_11};
                // The tier index is clamped to 0..11 so an out-of-range value still maps to a
                // string.
                int tierIdx = Math.max(0, Math.min(tierRes.length - 1, TreeGame.normalizeIndex(g.tierCounter.a())));
                views.setTextViewText(R.id.twKindTv, localContext.getString(tierRes[tierIdx]));

                int[] stageRes = {R.string.game_stage_0, R.string.game_stage_1, R.string.game_stage_2, R.string.game_stage_3,
                        R.string.game_stage_4, R.string.game_stage_5};
                // Stage uses incomeCounter directly, clamped to 0..5.
                int stageIdx = Math.max(0, Math.min(stageRes.length - 1, g.incomeCounter.a()));
                views.setTextViewText(R.id.twStageTv, localContext.getString(stageRes[stageIdx]));

                views.setTextViewText(R.id.twRateTv, localContext.getString(R.string.game_per_hour, formatCount(g.calcRate())));
                // Gauge in percent, clamped: fill 0.25 shows 25, fill 1.3 shows 100.
                views.setProgressBar(R.id.twGauge, 100, Math.max(0, Math.min(100, (int) (fill * 100f))), false);
            }

            Intent open = new Intent(ctx, AppEntryActivity.class);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            open.putExtra("goTree", true);
            open.putExtra("cId", 1);
            // Using widgetId as the request code gives each widget its own PendingIntent, since
            // intents that differ only in extras would otherwise share one.
            views.setOnClickPendingIntent(R.id.twRoot, PendingIntent.getActivity(ctx, widgetId, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            mgr.updateAppWidget(widgetId, views);
        } catch (Exception e) {
            Log.e("PRWidget", "LoveTreeWidget updateAppWidget error", e);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // goAsync lets work continue after this method returns; the broadcast stays pending until
        // finish() is called on the PendingResult passed to the task.
        final PendingResult pendingResult = goAsync();
        Thread thread = new Thread(new WidgetUpdateTask2(context, appWidgetManager, appWidgetId, pendingResult, 1));
        thread.start();
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Same hand-off as above, with all ids from this update batch passed to the task.
        final PendingResult pendingResult = goAsync();
        Thread thread = new Thread(new WidgetUpdateTask3(appWidgetIds, context, appWidgetManager, pendingResult, 1));
        thread.start();
    }
}
