/*
 * Models one dated item under a parent id: a subject and memo, a start and end date kept both as
 * int keys and as Calendar values, a completion flag, and an emotion icon index that
 * getLottieEmotionString maps to an icon name in sLotties.
 */
package princ.lifestyle.CoupleWidget;

import java.util.Calendar;

import app.couple.ui.AppUtils;

class FMItem {
    public int id = -1;
    public int parentId;
    public String subject = "";
    public String memo = "";
    public Calendar realStartDate;
    public Calendar realEndDate;
    public int startDate;//yyyymmdd
    public int endDate;
    public boolean isCompleted = false;
    public int emotionId = 0;

    public FMItem(FMItem item)
    {
        id = item.id;
        parentId = item.parentId;
        subject = item.subject;
        memo = item.memo;

        emotionId = item.emotionId;
        isCompleted = item.isCompleted;
        startDate = item.startDate;
        endDate = item.endDate;

        // The Calendars are cloned so that editing the copy's dates leaves the source's unchanged;
        // a source built by the seven-argument constructor has null Calendars, and cloning them
        // throws NullPointerException.
        realStartDate = (Calendar)item.realStartDate.clone();
        realEndDate = (Calendar)item.realEndDate.clone();
    }

    public FMItem(int pId) {
        Calendar cal = Calendar.getInstance();
        // Both dates start as now, and each is a separate clone so they can be changed on their
        // own.
        realStartDate = (Calendar) cal.clone();
        realEndDate = (Calendar) cal.clone();

        startDate = endDate = AppUtils.toDateKey(realStartDate);
        isCompleted = false;
        emotionId = 0;
        parentId = pId;
    }

    /**
     * Only the int date keys are set here; realStartDate and realEndDate stay null.
     */
    public FMItem(int tId, int pId, String cTitle, String cMemo, int sDate, int eDate, int iconId) {
        id = tId;
        parentId = pId;
        subject = cTitle;
        memo = cMemo;

        startDate = sDate;
        endDate = eDate;
        emotionId = iconId;
        isCompleted = false;
    }

    // 고유 아이콘
    public static final String[] sLotties = {
            "blank_icon",
            "emoji_angry1",//"화남-연기 아이콘",//fmicon1
            "emoji_love1",//"좋아함-하트 아이콘",//fmicon2
            "emoji_love2",//"꺄-좋아함-하트 아이콘",//fmicon3
            "emoji_sad1",//"슬픔-비 아이콘",//fmicon4
            "emoji_sad2",//"슬픔-왔다갔다(눈물) 아이콘",//fmicon5
            "emoji_smile1",//"웃음-꽃 아이콘",//fmicon6
            "emoji_smile2",//"웃음-이모티콘 아이콘",//fmicon7
            "emoji_nolram1",//"do not 기호-1 아이콘",//fmicon2000
            "emoji_nolram2",//"do not 기호-2 아이콘",//fmicon2001
            "emoji_nomal1",//"보통-이모티콘 아이콘",//fmicon2010
            "emoji_nomal2",//"기쁨-춤 아이콘 "//fmicon2011
    };

    public static final int ICON_MAX = sLotties.length;

    public static String getLottieEmotionString(int id)
    {
        // With 12 entries, id 11 gives "emoji_nomal2", while 12 or -1 fall back to "blank_icon".
        return (id >= 0 && id < ICON_MAX) ? sLotties[id] : "blank_icon";
    }
}
