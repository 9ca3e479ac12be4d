/*
 * Supplies a RecyclerView with one item per month and prepares what each month page draws. The
 * constructor does all setup on the calling thread: it sizes day cells from the available pane
 * width, loads anniversaries, milestones and birthday reminders from CoupleDatabase, and fills the
 * months list with consecutive months from the starting month. Binding hands each month's Calendar
 * to a MonthViewHolder that was given this adapter, so the holder can reach the lists, paint,
 * sizes and executor kept here. The static helpers sort entries, anniversaries and reminders into
 * year*12+month buckets for a requested set of months, and build StaticLayouts for label text.
 */
package app.couple.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.media2.MultiTaskHandler;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Adapter for the month calendar RecyclerView. Each item is a full month view.
 */
public final class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  public final Context context;
  /**
   * Anti-aliased paint at 9sp for day-number labels; createTextLayout measures with a copy of it,
   * so building layouts leaves this instance unchanged.
   */
  public final TextPaint labelPaint;
  public final int cellWidth;
  public final int cellHeight;
  /**
   * List of months (Calendar objects)
   */
  public final ArrayList<Calendar> months;
  /**
   * Created per adapter; the constructor locks on this object around computeMilestones, so that
   * call never overlaps any other block synchronized on the same database object.
   */
  public final CoupleDatabase calendarDb;
  /**
   * Executor with three worker threads
   */
  public final ExecutorService executor;
  /**
   * Handler bound to the main thread
   */
  public final Handler mainHandler;
  public ArrayList eventsList 
      = null;
  public ArrayList holidayList 
      = null;
  public ArrayList reminderList 
      = null;

  public final ConcurrentHashMap eventCache
          = new ConcurrentHashMap<>();
  public final ConcurrentHashMap holidayCache
          = new ConcurrentHashMap<>();
  public final ConcurrentHashMap reminderCache
          = new ConcurrentHashMap<>();
  public final ConcurrentHashMap dayCache
          = new ConcurrentHashMap<>();
  public final ConcurrentHashMap weekCache
          = new ConcurrentHashMap<>();
  public final ConcurrentHashMap layoutCache
          = new ConcurrentHashMap<>();
  public final ConcurrentHashMap.KeySetView loadingMonths
          = ConcurrentHashMap.newKeySet();
  public final ConcurrentHashMap.KeySetView loadedMonths
          = ConcurrentHashMap.newKeySet();
  public volatile int loadState = 0;
  public int selectedPosition 
      = 0;
  public Calendar currentMonth;
  public DispatchListener themeHolder;
  /**
   * First day of the week
   */
  public int firstDayOfWeek = Calendar.SUNDAY;

  /**
   * Loaded in the constructor only when the user is not premium; for premium users it stays null.
   */
  public ColorTheme themeSource = null;

  /**
   * Constructor, initializes data sources and adapter settings
   */
  public MonthAdapter(Context ctx, Calendar initMonth) {
    context = ctx;
    months = new ArrayList<>();
    calendarDb = new CoupleDatabase(ctx);
    executor = Executors.newFixedThreadPool(3);
    mainHandler = new Handler(Looper.getMainLooper());

    // Initialize text paint for day number labels
    DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
    labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9f,
            dm));

    // Available width: the content container in wide-pane mode, otherwise the
    // view pager, falling back to the display width (halved in wide-pane mode)
    MainActivity acMonth = AppUtils.mainActivity;
    // Zero means no width found yet; each fallback below applies only while the width is still
    // zero or less.
    int containerWidth = 0;
    if (acMonth != null) {
      // The home list is the pane the calendar sits beside in the wide layout.
      View pane = acMonth.homeList != null ? (View) acMonth.homeList.recyclerView : null;
      // The pane width is used only once the pane has been laid out, because an unmeasured view
      // reports 0.
      if (acMonth.isWidePane && pane != null
              && pane.getWidth() > 0) {
        containerWidth = pane.getWidth();
      } else {
        if (acMonth.pager != null && acMonth.pager.getWidth() > 0) {
          containerWidth = acMonth.pager.getWidth();
        }
        // When the pager has not been measured either, the width of the window's default display
        // is used.
        if (containerWidth <= 0) {
          DisplayMetrics phyDm = new DisplayMetrics();
          acMonth.getWindowManager().getDefaultDisplay().getMetrics(phyDm);
          containerWidth = phyDm.widthPixels;
        }
        // In wide-pane mode the fallback width drops one pixel and then loses half: 1081 becomes
        // 1080, then 1080 - 540 = 540; 1080 becomes 1079, then 1079 - 539 = 540.
        if (acMonth.isWidePane) {
          containerWidth--;
          containerWidth -= containerWidth / 2;
        }
      }
    }
    // Reached when no MainActivity is registered or every earlier source gave zero; the context's
    // display width is the last resort.
    if (containerWidth <= 0) {
      containerWidth = dm.widthPixels;
    }
    // cellWidth is the value returned for the density, the constant 28, the container width and 7,
    // minus 4dp; cellHeight is a fixed 104dp, so at density 2.0 it is 208 px.
    cellWidth = (int) androidx.compose.foundation.text.a_2.a(dm.density, 28f, containerWidth, 7f)
            - (int) (4f * dm.density);
    cellHeight = (int) (104f * dm.density);
    if (!AppUtils.isPremium(ctx)) {
      themeSource = AppUtils.loadColorTheme(ctx, calendarDb);
    }

    // These loads run synchronously on the constructing thread; findCouple must return a profile,
    // since its date feeds the milestones and the profile itself feeds the birthday reminders
    // below.
    eventsList = calendarDb.loadAniversaries(AppUtils.coupleId);
    ThemeStyle profile = calendarDb.findCouple(AppUtils.coupleId);
    Calendar todayRef = profile.date;

    // Milestones are computed from the couple's date, and the database object is held as a lock
    // for the whole call.
    synchronized (calendarDb) {
      holidayList = calendarDb.computeMilestones(todayRef, true, AppUtils.coupleId).milestones;
    }
    reminderList = calendarDb.buildBirthdayEvents(profile, AppUtils.currentBirthdays);
    // The cursor is a clone so advancing it leaves the caller's initMonth untouched, and each
    // stored entry is cloned again so later add calls on the cursor do not shift entries already
    // in the list.
    Calendar monthCursor = (Calendar) initMonth.clone();
    // Position 0 is initMonth and position n is n months later, up to position 1440; Calendar.add
    // rolls the year over, so December is followed by January of the next year.
    final int totalItems = 1441;
    // Generate months
    for (int i = 0; i < totalItems; i++) {
      months.add((Calendar) monthCursor.clone());
      monthCursor.add(Calendar.MONTH, 1);
    }
    // currentMonth and firstDayOfWeek are set only when a MainActivity is registered; otherwise
    // currentMonth stays null and the week starts on Sunday.
    acMonth = AppUtils.mainActivity;
    if (acMonth != null) {
      currentMonth = acMonth.couple.date;
      String[] keys = CoupleDatabase.keys;
      firstDayOfWeek = calendarDb.getFlag(15, 1);
    }
  }

  /**
   * Month number counted from year 0 (year * 12 + month)
   */
  public static int monthIndex(Calendar c) {
    // Example: March 2024 gives 2024 * 12 + 2 = 24290, since Calendar.MONTH is zero-based;
    // consecutive months always differ by one, across year ends too.
    return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
  }

  /**
   * Returns total month calendar items
   */
  @Override
  public int getItemCount() {
    return months.size();
  }

  /**
   * Get the Calendar for a specific position, or today if invalid
   */
  public Calendar getMonthAt(int position) {
    // An out-of-range position returns a fresh Calendar for the current moment instead of
    // throwing, so callers never receive null.
    if (position >= 0 && position < months.size()) {
      return months.get(position);
    } else {
      return Calendar.getInstance();
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder rawViewHolder,
                               final int position) {
    // The cast holds because onCreateViewHolder only creates MonthViewHolder instances.
    MonthViewHolder viewHolder = (MonthViewHolder) rawViewHolder;
    Calendar calInfo = months.get(position);
    // The trace section brackets the bind so it appears in system traces; the finally block keeps
    // begin and end paired even if bindMonth throws.
    Trace.beginSection("CW_monthBind");
    try {
      viewHolder.bindMonth(calInfo);
    } finally {
      Trace.endSection();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the item view to the parent itself.
    View v = LayoutInflater.from(context).inflate(R.layout.item_calendar_month,
            parent, false);
    return new MonthViewHolder(this, v);
  }

  /**
   * Group items by their month; the item kind is chosen by the config type
   */
  public static HashMap<Integer, ArrayList<Object>> groupItemsByMonth(
          ArrayList<?> items
          , ArrayList<Integer> monthIndices, MultiTaskHandler configType) {
    // Each requested month gets an empty list first, so callers can look up any requested index
    // without a null check, even for months with no items.
    HashMap<Integer, ArrayList<Object>> map = new HashMap<>();
    for (int mIdx : monthIndices) {
      map.put(mIdx, new ArrayList<>());
    }
    // Items with no date, or whose month is not in monthIndices, are dropped; every item must be
    // of the class the configType.type branch expects, or the cast throws ClassCastException.
    for (Object obj : items) {
      Integer monthIdx = null;
      switch (configType.type) {
        case 15:
          Calendar d = ((OrderedEntry) obj).timestamp;
          if (d != null) {
            monthIdx = monthIndex(d);
          }
          break;
        case 16:
          EventDraft fav = (EventDraft) obj;
          // Reminder-style items are filed by remindTime when it is set, otherwise by startTime.
          Calendar dt = fav.remindTime != null ? fav.remindTime : fav.startTime;
          if (dt != null) {
            monthIdx = monthIndex(dt);
          }
          break;
        default:
          DateSelection fav1 = (DateSelection) obj;
          if (fav1.calendar != null) {
            monthIdx = monthIndex(fav1.calendar);
          }
          break;
      }
      if (monthIdx != null) {
        ArrayList<Object> list = map.get(monthIdx);
        if (list != null) {
          list.add(obj);
        }
      }
    }
    return map;
  }

  /**
   * Copy a list of events
   */
  public static ArrayList<EventDraft> copyEntries(ArrayList<EventDraft> src) {
    ArrayList<EventDraft> copy = new ArrayList<>();
    // A null source gives an empty list rather than null; null elements are skipped and the rest
    // are added as e.copy() results in their original order.
    if (src == null) return copy;
    for (EventDraft e : src) {
      if (e == null) continue;
      copy.add(e.copy());
    }
    return copy;
  }

  /**
   * Group entries, anniversaries and reminders by month
   */
  public static HashMap<Integer, ArrayList<DateRangeItem>> groupEventsByMonth(
          MonthAdapter monthAdapter, ArrayList<OrderedEntry> sharedFav,
          ArrayList<EmojiIcons> aniversari, ArrayList<EventDraft> reminders,
          ArrayList<DateSelection> allEvents, ArrayList<Integer> monthIndices
  ) {
    HashMap<Integer, ArrayList<DateRangeItem>> result = new HashMap<>();
    // Returning early also keeps Collections.min and max below from throwing
    // NoSuchElementException on an empty list.
    if (monthIndices.isEmpty()) return result;
    for (int idx : monthIndices) {
      result.put(idx, new ArrayList<>());
    }
    // First selection for each day key wins
    HashMap<Object, DateSelection> eventDocIdxByEventIdx = new HashMap<>();
    for (DateSelection eventEntry : allEvents) {
      if (!eventDocIdxByEventIdx.containsKey(eventEntry.dateValue)) {
        eventDocIdxByEventIdx.put(eventEntry.dateValue, eventEntry);
      }
    }
    // Shared entries become single-day items of type 0, filed only under the month of their
    // timestamp.
    for (OrderedEntry fav : sharedFav) {
      if (fav.timestamp == null) continue;
      int mIdx = monthIndex(fav.timestamp);
      ArrayList<DateRangeItem> bucket = result.get(mIdx);
      if (bucket == null) continue;
      DateRangeItem item = new DateRangeItem();
      item.type = 0;
      item.title = fav.title;
      item.startDate = fav.timestamp;
      item.endDate = fav.timestamp;
      // Look up corresponding selection for the range
      DateSelection eventEv = eventDocIdxByEventIdx.get(fav.priority);
      if (eventEv != null) {
        item.startIndex = eventEv.year;
        item.endIndex = eventEv.month;
      }

      bucket.add(item);
    }
    int minIdx 
        = Collections.min(monthIndices);
    int maxIdx 
        = Collections.max(monthIndices);
    // Group anniversaries by month
    for (EmojiIcons memory : aniversari) {
      // An anniversary is added to each requested month from its start month to its target month,
      // clipped to the requested range. Example: start 24288, target 24290, requested {24289,
      // 24290, 24291} loops over 24289..24290 and adds one item to each. A target before the start
      // adds nothing, and gaps in monthIndices are skipped by the null bucket check.
      if (memory.cal != null && memory.targetCal != null) {
        int startIdx 
            = Math.max(monthIndex(memory.cal), minIdx);
        int endIdx 
            = Math.min(monthIndex(memory.targetCal), maxIdx);
        for (int mIdx = startIdx; mIdx <= endIdx; mIdx++) {
          ArrayList<DateRangeItem> bucket = result.get(mIdx);
          if (bucket == null) continue;
          DateRangeItem item = new DateRangeItem();
          item.type = 1;
          item.title = memory.name;
          item.startDate = memory.cal;
          item.endDate = memory.targetCal;
          bucket.add(item);
        }
      }
    }
    // Group reminders by month
    for (EventDraft r : reminders) {
      // Reminders become type 2 items on a single date, preferring remindTime over startTime, and
      // carry their colorIndex in endIndex.
      Calendar keyDate = r.remindTime != null ? r.remindTime : r.startTime;
      if (keyDate == null) continue;
      int mIdx = monthIndex(keyDate);
      ArrayList<DateRangeItem> bucket = result.get(mIdx);
      if (bucket == null) continue;
      DateRangeItem item = new DateRangeItem();
      item.type = 2;
      item.title = r.title;
      item.startDate = keyDate;
      item.endDate = keyDate;
      item.endIndex = r.colorIndex;
      bucket.add(item);
    }
    return result;
  }

  /**
   * Create a StaticLayout for text drawing
   */
  public static StaticLayout createTextLayout(String text, TextPaint labelPaint, int maxWidth) {
    // Measures with a copy of labelPaint; a width of zero or below is raised to 1, line spacing is
    // scaled by 0.9 and font padding is included.
    TextPaint measurePaint = new TextPaint(labelPaint);
    return StaticLayout.Builder.obtain(text, 0, text.length(),
                    measurePaint, Math.max(1, maxWidth))
            .setLineSpacing(0f, 0.9f)
            .setIncludePad(true)
            .build();
  }

  /**
   * Group multi-day anniversaries by every month they cover
   */
  public static HashMap<Integer, ArrayList<EmojiIcons>> groupSpansByMonth(
          MonthAdapter monthAdapter, ArrayList<EmojiIcons> allDays,
          ArrayList<Integer> monthIndices) {
    HashMap<Integer, ArrayList<EmojiIcons>> result = new HashMap<>();
    for (int idx : monthIndices) {
      result.put(idx, new ArrayList<>());
    }
    // The buckets are added before this check, so even an empty request returns a map, and
    // Collections.min and max only run on a non-empty list.
    if (monthIndices.isEmpty()) return result;
    int minIdx 
        = Collections.min(monthIndices);
    int maxIdx 
        = Collections.max(monthIndices);
    // Uses the same clipping as groupEventsByMonth, but the EmojiIcons object itself goes into
    // each covered bucket, so one instance can appear under several months.
    for (EmojiIcons memory : allDays) {
      if (memory.cal != null && memory.targetCal != null) {
        int startIdx = Math.max(monthIndex(memory.cal), minIdx);
        int endIdx = Math.min(monthIndex(memory.targetCal), maxIdx);
        for (int mIdx = startIdx; mIdx <= endIdx; mIdx++) {
          ArrayList<EmojiIcons> bucket = result.get(mIdx);
          if (bucket != null) bucket.add(memory);
        }
      }
    }
    return result;
  }



}
