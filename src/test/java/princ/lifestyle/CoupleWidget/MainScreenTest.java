/*
 * Drives the main screen under Robolectric: each test stores one or two couple profiles straight
 * into CoupleDatabase, builds MainActivity, and reads the header, drawer, dialogs and fragments it
 * shows. Every test starts from a reset database cache with profile 1 selected. The helpers share
 * one pattern: act, then advance the paused main looper by a fixed slice so posted work and
 * animation frames run before the assertions. Most started screens are checked only through their
 * recorded intents. The gallery is built from its intent because its result must travel back to
 * the home.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import app.couple.ui.AnimationCache;
import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DrawerMenuListener;
import app.couple.ui.GalleryAdapter2;
import app.couple.ui.GalleryLauncher;
import app.couple.ui.HomeCardViewHolder;
import app.couple.ui.PhotoSlotActions;
import app.couple.ui.ThemeStyle;

/** The home tab, the edits of its look, the couple profiles and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    /**
     * Kept open for the whole test so tests can write rows and flags directly and check what the
     * screens stored.
     */
    private CoupleDatabase database;

    @Before
    public void freshProcess() {
        // The home's empty profile slots spin for as long as they show: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        CoupleDatabase.resetCache();
        database = new CoupleDatabase(app);
        // Profile 1 is the one each home() call opens unless a test switches profiles.
        AppUtils.setCoupleId(app, 1);
    }

    @Test
    public void homeShowsTheNamesAndTheDayCountWithFlag15AndBreaks() {
        // Profile 1 began 100 days ago.
        couple(1, "Mina", "Joon", 100);

        // Flag 15 on (the default): the start day is day 0.
        HomeCardViewHolder header = home().headerHolder;
        assertEquals("Mina", header.timeLabel.getText().toString());
        assertEquals("Joon", header.titleText.getText().toString());
        assertEquals(AppUtils.formatDayCount(app, 100), header.dayLabel.getText().toString());

        // Flag 15 off: the start day counts as day 1.
        database.setFlag(15, 0);
        // With the start day counted as day 1, a start 100 days ago becomes day 101.
        assertEquals(AppUtils.formatDayCount(app, 101), home().headerHolder.dayLabel.getText().toString());

        // A break of 10 days (both ends count) is left out.
        database.setFlag(15, 1);
        // The break is added with its start day only. Its row then gets both ends, 50 to 41 days
        // ago, which inclusive is 50 - 41 + 1 = 10 days, so 100 - 10 = 90.
        database.addCoupleBreak(1, dayKey(-50));
        // The first field of the first break of profile 1 is the id of the break just added; the
        // update sets its start and end keys.
        database.updateCoupleBreak(database.getCoupleBreaks(1).get(0).first, dayKey(-50), dayKey(-41));
        assertEquals(AppUtils.formatDayCount(app, 90), home().headerHolder.dayLabel.getText().toString());
    }

    @Test
    public void nicknameAndBackgroundStayAfterARestart() {
        couple(1, "Mina", "Joon", 10);
        MainActivity main = home();

        // The left profile's menu: nickname.
        new PhotoSlotActions(main, 1).onItemSelected(3);
        // The nickname dialog is the latest one shown: editText1 takes the text and textView21
        // confirms it.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editText1)).setText("Bunny");
        edit.findViewById(R.id.textView21).performClick();

        // The header's picture opens the default gallery; a picture there closes it with the choice.
        new GalleryLauncher((GalleryAdapter2) main.homeList.adapter).onSuccess3();
        // The gallery is only recorded as started, so the test builds it itself from the same
        // intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DefaultGalleryActivity.class.getName(), open.getComponent().getClassName());
        DefaultGalleryActivity gallery = Robolectric.buildActivity(DefaultGalleryActivity.class, open).setup().get();
        // Row 1's picture is clicked; the test expects this choice to be 4 and the gallery to
        // finish.
        gallery.listView.getAdapter().getView(1, null, gallery.listView).findViewById(R.id.imageView2).performClick();
        assertTrue(gallery.isFinishing());
        // Robolectric does not pass results between activities on its own, so the result is
        // delivered to the home directly.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent());
        // The choice is read from the shared static after the result arrives, then compared with
        // what the rebuilt home loads.
        int choice = AppUtils.defaultBackgroundChoice;
        assertEquals(4, choice);

        // The cache is reset and a new activity built, so the nickname and background must come
        // from storage and not from the first screen.
        CoupleDatabase.resetCache();
        MainActivity again = home();
        assertEquals("Bunny", again.headerHolder.timeLabel.getText().toString());
        GalleryAdapter2 list = (GalleryAdapter2) again.homeList.adapter;
        assertTrue(list.currentItem.googleBackground);
        assertEquals(choice, list.currentItem.defaultBackground);
    }

    @Test
    public void profileListSwitchesToProfile2() {
        couple(1, "Mina", "Joon", 10);
        couple(2, "Sora", "Hyun", 20);
        MainActivity main = home();

        // Drawer item 10 opens the profile list as a bottom sheet, found by its tag.
        openDrawerItem(main, 10);
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("ProfileListBottomSheetFragment");
        assertNotNull(sheet);
        sheet.requireView().findViewById(R.id.profileRow2).performClick();
        // The looper runs once more so any work the click posted finishes before the restart
        // intent is read.
        idle();

        // The switch restarts through LoadingActivity with the new profile id in the cId extra and
        // leaves 2 in flag 5004; a new home then shows profile 2's names.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(2, restart.getIntExtra("cId", 0));
        assertEquals(2, database.getFlag(5004, 1));
        HomeCardViewHolder header = home().headerHolder;
        assertEquals("Sora", header.timeLabel.getText().toString());
        assertEquals("Hyun", header.titleText.getText().toString());
    }

    @Test
    public void eachDrawerItemStartsTheScreenItNames() {
        couple(1, "Mina", "Joon", 10);
        MainActivity main = home();
        // Indexed by drawer id: slot 2 is null and skipped, and ids 5 and 6 both lead to
        // BioSettingActivity.
        Class<?>[] screens = {ThemeShopActivity.class, OurFirstMemoriesActivity.class, null, LoveCardListActivity.class,
                SettingActivity.class, BioSettingActivity.class, BioSettingActivity.class, CommunicationActivity.class,
                BackUpActivity.class};
        for (int id = 0; id < screens.length; id++) {
            if (screens[id] == null) {
                continue;
            }
            openDrawerItem(main, id);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own item started.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull("drawer item " + id, started);
            assertEquals("drawer item " + id, screens[id].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theTopBarIconsDoWhatTheirLabelsDo() {
        couple(1, "Mina", "Joon", 10);
        MainActivity main = home();

        main.findViewById(R.id.menuBtn).performClick();
        // With the choreographer paused, the drawer moves only when the clock advances and
        // computeScroll steps its slide; ten 100 ms steps let it finish opening.
        for (int i = 0; i < 10; i++) {
            // The drawer slides in frame by frame.
            idle();
            main.drawerLayout.computeScroll();
        }
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // menuBtn2 adds the fragment tagged menu1 once the looper runs.
        main.findViewById(R.id.menuBtn2).performClick();
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("menu1"));
        // The couple space's first step: its age notice.
        main.findViewById(R.id.menuBtn3).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theWelcomeCardClosesByItsButtonAndThenAsksAboutTheBattery() {
        couple(1, "Mina", "Joon", 10);
        // Both statics are set before the activity is built, so its first start sees a pending
        // welcome.
        AppUtils.welcomePending = true;
        AppUtils.headerFirstAttach = true;
        MainActivity main = home();
        // One second of looper time lets the card's dialog fragment be added and its text bound.
        for (int i = 0; i < 10; i++) idle();
        AnimationCache welcome = (AnimationCache) main.getSupportFragmentManager().findFragmentByTag("LoveCardDialog");
        assertEquals(app.getString(R.string.welcome_in), welcome.tvTitle.getText().toString());

        assertTrue(welcome.btn2.isShown());
        welcome.btn2.performClick();
        for (int i = 0; i < 10; i++) idle();
        // After the card closes, the next recorded start is the system request to ignore battery
        // optimizations.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void theWelcomeCardComesBackWithItsTextWhenTheScreenIsRecreated() {
        couple(1, "Mina", "Joon", 10);
        AppUtils.welcomePending = true;
        AppUtils.headerFirstAttach = true;
        // The controller is kept so this first instance can be torn down after saving its state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 10; i++) idle();
        // The system takes the screen down with its state and builds it again from that state.
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved).stop().destroy();
        // The new instance is built from the saved bundle, so the fragment manager restores the
        // card by its tag; the asserts check that both texts come back, not blank views.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        for (int i = 0; i < 10; i++) idle();
        AnimationCache welcome = (AnimationCache) again.getSupportFragmentManager().findFragmentByTag("LoveCardDialog");
        assertEquals(app.getString(R.string.welcome_in), welcome.tvTitle.getText().toString());
        assertEquals(app.getString(R.string.welcome_des), welcome.lbBody.getText().toString());
    }

    /** Stores profile id with its two names, started daysAgo days ago. */
    private void couple(int id, String left, String right, int daysAgo) {
        ThemeStyle couple = new ThemeStyle();
        couple.id = id;
        // hint holds the left name and description the right one; the header shows them in
        // timeLabel and titleText.
        couple.hint = left;
        couple.description = right;
        couple.date = Calendar.getInstance();
        // The start is the current time less daysAgo days, so with flag 15 on the home counts
        // exactly daysAgo.
        couple.date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        database.insertCouple(couple);
    }

    /**
     * Turns a day offset from today into a yyyymmdd integer; Calendar months start at 0, hence the
     * +1, so Calendar month 2, day 5 of year Y gives Y*10000 + 305.
     */
    private static int dayKey(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
    }

    /** Opens the main screen of the current profile and lets its pages bind. */
    private MainActivity home() {
        // setup() runs the activity through create, start, resume and visible; one idle then lets
        // the list bind the header holder, which callers read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        assertNotNull(main.headerHolder);
        return main;
    }

    /** The drawer entry with this id picked: the drawer closes and runs it. */
    private static void openDrawerItem(MainActivity main, int id) {
        // selectedIndex is set first because the close callback acts on it; calling onDrawerClosed
        // directly skips the slide animation.
        main.selectedIndex = id;
        new DrawerMenuListener(main).onDrawerClosed(main.menuList);
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due by then, including
        // frames while the choreographer is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
