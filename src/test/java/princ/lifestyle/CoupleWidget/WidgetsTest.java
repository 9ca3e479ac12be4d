/*
 * Robolectric tests for the widget providers BabyMCWidget41, ProfileWidgetLeft, CalendarWidget and
 * TarotWidget. Each test seeds a fresh CoupleDatabase and places a widget through the shadow
 * AppWidgetManager. It then waits in settle for the provider's background drawing, and reads the
 * rendered views with text or clicks them with tap. Configure activities are driven by clicking
 * rows of their listView1. The chosen profile is then read back with DateFormatter.getWidgetSlot,
 * and the activity's result is checked. All helpers rely on the app, db and widgets fields that
 * setUp fills, so setUp must run first.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.TarotCard;
import app.couple.ui.ThemeStyle;

/** The home-screen widgets, placed through Robolectric's AppWidgetManager and updated by their own providers. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    private CoupleDatabase db;
    /**
     * Robolectric's shadow of the widget manager: it creates widget ids for a provider class and
     * holds the view each provider last drew for them.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cache reset comes before the new CoupleDatabase, so this test's database is opened
        // only after the reset.
        CoupleDatabase.resetCache();
        db = new CoupleDatabase(app);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        // Closing here lets the next test's setUp open its own CoupleDatabase on a fresh
        // application.
        db.close();
    }

    /**
     * A negative startDaysFromToday puts the start in the past, e.g. -99 is 99 days before today;
     * the left name goes into hint and the right name into description.
     */
    private void addCouple(int id, String left, String right, int startDaysFromToday) {
        ThemeStyle couple = new ThemeStyle();
        couple.id = id;
        couple.hint = left;
        couple.description = right;
        couple.date = Calendar.getInstance();
        couple.date.add(Calendar.DAY_OF_MONTH, startDaysFromToday);
        db.insertCouple(couple);
    }

    /** Runs the main looper and waits for the threads the providers started to draw the widgets. */
    private void settle() throws InterruptedException {
        // The first idle runs the provider's update, which may start worker threads; the second
        // idle after the joins runs whatever those threads posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            // Only threads with the default "Thread-" prefix are waited for, each for at most 10
            // seconds; the test thread itself is skipped, since joining it would never return.
            if (worker.getName().startsWith("Thread-") && worker != Thread.currentThread()) {
                worker.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int widgetId, int viewId) {
        // The view must be a TextView, or the cast throws; the text is turned into a String so it
        // can be compared with assertEquals.
        return String.valueOf(((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText());
    }

    /** What a tap on the widget's view starts. */
    private Intent tap(int widgetId, int viewId) {
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when the click started no activity, so a caller that reads extras from it
        // would then fail with a NullPointerException.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theDdayWidgetShowsTheNamesAndDayCountAndItsConfigureScreenSwitchesTheCouple() throws Exception {
        addCouple(1, "Mina", "Joon", -99);
        addCouple(2, "Sora", "Min", -9);
        db.setFlag(15, 0);
        db.setFlag(24, 1);

        // A widget not configured yet shows profile 1; with the start day counted as day 1 it is day 100.
        int id = widgets.createWidget(BabyMCWidget41.class, R.layout.widget_dday41);
        settle();
        // A start 99 days ago shows as day 100 because the start day counts as day 1.
        assertEquals("100 days", text(id, R.id.dayTv));
        assertEquals("Mina", text(id, R.id.leftNameTv));
        assertEquals("Joon", text(id, R.id.rightNameTv));

        Intent configure = new Intent(app, WidgetConfigure41.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetConfigure41 screen = Robolectric.buildActivity(WidgetConfigure41.class, configure).setup().get();
        ListView profiles = screen.findViewById(R.id.listView1);
        // The list has three rows while only profiles 1 and 2 exist; the third row is used below
        // for the missing profile 3.
        assertEquals(3, profiles.getAdapter().getCount());
        // Row position 1 picks profile 2 (position + 1), as the slot check that follows shows.
        profiles.performItemClick(null, 1, 1);

        assertEquals(2, DateFormatter.getWidgetSlot(app, id));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(screen.isFinishing());
        // No settle is needed here: the configure screen has redrawn the widget by the time it
        // finishes, and Sora's start 9 days ago gives day 10.
        assertEquals("Sora", text(id, R.id.leftNameTv));
        assertEquals("10 days", text(id, R.id.dayTv));
        Intent opened = tap(id, R.id.widget);
        assertEquals(AppEntryActivity.class.getName(), opened.getComponent().getClassName());
        // The tap opens the app with the widget's own profile, 2, not the default profile 1.
        assertEquals(2, opened.getIntExtra("cId", 0));

        // Profile 3 does not exist: the screen closes without confirming the widget.
        WidgetConfigure41 screen2 = Robolectric.buildActivity(WidgetConfigure41.class, configure).setup().get();
        ((ListView) screen2.findViewById(R.id.listView1)).performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen2).getResultCode());
        // The cancelled screen leaves the slot chosen earlier, 2, untouched.
        assertEquals(2, DateFormatter.getWidgetSlot(app, id));
    }

    @Test
    public void theProfileWidgetNeedsTheBirthdaysThenCountsTheDaysSinceTheLeftOne() throws Exception {
        addCouple(1, "Mina", "Joon", -99);
        int id = widgets.createWidget(ProfileWidgetLeft.class, R.layout.widget_profile);
        settle();
        Intent configure = new Intent(app, WidgetConfigureProfileL.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);

        WidgetConfigureProfileL screen = Robolectric.buildActivity(WidgetConfigureProfileL.class, configure).setup().get();
        ((ListView) screen.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        // Without a CoupleDate row, picking the profile shows a toast, cancels the screen and
        // leaves the slot at 0, unconfigured.
        assertEquals(app.getString(R.string.Please_enter_birthday), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(0, DateFormatter.getWidgetSlot(app, id));

        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.DAY_OF_MONTH, -1000);
        ContentValues row = new ContentValues();
        row.put("_id", 1);
        row.put("dateYear1", birth.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added to store the month as 1 to 12.
        row.put("dateMonth1", birth.get(Calendar.MONTH) + 1);
        row.put("dateDay1", birth.get(Calendar.DAY_OF_MONTH));
        row.put("dateYear2", 1995);
        row.put("dateMonth2", 5);
        row.put("dateDay2", 5);
        db.getWritableDatabase().insert("CoupleDate", null, row);

        // A new configure screen is built so that it reads the CoupleDate row inserted above.
        screen = Robolectric.buildActivity(WidgetConfigureProfileL.class, configure).setup().get();
        ((ListView) screen.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, DateFormatter.getWidgetSlot(app, id));
        // Unlike the day-count widget, which shows day 100 for a start 99 days ago, the profile
        // widget shows exactly 1000 for a birthday 1000 days ago.
        assertEquals("1000 days", text(id, R.id.textView31));
        assertEquals("Mina", text(id, R.id.textView32));
        assertEquals(1, tap(id, R.id.widget).getIntExtra("cId", 0));
    }

    @Test
    public void theCalendarWidgetMarksADayAndMovesToTheNextMonth() throws Exception {
        addCouple(1, "Mina", "Joon", -40);
        Calendar tenth = Calendar.getInstance();
        tenth.set(Calendar.DAY_OF_MONTH, 10);
        // The same date key goes into the diary, anniversary and sticker rows, so all three fall
        // on the 10th of the shown month.
        String key = String.valueOf(AppUtils.toDateKey(tenth));
        ContentValues diary = new ContentValues();
        diary.put("childId", 0);
        diary.put("date", key);
        diary.put("body", "Picnic");
        db.getWritableDatabase().insert("Diary", null, diary);
        ContentValues anniversary = new ContentValues();
        anniversary.put("name", "Concert");
        anniversary.put("date", key);
        anniversary.put("type", 0);
        db.getWritableDatabase().insert("aniversary", null, anniversary);
        ContentValues sticker = new ContentValues();
        sticker.put("date", key);
        sticker.put("backColor", 0xffff0000);
        sticker.put("iconId", 1);
        db.getWritableDatabase().insert("Sticker", null, sticker);
        Calendar first = (Calendar) tenth.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 sits at offset (weekday − first weekday + 7) % 7 in the first row, and day 10 sits
        // 9 cells later. If the month starts on a Wednesday (4) and getFirstDayOfWeek gives 1, the
        // offset is (4 − 1 + 7) % 7 = 3, so day 10 is in cell 12.
        int cell = (first.get(Calendar.DAY_OF_WEEK) - AppUtils.getFirstDayOfWeek() + 7) % 7 + 9;

        int id = widgets.createWidget(CalendarWidget.class, R.layout.widget_calendar);
        settle();
        assertEquals("Picnic", text(id, CalendarWidget.TD[cell]));
        assertEquals("10", text(id, CalendarWidget.sTD[cell]));
        assertEquals("Concert", text(id, CalendarWidget.DT[cell][2]));
        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(CalendarWidget.DT[cell][1]).getVisibility());
        // CalendarWidget.d2i maps the day cell to a second view id, which the sticker row makes
        // visible.
        assertEquals(View.VISIBLE, view.findViewById(CalendarWidget.d2i(cell)).getVisibility());
        assertEquals(String.valueOf(first.get(Calendar.MONTH) + 1), text(id, R.id.textView13));
        Intent opened = tap(id, R.id.cal_view);
        assertEquals(1, opened.getIntExtra("cId", 0));
        // A tap on the calendar opens profile 1 and asks, through saveCId, for that choice to be
        // kept.
        assertTrue(opened.getBooleanExtra("saveCId", false));

        view.findViewById(R.id.rightBtn).performClick();
        // The month change is drawn again on a worker thread, so settle has to run before the
        // views are read.
        settle();
        // Since first is on day 1, adding a month never overflows the day, and the year check
        // below covers a change from December to January.
        first.add(Calendar.MONTH, 1);
        assertEquals(String.valueOf(first.get(Calendar.MONTH) + 1), text(id, R.id.textView13));
        assertEquals(String.valueOf(first.get(Calendar.YEAR)), text(id, R.id.TextView01));
        int nextCell = (first.get(Calendar.DAY_OF_WEEK) - AppUtils.getFirstDayOfWeek() + 7) % 7 + 9;
        // In the next month the cell of day 10 is empty, because the entries only exist for this
        // month's 10th.
        assertEquals("", text(id, CalendarWidget.TD[nextCell]));
    }

    @Test
    public void theTarotWidgetShowsTodaysCardOnceItIsDrawn() throws Exception {
        String title = app.getString(R.string.tarot_title);
        int id = widgets.createWidget(TarotWidget.class, R.layout.widget_tarot);
        settle();
        // Before any card is drawn today, the line shows the tarot title.
        assertEquals(title, text(id, R.id.lineTv));

        // Card 3 upright, drawn today (the flag holds card * 2 + reversed).
        db.setFlag(5120, TarotCard.getTodayKey());
        // 6 = 3 * 2 + 0, i.e. card 3, not reversed.
        db.setFlag(5121, 6);
        // The system hands the provider's own update broadcast to that provider alone; Robolectric
        // hands it also to every provider whose filter takes the update action, so those step aside.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (!(receiver.broadcastReceiver instanceof TarotWidget)) app.unregisterReceiver(receiver.broadcastReceiver);
        }
        // The update is requested only after the other receivers are gone, so only TarotWidget
        // redraws.
        TarotWidget.requestUpdate(app);
        settle();
        // Card 3 is upright, so its upText is expected rather than a reversed text.
        assertEquals(TarotCard.loadCards(app).get(3).upText, text(id, R.id.lineTv));
        Intent opened = tap(id, R.id.widget);
        assertTrue(opened.getBooleanExtra("goTarot", false));
        assertEquals(1, opened.getIntExtra("cId", 0));
    }
}
