/*
 * Checks that the fortune screen, given both birth dates and the intro flag, gives the same
 * overall score each time it opens. It also checks that the day's score is stored once in the
 * Fortune table and that the history screen lists it. Two screen openings share one database, so
 * the second must reuse what the first stored.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.CoupleDatabase;

/** Today's fortune of a known birth: the same scores at each opening, kept once a day and listed in the history. */
@RunWith(RobolectricTestRunner.class)
public class FortuneActivityTest {

    @Test
    public void todaysScoresStayTheSameAndTheHistoryListsThem() {
        CoupleDatabase db = new CoupleDatabase(RuntimeEnvironment.getApplication());
        ContentValues birthdays = new ContentValues();
        // The row is keyed by AppUtils.coupleId so the screen finds these birthdays under the id
        // it reads.
        birthdays.put("_id", AppUtils.coupleId);
        birthdays.put("dateYear1", 1990);
        birthdays.put("dateMonth1", 5);
        birthdays.put("dateDay1", 15);
        birthdays.put("dateYear2", 1992);
        birthdays.put("dateMonth2", 11);
        birthdays.put("dateDay2", 3);
        db.getWritableDatabase().insert("CoupleDate", null, birthdays);
        // The birth details were entered in the intro once.
        db.setFlag(5161, 1);

        // setup() runs the activity through create, start and resume, so the fortune is computed
        // and shown before get() returns.
        FortuneActivity first = Robolectric.buildActivity(FortuneActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.fortuneBodyBox).getVisibility());
        int total = first.fortune.overallScore;
        LinearLayout categories = first.findViewById(R.id.fortuneCategoryBox);
        // The third child of the first category row holds that category's score as text.
        assertEquals(String.valueOf(first.fortune.categoryScores[0]),
                ((TextView) ((LinearLayout) categories.getChildAt(0)).getChildAt(2)).getText().toString());
        FortuneActivity second = Robolectric.buildActivity(FortuneActivity.class).setup().get();
        assertEquals(total, second.fortune.overallScore);

        int today = ColorHelper.getTodayDate();
        Cursor rows = db.getReadableDatabase().rawQuery("SELECT total FROM Fortune WHERE date = ?",
                new String[]{String.valueOf(today)});
        // Exactly one row means the second opening reused today's fortune instead of inserting
        // another.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(total, rows.getInt(0));
        rows.close();

        FortuneHistoryActivity history = Robolectric.buildActivity(FortuneHistoryActivity.class).setup().get();
        LinearLayout list = history.findViewById(R.id.histListBox);
        assertEquals(1, list.getChildCount());
        LinearLayout day = (LinearLayout) list.getChildAt(0);
        // The day cell shows today % 100, so a key ending in 07 shows "7" without a leading zero.
        assertEquals(String.valueOf(today % 100), ((TextView) day.getChildAt(0)).getText().toString());
        assertEquals(String.valueOf(total), ((TextView) day.getChildAt(2)).getText().toString());
    }
}
