/*
 * Exercises the app's alarms and receivers against Robolectric's alarm and notification shadows.
 * The midnight test schedules the alarms, takes the update alarm's intent and feeds it to
 * AlwaysReceiver by hand. It then waits for the notification and for the re-armed alarm, because
 * the receiver works on its own thread. The love-card test replays ten starts of the home, one per
 * simulated new day, and expects the list screen to hold all ten cards. Exact alarms and
 * notifications are allowed in setUp so scheduling and posting are not refused.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Calendar;

import app.couple.ui.AnimationCache;
import app.couple.ui.AnimationItem;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.ScheduleItem;
import app.couple.ui.ThemeStyle;

/** The alarms AlwaysReceiver gets: the midnight update posts the day's anniversaries, and a reboot arms them again. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        CoupleDatabase.resetCache();
        alarms = app.getSystemService(AlarmManager.class);
    }

    @Test
    public void theMidnightAlarmPostsTodaysAnniversaryAndArmsTheNextOne() throws InterruptedException {
        CoupleDatabase db = new CoupleDatabase(app);
        ThemeStyle couple = new ThemeStyle();
        couple.id = 1;
        db.insertCouple(couple);
        Calendar wedding = Calendar.getInstance();
        // The wedding date is three years before today, so a receiver running today finds it due;
        // it is stored as a date key string.
        wedding.add(Calendar.YEAR, -3);
        ContentValues row = new ContentValues();
        row.put("name", "Wedding");
        row.put("date", String.valueOf(AppUtils.toDateKey(wedding)));
        row.put("repeatType", 5);
        row.put("repeatInterval", 1);
        row.put("repeatUnit", 4);
        // The row goes straight into the aniversary table without any screen.
        db.getWritableDatabase().insert("aniversary", null, row);
        AppUtils.scheduleAlarms(app);
        ShadowAlarmManager.ScheduledAlarm midnight = alarm(AppUtils.ACTION_UPDATE_ALARM);
        // The midnight alarm is canceled once its intent is taken, so alarm() finds an update
        // alarm again only after the receiver re-arms it.
        alarms.cancel(midnight.operation);

        // The receiver is called directly with the saved intent instead of waiting for the alarm
        // to fire.
        new AlwaysReceiver().onReceive(app, shadowOf(midnight.operation).getSavedIntent());
        // The receiver works on a thread of its own.
        Notification posted = null;
        // Polls up to 100 x 50 ms = 5 s for a notification titled with the row's name.
        for (int i = 0; i < 100 && (posted = notification("Wedding")) == null; i++) {
            Thread.sleep(50);
        }

        assertNotNull(posted);
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AppEntryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("cId", 0));
        for (int i = 0; i < 100 && alarm(AppUtils.ACTION_UPDATE_ALARM) == null; i++) {
            Thread.sleep(50);
        }
        // The re-armed alarm must trigger at AppUtils.nextTime(0), the time the app computes for
        // the next update.
        assertEquals(AppUtils.nextTime(0), alarm(AppUtils.ACTION_UPDATE_ALARM).triggerAtTime);
    }

    @Test
    public void eachDaysLoveCardHasAQuoteAndTheListReplaysThem() {
        // Paused so animated views on the home do not keep the looper busy; frames run only as
        // idleFor moves the clock.
        ShadowChoreographer.setPaused(true);
        CoupleDatabase db = new CoupleDatabase(app);
        ThemeStyle couple = new ThemeStyle();
        couple.id = 1;
        couple.date = Calendar.getInstance();
        // Day 37: no anniversary card comes first.
        couple.date.add(Calendar.DAY_OF_MONTH, -37);
        db.insertCouple(couple);
        AppUtils.setCoupleId(app, 1);
        // The cards are the quote table of the device language (English here).
        assertEquals(LoveCardString.strUS.length, DateFormatter.totalCardCount());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Ten simulated days: each pass marks the last card as seen yesterday, so the start counts
        // as a new day and shows a fresh card.
        for (int day = 1; day <= 10; day++) {
            // The next day's first start: the last card was seen yesterday.
            db.setFlag(1011, AppUtils.toDateKey(yesterday));
            // Set again each pass so every new home takes its first-attach path.
            AppUtils.headerFirstAttach = true;
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            // One second of looper time lets the card's dialog fragment appear.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            AnimationCache card = (AnimationCache) home.get().getSupportFragmentManager().findFragmentByTag("LoveCardDialog");
            assertNotNull("day " + day, card);
            assertFalse("day " + day, card.card.title.isEmpty());
            // The screen is torn down so the next pass starts a fresh activity.
            home.pause().stop().destroy();
        }

        LoveCardListActivity list = Robolectric.buildActivity(LoveCardListActivity.class).setup().get();
        // Ten starts give ten stored cards, one per pass.
        assertEquals(10, list.loveCards.size());
        for (Object row : list.loveCards) {
            // Each list row holds its card in repeatRule; both its title and name must be
            // non-empty.
            AnimationItem shown = ((ScheduleItem) row).repeatRule;
            assertFalse(shown.title.isEmpty());
            assertFalse(shown.name.isEmpty());
        }
    }

    @Test
    public void afterARebootTheReceiverStartsRebootService() {
        // The boot broadcast goes to the app's registered receivers, and idling the looper
        // delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // The next started service recorded must be RebootService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RebootService.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent holds this action, or null if there is
     * none.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        return null;
    }

    /**
     * Finds a posted notification by its title extra, or null.
     */
    private Notification notification(String title) {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        return null;
    }
}
