/*
 * Tests CoupleDatabase against a real SQLite file under Robolectric. It covers flag storage and
 * its cache, couple profiles, partner birth dates, breaks in the day count, the anniversary and
 * birthday lists, picture counts, and the upgrade of an older Widget.db. setUp opens a new
 * CoupleDatabase on the application context and tearDown closes it. When a test needs data that
 * the public methods don't insert, it writes rows directly through getWritableDatabase. Dates are
 * compared as yyyymmdd integers built by key, so the time of day drops out of every date check.
 */
package app.couple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

/** CoupleDatabase on a real SQLite Widget.db. */
@RunWith(RobolectricTestRunner.class)
public class CoupleDatabaseTest {

    private Context context;
    /**
     * Opened in setUp for each test; the flag test also opens extra instances on the same context
     * to read values back from the file rather than from this object.
     */
    private CoupleDatabase db;

    @Before
    public void setUp() {
        // The Robolectric application context, used for CoupleDatabase and, in the migration
        // tests, to delete Widget.db and build an old one by hand.
        context = RuntimeEnvironment.getApplication();
        db = new CoupleDatabase(context);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Now, shifted by whole days; Calendar.add carries into month and year, so a shift of -30
     * early in a month lands in the month before.
     */
    private static Calendar daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /**
     * Packs the date part into Y*10000 + (m+1)*100 + d, dropping the time; Calendar.MONTH is
     * zero-based, hence the +1, so month index 10, day 30 ends in 1130, and key order matches date
     * order.
     */
    private static int key(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Fills the fields insertCouple stores: fixed names in hint and description, the given start,
     * and 1 in rows and offset, so the lookup test can check each one comes back.
     */
    private ThemeStyle couple(int id, Calendar start) {
        ThemeStyle couple = new ThemeStyle();
        couple.id = id;
        couple.hint = "Mina";
        couple.description = "Joon";
        couple.date = start;
        couple.rows = 1;
        couple.offset = 1;
        return couple;
    }

    @Test
    public void flagsKeepCallersDefaultsAndRoundTripAcrossInstances() {
        // With no stored row, getFlag hands back whatever default the caller passes, 1 in one call
        // and -1 in the other.
        assertEquals(1, db.getFlag(15, 1));
        assertEquals(-1, db.getFlag(5121, -1));
        assertTrue(db.setFlag(15, 0));
        // Writing the same value a second time still reports true.
        assertTrue(db.setFlag(15, 0));
        // A second instance reads 0, so the value reached the database file and not only this
        // object.
        assertEquals(0, new CoupleDatabase(context).getFlag(15, 1));
        assertEquals("", db.getFlagText(1108, ""));
        db.setFlagText(1108, "couple-x");
        assertEquals("couple-x", new CoupleDatabase(context).getFlagText(1108, ""));

        // A row deleted by the callers' own SQL is seen once they reset the cache.
        db.getWritableDatabase().execSQL("DELETE FROM flagData WHERE _id >= 1 AND _id <= 20");
        // The existing instance is reused, so the reset is what lets it see that the row is gone
        // and fall back to the default 1.
        CoupleDatabase.resetFlagCache();
        assertEquals(1, db.getFlag(15, 1));
        // Reading the default back does not store it: there is still no row for id 15 afterwards.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM flagData WHERE _id = 15", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
    }

    @Test
    public void coupleIsInsertedFoundAndUpdatedPerProfile() {
        Calendar start = daysFromToday(-30);
        db.insertCouple(couple(2, start));
        // Profiles are keyed by id: only id 2 was inserted, so id 1 gives null.
        assertNull(db.findCouple(1));

        ThemeStyle found = db.findCouple(2);
        assertEquals("Mina", found.hint);
        assertEquals("Joon", found.description);
        // The start date is checked by day only, through key.
        assertEquals(key(start), key(found.date));
        assertEquals(1, found.rows);
        assertEquals(1, found.offset);

        // Three fields of the found object are changed and written back by id; getThemeStyle on
        // the same id must return all three new values.
        found.description = "June";
        found.offset = 0;
        found.date = daysFromToday(-40);
        assertTrue(db.updateCouple(found));
        ThemeStyle again = db.getThemeStyle(2);
        assertEquals("June", again.description);
        assertEquals(0, again.offset);
        assertEquals(key(daysFromToday(-40)), key(again.date));
        // The query throws if the Couple table has no theme column, and moveToFirst needs the row
        // for id 2 to exist.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT theme FROM Couple WHERE _id = 2", null);
        assertTrue(c.moveToFirst());
        c.close();
    }

    @Test
    public void birthdaysAndFortuneProfileComeFromCoupleDate() {
        // No CoupleDate row for profile 1 yet, so getCoupleDate gives null.
        assertNull(db.getCoupleDate(1));
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        // Month columns hold 1-based months: 3 and 7 come back as a key ending in 0307.
        values.put("dateYear1", 1995);
        values.put("dateMonth1", 3);
        values.put("dateDay1", 7);
        values.put("dateYear2", 1994);
        values.put("dateMonth2", 11);
        values.put("dateDay2", 30);
        db.getWritableDatabase().insert("CoupleDate", null, values);
        // A bound-argument UPDATE run directly, capping sajuAd2 at 3 with MIN.
        db.getWritableDatabase().execSQL("UPDATE CoupleDate SET sajuAd2 = MIN(sajuAd2 + 1, 3) WHERE _id = ?", new Object[]{1});

        CalendarSettings dates = db.getCoupleDate(1);
        assertEquals(19950307, key(dates.startDate));
        assertEquals(19941130, key(dates.endDate));
        // Values the row did not set explicitly: -1 for the selected year and day, 540 and 1 for
        // the other two fields.
        assertEquals(-1, dates.selectedYear);
        assertEquals(-1, dates.selectedDay);
        assertEquals(540, dates.startMinute);
        assertEquals(1, dates.endHour);
    }

    @Test
    public void breaksAreLeftOutOfTheCountAndAnOpenBreakFreezesIt() {
        Calendar start = daysFromToday(-100);
        // Starts a break on profile 1 fifty days ago, with no end yet.
        assertTrue(db.addCoupleBreak(1, key(daysFromToday(-50))));
        // The open break is kept for its id, which the later update needs.
        IntTriple open = CoupleDatabase.findActiveBreak(db.getCoupleBreaks(1));
        // While the break is open the result is enabled, its timestamp falls on the day before the
        // break began (51 days ago), and the start date is left as it was.
        ReminderEntry frozen = db.computeBreakSchedule(1, start);
        assertTrue(frozen.enabled);
        assertEquals(key(daysFromToday(-51)), keyOf(frozen.timestamp));
        assertEquals(key(start), key(frozen.date));

        // Back after 5 days (both ends count): the start moves 5 days on and the count runs again.
        assertTrue(db.updateCoupleBreak(open.first, key(daysFromToday(-50)), key(daysFromToday(-46))));
        // Giving the break an end closes it, so no active break remains.
        assertNull(CoupleDatabase.findActiveBreak(db.getCoupleBreaks(1)));
        // From -50 to -46 inclusive: (-46) - (-50) + 1 = 5 days.
        assertEquals(5, CoupleDatabase.breakDays(db.getCoupleBreaks(1).get(0)));
        ReminderEntry running = db.computeBreakSchedule(1, start);
        assertFalse(running.enabled);
        // With the break closed, enabled is false and the start moves from 100 to 95 days ago.
        assertEquals(key(daysFromToday(-95)), key(running.date));
        // Breaks are stored per profile, so profile 2 has none.
        assertTrue(db.getCoupleBreaks(2).isEmpty());
    }

    /**
     * Same key for a millisecond timestamp, read in the default time zone.
     */
    private static int keyOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return key(c);
    }

    @Test
    public void anniversaryListIsDatedSortedAndHidesPassedEntries() {
        SQLiteDatabase w = db.getWritableDatabase();
        ContentValues once = new ContentValues();
        once.put("name", "trip");
        // Dates are stored as yyyymmdd text; this one is 10 days ahead.
        once.put("date", String.valueOf(key(daysFromToday(10))));
        once.put("type", 0);
        w.insert("aniversary", null, once);
        ContentValues old = new ContentValues();
        old.put("name", "gone");
        // A one-off date far in the past, left out unless passed entries are asked for.
        old.put("date", "20000101");
        old.put("type", 0);
        w.insert("aniversary", null, old);
        ContentValues monthly = new ContentValues();
        Calendar first = daysFromToday(-70);
        monthly.put("name", "monthly");
        monthly.put("date", String.valueOf(key(first)));
        monthly.put("type", 0);
        // Repeat columns for the monthly entry; its expected date is worked out further down.
        monthly.put("repeatType", 4);
        monthly.put("repeatInterval", 1);
        monthly.put("repeatUnit", 3);
        w.insert("aniversary", null, monthly);
        // A copy of the trip row in aniversaryC2, the table of profile 2; the list for profile 1
        // must not show it.
        ContentValues other = new ContentValues(once);
        other.put("name", "profile 2 only");
        w.insert("aniversaryC2", null, other);

        ThemeStyle couple = couple(1, daysFromToday(-150));
        db.setFlag(15, 1);
        // The last argument false leaves passed entries out.
        ArrayList<EventDraft> list = db.buildAnniversaryList(couple, null, false);
        int previous = 0;
        EventDraft trip = null, repeat = null, day200 = null;
        for (EventDraft e : list) {
            // Every listed entry is today or ahead (count 0 or below), and the list ascends by
            // dateKey.
            assertTrue(e.title, e.count <= 0);
            assertTrue(e.dateKey >= previous);
            previous = e.dateKey;
            if ("trip".equals(e.title)) trip = e;
            if ("monthly".equals(e.title)) repeat = e;
            if ("200 days".equals(e.title)) day200 = e;
            assertFalse("gone".equals(e.title) || "profile 2 only".equals(e.title));
        }
        // count is minus the days to go and location holds the D-label: 10 days ahead gives -10
        // and D-10.
        assertEquals(-10, trip.count);
        assertEquals("D-10", trip.location);
        // Steps a month at a time from the first date until it is no earlier than today; the list
        // must show that date for the monthly entry.
        Calendar next = (Calendar) first.clone();
        while (key(next) < key(Calendar.getInstance())) next.add(Calendar.MONTH, 1);
        assertEquals(key(next), repeat.dateKey);
        // With flag 15 at 1 the first day is day 0: the 200th day is 200 days after the start.
        assertEquals(-50, day200.count);
        // With flag 15 at 0 the start itself counts as day 1, so the 200th day comes one day
        // sooner and count is -49.
        db.setFlag(15, 0);
        for (EventDraft e : db.buildAnniversaryList(couple, null, false)) {
            if ("200 days".equals(e.title)) assertEquals(-49, e.count);
        }

        // true brings passed entries in; the old entry is expected with allDay set.
        ArrayList<EventDraft> all = db.buildAnniversaryList(couple, null, true);
        boolean hasPassed = false;
        for (EventDraft e : all) hasPassed |= "gone".equals(e.title) && e.allDay;
        assertTrue(hasPassed);
    }

    @Test
    public void birthdaysAreListedAtTheirNextDateWithTheirSideType() {
        CalendarSettings dates = new CalendarSettings();
        // The left birthday is 3 days ahead, 25 years back; the right one was 3 days ago, 26 years
        // back, so its next date is almost a year away.
        dates.startDate = daysFromToday(3);
        dates.startDate.add(Calendar.YEAR, -25);
        dates.endDate = daysFromToday(-3);
        dates.endDate.add(Calendar.YEAR, -26);
        ArrayList<EventDraft> birthdays = db.buildBirthdayEvents(couple(1, daysFromToday(-10)), dates);
        // The side is carried in colorIndex, left first and right second.
        assertEquals(CoupleDatabase.TYPE_BIRTHDAY_LEFT, birthdays.get(0).colorIndex);
        assertEquals(-3, birthdays.get(0).count);
        assertEquals(CoupleDatabase.TYPE_BIRTHDAY_RIGHT, birthdays.get(1).colorIndex);
        // Having just passed, the right birthday's next date is close to a year out, so its count
        // is below -300.
        assertTrue(birthdays.get(1).count < -300);
        // With flag 6 at 0 no birthday events are built at all.
        db.setFlag(6, 0);
        assertTrue(db.buildBirthdayEvents(couple(1, daysFromToday(-10)), dates).isEmpty());
    }

    @Test
    public void picturesAreCountedOverStoriesAndMemoriesOfAllProfiles() {
        SQLiteDatabase w = db.getWritableDatabase();
        // Pairs of table and pic value; Diary tables take the date in date and FirstMemoriesSub
        // tables in nDate, and the C2/C3 tables belong to profiles 2 and 3, as the profile-3
        // lookup below shows.
        String[][] rows = {{"Diary", "d1.webp"}, {"Diary", ""}, {"DiaryC2", "d2.webp"}, {"DiaryC3", "abc"},
                {"FirstMemoriesSub", "fm1_1.webp"}, {"FirstMemoriesSubC3", "fm3_1.webp"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put(row[0].startsWith("Diary") ? "date" : "nDate", "20240305");
            values.put("pic", row[1]);
            w.insert(row[0], null, values);
        }
        // countPictures spans the tables of every profile, so rows from profiles 2 and 3 count
        // too.
        assertEquals(4, db.countPictures());
        // countDiary counts both profile-1 Diary rows, including the one without a picture, while
        // getDiaryPicPaths returns only the one with a picture.
        assertEquals(2, db.countDiary(1));
        assertEquals(1, db.getDiaryPicPaths(1).size());
        assertEquals("fm3_1.webp", db.getFirstMemoryPicPaths(3).get(0));
    }

    @Test
    public void olderWidgetDbGetsNewColumnsAndCurrentDates() {
        // Drops the file the setUp instance created and calls resetCache before an old-style file
        // is built in its place.
        context.deleteDatabase("Widget.db");
        CoupleDatabase.resetCache();
        SQLiteDatabase old = context.openOrCreateDatabase("Widget.db", 0, null);
        // Old tables hold dates as dotted or slashed text; the new columns and yyyymmdd dates must
        // come from the upgrade.
        old.execSQL("CREATE TABLE aniversary(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER)");
        old.execSQL("CREATE TABLE Diary(_id INTEGER PRIMARY KEY AUTOINCREMENT, childId INTEGER, date TEXT, body TEXT, pic TEXT)");
        old.execSQL("CREATE TABLE password(_id INTEGER , pw TEXT, email TEXT)");
        old.execSQL("INSERT INTO aniversary(name, date, type) VALUES('met', '2020.03.05', 0)");
        old.execSQL("INSERT INTO aniversary(name, date, type) VALUES('', '1995.03.07', 110000)");
        old.execSQL("INSERT INTO password VALUES(2, '1995.03.07', '1994.11.30')");
        old.execSQL("INSERT INTO Diary(childId, date, body, pic) VALUES(0, '2019/7/4', 'hi', '')");
        // An older user_version, so opening the file through the helper takes its upgrade path.
        old.setVersion(212);
        old.close();

        CoupleDatabase upgraded = new CoupleDatabase(context);
        // Called on its own after opening, as the app does.
        upgraded.migrateLegacyDateFlags();
        ArrayList<EventDraft> rows = upgraded.getScheduleList(1);
        // Only the met row is expected in profile 1's list afterwards, with its dotted date read
        // as 20200305.
        assertEquals(1, rows.size());
        assertEquals(20200305, key(rows.get(0).startTime));
        // The end date comes from the date text in the old password row's email column.
        assertEquals(19941130, key(upgraded.getCoupleDate(1).endDate));

        boolean[] done = new boolean[2];
        // The result arrives through a callback; the loop idles the main looper up to 500 times
        // with 10 ms sleeps, about 5 seconds, until the callback has run.
        upgraded.refreshAsync(ok -> {
            done[0] = true;
            done[1] = ok;
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue(done[1]);
        OrderedEntry story = upgraded.getDiaryEntry(1, 1);
        // The slashed date 2019/7/4 comes back as 20190704, and the empty pic as a null tag.
        assertEquals(20190704, story.priority);
        assertNull(story.tag);
    }

    @Test
    public void aBirthdayKnownForOnlyOnePartnerIsKeptByTheMigration() {
        context.deleteDatabase("Widget.db");
        CoupleDatabase.resetCache();
        SQLiteDatabase old = context.openOrCreateDatabase("Widget.db", 0, null);
        old.execSQL("CREATE TABLE aniversary(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, type INTEGER)");
        // Without a password row, this aniversary row is the only birth date the migration has.
        old.execSQL("INSERT INTO aniversary(name, date, type) VALUES('', '1995.03.07', 110000)");
        old.setVersion(212);
        old.close();

        CoupleDatabase upgraded = new CoupleDatabase(context);
        upgraded.migrateLegacyDateFlags();
        // The row is still there after the migration, its dotted date text rewritten as 19950307.
        assertEquals(1, upgraded.queryCount("SELECT COUNT(*) FROM aniversary WHERE type = 110000 AND date = '19950307'"));
    }
}
