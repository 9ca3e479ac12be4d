/*
 * Holds anniversary congratulation messages in ten languages and picks the set that matches the
 * language of the JVM's default locale. getCount reports how many messages that language has, and
 * getString returns one of them by index, so a caller can pick any index from 0 to the count minus
 * one. Both methods read the default locale on every call and map language codes to arrays through
 * the same ordered chain, with English as the fallback. Messages use \n to separate lines, so a
 * display that honours newlines shows each one as several short lines.
 */
package princ.lifestyle.CoupleWidget;

import java.util.Locale;

/**
 * Every member is static and no instance state exists, so the class is used only through its
 * static methods and arrays.
 */
public class CongratString {
    /**
     * Korean messages, chosen when the language code is "ko". The final modifier fixes only the
     * array reference. Because the array is public, any code can still replace its elements, and
     * getCount and getString would then return the replaced content.
     */
    public final static String[] strKO = new String[] {
            "함께한 시간만큼\n두 분의 인연이 깊어지네요.\n앞으로도 서로 아끼며\n행복한 추억 쌓으시길 바래요.",
            "소중한 날을 맞이한\n두 분께 축하를 보냅니다!\n서로에게 힘이 되는\n아름다운 사랑 응원해요.",
            "매일이 특별했을 두 분,\n오늘은 더 의미 있는 날이네요.\n앞으로의 모든 순간이\n행복으로 가득하길 바래요.",
            "함께한 시간 동안\n서로에게 큰 선물이 되었겠죠?\n이 아름다운 인연\n오래도록 이어지길 바래요.",
            "언제나 밝은 미소로\n서로를 바라봐 주세요.\n기념일 진심으로 축하드리고\n늘 행복이 함께하길 바래요.",
            "두 분이 함께여서\n더 아름다운 하루네요.\n지금의 설렘과 행복\n오래도록 간직하시길!",
            "만난 날부터 오늘까지\n소중한 추억이 많을 거예요.\n앞으로도 둘만의 이야기가\n계속 이어지길 응원합니다.",
            "작은 기념일도,\n오랜 기념일도 모두 특별해요.\n두 분의 사랑이\n언제나 빛나길 바래요.",
            "사랑으로 쌓아온 시간만큼\n행복도 커진 것 같아요.\n기념일 축하드리며\n서로에게 든든한 존재가 되길!",
            "오늘의 기념일이\n더 멋진 내일로 이어지길 바래요.\n두 분의 사랑과 우정\n늘 응원할게요!",
    };

    /**
     * English messages. They serve as the fallback for every language code not matched by the
     * chains below. They are also used when an id is past the end of the matched language's array
     * but still fits within this one.
     */
    public final static String[] strUS = new String[] {
            "Happy anniversary to you!\nYour love is inspiring to see.\nWishing you endless laughter\nand beautiful memories ahead.",
            "Congratulations, you two!\nEvery day brings new joy.\nHope your journey together\nis always filled with love.",
            "Another milestone together!\nYour smiles light up the room.\nMay every moment be sweet\nand every day feel special.",
            "So happy for your story!\nYou truly bring out the best\nin each other every day.\nWishing you more adventures.",
            "Wishing you both more love\nand happiness with each year.\nCelebrate every little moment\nand cherish your days together.",
            "Love looks amazing on you.\nHope you always find laughter\nand comfort in each other’s\narms, today and always.",
            "Your journey warms my heart.\nMay every chapter ahead\nbe even brighter, filled with\nshared dreams and happiness.",
            "Together you shine so bright!\nMay your bond only grow\nstronger as time passes by.\nAlways cheering you on.",
            "Here’s to your special day!\nMay your love story bloom\nand fill your lives with joy,\nnow and forever more.",
            "Every memory you share is\nanother step on your path.\nWishing you both true joy\nand endless sweet moments.",
    };

    /**
     * Japanese messages, chosen when the language code is "ja".
     */
    public final static String[] strJP = new String[] {
            "記念日おめでとう！\nお二人の幸せがいつも\nたくさんの笑顔と共に\n続きますように願います。",
            "二人の歩みがこれからも\n素敵な思い出であふれる\n毎日になりますように。\n心から祝福します！",
            "一緒に過ごす日々が\nもっと輝きますように。\nずっと変わらぬ愛を\n育んでくださいね。",
            "いつも仲良しなお二人\n本当に素敵です。\nこれからの人生も\n幸せでありますように。",
            "毎日が特別な一日と\nなりますように願います。\n心温まる瞬間を\nこれからも重ねてね。",
            "お互いに支え合いながら\n素敵な未来を築いてね。\n幸せな思い出を\nたくさん作ってください。",
            "二人の笑顔を見るたび\nこちらも幸せになります。\nこれからも末永く\nお幸せに！",
            "愛がどんどん深まるよう\n応援しています。\n小さな記念日も\n大切にしてください。",
            "共に歩んできた日々が\n宝物になりますように。\n二人の幸せを\nいつも願っています。",
            "これからもずっと\nお互いを大切にしてね。\n素敵な記念日を\nお過ごしください。",
    };

    /**
     * Traditional Chinese messages, chosen for every "zh" locale. Only the language code is
     * compared, never the country or script, so a simplified Chinese locale such as zh-CN also
     * receives these.
     */
    public final static String[] strTW = new String[] {
            "祝你們紀念日快樂！\n彼此陪伴的日子裡，\n願幸福與甜蜜永遠\n圍繞在你們身邊。",
            "你們的故事好動人，\n希望未來每一天都\n充滿愛和笑容。\n真心祝福你們！",
            "每個相處的瞬間，\n都值得珍惜與紀念。\n願兩人的感情\n越來越深厚。",
            "一起走過的日子裡，\n有你有我真幸福。\n願愛情長長久久，\n甜蜜永不止息。",
            "無論幾個日子過去，\n你們都如此相愛。\n祝未來每一天都\n更快樂、更美好。",
            "你們的愛讓人羨慕，\n祝願相互守護彼此，\n攜手走向未來，\n共創更多回憶。",
            "小小的日子裡有\n大大的幸福。\n願你們繼續相愛，\n共度美好時光。",
            "看著你們很幸福，\n祝愛情長存不變。\n每個紀念日都\n有新的感動。",
            "相伴的時光如寶石，\n願愛與喜悅常在。\n天天都是紀念日，\n年年都這麼甜蜜。",
            "願你們的故事每天\n都有新篇章展開。\n祝兩位幸福長久，\n永遠甜蜜快樂。",
    };

    /**
     * French messages, chosen when the language code is "fr".
     */
    public final static String[] strFR = new String[] {
            "Joyeux anniversaire à vous !\nVotre amour est un bel exemple.\nJe vous souhaite plein de\njoies et de souvenirs heureux.",
            "Félicitations à vous deux !\nChaque jour est un cadeau.\nQue votre histoire continue\nremplie de bonheur et d’amour.",
            "Un nouveau cap franchi !\nVotre sourire illumine tout.\nQue chaque instant partagé\nsoit précieux et unique.",
            "Votre parcours à deux est\nvraiment inspirant et tendre.\nJe vous souhaite encore plus\nde beaux moments à venir.",
            "Encore une année ensemble !\nQue votre amour grandisse.\nVivez chaque instant avec joie\net complicité sincère.",
            "Vous êtes faits l’un pour l’autre !\nPuissiez-vous toujours partager\nrire, tendresse et bonheur\nmain dans la main.",
            "Votre bonheur rayonne autour.\nJe vous souhaite beaucoup\nde rêves et de souvenirs\naussi doux que votre amour.",
            "Un couple comme vous deux,\nc’est rare et précieux.\nContinuez à écrire ensemble\nune si belle histoire d’amour.",
            "Que votre complicité grandisse\nau fil des saisons.\nFélicitations et plein de\njoies pour votre couple !",
            "Aujourd’hui est pour vous.\nQue chaque souvenir partagé\nsoit le début de mille\nautres moments merveilleux.",
    };

    /**
     * German messages, chosen when the language code is "de".
     */
    public final static String[] strDE = new String[] {
            "Herzlichen Glückwunsch euch!\nEure Liebe ist wunderschön.\nIch wünsche euch viele tolle\nErinnerungen und Glücksmomente.",
            "Alles Gute zum Jubiläum!\nJeder Tag mit euch ist schön.\nMöge eure Beziehung weiter\nwachsen und Freude bringen.",
            "Ein weiterer Meilenstein!\nEuer Lächeln steckt an.\nMöge jeder Tag besonders\nund voller Liebe sein.",
            "Eure Geschichte berührt mich.\nZusammen seid ihr stark.\nIch wünsche euch immer mehr\ngemeinsame Abenteuer.",
            "Möge eure Liebe immer\nenger und tiefer werden.\nFeiert die kleinen Dinge\nund genießt jeden Tag.",
            "Gemeinsam seid ihr strahlend!\nMöge das Glück euch begleiten\nund eure Bindung wachsen\nmit jedem neuen Tag.",
            "Es ist schön, euch zu sehen.\nBleibt so verliebt wie heute.\nMöge jeder Moment zählen\nund unvergesslich sein.",
            "Für eure Liebe alles Gute!\nMöge sie lange bestehen.\nIhr seid ein tolles Paar,\nimmer Seite an Seite.",
            "Jeder Tag mit euch ist\nein Geschenk voller Freude.\nMöge eure Zukunft zusammen\nglücklich und hell erstrahlen.",
            "Eure Liebe inspiriert viele.\nBleibt immer füreinander da.\nHerzlichen Glückwunsch und\nganz viel Glück weiterhin!",
    };

    /**
     * Brazilian Portuguese messages, chosen for any "pt" locale. Because the region is not
     * checked, a Portugal locale receives them too.
     */
    public final static String[] strBR = new String[] {
            "Parabéns pelo aniversário!\nO amor de vocês inspira todos.\nQue venham mais momentos\nlindos, juntos sempre.",
            "Felicidades ao casal!\nQue cada novo dia seja\nrepleto de alegria, carinho\ne muitos sonhos realizados.",
            "Mais um capítulo juntos!\nVocês formam um par incrível.\nQue cada lembrança seja\ndoce e cheia de amor.",
            "É lindo ver a história de vocês.\nQue a caminhada siga firme,\ncom muita cumplicidade\ne felicidade sem fim.",
            "Que a vida a dois seja\nsempre uma linda aventura.\nAproveitem cada instante\ne celebrem o amor.",
            "Vocês se completam de um jeito\núnico e especial.\nQue não faltem sorrisos\ne carinho todos os dias.",
            "Que o brilho do olhar de vocês\nnunca se apague.\nTorço por muitos anos\nde amor e união.",
            "O amor de vocês contagia!\nQue cada data juntos traga\nnovas memórias felizes e\nmais união para o casal.",
            "Vocês merecem toda alegria.\nQue a história continue bela\ncheia de conquistas,\ne momentos inesquecíveis.",
            "Celebrar vocês é uma alegria!\nQue o futuro reserve ainda\nmais felicidade, amor\ne companheirismo.",
    };

    /**
     * Russian messages, chosen when the language code is "ru".
     */
    public final static String[] strRU = new String[] {
            "Поздравляю с датой!\nВаша любовь вдохновляет всех.\nПусть впереди будет много\nсчастливых дней вместе.",
            "Счастья вашей паре!\nПусть каждый день дарит\nвам радость, улыбки\nи новые мечты.",
            "Каждый новый этап — праздник.\nВы прекрасная пара!\nПусть ваша история\nбудет долгой и счастливой.",
            "Смотреть на вас — радость.\nСчастья, гармонии, тепла!\nПусть чувства крепнут\nс каждым прожитым днём.",
            "Пусть любовь всегда растёт.\nБерегите друг друга,\nделайте каждый день\nособенным и ярким.",
            "Вы дополняете друг друга.\nПусть не исчезают смех\nи поддержка в паре,\nа счастье лишь множится.",
            "Ваша пара — настоящий пример.\nПусть совместные дни\nприносят только радость,\nа мечты сбываются.",
            "Пусть каждый момент будет\nдрагоценным воспоминанием.\nЛюбите, цените,\nживите в гармонии.",
            "Ваша любовь освещает мир!\nПусть впереди будут годы\nрадости, заботы и\nприятных мгновений.",
            "Желаю вам тепла, добра,\nисполнения желаний.\nПусть каждый год вместе —\nещё красивее прошлого!",
    };

    /**
     * Spanish messages, chosen when the language code is "es".
     */
    public final static String[] strES = new String[] {
            "¡Feliz aniversario a los dos!\nSu amor es una inspiración.\nQue celebren muchos años\nmás de felicidad juntos.",
            "¡Enhorabuena pareja!\nQue cada día sume sonrisas,\naventuras y recuerdos que\nhagan su historia única.",
            "Un nuevo paso juntos,\nsu amor crece cada día.\nQue la vida les regale\nmás momentos inolvidables.",
            "Verlos juntos alegra el día.\nLes deseo siempre alegría,\npaz, mucho cariño y\nsueños compartidos.",
            "Que su relación se fortalezca\ncon cada aniversario.\nDisfruten cada instante\ny sigan creciendo juntos.",
            "Su historia es hermosa.\nQue la risa y ternura\nnunca falten entre ustedes.\nSiempre los mejores deseos.",
            "Celebro su amor sincero,\nque brilla con el tiempo.\nQue sigan construyendo\nrecuerdos y aventuras.",
            "Hoy es un día especial.\nQue la felicidad los guíe\nsiempre por el mismo camino\ny con amor constante.",
            "Cada fecha juntos es mágica.\nQue la vida les regale\nmás alegrías y motivos\npara celebrar su unión.",
            "Brindo por su historia.\nQue el futuro los una\nmás, con amor, respeto\ny mucha complicidad.",
    };

    /**
     * Italian messages, chosen when the language code is "it".
     */
    public final static String[] strIT = new String[] {
            "Auguri per il vostro giorno!\nIl vostro amore è speciale.\nVi auguro gioia infinita\ne ricordi bellissimi insieme.",
            "Congratulazioni a voi due!\nChe ogni giorno porti\nnuovi sorrisi, avventure\ne tanta complicità.",
            "Ogni tappa insieme è\nun nuovo traguardo d’amore.\nChe la vostra storia sia\nsempre felice e luminosa.",
            "Siete una coppia stupenda!\nVi auguro solo il meglio,\ncondivisione, felicità\ne tanti sogni realizzati.",
            "Che ogni anniversario renda\npiù forte il vostro legame.\nVivete ogni attimo con\npassione e dolcezza.",
            "Vedere la vostra felicità\nfa bene al cuore.\nChe la vostra vita insieme\nsia piena d’amore e gioia.",
            "Vi auguro giorni sereni\npieni di affetto sincero.\nChe ogni momento insieme\nsia un nuovo ricordo felice.",
            "Il vostro amore è luce!\nChe non manchino mai\ncomplicità, rispetto\ne tanti sorrisi condivisi.",
            "Ogni giorno insieme è\nuna bellissima avventura.\nSiate sempre complici\ne sostenetevi a vicenda.",
            "Il futuro sia splendente!\nChe la vostra unione\nduri per sempre,\ne vi porti solo gioia.",
    };

    /**
     * Returns the length of the array that getString would index for the current default locale,
     * so a caller can bound its index with it. Every array here holds ten messages, so the result
     * is 10 for any locale until an array's size changes.
     */
    static public int getCount() {
        // getLanguage yields only the lowercase language code, such as "ko" or "en", with the
        // region dropped. That is why en-GB and en-US both end in the final else and count strUS.
        String language = Locale.getDefault().getLanguage();

        int count = CongratString.strKO.length;
        // The branch order and the code-to-array pairs must stay identical to those in getString.
        // If a language is added to or remapped in only one method, the count can come from a
        // different array than the strings, and indexes near the end would then return English
        // text or an empty string.
        if("ko".equals(language)) count = CongratString.strKO.length;
        else if("zh".equals(language)) count = CongratString.strTW.length;
        else if("ja".equals(language)) count = CongratString.strJP.length;
        else if("de".equals(language)) count = CongratString.strDE.length;
        else if("ru".equals(language)) count = CongratString.strRU.length;
        else if("fr".equals(language)) count = CongratString.strFR.length;
        else if("it".equals(language)) count = CongratString.strIT.length;
        else if("es".equals(language)) count = CongratString.strES.length;
        else if("pt".equals(language)) count = CongratString.strBR.length;
        else count = CongratString.strUS.length;

        return count;
    }

    /**
     * Returns the message at zero-based position id for the current locale's language. Only the
     * upper bound is checked, so id must not be negative. A negative id passes the length test and
     * the array access throws ArrayIndexOutOfBoundsException.
     */
    static public String getString(int id) {
        // The locale is read again here rather than shared with getCount. If the default locale
        // changes between a getCount call and this one, the id is checked against whichever array
        // the new language selects.
        String language = Locale.getDefault().getLanguage();

        // Each branch needs both a language match and an in-range id. An id that is too large
        // makes a branch false without stopping the chain, so evaluation continues down to the
        // strUS test. For example, with locale "de", id 3 returns strDE[3]. With id 12, every test
        // fails, including the English one because strUS has length 10, and control reaches the
        // empty-string return.
        if("ko".equals(language) && id < CongratString.strKO.length) return CongratString.strKO[id];
        else if("zh".equals(language) && id < CongratString.strTW.length) return CongratString.strTW[id];
        else if("ja".equals(language) && id < CongratString.strJP.length) return CongratString.strJP[id];
        else if("de".equals(language) && id < CongratString.strDE.length) return CongratString.strDE[id];
        else if("ru".equals(language) && id < CongratString.strRU.length) return CongratString.strRU[id];
        else if("fr".equals(language) && id < CongratString.strFR.length) return CongratString.strFR[id];
        else if("it".equals(language) && id < CongratString.strIT.length) return CongratString.strIT[id];
        else if("es".equals(language) && id < CongratString.strES.length) return CongratString.strES[id];
        else if("pt".equals(language) && id < CongratString.strBR.length) return CongratString.strBR[id];
        else if(id < CongratString.strUS.length) return CongratString.strUS[id];

        // This is reached only when id is at or beyond the length of both the matched language's
        // array and strUS. With every array at ten entries, that means any id of 10 or more.
        // Callers receive an empty string here, not null, so they can display it without a null
        // check.
        return "";
    }
}
