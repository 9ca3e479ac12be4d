/*
 * Builds the home-screen widget that shows one of three stored character slots: a profile image, a
 * day count from the slot's start date, a relative-time line and, on wide widgets, the theme's
 * hint text. The update and options-changed callbacks hand each widget id to WidgetUpdateTask on a
 * background thread, holding the broadcast open with goAsync. updateWidget does the work. It looks
 * up the slot tied to the widget id, reads theme, calendar and colour settings from
 * CoupleDatabase, fills a RemoteViews, picks the image via setWidgetImage or the theme's bitmap,
 * and attaches a tap intent carrying the slot. onDeleted drops the per-widget record.
 */
package princ.lifestyle.CoupleWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.ProfileCharacterAdapter;
import app.couple.ui.ShopUnlocks;
import app.couple.ui.ThemeStyle;
import app.couple.ui.CalendarSettings;
import app.couple.ui.WidgetUpdateTask;

public class ProfileWidgetLeft extends AppWidgetProvider {

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        // Each removed id has its DateFormatter record cleared, so getWidgetSlot no longer finds a
        // slot for it.
        for (int appWidgetId : appWidgetIds) {
            DateFormatter.deleteWidget(context, appWidgetId);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            // goAsync keeps the receiver alive after onUpdate returns, so the database and bitmap
            // work can run off the main thread.
            BroadcastReceiver.PendingResult pendingResult = goAsync();
            new Thread(() -> {
                try {
                    for (int appWidgetId : appWidgetIds) {
                        // Ids are handled one after another on this single thread; null is passed
                        // because this thread finishes the shared pending result itself, once,
                        // after the loop.
                        new WidgetUpdateTask(context, appWidgetManager, appWidgetId, null, 4).run();
                    }
                } finally {
                    // Being in finally, the broadcast is released even when a task throws.
                    if (pendingResult != null) pendingResult.finish();
                }
            }).start();
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A resize or options change refreshes only the one widget, and the pending result goes to
        // the task instead of being finished here.
        BroadcastReceiver.PendingResult pendingResult = goAsync();
        new Thread(new WidgetUpdateTask(context, appWidgetManager, appWidgetId, pendingResult, 3)).start();
    }

    /**
     * Tints the circular backdrop with the colour at index color and sets the character image;
     * both color and a non-shop profileResId are used as array indexes, so out-of-range values
     * throw, and updateWidget's catch then logs the error.
     */
    public static void setWidgetImage(Context context, RemoteViews remoteViews, int profileResId, int color) {
        remoteViews.setInt(R.id.imageView1back, "setColorFilter", Color.parseColor(ProfileCharacterAdapter.colors[color]));
        if (ColorHelper.isShopImage(profileResId)) {
            // Shop images go through ShopUnlocks, whose result is checked again below because it
            // may no longer be a shop id.
            profileResId = ShopUnlocks.filterAvailable(new CoupleDatabase(context), profileResId);
        }
        if (ColorHelper.isShopImage(profileResId)) {
            // A decoded shop bitmap is preferred; if decoding yields null, the bundled drawable
            // for that shop id is used instead.
            Bitmap decodeBitmap = AppUtils.loadShopImage(context, profileResId);
            if (decodeBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.imageView1, decodeBitmap);
            } else {
                remoteViews.setImageViewResource(R.id.imageView1, ColorHelper.getShopImageResource(profileResId));
            }
        } else {
            // Built-in characters use the first column of their row in the image table.
            remoteViews.setImageViewResource(R.id.imageView1, ProfileCharacterAdapter.womanProfileImages[profileResId][0]);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager widgetManager, int widgetId) {
        // An id of 0 is skipped entirely and nothing is drawn.
        if (widgetId != 0) {
            try {
                CoupleDatabase database = new CoupleDatabase(context);
                AppUtils.prepareDatabase(context, database);
                long characterSlot = DateFormatter.getWidgetSlot(context, widgetId);
                int slot = (int) characterSlot;
                // Only slots 1 to 3 exist; any other value, including an id with no stored slot,
                // leaves the widget untouched.
                if (slot > 3 || slot < 1) {
                    return;
                }
                ThemeStyle themeStyle = database.getThemeStyle(slot);
                // A missing theme or calendar row for the slot also ends the update without
                // drawing.
                if (themeStyle == null) {
                    return;
                }
                CalendarSettings calendarSettings = database.getCalendarSettings(slot);
                if (calendarSettings == null) {
                    return;
                }
                database.getIntSetting(20, 9);
                // With nothing stored, text is white and the background is black at alpha 0xee,
                // nearly opaque.
                int widgetTextColor = database.getIntSetting(21, Color.parseColor("#ffffff"));
                int widgetBgColor = database.getIntSetting(22, Color.parseColor("#ee000000"));
                database.getIntSetting(24, 0);
                int descriptionColor = database.getIntSetting(25, Color.parseColor("#ffffff"));
                database.getIntSetting(26, 1);
                Calendar startDate = calendarSettings.startDate;
                String description = themeStyle.hint;
                Bitmap iconSmall = null;

                int profileId;
                // Each slot reads its own image setting: 1014, 1030 or 1034.
                if (slot == 1) {
                    profileId = database.getIntSetting(1014, -1);
                    database.getIntSetting(1016, -1);
                    // -1, the default when the setting is absent, means no built-in character is
                    // chosen; the theme's own widget images are loaded so iconSmall can be shown
                    // instead.
                    if (profileId == -1) {
                        database.loadWidgetImages(themeStyle, 1);
                    }
                    iconSmall = themeStyle.iconSmall;
                } else if (slot == 2) {
                    profileId = database.getIntSetting(1030, -1);
                    database.getIntSetting(1032, -1);
                    themeStyle = database.getThemeStyle(2);
                    startDate = database.getCalendarSettings(2).startDate;
                    description = themeStyle.hint;
                    if (profileId == -1) {
                        database.loadWidgetImages(themeStyle, 1);
                    }
                    iconSmall = themeStyle.iconSmall;
                } else {
                    profileId = database.getIntSetting(1034, -1);
                    database.getIntSetting(1036, -1);
                    themeStyle = database.getThemeStyle(3);
                    startDate = database.getCalendarSettings(3).startDate;
                    description = themeStyle.hint;
                    if (profileId == -1) {
                        database.loadWidgetImages(themeStyle, 1);
                    }
                    iconSmall = themeStyle.iconSmall;
                }
                // API 31 and up gets the layout whose views can be resized from code; older
                // versions use a separate layout.
                RemoteViews remoteViews = Build.VERSION.SDK_INT >= 31 ? new RemoteViews(context.getPackageName(), R.layout.widget_profile) : new RemoteViews(context.getPackageName(), R.layout.widget_profile_api31down);
                Bundle appWidgetOptions = widgetManager.getAppWidgetOptions(widgetId);
                if (Build.VERSION.SDK_INT >= 31) {
                    // Logs every option the launcher supplied, which helps when a launcher reports
                    // sizes differently.
                    for (String key : appWidgetOptions.keySet()) {
                        Log.d("WidgetOptions", "key=" + key + " value=" + appWidgetOptions.get(key));
                    }
                    int maxHeight = appWidgetOptions.getInt("appWidgetMaxHeight", 106);
                    int minHeight = appWidgetOptions.getInt("appWidgetMinHeight", 106);
                    int maxWidth = appWidgetOptions.getInt("appWidgetMaxWidth", 300);
                    // The image side is the average of max and min height minus 20 dp, never below
                    // 40; the defaults 106 and 106 give 86 dp, while 60 and 40 give 30, raised to
                    // 40.
                    int inner = Math.max(40, ((maxHeight + minHeight) / 2) - 20);
                    float density = context.getResources().getDisplayMetrics().density;
                    // Option sizes are in dp, so they are scaled to pixels for the bitmap; at
                    // density 2.0 the defaults give 600 by 212 px.
                    int dpHeight = (int) (maxHeight * density);
                    int dpWidth = (int) (maxWidth * density);
                    // A corner radius of half the height rounds the short ends fully, giving a
                    // pill-shaped background in the chosen colour.
                    float radius = dpHeight / 2.0f;
                    Bitmap bitmap = Bitmap.createBitmap(dpWidth, dpHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(widgetBgColor);
                    canvas.drawRoundRect(new RectF(0.0f, 0.0f, dpWidth, dpHeight), radius, radius, paint);
                    remoteViews.setImageViewBitmap(R.id.imageView, bitmap);
                    remoteViews.setViewLayoutWidth(R.id.imageView1back, (float) inner, TypedValue.COMPLEX_UNIT_DIP);
                    remoteViews.setViewLayoutHeight(R.id.imageView1back, (float) inner, TypedValue.COMPLEX_UNIT_DIP);
                    remoteViews.setViewLayoutWidth(R.id.imageView1, (float) inner, TypedValue.COMPLEX_UNIT_DIP);
                    remoteViews.setViewLayoutHeight(R.id.imageView1, (float) inner, TypedValue.COMPLEX_UNIT_DIP);
                } else {
                    // Before API 31 the layout's background image is tinted instead, and the
                    // colour's alpha is applied separately because the colour filter does not
                    // change the image's opacity.
                    remoteViews.setInt(R.id.imageView, "setColorFilter", widgetBgColor);
                    remoteViews.setInt(R.id.imageView, "setImageAlpha", Color.alpha(widgetBgColor));
                }
                // When the launcher reports a column span of 3 or less, the description is blanked
                // and made invisible, so it keeps its space; with no span given, the default of 4
                // shows it.
                if (appWidgetOptions.getInt("semAppWidgetColumnSpan", 4) <= 3) {
                    remoteViews.setTextViewText(R.id.textView32, "");
                    remoteViews.setViewVisibility(R.id.textView32, View.INVISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.textView32, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.textView32, description);
                    remoteViews.setTextColor(R.id.textView32, descriptionColor);
                }
                Context appCtx = AppUtils.getLocalizedContext(context);
                // MONTH is zero-based, hence +1.
                int sY = startDate.get(Calendar.YEAR);
                int sM = startDate.get(Calendar.MONTH) + 1;
                int sD = startDate.get(Calendar.DAY_OF_MONTH);
                String[] settingKeys = CoupleDatabase.settingKeys;
                int startAtOne = database.getIntSetting(15, 1);
                // Setting 15 (default 1) is passed through to countDays together with the start
                // date as year, month, day and today's date.
                int dayCount = DateFormatter.countDays(sY, sM, sD, DateFormatter.getToday(), startAtOne);
                String summary = dayCount + AppUtils.getDaySuffix(appCtx, dayCount);
                remoteViews.setTextViewText(R.id.textView31, summary);
                Calendar now = Calendar.getInstance();
                Calendar eventCal = (Calendar) startDate.clone();
                // A unit of 0 shows the plain day count; otherwise the amount in that unit is
                // formatted, using the Korean formatter when the device language is Korean.
                int l = AppUtils.getDiffUnit(now, eventCal);
                if (l == 0) {
                    remoteViews.setTextViewText(R.id.textView27, AppUtils.formatDiff(appCtx, 0, dayCount));
                } else {
                    int k = AppUtils.getDiffAmount(now, eventCal, l);
                    String summaryUntil = Locale.getDefault().getLanguage().equals("ko")
                            ? AppUtils.formatDiffKorean(appCtx, l, k)
                            : AppUtils.formatDiff(appCtx, l, k);
                    long nowMillis = now.getTimeInMillis();
                    // A minus sign is prefixed only when the start date is still after now and the
                    // unit is positive, so future dates read as a countdown.
                    remoteViews.setTextViewText(R.id.textView27, (eventCal.getTimeInMillis() <= nowMillis || l <= 0)
                            ? summaryUntil
                            : new StringBuilder().append("-").append(summaryUntil).toString());
                }
                remoteViews.setTextColor(R.id.textView31, widgetTextColor);
                remoteViews.setTextColor(R.id.textView27, widgetTextColor);
                // With no built-in character, the theme's bitmap replaces the image and hides the
                // tinted backdrop; if there is no bitmap, the backdrop stays visible behind
                // whatever the layout shows.
                if (profileId == -1) {
                    if (iconSmall != null) {
                        remoteViews.setImageViewBitmap(R.id.imageView1, AppUtils.toProfileBitmap(iconSmall));
                        remoteViews.setViewVisibility(R.id.imageView1back, View.INVISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.imageView1back, View.VISIBLE);
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.imageView1back, View.VISIBLE);
                    // The backdrop colour index comes from the slot's own setting: 1015, 1031 or
                    // 1035, default 0.
                    if (slot == 1) {
                        setWidgetImage(context, remoteViews, profileId, database.getIntSetting(1015, 0));
                    } else if (slot == 2) {
                        setWidgetImage(context, remoteViews, profileId, database.getIntSetting(1031, 0));
                    } else {
                        setWidgetImage(context, remoteViews, profileId, database.getIntSetting(1035, 0));
                    }
                }
                Intent launchIntent = new Intent(context, AppEntryActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from outside an
                // activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The slot travels as the cId extra, so a tap opens the app on that slot.
                launchIntent.putExtra("cId", slot);
                // Using widgetId as the request code keeps one PendingIntent per widget, so each
                // keeps its own cId extra. From API 31 FLAG_IMMUTABLE is added to
                // FLAG_UPDATE_CURRENT, since a mutability flag is mandatory there.
                PendingIntent launchPendingIntent = PendingIntent.getActivity(
                        context, widgetId, launchIntent,
                        Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.widget, launchPendingIntent);
                widgetManager.updateAppWidget(widgetId, remoteViews);
            } catch (Exception e) {
                // Any failure, such as a bad index or a missing row, is only logged, and the
                // widget keeps its previous content.
                Log.e("BabyMCWidget51", "updateAppWidget error", e);
            }
        }
    }
}
