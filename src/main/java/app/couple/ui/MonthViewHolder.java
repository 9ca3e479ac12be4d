/*
 * Binds one month of a scrolling calendar: the month label, and an inner RecyclerView of week rows
 * driven by a WeekCalendarAdapter. bindMonth reads its inputs from the owning MonthAdapter's
 * shared caches (weeks, events, holidays, reminders and day levels), all keyed by monthIndex. It
 * builds the week grid when it is missing, and skips all work when the stored key shows nothing
 * has changed. When a month's data is not cached, prefetchMonth marks that month and its
 * neighbours as loading and queues a CalendarLoadTask on the adapter's executor. A later bindMonth
 * then picks the results up from the caches.
 */
package app.couple.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import princ.lifestyle.CoupleWidget.R;

public final class MonthViewHolder extends RecyclerView.ViewHolder {
    public WeekCalendarAdapter dayAdapter;
    /**
     * These fields hold the key of the last full bind; bindMonth compares them, plus cachedDays,
     * with the current inputs to decide whether it can return early.
     */
    public int cachedMonth = Integer.MIN_VALUE;
    public int cachedFirstDay = -1;
    public int cachedHighlight = -1;
    public int cachedFlags = -1;
    public List cachedDays = null;
    public final RecyclerView dayGrid;
    public final TextView monthLabel;
    public final MonthAdapter owner;
    public ColorTheme theme;

    public MonthViewHolder(MonthAdapter adapter, View row) {
        super(row);
        this.owner = adapter;
        TextView divider = (TextView) row.findViewById(R.id.textView94);
        this.monthLabel = (TextView) row.findViewById(R.id.textView93);
        this.dayGrid = (RecyclerView) row.findViewById(R.id.rvMonthGrid);
        ColorTheme t = adapter.themeSource;
        // Theme colours are applied here only when a theme exists at creation; bindMonth recolours
        // the label on every full bind.
        if (t != null) {
            divider.setBackgroundColor(t.endColor);
            divider.setAlpha(0.3f);
            TextView tv = this.monthLabel;
            tv.setTextColor(adapter.themeSource.endColor);
        }
        LinearLayoutManager llm = new LinearLayoutManager(row.getContext(), RecyclerView.VERTICAL, false);
        llm.setRecycleChildrenOnDetach(true);
        llm.setInitialPrefetchItemCount(6);
        this.dayGrid.setLayoutManager(llm);
        this.dayGrid.setItemViewCacheSize(6);
        this.dayGrid.setDrawingCacheEnabled(true);
        this.dayGrid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Nested scrolling is off so the week grid moves with the outer month list instead of
        // scrolling by itself. The private pool keeps up to 8 recycled rows of view type 0.
        this.dayGrid.setNestedScrollingEnabled(false);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 8);
        this.dayGrid.setRecycledViewPool(pool);
    }

    public final void bindMonth(Calendar date) {
        MonthAdapter adpt = this.owner;
        ConcurrentHashMap monthEvents = adpt.eventCache;
        Calendar monthDate = adpt.currentMonth;
        ConcurrentHashMap weekCache = adpt.weekCache;
        int monthIndex = MonthAdapter.monthIndex(date);
        CoupleDatabase calendardb = adpt.calendarDb;
        ViewFlags defaults = ViewFlags.DEFAULT;
        String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
        // Each stored choice counts only while its shop unlock is still available; otherwise it
        // drops back to 0 or false.
        int highlight = calendardb.getFlag(3266, 0);
        if (highlight > 0) {
            int unlockId = DateFormatter.toUnlockId(18, highlight);
            if (!ShopUnlocks.isAvailable(calendardb, unlockId)) {
                highlight = 0;
            }
        }
        int flagCollab = calendardb.getFlag(3269, 0);
        if (flagCollab > 0) {
            int unlockId2 = DateFormatter.toUnlockId(18, flagCollab);
            if (!ShopUnlocks.isAvailable(calendardb, unlockId2)) {
                flagCollab = 0;
            }
        }
        boolean hasForbidden = calendardb.getFlag(3270, 0) == 5 && ShopUnlocks.isAvailable(calendardb, 1805);
        boolean hasZodiac = calendardb.getFlag(3271, 0) == 6 && ShopUnlocks.isAvailable(calendardb, 1806);
        ViewFlags viewFlags = new ViewFlags(flagCollab, hasForbidden, hasZodiac);
        int selFirstDay = adpt.selectedPosition;
        // An early return needs the same month, first-day selection, highlight, packed flags and
        // theme object. It also needs the month's event list to be the very object applied last
        // time, so newly loaded events force a rebind.
        boolean cached = monthIndex == this.cachedMonth && this.dayAdapter != null && this.cachedFirstDay == selFirstDay && this.cachedHighlight == highlight && this.cachedFlags == viewFlags.packFlags() && this.theme == adpt.themeSource;
        if (cached) {
            List cachedEvents = (List) monthEvents.get(monthIndex);
            if (cachedEvents != null && this.cachedDays == cachedEvents) {
                return;
            }
        }
        this.cachedMonth = monthIndex;
        this.cachedFirstDay = selFirstDay;
        this.cachedHighlight = highlight;
        this.cachedFlags = viewFlags.packFlags();
        this.theme = adpt.themeSource;
        // Cleared so that, unless this bind applies events, the next call cannot take the early
        // return.
        this.cachedDays = null;
        String lang = Locale.getDefault().getLanguage();
        String suffix;
        // Korean, Chinese and Japanese locales get a suffix after the 1-based month number; other
        // languages show the number alone. For example, Calendar MONTH 2 is shown as 3.
        switch (lang) {
            case "ko":
                suffix = "월";
                break;
            case "zh":
            case "zh-rTW":
            case "ja":
                suffix = "月";
                break;
            default:
                suffix = "";
                break;
        }
        int month1 = date.get(2) + 1;
        String label = month1 + suffix;
        TextView tv = this.monthLabel;
        if (!label.contentEquals(tv.getText())) {
            tv.setText(label);
        }
        ColorTheme ct = adpt.themeSource;
        int accent = -44462;
        if (ct != null) accent = ct.midColor;
        int fallbackText;
        if (ct != null) {
            fallbackText = ct.endColor;
        } else {
            fallbackText = adpt.context.getColor(R.color.black);
        }
        // When hasForbidden is set, the label uses the accent colour on a BubbleDrawable
        // background. Otherwise it uses the theme's end colour or black, and its background is
        // removed.
        int labelColor = accent;
        if (!hasForbidden) labelColor = fallbackText;
        tv.setTextColor(labelColor);
        TextView tv2 = this.monthLabel;
        Drawable bubble = null;
        if (hasForbidden) bubble = new BubbleDrawable(tv2, accent);
        tv2.setBackground(bubble);
        List weeks = (List) weekCache.get(monthIndex);
        if (weeks == null) {
            int monthOffset = 0;
            if (monthDate != null) {
                int year2 = date.get(1);
                int month2 = date.get(2);
                if (monthDate != null) {
                    // Both dates are set to noon before subtracting, so a daylight-saving hour
                    // cannot push the rounded day count off by one. The result is the number of
                    // days from currentMonth's date to the first of the bound month.
                    Calendar todayNoon = Calendar.getInstance();
                    todayNoon.set(monthDate.get(1), monthDate.get(2), monthDate.get(5));
                    todayNoon.set(11, 12);
                    todayNoon.set(12, 0);
                    todayNoon.set(13, 0);
                    todayNoon.set(14, 0);
                    Calendar targetNoon = Calendar.getInstance();
                    targetNoon.set(year2, month2, 1);
                    targetNoon.set(11, 12);
                    targetNoon.set(12, 0);
                    targetNoon.set(13, 0);
                    targetNoon.set(14, 0);
                    long diffMs = targetNoon.getTimeInMillis() - todayNoon.getTimeInMillis();
                    monthOffset = (int) Math.round(diffMs / 86400000.0d);
                }
                if (adpt.firstDayOfWeek == 0) {
                    monthOffset++;
                }
            }
            ArrayList newWeeks = new ArrayList();
            Calendar cal = (Calendar) date.clone();
            cal.set(5, 1);
            int daysInMonth = cal.getActualMaximum(5);
            ItemList week = new ItemList();
            int appFirstDayOfWeek = AppUtils.getFirstDayOfWeek();
            int calField = cal.get(7);
            // The leading blank cells count the days from the app's first weekday to the 1st. If
            // getFirstDayOfWeek returns 1 and the 1st falls on DAY_OF_WEEK 4, three blanks are
            // added.
            int startDayOfWeek = ((calField - appFirstDayOfWeek) + 7) % 7;
            List items = week.items;
            for (int i = 0; i < startDayOfWeek; i++) {
                items.add(new CalendarDay());
            }
            for (int day = 1; day <= daysInMonth; day++) {
                cal.set(5, day);
                CalendarDay cd = new CalendarDay();
                // The date is cloned before adjustCalendar runs, so whatever that call does to cal
                // leaves the stored copy unchanged.
                cd.date = (Calendar) cal.clone();
                cd.count = day;
                cd.isToday = true;
                Calendar now = Calendar.getInstance();
                cd.isSelected = cal.get(1) == now.get(1) && cal.get(2) == now.get(2) && cal.get(5) == now.get(5);
                AppUtils.adjustCalendar(cal);
                if (monthDate != null) {
                    // level counts the days from currentMonth's date, plus one when firstDayOfWeek
                    // is 0, clamped at 0. With currentMonth on the 10th of a 30-day month, day 1
                    // of the next month gets 21.
                    cd.level = (monthOffset + day) - 1;
                    if (cd.level < 0) cd.level = 0;
                }
                items.add(cd);
                if (items.size() == 7) {
                    newWeeks.add(week);
                    week = new ItemList();
                    items = week.items;
                }
            }
            // The last partial row is padded to seven cells: 3 blanks plus 31 days make four full
            // rows and a fifth of six, which is padded to seven.
            if (!items.isEmpty()) {
                while (items.size() < 7) {
                    items.add(new CalendarDay());
                }
                newWeeks.add(week);
            }
            weeks = newWeeks;
            weekCache.put(monthIndex, weeks);
        }
        // The grid's height is rows times cellHeight; for example, 5 weeks at 120 gives 600. The
        // layout params are reset only when the height differs.
        int targetHeight = weeks.size() * adpt.cellHeight;
        RecyclerView grid = this.dayGrid;
        ViewGroup.LayoutParams lp = grid.getLayoutParams();
        if (lp != null && lp.height != targetHeight) {
            lp.height = targetHeight;
            grid.setLayoutParams(lp);
        }
        ArrayList holidays = (ArrayList) adpt.holidayCache.get(monthIndex);
        ArrayList reminders = (ArrayList) adpt.reminderCache.get(monthIndex);
        ArrayList daysLevels = (ArrayList) adpt.dayCache.get(monthIndex);
        ArrayList topLevels = (ArrayList) adpt.layoutCache.get(monthIndex);
        // The first bind creates the day adapter. Later binds reuse it, clearing its per-week
        // cache and event fields so the previous month's data is not shown.
        if (this.dayAdapter == null) {
            this.dayAdapter = new WeekCalendarAdapter(adpt.context, adpt.themeSource, weeks, adpt.themeHolder, adpt.executor);
            this.dayGrid.setAdapter(this.dayAdapter);
        } else {
            WeekCalendarAdapter wca = this.dayAdapter;
            wca.listener = adpt.themeSource;
            wca.weekCache.clear();
            wca.notifyDataSetChanged();
            WeekCalendarAdapter wca2 = this.dayAdapter;
            wca2.items = weeks;
            wca2.eventsByDay.clear();
            wca2.weekDays = null;
            wca2.filteredEvents = null;
            wca2.selectedDays = null;
            wca2.weekCache.clear();
            wca2.notifyDataSetChanged();
        }
        WeekCalendarAdapter wca3 = this.dayAdapter;
        int curPos = wca3.selectedPosition;
        ViewFlags curFlags = wca3.viewMode;
        // Highlight and flags are pushed only when they differ, because changing them clears the
        // week cache and redraws every row.
        if (curPos != highlight || curFlags.packFlags() != viewFlags.packFlags()) {
            wca3.selectedPosition = highlight;
            wca3.viewMode = viewFlags;
            wca3.weekCache.clear();
            wca3.notifyDataSetChanged();
        }
        List eventsForMonth = (List) monthEvents.get(monthIndex);
        // Events are applied only when events, holidays and reminders are all cached. Otherwise a
        // load is requested, and a later bind finds the results.
        if (eventsForMonth != null && holidays != null && reminders != null) {
            WeekCalendarAdapter wca5 = this.dayAdapter;
            wca5.weekDays = holidays;
            wca5.filteredEvents = reminders;
            wca5.selectedDays = daysLevels;
            wca5.updateEvents(eventsForMonth);
            this.cachedDays = eventsForMonth;
        } else {
            prefetchMonth(date);
        }
        // preload the months two before and two after
        for (int offset = -2; offset <= 2; offset += 4) {
            Calendar adjacent = (Calendar) date.clone();
            adjacent.set(5, 1);
            adjacent.add(2, offset);
            int idx = MonthAdapter.monthIndex(adjacent);
            if (!adpt.loadedMonths.contains(idx) && !adpt.loadingMonths.contains(idx)) {
                prefetchMonth(adjacent);
            }
        }
        // Once more than 48 months of week rows are cached, entries more than 18 months from the
        // bound month are dropped. ConcurrentHashMap allows removal while its key set is being
        // iterated.
        if (weekCache.size() > 48) {
            Set keys = weekCache.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                Object key = it.next();
                Integer k = (Integer) key;
                if (Math.abs(k - monthIndex) > 18) {
                    weekCache.remove(key);
                }
            }
        }
    }

    /**
     * Requests one background load covering the month and both its neighbours, and does nothing
     * when the centre month is already loading or loaded. Otherwise all three indexes are marked
     * as loading first, so concurrent binds skip them. The task also receives the adapter's
     * current loadState and the centre index.
     */
    public final void prefetchMonth(Calendar month) {
        MonthAdapter adpt = this.owner;
        int monthId = MonthAdapter.monthIndex(month);
        ArrayList months = new ArrayList();
        months.add(monthId - 1);
        months.add(monthId);
        months.add(monthId + 1);
        if (adpt.loadingMonths.contains(monthId) || adpt.loadedMonths.contains(monthId)) {
            return;
        }
        adpt.loadingMonths.addAll(months);
        ExecutorService exec = adpt.executor;
        if (exec != null && !exec.isShutdown()) {
            int currentCall = adpt.loadState;
            int mid = monthId;
            adpt.executor.execute(new CalendarLoadTask(this, month, months, currentCall, mid));
        } else {
            // Without a running executor, the marks are undone so a later call can retry.
            adpt.loadingMonths.removeAll(months);
        }
    }
}
