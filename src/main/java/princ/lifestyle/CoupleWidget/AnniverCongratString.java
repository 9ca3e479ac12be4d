/*
 * Holds a table of holiday greetings for each language and picks one table by the device's default
 * locale language. Each row has three strings: a holiday name, a multi-line message with its line
 * breaks written as \n, and a short identifier string. getCount and getString repeat the same
 * mapping from language to table, so a caller can take the count and then fetch rows 0 to count-1
 * from the same table. Both methods re-read the locale on every call and share no other state.
 */
package princ.lifestyle.CoupleWidget;

import java.util.Locale;

public class AnniverCongratString
{
    /**
     * Korean rows: twelve entries, the largest table here, and the row order is the index that
     * getString uses.
     */
    public static final String[][] strKO =
    {
        // 다이어리데이
        {"다이어리데이",
        "추억을 기록하는 다이어리처럼\n두 분의 하루도 소중하게!\n예쁜 글씨로 사랑을\n가득 채워가길 바라요.",
        "Diary"},

        // 발렌타인데이
        {"발렌타인데이",
        "달콤한 초콜릿만큼이나\n두 분의 사랑도 달콤하게!\n발렌타인데이 축하드리고\n행복한 하루 보내세요.",
        "valentine"},

        // 화이트데이
        {"화이트데이",
        "사탕처럼 달콤한 하루에\n두 분의 사랑이 피어나길!\n화이트데이 축하드리고\n즐거운 시간 보내세요.",
        "CandyHeart"},

        // 로즈데이
        {"로즈데이",
        "향기로운 장미처럼\n두 분의 사랑도 가득 피길.\n로즈데이 축하드리고\n언제나 행복하세요.",
        "RoseDay"},

        // 키스데이
        {"키스데이",
        "사랑을 확인하는 키스데이!\n두 분의 행복이\n언제나 이어지길\n진심으로 축하드려요.",
        "KissDay"},

        // 실버데이
        {"실버데이",
        "은빛 약속이 더 빛나길\n두 분의 앞날을 응원해요.\n서로에게 소중한 존재로\n늘 함께하길 바래요.",
        "RingDay"},

        // 와인데이
        {"와인데이",
        "분위기 좋은 하루에\n두 분의 사랑이 익어가요.\n와인처럼 깊은 추억\n가득 남기길 바래요.",
        "WineDay"},

        // 빼빼로데이
        {"빼빼로데이",
        "빼빼로처럼 길게 이어질\n두 분의 인연 응원해요.\n오늘도 달콤한 하루\n보내시길 바랍니다.",
        "awidgetback044"},

        // 무비데이
        {"무비데이",
        "함께 보는 영화처럼\n두 분의 하루도 설레길!\n달콤한 장면들만 가득한\n무비데이 되시길 바래요.",
        "MovieDay"},

        // 허그데이
        {"허그데이",
        "따뜻한 포옹처럼\n두 분의 마음도 포근하게.\n허그데이 축하하며\n언제나 행복하시길!",
        "HugDay"},

        // 크리스마스
        {"크리스마스",
        "반짝이는 트리 아래\n두 분의 미소도 빛나네요.\n따뜻한 크리스마스 보내고\n행복 가득하길 바랍니다.",
        "Christmas"},

        // 할로윈데이
        {"할로윈데이",
        "특별한 오늘,\n함께라서 더 재밌죠?\n달콤한 추억 많이 만들고\n즐거운 할로윈 보내세요!",
        "HalloweenMain"}
    };

    /**
     * Fallback table for any language that getCount and getString do not match, so English and
     * every unlisted language get these three rows.
     */
    public static final String[][] strUS =
    {
        {"Valentine’s Day",
         "Happy Valentine’s Day!\nWishing you two a day\nfull of laughter, sweet surprises,\nand all the love you deserve.",
         "valentine"},

        {"Halloween",
         "Happy Halloween to a lovely couple!\nMay your night be full of treats,\nfun scares, and the best\ncostume moments together.",
         "HalloweenMain"},

        {"Christmas",
         "Merry Christmas!\nHope your holidays sparkle\nwith joy, warm hugs,\nand wonderful memories together.",
         "Christmas"}
    };

    public static final String[][] strJP =
    {
        {"バレンタインデー",
         "ハッピーバレンタインデー！\nお二人の毎日が\n甘い思い出と笑顔で\nいっぱいになりますように。",
         "valentine"},

        {"ホワイトデー",
         "ホワイトデーおめでとう！\nこれからもお互いを想い合い、\n幸せな日々が続きますように。\n素敵な時間を過ごしてね。",
         "CandyHeart"},

        {"七夕",
         "七夕おめでとう！\nお二人の願いが叶い、\nずっと幸せな時間を\n共に過ごせますように。",
         "Fireworks"},

        {"クリスマス",
         "メリークリスマス！\nお二人の心が温かい愛と\n素敵な思い出でいっぱいの\n一日になりますように。",
         "Christmas"},

        {"ハロウィン",
         "ハッピーハロウィン！\n二人で楽しい時間を過ごしてね。\n素敵な思い出が\nまた増えますように。",
         "HalloweenMain"}
    };

    /**
     * Returned for every "zh" locale, because only the language code is checked, never the country
     * or script.
     */
    public static final String[][] strTW =
    {
        {"情人節",
         "情人節快樂！\n願你們的愛情像今天一樣\n甜蜜又浪漫，幸福一直\n陪伴在你們身邊。",
         "valentine"},

        {"白色情人節",
         "白色情人節快樂！\n願你們彼此珍惜，用溫暖\n和笑容一起迎接未來的\n每一天。",
         "CandyHeart"},

        {"七夕節",
         "七夕快樂！\n願你們像牛郎織女一樣\n緣分永遠不變，幸福\n長長久久在一起。",
         "Fireworks"},

        {"聖誕節",
         "聖誕快樂！\n祝你們一起度過溫馨又快樂的\n時光，每一年都更幸福。",
         "Christmas"}
    };

    public static final String[][] strFR =
    {
        {"Saint‑Valentin",
         "Joyeuse Saint-Valentin !\nQue votre amour s’épanouisse\net que cette journée soit\npleine de bonheur à deux.",
         "valentine"},

        {"Noël",
         "Joyeux Noël !\nQue la magie de Noël vous apporte\nchaleur, joie et de précieux\nsouvenirs ensemble.",
         "Christmas"}
    };

    public static final String[][] strDE =
    {
        {"Valentinstag",
         "Alles Liebe zum Valentinstag!\nMöge eure Liebe heute wachsen\nund euch viele schöne\nMomente schenken.",
         "valentine"},

        {"Weihnachten",
         "Frohe Weihnachten!\nIch wünsche euch viel Wärme,\nFreude und unvergessliche\nAugenblicke zusammen.",
         "Christmas"}
    };

    /**
     * Returned for every "pt" locale, whatever its country.
     */
    public static final String[][] strBR =
    {
        {"Namorados",
         "Feliz Dia dos Namorados!\nQue o amor de vocês cresça\ncada dia mais e que sejam\nsempre muito felizes juntos.",
         "FlowerMain"},

        {"Natal",
         "Feliz Natal!\nQue esta data traga alegria,\ncarinho e lindos momentos\npara vocês compartilharem.",
         "Christmas"}
    };

    public static final String[][] strRU =
    {
        {"День Валентина",
         "С Днем святого Валентина!\nПусть ваша любовь крепнет,\nа счастье и тепло всегда\nсопровождают вас.",
        "valentine"},

        {"Женский день",
         "С 8 Марта!\nПусть этот день подарит вам\nрадость, заботу и множество\nприятных моментов вдвоем.",
         "FlowerMain"},

        {"Рождество",
         "С Рождеством!\nПусть праздник принесет тепло,\nрадость и много светлых\nвоспоминаний вместе.",
         "Christmas"}
    };

    public static final String[][] strES =
    {
        {"San Valentín",
         "¡Feliz San Valentín!\nQue el amor entre ustedes\ncrezca cada día más\ny que hoy sea inolvidable.",
         "valentine"},

        {"Navidad",
         "¡Feliz Navidad!\nQue disfruten juntos de\nuna Navidad llena de amor,\npaz y lindos recuerdos.",
         "Christmas"}
    };

    public static final String[][] strIT =
    {
        {"San Valentino",
         "Buon San Valentino!\nChe il vostro amore cresca\ne vi regali momenti unici\ne tanta felicità insieme.",
         "valentine"},

        {"Natale",
         "Buon Natale!\nVi auguro un Natale pieno\ndi amore, serenità e ricordi\nspeciali da condividere.",
         "Christmas"}
    };

    /**
     * Returns the row count of the table for the current default language. For example, "ko" gives
     * 12, "ja" gives 5, "ru" gives 3, and an unmatched language such as "en" gives 3. The checks
     * must list the same codes and tables as getString, or the count and the rows would come from
     * different tables.
     */
    public static int getCount()
    {
        // getLanguage returns only the language part, so Korean with any country still matches
        // "ko".
        String lang = Locale.getDefault().getLanguage();

        if (lang.equals("ko")) return strKO.length;
        if (lang.equals("zh")) return strTW.length;
        if (lang.equals("ja")) return strJP.length;
        if (lang.equals("de")) return strDE.length;
        if (lang.equals("ru")) return strRU.length;
        if (lang.equals("fr")) return strFR.length;
        if (lang.equals("it")) return strIT.length;
        if (lang.equals("es")) return strES.length;
        if (lang.equals("pt")) return strBR.length;

        return strUS.length;
    }

    /**
     * Returns row curList of the table chosen by the current default language. The row is handed
     * out directly, so the caller receives the shared inner array itself.
     */
    public static String[] getString(int curList)
    {
        String lang = Locale.getDefault().getLanguage();
        // This strKO start value is always replaced by the chain below, whose final else picks
        // strUS.
        String[][] targetArray = strKO;

        if (lang.equals("ko")) targetArray = strKO;
        else if (lang.equals("zh")) targetArray = strTW;
        else if (lang.equals("ja")) targetArray = strJP;
        else if (lang.equals("de")) targetArray = strDE;
        else if (lang.equals("ru")) targetArray = strRU;
        else if (lang.equals("fr")) targetArray = strFR;
        else if (lang.equals("it")) targetArray = strIT;
        else if (lang.equals("es")) targetArray = strES;
        else if (lang.equals("pt")) targetArray = strBR;
        else targetArray = strUS;

        // Any index outside 0 to length-1 yields a new five-element array of empty strings instead
        // of throwing. For example, "de" has 2 rows, so getString(2) lands here. The guard also
        // covers a locale change between a getCount call and later getString calls.
        if (curList < 0 || curList >= targetArray.length)  return new String[]{"", "", "", "", ""};

        return targetArray[curList];
    }

}
