package app.couple.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

/**
 * Holds the calendar page: a vertical list of months, a year-month header and seven weekday
 * labels. Callers assign the fields before setupCalendar(), and applyTheme() needs activity to be
 * non-null.
 */
public final class CalendarViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView calendarList;
    public TextView headerText;
    public RelativeLayout rootLayout;
    public TextView sundayLabel, mondayLabel, tuesdayLabel, wednesdayLabel,
            thursdayLabel, fridayLabel, saturdayLabel;
    public TextView divider;
    public TextView badgeView;

    public MonthAdapter adapter;
    public MainActivity activity;
    public int position;
    public boolean customTheme;

    public CalendarViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Opens a year/month picker preset to the month at the position read from the list's layout
     * manager. The confirm listener receives both pickers and the dialog.
     */
    public static void showYearMonthPicker(CalendarViewHolder s) {
        MainActivity activity = s.activity;
        boolean isDark = AppUtils.isDarkMode(activity);
        int dialogTheme;
        // Before API 29 the dialog is always light. White picker text is also limited to API 29
        // and later, so older versions keep dark text on the light dialog.
        if (Build.VERSION.SDK_INT >= 29) {
            dialogTheme = isDark
                    ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                    : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        } else {
            dialogTheme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, dialogTheme);
        View pickerView = LayoutInflater.from(activity).inflate(R.layout.dialog_year_month_picker, null);
        builder.setView(pickerView);
        AlertDialog pickerDialog = builder.create();

        NumberPicker yearPicker = pickerView.findViewById(R.id.yearPicker);
        NumberPicker monthPicker = pickerView.findViewById(R.id.monthPicker);
        TextView btnCancel = pickerView.findViewById(R.id.btnCancel);
        TextView btnConfirm = pickerView.findViewById(R.id.btnConfirm);

        int firstVisible = ((LinearLayoutManager) s.calendarList.getLayoutManager()).findFirstVisibleItemPosition();
        Calendar visibleMonth = s.adapter.getMonthAt(firstVisible);
        int selectedYear = visibleMonth.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based while the picker shows 1 to 12, so MONTH 0 (January)
        // becomes 1.
        int selectedMonth = visibleMonth.get(Calendar.MONTH) + 1;

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // This gives 121 selectable years, 60 on each side of this year, which matches the list's
        // 720-month (60-year) reach into the past. NumberPicker clamps a value outside this range.
        yearPicker.setMinValue(currentYear - 60);
        yearPicker.setMaxValue(currentYear + 60);
        yearPicker.setValue(selectedYear);
        yearPicker.setWrapSelectorWheel(false);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(selectedMonth);
        // Months wrap from 12 back to 1, but years stop at their ends.
        monthPicker.setWrapSelectorWheel(true);

        if (Build.VERSION.SDK_INT >= 29 && isDark) {
            yearPicker.setTextColor(Color.WHITE);
            monthPicker.setTextColor(Color.WHITE);
        }

        btnCancel.setOnClickListener(new DialogDismissListener(pickerDialog, 1));
        btnConfirm.setOnClickListener(new com.applovin.impl.x8_2(s, yearPicker, monthPicker, pickerDialog, 4));
        pickerDialog.show();
        AppUtils.applyWindowStyle(pickerDialog);
    }

    /**
     * CENTERED CALENDAR SCROLL
     * - Position 0 is 720 months before the current month
     * - The current month sits at the CENTER position (720)
     * - Use adapter.getMonthAt(position) for position→month mapping
     */
    public final void setupCalendar() {
        RecyclerView recyclerView = this.calendarList;

        // Create current month as base date
        Calendar currentMonth = Calendar.getInstance();
        // The base is the 1st of this month at midnight with zero milliseconds. Month arithmetic
        // then always lands on day 1 and is never clamped at a month end such as the 31st.
        Calendar baseDate = Calendar.getInstance();
        baseDate.set(currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH), 1, 0, 0, 0);
        baseDate.set(Calendar.MILLISECOND, 0);

        // Create max past date (720 months ago = position 0)
        final int WINDOW_MONTHS = 720;
        // Cloned so the base stays unchanged. In March, for example, this yields March 60 years
        // earlier, which is the month at position 0.
        Calendar maxPastDate = (Calendar) baseDate.clone();
        maxPastDate.add(Calendar.MONTH, -WINDOW_MONTHS);

        // Validate activity and theme state before creating adapter
        if (this.activity == null || AppUtils.staticStore == null) {
            // This runs before applyTheme(), which dereferences activity. Returning here leaves
            // the list and adapter as they were.
            return;
        }

        // Initialize colors before creating adapter
        applyTheme();

        // Create adapter with context and maxPastDate
        Context context = itemView.getContext();
        adapter = new MonthAdapter(context, maxPastDate);

        // Set up linear layout manager with vertical orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);

        layoutManager.setInitialPrefetchItemCount(24);
        recyclerView.setLayoutManager(layoutManager);

        // Large view cache to minimize rebinding
        recyclerView.setItemViewCacheSize(24);
        androidx.recyclerview.widget.RecyclerView.RecycledViewPool recycledPool =
            new androidx.recyclerview.widget.RecyclerView.RecycledViewPool();
        recycledPool.setMaxRecycledViews(0, 24);  // Cache up to 24 instances of view type 0
        recyclerView.setRecycledViewPool(recycledPool);

        // Enable drawing cache for better scrolling performance
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Set adapter
        recyclerView.setAdapter(adapter);

        // Must equal WINDOW_MONTHS: with position 0 at 720 months back, index 720 is the current
        // month. The header is set from it right away, so it shows the current month before the
        // posted scroll runs after layout.
        final int CENTER_POSITION = 720; // Current month is at center
        // Initial positioning runs after layout
        recyclerView.post(new CalendarScrollTask(this, layoutManager, 0));

        // Scroll listener
        recyclerView.addOnScrollListener(new CenterScrollListener(this));

        // Initialize header date immediately with center position
        updateHeader(CENTER_POSITION);

        // Initialize theme holder
        adapter.themeHolder = new DispatchListener(this, 23);
    }

    /**
     * RELEASE RESOURCES
     * - Shutdown executor service
     * - Clear adapter references
     */
    public final void release() {
        // Blocks the calling thread for up to one second while running tasks finish, then forces
        // shutdown.
        if (adapter != null) {
            // Shutdown the adapter's executor
            ExecutorService exec = adapter.executor;
            if (exec != null && !exec.isShutdown()) {
                exec.shutdown();  // No new tasks
                try {
                    // Wait up to 1 second for current tasks to finish
                    if (!exec.awaitTermination(1, TimeUnit.SECONDS)) {
                        exec.shutdownNow();  // Force shutdown if needed
                    }
                } catch (InterruptedException e) {
                    exec.shutdownNow();
                    // Restores the interrupt flag that the caught exception cleared, so callers
                    // can still see it.
                    Thread.currentThread().interrupt();
                }
            }
            // With adapter null, updateHeader() does nothing and applyTheme() skips the adapter
            // refresh.
            adapter = null;
        }

        if (calendarList != null) {
            calendarList.setAdapter(null);
        }
    }

    /**
     * Apply theme colors to calendar views
     */
    public final void applyTheme() {
        TextView yearMonthText = this.headerText;
        boolean useCustomTheme = this.customTheme;
        View mainLayout, dividerView;
        mainLayout = this.rootLayout;
        dividerView = this.divider;
        TextView todayDateText = this.badgeView;
        MainActivity activity = this.activity;



        if (adapter != null) {
            // themeSource is cleared when customTheme is set and otherwise takes the profile.
            // Every bound month is then rebound so the change shows at once.
            adapter.themeSource = (useCustomTheme) ? null : activity.theme;
            adapter.notifyDataSetChanged();
        }

        // System colors apply when the custom theme is on or no profile exists. The branch below
        // needs a non-null theme.
        if (useCustomTheme || activity.theme == null) {
            int mode = AppUtils.getThemeMode(activity);

            if (mode == 3) {
                // Pure black background for theme mode 3
                mainLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                mainLayout.setBackgroundColor(activity.getColor(R.color.colorBackground));
            }

            yearMonthText.setTextColor(activity.getColor(R.color.black));

            int primaryTextColor = activity.getColor(R.color.black);
            int sundayColor = Color.parseColor("#E74C3C");
            int saturdayColor = activity.getColor(R.color.black);

            String currentLang = Locale.getDefault().getLanguage();

            boolean isKoreanOrJapanese = currentLang.equals("ko") ||
                                       currentLang.equals("ja");

            // Saturday is blue (opaque ARGB) only in Korean or Japanese locales; elsewhere it
            // stays black like the other weekdays. Sunday is red in every locale.
            if (isKoreanOrJapanese) {
                saturdayColor = 0xFF3498DB;
            }

            this.setWeekdayColors(primaryTextColor, sundayColor, saturdayColor);
            // The badge background must be a GradientDrawable, or this cast throws.
            GradientDrawable drawable = (GradientDrawable) todayDateText.getBackground();
            if (drawable != null) {
                drawable.setColor(activity.getColor(R.color.black));
            }

            todayDateText.setTextColor(activity.getColor(R.color.white));
            dividerView.setBackgroundColor(activity.getColor(R.color.dividerColor2));
            // Both branches set alpha, because the divider keeps whatever the previous call left
            // (1.0 here, 0.4 with a profile).
            dividerView.setAlpha(1.0f);
            return;
        }

        ColorTheme colorTheme = activity.theme;

        // Profile roles: startColor for the background and badge text, endColor for text and the
        // divider, midColor for Sunday and the badge fill.
        mainLayout.setBackgroundColor(colorTheme.startColor);

        yearMonthText.setTextColor(colorTheme.endColor);

        this.setWeekdayColors(colorTheme.endColor, colorTheme.midColor, colorTheme.endColor);

        GradientDrawable gradient = (GradientDrawable) todayDateText.getBackground();
        if (gradient != null) {
            gradient.setColor(colorTheme.midColor);
        }

        todayDateText.setTextColor(colorTheme.startColor);
        dividerView.setBackgroundColor(colorTheme.endColor);
        dividerView.setAlpha(0.4f);
    }

    /**
     * Update header with year/month from selected position
     */
    public final void updateHeader(int position) {
        if (adapter != null) {
            Calendar cal = adapter.getMonthAt(position);
            if (cal != null) {
                this.headerText.setText(AppUtils.formatYearMonth(cal));
            }
        }
    }

    /**
     * Set weekday colors for day-of-week labels
     */
    public final void setWeekdayColors(int defaultColor, int sundayColor, int saturdayColor) {
        // Keep Sunday first, because this array is indexed by dayOfWeek - 1.
        int[] names = new int[] {
            R.string.yo_il,   // 일요일 (1)
            R.string.yo_wal,    // 월요일 (2)
            R.string.yo_wha,  // 화요일 (3)
            R.string.yo_su,   // 수요일 (4)
            R.string.yo_mog,  // 목요일 (5)
            R.string.yo_kim,   // 금요일 (6)
            R.string.yo_to    // 토요일 (7)
        };

        // Read as 1 (Sunday) to 7 (Saturday), as in Calendar. A value below 1 makes the first
        // index negative.
        int firstDay = AppUtils.getFirstDayOfWeek();

        TextView[] weekdayTextViews = {
            this.sundayLabel,
            this.mondayLabel,
            this.tuesdayLabel,
            this.wednesdayLabel,
            this.thursdayLabel,
            this.fridayLabel,
            this.saturdayLabel
        };

        // Rotates the week so label i shows day firstDay + i. With firstDay 2, i=0 is Monday and
        // i=6 gives (1+6)%7 = 0, Sunday. Colors follow the actual day, not the slot.
        for (int i = 0; i < 7; i++) {
            // Calculate which day of week (1=Sun, 2=Mon, ..., 7=Sat)
            // based on starting day
            int dayIndex = (firstDay - 1 + i) % 7;  // 0=Sun, 1=Mon, ...
            int dayOfWeek = dayIndex + 1;  // 1=Sun, 2=Mon, ..., 7=Sat

            // Get proper weekday name based on the day of week
            int weekdayIndex = dayOfWeek - 1;  // 0=Sun, 1=Mon, ..., 6=Sat
            weekdayTextViews[i].setText(names[weekdayIndex]);

            // Apply appropriate color based on day type
            if (dayOfWeek == 1) { // Sunday
                weekdayTextViews[i].setTextColor(sundayColor);
            } else if (dayOfWeek == 7) { // Saturday
                weekdayTextViews[i].setTextColor(saturdayColor);
            } else { // Regular weekdays
                weekdayTextViews[i].setTextColor(defaultColor);
            }
        }
    }

    /**
     * A tapped day: its stories, the memories running through it and its events go to the day
     * sheet (CommentsBottomSheet), from which a story, a memory or an anniversary is added.
     */
    public final void showDayRecords(int year, int month, int day) {
        MainActivity activity = this.activity;
        if (activity == null || activity.isFinishing() || adapter == null) return;
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        int key = year * 10000 + (month + 1) * 100 + day;
        CoupleDatabase db = adapter.calendarDb;
        ArrayList<OrderedEntry> stories = new ArrayList<>();
        for (OrderedEntry story : db.getDiaryEntriesForMonth(AppUtils.appMode, date)) {
            if (story.priority == key) stories.add(story);
        }
        ArrayList<EmojiIcons> memories = new ArrayList<>();
        for (EmojiIcons memory : db.getFirstMemorySubsForMonth(AppUtils.appMode, date)) {
            if (memory.baseDay <= key && key <= memory.dDay) memories.add(memory);
        }
        ArrayList<EventDraft> events = new ArrayList<>();
        for (EventDraft event : db.buildMonthEvents(date, MonthAdapter.copyEntries(adapter.eventsList),
                MonthAdapter.copyEntries(adapter.holidayList), MonthAdapter.copyEntries(adapter.reminderList))) {
            if (event.dateKey == key) events.add(event);
        }
        CommentsBottomSheet.calendar = date;
        CommentsBottomSheet.photoRecords = stories;
        CommentsBottomSheet.memoryRecords = memories;
        CommentsBottomSheet.noteRecords = events;
        CommentsBottomSheet.mainActivity = activity;
        new CommentsBottomSheet().show(activity.getSupportFragmentManager(), "CommentsBottomSheet");
    }
}
