/*
 * Robolectric tests that build a fresh CoupleDatabase for each test and close it afterwards.
 * daysFromToday makes dates relative to now, key turns a date into a yyyyMMdd int, and dDay gets
 * couple 1's break schedule and passes its date and timestamp to CardResources.countDays.
 */
package app.couple.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The home screen's D-day, as MainActivity joins it: the break schedule, then the count with flag 15. */
@RunWith(RobolectricTestRunner.class)
public class CardResourcesTest {

    private CoupleDatabase db;

    @Before
    public void setUp() {
        db = new CoupleDatabase(RuntimeEnvironment.getApplication());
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

    private static int key(Calendar c) {
        // year*10000 + month*100 + day, with Calendar's 0-based month raised by one.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private int dDay(Calendar start, int flag15) {
        // Couple id 1 matches the id used by addCoupleBreak and getCoupleBreaks below.
        ReminderEntry schedule = db.computeBreakSchedule(1, start);
        return CardResources.countDays(schedule.date.get(Calendar.YEAR), schedule.date.get(Calendar.MONTH) + 1,
                schedule.date.get(Calendar.DAY_OF_MONTH), schedule.timestamp, flag15);
    }

    @Test
    public void startDayIsDayZeroWithFlag15AndBreakDaysAreLeftOut() {
        Calendar start = daysFromToday(-100);
        // Started 100 days ago: flag 1 counts the start day as day 0, giving 100, and flag 0
        // counts it as day 1, giving 101.
        assertEquals(100, dDay(start, 1));
        assertEquals(101, dDay(start, 0));
        // A start still ahead counts down.
        assertEquals(-3, dDay(daysFromToday(3), 0));

        // A 5-day break (both ends count) that has ended takes 5 days off.
        db.addCoupleBreak(1, key(daysFromToday(-50)));
        // The break just added is found through findActiveBreak to get its id (first) before its
        // end is set.
        int id = CoupleDatabase.findActiveBreak(db.getCoupleBreaks(1)).first;
        db.updateCoupleBreak(id, key(daysFromToday(-50)), key(daysFromToday(-46)));
        // -50 to -46 with both ends counted is 5 days, so 100 - 5 = 95 and 101 - 5 = 96.
        assertEquals(95, dDay(start, 1));
        assertEquals(96, dDay(start, 0));
    }
}
