/*
 * Robolectric tests that drive the story editor, the first-memories timeline, the emotion graph
 * and the home's calendar tab through real activities, checking both the database rows and what
 * the screens load. Each test starts from freshProcess, which pauses the choreographer, resets the
 * database cache, selects profile 1 and stores a couple started 100 days ago. The helpers home,
 * openFirstStory and month build screens and read their adapters. waitFor and idle move the main
 * looper's clock so that posted and worker-thread work can finish before a check. clearStarted
 * empties the started-activity queue, so getNextStartedActivity then returns only the screen the
 * next click opens.
 */
package princ.lifestyle.CoupleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.couple.ui.AppUtils;
import app.couple.ui.BottomMenuSheet;
import app.couple.ui.BottomSheetMenuFragment;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateRangeItem;
import app.couple.ui.DispatchListener;
import app.couple.ui.EmojiIcons;
import app.couple.ui.EmotionGraphDialog;
import app.couple.ui.FortuneProfile;
import app.couple.ui.MemoryViewHolder;
import app.couple.ui.MonthAdapter;
import app.couple.ui.OrderedEntry;
import app.couple.ui.ThemeStyle;

/** Love stories, first memories and the calendar tab. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    private Application app;
    /**
     * Made in freshProcess after the cache reset and shared by the test and its helpers for direct
     * reads and raw inserts.
     */
    private CoupleDatabase database;

    @Before
    public void freshProcess() {
        // The home's empty profile slots spin for as long as they show: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // The reset comes before this test's CoupleDatabase is made and before couple() writes
        // through it.
        CoupleDatabase.resetCache();
        database = new CoupleDatabase(app);
        // Profile 1 matches the couple id 1 and the childId 1 of the rows the tests insert.
        AppUtils.setCoupleId(app, 1);
        // A static field, so it is cleared here to keep a sticker chosen in an earlier test out of
        // this test's editor.
        AppUtils.selectedSticker = null;
        couple();
    }

    @Test
    public void storyWithStickerShowsInTheListAndOnItsDayAndEditAndDeleteFollow() {
        Calendar today = Calendar.getInstance();
        // The editor opens on today's date with ID 0; the later edit instead uses the intent the
        // story view starts.
        AddLoveStoryActivity editor = Robolectric.buildActivity(AddLoveStoryActivity.class, new Intent(app, AddLoveStoryActivity.class)
                .putExtra("Year", today.get(Calendar.YEAR)).putExtra("Month", today.get(Calendar.MONTH))
                .putExtra("Day", today.get(Calendar.DAY_OF_MONTH)).putExtra("ID", 0)).setup().get();
        ((TextView) editor.findViewById(R.id.editText2)).setText("Picnic by the river");
        // The sticker picker opens on a frame sticker; its confirmation puts it on the story.
        editor.findViewById(R.id.imageView33).performClick();
        // imageView17 in the picker dialog confirms the frame sticker it opened on.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView17).performClick();
        // Saving finishes the editor, which the next assertion checks.
        editor.findViewById(R.id.ok_rl).performClick();
        assertTrue(editor.isFinishing());

        // A new MainActivity, so the story list and calendar read what the editor saved.
        MainActivity main = home();
        assertStory(main, "Picnic by the river");
        DateRangeItem onDay = storyOnCalendar(main, today);
        assertEquals("Picnic by the river", onDay.title);
        assertEquals(10060, onDay.endIndex);

        // The row opens the story; its edit button opens the editor on it.
        LoveStoryViewActivity view = openFirstStory(main);
        // Drains the screens started so far, so the edit button's intent is the next one.
        clearStarted();
        view.findViewById(R.id.RelativeLayout01).performClick();
        AddLoveStoryActivity edit = Robolectric.buildActivity(AddLoveStoryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Picnic by the river", ((TextView) edit.findViewById(R.id.editText2)).getText().toString());
        // The picker reopened on the story's frame sticker previews that sticker's artwork.
        AppUtils.getAppContext(app);
        edit.findViewById(R.id.imageView33).performClick();
        // The first item of the choice dialog opens the sticker picker, which then becomes the
        // latest dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog picker = ShadowDialog.getLatestDialog();
        ImageView framed = picker.findViewById(R.id.imageView25);
        assertNotNull(framed.getDrawable());
        // The preview's resource is compared with the frame sticker resource for 60, the artwork
        // the story carries.
        assertEquals(AppUtils.getFrameStickerResource(60), shadowOf(framed.getDrawable()).getCreatedFromResId());
        picker.findViewById(R.id.imageView26).performClick();
        ((TextView) edit.findViewById(R.id.editText2)).setText("Picnic and stars");
        edit.findViewById(R.id.ok_rl).performClick();

        // Rebuilt again so the list and the calendar reload the edited text.
        main = home();
        assertStory(main, "Picnic and stars");
        assertEquals("Picnic and stars", storyOnCalendar(main, today).title);

        // Delete, confirmed: the story and its sticker are gone from the list and the day.
        LoveStoryViewActivity again = openFirstStory(main);
        again.findViewById(R.id.button4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmOk).performClick();
        assertTrue(again.isFinishing());
        // Checked in the database itself: no diary entry for profile 1 in today's month and no
        // sticker for today.
        assertTrue(database.getDiaryEntriesForMonth(1, today).isEmpty());
        assertTrue(database.loadStickers(today).isEmpty());

        MainActivity emptied = home();
        // An empty list also shows before loading ends, so without waiting for loaded the empty
        // check below could pass on a page that had not loaded yet.
        waitFor(() -> emptied.storyPage.pagerAdapter.loaded);
        assertTrue(emptied.storyPage.pagerAdapter.items.isEmpty());
        // textView39 is the view that must show once the list is empty.
        assertEquals(View.VISIBLE, emptied.storyPage.rootView.findViewById(R.id.textView39).getVisibility());
        // Type 0 marks a story on the calendar, so no story item may remain in today's month.
        for (DateRangeItem item : month(emptied, today)) {
            assertFalse(item.type == 0);
        }
    }

    @Test
    public void addedCategoryAndMemoryShowInTheTimeline() {
        OurFirstMemoriesActivity memories = Robolectric.buildActivity(OurFirstMemoriesActivity.class).setup().get();
        // The first visit brings the default categories.
        waitFor(() -> memories.adapter.getCurrentList().size() == 5);

        // Plus menu, "add category": a name and the icon picked in its dialog.
        memories.findViewById(R.id.plusBtn).performClick();
        // Lets the bottom sheet attach, so the lookup by the "menu1" tag finds it.
        idle();
        BottomMenuSheet plus = (BottomMenuSheet) fragment(memories, "menu1");
        // Item 0 of the plus sheet, dispatched with the same code 17 used for the graph below,
        // opens the add-category dialog.
        new DispatchListener(plus, 17).onItemSelected(0);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.leftName)).setText("Concerts");
        // btn2 saves the category with the name typed above.
        add.findViewById(R.id.btn2).performClick();
        FortuneProfile concerts = null;
        // The new category is found by its label; if several share it, the last one listed wins.
        for (FortuneProfile category : database.getFirstMemoryCategories(1)) {
            if ("Concerts".equals(category.label)) concerts = category;
        }
        assertNotNull(concerts);
        // Final copy of the stored index, so the lambdas below can capture it.
        final int categoryId = concerts.index;
        // The timeline updates asynchronously, so the test waits for the category row before
        // asking for its view holder.
        waitFor(() -> indexOfCategory(memories, categoryId) >= 0);

        // The category's menu, "add": the memory editor on it, saved with a title.
        MemoryViewHolder row = categoryRow(memories, categoryId);
        // Drained before the menu click so the next started intent is the memory editor's.
        clearStarted();
        row.moreButton.performClick();
        idle();
        // Item 0 of the category's "menu2" sheet, dispatched with code 12, starts the memory
        // editor.
        new DispatchListener(fragment(memories, "menu2"), 12).onItemSelected(0);
        Intent editorIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(FMAddItemActivity.class.getName(), editorIntent.getComponent().getClassName());
        FMAddItemActivity editor = Robolectric.buildActivity(FMAddItemActivity.class, editorIntent).setup().get();
        ((EditText) editor.findViewById(R.id.subject)).setText("First concert");
        editor.findViewById(R.id.btn2).performClick();

        // Profile 1 had no memories before this test, so exactly one stored row is expected.
        List<EmojiIcons> stored = database.getFirstMemorySubs(1);
        assertEquals(1, stored.size());
        assertEquals("First concert", stored.get(0).name);
        // The memory's type holds the id of the category it was added under.
        assertEquals(categoryId, stored.get(0).type);
        // The timeline lists it right under its category.
        waitFor(() -> {
            // The row right after the category is read only when at + 1 is in range, so the check
            // cannot index past the list.
            int at = indexOfCategory(memories, categoryId);
            List<Object> rows = memories.adapter.getCurrentList();
            return at >= 0 && at + 1 < rows.size() && rows.get(at + 1) instanceof EmojiIcons
                    && "First concert".equals(((EmojiIcons) rows.get(at + 1)).name);
        });
    }

    @Test
    public void emotionGraphFromThePlusMenuCountsEachEmotion() {
        // Emotions 2 and 3 fall on the first row, 7 on the second, 1 on the fourth.
        for (int emotion : new int[]{2, 3, 7, 1}) {
            // Raw rows in FirstMemoriesSub with only a date, a subject and an emotion, enough for
            // the graph to count them.
            ContentValues memory = new ContentValues();
            memory.put("nDate", 20240305);
            memory.put("subject", "Day " + emotion);
            memory.put("emotion", emotion);
            database.getWritableDatabase().insert("FirstMemoriesSub", null, memory);
        }
        OurFirstMemoriesActivity memories = Robolectric.buildActivity(OurFirstMemoriesActivity.class).setup().get();
        // The plus button ignores a tap within 0.7 s of the last one, whose time an earlier test may have left.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        memories.findViewById(R.id.plusBtn).performClick();
        idle();
        new DispatchListener(fragment(memories, "menu1"), 17).onItemSelected(1);
        // The latest dialog is the graph opened by item 1 of the plus sheet.
        EmotionGraphDialog graph = (EmotionGraphDialog) ShadowDialog.getLatestDialog();
        // The frames, one each time the clock moves, run for 4.5 s and end on each emotion's count and share.
        for (int step = 0; step < 50; step++) {
            // Fifty 100 ms steps move the clock 5 s, past the animation's 4.5 s.
            idle();
        }
        // Expected counts per row: 2 and 3 on row 0, 7 on row 1, 1 on row 3; with four memories
        // each is a quarter, so the share is count × 25, e.g. 2 gives "50%" and 0 gives "0%".
        int[] counts = {2, 1, 0, 1, 0, 0};
        for (int i = 0; i < 6; i++) {
            assertEquals(String.valueOf(counts[i]), ((TextView) graph.itemViews[i].countText).getText().toString());
            assertEquals(counts[i] * 25 + "%", ((TextView) graph.itemViews[i].percentText).getText().toString());
        }
    }

    @Test
    public void switchingTheCalendarMonthShowsThatMonthsRecords() {
        Calendar then = Calendar.getInstance();
        // The day is set to 10 before going back three months, so the stored date and the key both
        // fall on the 10th.
        then.set(Calendar.DAY_OF_MONTH, 10);
        then.add(Calendar.MONTH, -3);
        // The key is yyyymmdd with the zero-based month plus one, e.g. 10 March 2024 gives
        // 2024·10000 + 3·100 + 10 = 20240310.
        int key = then.get(Calendar.YEAR) * 10000 + (then.get(Calendar.MONTH) + 1) * 100 + 10;
        ContentValues story = new ContentValues();
        story.put("childId", 1);
        story.put("date", String.valueOf(key));
        story.put("body", "Rainy walk");
        story.put("pic", "");
        // A story row stored directly, dated by the key as a string.
        database.getWritableDatabase().insert("Diary", null, story);
        FortuneProfile category = new FortuneProfile();
        category.label = "Dates";
        // category.index is read below only after insertCategory has run, and the memory row
        // points at it.
        database.insertCategory(1, category);
        ContentValues memory = new ContentValues();
        memory.put("nDate", key);
        memory.put("sortIdx", key + 2);
        memory.put("subject", "Weekend trip");
        memory.put("memo", "");
        memory.put("categoryId", category.index);
        database.getWritableDatabase().insert("FirstMemoriesSub", null, memory);

        MainActivity main = home();
        // The month title opens the year and month picker.
        main.findViewById(R.id.tvCalendarMonth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.yearPicker)).setValue(then.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.monthPicker)).setValue(then.get(Calendar.MONTH) + 1);
        // Confirming switches the calendar tab to that month, whose records month() then reads.
        picker.findViewById(R.id.btnConfirm).performClick();

        // The header must show that month as AppUtils formats it.
        assertEquals(AppUtils.formatYearMonth(then), main.calendarPage.headerText.getText().toString());
        boolean storyShown = false;
        boolean memoryShown = false;
        for (DateRangeItem item : month(main, then)) {
            // Type 0 is a story and type 1 is a first memory; each flag is set if any item in the
            // month matches.
            storyShown |= item.type == 0 && "Rainy walk".equals(item.title);
            memoryShown |= item.type == 1 && "Weekend trip".equals(item.title);
        }
        assertTrue(storyShown);
        assertTrue(memoryShown);
    }

    @Test
    public void aStorysPhotoTakesTheRowsWidthAboveItsText() {
        Calendar today = Calendar.getInstance();
        ContentValues story = new ContentValues();
        story.put("childId", 1);
        story.put("date", String.valueOf(today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH)));
        story.put("body", "Picnic with a photo");
        // A non-empty pic gives the story a photo row.
        story.put("pic", "picnic.jpg");
        database.getWritableDatabase().insert("Diary", null, story);

        MainActivity main = home();
        main.findViewById(R.id.tabStory).performClick();
        assertStory(main, "Picnic with a photo");
        RecyclerView list = main.storyPage.recyclerView;
        // A height above zero means the row has been laid out, which the position checks below
        // need.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && list.findViewHolderForAdapterPosition(0).itemView.getHeight() > 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View photo = row.findViewById(R.id.imageView48);
        int[] photoAt = new int[2];
        int[] textAt = new int[2];
        photo.getLocationInWindow(photoAt);
        row.findViewById(R.id.textView51).getLocationInWindow(textAt);
        // The photo's height comes from the list's width, so it takes that width too, and the text follows it.
        assertTrue(photo.getWidth() > list.getWidth() * 9 / 10);
        // The photo is wider than it is tall.
        assertTrue(photo.getHeight() < photo.getWidth());
        // The text's top is at or below the photo's bottom, so it sits under the photo.
        assertTrue(textAt[1] >= photoAt[1] + photo.getHeight());
    }

    /** Profile 1, started 100 days ago. */
    private void couple() {
        ThemeStyle couple = new ThemeStyle();
        couple.id = 1;
        couple.hint = "Mina";
        couple.description = "Joon";
        // The start date is 100 days before now.
        couple.date = Calendar.getInstance();
        couple.date.add(Calendar.DAY_OF_MONTH, -100);
        database.insertCouple(couple);
    }

    private MainActivity home() {
        // visible() attaches the window, so views get laid out and have sizes and positions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        // The home must have made both pages before a test reads their lists.
        assertNotNull(main.storyPage);
        assertNotNull(main.calendarPage);
        return main;
    }

    /** The story list's first row is the story with this text, once its page has loaded. */
    private static void assertStory(MainActivity main, String text) {
        waitFor(() -> !main.storyPage.pagerAdapter.items.isEmpty());
        // The first item is read as an OrderedEntry, the type the story list holds.
        assertEquals(text, ((OrderedEntry) main.storyPage.pagerAdapter.items.get(0)).title);
    }

    private LoveStoryViewActivity openFirstStory(MainActivity main) {
        RecyclerView list = main.storyPage.recyclerView;
        // Waits until the list has bound its first row, so the click lands on a real view.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        clearStarted();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LoveStoryViewActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(LoveStoryViewActivity.class, open).setup().get();
    }

    private static DateRangeItem storyOnCalendar(MainActivity main, Calendar day) {
        for (DateRangeItem item : month(main, day)) {
            // Only the day of the month is compared, as month() already gives the records of that
            // day's month.
            if (item.type == 0 && item.startDate.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)) {
                return item;
            }
        }
        throw new AssertionError("no story on the calendar day");
    }

    /** The records the calendar tab loaded for the month of day. */
    @SuppressWarnings("unchecked")
    private static List<DateRangeItem> month(MainActivity main, Calendar day) {
        MonthAdapter adapter = main.calendarPage.adapter;
        // The cache is keyed by the month's index, and a null entry means that month has not
        // loaded yet.
        int index = MonthAdapter.monthIndex(day);
        waitFor(() -> adapter.eventCache.get(index) != null);
        return (List<DateRangeItem>) adapter.eventCache.get(index);
    }

    private static int indexOfCategory(OurFirstMemoriesActivity memories, int categoryId) {
        List<Object> rows = memories.adapter.getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            // Returns the first row whose category id matches, or -1 when the timeline has none
            // yet.
            if (rows.get(i) instanceof FortuneProfile && ((FortuneProfile) rows.get(i)).index == categoryId) return i;
        }
        return -1;
    }

    private static MemoryViewHolder categoryRow(OurFirstMemoriesActivity memories, int categoryId) {
        int position = indexOfCategory(memories, categoryId);
        // Waits for the view holder at the position found when the call began.
        waitFor(() -> memories.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return (MemoryViewHolder) memories.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static Fragment fragment(OurFirstMemoriesActivity activity, String tag) {
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing sheet names which one.
        assertNotNull(tag, sheet);
        return sheet;
    }

    private void clearStarted() {
        // Pulls started intents until the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // The screens started before the step under test are left aside.
        }
    }

    /** Lets the main thread and the loaders' threads run until the condition holds (5 s at most). */
    private static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, since the loaders run on their own threads and do not follow the
        // looper's clock.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // The posted steps of the lists (their scroll and load) run with the clock moved on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The short sleep gives the worker threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idle() {
        // One 100 ms clock step, enough for the posted steps and paused frames one action needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
