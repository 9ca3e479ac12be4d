package app.couple.ui;

import java.util.Calendar;

/**
 * A sticker on a calendar day: one Sticker row, or the sticker columns of a DiaryC2/DiaryC3 row.
 * year holds the sticker's back colour and month its icon id (below 10000 an icon, from 10000 a
 * frame); a month of -1 means no sticker.
 */
public final class DateSelection {
    /** Sticker._id, or -1 while the sticker is not stored. */
    public int position = -1;
    public Calendar calendar = Calendar.getInstance();
    /** The day as yyyymmdd. */
    public int dateValue;
    public int year;
    public int month = -1;
}
