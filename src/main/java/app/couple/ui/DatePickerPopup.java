/*
 * Builds and shows a themed month-calendar dialog with a year/month picker panel. The constructor
 * fixes the calendars, show() creates the dialog and all views, and finishSelection later reads
 * those views, so show() must run first. Clicks on the arrows, month title, Cancel, OK and
 * backdrop all go to CalendarClickListener with codes 0 to 5. Dismissal goes through
 * DismissListener. Colors come from the theme colors when present, or else from dark- or
 * light-mode defaults.
 */
package app.couple.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import listeners.DismissListener;
import princ.lifestyle.CoupleWidget.R;

public final class DatePickerPopup {
    public final Calendar     tempDate    = Calendar.getInstance();
    /**
     * Stays at the current time when the constructor gets a null date. Otherwise it holds the
     * caller's instant, copied through setTimeInMillis, so later changes to the caller's Calendar
     * object do not reach it.
     */
    public final Calendar     initialDate = Calendar.getInstance();
    /**
     * Kept on day 1 of the shown month: the constructor and finishSelection both set DAY_OF_MONTH
     * to 1.
     */
    public final Calendar displayedDate = Calendar.getInstance();
    public final ValueListener listener;
    public final Activity     activity;

    /**
     * finishSelection clears this whether or not it applies the picker values.
     */
    public boolean pendingChange = false;

    // Theme colors
    public int popupColor;
    public int titleColor;
    public int accentColor;
    public int dimColor;

    public String title;
    public int titleTextColor;

    // Views
    public Dialog        dialog;
    public TextView      monthTitle;
    public LinearLayout  weekRow, pickerPanel;
    public RecyclerView dayList;
    public NumberPicker  yearPicker, monthPicker;
    public TextView      cancelButton, okButton;
    public CalendarDayAdapter adapter;
    public boolean dismissed = false;
    public Runnable onDismiss;

    public DatePickerPopup(Activity activity, Calendar initialDate, ValueListener listener) {
        this.activity = activity;
        this.listener = listener;
        if (initialDate != null) {
            this.initialDate.setTimeInMillis(initialDate.getTimeInMillis());
        }
        displayedDate.setTimeInMillis(this.initialDate.getTimeInMillis());
        // Day 1 avoids lenient month rollover. For example, a January 31 date switched to February
        // would otherwise roll into March.
        displayedDate.set(Calendar.DAY_OF_MONTH, 1);
    }

    /** Whether both calendars fall on the same day. */
    public static boolean isSameDay(Calendar a, Calendar b) {
        // Compares calendar fields rather than millis, so different times on the same date match.
        // Each field is read in its calendar's own time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }

    // ── Apply picker selection → back to calendar ────────────────────────────
    public final void finishSelection(boolean apply) {
        pendingChange = false;
        if (apply) {
            // Resetting the day before changing year and month keeps the day-1 rule even when
            // displayedDate was moved elsewhere.
            displayedDate.set(Calendar.DAY_OF_MONTH, 1);
            displayedDate.set(Calendar.YEAR,         yearPicker.getValue());
            // The picker runs 1 to 12, while Calendar.MONTH is 0-based. For example, a picker
            // value of 3 gives MONTH 2, which is March.
            displayedDate.set(Calendar.MONTH,         monthPicker.getValue() - 1);
            monthTitle.setText(AppUtils.formatMonthTitle(displayedDate));
            // The adapter was built with this popup and is asked to rebuild its days only after
            // displayedDate has moved. With apply false, the month and grid stay as they were.
            adapter.buildDays();
        }
        pickerPanel.setVisibility(View.GONE);
        weekRow.setVisibility(View.VISIBLE);
        dayList.setVisibility(View.VISIBLE);
    }

    // ── Show ─────────────────────────────────────────────────────────────────
    public final void show() {
        // No dialog is created for a missing or finishing activity, since a Dialog needs a live
        // window.
        if (activity == null || activity.isFinishing()) return;

        ColorTheme tc = AppUtils.getThemeColors(activity);
        boolean    dk = AppUtils.isDarkMode(activity);

        if (tc != null) {
            popupColor     = tc.startColor;
            titleColor     = tc.endColor;
            accentColor    = tc.midColor;
            // dimColor is endColor at 40% alpha. Both fallback branches below instead use a fixed
            // gray.
            dimColor       = ColorHelper.withAlpha(0.4f, tc.endColor);
            titleTextColor = tc.startColor;
        } else if (dk) {
            popupColor     = Color.parseColor("#1C1C1E");
            titleColor     = Color.WHITE;
            accentColor    = activity.getColor(R.color.cq_pink);
            dimColor       = Color.parseColor("#8d8e8e");
            titleTextColor = Color.WHITE;
        } else {
            popupColor     = Color.WHITE;
            titleColor     = activity.getColor(R.color.text_2222);
            accentColor    = activity.getColor(R.color.cq_pink);
            dimColor       = Color.parseColor("#bbbbbb");
            titleTextColor = Color.WHITE;
        }

        dialog = new Dialog(activity);
        // Dropping the title bar and making the window background transparent lets only the
        // rounded popupBox drawable show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOwnerActivity(activity);
        dialog.setContentView(R.layout.pr_date_picker_popup);

        View popupBox = dialog.findViewById(R.id.popupBox);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(popupColor);
        // The radius is 24dp in pixels. For example, at density 3.0 it is 72 px.
        bg.setCornerRadius(24f * activity.getResources().getDisplayMetrics().density);
        popupBox.setBackground(bg);

        // Title bar
        TextView tvTitle = dialog.findViewById(R.id.tvPopupTitle);
        // The title view stays in its layout state unless a non-empty title was set before show().
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
            tvTitle.setTextColor(titleColor);
            tvTitle.setVisibility(View.VISIBLE);
        }

        // Calendar views
        monthTitle  = dialog.findViewById(R.id.tvMonthTitle);
        weekRow     = dialog.findViewById(R.id.weekRow);
        pickerPanel = dialog.findViewById(R.id.pickerPanel);
        dayList     = dialog.findViewById(R.id.rvDays);
        yearPicker  = dialog.findViewById(R.id.npYear);
        monthPicker = dialog.findViewById(R.id.npMonth);
        cancelButton = dialog.findViewById(R.id.btnCancel);
        okButton    = dialog.findViewById(R.id.btnOk);
        ImageView btnPrev = dialog.findViewById(R.id.btnPrevMonth);
        ImageView btnNext = dialog.findViewById(R.id.btnNextMonth);

        // Apply theme colors
        monthTitle.setTextColor(titleColor);
        cancelButton.setTextColor(dimColor);
        okButton.setTextColor(accentColor);
        AppUtils.tintView(btnPrev, accentColor);
        AppUtils.tintView(btnNext, accentColor);


        // Week header
        String[]  weekdays  = DateFormatSymbols.getInstance(AppUtils.getLocale()).getShortWeekdays();
        int[]     weekIds   = {R.id.week0, R.id.week1, R.id.week2, R.id.week3,
                R.id.week4, R.id.week5, R.id.week6};
        // The first day of the week comes from the default Locale, while the weekday names come
        // from AppUtils.getLocale().
        int firstDayOfWeek  = Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();

        for (int i = 0; i < 7; i++) {
            // Calendar day constants run from 1 (Sunday) to 7 (Saturday). For example, with
            // firstDayOfWeek 2, i=0 gives 2 (Monday) and i=6 gives ((1+6)%7)+1 = 1 (Sunday).
            // getShortWeekdays is indexed by those constants, and the length check guards shorter
            // arrays.
            int calDay = ((firstDayOfWeek - 1 + i) % 7) + 1;
            TextView tv = dialog.findViewById(weekIds[i]);
            if (tv != null) {
                tv.setText(calDay < weekdays.length ? weekdays[calDay] : "");
                tv.setTextColor(dimColor);
            }
        }

        // Calendar adapter
        adapter = new CalendarDayAdapter(this);
        // Seven columns, matching the seven header cells.
        dayList.setLayoutManager(new GridLayoutManager(activity, 7));
        dayList.setAdapter(adapter);

        // Year spinner
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        // Years stop at 1900 and 2100 with no wraparound, while the month picker wraps from
        // December to January.
        yearPicker.setWrapSelectorWheel(false);

        // Month spinner
        String[] monthAbbr  = DateFormatSymbols.getInstance(AppUtils.getLocale()).getShortMonths();
        String[] monthNames = new String[12];
        for (int i = 0; i < 12; i++) {
            // getShortMonths can hold 13 entries, so only the first 12 are taken. A missing or
            // empty name falls back to the month number, for example "3".
            monthNames[i] = (i < monthAbbr.length && monthAbbr[i] != null && !monthAbbr[i].isEmpty())
                    ? monthAbbr[i] : String.valueOf(i + 1);
        }
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // The displayed values must number max minus min plus one, which is 12 here.
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setWrapSelectorWheel(true);

        // Year/month picker text colors
        AppUtils.tintPicker(yearPicker,  titleColor, ColorHelper.withAlpha(0.3f, titleColor));
        AppUtils.tintPicker(monthPicker, titleColor, ColorHelper.withAlpha(0.3f, titleColor));

        // Listeners
        btnPrev.setOnClickListener(new CalendarClickListener(this, 0));

        btnNext.setOnClickListener(new CalendarClickListener(this, 1));

        monthTitle.setOnClickListener(new CalendarClickListener(this, 2));

        cancelButton.setOnClickListener(new CalendarClickListener(this, 3));

        okButton.setOnClickListener(new CalendarClickListener(this, 4));

        dialog.findViewById(R.id.popupRoot).setOnClickListener(new CalendarClickListener(this, 5));
        // Having its own click listener makes popupBox clickable, so taps inside the box are
        // handled there and do not reach popupRoot's code-5 listener.
        popupBox.setOnClickListener(new io.bidmachine.rendering.internal.view.privacy.d_2(0));

        // Initial render
        monthTitle.setText(AppUtils.formatMonthTitle(displayedDate));

        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DismissListener(this, 1));

        dialog.show();
        if (dialog.getWindow() != null) {
            // A full-screen window lets popupRoot cover the screen and catch taps around the box.
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }


    }
}
