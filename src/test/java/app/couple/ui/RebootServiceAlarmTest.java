/*
 * Checks which alarms AlarmManager holds after RebootService is created and destroyed under
 * Robolectric. Each test clears CoupleDatabase's cache, runs the service through its lifecycle,
 * and finds alarms by the action of the broadcast intent they carry. The expected trigger times
 * come from next, the coming hour:00:05.
 */
package app.couple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.RebootService;

/** The alarms RebootService leaves armed when it ends: the midnight update, and the love-card reminder while flag 88 is on. */
@RunWith(RobolectricTestRunner.class)
public class RebootServiceAlarmTest {

    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoupleDatabase.resetCache();
        alarms = app.getSystemService(AlarmManager.class);
    }

    /** The next time the clock shows hour:00:05. */
    private static long next(int hour) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 5);
        at.set(Calendar.MILLISECOND, 0);
        // If that time today is now or already past, the next one is tomorrow.
        if (!at.after(Calendar.getInstance())) at.add(Calendar.DAY_OF_MONTH, 1);
        return at.getTimeInMillis();
    }

    /**
     * Returns the first scheduled alarm whose intent has the given action, checking along the way
     * that it is a broadcast to AlwaysReceiver; null when none matches.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction())) {
                assertEquals("princ.lifestyle.CoupleWidget.AlwaysReceiver", intent.getComponent().getClassName());
                assertTrue(shadowOf(alarm.operation).isBroadcast());
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void endingRearmsTheMidnightUpdateAndTheMorningReminder() {
        // By the time destroy returns, the service must have set its alarms.
        Robolectric.buildService(RebootService.class).create().destroy();

        ShadowAlarmManager.ScheduledAlarm update = alarmFor("UPDATE_ALARM");
        assertEquals(AlarmManager.RTC_WAKEUP, update.type);
        assertEquals(next(0), update.triggerAtTime);
        assertEquals(next(9), alarmFor("UPDATE_ALARM2").triggerAtTime);
        // These two alarms and no others are armed.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void withTheReminderSwitchedOffOnlyTheUpdateStaysArmed() {
        // An update alarm is armed first and flag 88 is switched off, so the service has to leave
        // the reminder unarmed.
        AppUtils.scheduleAlwaysAlarm(app);
        new CoupleDatabase(app).setFlag(88, 0);

        Robolectric.buildService(RebootService.class).create().destroy();

        assertEquals(next(0), alarmFor("UPDATE_ALARM").triggerAtTime);
        // With the switch off, the reminder alarm must be absent.
        assertNull(alarmFor("UPDATE_ALARM2"));
    }
}
