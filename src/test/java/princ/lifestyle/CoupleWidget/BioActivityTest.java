/*
 * Drives biorhythm setup end to end. A couple row is inserted, BioSettingActivity is given two
 * birth dates through its date listeners and saved, and the BioActivity it starts must show three
 * percentages per partner for today. Birthdays 6 and 7 days back keep the expected values small
 * enough to work out by hand.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ThemeStyle;

/** Biorhythm: the two birthdays entered first, then both partners' curves of today. */
@RunWith(RobolectricTestRunner.class)
public class BioActivityTest {

    private static String text(BioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void birthdaysSavedThenBothCurvesOfToday() {
        CoupleDatabase db = new CoupleDatabase(RuntimeEnvironment.getApplication());
        ThemeStyle couple = new ThemeStyle();
        // Uses the current static couple id, so the row matches whatever couple the activities
        // look up.
        couple.id = AppUtils.coupleId;
        couple.hint = "Mina";
        couple.description = "Joon";
        db.insertCouple(couple);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), BioSettingActivity.class).putExtra("IsBio", true);
        BioSettingActivity setting = Robolectric.buildActivity(BioSettingActivity.class, open).setup().get();
        // Born 6 and 7 days ago.
        Calendar left = Calendar.getInstance();
        left.add(Calendar.DAY_OF_MONTH, -6);
        Calendar right = Calendar.getInstance();
        right.add(Calendar.DAY_OF_MONTH, -7);
        // The listeners are called directly with a null picker. Calendar's zero-based month is
        // passed as DatePicker would pass it.
        setting.startDateListener.onDateSet(null, left.get(Calendar.YEAR), left.get(Calendar.MONTH), left.get(Calendar.DAY_OF_MONTH));
        setting.endDateListener.onDateSet(null, right.get(Calendar.YEAR), right.get(Calendar.MONTH), right.get(Calendar.DAY_OF_MONTH));
        setting.findViewById(R.id.saveBtn).performClick();

        // Saving starts BioActivity, whose intent is consumed here and used to build it.
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(BioActivity.class.getName(), next.getComponent().getClassName());
        BioActivity bio = Robolectric.buildActivity(BioActivity.class, next).setup().get();
        // Physical, emotional, intellectual: sin(days / 23, 28, 33 of a turn) in percent.
        assertEquals("▲99", text(bio, R.id.textView5));
        assertEquals("▲97", text(bio, R.id.TextView05));
        assertEquals("▲90", text(bio, R.id.TextView08));
        // Right partner, 7 days: physical sin(2π·7/23) ≈ 0.942 gives 94, and intellectual
        // sin(2π·7/33) ≈ 0.972 gives 97.
        assertEquals("▲94", text(bio, R.id.TextView02));
        assertEquals("▲99", text(bio, R.id.TextView07));
        assertEquals("▲97", text(bio, R.id.TextView10));
        assertEquals(bio.getString(R.string.bio_t1), text(bio, R.id.textView6));
    }
}
