/*
 * Posts a tree notification once TreeGame.isCapReached holds, and otherwise arms an alarm to check
 * again. scheduleTreeFullAlarm cancels any earlier alarm and sets a one-shot RTC wakeup for the
 * minutes estimated to remain. The alarm is delivered as a TREE_FULL broadcast to AlwaysReceiver.
 * TREE_NOTI_ID is the preference flag key, the PendingIntent request code and the notification id.
 * The flag must equal 1, which is also its default, for either path to act.
 */
package app.couple.ui;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import princ.lifestyle.CoupleWidget.AlwaysReceiver;
import princ.lifestyle.CoupleWidget.AppEntryActivity;
import princ.lifestyle.CoupleWidget.R;

public abstract class TreeNotificationHelper {

    public static void cancelTreeFullAlarm(Context context) {
        // cancel finds the alarm only if the Intent matches the scheduled one: same receiver,
        // action and request code. Extras play no part in the match. Any exception is ignored.
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                Intent intent = new Intent(context, AlwaysReceiver.class);
                intent.setAction("TREE_FULL");
                alarmManager.cancel(PendingIntent.getBroadcast(context, TREE_NOTI_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        } catch (Exception ignored) {}
    }

    public static void notifyTreeFull(Context context) {
        CoupleDatabase prefs = new CoupleDatabase(context);
        // A flag value other than 1 turns the feature off, and an unset flag counts as enabled.
        if (prefs.getFlag(TREE_NOTI_ID, 1) != 1) {
            return;
        }

        GameStats state = TreeGame.loadState(prefs, false);
        // Below the cap, the alarm is re-armed with the state already loaded, and nothing is
        // posted.
        if (!TreeGame.isCapReached(state)) {
            scheduleTreeFullAlarm(context, prefs, state);
            return;
        }

        try {
            Context appCtx = AppUtils.getAppContext(context);
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }

            NotificationChannel channel = new NotificationChannel(
                    TREE_NOTI_CHANNEL,
                    appCtx.getString(R.string.game_tree_title),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists does not reset its user settings, so
            // repeating this on each post is allowed.
            manager.createNotificationChannel(channel);

            Intent intent = new Intent(context, AppEntryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cId", 1);
            intent.putExtra("goTree", true);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, TREE_NOTI_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TREE_NOTI_CHANNEL)
                    .setSmallIcon(R.drawable.new_heart1)
                    .setContentTitle(appCtx.getString(R.string.game_tree_title))
                    .setContentText(appCtx.getString(R.string.tree_noti_full))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(appCtx.getString(R.string.tree_noti_full)))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            // Reusing the same id replaces an earlier tree notification instead of stacking a new
            // one.
            manager.notify(TREE_NOTI_ID, builder.build());
        } catch (Exception ignored) {}
    }

    public static void scheduleTreeFullAlarm(Context context, CoupleDatabase prefs, GameStats preloadedState) {
        if (context == null) {
            return;
        }
        // Cancelling first keeps at most one pending TREE_FULL alarm and leaves none when the flag
        // is off.
        cancelTreeFullAlarm(context);

        if (prefs == null || prefs.getFlag(TREE_NOTI_ID, 1) != 1) {
            return;
        }

        try {
            GameStats state = preloadedState != null ? preloadedState : TreeGame.loadState(prefs, false);
            double rate = state.rateCounter.a();
            // A rate of zero or less returns with the old alarm already cancelled.
            if (rate <= 0) {
                return;
            }

            int capMinutes = state.calcIncome();
            int pendingCount = TreeGame.getPendingCount(state);
            // Example: a cap of 120 minutes and 90 pending gives 30, so the alarm fires in 30 × 60
            // 000 = 1 800 000 ms.
            int remaining = capMinutes - pendingCount;
            // Fewer than 5 minutes left, or a negative result, sets no alarm.
            if (remaining < REMINDER_THRESHOLD) {
                return;
            }

            AlarmManager alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                return;
            }

            // remaining is multiplied as a long, so large minute counts do not overflow int.
            long triggerTime = System.currentTimeMillis() + (remaining * 60L * 1000L);
            Intent intent = new Intent(context, AlwaysReceiver.class);
            intent.setAction("TREE_FULL");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, TREE_NOTI_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // setAndAllowWhileIdle may fire during Doze, but its delivery can be delayed and is
            // not exact.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } catch (Exception ignored) {}
    }

    public static final int TREE_NOTI_ID = 5166;
    private static final int REMINDER_THRESHOLD = 5;
    private static final String TREE_NOTI_CHANNEL = "love_tree";

}
