/*
 * Plain mutable state for one calendar entry being edited. The selected fields start at -1 and
 * both minute fields at 9*60 = 540. Both Calendar fields hold the time of construction.
 */
package app.couple.ui;

import java.util.Calendar;

public final class CalendarSettings {
    public int selectedYear = -1, selectedMonth = -1, selectedDay = -1, selectedIndex = -1, startMinute = 9*60, endMinute = 9*60, startHour = 0, endHour = 0, startYear, startMonth;
    public String title = null, memo = null;
    public boolean allDay=true;
    public Calendar startDate = Calendar.getInstance(), endDate = Calendar.getInstance();
}
