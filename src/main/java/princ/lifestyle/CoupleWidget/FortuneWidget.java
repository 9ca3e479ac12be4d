/*
 * Draws a home-screen widget showing today's fortune from FortuneResult: the date, ganji, overall
 * score and a summary line. On wide placements it also shows a lucky colour and love and work
 * score bars. Resize and update callbacks each call goAsync and start a thread that runs an update
 * task holding the PendingResult. requestUpdate triggers the update path by broadcasting to every
 * placed instance. updateAppWidget builds the views for one id, and calls updateViews only when
 * the layout is wide and the result is not pending.
 */
package princ.lifestyle.CoupleWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.FortuneResult;
import app.couple.ui.TarotCard;
import app.couple.ui.WidgetUpdateTask2;
import app.couple.ui.WidgetUpdateTask3;

/**
 * 사주 기반 오늘의 운세 위젯.
 * 헤더 (간지 + 종합점수) / 라인, 넓은 레이아웃에서는 럭키색 + 애정·업무 보조블럭.
 * 탭: 앱 진입 시 extra goFortune.
 */
public class FortuneWidget extends AppWidgetProvider {

    public static final int DEFAULT_TYPE_CODE = 0;

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // goAsync keeps the broadcast open after this method returns, so the rebuild can run off
        // the main thread; the PendingResult is passed into the task together with the one resized
        // id.
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        Thread thread = new Thread(new WidgetUpdateTask2(context, appWidgetManager, appWidgetId, pendingResult, 0));
        thread.start();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        // Same asynchronous pattern as a resize, but the task receives the whole id array of this
        // update.
        Thread thread = new Thread(new WidgetUpdateTask3(appWidgetIds, context, appWidgetManager, pendingResult, 0));
        thread.start();
    }

    /**
     * 위젯 업데이트 요청: 자기 자신에게 ACTION_APPWIDGET_UPDATE 브로드캐스트.
     */
    public static void requestUpdate(Context context) {
        try {
            // The explicit class limits the broadcast to this provider, and the ids cover every
            // instance currently placed, an empty array when there is none. Any failure is logged
            // and swallowed, so callers need no handling.
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            Intent refresh = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            refresh.setClass(context, FortuneWidget.class);
            int[] ids = gm.getAppWidgetIds(new ComponentName(context, FortuneWidget.class));
            refresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(refresh);
        } catch (Exception e) {
            Log.e("PRWidget", "FortuneWidget requestUpdate error", e);
        }
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId){
        try {
            // appCtx is the localized context used for strings, while the plain context supplies
            // the package name, database and intents; any exception is logged and the widget keeps
            // its previous views.
            Context appCtx = AppUtils.localizedContext(context);

            boolean isWideLayout = false;
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            if (options != null) {
                try {
                    int minW = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
                    // A zero or missing width keeps the narrow layout. Example: minW 180 gives
                    // (180+30)/70 = 3 cells, so wide; minW 110 gives 140/70 = 2, so narrow.
                    if (minW > 0) {
                        // 셀 수 = (최소 너비 + 30) / 70
                        int cols = (minW + 30) / 70;
                        if (cols >= 3) isWideLayout = true;
                    }
                } catch (Exception e) {
                    isWideLayout = false;
                }
            }

            int layoutId = isWideLayout ? R.layout.widget_fortune_wide : R.layout.widget_fortune;
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
            CoupleDatabase database = new CoupleDatabase(context);

            int today = ColorHelper.today();
            FortuneResult r = FortuneResult.create(appCtx, database, today, false);

            // 날짜
            views.setTextViewText(R.id.fwDateTv, TarotCard.formatDate(today));

            // A pending result gets placeholders and an instruction string instead of scores, and
            // the wide-only views are then left as the layout defines them.
            if (r.pending) {
                views.setTextViewText(R.id.fwGanjiTv, "");
                views.setTextViewText(R.id.fwTotalTv, "-");
                views.setTextViewText(R.id.fwLineTv, appCtx.getString(R.string.fortune_need_birth));
            } else {
                views.setTextViewText(R.id.fwGanjiTv, r.ganji);
                views.setTextViewText(R.id.fwTotalTv, String.valueOf(r.overallScore));
                // 하단 라인 카피 = FortuneResult.summary
                views.setTextViewText(R.id.fwLineTv, r.summary);

                // 잠금 여부
                boolean locked = !ColorHelper.hasFullAccess(database);
                // Only here are the lucky colour and category views set.
                if (isWideLayout) {
                    updateViews(appCtx, views, r, locked);
                }
            }

            // 탭: 운세 화면으로 진입 (cId=1), goFortune extra 부착.
            Intent selectCoupleIntent = new Intent(context, AppEntryActivity.class);
            selectCoupleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            selectCoupleIntent.putExtra("goFortune", true);
            selectCoupleIntent.putExtra("cId", 1);
            // Using the widget id as the request code gives each placed widget its own
            // PendingIntent, and UPDATE_CURRENT refreshes the extras of an existing one.
            PendingIntent selectCouplePendingIntent = PendingIntent.getActivity(context, appWidgetId, selectCoupleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.fwRoot, selectCouplePendingIntent);

            // Nothing reaches the home screen until this call, so an earlier exception leaves the
            // old views in place.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            Log.e("PRWidget", "FortuneWidget updateAppWidget error", e);
        }
    }

    /**
     * Expects r.categoryScores to hold at least four entries. When isLocked is set, only the love
     * score is hidden; the work text and bar still show real values.
     */
    public static void updateViews(Context context, RemoteViews views, FortuneResult r, boolean isLocked) {
        // categoryScores[0]=애정 / [3]=업무
        int loveScore = r.categoryScores[0];
        int workScore = r.categoryScores[3];

        // 럭키색.
        // - zodiacChart 가 있으면 그 값(0~3)으로 색 이름 선택.
        // - 없으면 chart.favorableElements[0] 에 해당하는 색, 그것도 없으면 기본 색.
        String luckyColor;
        StringBuilder builderLucky = new StringBuilder()
                .append(context.getString(R.string.fortune_lucky_color))
                .append(" · ");
        if (r.zodiacChart != null) {
            int idx = r.zodiacChart.count;
            // A count outside 0..3 falls back to 0, so a count of 5 picks chartColorNames[0] and
            // the index stays in range.
            if (idx < 0 || idx > 3) idx = 0;
            luckyColor = context.getString(ColorHelper.chartColorNames[idx]);
        } else if (r.chart != null && r.chart.favorableElements.length > 0) {
            int dayColor = DateFormatter.colorIndex(r.chart.favorableElements[0]);
            luckyColor = context.getString(DateFormatter.colorNames[dayColor]);
        } else {
            luckyColor = context.getString(DateFormatter.colorNames[DateFormatter.colorIndex(0)]);
        }
        views.setTextViewText(R.id.fwLuckTv, builderLucky.append(luckyColor).toString());

        // 애정 / 업무 (잠금 시 애정에 자물쇠 글자).
        views.setTextViewText(R.id.fwLoveTv, isLocked ? "\uD83D\uDD12" : String.valueOf(loveScore));
        // Scores are clamped to the bar's 0..100 range, so 130 shows full and -5 shows empty; a
        // locked love bar is forced to 0.
        views.setProgressBar(R.id.fwLoveBar, 100, isLocked ? 0 : Math.max(0, Math.min(100, loveScore)), false);
        views.setTextViewText(R.id.fwWorkTv, String.valueOf(workScore));
        views.setProgressBar(R.id.fwWorkBar, 100, Math.max(0, Math.min(100, workScore)), false);
    }
}
