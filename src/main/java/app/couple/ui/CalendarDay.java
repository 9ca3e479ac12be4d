/*
 * A mutable cell for one calendar date, holding its count, level, and today and selection flags.
 */
package app.couple.ui;

import java.util.Calendar;

public final class CalendarDay {
    public Calendar date;
    public int count;
    public int level;
    public boolean isToday;
    public boolean isSelected;
}
