/*
 * Picks a localized notification message from a fixed table by matching the device's default
 * language code. Any language not listed falls back to the entry at index 1.
 */
package princ.lifestyle.CoupleWidget;

import java.util.Locale;

class LoveCardAlarmString {
    /**
     * getAlarmString refers to these entries by position, so inserting or reordering strings
     * changes which language gets which text.
     */
    public static final String [] strAlarm = {
            "매일이 특별해지는 작은 선물.\n오늘의 설렘을 만나보세요.",
            "A little gift to make every day special.\nDiscover today’s moment of excitement.",
            "毎日が特別になる小さな贈り物。\n今日のときめきを受け取ってください。",
            "每一天的小禮物讓日子更特別。\n來感受今天的心動時刻吧。",
            "Un petit cadeau pour rendre chaque jour unique.\nVivez l’émotion d’aujourd’hui.",
            "Ein kleines Geschenk macht jeden Tag besonders.\nErlebe das heutige Kribbeln.",
            "Um pequeno presente para tornar cada dia especial.\nSinta a emoção de hoje.",
            "Маленький подарок, делающий каждый день особенным.\nОщути волнение этого дня.",
            "Un pequeño regalo hace cada día especial.\nDescubre la emoción de hoy.",
            "Un piccolo dono per rendere ogni giorno speciale.\nScopri l’emozione di oggi."
    };

    public static String getAlarmString(){
        // getLanguage returns only the language part, for example "zh" for both simplified and
        // traditional Chinese, so every Chinese locale lands on the entry at index 3.
        String locale = Locale.getDefault().getLanguage();

        if("ko".equals(locale))
            return strAlarm[0];

        if("zh".equals(locale) || "zh-rTW".equals(locale))
            return strAlarm[3];

        if("ja".equals(locale))
            return strAlarm[2];

        if("de".equals(locale))
            return strAlarm[5];

        if("ru".equals(locale))
            return strAlarm[7];

        if("fr".equals(locale))
            return strAlarm[4];

        if("it".equals(locale))
            return strAlarm[9];

        if("es".equals(locale))
            return strAlarm[8];

        if("pt".equals(locale))
            return strAlarm[6];

        // Any language not matched above, English included, gets this entry.
        return strAlarm[1];
    }
}
