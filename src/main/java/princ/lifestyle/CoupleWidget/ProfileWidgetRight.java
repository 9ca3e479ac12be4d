/*
 * Builds the home-screen widget for the second profile of a stored slot. It follows the same path
 * as the left-hand widget, but takes its date from the slot's endDate, its text from the theme's
 * description, and its image from the 1016/1032/1036 settings or the theme's large icon. Updates
 * and option changes run WidgetUpdateTask on background threads under goAsync, and updateWidget
 * builds and pushes the RemoteViews. onDeleted clears the per-widget record.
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

public class ProfileWidgetRight extends AppWidgetProvider {

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        // Clears the DateFormatter record for every removed widget id.
        for (int appWidgetId : appWidgetIds) {
            DateFormatter.deleteWidget(context, appWidgetId);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            // goAsync holds the broadcast open while the updates run on a separate thread.
            BroadcastReceiver.PendingResult pendingResult = goAsync();
            new Thread(() -> {
                try {
                    for (int appWidgetId : appWidgetIds) {
                        // Each id runs in sequence with a null pending result; the single finish
                        // call in finally releases the broadcast even if a task throws.
                        new WidgetUpdateTask(context, appWidgetManager, appWidgetId, null, 6).run();
                    }
                } finally {
                    if (pendingResult != null) pendingResult.finish();
                }
            }).start();
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Only the resized widget is rebuilt, and the task receives the pending result to finish.
        BroadcastReceiver.PendingResult pendingResult = goAsync();
        new Thread(new WidgetUpdateTask(context, appWidgetManager, appWidgetId, pendingResult, 5)).start();
    }

    /**
     * Tints the backdrop with colour index color, then shows a shop image, a decoded bitmap when
     * one is available or else its drawable, or the first image of the built-in character row;
     * both indexes must lie within their arrays.
     */
    public static void setWidgetImage(Context context, RemoteViews remoteViews, int profileResId, int color) {
        remoteViews.setInt(R.id.imageView1back, "setColorFilter", Color.parseColor(ProfileCharacterAdapter.colors[color]));
        if (ColorHelper.isShopImage(profileResId)) {
            // The shop id is filtered first and re-checked below, because the filtered id may be a
            // built-in one.
            profileResId = ShopUnlocks.filterAvailable(new CoupleDatabase(context), profileResId);
        }
        if (ColorHelper.isShopImage(profileResId)) {
            Bitmap decodeBitmap = AppUtils.loadShopImage(context, profileResId);
            if (decodeBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.imageView1, decodeBitmap);
            } else {
                remoteViews.setImageViewResource(R.id.imageView1, ColorHelper.getShopImageResource(profileResId));
            }
        } else {
            remoteViews.setImageViewResource(R.id.imageView1, ProfileCharacterAdapter.womanProfileImages[profileResId][0]);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        // Widget id 0 is ignored.
        if (widgetId != 0) {
            try {
                CoupleDatabase coupleDatabase = new CoupleDatabase(context);
                AppUtils.prepareDatabase(context, coupleDatabase);
                long characterSlot = DateFormatter.getWidgetSlot(context, widgetId);
                int slot = (int) characterSlot;
                // Slots outside 1 to 3, including ids with no stored slot, stop the update with
                // nothing drawn.
                if (slot > 3 || slot < 1) {
                    return;
                }
                ThemeStyle charData = coupleDatabase.getThemeStyle(slot);
                // A missing theme or calendar row for the slot also stops the update.
                if (charData == null) {
                    return;
                }

                CalendarSettings userData = coupleDatabase.getCalendarSettings(slot);
                if (userData == null) {
                    return;
                }
                coupleDatabase.getIntSetting(20, 9);
                // Without stored values, text is white and the background is black at alpha 0xee.
                int textColor = coupleDatabase.getIntSetting(21, Color.parseColor("#ffffff"));
                int backColor = coupleDatabase.getIntSetting(22, Color.parseColor("#ee000000"));
                coupleDatabase.getIntSetting(24, 0);
                int colorId = coupleDatabase.getIntSetting(25, Color.parseColor("#ffffff"));
                coupleDatabase.getIntSetting(26, 1);
                // This widget counts from the slot's endDate rather than its start date.
                Calendar startDate = userData.endDate;
                String hint = charData.description;
                Bitmap iconLarge = null;

                int localLicenseStatus;
                if (slot == 1) {
                    coupleDatabase.getIntSetting(1014, -1);
                    // The image setting per slot is 1016, 1032 or 1036; the default -1 means no
                    // built-in character, so the theme's images are loaded to fill iconLarge.
                    localLicenseStatus = coupleDatabase.getIntSetting(1016, -1);
                    if (localLicenseStatus == -1) {
                        coupleDatabase.loadWidgetImages(charData, 2);
                    }
                    iconLarge = charData.iconLarge;
                } else if (slot == 2) {
                    coupleDatabase.getIntSetting(1030, -1);
                    localLicenseStatus = coupleDatabase.getIntSetting(1032, -1);
                    charData = coupleDatabase.getThemeStyle(2);
                    CalendarSettings user2 = coupleDatabase.getCalendarSettings(2);
                    startDate = user2.endDate;
                    hint = charData.hint;
                    hint = charData.description;
                    if (localLicenseStatus == -1) {
                        coupleDatabase.loadWidgetImages(charData, 2);
                    }
                    iconLarge = charData.iconLarge;
                } else {
                    coupleDatabase.getIntSetting(1034, -1);
                    localLicenseStatus = coupleDatabase.getIntSetting(1036, -1);
                    charData = coupleDatabase.getThemeStyle(3);
                    CalendarSettings user3 = coupleDatabase.getCalendarSettings(3);
                    startDate = user3.endDate;
                    hint = charData.hint;
                    hint = charData.description;
                    if (localLicenseStatus == -1) {
                        coupleDatabase.loadWidgetImages(charData, 2);
                    }
                    iconLarge = charData.iconLarge;
                }
                // A null description becomes empty, so the text view is cleared rather than left
                // with older text.
                if (hint == null) {
                    hint = "";
                }
                // The API 31+ layout allows size changes from code; older versions use their own
                // layout.
                RemoteViews remoteViews = Build.VERSION.SDK_INT >= 31 ? new RemoteViews(context.getPackageName(), R.layout.widget_profile) : new RemoteViews(context.getPackageName(), R.layout.widget_profile_api31down);
                Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(widgetId);
                if (Build.VERSION.SDK_INT >= 31) {
                    int maxHeight = appWidgetOptions.getInt("appWidgetMaxHeight", 106);
                    int minHeight = appWidgetOptions.getInt("appWidgetMinHeight", 106);
                    int maxWidth = appWidgetOptions.getInt("appWidgetMaxWidth", 300);
                    // Image size is the average of max and min height minus 20 dp, at least 40;
                    // heights of 120 and 100 give 90 dp.
                    int profileSize = Math.max(40, ((maxHeight + minHeight) / 2) - 20);
                    float viewScale = context.getResources().getDisplayMetrics().density;
                    // The dp sizes are converted to pixels; at density 3.0 the defaults make a 900
                    // by 318 px bitmap with radius 159, giving fully rounded ends.
                    int height = (int) (maxHeight * viewScale);
                    int width = (int) (maxWidth * viewScale);
                    float radius = height / 2.0f;
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(backColor);
                    canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) width, (float) height), radius, radius, paint);
                    remoteViews.setImageViewBitmap(R.id.imageView, bitmap);
                    remoteViews.setViewLayoutWidth(R.id.imageView1back, (float) profileSize, TypedValue.COMPLEX_UNIT_DIP);
                    remoteViews.setViewLayoutHeight(R.id.imageView1back, (float) profileSize, TypedValue.COMPLEX_UNIT_DIP);
                    remoteViews.setViewLayoutWidth(R.id.imageView1, (float) profileSize, TypedValue.COMPLEX_UNIT_DIP);
                    remoteViews.setViewLayoutHeight(R.id.imageView1, (float) profileSize, TypedValue.COMPLEX_UNIT_DIP);
                } else {
                    // Older versions tint the existing background and set its alpha separately
                    // from the colour.
                    remoteViews.setInt(R.id.imageView, "setColorFilter", backColor);
                    remoteViews.setInt(R.id.imageView, "setImageAlpha", Color.alpha(backColor));
                }
                // A reported column span of 3 or less hides the description while keeping its
                // space; with no span reported, 4 is assumed and the text is shown.
                if (appWidgetOptions.getInt("semAppWidgetColumnSpan", 4) <= 3) {
                    remoteViews.setTextViewText(R.id.textView32, "");
                    remoteViews.setViewVisibility(R.id.textView32, View.INVISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.textView32, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.textView32, hint);
                    remoteViews.setTextColor(R.id.textView32, colorId);
                }
                Context appCtx = AppUtils.getLocalizedContext(context);
                int sY = startDate.get(Calendar.YEAR);
                int sM = startDate.get(Calendar.MONTH) + 1;
                int sD = startDate.get(Calendar.DAY_OF_MONTH);
                int startAtOne = coupleDatabase.getIntSetting(15, 1);
                // The day count uses setting 15 (default 1) together with the end date's year,
                // 1-based month and day.
                int dayCount = DateFormatter.countDays(sY, sM, sD, DateFormatter.getToday(), startAtOne);
                String summary = dayCount + AppUtils.getDaySuffix(appCtx, dayCount);
                remoteViews.setTextViewText(R.id.textView31, summary);
                Calendar now = Calendar.getInstance();
                Calendar eventCal = (Calendar) startDate.clone();
                // Unit 0 shows the day count; other units are formatted by amount, in Korean when
                // that is the device language.
                int l = AppUtils.getDiffUnit(now, eventCal);
                if (l == 0) {
                    remoteViews.setTextViewText(R.id.textView27, AppUtils.formatDiff(appCtx, 0, dayCount));
                } else {
                    int k = AppUtils.getDiffAmount(now, eventCal, l);
                    String summaryUntil = Locale.getDefault().getLanguage().equals("ko")
                            ? AppUtils.formatDiffKorean(appCtx, l, k)
                            : AppUtils.formatDiff(appCtx, l, k);
                    long nowMillis = now.getTimeInMillis();
                    // A leading minus marks a date still in the future when the unit is positive.
                    remoteViews.setTextViewText(R.id.textView27, (eventCal.getTimeInMillis() <= nowMillis || l <= 0)
                            ? summaryUntil
                            : new StringBuilder().append("-").append(summaryUntil).toString());
                }
                remoteViews.setTextColor(R.id.textView31, textColor);
                remoteViews.setTextColor(R.id.textView27, textColor);
                // Without a built-in character, the theme's large icon replaces the image and
                // hides the backdrop; with no icon, the backdrop remains.
                if (localLicenseStatus == -1) {
                    if (iconLarge != null) {
                        remoteViews.setImageViewBitmap(R.id.imageView1, AppUtils.toProfileBitmap(iconLarge));
                        remoteViews.setViewVisibility(R.id.imageView1back, View.INVISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.imageView1back, View.VISIBLE);
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.imageView1back, View.VISIBLE);
                    if (slot == 1) {
                        // Backdrop colour indexes come from 1017, 1033 or 1037 by slot, default 0.
                        setWidgetImage(context, remoteViews, localLicenseStatus, coupleDatabase.getIntSetting(1017, 0));
                    } else if (slot == 2) {
                        setWidgetImage(context, remoteViews, localLicenseStatus, coupleDatabase.getIntSetting(1033, 0));
                    } else {
                        setWidgetImage(context, remoteViews, localLicenseStatus, coupleDatabase.getIntSetting(1037, 0));
                    }
                }
                Intent launchIntent = new Intent(context, AppEntryActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The slot is passed as cId, and the widget id as request code keeps each widget's
                // intent separate.
                launchIntent.putExtra("cId", slot);
                PendingIntent launchPendingIntent = PendingIntent.getActivity(
                        context, widgetId, launchIntent,
                        Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.widget, launchPendingIntent);
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            } catch (Exception e) {
                // Errors are logged only, and the widget keeps its last content.
                Log.e("BabyMCWidget51", "updateAppWidget error", e);
            }
        }
    }
}
