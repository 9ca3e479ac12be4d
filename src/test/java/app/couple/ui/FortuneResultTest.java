package app.couple.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

/** The day's fortune of a known birth: the four pillars by the standard rules, and stable scores. */
@RunWith(RobolectricTestRunner.class)
public class FortuneResultTest {

    private Context context;
    private CoupleDatabase db;
    private Locale locale;
    private TimeZone zone;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        // The day's sky is read at noon where the phone is.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        context = RuntimeEnvironment.getApplication();
        db = new CoupleDatabase(context);
        // Left birthday 15 May 1990, born 05:00-07:00 in Korea (UTC+9), a woman.
        ContentValues v = new ContentValues();
        v.put("_id", AppUtils.coupleId);
        v.put("dateYear1", 1990);
        v.put("dateMonth1", 5);
        v.put("dateDay1", 15);
        v.put("dateYear2", 1992);
        v.put("dateMonth2", 11);
        v.put("dateDay2", 3);
        v.put("birthHour1", 3);
        v.put("gender1", 0);
        v.put("birthTzMin1", 540);
        db.getWritableDatabase().insert("CoupleDate", null, v);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
        db.close();
    }

    @Test
    public void fourPillarsFollowTheSolarTermsAndTheSixtyDayCycle() {
        LayoutState chart = ColorHelper.sajuChart(db);
        // Year gyeong-o (1990), month sin-sa (after "summer begins"), day gyeong-jin, hour gi-myo.
        assertArrayEquals(new int[]{6, 6, 7, 5, 6, 4, 5, 3},
                new int[]{chart.yearStem, chart.yearBranch, chart.monthStem, chart.monthBranch,
                        chart.dayStem, chart.dayBranch, chart.hourStem, chart.hourBranch});
        // A January birth belongs to the year before, up to "spring begins" (4 February 2024).
        assertEquals(9, DateFormatter.buildChart(2024, 2, 3, -1, -1, 540).yearStem);
        assertEquals(0, DateFormatter.buildChart(2024, 2, 5, -1, -1, 540).yearStem);
    }

    @Test
    public void sameBirthGivesTheSameScoresEveryRun() {
        Locale.setDefault(Locale.KOREA);
        FortuneResult saju = FortuneResult.create(context, db, 20250314, true);
        assertFalse(saju.pending);
        assertEquals("Im-O", saju.ganji);
        assertEquals(59, saju.overallScore);
        assertArrayEquals(new int[]{59, 60, 56, 63}, saju.categoryScores);
        assertArrayEquals(saju.categoryScores, FortuneResult.create(context, db, 20250314, true).categoryScores);
        // 1 January 2024 was a gap-ja day, the first of the sixty.
        assertEquals("Gap-Ja", FortuneResult.create(context, db, 20240101, false).ganji);

        Locale.setDefault(Locale.US);
        FortuneResult zodiac = FortuneResult.create(context, db, 20250314, true);
        assertEquals("Virgo", zodiac.ganji);
        assertEquals(81, zodiac.overallScore);
        assertArrayEquals(new int[]{87, 69, 89, 80}, zodiac.categoryScores);
        assertTrue(zodiac.dayLine.contains("Pisces"));
    }
}
