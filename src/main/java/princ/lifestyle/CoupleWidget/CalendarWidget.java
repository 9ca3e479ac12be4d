/*
 * Renders a month calendar into an app widget's RemoteViews. updateWidget opens the database and
 * picks the year and month to show: the current month, unless stored flags override it. It then
 * calls set12 for the grid offset and month length, setEntries to load that month's diaries,
 * stickers and events, and setTextView, setDay and dw to fill the header, the weekday row and the
 * 42-cell grid. These steps pass their results through instance fields, so the order matters: dw
 * reads dp, the three lists, hh, dd and the static heights set earlier. onUpdate and onReceive
 * move work onto new threads after goAsync, and the arrow buttons broadcast WIDGET_NEXT or
 * WIDGET_PREVIOUS back to this provider.
 */
package princ.lifestyle.CoupleWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import tasks.UpdateTask;

import com.google.firebase.storage.i;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import runners.DayDecor;

import app.couple.ui.AppUtils;
import app.couple.ui.CalendarSettings;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.DateSelection;
import app.couple.ui.EventDraft;
import couple.Holiday;
import app.couple.ui.OrderedEntry;
import app.couple.ui.ThemeStyle;
import app.couple.ui.WidgetUpdateTask4;

import app.ui.DpConverter;

/**
 * Instance fields hold one render's working state, while today, largeHeight and smallHeight are
 * static and shared by every instance; updateWidget sets them again before drawing.
 */
public class CalendarWidget extends AppWidgetProvider {
    /**
     * Reassigned in each updateWidget, so dw's today-highlight compares against the time of that
     * update rather than the time the class was loaded.
     */
    public static Calendar today = Calendar.getInstance();

    /**
     * DN[d - 1] gives the zero-padded text for day d; the leading and trailing grey cells index
     * into it with computed values that stay in 0..30.
     */
    public static final String[] DN = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

    /**
     * Diary-title view for each grid cell, with only 37 entries. Days of the shown month never
     * land past cell 36, because the offset is at most 6 and a month has at most 31 days, so cells
     * 37 to 41 need no such view.
     */
    public static final int[] TD = {R.id.TextView00, R.id.TextView01_1, R.id.TextView02_1, R.id.TextView03_1, R.id.TextView04_1, R.id.TextView05_1, R.id.TextView06_1, R.id.TextView07_1, R.id.TextView08, R.id.TextView09, R.id.TextView10, R.id.TextView11, R.id.TextView12, R.id.TextView13, R.id.TextView14, R.id.TextView15, R.id.TextView16, R.id.TextView17, R.id.TextView18, R.id.TextView19, R.id.TextView20, R.id.TextView21, R.id.TextView22, R.id.TextView23, R.id.TextView24, R.id.TextView25, R.id.TextView26, R.id.TextView27, R.id.TextView28, R.id.TextView29, R.id.TextView30, R.id.TextView31, R.id.TextView32, R.id.TextView33, R.id.TextView34, R.id.TextView35, R.id.TextView36};

    /**
     * Day-number view for each of the 42 grid cells (six rows of seven), used both for days of the
     * shown month and for neighbour-month days.
     */
    public static final int[] sTD = {R.id.selTextView1, R.id.selTextView2, R.id.selTextView3, R.id.selTextView4, R.id.selTextView5, R.id.selTextView6, R.id.selTextView7, R.id.selTextView8, R.id.selTextView9, R.id.selTextView10, R.id.selTextView11, R.id.selTextView12, R.id.selTextView13, R.id.selTextView14, R.id.selTextView15, R.id.selTextView16, R.id.selTextView17, R.id.selTextView18, R.id.selTextView19, R.id.selTextView20, R.id.selTextView21, R.id.selTextView22, R.id.selTextView23, R.id.selTextView24, R.id.selTextView25, R.id.selTextView26, R.id.selTextView27, R.id.selTextView28, R.id.selTextView29, R.id.selTextView30, R.id.selTextView31, R.id.selTextView32, R.id.selTextView33, R.id.selTextView34, R.id.selTextView35, R.id.selTextView36, R.id.selTextView37, R.id.selTextView38, R.id.selTextView39, R.id.selTextView40, R.id.selTextView41, R.id.selTextView42};

    /**
     * Triple for each cell, read by dw as [label for a holiday or the couple count, schedule
     * marker bar, schedule title]; like TD, it covers only cells 0 to 36.
     */
    public static final int[][] DT = {new int[]{R.id.textView2, R.id.textView3, R.id.TextView07}, new int[]{R.id.textView2_2, R.id.textView3_2, R.id.TextView07_2}, new int[]{R.id.textView2_3, R.id.textView3_3, R.id.TextView07_3}, new int[]{R.id.textView2_4, R.id.textView3_4, R.id.TextView07_4}, new int[]{R.id.textView2_5, R.id.textView3_5, R.id.TextView07_5}, new int[]{R.id.textView2_6, R.id.textView3_6, R.id.TextView07_6}, new int[]{R.id.textView2_7, R.id.textView3_7, R.id.TextView07_7}, new int[]{R.id.textView2_8, R.id.textView3_8, R.id.TextView07_8}, new int[]{R.id.textView2_9, R.id.textView3_9, R.id.TextView07_9}, new int[]{R.id.textView2_10, R.id.textView3_10, R.id.TextView07_10}, new int[]{R.id.textView2_11, R.id.textView3_11, R.id.TextView07_11}, new int[]{R.id.textView2_12, R.id.textView3_12, R.id.TextView07_12}, new int[]{R.id.textView2_13, R.id.textView3_13, R.id.TextView07_13}, new int[]{R.id.textView2_14, R.id.textView3_14, R.id.TextView07_14}, new int[]{R.id.textView2_15, R.id.textView3_15, R.id.TextView07_15}, new int[]{R.id.textView2_16, R.id.textView3_16, R.id.TextView07_16}, new int[]{R.id.textView2_17, R.id.textView3_17, R.id.TextView07_17}, new int[]{R.id.textView2_18, R.id.textView3_18, R.id.TextView07_18}, new int[]{R.id.textView2_19, R.id.textView3_19, R.id.TextView07_19}, new int[]{R.id.textView2_20, R.id.textView3_20, R.id.TextView07_20}, new int[]{R.id.textView2_21, R.id.textView3_21, R.id.TextView07_21}, new int[]{R.id.textView2_22, R.id.textView3_22, R.id.TextView07_22}, new int[]{R.id.textView2_23, R.id.textView3_23, R.id.TextView07_23}, new int[]{R.id.textView2_24, R.id.textView3_24, R.id.TextView07_24}, new int[]{R.id.textView2_25, R.id.textView3_25, R.id.TextView07_25}, new int[]{R.id.textView2_26, R.id.textView3_26, R.id.TextView07_26}, new int[]{R.id.textView2_27, R.id.textView3_27, R.id.TextView07_27}, new int[]{R.id.textView2_28, R.id.textView3_28, R.id.TextView07_28}, new int[]{R.id.textView2_29, R.id.textView3_29, R.id.TextView07_29}, new int[]{R.id.textView2_30, R.id.textView3_30, R.id.TextView07_30}, new int[]{R.id.textView2_31, R.id.textView3_31, R.id.TextView07_31}, new int[]{R.id.textView2_32, R.id.textView3_32, R.id.TextView07_32}, new int[]{R.id.textView2_33, R.id.textView3_33, R.id.TextView07_33}, new int[]{R.id.textView2_34, R.id.textView3_34, R.id.TextView07_34}, new int[]{R.id.textView2_35, R.id.textView3_35, R.id.TextView07_35}, new int[]{R.id.textView2_36, R.id.textView3_36, R.id.TextView07_36}, new int[]{R.id.textView2_37, R.id.textView3_37, R.id.TextView07_37}};
    /**
     * Pixel heights for 14dp and 9dp, computed in updateWidget after the display metrics are set;
     * they stay 0 until then, which would make every label and marker dw sizes zero high.
     */
    public static int largeHeight = 0;
    public static int smallHeight = 0;

    /**
     * Working calendar pinned to the 1st of the shown month by set12 and setEntries; setEntries
     * reads its fields and passes it to the month-bound queries.
     */
    public Calendar mc = Calendar.getInstance();

    // Selected year, month (0-based) and day
    public final int[] sd = new int[3];

    // [0] grid offset of the 1st, [1] days in the month, [2] selected day
    public final int[] dp = new int[3];
    /**
     * Filled by setEntries with the shown month's diaries (OrderedEntry), events (EventDraft) and
     * stickers (DateSelection); null until then, and dw loops over them with no null check.
     */
    public ArrayList diaryArray = null;
    public ArrayList scheduleArray = null;
    public ArrayList stickerArray = null;

    public final String ko = "ko";
    /**
     * Read once, when the instance is built; compared with ko in dw to choose the Korean labels,
     * and with several codes in setTextView.
     */
    public final String language = Locale.getDefault().getLanguage();

    /**
     * Loaded in updateWidget; its date is the base for the day count dd in setEntries, and it is
     * also passed to getAnniversaries and getYearlyEvents.
     */
    public ThemeStyle pt = null;

    /**
     * pf is only passed to getYearlyEvents. hh is refilled by setHoliday and stays empty outside
     * the Korean locale, so dw then finds no holiday rows.
     */
    public CalendarSettings pf = null;
    public ArrayList hh = null;

    /**
     * Context kept so dw can call getLocalizedContext when building non-Korean day-count labels.
     */
    public Context cc = null;

    // Couple day count on the 1st of the shown month
    public int dd = 0;

    /**
     * Maps a grid cell index to its sticker icon view in cell order: 0 gives ws_icon1 and 35 gives
     * ws_icon36. Every other value, including 36, larger numbers and negatives, falls through to
     * ws_icon37.
     */
    public static int d2i(int d) {
        if (d == 0) {
            return R.id.ws_icon1;
        }
        if (d == 1) {
            return R.id.ws_icon2;
        }
        if (d == 2) {
            return R.id.ws_icon3;
        }
        if (d == 3) {
            return R.id.ws_icon4;
        }
        if (d == 4) {
            return R.id.ws_icon5;
        }
        if (d == 5) {
            return R.id.ws_icon6;
        }
        if (d == 6) {
            return R.id.ws_icon7;
        }
        if (d == 7) {
            return R.id.ws_icon8;
        }
        if (d == 8) {
            return R.id.ws_icon9;
        }
        if (d == 9) {
            return R.id.ws_icon10;
        }
        if (d == 10) {
            return R.id.ws_icon11;
        }
        if (d == 11) {
            return R.id.ws_icon12;
        }
        if (d == 12) {
            return R.id.ws_icon13;
        }
        if (d == 13) {
            return R.id.ws_icon14;
        }
        if (d == 14) {
            return R.id.ws_icon15;
        }
        if (d == 15) {
            return R.id.ws_icon16;
        }
        if (d == 16) {
            return R.id.ws_icon17;
        }
        if (d == 17) {
            return R.id.ws_icon18;
        }
        if (d == 18) {
            return R.id.ws_icon19;
        }
        if (d == 19) {
            return R.id.ws_icon20;
        }
        if (d == 20) {
            return R.id.ws_icon21;
        }
        if (d == 21) {
            return R.id.ws_icon22;
        }
        if (d == 22) {
            return R.id.ws_icon23;
        }
        if (d == 23) {
            return R.id.ws_icon24;
        }
        if (d == 24) {
            return R.id.ws_icon25;
        }
        if (d == 25) {
            return R.id.ws_icon26;
        }
        if (d == 26) {
            return R.id.ws_icon27;
        }
        if (d == 27) {
            return R.id.ws_icon28;
        }
        if (d == 28) {
            return R.id.ws_icon29;
        }
        if (d == 29) {
            return R.id.ws_icon30;
        }
        if (d == 30) {
            return R.id.ws_icon31;
        }
        if (d == 31) {
            return R.id.ws_icon32;
        }
        if (d == 32) {
            return R.id.ws_icon33;
        }
        if (d == 33) {
            return R.id.ws_icon34;
        }
        if (d == 34) {
            return R.id.ws_icon35;
        }
        if (d == 35) {
            return R.id.ws_icon36;
        }
        return R.id.ws_icon37;
    }

    /**
     * Fills all 42 cells. Days of the shown month get their number, diary title, label row, first
     * matching schedule and sticker icon. Other cells get greyed neighbour-month numbers, and
     * their extra views are hidden. Expects set12, setEntries and setHoliday to have run.
     */
    public final void dw(RemoteViews views) {
        Calendar date = Calendar.getInstance();
        // Steps back to the previous month, wrapping to month 11 of the prior year when sd[1] is
        // 0, only to learn its length for the leading grey numbers.
        int year = this.sd[0];
        int month = this.sd[1] - 1;
        if (month == -1) {
            year--;
            month = 11;
        }
        date.set(year, month, 1);
        // Calendar field 5 is DAY_OF_MONTH, so max is the number of days in the previous month.
        int max = date.getActualMaximum(5);
        for (int i = 0; i < 42; i++) {
            int tv = sTD[i];
            views.setTextViewTextSize(tv, 1, 11.0f);
            int[] rowIds = {-1, -1, -1};
            int td;
            // Cells 37 to 41 have no diary or label views, so td and rowIds stay -1 for them; only
            // cells outside the month can reach that range.
            if (i < 37) {
                td = TD[i];
                int[] cellIds = DT[i];
                rowIds[0] = cellIds[0];
                rowIds[1] = cellIds[1];
                rowIds[2] = cellIds[2];
            } else {
                td = -1;
            }
            int d;
            // Cell i holds day i + 1 - dp[0] when that falls inside the month. Example: offset 3
            // and a 31-day month put days 1..31 in cells 3..33, so cell 5 shows day 3; other cells
            // get -1.
            if (i >= this.dp[0] && i < this.dp[1] + this.dp[0]) {
                d = (i + 1) - this.dp[0];
            } else {
                d = -1;
            }
            if (d != -1) {
                views.setTextViewText(tv, DN[d - 1]);
                // The column's weekday is shifted by the first day of the week, in a 1-based
                // scheme where 1 is coloured red and 7 blue. Example: first day 2 and column 5
                // give ((5 + 1) % 7) + 1 = 7, so the number turns blue.
                int fd = AppUtils.getFirstDayOfWeek() - 1;
                int wk = ((i % 7) + fd) % 7 + 1;
                if (wk == 1) {
                    views.setTextColor(tv, Color.parseColor("#f65d68"));
                } else if (wk == 7) {
                    views.setTextColor(tv, Color.parseColor("#4dc2d6"));
                } else {
                    views.setTextColor(tv, Color.parseColor("#474747"));
                }
                // Visibility 4 (INVISIBLE, which keeps the space) first hides all four detail
                // views; each is shown again below only when it has content.
                views.setInt(td, "setVisibility", 4);
                views.setInt(rowIds[0], "setVisibility", 4);
                views.setInt(rowIds[1], "setVisibility", 4);
                views.setInt(rowIds[2], "setVisibility", 4);
                // Takes the title of the first diary entry whose day of month equals d. Comparing
                // only the day is enough because setEntries limits diaries to the shown month.
                // With no match, an empty string is set.
                String diary = "";
                int ii = 0;
                while (true) {
                    if (ii >= this.diaryArray.size()) {
                        break;
                    }
                    OrderedEntry diaryEntry = (OrderedEntry) this.diaryArray.get(ii);
                    if (d != diaryEntry.timestamp.get(5)) {
                        ii++;
                    } else {
                        diary = diaryEntry.title;
                        break;
                    }
                }
                views.setInt(td, "setVisibility", 0);
                views.setTextViewTextSize(td, 1, 9.0f);
                views.setTextColor(td, Color.parseColor("#676767"));
                views.setTextViewText(td, diary);
                int labelId = rowIds[0];
                int currentMonth = this.sd[1];
                // Couple day number for this cell, counted from dd at the 1st: with dd 100, day 5
                // gives 104.
                int day = (d + this.dd) - 1;
                views.setInt(labelId, "setVisibility", 0);
                views.setTextViewTextSize(labelId, 1, 9.0f);
                views.setTextColor(labelId, Color.parseColor("#676767"));
                views.setInt(labelId, "setBackgroundColor", Color.parseColor("#ffffff"));
                // A holiday row must match the year, the 1-based month and the day. A named row
                // fills the label and sets isHoliday. A row with a null name only reds the day
                // number and leaves the label to the fallbacks below.
                boolean isHoliday = false;
                int hi = 0;
                while (true) {
                    if (hi >= this.hh.size()) {
                        break;
                    }
                    Holiday holiday = (Holiday) this.hh.get(hi);
                    if (this.sd[0] != holiday.year || currentMonth + 1 != holiday.month || d != holiday.day) {
                        hi++;
                    } else {
                        if (holiday.name != null) {
                            views.setTextViewText(labelId, holiday.name);
                            views.setInt(labelId, "setHeight", largeHeight);
                            views.setTextColor(labelId, Color.parseColor("#ec5564"));
                            isHoliday = true;
                        }
                        views.setTextColor(tv, Color.parseColor("#f65d68"));
                        break;
                    }
                }
                // In the Korean locale, fixed Korean labels for a set of 0-based month and day
                // pairs are checked before the day count, so on those days the count is not shown.
                // Otherwise the count appears only when odd. Even counts, and negative ones (a
                // negative odd number's Java remainder is -1), collapse the label to height 1 and
                // GONE (8).
                if (!isHoliday) {
                    if (this.language.equals(this.ko)) {
                        if (currentMonth == 11 && d == 14) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "허그데이");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 0 && d == 14) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "일기장데이");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 11 && d == 25) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "크리스마스");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 10 && d == 11) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "빼빼로데이");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 5 && d == 14) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "키스데이");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 10 && d == 14) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "무비데이");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 9 && d == 14) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "와인데이");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 6 && d == 14) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "실버데이");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 4 && d == 14) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "로즈데이");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 2 && d == 14) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "화이트데이");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (currentMonth == 1 && d == 14) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, "발렌타인");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else if (day % 2 == 1) {
                            views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                            views.setTextViewText(labelId, day + "일");
                            views.setInt(labelId, "setHeight", largeHeight);
                        } else {
                            views.setTextViewText(labelId, "");
                            views.setInt(labelId, "setHeight", 1);
                            views.setInt(labelId, "setVisibility", 8);
                        }
                    } else if (day % 2 == 1) {
                        // Other languages skip the fixed labels and append a localized suffix from
                        // getDayLabel to odd counts.
                        views.setTextColor(labelId, Color.parseColor("#3bbec0"));
                        views.setTextViewText(labelId, day + AppUtils.getDayLabel(AppUtils.getLocalizedContext(this.cc), day));
                        views.setInt(labelId, "setHeight", largeHeight);
                    } else {
                        views.setTextViewText(labelId, "");
                        views.setInt(labelId, "setHeight", 1);
                        views.setInt(labelId, "setVisibility", 8);
                    }
                }
                // Shows the first event whose remindTime, or startTime when remindTime is null,
                // falls on this year, month and day; events with neither are skipped. Reaching the
                // end of the list without a match collapses the marker and the title.
                int markerId = rowIds[1];
                int titleId = rowIds[2];
                int si = 0;
                while (true) {
                    if (si >= this.scheduleArray.size()) {
                        views.setInt(markerId, "setHeight", 1);
                        views.setInt(titleId, "setHeight", 1);
                        views.setInt(markerId, "setVisibility", 8);
                        views.setInt(titleId, "setVisibility", 8);
                        break;
                    }
                    EventDraft schedule = (EventDraft) this.scheduleArray.get(si);
                    Calendar shownTime = schedule.remindTime == null ? schedule.startTime : schedule.remindTime;
                    if (shownTime == null || shownTime.get(1) != this.sd[0] || shownTime.get(2) != this.sd[1] || d != shownTime.get(5)) {
                        si++;
                    } else {
                        views.setInt(markerId, "setVisibility", 0);
                        views.setInt(titleId, "setVisibility", 0);
                        // Title size steps down with length: under 6 chars gives 9dp, 6 gives 8dp,
                        // 7 or 8 give 7dp, and 9 or more give 6dp.
                        if (schedule.title.length() < 6) {
                            views.setTextViewTextSize(titleId, 1, 9.0f);
                        } else if (schedule.title.length() < 7) {
                            views.setTextViewTextSize(titleId, 1, 8.0f);
                        } else if (schedule.title.length() < 9) {
                            views.setTextViewTextSize(titleId, 1, 7.0f);
                        } else {
                            views.setTextViewTextSize(titleId, 1, 6.0f);
                        }
                        views.setTextColor(titleId, Color.parseColor("#f65d68"));
                        views.setTextViewText(titleId, schedule.title);
                        views.setInt(markerId, "setBackgroundColor", Color.parseColor("#ec5564"));
                        views.setInt(markerId, "setHeight", smallHeight);
                        views.setInt(titleId, "setHeight", largeHeight);
                        break;
                    }
                }
                // Today's cell, checked against the static today, gets white text over the
                // highlight shape; every other in-month cell gets the plain shape.
                if (this.sd[0] == today.get(1) && this.sd[1] == today.get(2) && today.get(5) == d) {
                    views.setTextColor(tv, Color.parseColor("#ffffff"));
                    views.setInt(tv, "setBackgroundResource", R.drawable.body_high3_shape);
                } else {
                    views.setInt(tv, "setBackgroundResource", R.drawable.body_none_shape);
                }
                // Uses the first sticker in query order (descending by date) whose day of month
                // equals d, so only one icon is shown per day.
                int stickerIndex = 0;
                DateSelection sticker = null;
                while (true) {
                    if (stickerIndex >= this.stickerArray.size()) {
                        break;
                    }
                    DateSelection ds = (DateSelection) this.stickerArray.get(stickerIndex);
                    if (d != ds.calendar.get(5)) {
                        stickerIndex++;
                    } else {
                        sticker = ds;
                        break;
                    }
                }
                // A month value below 10000 picks a normal icon, and the year field is its tint; a
                // tint of zero (fully transparent) hides the icon. A value of 10000 or more picks
                // a special icon at month - 10000 and clears the colour filter.
                if (sticker != null) {
                    if (sticker.month < 10000) {
                        views.setInt(d2i(i), "setVisibility", 0);
                        views.setImageViewResource(d2i(i), AppUtils.getIconRes(sticker.month));
                        int iconId = d2i(i);
                        int color = sticker.year;
                        if (color != Color.parseColor("#00000000")) {
                            views.setInt(iconId, "setVisibility", 0);
                            // The tint is converted to HSV and back before it is applied as the
                            // colour filter.
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            views.setInt(iconId, "setColorFilter", Color.HSVToColor(hsv));
                        } else {
                            views.setInt(iconId, "setVisibility", 4);
                        }
                    } else {
                        views.setInt(d2i(i), "setVisibility", 0);
                        views.setInt(d2i(i), "setColorFilter", 0);
                        views.setImageViewResource(d2i(i), AppUtils.getSpecialIconRes(sticker.month - 10000));
                    }
                } else {
                    views.setInt(d2i(i), "setVisibility", 4);
                }
            } else {
                // Leading cells show the previous month's last days: a 30-day previous month with
                // offset 3 gives DN[27..29], which is 28, 29, 30. Trailing cells restart at 01:
                // with offset 3 and 31 days, cell 34 gives DN[0].
                if (i < this.dp[0]) {
                    views.setTextViewText(tv, DN[(max - this.dp[0]) + i]);
                } else {
                    views.setTextViewText(tv, DN[(i - this.dp[1]) - this.dp[0]]);
                }
                views.setTextColor(tv, Color.parseColor("#dddddd"));
                views.setInt(tv, "setBackgroundResource", R.drawable.body_none_shape);
                // Only cells 0 to 36 have detail and icon views to hide; the chain below picks the
                // same icon d2i(i) would for those cells.
                if (td != -1) {
                    views.setInt(td, "setVisibility", 4);
                    views.setInt(rowIds[0], "setVisibility", 4);
                    views.setInt(rowIds[1], "setVisibility", 4);
                    views.setInt(rowIds[2], "setVisibility", 4);
                    if (i == 0) {
                        views.setInt(R.id.ws_icon1, "setVisibility", 4);
                    } else if (i == 1) {
                        views.setInt(R.id.ws_icon2, "setVisibility", 4);
                    } else if (i == 2) {
                        views.setInt(R.id.ws_icon3, "setVisibility", 4);
                    } else if (i == 3) {
                        views.setInt(R.id.ws_icon4, "setVisibility", 4);
                    } else if (i == 4) {
                        views.setInt(R.id.ws_icon5, "setVisibility", 4);
                    } else if (i == 5) {
                        views.setInt(R.id.ws_icon6, "setVisibility", 4);
                    } else if (i == 6) {
                        views.setInt(R.id.ws_icon7, "setVisibility", 4);
                    } else if (i == 7) {
                        views.setInt(R.id.ws_icon8, "setVisibility", 4);
                    } else if (i == 8) {
                        views.setInt(R.id.ws_icon9, "setVisibility", 4);
                    } else if (i == 9) {
                        views.setInt(R.id.ws_icon10, "setVisibility", 4);
                    } else if (i == 10) {
                        views.setInt(R.id.ws_icon11, "setVisibility", 4);
                    } else if (i == 11) {
                        views.setInt(R.id.ws_icon12, "setVisibility", 4);
                    } else if (i == 12) {
                        views.setInt(R.id.ws_icon13, "setVisibility", 4);
                    } else if (i == 13) {
                        views.setInt(R.id.ws_icon14, "setVisibility", 4);
                    } else if (i == 14) {
                        views.setInt(R.id.ws_icon15, "setVisibility", 4);
                    } else if (i == 15) {
                        views.setInt(R.id.ws_icon16, "setVisibility", 4);
                    } else if (i == 16) {
                        views.setInt(R.id.ws_icon17, "setVisibility", 4);
                    } else if (i == 17) {
                        views.setInt(R.id.ws_icon18, "setVisibility", 4);
                    } else if (i == 18) {
                        views.setInt(R.id.ws_icon19, "setVisibility", 4);
                    } else if (i == 19) {
                        views.setInt(R.id.ws_icon20, "setVisibility", 4);
                    } else if (i == 20) {
                        views.setInt(R.id.ws_icon21, "setVisibility", 4);
                    } else if (i == 21) {
                        views.setInt(R.id.ws_icon22, "setVisibility", 4);
                    } else if (i == 22) {
                        views.setInt(R.id.ws_icon23, "setVisibility", 4);
                    } else if (i == 23) {
                        views.setInt(R.id.ws_icon24, "setVisibility", 4);
                    } else if (i == 24) {
                        views.setInt(R.id.ws_icon25, "setVisibility", 4);
                    } else if (i == 25) {
                        views.setInt(R.id.ws_icon26, "setVisibility", 4);
                    } else if (i == 26) {
                        views.setInt(R.id.ws_icon27, "setVisibility", 4);
                    } else if (i == 27) {
                        views.setInt(R.id.ws_icon28, "setVisibility", 4);
                    } else if (i == 28) {
                        views.setInt(R.id.ws_icon29, "setVisibility", 4);
                    } else if (i == 29) {
                        views.setInt(R.id.ws_icon30, "setVisibility", 4);
                    } else if (i == 30) {
                        views.setInt(R.id.ws_icon31, "setVisibility", 4);
                    } else if (i == 31) {
                        views.setInt(R.id.ws_icon32, "setVisibility", 4);
                    } else if (i == 32) {
                        views.setInt(R.id.ws_icon33, "setVisibility", 4);
                    } else if (i == 33) {
                        views.setInt(R.id.ws_icon34, "setVisibility", 4);
                    } else if (i == 34) {
                        views.setInt(R.id.ws_icon35, "setVisibility", 4);
                    } else if (i == 35) {
                        views.setInt(R.id.ws_icon36, "setVisibility", 4);
                    } else if (i == 36) {
                        views.setInt(R.id.ws_icon37, "setVisibility", 4);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds hh from a fixed table of Korean public holidays with 1-based months, but only when
     * the default language is ko; other locales get an empty list. Years outside the table get no
     * holiday marks.
     */
    public final void setHoliday() {
        this.hh = new ArrayList();
        String language = Locale.getDefault().getLanguage();
        if (language.equals("ko")) {
            this.hh.add(new Holiday(2025, 1, 1, "새해 첫날"));
            this.hh.add(new Holiday(2025, 1, 28, null));
            this.hh.add(new Holiday(2025, 1, 29, "설날"));
            this.hh.add(new Holiday(2025, 1, 30, null));
            this.hh.add(new Holiday(2025, 3, 1, "삼일절"));
            this.hh.add(new Holiday(2025, 5, 5, "어린이날"));
            this.hh.add(new Holiday(2025, 6, 6, "현충일"));
            this.hh.add(new Holiday(2025, 8, 15, "광복절"));
            this.hh.add(new Holiday(2025, 10, 3, "개천절"));
            this.hh.add(new Holiday(2025, 10, 6, "추석"));
            this.hh.add(new Holiday(2025, 10, 7, null));
            this.hh.add(new Holiday(2025, 10, 9, "한글날"));
            this.hh.add(new Holiday(2025, 12, 25, "성탄절"));
            this.hh.add(new Holiday(2026, 1, 1, "새해 첫날"));
            this.hh.add(new Holiday(2026, 2, 16, null));
            this.hh.add(new Holiday(2026, 2, 17, "설날"));
            this.hh.add(new Holiday(2026, 2, 18, null));
            this.hh.add(new Holiday(2026, 3, 1, "삼일절"));
            this.hh.add(new Holiday(2026, 5, 5, "어린이날"));
            this.hh.add(new Holiday(2026, 6, 6, "현충일"));
            this.hh.add(new Holiday(2026, 8, 15, "광복절"));
            this.hh.add(new Holiday(2026, 9, 24, null));
            this.hh.add(new Holiday(2026, 9, 25, "추석"));
            this.hh.add(new Holiday(2026, 9, 26, null));
            this.hh.add(new Holiday(2026, 10, 3, "개천절"));
            this.hh.add(new Holiday(2026, 10, 9, "한글날"));
            this.hh.add(new Holiday(2026, 12, 25, "성탄절"));
            this.hh.add(new Holiday(2027, 1, 1, "새해 첫날"));
            this.hh.add(new Holiday(2027, 2, 6, null));
            this.hh.add(new Holiday(2027, 2, 7, "설날"));
            this.hh.add(new Holiday(2027, 2, 8, null));
            this.hh.add(new Holiday(2027, 3, 1, "삼일절"));
            this.hh.add(new Holiday(2027, 5, 5, "어린이날"));
            this.hh.add(new Holiday(2027, 5, 13, "석가탄신일"));
            this.hh.add(new Holiday(2027, 6, 6, "현충일"));
            this.hh.add(new Holiday(2027, 8, 15, "광복절"));
            this.hh.add(new Holiday(2027, 9, 14, null));
            this.hh.add(new Holiday(2027, 9, 15, "추석"));
            this.hh.add(new Holiday(2027, 9, 16, null));
            this.hh.add(new Holiday(2027, 10, 3, "개천절"));
            this.hh.add(new Holiday(2027, 10, 9, "한글날"));
            this.hh.add(new Holiday(2027, 12, 25, "성탄절"));
            this.hh.add(new Holiday(2028, 1, 1, "새해 첫날"));
            this.hh.add(new Holiday(2028, 1, 26, null));
            this.hh.add(new Holiday(2028, 1, 27, "설날"));
            this.hh.add(new Holiday(2028, 1, 28, null));
            this.hh.add(new Holiday(2028, 3, 1, "삼일절"));
            this.hh.add(new Holiday(2028, 5, 2, "석가탄신일"));
            this.hh.add(new Holiday(2028, 5, 5, "어린이날"));
            this.hh.add(new Holiday(2028, 6, 6, "현충일"));
            this.hh.add(new Holiday(2028, 8, 15, "광복절"));
            this.hh.add(new Holiday(2028, 10, 2, null));
            this.hh.add(new Holiday(2028, 10, 3, "추석"));
            this.hh.add(new Holiday(2028, 10, 4, null));
            this.hh.add(new Holiday(2028, 10, 9, "한글날"));
            this.hh.add(new Holiday(2028, 12, 25, "성탄절"));
            this.hh.add(new Holiday(2029, 1, 1, "새해 첫날"));
            this.hh.add(new Holiday(2029, 1, 12, null));
            this.hh.add(new Holiday(2029, 1, 13, "설날"));
            this.hh.add(new Holiday(2029, 1, 14, null));
            this.hh.add(new Holiday(2029, 3, 1, "삼일절"));
            this.hh.add(new Holiday(2029, 5, 5, "어린이날"));
            this.hh.add(new Holiday(2029, 6, 6, "현충일"));
            this.hh.add(new Holiday(2029, 8, 15, "광복절"));
            this.hh.add(new Holiday(2029, 9, 21, null));
            this.hh.add(new Holiday(2029, 9, 22, "추석"));
            this.hh.add(new Holiday(2029, 10, 3, "개천절"));
            this.hh.add(new Holiday(2029, 10, 9, "한글날"));
            this.hh.add(new Holiday(2029, 12, 25, "성탄절"));
            this.hh.add(new Holiday(2030, 1, 1, "새해 첫날"));
            this.hh.add(new Holiday(2030, 2, 2, null));
            this.hh.add(new Holiday(2030, 2, 3, "설날"));
            this.hh.add(new Holiday(2030, 2, 4, null));
            this.hh.add(new Holiday(2030, 3, 1, "삼일절"));
            this.hh.add(new Holiday(2030, 5, 5, "어린이날"));
            this.hh.add(new Holiday(2030, 5, 9, "석가탄신일"));
            this.hh.add(new Holiday(2030, 6, 6, "현충일"));
            this.hh.add(new Holiday(2030, 8, 15, "광복절"));
            this.hh.add(new Holiday(2030, 9, 11, null));
            this.hh.add(new Holiday(2030, 9, 12, "추석"));
            this.hh.add(new Holiday(2030, 9, 13, null));
            this.hh.add(new Holiday(2030, 10, 3, "개천절"));
            this.hh.add(new Holiday(2030, 10, 9, "한글날"));
            this.hh.add(new Holiday(2030, 12, 25, "성탄절"));
        }
    }

    /**
     * Loads everything dw needs for the shown month: diaries, stickers, the couple day count dd
     * and the merged event list. Needs sd already set and pt non-null; otherwise the exception is
     * caught by updateWidget.
     */
    public final void setEntries(CoupleDatabase db) {
        this.mc.set(this.sd[0], this.sd[1], 1);
        Calendar diaryMonth = this.mc;
        ArrayList diaries;
        // Each query holds the db object's monitor, so it does not interleave with other code that
        // synchronizes on the same object.
        synchronized (db) {
            diaries = new ArrayList<>();
            // Rows are limited to the range from getMonthBound(0, ...) inclusive to
            // getMonthBound(1, ...) exclusive, taken around the 1st of the shown month.
            Cursor cursor = db.getReadableDatabase().rawQuery("SELECT * FROM Diary WHERE date >= ? AND date < ? ORDER BY date ASC",
                    new String[]{CoupleDatabase.getMonthBound(0, diaryMonth), CoupleDatabase.getMonthBound(1, diaryMonth)});
            while (cursor.moveToNext()) {
                OrderedEntry entry = new OrderedEntry();
                entry.state = cursor.getInt(0);
                entry.sortDirection = cursor.getInt(1);
                String dateText = cursor.getString(2);
                int dateValue;
                // A row whose date column does not parse as an integer is skipped before anything
                // is added.
                try {
                    dateValue = Integer.parseInt(dateText);
                } catch (Exception e) {
                    continue;
                }
                entry.timestamp = AppUtils.parseDate(dateText);
                entry.priority = dateValue;
                entry.title = cursor.getString(3);
                entry.tag = CoupleDatabase.getColumnString(cursor, "bodyRich");
                String content = cursor.getString(4);
                entry.note = content;
                // Content that is null or shorter than 3 characters is stored as a null note.
                if (content == null || content.length() < 3) {
                    entry.note = null;
                }
                diaries.add(entry);
            }
            cursor.close();
        }
        this.diaryArray = diaries;
        Calendar stickerMonth = this.mc;
        ArrayList stickers;
        synchronized (db) {
            stickers = new ArrayList<>();
            // With descending order, dw's first match for a day is the first row the database
            // returns for that date.
            Cursor cursor = db.getReadableDatabase().rawQuery("SELECT * FROM Sticker WHERE date >= ? AND date < ? ORDER BY date DESC",
                    new String[]{CoupleDatabase.getMonthBound(0, stickerMonth), CoupleDatabase.getMonthBound(1, stickerMonth)});
            while (cursor.moveToNext()) {
                DateSelection sticker = new DateSelection();
                sticker.id = cursor.getInt(0);
                String dateText = cursor.getString(1);
                sticker.year = cursor.getInt(2);
                sticker.month = cursor.getInt(3);
                // Only 8-character dates are read, as year, month and day at fixed offsets; other
                // lengths or non-numeric parts drop the row. The time is zeroed to midnight.
                if (dateText != null && dateText.length() == 8) {
                    int sYear;
                    int sMonth;
                    int sDay;
                    try {
                        sYear = Integer.parseInt(dateText.substring(0, 4));
                        sMonth = Integer.parseInt(dateText.substring(4, 6));
                        sDay = Integer.parseInt(dateText.substring(6, 8));
                        sticker.dateValue = Integer.parseInt(dateText);
                    } catch (Exception e) {
                        continue;
                    }
                    Calendar stickerDate = Calendar.getInstance();
                    stickerDate.set(sYear, sMonth - 1, sDay, 0, 0, 0);
                    stickerDate.set(14, 0);
                    sticker.calendar = stickerDate;
                    stickers.add(sticker);
                }
            }
            cursor.close();
        }
        this.stickerArray = stickers;
        // Flag 15 (default 1) decides below whether the count is shifted by one.
        int mm = db.getFlag(15, 1);
        int tYear = this.mc.get(1);
        int tMonth = this.mc.get(2);
        int tDay = this.mc.get(5);
        // Both calendars are set to noon, so their difference stays close to whole days even
        // across a daylight-saving shift; dividing by 86,400,000 ms and rounding absorbs an hour
        // either way. Example: a base date on the 1st of the shown month gives 0, and with flag 15
        // at 0, dd becomes 1.
        Calendar bD = Calendar.getInstance();
        bD.set(this.pt.date.get(1), this.pt.date.get(2), this.pt.date.get(5));
        bD.set(11, 12);
        bD.set(12, 0);
        bD.set(13, 0);
        bD.set(14, 0);
        Calendar tD = Calendar.getInstance();
        tD.set(tYear, tMonth, tDay);
        tD.set(11, 12);
        tD.set(12, 0);
        tD.set(13, 0);
        tD.set(14, 0);
        int days = this.dd = (int) Math.round((tD.getTimeInMillis() - bD.getTimeInMillis()) / 8.64E7d);
        if (mm == 0) {
            this.dd = days + 1;
        }
        Calendar month = this.mc;
        ArrayList schedules = db.getScheduleList(1);
        ThemeStyle couple = this.pt;
        ArrayList anniversaries = db.getAnniversaries(couple.date, true, couple.id).events;
        ArrayList yearlyEvents = db.getYearlyEvents(this.pt, this.pf);
        ArrayList events = new ArrayList<>();
        Calendar.getInstance();
        // start is the first millisecond of the month; end is the last millisecond of its last
        // day, reached by adding a month and stepping back one day.
        Calendar start = (Calendar) month.clone();
        start.set(5, 1);
        start.set(11, 0);
        start.set(12, 0);
        start.set(13, 0);
        start.set(14, 0);
        Calendar end = (Calendar) start.clone();
        end.add(2, 1);
        end.add(5, -1);
        end.set(11, 23);
        end.set(12, 59);
        end.set(13, 59);
        end.set(14, 999);
        // Events with priority 0 are single: kept only when startTime lies within start..end
        // inclusive, with remindTime set to a clone of it. Other events are expanded by
        // getOccurrences into one copy per occurrence, each with its own remindTime.
        for (Object item : schedules) {
            EventDraft event = (EventDraft) item;
            if (event.priority == 0) {
                if (!event.startTime.before(start) && !event.startTime.after(end)) {
                    event.remindTime = (Calendar) event.startTime.clone();
                    event.dateKey = AppUtils.toDayNumber(event.remindTime);
                    event.dateKey = AppUtils.toDateKey(event.remindTime);
                    events.add(event);
                }
                continue;
            }
            // Repeating events get one copy per occurrence in the month
            ArrayList occurrences = CoupleDatabase.getOccurrences(event, start, end);
            for (Object occurrenceItem : occurrences) {
                Calendar occurrence = (Calendar) occurrenceItem;
                EventDraft copy = event.copy();
                copy.remindTime = (Calendar) occurrence.clone();
                copy.dateKey = AppUtils.toDayNumber(occurrence);
                copy.dateKey = AppUtils.toDateKey(occurrence);
                events.add(copy);
            }
        }
        Calendar firstDay = (Calendar) month.clone();
        firstDay.set(5, 1);
        int firstDayNumber = AppUtils.toDayNumber(firstDay);
        Calendar lastDay = (Calendar) month.clone();
        lastDay.set(5, lastDay.getActualMaximum(5));
        int lastDayNumber = AppUtils.toDayNumber(lastDay);
        // Anniversaries are kept when their dateKey lies between the day numbers of the month's
        // first and last day, both inclusive.
        for (Object item : anniversaries) {
            EventDraft event = (EventDraft) item;
            int dayNumber = event.dateKey;
            if (dayNumber >= firstDayNumber && dayNumber <= lastDayNumber) {
                events.add(event);
            }
        }
        int year = month.get(1);
        int monthNumber = month.get(2) + 1;
        // Yearly events are matched by their startTime month. Each match gets this year's date
        // from getEventDate, written into startTime and saved with updateEvent, so drawing the
        // widget also writes to the database.
        for (Object item : yearlyEvents) {
            EventDraft event = (EventDraft) item;
            if (event.startTime.get(2) + 1 == monthNumber) {
                Calendar eventDate = CoupleDatabase.getEventDate(year, monthNumber, event);
                event.startTime.setTimeInMillis(eventDate.getTimeInMillis());
                // dw reads remindTime first, and a birthday's holds its next one, maybe next year.
                event.remindTime = eventDate;
                db.updateEvent(event);
                events.add(event);
            }
        }
        this.scheduleArray = events;
    }

    /**
     * Pins mc to the 1st of the shown month and fills dp. The loop counts 1..actual maximum, so
     * dp[1] equals the month length. Example for dp[0]: a 1st on DAY_OF_WEEK 4 with weeks starting
     * on 1 gives (4 - 1 + 7) % 7 = 3; with weeks starting on 2 it gives 2.
     */
    public final void set12() {
        this.mc.set(this.sd[0], this.sd[1], 1);
        int count12 = 0;
        for (int j = 1; j <= this.mc.getActualMaximum(5); j++) {
            count12++;
        }
        this.dp[1] = count12;
        this.dp[0] = (this.mc.get(7) - AppUtils.getFirstDayOfWeek() + 7) % 7;
        this.dp[2] = this.sd[2];
    }

    /**
     * For ko, ja and zh codes, textView13 gets the year and TextView01 the 1-based month, at the
     * layout's sizes. Other languages swap them: the month goes in textView13 at 20dp, and the
     * year in TextView01 at 14dp, with 4dp right and 6dp top padding.
     */
    public final void setTextView(RemoteViews views) {
        String language = this.language;
        if (language.equals(this.ko) || this.language.equals("ja") || this.language.equals("zh") || this.language.equals("zh-rTW") || this.language.equals("zh-tTW")) {
            views.setTextViewText(R.id.textView13, "" + this.sd[0]);
            views.setTextViewText(R.id.TextView01, "" + (this.sd[1] + 1));
            return;
        }
        views.setTextViewText(R.id.textView13, "" + (this.sd[1] + 1));
        views.setTextViewText(R.id.TextView01, "" + this.sd[0]);
        views.setTextViewTextSize(R.id.textView13, 1, 20.0f);
        views.setTextViewTextSize(R.id.TextView01, 1, 14.0f);
        DpConverter converter = DpConverter.INSTANCE;
        int right = (int) converter.dpToPx(4.0f);
        views.setViewPadding(R.id.textView13, 0, 0, right, 0);
        int dpToPx = (int) converter.dpToPx(6.0f);
        views.setViewPadding(R.id.TextView01, 0, dpToPx, 0, 0);
    }

    /**
     * Labels the seven weekday headers starting from the first day of the week, wrapping through
     * yo with modulo 7. Example: first day 2 puts yo[1] first and yo[0] last, so the red header
     * ends the row.
     */
    public final void setDay(RemoteViews views) {
        int[] sJ = {R.id.yo1, R.id.yo2, R.id.yo3, R.id.yo4, R.id.yo5, R.id.yo6, R.id.yo7};
        int[] yo = {R.string.yo_il, R.string.yo_wal, R.string.yo_wha, R.string.yo_su, R.string.yo_mog, R.string.yo_kim, R.string.yo_to};
        int fd = AppUtils.getFirstDayOfWeek();
        Context c_calendar = AppUtils.getLocalizedContext(this.cc);
        for (int i = 0; i < 7; i++) {
            int d2k = ((fd - 1) + i) % 7;
            int wk = d2k + 1;
            views.setTextViewText(sJ[i], c_calendar.getString(yo[d2k]));
            if (wk == 1) {
                views.setTextColor(sJ[i], Color.parseColor("#f65d68"));
            } else if (wk == 7) {
                views.setTextColor(sJ[i], Color.parseColor("#4dc2d6"));
            } else {
                views.setTextColor(sJ[i], Color.parseColor("#474747"));
            }
        }
    }

    /**
     * Rebuilds the whole widget for one id. Any exception is logged and caught, so on failure the widget
     * keeps whatever it showed before.
     */
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            CoupleDatabase db = new CoupleDatabase(context);
            AppUtils.initialize(context, db);
            this.pt = db.findCoupleByIdSql(1);
            this.pf = db.getCoupleDate(1);
            DpConverter converter = DpConverter.INSTANCE;
            // Metrics must be set before any dpToPx call, because the heights computed below
            // depend on them.
            converter.metrics = context.getResources().getDisplayMetrics();
            setHoliday();
            largeHeight = (int) converter.dpToPx(14.0f);
            smallHeight = (int) converter.dpToPx(9.0f);
            converter.dpToPx(26.0f);
            this.cc = context;
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar);
            // Both calendars are reset to now on each update, so a long-lived instance does not
            // keep a stale month or today.
            this.mc = Calendar.getInstance();
            today = Calendar.getInstance();
            this.sd[0] = this.mc.get(1);
            this.sd[1] = this.mc.get(2);
            this.sd[2] = this.mc.get(5);
            // Flags 102 and 103 default to -1, which means unset, and otherwise replace the shown
            // year and month; the selected day always stays today's.
            int fdy = db.getFlag(102, -1);
            int fdm = db.getFlag(103, -1);
            if (fdy != -1) {
                this.sd[0] = fdy;
            }
            if (fdm != -1) {
                this.sd[1] = fdm;
            }
            // Order matters: set12 pins mc and fills dp, setEntries needs sd and pt, and dw reads
            // what all the earlier steps produced.
            set12();
            setEntries(db);
            setTextView(views);
            setDay(views);
            dw(views);
            // Tapping the calendar body opens AppEntryActivity with extras cId 1 and saveCId true.
            Intent intent = new Intent(context, AppEntryActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("cId", 1);
            intent.putExtra("saveCId", true);
            int buildFlagImmutable = Build.VERSION.SDK_INT >= 31 ? 201326592 : 134217728;
            // Using appWidgetId as the request code keeps each widget's PendingIntent separate,
            // because extras alone do not make two otherwise equal intents distinct.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, buildFlagImmutable);
            views.setOnClickPendingIntent(R.id.cal_view, pendingIntent);
            // The arrow buttons broadcast to this provider with the widget id, and onReceive picks
            // the action up.
            Intent nextIntent = new Intent(context, CalendarWidget.class);
            nextIntent.setAction("WIDGET_NEXT");
            nextIntent.putExtra("appWidgetId", appWidgetId);
            int flags1 = Build.VERSION.SDK_INT >= 31 ? 67108864 : 134217728;
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, nextIntent, flags1);
            views.setOnClickPendingIntent(R.id.rightBtn, nextPendingIntent);
            Intent prevIntent = new Intent(context, CalendarWidget.class);
            prevIntent.setAction("WIDGET_PREVIOUS");
            prevIntent.putExtra("appWidgetId", appWidgetId);
            int flags2 = Build.VERSION.SDK_INT >= 31 ? 67108864 : 134217728;
            PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, prevIntent, flags2);
            views.setOnClickPendingIntent(R.id.leftBtn, prevPendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            Log.e("CalendarWidget", "Widget update failed for id " + appWidgetId, e);
        }
    }

    /**
     * Returns at once for a null or empty id array. Otherwise it calls goAsync so the broadcast
     * can outlive this method, and hands the first id with the PendingResult to DayDecor on a new
     * thread.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length <= 0) {
            return;
        }
        BroadcastReceiver.PendingResult pendingResult = goAsync();
        int appWidgetId = appWidgetIds[0];
        Thread thread = new Thread(new DayDecor(this, context, appWidgetManager, appWidgetId, pendingResult));
        thread.start();
    }

    /**
     * A null action is ignored. Update, next/previous and deleted actions each run on a new thread
     * after goAsync; only other actions reach super.onReceive.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            BroadcastReceiver.PendingResult pendingResult = goAsync();
            Thread thread = new Thread(new UpdateTask(this, context, pendingResult, 25));
            thread.start();
            return;
        }
        if (action.equals("WIDGET_NEXT") || action.equals("WIDGET_PREVIOUS")) {
            BroadcastReceiver.PendingResult pendingResult2 = goAsync();
            // Next and previous share one runnable type, which receives the action string to tell
            // them apart.
            Thread thread2 = new Thread(new i(this, context, action, pendingResult2, 17));
            thread2.start();
            return;
        }
        if (action.equals("android.appwidget.action.APPWIDGET_DELETED")) {
            BroadcastReceiver.PendingResult pendingResult3 = goAsync();
            Thread thread3 = new Thread(new WidgetUpdateTask4(context, pendingResult3, 0));
            thread3.start();
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Calls DateFormatter.clearWidgetState once for each removed widget id.
     */
    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            DateFormatter.clearWidgetState(context, appWidgetId);
        }
    }
}
