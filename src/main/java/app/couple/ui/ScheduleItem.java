/*
 * Mutable holder for a time, hour/minute, label and repeat rule.
 */
package app.couple.ui;

import java.util.Calendar;

public final class ScheduleItem {
    public Calendar time;
    public int hour, minute;
    public String label;
    public AnimationItem repeatRule;
}
