package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;

import java.util.Calendar;

/**
 * The couple row of DataMgr's Couple table: theme, the two profile pictures and nicknames, the start
 * day, the couple picture and the switches, with the decoded pictures (bmPicture1/2 the profiles,
 * bmPicture3 the couple picture) and the widget colours DataMgr keeps in flagData.
 */
public class CoupleData {
    public int nId = 1;
    public int nTheme = 0;
    public String sImgPath1 = null;
    public String sImgPath2 = null;
    public String sNickName1 = "";
    public String sNickName2 = "";
    public Calendar dDate = Calendar.getInstance();
    public String sCoupleImgPath = null;
    public int nCoupleImgOn = 0;
    public int nZeroDayOn = 0;
    public int nMonthsOn = 0;
    public int nPasswordOn = 0;
    public int nWidgetHeartC = 0;
    public int nWidgetDayC = 0;
    public Bitmap bmPicture1 = null;
    public Bitmap bmPicture2 = null;
    public Bitmap bmPicture3 = null;
}
