package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import app.couple.ui.AnimationCache;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DrawerMenuListener;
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
        AppUtils.headerFirstAttach = true;
        // The home's empty profile slots spin for as long as they show: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endProcess() throws Exception {
        // The double-tap guards (the drawer's profile list) end with the process: the next test's clock starts anew.
        Field taps = AppUtils.class.getDeclaredField("lastTaps");
        taps.setAccessible(true);
        ((Map<?, ?>) taps.get(null)).clear();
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
    public void firstRunSetsUpTheCoupleInTheTutorialAndTheHomeWelcomesOnce() {
        Intent main = firstRun();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ThemeStyle couple = new CoupleDatabase(app).findCouple(1);
        assertEquals("Mina", couple.hint);
        assertEquals("Joon", couple.description);
        assertEquals(2021, couple.date.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, couple.date.get(Calendar.MONTH));
        assertEquals(17, couple.date.get(Calendar.DAY_OF_MONTH));
        // No opening ad on the first run's own start (flag 50 counts the ads shown today).
        assertEquals(0, new CoupleDatabase(app).getFlag(50, 0));

        assertNotNull(loveCard(home(main), app.getString(R.string.welcome_in)));
        // The next start's home (a new process: its header attaches for the first time again) has no welcome card.
        AppUtils.headerFirstAttach = true;
        assertNull(loveCard(home(main), app.getString(R.string.welcome_in)));
    }

    @Test
    public void aLaterStartShowsTheOpeningAdOnceADay() {
        firstRun();
        assertEquals(MainActivity.class.getName(), start(new Intent()).getComponent().getClassName());
        assertEquals(AppUtils.currentDayKey() * 100 + 1, new CoupleDatabase(app).getFlag(50, 0));

        assertEquals(MainActivity.class.getName(), start(new Intent()).getComponent().getClassName());
        assertEquals(AppUtils.currentDayKey() * 100 + 1, new CoupleDatabase(app).getFlag(50, 0));
    }

    @Test
    public void aNewProfile2IsUnlockedSetUpInTheTutorialAndShownOnTheHome() {
        // Profile 1 of a user who never restored a backup (flag 46 is 0).
        ThemeStyle first = new ThemeStyle();
        first.id = 1;
        first.hint = "Mina";
        first.description = "Joon";
        new CoupleDatabase(app).insertCouple(first);
        MainActivity main = home(start(new Intent()));

        // Drawer "Couple profiles" -> "Profile 2" -> "Unlock": the rewarded ad "couple_slot" restarts on profile 2.
        profileRow(main, R.id.profileRow2).performClick();
        idle(1);
        loveCard(main, app.getString(R.string.main_profile_slot_title)).backupBtn.performClick();
        idle(3);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());

        Intent tutorial = next(restart);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        setUp(tutorial, "Sora", "Hyun", 2022, Calendar.MARCH, 3);
        ThemeStyle second = new CoupleDatabase(app).findCouple(2);
        assertEquals("Sora", second.hint);
        assertEquals(3, second.date.get(Calendar.DAY_OF_MONTH));
        MainActivity home2 = home(shadowOf(app).getNextStartedActivity());
        assertEquals("Sora", home2.headerHolder.timeLabel.getText().toString());
        assertEquals("Hyun", home2.headerHolder.titleText.getText().toString());

        // The profile list switches back to 1 and again to 2.
        profileRow(home2, R.id.profileRow1).performClick();
        MainActivity home1 = home(next(shadowOf(app).getNextStartedActivity()));
        assertEquals("Mina", home1.headerHolder.timeLabel.getText().toString());
        profileRow(home1, R.id.profileRow2).performClick();
        assertEquals("Sora", home(next(shadowOf(app).getNextStartedActivity())).headerHolder.timeLabel.getText().toString());
    }

    @Test
    public void theWelcomeScreensStartFromAnotherProfileOpensProfile1() {
        ThemeStyle first = new ThemeStyle();
        first.id = 1;
        first.hint = "Mina";
        new CoupleDatabase(app).insertCouple(first);
        AppUtils.setCoupleId(app, 2);
        Robolectric.buildActivity(FirstRestoreActivity.class).setup().get().findViewById(R.id.btn_first).performClick();
        MainActivity main = home(shadowOf(app).getNextStartedActivity());
        assertEquals("Mina", main.headerHolder.timeLabel.getText().toString());
        assertEquals(1, new CoupleDatabase(app).getFlag(5004, 0));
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

    /** The first run from the launcher: the welcome screen's Start, then Mina and Joon since 17 May 2021 in the tutorial. */
    private Intent firstRun() {
        Intent first = start(new Intent());
        assertEquals(FirstRestoreActivity.class.getName(), first.getComponent().getClassName());
        Robolectric.buildActivity(FirstRestoreActivity.class, first).setup().get()
                .findViewById(R.id.btn_first).performClick();
        Intent tutorial = shadowOf(app).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        setUp(tutorial, "Mina", "Joon", 2021, Calendar.MAY, 17);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Fills in the tutorial's date (first page) and names (second page) and completes it. */
    private static void setUp(Intent tutorial, String left, String right, int year, int month, int day) {
        TutorialActivity setup = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        setup.dateListener.onDateSet(null, year, month, day);
        setup.findViewById(R.id.btn_complete).performClick();
        ((EditText) setup.findViewById(R.id.leftName)).setText(left);
        ((EditText) setup.findViewById(R.id.rightName)).setText(right);
        setup.findViewById(R.id.btn_complete).performClick();
    }

    /** Opens the home the start chain handed over and lets it bind. */
    private static MainActivity home(Intent main) {
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle(1);
        return home;
    }

    /** The love card with this title that the home shows, or null. */
    private static AnimationCache loveCard(MainActivity main, String title) {
        for (Fragment card : main.getSupportFragmentManager().getFragments()) {
            if (card instanceof AnimationCache && title.equals(((AnimationCache) card).tvTitle.getText().toString())) {
                return (AnimationCache) card;
            }
        }
        return null;
    }

    /** The drawer's "Couple profiles" sheet, its row of a profile. */
    private static View profileRow(MainActivity main, int row) {
        main.selectedIndex = 10;
        new DrawerMenuListener(main).onDrawerClosed(main.menuList);
        idle(1);
        return main.getSupportFragmentManager().findFragmentByTag("ProfileListBottomSheetFragment").requireView().findViewById(row);
    }

    /** Moves the clock in steps of a frame or so, as the paused frames need. */
    private static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Opens the app from the launcher entry with these extras and returns the screen the start chain opens. */
    private Intent start(Intent extras) {
        Intent launch = new Intent(app, AppEntryActivity.class).putExtras(extras);
        Robolectric.buildActivity(AppEntryActivity.class, launch).setup();
        return next(shadowOf(app).getNextStartedActivity());
    }

    /** Runs the loading screen of this intent and returns the screen it opens. */
    private Intent next(Intent loading) {
        Robolectric.buildActivity(LoadingActivity.class, loading).setup();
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
