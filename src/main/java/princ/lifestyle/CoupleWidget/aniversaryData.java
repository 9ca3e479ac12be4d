package princ.lifestyle.CoupleWidget;

import java.util.Calendar;

/**
 * One anniversary row of DataMgr (tables aniversary and aniversary2), with the values DataMgr
 * derives from dDate for display: sDate, nSortDate (yyyyMMdd), nPassDay (days since the day, negative
 * before it) and the D-day text sDDay. nType is the stored type (0 user, 9 milestone, 110000/111000
 * birthdays, 120000+ special days); nRepeatType is aniversary2's type (0 yearly, 1 monthly).
 */
public class aniversaryData {
    public int nId = -1;
    public String sName = "";
    public String sDate = "";
    public int nType = 0;
    public int nRepeatType = 0;
    /** Starts at now, as DataMgr parses the stored date into it. */
    public Calendar dDate = Calendar.getInstance();
    public int nPassDay = 0;
    public String sDDay = "";
    public boolean bPassed = false;
    public int nSortDate = 0;
    public String sBody = "";
    public String sLottie = "";
    public String sLottieIcon = "";
}
