/*
 * Checks that the first-day setting, a couple break and the status-bar D-day all agree with the
 * day count on the home header. Each test starts from a reset cache with profile 1 started 100
 * days ago, so the home shows 100 before any change. Settings and the break screen are driven
 * through their own views. The home picks up a settings result through receiveResult, and breaks
 * when it is rebuilt.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.CalendarDayAdapter;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ProgressState;
import app.couple.ui.ThemeStyle;

/** Settings change the home's day count (the first-day rule); a break is left out of it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndBreaksTest {
    private Application app;
    private CoupleDatabase database;

    @Before
    public void coupleOf100Days() {
        // The home's empty profile slots spin for as long as they show: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        CoupleDatabase.resetCache();
        database = new CoupleDatabase(app);
        AppUtils.setCoupleId(app, 1);
        ThemeStyle couple = new ThemeStyle();
        couple.id = 1;
        couple.hint = "Mina";
        couple.description = "Joon";
        couple.date = Calendar.getInstance();
        couple.date.add(Calendar.DAY_OF_MONTH, -100);
        database.insertCouple(couple);
    }

    @Test
    public void firstDayRuleFromSettingsChangesTheHomeCount() {
        // Granted first so the D-day notification checked at the end can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = home();
        assertEquals(AppUtils.formatDayCount(app, 100), dayCount(main));

        // Drawer item 4 opens the settings for request 11.
        main.selectedIndex = 4;
        new app.couple.ui.DrawerMenuListener(main).onDrawerClosed(main.menuList);
        idle();
        // The settings screen is built from the exact intent the drawer started, so its result can
        // be matched back to the home.
        Intent open = shadowOf(app).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // rowZeroDay switches the first-day rule, saved as flag 15 = 0, and the left name is
        // changed as well.
        settings.findViewById(R.id.rowZeroDay).performClick();
        settings.name1Input.setText("Sora");
        settings.findViewById(R.id.btnSave).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(0, database.getFlag(15, 1));

        // Delivering the result makes the home recount: a start 100 days ago is now day 101.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(AppUtils.formatDayCount(app, 101), dayCount(main));
        // The status-bar D-day follows at once, not at midnight.
        Notification dday = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(AppUtils.DDAY_NOTIFICATION_ID);
        // The title joins the new left name and the right name with a heart, and the text matches
        // the home's count exactly.
        assertEquals("Sora \u2661 Joon", shadowOf(dday).getContentTitle().toString());
        assertEquals(dayCount(main), shadowOf(dday).getContentText().toString());
    }

    @Test
    public void aBreakOf10DaysTakes10DaysOffTheCount() {
        assertEquals(AppUtils.formatDayCount(app, 100), dayCount(home()));

        CoupleBreakActivity breaks = Robolectric.buildActivity(CoupleBreakActivity.class).setup().get();
        // One press of the action button starts the break; pickDay then confirms its two ends in
        // the pickers shown.
        breaks.findViewById(R.id.brkActionBtn).performClick();
        pickDay(-20);   // the day they parted
        pickDay(-11);   // the day they came back: both ends count, 10 days
        assertEquals(1, database.getCoupleBreaks(1).size());
        // Days 20 to 11 ago inclusive: 20 - 11 + 1 = 10, so the home drops from 100 to 90.
        assertEquals(10, CoupleDatabase.breakDays(database.getCoupleBreaks(1).get(0)));

        // A fresh home is built to read the stored break.
        assertEquals(AppUtils.formatDayCount(app, 90), dayCount(home()));
    }

    @Test
    public void theStatusBarDDayLeavesTheBreakOutAsTheHomeDoes() {
        Calendar parted = Calendar.getInstance();
        parted.add(Calendar.DAY_OF_MONTH, -20);
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DAY_OF_MONTH, -11);
        database.addCoupleBreak(1, AppUtils.toDateKey(parted));
        // The break is written directly: its start first, then its row, found by id, gets both
        // ends, 10 days inclusive.
        database.updateCoupleBreak(database.getCoupleBreaks(1).get(0).first, AppUtils.toDateKey(parted), AppUtils.toDateKey(back));

        // Settings, "D-day in the status bar" turned on.
        database.setFlag(28, 0);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.rowStatusBar).performClick();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification dday = shadowOf(manager).getNotification(AppUtils.DDAY_NOTIFICATION_ID);
        // The notification shows 90, and the home's own label must show the same text.
        assertEquals(AppUtils.formatDayCount(app, 90), shadowOf(dday).getContentText().toString());
        assertEquals(dayCount(home()), shadowOf(dday).getContentText().toString());
    }

    /** Picks the day daysFromToday in the shown date picker and confirms it. */
    private void pickDay(int daysFromToday) {
        // Lets the picker dialog appear before it is read.
        idle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView grid = picker.findViewById(R.id.rvDays);
        // Two tries: the month shown first, then one month back after btnPrevMonth.
        for (int turn = 0; turn < 2; turn++) {
            CalendarDayAdapter days = (CalendarDayAdapter) grid.getAdapter();
            for (int i = 0; i < days.days.size(); i++) {
                ProgressState cell = days.days.get(i);
                // A cell matches when pending, used and total equal the year, the 0-based Calendar
                // month and the day.
                if (cell.pending == day.get(Calendar.YEAR) && cell.used == day.get(Calendar.MONTH)
                        && cell.total == day.get(Calendar.DAY_OF_MONTH)) {
                    // The grid is laid out, scrolled and laid out again so the matched cell has a
                    // bound view holder to click; without the second layout
                    // findViewHolderForAdapterPosition can return null.
                    grid.measure(0, 0);
                    grid.layout(0, 0, 1000, 2000);
                    grid.scrollToPosition(i);
                    grid.layout(0, 0, 1000, 2000);
                    grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                    picker.findViewById(R.id.btnOk).performClick();
                    idle();
                    return;
                }
            }
            picker.findViewById(R.id.btnPrevMonth).performClick();
        }
        // Reached only when neither month holds the day.
        throw new AssertionError("day not in the picker");
    }

    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One looper step lets the header bind before dayCount reads it.
        idle();
        return main;
    }

    private static String dayCount(MainActivity main) {
        return main.headerHolder.dayLabel.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
