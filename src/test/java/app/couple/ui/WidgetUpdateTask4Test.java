/*
 * Runs WidgetUpdateTask4 with action 1 on a seeded profile and checks what it produces: the
 * ongoing day-count notification, a notification for each anniversary dated today, and an
 * APPWIDGET_UPDATE broadcast to the provider with placed widgets. setUp stores a profile, two
 * anniversaries (today and tomorrow) and grants the notification permission. The second test then
 * switches flag 28 off and later withdraws that permission.
 */
package app.couple.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The update run of WidgetUpdateTask4 (any action but 0): the day's notifications and the widget refresh. */
@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateTask4Test {

    private Application app;
    private CoupleDatabase db;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoupleDatabase.resetCache();
        db = new CoupleDatabase(app);
        notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        // POST_NOTIFICATIONS is a runtime permission on recent Android versions, so it is granted
        // before any run.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // Profile 1 met 99 days ago; with the start day counted as day 1 (flag 15 at 0) today is day 100.
        ThemeStyle couple = new ThemeStyle();
        couple.id = 1;
        couple.hint = "Mina";
        couple.description = "Joon";
        couple.date = daysFromToday(-99);
        db.insertCouple(couple);
        db.setFlag(5004, 1);
        db.setFlag(15, 0);
        // Only the anniversary dated today is expected among the notifications; tomorrow's is not.
        addAnniversary("First trip", daysFromToday(0));
        addAnniversary("Concert", daysFromToday(1));
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static Calendar daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private void addAnniversary(String name, Calendar day) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The day is stored as text in the key form AppUtils.dateKey gives.
        values.put("date", String.valueOf(AppUtils.dateKey(day)));
        values.put("type", 0);
        db.getWritableDatabase().insert("aniversary", null, values);
    }

    /**
     * Binds the widget ids to the given provider class in the shadow AppWidgetManager, so the task
     * finds them placed.
     */
    private void placeWidgets(String provider, int... ids) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        for (int id : ids) {
            shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(id, info);
        }
    }

    /**
     * Titles of every posted notification, read from EXTRA_TITLE.
     */
    private List<String> notifiedTitles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    @Test
    public void updateNotifiesTheDayCountAndTodaysAnniversariesAndRefreshesPlacedWidgets() {
        placeWidgets("princ.lifestyle.CoupleWidget.ProfileWidgetLeft", 7, 8);

        new WidgetUpdateTask4(app, null, 1).run();

        Notification dday = shadowOf(notifications).getNotification(AppUtils.DDAY_NOTIFICATION_ID);
        assertNotNull(dday);
        assertEquals("Mina \u2661 Joon", String.valueOf(dday.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("100 days", String.valueOf(dday.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // FLAG_ONGOING_EVENT keeps the day-count notification from being swiped away.
        assertTrue((dday.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        List<String> titles = notifiedTitles();
        assertTrue(titles.contains("First trip"));
        assertTrue(!titles.contains("Concert"));

        // Only the provider with widgets on the home screen is asked to redraw, with its widget ids.
        List<Intent> updates = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())) updates.add(sent);
        }
        // Providers with no placed widgets get no update broadcast.
        assertEquals(1, updates.size());
        assertEquals("princ.lifestyle.CoupleWidget.ProfileWidgetLeft", updates.get(0).getComponent().getClassName());
        assertArrayEquals(new int[]{7, 8}, updates.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void theDayCountNotificationGoesWhenSwitchedOffAndNothingIsShownWithoutPermission() {
        new WidgetUpdateTask4(app, null, 1).run();
        assertNotNull(shadowOf(notifications).getNotification(AppUtils.DDAY_NOTIFICATION_ID));

        // With flag 28 at 0, the run must also remove the count notification posted by the
        // previous run.
        db.setFlag(28, 0);
        new WidgetUpdateTask4(app, null, 1).run();
        assertNull(shadowOf(notifications).getNotification(AppUtils.DDAY_NOTIFICATION_ID));

        // Clears the earlier notifications so the count below reflects only the run without
        // permission.
        notifications.cancelAll();
        db.setFlag(28, 1);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new WidgetUpdateTask4(app, null, 1).run();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
