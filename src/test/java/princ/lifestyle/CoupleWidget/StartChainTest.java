package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ThemeStyle;

/** The start chain from the launcher entry: first run, later starts, and the app lock. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private Application app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        // As a user who allows notifications and exact alarms on the first start.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppUtils.lockState = 1;
        CoupleDatabase.resetCache();
    }

    @Test
    public void launcherHandsItsExtrasToTheLoadingScreen() {
        Intent widgetTap = new Intent(app, AppEntryActivity.class).putExtra("cId", 2).putExtra("goTarot", true);
        Activity entry = Robolectric.buildActivity(AppEntryActivity.class, widgetTap).setup().get();

        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals(2, loading.getIntExtra("cId", 0));
        assertTrue(loading.getBooleanExtra("goTarot", false));
        assertTrue(entry.isFinishing());

        LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        assertTrue(screen.findViewById(R.id.loading).isShown());
        assertTrue(screen.findViewById(R.id.progressBar).isShown());
    }

    @Test
    public void firstRunSetsUpTheCoupleInTheTutorial() {
        Intent first = start(new Intent());
        assertEquals(FirstRestoreActivity.class.getName(), first.getComponent().getClassName());
        Robolectric.buildActivity(FirstRestoreActivity.class, first).setup().get()
                .findViewById(R.id.btn_first).performClick();

        Intent tutorial = shadowOf(app).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        TutorialActivity setup = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        setup.dateListener.onDateSet(null, 2021, Calendar.MAY, 17);
        setup.findViewById(R.id.btn_complete).performClick();
        ((EditText) setup.findViewById(R.id.leftName)).setText("Mina");
        ((EditText) setup.findViewById(R.id.rightName)).setText("Joon");
        setup.findViewById(R.id.btn_complete).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ThemeStyle couple = new CoupleDatabase(app).findCouple(1);
        assertEquals("Mina", couple.hint);
        assertEquals("Joon", couple.description);
        assertEquals(2021, couple.date.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, couple.date.get(Calendar.MONTH));
        assertEquals(17, couple.date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void laterStartOpensTheMainScreenWithTheWidgetsTarget() {
        ThemeStyle couple = new ThemeStyle();
        couple.id = 1;
        new CoupleDatabase(app).insertCouple(couple);

        Intent main = start(new Intent().putExtra("cId", 1).putExtra("goTree", true));

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("goTree", false));
    }

    @Test
    public void lockedAppAsksForThePasswordAndStaysLockedOnAWrongOne() {
        CoupleDatabase database = new CoupleDatabase(app);
        ThemeStyle couple = new ThemeStyle();
        couple.id = 1;
        couple.offset = 1;
        database.insertCouple(couple);
        database.setPassword("2580");

        Intent lock = start(new Intent());
        assertEquals(PasswordActivity.class.getName(), lock.getComponent().getClassName());
        PasswordActivity pad = Robolectric.buildActivity(PasswordActivity.class, lock).setup().get();

        type(pad, "1234");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.pw_wrong), ((TextView) pad.findViewById(R.id.pwTitle)).getText().toString());
        assertEquals(1, AppUtils.lockState);

        type(pad, "2580");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the app from the launcher entry with these extras and returns the screen the start chain opens. */
    private Intent start(Intent extras) {
        Intent launch = new Intent(app, AppEntryActivity.class).putExtras(extras);
        Robolectric.buildActivity(AppEntryActivity.class, launch).setup();
        Robolectric.buildActivity(LoadingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The data is loaded on a worker thread, which posts the next screen back to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the start chain opened no screen");
    }

    private static void type(PasswordActivity pad, String digits) {
        int[] keys = {R.id.pwKey0, R.id.pwKey1, R.id.pwKey2, R.id.pwKey3, R.id.pwKey4,
                R.id.pwKey5, R.id.pwKey6, R.id.pwKey7, R.id.pwKey8, R.id.pwKey9};
        for (char digit : digits.toCharArray()) {
            pad.findViewById(keys[digit - '0']).performClick();
        }
    }
}
