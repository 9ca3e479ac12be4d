/*
 * Merges one finished batch of month data into the owning MonthAdapter and refreshes what is on
 * screen. run first checks the batch's generation against the adapter's loadState. It then clears
 * the batch from loadingMonths and fills the five per-month caches for months not yet cached. Next
 * it pushes the selected month's data into the holder's WeekCalendarAdapter, and last it notifies
 * each adapter row whose month was in the batch. All caches and sets it writes belong to
 * holder.owner.
 */
package app.couple.ui;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CalendarDataUpdater implements Runnable {
    public final MonthViewHolder owner;
    public final int generation;
    public final ArrayList positions;
    public final HashMap events;
    public final HashMap colors;
    public final HashMap labels;
    public final HashMap images;
    public final HashMap notes;
    public final int selectedIndex;

    public CalendarDataUpdater(MonthViewHolder monthViewHolder, int generation, ArrayList positions, HashMap events, HashMap colors, HashMap labels, HashMap images, HashMap notes, int selectedIndex) {
        this.owner = monthViewHolder;
        this.generation = generation;
        this.positions = positions;
        this.events = events;
        this.colors = colors;
        this.labels = labels;
        this.images = images;
        this.notes = notes;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void run() {
        MonthViewHolder holder = this.owner;
        int generation = this.generation;
        ArrayList positions = this.positions;
        HashMap events = this.events;
        HashMap colors = this.colors;
        HashMap labels = this.labels;
        HashMap images = this.images;
        HashMap notes = this.notes;
        int selectedIndex = this.selectedIndex;
        // Results from an outdated load are ignored.
        if (generation == holder.owner.loadState) {
            // Every month in the batch leaves loadingMonths, including ones skipped below because
            // they were already cached, so none stays marked as loading.
            holder.owner.loadingMonths.removeAll(positions);
            Iterator it = positions.iterator();
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                // A month already in eventCache keeps its data, so only the first result for a key
                // is stored; then all five caches and loadedMonths get that key together.
                if (!holder.owner.eventCache.containsKey(num)) {
                    holder.owner.eventCache.put(num, (List) events.get(num));
                    holder.owner.holidayCache.put(num, (ArrayList) colors.get(num));
                    holder.owner.reminderCache.put(num, (ArrayList) labels.get(num));
                    holder.owner.dayCache.put(num, (ArrayList) images.get(num));
                    holder.owner.layoutCache.put(num, (ArrayList) notes.get(num));
                    holder.owner.loadedMonths.add(num);
                }
            }
            // The holder's adapter is refreshed only when it currently shows the selected month;
            // otherwise the caches are updated but this adapter is left untouched.
            if (holder.dayAdapter != null && holder.cachedMonth == selectedIndex) {
                // The cached list is both handed to the adapter and kept as cachedDays, so both
                // refer to the same list.
                List list = (List) holder.owner.eventCache.get(selectedIndex);
                holder.dayAdapter.updateEvents(list);
                holder.cachedDays = list;
                WeekCalendarAdapter dayAdapter = holder.dayAdapter;
                ArrayList holidays = (ArrayList) holder.owner.holidayCache.get(selectedIndex);
                ArrayList reminders = (ArrayList) holder.owner.reminderCache.get(selectedIndex);
                ArrayList days = (ArrayList) holder.owner.dayCache.get(selectedIndex);
                ArrayList weeks = (ArrayList) holder.owner.layoutCache.get(selectedIndex);
                dayAdapter.weekDays = holidays;
                dayAdapter.filteredEvents = reminders;
                dayAdapter.selectedDays = days;
            }
            MonthAdapter adapter = holder.owner;
            Iterator it2 = positions.iterator();
            while (it2.hasNext()) {
                int intValue = (Integer) it2.next();
                ArrayList months = adapter.months;
                int position = -1;
                if (months != null && !months.isEmpty()) {
                    // Turns a month key into an adapter position by subtracting the index of the
                    // first month in the list. With a first index of 100, key 103 gives position
                    // 3, which is notified only if the list holds at least four months. Keys
                    // outside the list, or an empty or null list, notify nothing.
                    int monthIndex = MonthAdapter.monthIndex((Calendar) adapter.months.get(0));
                    int i = intValue - monthIndex;
                    if (i >= 0 && i < adapter.months.size()) {
                        position = i;
                    }
                }
                if (position >= 0) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }
}
