/*
 * Supplies localized content for a couple widget, chosen by the device's default language: a
 * greeting message for an anniversary alarm, a table of seasonal couple holidays, and icon asset
 * names. Each public method reads the language code again and runs the same chain of checks:
 * Korean, Chinese, Japanese, German, Russian, French, Italian, Spanish and Portuguese each get
 * their own data, and any other language gets the English data. Callers usually pair getCount with
 * getString to walk the holiday rows for the current language. Nothing is cached, so each call
 * reflects the locale at that moment.
 */
package princ.lifestyle.CoupleWidget;

import java.util.Locale;

public class AnniverString {

    /**
     * One greeting per language at fixed positions: 0 Korean, 1 English, 2 Japanese, 3 Chinese, 4
     * French, 5 German, 6 Portuguese, 7 Russian, 8 Spanish, 9 Italian. This order differs from the
     * order of the language checks, so getAlarmString names each index explicitly, and reordering
     * this array changes which language each greeting is served to.
     */
    private static final String[] strAlarm = {
        "소중한 기념일을 축하합니다!\n마음을 담은 축하카드를 보냈어요.\n따뜻하게 받아주세요.",
        "Happy anniversary!\nA heartfelt card has been sent.\nHope it warms your heart.",
        "大切な記念日おめでとうございます！\n心を込めたカードを送りました。\n温かく受け取ってください。",
        "祝你們的紀念日快樂！\n已送上滿載心意的卡片，\n請溫暖收下。",
        "Joyeux anniversaire de couple !\nUne carte remplie d’affection vous attend.\nRecevez-la avec chaleur.",
        "Herzlichen Glückwunsch zum Jahrestag!\nEine liebevolle Karte wurde verschickt.\nNimm sie mit einem Lächeln an.",
        "Feliz aniversário de namoro!\nEnviamos um cartão cheio de carinho.\nReceba-o com o coração aquecido.",
        "С годовщиной!\nМы отправили открытку с душой.\nПримите её с теплом.",
        "¡Feliz aniversario!\nTe hemos enviado una tarjeta con todo nuestro cariño.\nRecíbela con calidez.",
        "Buon anniversario!\nTi abbiamo inviato una cartolina piena d’amore.\nAccoglila con calore."
    };

    /**
     * Every holiday row, here and in the other tables, has five columns: [0] display name, [1]
     * month 1–12 as text, [2] day of month as text, [3] description with embedded line breaks, [4]
     * an asset name. Rows are not sorted by date; Halloween comes after Christmas, so readers that
     * walk the table see this order.
     */
    private final static String[][] strKO = {
        {"다이어리데이", "1", "14", "연인끼리\n서로 일기장을 선물하는 날이예요.\n데이트 계획을 기록하거나\n서로의 소중한 추억을 기록해보세요.","Diary.lottie"},
        {"발렌타인데이", "2", "14", "성 발렌티누스 축일.\n연인들끼리 카드나 선물을\n주고 받는 날이예요.\n특히 여성이 사랑하는 남성에게\n초콜릿 등을 선물하는 날이예요.","valentine.lottie"},
        {"화이트데이", "3", "14", "남성이 좋아하는 여성에게\n사탕이나 작은 선물을\n전달하며 사랑을\n고백하는 날이예요.","CandyHeart.lottie"},
        {"로즈데이", "5", "14", "연인들이 사랑하는\n마음을 표현하며\n아름다운 장미꽃을\n주고받는 날이예요.","RoseDay.lottie"},
        {"키스데이", "6", "14", "연인들이 서로의 마음을\n다시 한번 확인하는 뜻에서\n키스를 나누는 날이예요.","KissDay.lottie"},
        {"실버데이", "7", "14", "연인들끼리 서로에게\n은반지를 선물하며\n영원한 사랑을 약속하고\n미래를 기약하는 날이예요.","RingDay.lottie"},
        {"와인데이", "9", "14", "연인들이 분위기 있는\n장소에서 와인을 마시며\n로맨틱한 시간을\n함께 보내는 날이예요.","WineDay.lottie"},
        {"빼빼로데이", "11", "11", "친구나 연인들끼리\n빼빼로 과자를 주고받으며\n고마운 마음을\n전하는 날이예요.","awidgetback044"},
        {"무비데이", "11", "14", "연인들이 함께\n영화를 보며 특별한\n추억과 로맨틱한\n시간을 갖는 날이예요.","MovieDay.lottie"},
        {"허그데이", "12", "14", "추운 겨울날 연인끼리\n사랑하는 마음으로\n서로를 안아주는 날이예요.","HugDay.lottie"},
        {"크리스마스", "12", "25", "크리스마스는\n아기예수 탄생을 기리는 날입니다.\n가족이나 연인과 함께 보내는 날로\n서로에게 사랑을 전하고, 소중한 추억을 쌓으며\n아름다운 겨울을 함께 보내는 특별한 날입니다.","Christmas.lottie"},
        {"할로윈데이", "10", "31", "재미있는 코스튬을 입고\n다양한 파티를 즐기며\n친구, 연인과 추억을\n만드는 날이예요.","HalloweenMain.lottie"}
    };

    /**
     * This is the fallback table for every language not matched by the checks, so its three rows
     * are what English and all other unlisted locales see.
     */
    private final static String[][] strUS = {
        {"Valentine’s Day", "2", "14", "A day to show your love.\nCouples exchange gifts.\nIt’s a romantic day.","valentine.lottie"},
        {"Halloween", "10", "31", "Dress up and have fun.\nGo trick or treating.\nEnjoy spooky parties.","HalloweenMain.lottie"},
        {"Christmas", "12", "25", "Families gather with love.\nCouples exchange warm gifts.\nLights and music everywhere.\nA magical, cozy holiday.","Christmas.lottie"}
    };

    /**
     * The Japanese Christmas entry is dated the 24th, unlike the 25th used in the other tables.
     */
    private final static String[][] strJP = {
        {"バレンタインデー", "2", "14", "女性から男性に\n愛を伝える日です。\n恋人たちの日です。","valentine.lottie"},
        {"ホワイトデー", "3", "14", "男性がお返しする日。\n感謝を伝える日です。","CandyHeart.lottie"},
        {"七夕", "7", "7", "願いを短冊に込めて\n星に祈る日です。\nロマンチックな夜です。","Fireworks.lottie"},
        {"クリスマス", "12", "24", "恋人と過ごす\n特別な夜です。\nイルミネーションが輝く\n心が温まる日です。","Christmas.lottie"},
        {"ハロウィン", "10", "31", "仮装して楽しむ\n賑やかな日です。\nカップルで仮装を楽しみます。","HalloweenMain.lottie"}
    };

    /**
     * Selected for every "zh" language code, whatever the country or script, so all Chinese
     * locales see these rows.
     */
    private final static String[][] strTW = {
        {"情人節", "2", "14", "情侶送禮表達愛意。\n浪漫的一天。","valentine.lottie"},
        {"白色情人節", "3", "14", "男生送回禮表示心意。\n甜蜜溫馨的一天。","CandyHeart.lottie"},
        {"聖誕節", "12", "25", "城市充滿節日氣氛。\n情侶一同約會慶祝。\n交換禮物表達愛意。\n感受溫馨與喜悅。","Christmas.lottie"}
    };

    private final static String[][] strFR = {
        {"Saint\u2011Valentin", "2", "14", "Échange de fleurs et de cadeaux.\nMoments romantiques en couple.","valentine.lottie"},
        {"Noël", "12", "25", "Familles et amis se réunissent.\nÉchanges de cadeaux chaleureux.\nIlluminations dans les rues.\nMoments de joie et d’amour.","Christmas.lottie"}
    };

    private final static String[][] strDE = {
        {"Valentinstag", "2", "14", "Paare schenken Blumen und Karten.\nTag der Liebe und Zuneigung.","valentine.lottie"},
        {"Weihnachten", "12", "25", "Familien feiern zusammen.\nPaare tauschen Geschenke.\nLichter schmücken die Städte.\nFrohe und besinnliche Zeit.","Christmas.lottie"}
    };

    /**
     * Selected by the "pt" language code regardless of country, so every Portuguese locale gets
     * these dates.
     */
    private final static String[][] strBR = {
        {"Namorados", "6", "12", "Dia dos apaixonados.\nCasais trocam presentes.\nFlores e cartões de amor.\nUm dia romântico a dois.","FlowerMain.lottie"},
        {"Natal", "12", "25", "Família se reúne feliz.\nCasais trocam presentes.\nRuas enfeitadas com luzes.\nTempo de amor e paz.","Christmas.lottie"},
        {"Réveillon", "12", "31", "Na última noite do ano,\nde branco,\nao lado de quem você ama,\nreceba o novo ano na praia.","Fireworks.lottie"}
    };

    private final static String[][] strRU = {
        {"Рождество", "1", "7", "С любимым человеком\nПусть Рождество будет\nтёплым и счастливым.","Christmas.lottie"},
        {"День Валентина", "2", "14", "Пары дарят друг другу цветы.\nДень романтики.","valentine.lottie"},
        {"Женский день", "3", "8", "Праздник уважения\nи достижений женщин.\nВ этот день принято дарить цветы\nи выражать благодарность\nкаждой женщине.","FlowerMain.lottie"},
        {"Новогодняя ночь", "12", "31", "В последний вечер года\nВместе с любимым\nСоздаём воспоминания\nИ встречаем Новый год.","Fireworks.lottie"}
    };

    private final static String[][] strES = {
        {"San Valentín", "2", "14", "Parejas intercambian flores o regalos.\nDía del amor.","valentine.lottie"},
        {"Navidad", "12", "25", "Familias celebran unidas.\nParejas intercambian regalos.\nCalles llenas de luces.\nDía de amor y alegría.","Christmas.lottie"}
    };

    private final static String[][] strIT = {
        {"San Valentino", "2", "14", "Scambio di rose e cioccolatini.\nFesta dell’amore.","valentine.lottie"},
        {"Natale", "12", "25", "Famiglie si riuniscono.\nCoppie scambiano doni.\nLe luci illuminano strade.\nTempo di gioia e amore.","Christmas.lottie"}
    };

    /**
     * Returns only the language part of the default locale, as a lowercase code such as "ko" for a
     * Korean-Korea locale; the country is dropped. Because it is read on every call, a getCount
     * and a later getString can disagree if the locale changes in between.
     */
    private static String getNation() {
        Locale systemLocale = Locale.getDefault();
        return systemLocale.getLanguage();
    }

    /**
     * Maps the language to a fixed greeting index, for example "pt" gives index 6 (Portuguese) and
     * "en" or any unlisted code falls through to index 1 (English).
     */
    public static String getAlarmString() {

        String nation = getNation();

        if (nation.equals("ko"))
            return strAlarm[0];
        else if (nation.equals("zh") || nation.equals("zh-rTW"))
            return strAlarm[3];
        else if (nation.equals("ja"))
            return strAlarm[2];
        else if (nation.equals("de"))
            return strAlarm[5];
        else if (nation.equals("ru"))
            return strAlarm[7];
        else if (nation.equals("fr"))
            return strAlarm[4];
        else if (nation.equals("it"))
            return strAlarm[9];
        else if (nation.equals("es"))
            return strAlarm[8];
        else if (nation.equals("pt"))
            return strAlarm[6];
        else
            return strAlarm[1];
    }

    /**
     * Uses the same language chain as getString, so for a given locale the valid rows are 0 to the
     * returned count minus one; for example "ko" gives 12 and "de" gives 2.
     */
    public static int getCount() {

        String nation = getNation();

        if (nation.equals("ko"))
            return strKO.length;
        else if (nation.equals("zh") || nation.equals("zh-rTW"))
            return strTW.length;
        else if (nation.equals("ja"))
            return strJP.length;
        else if (nation.equals("de"))
            return strDE.length;
        else if (nation.equals("ru"))
            return strRU.length;
        else if (nation.equals("fr"))
            return strFR.length;
        else if (nation.equals("it"))
            return strIT.length;
        else if (nation.equals("es"))
            return strES.length;
        else if (nation.equals("pt"))
            return strBR.length;
        else
            return strUS.length;
    }

    /**
     * Picks the holiday table for the current language and returns the requested row as the stored
     * array itself, with columns laid out as described on strKO.
     */
    public static String[] getString(int row) {

        String[][] lang;
        String nation = getNation();

        if (nation.equals("ko"))
            lang = strKO;
        else if (nation.equals("zh") || nation.equals("zh-rTW"))
            lang = strTW;
        else if (nation.equals("ja"))
            lang = strJP;
        else if (nation.equals("de"))
            lang = strDE;
        else if (nation.equals("ru"))
            lang = strRU;
        else if (nation.equals("fr"))
            lang = strFR;
        else if (nation.equals("it"))
            lang = strIT;
        else if (nation.equals("es"))
            lang = strES;
        else if (nation.equals("pt"))
            lang = strBR;
        else
            lang = strUS;

        // Any negative row, or any row at or past the table length, gets a placeholder with empty
        // name, description and asset and month and day "1", so callers that parse columns 1 and 2
        // as numbers still get valid input. Example: row 3 under "de", whose table has 2 rows,
        // returns the placeholder.
        if (row >= 0 && row <lang.length)
            return lang[row];
        else
            return new String[] {"", "1", "1", "", ""};
    }

    /**
     * Returns an icon asset name for a numeric key under the current language. Outside Korean, the
     * keys are 0-based and follow the row order of that language's holiday table; for example
     * under "de", key 0 gives the Valentine icon, matching row 0 "Valentinstag", and key 1 gives
     * the Christmas icon. Under Korean the accepted keys are 1, 2, 5, 10 and 11.
     */
    public static String getLottieIconName(int month) {

        String nation = getNation();

        // Each key is tested on its own and returns at once, so the order of these checks does not
        // affect the result; a Korean key outside the listed values drops to the empty return at
        // the end.
        if (nation.equals("ko")) {
            if (month == 10) {
                return "IconXmas.lottie";
            }
            if (month == 1) {
                return "IconChoco.lottie";
            }
            if (month == 2) {
                return "IconValentine.lottie";
            }
            if (month == 5) {
                return "IconRing.lottie";
            }
            if (month == 11) {
                return "IconHalloween.lottie";
            }
        }
        else if (nation.equals("zh") || nation.equals("zh-rTW")) {
            // The Chinese table has three rows, so keys 0 to 2 are covered here.
            if (month == 0) {
                return "IconChoco.lottie";
            }
            if (month == 1) {
                return "IconValentine.lottie";
            }
            if (month == 2) {
                return "IconXmas.lottie";
            }
        }
        else if (nation.equals("ja")) {
            // Keys 0 to 4 cover the five Japanese rows.
            if (month == 0) {
                return "IconChoco.lottie";
            }
            if (month == 1) {
                return "IconValentine.lottie";
            }
            if (month == 2) {
                return "Firework.lottie";
            }
            if (month == 3) {
                return "IconXmas.lottie";
            }
            if (month == 4) {
                return "IconHalloween.lottie";
            }
        }
        else if (nation.equals("de")) {
            if (month == 0) {
                return "IconValentine.lottie";
            }
            if (month == 1) {
                return "IconXmas.lottie";
            }
        }
        else if (nation.equals("ru")) {
            // Keys 0 to 3 follow the Russian rows: Christmas, Valentine's Day, the women's day
            // flower, then the New Year's Eve firework.
            if (month == 0) {
                return "IconXmas.lottie";
            }
            if (month == 1) {
                return "IconValentine.lottie";
            }
            if (month == 2) {
                return "IconFlower.lottie";
            }
            if (month == 3) {
                return "Firework.lottie";
            }
        }
        else if (nation.equals("fr")) {
            if (month == 0) {
                return "IconValentine.lottie";
            }
            if (month == 1) {
                return "IconXmas.lottie";
            }
        }
        else if (nation.equals("it")) {
            if (month == 0) {
                return "IconValentine.lottie";
            }
            if (month == 1) {
                return "IconXmas.lottie";
            }
        }
        else if (nation.equals("es")) {
            if (month == 0) {
                return "IconValentine.lottie";
            }
            if (month == 1) {
                return "IconXmas.lottie";
            }
        }
        else if (nation.equals("pt")) {
            // Keys 0 to 2 follow the Brazilian rows: the flower icon for Namorados, then
            // Christmas, then the firework for Réveillon.
            if (month == 0) {
                return "IconFlower.lottie";
            }
            if (month == 1) {
                return "IconXmas.lottie";
            }
            if (month == 2) {
                return "Firework.lottie";
            }
        }
        else {
            // The fallback branch follows the English table order: Valentine's Day, Halloween,
            // then Christmas.
            if (month == 0) {
                return "IconValentine.lottie";
            }
            if (month == 1) {
                return "IconHalloween.lottie";
            }
            if (month == 2) {
                return "IconXmas.lottie";
            }
        }
        // Reached when the key matches no case in the chosen branch, for example key 2 under "de"
        // or any negative key, so callers get an empty name rather than an exception.
        return "";
    }
}
