package princ.lifestyle.CoupleWidget;

import java.util.Calendar;

/**
 * The two birthdays DataMgr keeps in row 2 of the password table, as stored ("yyyy.MM.dd"), as
 * dates, and as the days passed since each.
 */
public class coupleDate {
    public String slDate = "";
    public String srDate = "";
    public Calendar calLeft = Calendar.getInstance();
    public Calendar calRight = Calendar.getInstance();
    public int nLeftPassDay = 0;
    public int nRightPassDay = 0;
}
