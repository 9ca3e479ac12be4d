/*
 * Mutable record of one received love card. Every field has a non-null default, and dDate starts
 * at the time the object is created.
 */
package princ.lifestyle.CoupleWidget;

import java.util.Calendar;

//받은 Lovecard 저장용 구조체

class ReceivedLoveCardData {

    public int id = 0;

    public int date = 0;

    public int cardIdx = 0;

    public String sDate = "";

    public Calendar dDate = Calendar.getInstance();

    public LoveCardData data = new LoveCardData("", "", "", LoveCardType.LOVECARD);
}
