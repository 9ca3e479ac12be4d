/*
 * Pulls a month's diary entries, first-memory subs, built events and sticker sources from the
 * adapter's database, groups them with MonthAdapter helpers for the holder's month view, and posts
 * one CalendarDataUpdater carrying all the groups, monthKey and position on the adapter's handler.
 * Every input comes from the holder's owning adapter: handler, context, cell width, database, and
 * the event, holiday and reminder lists.
 */
package app.couple.ui;

import android.content.Context;
import android.os.Handler;

import app.media2.MultiTaskHandler;
import app.tasks.TaskDispatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import princ.lifestyle.CoupleWidget.R;

/**
 * Loads the entries of a month on a background thread, warms up text layouts and
 * sticker drawables, then posts the grouped result to the main thread.
 */
public final class CalendarLoadTask implements Runnable {

    public final Calendar calendar;
    public final ArrayList rangeItems;
    /**
     * monthKey and position are only forwarded to CalendarDataUpdater; the task itself never reads
     * them.
     */
    public final int monthKey;
    public final int position;
    public final MonthViewHolder holder;

    public CalendarLoadTask(MonthViewHolder holder, Calendar cal,
                                   ArrayList rangeItems, int monthKey, int position) {
        this.holder = holder;
        this.calendar = cal;
        this.rangeItems = rangeItems;
        this.monthKey = monthKey;
        this.position = position;
    }

    @Override
    public void run() {
        Calendar cal = calendar;
        ArrayList rangeItems = this.rangeItems;
        int monthKey = this.monthKey;
        int position = this.position;
        MonthViewHolder holder = this.holder;
        MonthAdapter adapter = holder.owner;

        Handler mainHandler = adapter.mainHandler;
        Context ctx = adapter.context;
        int cellWidth = adapter.cellWidth;

        try {
            CoupleDatabase db = adapter.calendarDb;
            ArrayList anaEnts = db.getDiaryEntriesForMonth(AppUtils.appMode, cal);
            ArrayList annEnts = db.getFirstMemorySubsForMonth(AppUtils.appMode, cal);

            // Each adapter list goes through copyEntries before it is combined with the month's
            // events from the database.
            ArrayList events = db.buildMonthEvents(cal,
                    MonthAdapter.copyEntries(adapter.eventsList),
                    MonthAdapter.copyEntries(adapter.holidayList),
                    MonthAdapter.copyEntries(adapter.reminderList));

            // Sticker sources: loaded directly in mode 1, otherwise taken from the diary entries.
            ArrayList stickerSrcs = new ArrayList();
            if (AppUtils.appMode == 1) {
                stickerSrcs = db.loadStickers(cal);
            } else {
                // Only diary entries whose owner selection exists and has a month other than -1
                // become sticker sources; the rest are skipped.
                for (int index = 0; index < anaEnts.size(); index++) {
                    DateSelection selection = ((OrderedEntry) anaEnts.get(index)).owner;
                    if (selection != null && selection.month != -1) {
                        stickerSrcs.add(selection);
                    }
                }
            }

            HashMap stickerGroups = MonthAdapter.groupEventsByMonth(adapter,
                    anaEnts, annEnts, events, stickerSrcs, rangeItems);

            // Precompute text layouts + pre-resolve sticker drawables (cache warmup).
            for (Iterator weekIt = stickerGroups.values().iterator(); weekIt.hasNext(); ) {
                List weekGroup = (List) weekIt.next();
                if (weekGroup == null) continue;
                for (Iterator entryIt = weekGroup.iterator(); entryIt.hasNext(); ) {
                    DateRangeItem item = (DateRangeItem) entryIt.next();
                    // Only items of type 0 are warmed here; other types pass through untouched.
                    if (item.type != 0) continue;
                    String reminderText = item.title;
                    // item.progress records the width the layout was built for, so a layout is
                    // rebuilt only when it is missing or was built for another width, e.g. one
                    // built at 300 when cellWidth is now 280.
                    if (reminderText != null && (item.layout == null || item.progress != cellWidth)) {
                        item.layout = MonthAdapter.createTextLayout(reminderText,
                                adapter.labelPaint, cellWidth);
                        item.progress = cellWidth;
                    }
                    if (item.endIndex != -1) {
                        // A drawable that fails to load is skipped, so one bad sticker does not
                        // abort the whole month.
                        try {
                            // Below 10000 the id goes through stickerResId; from 10000 up,
                            // stiker_back is loaded too and endIndex - 10000 goes through
                            // customStickerResId, so 10003 becomes 3.
                            if (item.endIndex < 10000) {
                                ctx.getResources()
                                        .getDrawable(AppUtils.stickerResId(item.endIndex));
                            } else {
                                ctx.getResources().getDrawable(R.drawable.stiker_back);
                                ctx.getResources()
                                        .getDrawable(AppUtils.customStickerResId(item.endIndex - 10000));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            // Diary entries, events and sticker sources share groupItemsByMonth and differ only in
            // the MultiTaskHandler kind (15, 16, 17) bound to the holder; first-memory subs use
            // groupSpansByMonth instead.
            HashMap dDots  = MonthAdapter.groupItemsByMonth(anaEnts, rangeItems,
                    new MultiTaskHandler(holder, 15));
            HashMap annGrp = MonthAdapter.groupSpansByMonth(adapter, annEnts, rangeItems);
            HashMap eDots  = MonthAdapter.groupItemsByMonth(events, rangeItems,
                    new MultiTaskHandler(holder, 16));
            HashMap sDots  = MonthAdapter.groupItemsByMonth(stickerSrcs, rangeItems,
                    new MultiTaskHandler(holder, 17));

            CalendarDataUpdater uiTask = new CalendarDataUpdater(
                    holder, monthKey, rangeItems, stickerGroups,
                    dDots, annGrp, eDots, sDots, position);
            // The views receive the results only through this post, on the handler's thread rather
            // than this one.
            mainHandler.post(uiTask);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, a kind-13 TaskDispatcher for the holder and range items is posted in
            // place of the update.
            mainHandler.post(new TaskDispatcher(13, holder, rangeItems));
        }
    }
}
