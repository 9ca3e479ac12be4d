/*
 * Drives MainActivity under Robolectric through the anniversary editor sheet, the home list and
 * the love card. It checks what reaches CoupleDatabase, the home list and AlarmManager. openHome
 * allows notifications and exact alarms, marks the app as already started, and stores profile 1 as
 * the current profile before building the activity. After each click, idle moves the looper clock
 * so guarded sheets, frames and dialogs have run before the assertions. Sheets and cards are found
 * by their fragment tags, and list entries by title in main.anniversaries.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import app.couple.ui.AnimationCache;
import app.couple.ui.AnniversaryDialog;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.EventDraft;
import app.couple.ui.RepeatOptionCallback;
import app.couple.ui.ThemeStyle;

/** Anniversaries from the editor sheet to the home list and the alarms, and the love card of the day. */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryTest {
    private Application app;
    private CoupleDatabase db;
    private MainActivity main;

    @Before
    public void openHome() {
        // The home's empty profile slots spin for as long as they show: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Lets the app schedule exact alarms in the shadow AlarmManager.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        CoupleDatabase.resetCache();
        // Not the first start, so the home screen arms no alarm by itself.
        app.getSharedPreferences("couplewidget", 0).edit().putInt("AppStarted", 1).putInt("VerCheck", 10100).commit();
        db = new CoupleDatabase(app);
        // Profile 1 is the one the home screen shows.
        AppUtils.setCoupleId(app, 1);
        ThemeStyle couple = new ThemeStyle();
        couple.id = 1;
        couple.hint = "Mina";
        couple.description = "Joon";
        couple.date = day(-400, 0);
        db.insertCouple(couple);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void aYearlyAnniversaryIsStoredListedWithItsDDayAndArmedThenEditedAndDeleted() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Cancels the update alarm first, so finding one after the save shows that saving armed
        // it.
        alarms.cancel(AppUtils.alarmIntent(app, AppUtils.ACTION_UPDATE_ALARM, AppUtils.UPDATE_ALARM_CODE));

        // Opens the editor on a day 10 days ahead, one year back; with the yearly repeat its next
        // date is 10 days ahead.
        main.addAnniversary(day(10, -1));
        AnniversaryDialog sheet = editor();
        sheet.titleInput.setText("First trip");
        sheet.remindRow.performClick();
        // The repeat list: "Every year".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        sheet.okButton.performClick();
        idle();

        // One stored row, with the chosen repeat recorded as priority 5 and startMinute 4.
        EventDraft stored = only(db.getScheduleList(1));
        assertEquals("First trip", stored.title);
        assertEquals(5, stored.priority);
        assertEquals(4, stored.startMinute);
        assertEquals(-10, listed("First trip").count);
        assertEquals("D-10", listed("First trip").location);
        assertNotNull(alarm(AppUtils.ACTION_UPDATE_ALARM));

        main.showAnniversaryEditor(listed("First trip"));
        sheet = editor();
        sheet.titleInput.setText("Our first trip");
        Calendar moved = day(20, -1);
        // What the sheet's date picker hands back.
        new RepeatOptionCallback(sheet, 3).onDate(moved.get(Calendar.YEAR), moved.get(Calendar.MONTH), moved.get(Calendar.DAY_OF_MONTH));
        sheet.okButton.performClick();
        idle();

        assertEquals("Our first trip", only(db.getScheduleList(1)).title);
        // The edit replaced the entry instead of adding one: the old title is gone from the home
        // list and a single row remains.
        assertNull(find("First trip"));
        assertEquals(-20, listed("Our first trip").count);

        main.showAnniversaryEditor(listed("Our first trip"));
        editor().deleteRow.performClick();
        // Deleting asks for confirmation in a separate dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        idle();

        assertTrue(db.getScheduleList(1).isEmpty());
        assertNull(find("Our first trip"));
    }

    @Test
    public void aSpecialDaySavedInProfile2KeepsProfile1sOwnCopy() {
        // The special day is written to profile 1's table before profile 2 exists.
        ContentValues row = new ContentValues();
        row.put("name", "Our day");
        row.put("date", String.valueOf(AppUtils.toDateKey(day(0, 0))));
        row.put("type", CoupleDatabase.TYPE_SPECIAL_DAY);
        db.getWritableDatabase().insert("aniversary", null, row);
        ThemeStyle couple2 = new ThemeStyle();
        couple2.id = 2;
        couple2.hint = "Sora";
        couple2.description = "Hyun";
        couple2.date = day(-100, 0);
        db.insertCouple(couple2);
        // Switches to profile 2 and reloads the home list.
        AppUtils.setCoupleId(app, 2);
        main.refreshHome();
        idle();

        // The editor as showAnniversaryEditor opens it, leaving no time in its double-tap guard for the other tests.
        AnniversaryDialog.mainActivity = main;
        AnniversaryDialog.editingItem = listed(AnniverString.getString(0)[0]);
        // Opened as a new item, so saving writes a row for profile 2 and leaves profile 1's row
        // alone.
        AnniversaryDialog.isNewItem = true;
        new AnniversaryDialog().show(main.getSupportFragmentManager(), "AddAniversaryBottomSheetFragment");
        AnniversaryDialog sheet = editor();
        sheet.titleInput.setText("Their day");
        sheet.okButton.performClick();
        idle();

        assertEquals("Our day", only(db.getScheduleList(1)).title);
        assertEquals("Their day", only(db.getScheduleList(2)).title);
    }

    @Test
    public void todaysAnniversaryOpensItsLoveCardWhichSharesAsAnImageAndAsksForTheReviewOnce() {
        ContentValues row = new ContentValues();
        row.put("name", "Wedding");
        // Dated today three years back with yearly repeat columns, so it falls on today.
        row.put("date", String.valueOf(AppUtils.toDateKey(day(0, -3))));
        row.put("type", 0);
        row.put("repeatType", 5);
        row.put("repeatInterval", 1);
        row.put("repeatUnit", 4);
        db.getWritableDatabase().insert("aniversary", null, row);
        main.refreshHome();
        idle();

        main.onAnniversaryClick(main.anniversaries.indexOf(listed("Wedding")), false);
        idle();
        AnimationCache card = (AnimationCache) main.getSupportFragmentManager().findFragmentByTag("LoveCardDialog");
        assertEquals("Wedding", card.tvTitle.getText().toString());
        // The bottom part of the card is visible when it opens from today's anniversary.
        assertTrue(card.viewBottom.isShown());

        // Sharing writes the card to images/shared_image.jpg in the cache directory and sends it
        // as a FileProvider URI inside a chooser.
        card.btnShare.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileprovider", image.getAuthority());
        assertTrue(new File(app.getCacheDir(), "images/shared_image.jpg").length() > 0);

        // Closing the card asks for the in-app review, once.
        card.btn2.performClick();
        idle();
        // The home may have opened a card of the day by itself (a 100-day mark, the day's love card) under it.
        assertFalse(main.getSupportFragmentManager().getFragments().contains(card));
        // REVIEW_CNT in the couplewidget preferences records the request; it is 1 after a single
        // close.
        assertEquals(1, app.getSharedPreferences("couplewidget", 0).getInt("REVIEW_CNT", 0));
    }

    /** The day days from today, years years away. */
    private static Calendar day(int days, int years) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.add(Calendar.YEAR, years);
        return day;
    }

    private void idle() {
        // The sheets open through a double-tap guard, so the clock moves on past it. It moves in steps:
        // idleFor sets the clock first, and the frames that lay out a new window and run the card's
        // slide-in and slide-out come only as it moves.
        for (int step = 0; step < 10; step++) {
            // Ten steps of 100 ms, one second of clock in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Idles first so a sheet opened through the guard is attached before it is looked up by tag.
     */
    private AnniversaryDialog editor() {
        idle();
        return (AnniversaryDialog) main.getSupportFragmentManager().findFragmentByTag("AddAniversaryBottomSheetFragment");
    }

    /**
     * Matches alarms by intent action only, without checking the receiver.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        return null;
    }

    private static EventDraft only(ArrayList<EventDraft> rows) {
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /**
     * Searches the home list by title; null when absent, which the checks after editing and
     * deleting rely on.
     */
    private EventDraft find(String title) {
        for (Object entry : main.anniversaries) {
            if (title.equals(((EventDraft) entry).title)) return (EventDraft) entry;
        }
        return null;
    }

    /**
     * Like find, but fails the test with the title in the message when the entry is missing.
     */
    private EventDraft listed(String title) {
        EventDraft entry = find(title);
        assertNotNull(title + " is on the home list", entry);
        return entry;
    }
}
