/*
 * Supplies week rows to a calendar RecyclerView, one for each entry in items, and each row is
 * bound by a WeekViewHolder. updateEvents turns a list of date ranges into eventsByDay, a map from
 * a year_month_day key to the events covering that day. It then clears weekCache and rebinds all
 * rows. dayKey and isSameDay compare calendar days only and ignore the time of day.
 */
package app.couple.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import princ.lifestyle.CoupleWidget.R;

public final class WeekCalendarAdapter extends RecyclerView.Adapter {
  public ArrayList filteredEvents;
  public final ConcurrentHashMap eventsByDay = new ConcurrentHashMap();
  public final ConcurrentHashMap weekCache = new ConcurrentHashMap();
  public final Context context;
  public final ExecutorService executor;
  public List items;
  public ColorTheme listener;
  public final DispatchListener calendarHelper;
  public final float density;
  public int selectedPosition;
  public ArrayList selectedDays;
  public ViewFlags viewMode;
  public ArrayList weekDays;

  public WeekCalendarAdapter(Context context, ColorTheme listener, List items, DispatchListener calendarHelper, ExecutorService executor) {
    this.listener = null;
    this.selectedPosition = 0;
    this.viewMode = ViewFlags.DEFAULT;
    this.context = context;
    this.items = items;
    this.calendarHelper = calendarHelper;
    this.executor = executor;
    this.listener = listener;
    this.density = context.getResources().getDisplayMetrics().density;
    new Handler(Looper.getMainLooper());
  }

  public static String dayKey(Calendar calendar) {
    // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, so the
    // fifth of March gives a key ending in _2_5.
    return calendar.get(1) + "_" + calendar.get(2) + "_" + calendar.get(5);
  }

  public static boolean isSameDay(Calendar calendar, Calendar calendar2) {
    return calendar.get(1) == calendar2.get(1) && calendar.get(2) == calendar2.get(2) && calendar.get(5) == calendar2.get(5);
  }

  public final void updateEvents(List list) {
    Trace.beginSection("CW_updateEvents");
    ConcurrentHashMap eventsByDay = this.eventsByDay;
    eventsByDay.clear();
    if (list == null) {
      Trace.endSection();
      return;
    }
    // Index every event under each day it spans
    for (DateRangeItem dateRangeItem : (List<DateRangeItem>) list) {
      // Cloned so that stepping forward a day at a time does not change the event's own start
      // date.
      Calendar calendar = (Calendar) dateRangeItem.startDate.clone();
      boolean ordered = !dateRangeItem.endDate.before(dateRangeItem.startDate);
      // The same-day test keeps the last day when the end time of day is earlier than the start's.
      // Example: a start on day 1 at 18:00 and an end on day 3 at 09:00 index days 1, 2 and 3,
      // while an end before the start indexes nothing.
      while (!calendar.after(dateRangeItem.endDate) || (ordered && isSameDay(calendar, dateRangeItem.endDate))) {
        ((List) eventsByDay.computeIfAbsent(dayKey(calendar), new ArrayListFactory(1))).add(dateRangeItem);
        calendar.add(5, 1);
      }
    }
    Trace.endSection();
    // Dropped after the map is rebuilt and before notifyDataSetChanged rebinds every row.
    this.weekCache.clear();
    notifyDataSetChanged();
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final int getItemCount() {
    return this.items.size();
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    WeekViewHolder weekViewHolder = (WeekViewHolder) viewHolder;
    ItemList week = (ItemList) this.items.get(position);
    weekViewHolder.getClass();
    Trace.beginSection("CW_weekBind");
    try {
      weekViewHolder.bindRows(week, position);
    } finally {
      Trace.endSection();
    }
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return new WeekViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.item_calendar_week, viewGroup, false));
  }
}
