/*
 * Runs a receiver's alarm work and then releases the broadcast's pending result. Mode 0 rebuilds
 * the alarms, stored alarm data, notifications and widgets, then schedules the next update alarm
 * and the tree-full alarm. Any other mode reschedules the always-on alarm and the second update
 * alarm, but only while stored flag 88 is 1. Each mode logs its own errors and finishes the
 * pending result in a finally block, so the broadcast is released whether the work succeeds or
 * throws.
 */
package app.couple.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import princ.lifestyle.CoupleWidget.AlwaysReceiver;

public final class AlarmUpdateTask implements Runnable {

    public final BroadcastReceiver.PendingResult result;
    public final AlwaysReceiver receiver;
    public final Context context;
    /**
     * Selects the branch in run: 0 for the full update, any other value for the second update
     * path.
     */
    public final int type;

    public AlarmUpdateTask(AlwaysReceiver receiver, Context context, BroadcastReceiver.PendingResult result, int type) {
        this.type = type;
        this.receiver = receiver;
        this.context = context;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BroadcastReceiver.PendingResult pendingResult = this.result;
                Context context = this.context;

                try {
                    try {
                        AppUtils.prepareAlarms(context);
                        CoupleDatabase database = new CoupleDatabase(context);
                        AppUtils.updateAlarmData(context, database);
                        AppUtils.updateNotifications(context, database);
                        AppUtils.refreshWidgets(context);
                        receiver.scheduleUpdateAlarm(context, database);
                        TreeNotificationHelper.scheduleTreeFullAlarm(context, database, null);
                    } catch (Exception e) {
                        Log.e("AlwaysReceiver", "UPDATE_ALARM error", e);
                    }
                } finally {
                    // A null pending result is tolerated, and an exception from finish is
                    // swallowed so it cannot escape the task.
                    if (pendingResult != null) try {
                        pendingResult.finish();
                    } catch (Exception ignored) {
                    }
                }
                return;
            default:
                pendingResult = this.result;
                context = this.context;
                try {
                    try {
                        CoupleDatabase database = new CoupleDatabase(context);
                        // Flag 88 is the value SettingToggleListener writes for the always-alarm
                        // switch; only 1 keeps this chain rescheduled, and 0 lets it lapse.
                        if (database.getFlag(88, 1) == 1) {
                            AppUtils.scheduleAlwaysAlarm(context);
                            receiver.scheduleUpdateAlarm2(context, database);
                        }
                    } catch (Exception e) {
                        Log.e("AlwaysReceiver", "UPDATE_ALARM2 error", e);
                    }
                } finally {
                    if (pendingResult != null) try {
                        pendingResult.finish();
                    } catch (Exception ignored) {
                    }
                }
        }
    }
}
