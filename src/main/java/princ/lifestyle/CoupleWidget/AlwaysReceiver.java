package princ.lifestyle.CoupleWidget;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.couple.ui.AlarmUpdateTask;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.tasks.TaskDispatcher;

/**
 * Receives the app's alarms (see AppUtils): UPDATE_ALARM at midnight runs the day's update, UPDATE_ALARM2 in the
 * morning reminds of the day's love card while flag 88 is on, TREE_FULL tells that the love tree is full
 * (TreeNotificationHelper). They run on a worker thread with the broadcast kept open until the task finishes it.
 * After a reboot (BOOT_COMPLETED) it starts RebootService.
 */
public class AlwaysReceiver extends BroadcastReceiver {

    // The love-card reminder's notification.
    public static final int LOVE_CARD_NOTIFICATION_ID = 10001;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AppUtils.ACTION_UPDATE_ALARM.equals(action)) {
            new Thread(new AlarmUpdateTask(this, context, goAsync(), 0)).start();
        } else if (AppUtils.ACTION_ALWAYS_ALARM.equals(action)) {
            notifyLoveCard(context);
            new Thread(new AlarmUpdateTask(this, context, goAsync(), 1)).start();
        } else if ("TREE_FULL".equals(action)) {
            new Thread(new TaskDispatcher(12, context, goAsync())).start();
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // The alarms did not survive the reboot: RebootService sets them again.
            context.startService(new Intent(context, RebootService.class));
        }
    }

    /** Reminds of today's love card, unless the reminder is off (flag 88) or the card was seen today (flag 1011). */
    public static void notifyLoveCard(Context context) {
        CoupleDatabase database = new CoupleDatabase(context);
        if (database.getFlag(88, 1) != 1 || database.getFlag(1011, 20000101) == AppUtils.todayKey()
                || !AppUtils.canNotify(context)) {
            return;
        }
        AppUtils.setupNotificationChannel(context);
        String text = LoveCardAlarmString.getAlarmString();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppUtils.CHANNEL_ANNIVERSARY)
                .setSmallIcon(R.drawable.apputils_ic_notification)
                .setContentTitle(AppUtils.localizedContext(context).getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(AppUtils.entryIntent(context, 1, LOVE_CARD_NOTIFICATION_ID));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(LOVE_CARD_NOTIFICATION_ID, builder.build());
    }

    /** Arms the next midnight update. */
    public final void scheduleUpdateAlarm(Context context, CoupleDatabase database) {
        AppUtils.scheduleUpdateAlarm(context);
    }

    /** After the morning reminder, the midnight update is armed too, in case it was lost. */
    public final void scheduleUpdateAlarm2(Context context, CoupleDatabase database) {
        AppUtils.scheduleUpdateAlarm(context);
    }
}
