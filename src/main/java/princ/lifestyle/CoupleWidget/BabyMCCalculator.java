/*
 * Static calendar arithmetic that counts days from a given date to now, splits such counts into
 * 30-day months plus leftover days, and gives month lengths by the Gregorian leap-year rule.
 */
package princ.lifestyle.CoupleWidget;

import java.util.Calendar;

public class BabyMCCalculator
{
    static int[] nDaysList = {31,28,31,30,31,30,31,31,30,31,30,31};

    private static boolean b13Constellation = false;

    static int getDays(int year, int month)
    {
        // A year is a leap year if divisible by 4 but not by 100, or if divisible by 400: 2000
        // gives 29, 1900 gives 28. month is 1-based.
        if (month == 2 &&
            ((year % 4) == 0 && (year % 100) != 0 || (year % 400) == 0))
        {
            return 29;
        }

        return nDaysList[month-1];
    }

    static int getPassDay(int nYear, int nMonth, int nDay, int nType)
    {
        // 현재 날짜와 기준 날짜 사이의 차이를 구하는 함수
        int iPassDay = 0;
        Calendar calTmp = Calendar.getInstance();
        long curDay = calTmp.getTimeInMillis();

        calTmp.set(nYear, nMonth -1, nDay); // 0-based month

        calTmp.set(Calendar.HOUR_OF_DAY, 0);
        calTmp.set(Calendar.MINUTE, 0);
        calTmp.set(Calendar.SECOND, 0);

        long destDay = calTmp.getTimeInMillis();

        // A past date counts as day 1. Midnight yesterday seen at 10:00 today is 34 hours, 1 whole
        // day, plus 1 gives 2, and nType 1 removes that extra day. Future dates give zero or a
        // negative count.
        if (destDay < curDay)
            iPassDay = (int)((curDay-destDay)/(1000*60*60*24) + 1);
        else
            iPassDay = (int)((curDay-destDay)/(1000*60*60*24));

        if (nType == 1)
            return iPassDay - 1;

        return iPassDay;
    }

    static int getPassMonth(long lPassDay)
    {
        // Months are fixed at 30 days: 75 days gives 2 here and 15 from getPassDayMinusMonth.
        return (int) (lPassDay / 30L);
    }

    static int getPassDayMinusMonth(long lPassDay)
    {
        return (int) (lPassDay % 30L);
    }

    static int getZodiac(int nYear, int nMonth, int nDay)
    {
        // Years before 1900 give a negative result, because Java's % keeps the dividend's sign.
        // Month and day are unused.
        return (nYear - 1900) % 12;
    }
}
