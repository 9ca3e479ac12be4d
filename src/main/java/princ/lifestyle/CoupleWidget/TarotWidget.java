/*
 * Home-screen widget that shows today's tarot card, or the app icon if no card has been drawn
 * today. onUpdate and onAppWidgetOptionsChanged call goAsync and do their work on a new thread
 * through WidgetUpdateTask. updateWidget compares the flag stored under 5120 with today's key. On
 * a match it decodes the card encoded in flag 5121, rotates and rounds its image, and fills the
 * texts. It picks the wide layout when the widget spans three or more columns. Each widget gets a
 * click intent to AppEntryActivity, and requestUpdate sends an update broadcast covering every
 * placed widget.
 */
package princ.lifestyle.CoupleWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.TarotCard;
import app.couple.ui.WidgetUpdateTask;

public class TarotWidget extends AppWidgetProvider {

    /** 하트 5개 id */
    public static final int[] heartIds = {
            R.id.heartIv1, R.id.heartIv2, R.id.heartIv3,
            R.id.heartIv4, R.id.heartIv5
    };

    /**
     * 큰(가로 3칸) 위젯 공용 채움: 날짜 / "카드명 ⋅ 정·역방향" / 하트 5개.
     * card==null(미오픈)이면 제목은 비우고 하트는 숨김.
     */
    public static void bindCard(RemoteViews views, Context context, TarotCard card, boolean reversed, int dateKey) {
        // The date is set even when card is null, so the wide layout always shows it.
        views.setTextViewText(R.id.dateTv, TarotCard.formatDate(dateKey));
        String dirStr = context.getString(reversed ? R.string.tarot_reversed : R.string.tarot_upright);
        views.setTextViewText(R.id.nameTv,
                card == null ? "" : card.name + " \u00b7 " + dirStr);
        if (card == null) {
            views.setViewVisibility(R.id.luckLayout, View.GONE);
            return;
        }
        // luck is the number of filled hearts; for example 3 turns hearts 1 to 3 on and 4 to 5
        // off, any value of 5 or more fills all, and 0 or less fills none.
        int luck = card.getLuck(reversed);
        views.setViewVisibility(R.id.luckLayout, View.VISIBLE);
        for (int i = 0; i < 5; i++) {
            views.setImageViewResource(heartIds[i], i < luck ? R.drawable.heart_icon_on : R.drawable.heart_icon_off);
        }
    }

    // 홈 화면 위젯을 즉시 갱신하기 위한 헬퍼
    public static void requestUpdate(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        // The explicit class limits the broadcast to this provider, and the extra carries the ids
        // of every placed instance.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(context, TarotWidget.class);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(context, TarotWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    // 비트맵 각 모서리를 둥글게 깎는다 (라지/스몰 카드 공통).
    public static Bitmap roundCorners(Bitmap src) {
        if (src == null) return null;
        int w = src.getWidth();
        int h = src.getHeight();
        // The corner radius is 12% of the width, so a 200 px wide bitmap gets 24 px corners.
        float radius = w * 0.12f;
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        // CLAMP makes the shader paint the source pixels inside the rounded rect; the corners
        // outside it stay transparent in the ARGB output.
        paint.setShader(new android.graphics.BitmapShader(src,
                android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP));
        android.graphics.Canvas canvas = new android.graphics.Canvas(output);
        canvas.drawRoundRect(new android.graphics.RectF(0, 0, w, h), radius, radius, paint);
        // The source is recycled here, so callers must not use it after this call and must keep
        // only the returned bitmap.
        src.recycle();
        return output;
    }

    // 오늘 운세가 있으면 대표 카드 이미지를, 아직 안 뽑았으면 앱 런처 이미지를 표시한다.
    // 위젯 폭(라지=3칸 / 스몰=2칸)에 따라 한 줄 요약 or 3줄 상세로 전환한다.
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;
        try {
            CoupleDatabase db = new CoupleDatabase(context);

            // 가로 3칸 이상이면 상세 레이아웃 (삼성 semAppWidgetColumnSpan 우선, 없으면 픽셀 폭)
            boolean large = false;
            android.os.Bundle opts = appWidgetManager.getAppWidgetOptions(appWidgetId);
            if (opts != null) {
                // When the column span is missing or 0 or less, the span is estimated from the
                // minimum width below.
                int colSpan = opts.getInt("semAppWidgetColumnSpan", 0);
                if (colSpan <= 0) {
                    int minW = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
                    // The span is rounded to 70-unit columns; for example a width of 180 gives
                    // (180+30)/70 = 3, the wide layout, and 110 gives 2.
                    if (minW > 0) colSpan = (minW + 30) / 70;
                }
                // With no options the narrow layout is kept.
                large = colSpan >= 3;
            }
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    large ? R.layout.widget_tarot_wide : R.layout.widget_tarot);

            int today = TarotCard.getTodayKey();
            int tarotDate = db.getFlag(5120, 0);
            Context prContext = AppUtils.getLocalizedContext(context);

            if (tarotDate == today) {
                // 오늘 뽑음 → 대표 카드 해석
                int code = db.getFlag(5121, 0);
                // The code packs the card index times two plus a reversed bit; for example 7 means
                // card 3, reversed.
                int cardIdx = code / 2;
                boolean reversed = (code % 2 == 1);

                // A resId of 0 leaves bitmap null, and setImageViewBitmap below then gets null.
                int resId = TarotCard.getMajorArcanaResId(context, cardIdx);
                Bitmap bitmap = null;
                if (resId != 0) {
                    // 메모리 절약을 위해 절반 크기로 샘플링
                    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                    options.inSampleSize = 2;
                    bitmap = android.graphics.BitmapFactory.decodeResource(context.getResources(), resId, options);
                    if (bitmap != null && reversed) {
                        // 역방향 → 비트맵을 180도 회전
                        android.graphics.Matrix m = new android.graphics.Matrix();
                        m.postRotate(180f);
                        Bitmap rot = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        // createBitmap can return the same object; the source is recycled only
                        // when a new bitmap was made.
                        if (rot != bitmap) bitmap.recycle();
                        bitmap = rot;
                    }
                    // 둥근 테두리를 비트맵 자체에 입힌다
                    bitmap = roundCorners(bitmap);
                }
                views.setImageViewBitmap(R.id.cardIv, bitmap);

                ArrayList cards = TarotCard.loadCards(context);
                // An index out of range gives null, which empties the line text and makes bindCard
                // hide the hearts.
                TarotCard card = (cardIdx >= 0 && cardIdx < cards.size()) ? (TarotCard) cards.get(cardIdx) : null;
                // 정/역방향 해석 문구, 카드가 없으면 비움
                views.setTextViewText(R.id.lineTv, card == null ? "" : (reversed ? card.reversedText : card.upText));
                if (large) bindCard(views, prContext, card, reversed, today);
            } else {
                // 아직 안 뽑음 → 앱 런처 이미지 + 제목 (둥근 테두리 적용)
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                // A failed decode gives null, which roundCorners passes straight through.
                Bitmap prBitmap = BitmapFactory.decodeResource(context.getResources(), AppUtils.getAppIconResId(context), options);
                views.setImageViewBitmap(R.id.cardIv, roundCorners(prBitmap));
                if (large) {
                    // 미오픈: 날짜(오늘) + 제목 + 유도 문구, 하트는 숨김
                    views.setTextViewText(R.id.dateTv, TarotCard.formatDate(today));
                    views.setTextViewText(R.id.nameTv, prContext.getString(R.string.tarot_title));
                    views.setTextViewText(R.id.lineTv, prContext.getString(R.string.tarot_tap_open));
                    views.setViewVisibility(R.id.luckLayout, View.GONE);
                } else {
                    views.setTextViewText(R.id.lineTv, prContext.getString(R.string.tarot_title));
                }
            }

            // 위젯 클릭 → 앱 실행 후 타로 화면으로 이동
            Intent intent = new Intent(context, AppEntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("goTarot", true);
            // The widget id is used as the request code so each widget keeps its own
            // PendingIntent; FLAG_UPDATE_CURRENT replaces its extras, and from Android 12 a
            // mutability flag is required.
            intent.putExtra("cId", 1);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    appWidgetId,
                    intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT
            );
            views.setOnClickPendingIntent(R.id.widget, pendingIntent);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            // Any failure is logged and updateAppWidget is skipped, so the widget keeps its
            // previous content.
            Log.e("PRWidget", "TarotWidget updateAppWidget error", e);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, android.os.Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // goAsync keeps the broadcast open after this method returns; the pending result is handed
        // to the task on the new thread.
        android.content.BroadcastReceiver.PendingResult pr = goAsync();
        new Thread(new WidgetUpdateTask(context, appWidgetManager, appWidgetId, pr, 7)).start();
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        if(appWidgetIds != null){
            // A single pending result covers every id; finish runs in finally, so the broadcast
            // ends even if an update throws.
            android.content.BroadcastReceiver.PendingResult pr = goAsync();
            new Thread(() -> {
                try {
                    for (int appWidgetId : appWidgetIds) {
                        // Each task gets null instead of the pending result, because the finally
                        // block below finishes it once after the loop.
                        new WidgetUpdateTask(context, appWidgetManager, appWidgetId, null, 8).run();
                    }
                } finally {
                    if (pr != null) pr.finish();
                }
            }).start();
        }
    }
}
