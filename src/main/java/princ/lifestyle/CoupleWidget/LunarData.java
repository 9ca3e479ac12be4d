package princ.lifestyle.CoupleWidget;

import java.util.Calendar;

/**
 * A lunar date and the solar day it falls on: sLunar as "Y.M.D", its parts, nYun 1 for a leap
 * month, and sGanji the sexagenary name of the lunar year.
 */
public class LunarData {
    public Calendar calSolar = Calendar.getInstance();
    public String sLunar = "";
    public int nLunarYear = 0;
    public int nLunarMonth = 0;
    public int nLunarDay = 0;
    public int nYun = 0;
    public String sGanji = "";
}
