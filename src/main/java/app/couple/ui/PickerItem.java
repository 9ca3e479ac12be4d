/*
 * A plain mutable holder for a picker entry: title, note, start hour and minute, and end hour.
 */
package app.couple.ui;

public final class PickerItem {
    public String title;
    public String note;
    public int startHour, startMinute, endHour;
}
