package princ.lifestyle.CoupleWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.CardResources;
import app.couple.ui.ColorHelper;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.ProfileCharacterAdapter;
import app.couple.ui.ReminderEntry;
import app.couple.ui.ShopUnlocks;
import app.couple.ui.ThemeStyle;
import app.couple.ui.WidgetUpdateTask;

/**
 * The D-day widget: the two photos (or chosen characters) of the couple picked on WidgetConfigure,
 * their names and the day count, breaks left out as on the home screen. WidgetSettingActivity
 * styles it: flag 20 the heart's colour, 21 the day count's colour, 22 the background colour, 24
 * the names on or off, 25 the names' colour. BabyMCWidget41 is the one-row form with the same
 * views.
 */
public class BabyMCWidget extends AppWidgetProvider {

    /** Character and character-colour flags of profiles 1 to 3: left picture, left colour, right picture, right colour. */
    static final int[][] CHARACTER_FLAGS = {{1014, 1015, 1016, 1017}, {1030, 1031, 1032, 1033}, {1034, 1035, 1036, 1037}};

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            BroadcastReceiver.PendingResult pendingResult = goAsync();
            new Thread(() -> {
                try {
                    for (int appWidgetId : appWidgetIds) {
                        new WidgetUpdateTask(context, appWidgetManager, appWidgetId, null, 0).run();
                    }
                } finally {
                    if (pendingResult != null) pendingResult.finish();
                }
            }).start();
        }
    }

    /** A removed widget forgets its couple, so a reused id starts unassigned. */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            DateFormatter.deleteWidget(context, appWidgetId);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews views = buildViews(context, widgetId, R.layout.widget_dday);
        if (views != null) {
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    /**
     * The views of one D-day widget on layoutId, or null when the widget has no couple to show (no
     * id, or a profile that does not exist). A widget set up before profiles could be chosen shows
     * profile 1.
     */
    public static RemoteViews buildViews(Context context, int widgetId, int layoutId) {
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return null;
        }
        try {
            CoupleDatabase database = new CoupleDatabase(context);
            int slot = (int) DateFormatter.getWidgetSlot(context, widgetId);
            if (slot < 1) {
                slot = 1;
            }
            if (slot > 3) {
                return null;
            }
            ThemeStyle couple = database.getThemeStyle(slot);
            if (couple == null) {
                return null;
            }
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
            int heartStyle = database.getFlag(20, 9);
            int dayColor = database.getFlag(21, Color.parseColor("#ffffff"));
            int backColor = database.getFlag(22, Color.parseColor("#ee000000"));
            int showNames = database.getFlag(24, 0);
            int nameColor = database.getFlag(25, Color.parseColor("#ffffff"));

            // As on the settings screen: the tint is opaque and the colour's alpha goes to the image.
            float[] hsv = new float[3];
            Color.colorToHSV(backColor, hsv);
            views.setInt(R.id.widgetBack, "setColorFilter", Color.HSVToColor(hsv));
            views.setInt(R.id.widgetBack, "setImageAlpha", Color.alpha(backColor));
            if (heartStyle >= 0 && heartStyle < AppUtils.WIDGET_COLORS.length) {
                views.setInt(R.id.heartIv, "setColorFilter", Color.parseColor(AppUtils.WIDGET_COLORS[heartStyle]));
            }

            int[] flags = CHARACTER_FLAGS[slot - 1];
            int leftCharacter = database.getFlag(flags[0], -1);
            int rightCharacter = database.getFlag(flags[2], -1);
            database.loadWidgetImages(couple, 1);
            database.loadWidgetImages(couple, 2);
            setFace(database, views, R.id.leftIv, R.id.leftBackIv, couple.iconSmall, leftCharacter, database.getFlag(flags[1], 0));
            setFace(database, views, R.id.rightIv, R.id.rightBackIv, couple.iconLarge, rightCharacter, database.getFlag(flags[3], 0));

            if (showNames == 0) {
                views.setViewVisibility(R.id.namesLayout, View.GONE);
            } else {
                views.setViewVisibility(R.id.namesLayout, View.VISIBLE);
                views.setTextViewText(R.id.leftNameTv, couple.hint);
                views.setTextViewText(R.id.rightNameTv, couple.description);
                views.setTextColor(R.id.leftNameTv, nameColor);
                views.setTextColor(R.id.rightNameTv, nameColor);
            }

            ReminderEntry schedule = database.computeBreakSchedule(slot, couple.date);
            int days = CardResources.countDays(schedule.date.get(Calendar.YEAR), schedule.date.get(Calendar.MONTH) + 1,
                    schedule.date.get(Calendar.DAY_OF_MONTH), schedule.timestamp, database.getFlag(15, 1));
            views.setTextViewText(R.id.dayTv, AppUtils.formatDayCount(AppUtils.getLocalizedContext(context), days));
            views.setTextColor(R.id.dayTv, dayColor);

            Intent launchIntent = new Intent(context, AppEntryActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra("cId", slot);
            // The widget id is the request code, so each widget keeps its own cId.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, launchIntent,
                    Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget, pendingIntent);
            return views;
        } catch (Exception e) {
            Log.e("BabyMCWidget", "updateAppWidget error", e);
            return null;
        }
    }

    /**
     * One side's picture: the widget copy of the photo on no backing, or the chosen character on
     * its colour (a shop character only while it is still available). Without either the layout's
     * empty circle stays.
     */
    static void setFace(CoupleDatabase database, RemoteViews views, int faceId, int backId, Bitmap photo, int character, int color) {
        if (character == -1) {
            if (photo != null) {
                views.setImageViewBitmap(faceId, AppUtils.toProfileBitmap(photo));
                views.setViewVisibility(backId, View.INVISIBLE);
            }
            return;
        }
        views.setInt(backId, "setColorFilter", Color.parseColor(ProfileCharacterAdapter.colors[color]));
        if (ColorHelper.isShopImage(character)) {
            character = ShopUnlocks.filterAvailable(database, character);
        }
        views.setImageViewResource(faceId, ColorHelper.isShopImage(character)
                ? ColorHelper.getShopImageResource(character) : ProfileCharacterAdapter.womanProfileImages[character][0]);
    }
}
