/*
 * Starts RebootService with flag 88 set on or off and lists the actions of the alarms it
 * scheduled. The service works off the main thread, so the helper polls until it stops itself, for
 * at most 100 x 50 ms = 5 s, and fails if it never does. The first test only requires both actions
 * to be present, while the second requires the update action alone.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import app.couple.ui.CoupleDatabase;

/** After a reboot the service sets the alarms again: the midnight update, and the morning card while flag 88 is on. */
@RunWith(RobolectricTestRunner.class)
public class RebootServiceTest {

    private List<String> alarmActionsAfterStart(int flag88) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        CoupleDatabase db = new CoupleDatabase(context);
        // Flag 88 is written and this handle closed before the service starts and reads it.
        db.setFlag(88, flag88);
        db.close();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ServiceController<RebootService> controller = Robolectric.buildService(RebootService.class, new Intent());
        controller.create().startCommand(0, 1);
        // The service does its work on a thread of its own and stops itself when done.
        for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm is identified by the action of the intent held in its PendingIntent.
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void rebootSetsTheUpdateAlarmAndTheMorningCardOnlyWhenFlag88IsOn() throws InterruptedException {
        // With the flag on, both actions must appear; other alarms are not ruled out.
        List<String> on = alarmActionsAfterStart(1);
        assertTrue(on.contains("UPDATE_ALARM"));
        assertTrue(on.contains("UPDATE_ALARM2"));
    }

    @Test
    public void withFlag88OffOnlyTheUpdateAlarmIsSet() throws InterruptedException {
        List<String> off = alarmActionsAfterStart(0);
        // With the flag off the list must hold exactly the one update action.
        assertEquals(1, off.size());
        assertEquals("UPDATE_ALARM", off.get(0));
    }
}
