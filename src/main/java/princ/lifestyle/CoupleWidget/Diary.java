package princ.lifestyle.CoupleWidget;

import android.graphics.Bitmap;

import java.util.Calendar;

/**
 * One love story (diary) row of DataMgr's Diary table: the date as a Calendar and as yyyyMMdd, the
 * text, the picture file under the app's files directory (null when none) and its decoded bitmap.
 * ratio is kept in the childId column; nChildId goes into new picture file names.
 */
public class Diary {
    public int nId = 0;
    public int nChildId = 0;
    public int ratio = 0;
    public Calendar dDate = Calendar.getInstance();
    public int nDate = 0;
    public String sBody = "";
    public String sImgPath = null;
    public Bitmap bmPicture = null;
}
