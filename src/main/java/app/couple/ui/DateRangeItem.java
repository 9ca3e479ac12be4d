/*
 * Mutable record of a typed, titled date range, with index, layout and progress fields that start
 * unset at -1 or null.
 */
package app.couple.ui;

import android.text.StaticLayout;

import java.util.Calendar;

public final class DateRangeItem {
    public int type;
    public String title;
    public Calendar startDate;
    public Calendar endDate;
    public int startIndex = -1;
    public int endIndex = -1;
    public StaticLayout layout = null;
    public int progress = -1;
}
