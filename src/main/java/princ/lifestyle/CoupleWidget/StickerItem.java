package princ.lifestyle.CoupleWidget;

import java.util.Calendar;

/**
 * A sticker put on a day (DataMgr's Sticker table). nIconId below 10000 is a plain icon drawn in
 * nColor; from 10000 up it is an icon drawn over a background tinted nColor. nId is -1 until the
 * sticker is stored.
 */
public class StickerItem {
    public int nId = -1;
    public Calendar dDate = Calendar.getInstance();
    public int nColor = 0;
    public int nIconId = 0;
}
