package app.couple.ui;

import java.util.Calendar;

/**
 * A sticker put on a day (a row of the Sticker table: id, date, colour, sticker): its row id, the day
 * (as a Calendar at midnight and as yyyymmdd), its colour (year) and its sticker number (month: below
 * 10000 an icon, from 10000 a frame; -1 none).
 */
public final class DateSelection {
    public int id;
    public Calendar calendar;
    public int dateValue;
    public int year = -1;
    public int month = -1;
}
