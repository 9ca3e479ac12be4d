package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Lunar birthdays for DataMgr: the stored lunar date of a partner, and the solar day its next return
 * falls on. The conversion is the lunisolar calendar of android.icu's ChineseCalendar.
 */
public class LunarDataMgr {
    private static final String[] GAN = {"갑", "을", "병", "정", "무", "기", "경", "신", "임", "계"};
    private static final String[] JI = {"자", "축", "인", "묘", "진", "사", "오", "미", "신", "유", "술", "해"};

    Context mContext;

    public LunarDataMgr(Context context) {
        mContext = context;
    }

    /** The lunar birthday stored for partner nNum (1 left, 2 right), or null. */
    public LunarData getLunarData(DataMgr dataMgr, int nNum) {
        return dataMgr.getLunarData(nNum);
    }

    /**
     * The next return, from today on, of lunar month nMonth day nDay (in the leap month when nYun is
     * 1 and that year has one): its solar day, "Y.M.D" and the year's sexagenary name. A day past the
     * end of a short month falls on its last day.
     */
    public LunarData getCurLunarData(int nMonth, int nDay, int nYun) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        ChineseCalendar lunarToday = new ChineseCalendar(today.getTime());
        int year = lunarToday.get(ChineseCalendar.EXTENDED_YEAR);
        for (int x1 = 0; x1 < 2; x1++) {
            ChineseCalendar lunar = lunarDate(year + x1, nMonth, nDay, nYun);
            Calendar solar = Calendar.getInstance();
            solar.setTimeInMillis(lunar.getTimeInMillis());
            if (!solar.before(today) || x1 == 1) {
                LunarData res = new LunarData();
                res.calSolar = solar;
                res.nLunarYear = lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
                res.nLunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
                res.nLunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
                res.nYun = lunar.get(ChineseCalendar.IS_LEAP_MONTH);
                res.sLunar = res.nLunarYear + "." + res.nLunarMonth + "." + res.nLunarDay;
                int cycleYear = lunar.get(ChineseCalendar.YEAR) - 1;
                res.sGanji = GAN[cycleYear % 10] + JI[cycleYear % 12] + "년";
                return res;
            }
        }
        return null;
    }

    private static ChineseCalendar lunarDate(int extendedYear, int nMonth, int nDay, int nYun) {
        ChineseCalendar lunar = monthStart(extendedYear, nMonth, nYun);
        if (nYun == 1 && lunar.get(ChineseCalendar.IS_LEAP_MONTH) != 1) {
            lunar = monthStart(extendedYear, nMonth, 0);
        }
        lunar.set(ChineseCalendar.DAY_OF_MONTH, Math.min(nDay, lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)));
        return lunar;
    }

    private static ChineseCalendar monthStart(int extendedYear, int nMonth, int nYun) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.clear();
        lunar.set(ChineseCalendar.EXTENDED_YEAR, extendedYear);
        lunar.set(ChineseCalendar.MONTH, nMonth - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, nYun);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, 1);
        lunar.getTimeInMillis();
        return lunar;
    }
}
