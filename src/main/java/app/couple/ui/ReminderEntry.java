/*
 * Plain mutable holder pairing a timestamp and a calendar date with an enabled flag.
 */
package app.couple.ui;

import java.util.Calendar;

public final class ReminderEntry {
    public long timestamp;
    public Calendar date;
    public boolean enabled;
}
