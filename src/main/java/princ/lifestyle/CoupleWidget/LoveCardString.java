/*
 * Serves love-card quotes in the language of the default locale. Ten static tables, one per
 * language, hold rows of quote text, author and card id. Two static lookups pick a table by
 * comparing Locale.getDefault().getLanguage() against fixed codes: getCount reports how many rows
 * the chosen table has, and getString returns one row by zero-based index. A caller is expected to
 * ask for the count first and then request indices below it. Both methods test the same codes in
 * the same order, and any language not listed falls back to the English table strUS.
 */
package princ.lifestyle.CoupleWidget;

import java.util.Locale;

// Korean love card table: each row holds the quote text, its author and the card identifier.
public class LoveCardString {
    /**
     * Rows are listed in id order, so row index num carries the id LoveCard plus num+1 padded to
     * three digits: index 0 gives LoveCard001 and index 99 gives LoveCard100. The same index holds
     * the same id in every other language table, so a card keeps its identity when the language
     * changes. The quote text uses \n to split itself into display lines. Only the code "ko"
     * selects this table in getCount and getString. Being public static final fixes only the array
     * reference; any code can still reassign the rows and their elements.
     */
    public static final String[][] strKO = {
        { "자신을 사랑하는 법을 아는 것이\n가장 위대한 사랑입니다.", "마이클 매서", "LoveCard001" },
        { "반성하지 않는 삶은\n살 가치가 없다.", "소크라테스", "LoveCard002" },
        { "돈은 내게 큰 동기가 아니라 단지 점수였다.\n진짜 재미는 게임을 즐기는 것이다.", "도널드 트럼프", "LoveCard003" },
        { "인생은\n밀림 속의 동물원이다.", "피터 드 브리스", "LoveCard004" },
        { "사람들은 생각하는 것을 좋아하지 않는다.\n생각하면 결론을 내야 한다.\n결론이 항상 유쾌하지는 않다.", "헬렌 켈러", "LoveCard005" },
        { "우리는 행복하기 때문에 웃는 게 아니라\n웃기 때문에 행복하다.", "윌리엄 제임스", "LoveCard006" },
        { "너 자신이 돼라.\n다른 사람은 이미 있으니까.", "오스카 와일드", "LoveCard007" },
        { "승자는 시간을 관리하며 살고\n패자는 시간에 끌려 산다.", "J. 하비스", "LoveCard008" },
        { "행동의 가치는 그 행동을\n끝까지 이루는 데 있다.", "칭기즈칸", "LoveCard009" },
        { "아무것도 하지 않으면\n아무 일도 일어나지 않는다.", "기시미 이치로", "LoveCard010" },
        { "일단 시작해라.\n나중에 완벽해지면 된다.", "론 무어", "LoveCard011" },
        { "모든 사람들로부터\n사랑받지 않아도 된다.", "니체", "LoveCard012" },
        { "삶이 가치가 있다고 믿어라.\n그러면 그 믿음은 현실이 될 것이다.", "윌리엄 제임스", "LoveCard013" },
        { "사랑은 결코 후회하지 않는다.\n사랑은 영혼의 대화이며,\n서로를 완성하는 두 마음의 만남이다.\n그 안에서 우리는 진정한 자유를 얻는다.", "파울로 코엘료", "LoveCard014" },
        { "훌륭한 사람과 어리석은 사람의 차이는\n불과 한 걸음 차이다.", "나폴레옹", "LoveCard015" },
        { "꿈을 꾸기에\n인생은 빛난다.", "모차르트", "LoveCard016" },
        { "스스로 행복하다고 믿지 않으면\n그 누구도 행복할 수 없다.", "푸블릴리우스 시루스", "LoveCard017" },
        { "오랫동안 꿈을 그리는 사람은\n마침내 그 꿈을 닮아간다.", "앙드레 말로", "LoveCard018" },
        { "다만 사랑하는 자만이\n살아 있는 것이다.", "톨스토이", "LoveCard019" },
        { "사랑과 기침은\n감출 수 없다", "G 하버트", "LoveCard020" },
        { "사랑의 첫번째 의무는\n상대방에 귀 기울이는 것이다.", "폴 틸리히", "LoveCard021" },
        { "사랑은 악마이며 불이며 천국이며 지옥이다.\n쾌락과 고통.\n슬픔과 후회가 거기에 함께 살고 있다.", "반 필드", "LoveCard022" },
        { "사랑받고 싶다면 사랑하라.\n그리고 사랑스럽게 행동하라.", "벤자민 프랭클린", "LoveCard023" },
        { "진정한 사랑은\n영원히 자신을 성장시키는 경험이다.", "M. 스캇 펙", "LoveCard024" },
        { "얼마나 많이 주느냐보다\n얼마나 많은 사랑을 담느냐가 중요하다.", "마더 테레사", "LoveCard025" },
        { "사랑은 상대를 있는 그대로\n받아들이는 것이다.", "레오 버스카글리아", "LoveCard026" },
        { "누군가를 깊이 사랑하면\n그 사람에게서 큰 힘을 얻게 된다.", "라오쯔", "LoveCard027" },
        { "사랑은 희생이 아니라\n함께하는 것이다.", "마더 테레사", "LoveCard028" },
        { "사랑은 무엇보다도\n자신을 위한 선물이다.", "장 아누이", "LoveCard029" },
        { "내가 이해하는 모든 것은\n내가 사랑하기 때문에 이해한다.", "레프 톨스토이", "LoveCard030" },
        { "서로를 용서하는 것이야말로\n가장 아름다운 사랑의 모습이다.", "존 셰필드", "LoveCard031" },
        { "사랑은 우리를 위대하게 만들고\n또 위대한 것을 이루게 한다.", "빈센트 반 고흐", "LoveCard032" },
        { "가장 큰 실수는 능력 이상으로\n친절하려 노력하는 것이다.", "월터 배젓", "LoveCard033" },
        { "성공은 보통 그것을 찾을 틈도 없을 만큼\n바쁘게 움직이는 사람에게 온다.", "헨리 데이비드 소로우", "LoveCard034" },
        { "먼저 마음속에 평화를 이루어야\n다른 이에게도 평화를 전할 수 있다.", "토마스 아 켐피스", "LoveCard035" },
        { "세상은 변하지 않는다.\n우리가 변한다.", "헨리 데이비드 소로우", "LoveCard036" },
        { "어려움 속에\n기회가 있다.", "알베르트 아인슈타인", "LoveCard037" },
        { "길이 있는 곳으로 가지 말고,\n길이 없는 곳으로 가서 새로운 길을 만들어라.", "랄프 왈도 에머슨", "LoveCard038" },
        { "우리 삶의 목적은\n행복해지는 것이다.", "달라이 라마", "LoveCard039" },
        { "멈추지 않는 한,\n천천히 가는 것은 문제가 되지 않는다.", "공자", "LoveCard040" },
        { "당신의 시간은 한정되어 있으니,\n남의 삶을 사느라 낭비하지 마라.", "스티브 잡스", "LoveCard041" },
        { "행복은\n우리 자신에게 달려 있다.", "아리스토텔레스", "LoveCard042" },
        { "성공이 끝이 아니고,\n실패가 치명적인 것도 아니다.\n중요한 것은 계속해 나갈 용기다.", "윈스턴 처칠", "LoveCard043" },
        { "자신을 아는 것이\n모든 지혜의 시작이다.", "아리스토텔레스", "LoveCard044" },
        { "삶은 본래 단순하지만,\n우리가 그것을 복잡하게 만든다.", "공자", "LoveCard045" },
        { "살아야 할 이유를 아는 사람은\n어떤 시련도 견딜 수 있다.", "프리드리히 니체", "LoveCard046" },
        { "상상할 수 있는 모든 것은\n현실이다.", "파블로 피카소", "LoveCard047" },
        { "인생은 한 번뿐이다.\n하지만 제대로 산다면 한 번으로도 충분하다.", "메 웨스트", "LoveCard048" },
        { "가장 위대한 승리는\n자기 자신을 이기는 것이다.", "플라톤", "LoveCard049" },
        { "마음이 평화로우면\n세상도 평화롭게 보인다.", "마르쿠스 아우렐리우스", "LoveCard050" },
        { "가장 어두운 밤도\n결국은 끝나고 새벽이 온다.", "빅터 위고", "LoveCard051" },
        { "있는 그대로의 지금 이 순간이\n가장 소중한 시간이다.", "에크하르트 톨레", "LoveCard052" },
        { "성공이 끝이 아니고,\n실패가 끝도 아니다.", "윈스턴 처칠", "LoveCard053" },
        { "작은 성취들이 모여\n위대한 성공을 만든다.", "빈스 롬바르디", "LoveCard054" },
        { "희망은 어두운 밤에\n빛나는 별과 같다.", "데스몬드 투투", "LoveCard055" },
        { "실패는 끝이 아니라\n더 나은 시작이다.", "J.K. 롤링", "LoveCard056" },
        { "생각을 바꾸면\n삶이 바뀐다.", "노먼 빈센트 필", "LoveCard057" },
        { "자신을 믿는 순간,\n모든 것이 가능해진다.", "요한 볼프강 폰 괴테", "LoveCard058" },
        { "열정 없이 위대한 일은\n이뤄질 수 없다.", "조지 헨리 루이스", "LoveCard059" },
        { "인내는 쓰지만\n그 열매는 달다.", "장 자크 루소", "LoveCard060" },
        { "실천 없는 지식은\n무의미하다.", "레오나르도 다 빈치", "LoveCard061" },
        { "포기하지 마라.\n그 순간이 변화를 만든다.", "잭 캔필드", "LoveCard062" },
        { "문제를 피하지 말고,\n정면으로 마주하라.", "엘레노어 루즈벨트", "LoveCard063" },
        { "변명보다는\n결과를 만들어라.", "크리스 가드너", "LoveCard064" },
        { "하루는 인생의 축소판이다.\n하루를 잘 살아라.", "짐 론", "LoveCard065" },
        { "기회는 준비된 자에게만\n열린다.", "루이스 파스퇴르", "LoveCard066" },
        { "내일은 오늘의\n연장선일 뿐이다.", "헤르만 헤세", "LoveCard067" },
        { "어제는 지나갔고,\n내일은 아직 오지 않았다.", "마더 테레사", "LoveCard068" },
        { "당신이 얼마나 오래 살았느냐보다\n어떻게 살았느냐가 중요하다.", "에이브러햄 링컨", "LoveCard069" },
        { "자신의 길을 가라.\n남들이 뭐라 하든.", "단테 알리기에리", "LoveCard070" },
        { "삶은 준비된 자에게\n기적을 허락한다.", "루이스 라모어", "LoveCard071" },
        { "행복은 목적지가 아니라,\n여행하는 방식이다.", "마거릿 리 런벡", "LoveCard072" },
        { "시간은 우리가 가진 것 중\n가장 귀한 자산이다.", "짐 로저스", "LoveCard073" },
        { "자신의 한계를 아는 것이\n진짜 지혜다.", "소크라테스", "LoveCard074" },
        { "모든 위대한 성취는\n작은 시작에서 비롯된다.", "플루타르코스", "LoveCard075" },
        { "가장 좋은 복수는\n잘 사는 것이다.", "프랭크 시나트라", "LoveCard076" },
        { "사소한 친절이\n인생을 바꾼다.", "랄프 왈도 에머슨", "LoveCard077" },
        { "당신의 생각이 당신을 만든다.\n생각을 다스려라.", "부처", "LoveCard078" },
        { "가장 중요한 건 속도가 아니라,\n올바른 방향이다.\n천천히 가더라도,\n당신의 길을 가라.", "제임스 클리어", "LoveCard079" },
        { "지금 이 순간을 소중히 여겨라.\n지나간 과거는 바꿀 수 없고,\n미래는 아직 오지 않았다.\n당신이 가진 건 지금뿐이다.", "바바라 드 안젤리스", "LoveCard080" },
        { "당신이 두려워하는 그 일.\n바로 거기에 성장의 기회가 있다.\n용기 내어 다가가라.", "리사 니콜스", "LoveCard081" },
        { "사랑은 완벽을 찾는 것이 아니라,\n불완전함을 포용하는 것이다.\n있는 그대로를 사랑하라.", "샘 킨", "LoveCard082" },
        { "삶이 힘들 때 기억하라.\n당신은 이미 많은 날을 이겨냈다.", "신시아 오질비", "LoveCard083" },
        { "깊은 어둠 속에서만\n별은 더욱 빛난다.", "찰리 채플린", "LoveCard084" },
        { "마음이 복잡할 땐 멈춰라.\n멈춤은 무너짐이 아니라 회복이다.", "사론 살츠버그", "LoveCard085" },
        { "강해 보이는 사람도\n혼자 울 때가 있다.", "실비아 플라스", "LoveCard086" },
        { "누군가를 바꾸려 하지 마라.\n당신의 사랑이 변화를 만든다.", "제임스 힐먼", "LoveCard087" },
        { "언제나 밝을 수는 없다.\n하지만 다시 밝아질 수는 있다.", "마티 헤밍웨이", "LoveCard088" },
        { "힘들면 기대도 된다.\n그것마저 당신의 강함이다.", "브레네 브라운", "LoveCard089" },
        { "가끔은 울어야 한다.\n눈물이 씻어주는 건 마음이다.", "닉 부이치치", "LoveCard090" },
        { "겉으로 웃고 있어도\n마음이 울 수 있다는 걸 기억하라.", "찰스 디킨스", "LoveCard091" },
        { "매일을 살아낸 당신에게\n세상은 박수를 보낼 자격이 있다.", "제이 셰티", "LoveCard092" },
        { "조금 늦게 피는 꽃은\n더 오래 향기롭다.", "정하은", "LoveCard093" },
        { "세상은 넓고,\n나는 너무 피곤하다.", "앤디 워홀", "LoveCard094" },
        { "현실은 게임보다 어렵다.\n세이브 버튼이 없거든.", "스티븐 킹", "LoveCard095" },
        { "사랑은 커피와 같다.\n뜨거울 때 조심하고, 식으면 그리워진다.", "댄 브라운", "LoveCard096" },
        { "상대가 당신을 아프게 했다면,\n그건 사랑이 아니었을지도 모른다.", "루나 리야", "LoveCard097" },
        { "오래 가는 관계는\n좋은 대화가 쌓인 결과다.", "알랭 드 보통", "LoveCard098" },
        { "우리는 모두 상처를 입고 살아간다.\n그러니 서로에게 조금 더 부드럽게 대하라.", "헨리 나우웬", "LoveCard099" },
        { "인간에게서 모든 것을 뺏을 수 있다.\n하지만 단 하나는 뺏을 수 없다.\n어떤 상황에서도 자신의 태도를 선택할 자유,\n자신만의 방식으로 살아갈 자유다.", "빅토르 프랭클", "LoveCard100" }
    };

    /**
     * Static table of love card quotes, each row giving the text, the author and an identifier.
     */

    public static final String[][] strUS = {
            {"To love yourself\nis the greatest love.", "Michael Mather", "LoveCard001"},
            {"A life unexamined\nis not worth living.", "Socrates", "LoveCard002"},
            {"Money was never my motive.\nThe real joy is in enjoying the game.", "Donald Trump", "LoveCard003"},
            {"Life is a zoo\nin the wild.", "Peter De Vries", "LoveCard004"},
            {"People avoid thinking.\nThinking means making conclusions.\nNot all are pleasant.", "Helen Keller", "LoveCard005"},
            {"We’re not happy and then laugh.\nWe’re happy because we laugh.", "William James", "LoveCard006"},
            {"Be yourself.\nEveryone else is taken.", "Oscar Wilde", "LoveCard007"},
            {"Winners manage their time.\nLosers are managed by it.", "J. Harvis", "LoveCard008"},
            {"The value of action\nis in finishing it.", "Genghis Khan", "LoveCard009"},
            {"If you do nothing,\nnothing will happen.", "Ichiro Kishimi", "LoveCard010"},
            {"Just start.\nYou can perfect it later.", "Ron Moore", "LoveCard011"},
            {"You don’t need everyone’s love.", "Nietzsche", "LoveCard012"},
            {"Believe life is worth living.\nYour faith makes it so.", "William James", "LoveCard013"},
            {"Love never regrets.\nIt’s soul speaking to soul.\nTwo hearts meet,\nand we find freedom.", "Paulo Coelho", "LoveCard014"},
            {"Greatness and foolishness\nare one step apart.", "Napoleon", "LoveCard015"},
            {"Dreams light up your life.", "Mozart", "LoveCard016"},
            {"Unless you believe in happiness,\nno one can truly be happy.", "Publilius Syrus", "LoveCard017"},
            {"Those who dream long enough\nbecome their dream.", "André Malraux", "LoveCard018"},
            {"Only those who love\ntruly live.", "Tolstoy", "LoveCard019"},
            {"Love and a cough\ncannot be hidden.", "G. Herbert", "LoveCard020"},
            {"The first duty of love\nis to listen.", "Paul Tillich", "LoveCard021"},
            {"Love is heaven and hell,\npleasure and pain together.", "Van Field", "LoveCard022"},
            {"Want to be loved?\nLove and act lovingly.", "Benjamin Franklin", "LoveCard023"},
            {"True love keeps you growing.", "M. Scott Peck", "LoveCard024"},
            {"It’s not how much you give,\nbut how much love you give.", "Mother Teresa", "LoveCard025"},
            {"To love is to accept\nanother as they are.", "Leo Buscaglia", "LoveCard026"},
            {"Deep love gives you\ngreat strength.", "Laozi", "LoveCard027"},
            {"Love is not sacrifice,\nbut togetherness.", "Mother Teresa", "LoveCard028"},
            {"Love, first of all,\nis a gift to yourself.", "Jean Anouilh", "LoveCard029"},
            {"Everything I understand,\nI understand because I love.", "Leo Tolstoy", "LoveCard030"},
            {"To forgive each other\nis the truest love.", "John Sheffield", "LoveCard031"},
            {"Love makes us great\nand helps us achieve greatness.", "Vincent van Gogh", "LoveCard032"},
            {"The biggest mistake is\nbeing kinder than you can handle.", "Walter Bagehot", "LoveCard033"},
            {"Success comes to those\nwho are too busy to seek it.", "Henry David Thoreau", "LoveCard034"},
            {"Find peace in yourself,\nthen you can share it.", "Thomas à Kempis", "LoveCard035"},
            {"The world doesn’t change.\nWe change.", "Henry David Thoreau", "LoveCard036"},
            {"Inside every hardship\nis an opportunity.", "Albert Einstein", "LoveCard037"},
            {"Don’t take the path found.\nMake your own way.", "Ralph Waldo Emerson", "LoveCard038"},
            {"The purpose of life\nis to be happy.", "Dalai Lama", "LoveCard039"},
            {"If you don’t stop,\nit’s okay to go slow.", "Confucius", "LoveCard040"},
            {"Your time is limited.\nDon’t waste it on others’ lives.", "Steve Jobs", "LoveCard041"},
            {"Happiness is up to us.", "Aristotle", "LoveCard042"},
            {"Success isn’t final.\nFailure isn’t fatal.\nCourage to go on is what counts.", "Winston Churchill", "LoveCard043"},
            {"Knowing yourself\nis the start of all wisdom.", "Aristotle", "LoveCard044"},
            {"Life is simple.\nWe make it complicated.", "Confucius", "LoveCard045"},
            {"If you have a reason,\nyou can endure any hardship.", "Friedrich Nietzsche", "LoveCard046"},
            {"Anything you imagine\ncan become real.", "Pablo Picasso", "LoveCard047"},
            {"You only live once,\nbut once is enough if you do it right.", "Mae West", "LoveCard048"},
            {"The greatest victory\nis conquering yourself.", "Plato", "LoveCard049"},
            {"When your heart is calm,\nthe world feels peaceful.", "Marcus Aurelius", "LoveCard050"},
            {"No matter how long\nor dark the night,\ndawn will always come.", "Victor Hugo", "LoveCard051"},
            {"Right now is\nthe most precious moment.", "Eckhart Tolle", "LoveCard052"},
            {"Success isn’t the end.\nFailure isn’t the end either.", "Winston Churchill", "LoveCard053"},
            {"Big achievements come\nfrom small steps.", "Vince Lombardi", "LoveCard054"},
            {"Hope shines like a star\nin the dark.", "Desmond Tutu", "LoveCard055"},
            {"Failure isn’t the end.\nIt’s a better beginning.", "J.K. Rowling", "LoveCard056"},
            {"Change your thoughts\nand you change your life.", "Norman Vincent Peale", "LoveCard057"},
            {"When you believe in yourself,\nanything is possible.", "Goethe", "LoveCard058"},
            {"Nothing great happens\nwithout passion.", "George Henry Lewes", "LoveCard059"},
            {"Patience is bitter,\nbut its fruit is sweet.", "Jean-Jacques Rousseau", "LoveCard060"},
            {"Knowledge without action\nmeans nothing.", "Leonardo da Vinci", "LoveCard061"},
            {"Don’t give up.\nThis moment can change everything.", "Jack Canfield", "LoveCard062"},
            {"Don’t avoid problems.\nFace them head on.", "Eleanor Roosevelt", "LoveCard063"},
            {"Fewer excuses.\nMore results.", "Chris Gardner", "LoveCard064"},
            {"A single day reflects life.\nLive it well.", "Jim Rohn", "LoveCard065"},
            {"Opportunity is for those\nwho are prepared.", "Louis Pasteur", "LoveCard066"},
            {"Tomorrow is just\nan extension of today.", "Hermann Hesse", "LoveCard067"},
            {"Yesterday is gone.\nTomorrow is yet to come.", "Mother Teresa", "LoveCard068"},
            {"How you live matters\nmore than how long you live.", "Abraham Lincoln", "LoveCard069"},
            {"Go your own way,\nno matter what others say.", "Dante Alighieri", "LoveCard070"},
            {"Life’s miracles are given\nto those who are ready.", "Louis L’Amour", "LoveCard071"},
            {"Happiness isn’t a destination,\nbut a way to travel.", "Margaret Lee Runbeck", "LoveCard072"},
            {"Time is our most precious asset.", "Jim Rogers", "LoveCard073"},
            {"True wisdom is knowing\nyour own limits.", "Socrates", "LoveCard074"},
            {"Every great thing starts\nwith a small beginning.", "Plutarch", "LoveCard075"},
            {"The best revenge\nis living well.", "Frank Sinatra", "LoveCard076"},
            {"A small act of kindness\ncan change a life.", "Ralph Waldo Emerson", "LoveCard077"},
            {"Your thoughts make you.\nMaster your mind.", "Buddha", "LoveCard078"},
            {"The most important thing\nis direction, not speed.\nEven slowly,\nwalk your path.", "James Clear", "LoveCard079"},
            {"Cherish this moment.\nThe past can’t be changed,\nthe future’s not here.\nNow is all you have.", "Barbara De Angelis", "LoveCard080"},
            {"What you fear most\nis your chance to grow.\nFace it with courage.", "Lisa Nichols", "LoveCard081"},
            {"Love isn’t about finding perfect,\nbut embracing imperfection.", "Sam Keen", "LoveCard082"},
            {"When life feels hard,\nremember how far you’ve come.", "Cynthia Occelli", "LoveCard083"},
            {"Only in darkness\ndo stars shine brighter.", "Charlie Chaplin", "LoveCard084"},
            {"If your heart feels tired,\nrest. Pausing is recovery.", "Sharon Salzberg", "LoveCard085"},
            {"Even the strong sometimes\ncry alone.", "Sylvia Plath", "LoveCard086"},
            {"Don’t try to change others.\nYour love brings change.", "James Hillman", "LoveCard087"},
            {"You can’t always shine,\nbut you can shine again.", "Marty Hemingway", "LoveCard088"},
            {"When life is heavy,\nit’s okay to lean on others.\nThat too is strength.", "Brené Brown", "LoveCard089"},
            {"Sometimes you need to cry.\nTears cleanse the heart.", "Nick Vujicic", "LoveCard090"},
            {"Even with a smile,\nyour heart can ache.", "Charles Dickens", "LoveCard091"},
            {"Living each day\ndeserves the world’s applause.", "Jay Shetty", "LoveCard092"},
            {"A late-blooming flower\nholds its scent longer.", "Jung Ha-eun", "LoveCard093"},
            {"The world is wide,\nand I am so tired.", "Andy Warhol", "LoveCard094"},
            {"Reality is harder than a game.\nThere’s no save button.", "Stephen King", "LoveCard095"},
            {"Love is like coffee.\nHot, be careful.\nCold, you miss it.", "Dan Brown", "LoveCard096"},
            {"If someone hurts you,\nmaybe it wasn’t love.", "Luna Lia", "LoveCard097"},
            {"Long relationships are built\non good conversations.", "Alain de Botton", "LoveCard098"},
            {"We all live with wounds.\nLet’s be gentler to each other.", "Henri Nouwen", "LoveCard099"},
            {"Everything can be taken from you,\nexcept your freedom to choose\nyour own attitude.", "Viktor Frankl", "LoveCard100"},
    };

    // Static table of Japanese love-card texts, each row giving the text, an author line and a
    // card identifier.
    public static final String[][] strJP ={

            { "自分を愛することが\n最高の愛だ。", "マイケル・マザー", "LoveCard001"},
            { "振り返らぬ人生に\n価値はない。", "ソクラテス", "LoveCard002"},
            { "お金が目的ではない。\n本当の楽しさは\n挑戦を味わうこと。", "ドナルド・トランプ", "LoveCard003"},
            { "人生は野生の中の\n動物園だ。", "ピーター・デ・ヴリース", "LoveCard004"},
            { "人は考えることを避ける。\n考えるとは結論を出すこと。\nその結論は必ずしも\n心地よいとは限らない。", "ヘレン・ケラー", "LoveCard005"},
            { "人は幸せだから笑うのではなく、\n笑うから幸せになる。", "ウィリアム・ジェームズ", "LoveCard006"},
            { "自分らしくあれ。\n他の誰かにはなれない。", "オスカー・ワイルド", "LoveCard007"},
            { "勝者は時間を操り、\n敗者は流される。", "J. ハービス", "LoveCard008"},
            { "行動の価値は\nやり遂げることにある。", "チンギス・ハン", "LoveCard009"},
            { "何もしなければ\n何も起きない。", "岸見一郎", "LoveCard010"},
            { "まず始めよう。\n完璧は後からでいい。", "ロン・ムーア", "LoveCard011"},
            { "みんなに愛される\n必要はない。", "ニーチェ", "LoveCard012"},
            { "人生は価値があると信じよ。\nその信念が現実になる。", "ウィリアム・ジェームズ", "LoveCard013"},
            { "愛は後悔しない。\n心と心の対話、\n二つの魂の出会い。\nそこに自由がある。", "パウロ・コエーリョ", "LoveCard014"},
            { "偉大と愚かの差は\nほんの一歩。", "ナポレオン", "LoveCard015"},
            { "夢があるから人生は輝く。", "モーツァルト", "LoveCard016"},
            { "自分の幸せを信じなければ、\n誰も本当に幸せになれない。", "プブリリウス・シルス", "LoveCard017"},
            { "長く夢を描けば、\nやがてその夢に近づく。", "アンドレ・マルロー", "LoveCard018"},
            { "本当に愛する人だけが\n生きている。", "トルストイ", "LoveCard019"},
            { "愛も咳も隠せない。", "G. ハーバート", "LoveCard020"},
            { "愛の最初の義務は\n耳を傾けること。", "パウル・ティリッヒ", "LoveCard021"},
            { "愛は天国であり地獄。\n喜びも痛みも共にある。", "ヴァン・フィールド", "LoveCard022"},
            { "愛されたいなら、\nまず愛し、優しくなれ。", "ベンジャミン・フランクリン", "LoveCard023"},
            { "本当の愛は\n絶えず成長させてくれる。", "M・スコット・ペック", "LoveCard024"},
            { "どれだけ与えるかより、\nどれだけ心を込めるか。", "マザー・テレサ", "LoveCard025"},
            { "愛とは、相手をそのまま\n受け入れること。", "レオ・バスカリア", "LoveCard026"},
            { "深く愛すれば\n大きな力が生まれる。", "老子", "LoveCard027"},
            { "愛は犠牲でなく\n共に歩むことだ。", "マザー・テレサ", "LoveCard028"},
            { "愛はまず自分への\n贈り物でもある。", "ジャン・アヌイ", "LoveCard029"},
            { "私が理解できるすべては\n愛しているからだ。", "レフ・トルストイ", "LoveCard030"},
            { "許し合うことこそ\n美しい愛の形だ。", "ジョン・シェフィールド", "LoveCard031"},
            { "愛は私たちを偉大にし、\n偉大なものを生み出す。", "フィンセント・ファン・ゴッホ", "LoveCard032"},
            { "最も大きな過ちは\n限界以上に優しくすること。", "ウォルター・バジェット", "LoveCard033"},
            { "成功は忙しく動く人に\n自然と訪れる。", "ヘンリー・D・ソロー", "LoveCard034"},
            { "まず心に平和を。\nそれが他者にも広がる。", "トマス・ア・ケンピス", "LoveCard035"},
            { "世界は変わらない。\n私たちが変わるのだ。", "ヘンリー・D・ソロー", "LoveCard036"},
            { "困難の中にこそ\nチャンスがある。", "アルベルト・アインシュタイン", "LoveCard037"},
            { "道のある所を行かず、\n自分だけの道を作ろう。", "ラルフ・W・エマーソン", "LoveCard038"},
            { "人生の目的は\n幸せになること。", "ダライ・ラマ", "LoveCard039"},
            { "止まらなければ\nゆっくりでもいい。", "孔子", "LoveCard040"},
            { "あなたの時間は限られている。\n他人の人生を生きて\n無駄にしないで。", "スティーブ・ジョブズ", "LoveCard041"},
            { "幸せは自分の中にある。", "アリストテレス", "LoveCard042"},
            { "成功は終わりではない。\n失敗も致命的ではない。\n大切なのは続ける勇気。", "ウィンストン・チャーチル", "LoveCard043"},
            { "自分を知ることが\nすべての知恵の始まり。", "アリストテレス", "LoveCard044"},
            { "人生は本来シンプル。\n複雑にするのは私たち。", "孔子", "LoveCard045"},
            { "理由があれば\nどんな困難も耐えられる。", "フリードリヒ・ニーチェ", "LoveCard046"},
            { "想像できることは\n全て現実になる。", "パブロ・ピカソ", "LoveCard047"},
            { "人生は一度きり。\nでも本気で生きれば十分。", "メイ・ウエスト", "LoveCard048"},
            { "最大の勝利は\n自分に勝つこと。", "プラトン", "LoveCard049"},
            { "心が穏やかなら\n世界も平和に見える。", "マルクス・アウレリウス", "LoveCard050"},
            { "どんなに長い夜でも\n必ず朝は来る。", "ヴィクトル・ユゴー", "LoveCard051"},
            { "今この瞬間が\n最も大切な時間。", "エックハルト・トール", "LoveCard052"},
            { "成功が終わりではない。\n失敗も終わりじゃない。", "ウィンストン・チャーチル", "LoveCard053"},
            { "小さな積み重ねが\n大きな成功を生む。", "ビンス・ロンバルディ", "LoveCard054"},
            { "希望は暗い夜に\n輝く星のようだ。", "デズモンド・ツツ", "LoveCard055"},
            { "失敗は終わりではない。\n新たな始まりだ。", "J.K.ローリング", "LoveCard056"},
            { "考えを変えれば\n人生も変わる。", "ノーマン・V・ピール", "LoveCard057"},
            { "自分を信じるとき\nすべてが可能になる。", "ゲーテ", "LoveCard058"},
            { "情熱なしに\n偉大なことは生まれない。", "ジョージ・H・ルイス", "LoveCard059"},
            { "忍耐は苦いが\nその実は甘い。", "ジャン＝ジャック・ルソー", "LoveCard060"},
            { "実行のない知識に\n意味はない。", "レオナルド・ダ・ヴィンチ", "LoveCard061"},
            { "諦めないで。\nその瞬間がすべてを変える。", "ジャック・キャンフィールド", "LoveCard062"},
            { "問題から逃げずに\n正面から向き合おう。", "エレノア・ルーズベルト", "LoveCard063"},
            { "言い訳よりも\n結果を出そう。", "クリス・ガードナー", "LoveCard064"},
            { "一日は人生の縮図。\n一日を大切に。", "ジム・ローン", "LoveCard065"},
            { "チャンスは\n準備できた人だけに訪れる。", "ルイ・パスツール", "LoveCard066"},
            { "明日は今日の延長線上にある。", "ヘルマン・ヘッセ", "LoveCard067"},
            { "昨日は去り\n明日はまだ来ていない。", "マザー・テレサ", "LoveCard068"},
            { "どれだけ長く生きたかより\nどう生きたかが大切。", "エイブラハム・リンカーン", "LoveCard069"},
            { "自分の道を進め。\n他人の言葉に惑わされず。", "ダンテ・アリギエーリ", "LoveCard070"},
            { "人生の奇跡は\n準備できた人に訪れる。", "ルイス・ラモア", "LoveCard071"},
            { "幸せは目的地でなく\n旅の仕方だ。", "マーガレット・L・ランベック", "LoveCard072"},
            { "時間こそ\n最も貴重な財産だ。", "ジム・ロジャーズ", "LoveCard073"},
            { "本当の知恵とは\n自分の限界を知ること。", "ソクラテス", "LoveCard074"},
            { "大きな偉業も\n小さな一歩から始まる。", "プルタルコス", "LoveCard075"},
            { "最高の復讐は\n幸せに生きること。", "フランク・シナトラ", "LoveCard076"},
            { "小さな親切が\n人生を変えることもある。", "ラルフ・W・エマーソン", "LoveCard077"},
            { "考えがあなたを作る。\n心を整えよ。", "ブッダ", "LoveCard078"},
            { "最も大事なのは速さでなく\n正しい方向。\nゆっくりでも\n自分の道を進め。", "ジェームズ・クリア", "LoveCard079"},
            { "今この瞬間を大切に。\n過去は変えられず\n未来はまだ来ない。\n手元にあるのは今だけ。", "バーバラ・デ・アンジェリス", "LoveCard080"},
            { "あなたが最も恐れることが\n成長のチャンス。\n勇気を持って向き合おう。", "リサ・ニコルズ", "LoveCard081"},
            { "愛は完璧を求めず\n不完全さを受け入れる。", "サム・キーン", "LoveCard082"},
            { "人生が苦しい時は\n自分が歩んできた道を思い出して。", "シンシア・オチェリー", "LoveCard083"},
            { "深い闇の中でこそ\n星はより輝く。", "チャーリー・チャップリン", "LoveCard084"},
            { "心が疲れた時は\n休んでいい。\n止まることも回復だ。", "シャロン・サルツバーグ", "LoveCard085"},
            { "強そうな人も\nひとりで泣く時がある。", "シルヴィア・プラス", "LoveCard086"},
            { "他人を変えようとせず\nあなたの愛が変化を生む。", "ジェームズ・ヒルマン", "LoveCard087"},
            { "いつも明るくなくていい。\nでも必ずまた輝ける。", "マーティ・ヘミングウェイ", "LoveCard088"},
            { "苦しい時は誰かに頼っていい。\nそれも強さだ。", "ブレネー・ブラウン", "LoveCard089"},
            { "涙が必要な時もある。\n涙は心を洗う。", "ニック・ブイチチ", "LoveCard090"},
            { "笑顔の裏で\n心が泣くこともある。", "チャールズ・ディケンズ", "LoveCard091"},
            { "毎日を生き抜くあなたに\n世界は拍手を送る。", "ジェイ・シェティ", "LoveCard092"},
            { "遅咲きの花ほど\n長く香る。", "ジョン・ハウン", "LoveCard093"},
            { "世界は広い。\n私はとても疲れている。", "アンディ・ウォーホル", "LoveCard094"},
            { "現実はゲームより難しい。\nセーブボタンはない。", "スティーブン・キング", "LoveCard095"},
            { "愛はコーヒーのよう。\n熱い時は気をつけて\n冷めたら恋しくなる。", "ダン・ブラウン", "LoveCard096"},
            { "誰かがあなたを傷つけたなら\nそれは愛ではなかったかも。", "ルナ・リア", "LoveCard097"},
            { "長く続く関係は\n良い対話の積み重ね。", "アラン・ド・ボトン", "LoveCard098"},
            { "誰もが傷を抱えて生きる。\nだから優しくしよう。", "ヘンリー・ナウエン", "LoveCard099"},
            { "すべてを奪われても\n態度を選ぶ自由は残る。", "ヴィクトール・フランクル", "LoveCard100"}
    };

    // Static text data for the love cards: each entry is {quote, author, card id}.

    public static final String[][] strTW = new String[][]{{"學會愛自己，\n才是最偉大的愛。" , "麥可·馬瑟" , "LoveCard001"},
            {"不曾反省的人生，\n毫無價值。" , "蘇格拉底" , "LoveCard002"},
            {"金錢不是我的動力。\n真正的快樂在於享受過程。" , "唐納·川普" , "LoveCard003"},
            {"人生就像野外動物園。" , "彼得·德弗里斯" , "LoveCard004"},
            {"人們常逃避思考。\n思考代表要下結論，\n但答案未必令人愉快。" , "海倫·凱勒" , "LoveCard005"},
            {"我們不是因為快樂才笑，\n而是因為笑才快樂。" , "威廉·詹姆士" , "LoveCard006"},
            {"做你自己，\n別人都有人當了。" , "奧斯卡·王爾德" , "LoveCard007"},
            {"勝者管理時間，\n敗者被時間推著走。" , "J. 哈維斯" , "LoveCard008"},
            {"行動的價值在於\n堅持到底。" , "成吉思汗" , "LoveCard009"},
            {"什麼都不做，\n就什麼都不會發生。" , "岸見一郎" , "LoveCard010"},
            {"開始做吧，\n完美可以慢慢來。" , "朗·摩爾" , "LoveCard011"},
            {"沒必要被所有人愛。" , "尼采" , "LoveCard012"},
            {"相信人生有價值，\n信念會讓一切成真。" , "威廉·詹姆士" , "LoveCard013"},
            {"愛不會後悔。\n那是靈魂間的對話，\n心與心的相遇，\n自由就在其中。" , "保羅·科爾賀" , "LoveCard014"},
            {"偉大與愚蠢只差一步。" , "拿破崙" , "LoveCard015"},
            {"有夢，人生才發光。" , "莫札特" , "LoveCard016"},
            {"若不相信自己的幸福，\n沒有人能真正快樂。" , "普布利利烏斯·西魯斯" , "LoveCard017"},
            {"長久懷抱夢想的人，\n終會成為那個夢。" , "安德烈·馬爾羅" , "LoveCard018"},
            {"唯有愛著的人\n才是真正活著。" , "托爾斯泰" , "LoveCard019"},
            {"愛與咳嗽，\n都無法隱藏。" , "G. 赫伯特" , "LoveCard020"},
            {"愛的首要義務，\n就是傾聽。" , "保羅·蒂利希" , "LoveCard021"},
            {"愛是天堂，也是地獄。\n歡樂與痛苦同在。" , "范·菲爾德" , "LoveCard022"},
            {"想被愛，就要先去愛，\n並溫柔對待他人。" , "班傑明·富蘭克林" , "LoveCard023"},
            {"真正的愛會讓你\n不斷成長。" , "M. 史考特·派克" , "LoveCard024"},
            {"重點不是給多少，\n而是有多少愛。" , "德蕾莎修女" , "LoveCard025"},
            {"愛就是接受\n對方的全部。" , "李奧·巴斯卡利亞" , "LoveCard026"},
            {"深愛讓人\n變得強大。" , "老子" , "LoveCard027"},
            {"愛不是犧牲，\n而是同行。" , "德蕾莎修女" , "LoveCard028"},
            {"愛首先是\n給自己的禮物。" , "尚·阿努伊" , "LoveCard029"},
            {"我能理解的一切，\n都因為我曾愛過。" , "列夫·托爾斯泰" , "LoveCard030"},
            {"彼此原諒，\n才是最美的愛。" , "約翰·謝菲爾德" , "LoveCard031"},
            {"愛讓我們偉大，\n也讓我們成就偉大。" , "梵谷" , "LoveCard032"},
            {"最大的錯誤是，\n逞強去善待他人。" , "沃爾特·巴傑特" , "LoveCard033"},
            {"成功總是降臨在\n忙得沒空找它的人。" , "亨利·梭羅" , "LoveCard034"},
            {"先讓心平靜，\n才能帶給他人安寧。" , "托馬斯·肯皮斯" , "LoveCard035"},
            {"世界不會變，\n改變的是我們。" , "亨利·梭羅" , "LoveCard036"},
            {"困難之中，\n藏著機會。" , "愛因斯坦" , "LoveCard037"},
            {"別走現成的路，\n走出自己的路。" , "愛默生" , "LoveCard038"},
            {"人生的目的，\n就是快樂。" , "達賴喇嘛" , "LoveCard039"},
            {"只要不停下，\n慢慢走也沒關係。" , "孔子" , "LoveCard040"},
            {"你的時間有限，\n別浪費在別人身上。" , "賈伯斯" , "LoveCard041"},
            {"幸福取決於自己。" , "亞里斯多德" , "LoveCard042"},
            {"成功不是終點，\n失敗也不可怕。\n重要的是繼續前行的勇氣。" , "邱吉爾" , "LoveCard043"},
            {"認識自己，\n是一切智慧的開始。" , "亞里斯多德" , "LoveCard044"},
            {"人生本該單純，\n複雜是我們造成的。" , "孔子" , "LoveCard045"},
            {"有了理由，\n再大的苦也能撐過。" , "尼采" , "LoveCard046"},
            {"想得到的都能成真。" , "畢卡索" , "LoveCard047"},
            {"人生只有一次，\n但只要精彩就夠。" , "梅·韋斯特" , "LoveCard048"},
            {"最偉大的勝利，\n是戰勝自己。" , "柏拉圖" , "LoveCard049"},
            {"心若平靜，\n世界也會平靜。" , "馬可·奧理略" , "LoveCard050"},
            {"無論夜多長多黑，\n黎明終會到來。" , "雨果" , "LoveCard051"},
            {"當下這一刻，\n最值得珍惜。" , "艾克哈特·托勒" , "LoveCard052"},
            {"成功不是結束，\n失敗也不是結束。" , "邱吉爾" , "LoveCard053"},
            {"偉大的成就，\n來自點滴累積。" , "文斯·隆巴迪" , "LoveCard054"},
            {"希望就像黑夜中\n閃爍的星星。" , "屠圖" , "LoveCard055"},
            {"失敗不是終點，\n而是更好的開始。" , "J.K.羅琳" , "LoveCard056"},
            {"改變想法，\n人生也會改變。" , "諾曼·皮爾" , "LoveCard057"},
            {"相信自己，\n一切皆有可能。" , "歌德" , "LoveCard058"},
            {"沒有熱情，\n偉大無法誕生。" , "喬治·亨利·路易斯" , "LoveCard059"},
            {"耐心雖苦，\n果實卻甘甜。" , "盧梭" , "LoveCard060"},
            {"沒有行動的知識，\n毫無意義。" , "達文西" , "LoveCard061"},
            {"別放棄，這一刻\n能改變一切。" , "傑克·坎菲爾德" , "LoveCard062"},
            {"別逃避問題，\n勇敢面對它們。" , "羅斯福" , "LoveCard063"},
            {"少找藉口，\n多創造結果。" , "克里斯·加德納" , "LoveCard064"},
            {"一天就是人生縮影，\n用心過好每一天。" , "吉姆·羅恩" , "LoveCard065"},
            {"機會只留給準備好的人。" , "巴斯德" , "LoveCard066"},
            {"明天只是今天的延續。" , "黑塞" , "LoveCard067"},
            {"昨天已過去，\n明天還沒到。" , "德蕾莎修女" , "LoveCard068"},
            {"活得怎樣，比活多久重要。" , "林肯" , "LoveCard069"},
            {"走自己的路，\n別理會他人眼光。" , "但丁" , "LoveCard070"},
            {"人生奇蹟，\n屬於準備好的人。" , "路易斯·拉莫爾" , "LoveCard071"},
            {"幸福不是終點，\n而是旅行的方式。" , "瑪格麗特·李·倫貝克" , "LoveCard072"},
            {"時間是最珍貴的資產。" , "吉姆·羅傑斯" , "LoveCard073"},
            {"真正的智慧，\n是認清自己的極限。" , "蘇格拉底" , "LoveCard074"},
            {"一切偉大的成就，\n都來自小小的開始。" , "普魯塔克" , "LoveCard075"},
            {"最好的報復，\n就是好好生活。" , "法蘭克·辛納屈" , "LoveCard076"},
            {"一點善意，\n能改變人生。" , "愛默生" , "LoveCard077"},
            {"你的想法塑造你，\n請駕馭你的心。" , "佛陀" , "LoveCard078"},
            {"最重要的不是速度，\n而是方向。\n就算慢慢來，\n也走自己的路。" , "詹姆斯·克利爾" , "LoveCard079"},
            {"珍惜當下這一刻。\n過去無法改變，\n未來尚未來臨，\n你擁有的只有現在。" , "芭芭拉·德·安傑利斯" , "LoveCard080"},
            {"你最害怕的，\n就是你成長的機會。\n勇敢面對它。" , "麗莎·尼可斯" , "LoveCard081"},
            {"愛不是追求完美，\n而是擁抱不完美。" , "山姆·金恩" , "LoveCard082"},
            {"當人生艱難時，\n請記得你已走過多少路。" , "辛西亞·歐奇利" , "LoveCard083"},
            {"只有在黑暗中，\n星星才更亮。" , "卓別林" , "LoveCard084"},
            {"心累時，請停下來休息。\n休息也是療癒。" , "莎朗·薩爾茨伯格" , "LoveCard085"},
            {"看似堅強的人，\n也有獨自哭泣的時候。" , "西維亞·普拉斯" , "LoveCard086"},
            {"不要強求改變別人，\n你的愛才能帶來改變。" , "詹姆斯·希爾曼" , "LoveCard087"},
            {"你不必一直閃耀，\n但你可以再發光。" , "馬蒂·海明威" , "LoveCard088"},
            {"覺得辛苦時，可以依靠他人。\n那也是一種堅強。" , "布琳·布朗" , "LoveCard089"},
            {"有時候需要哭泣，\n眼淚能洗滌心靈。" , "尼克·武伊契奇" , "LoveCard090"},
            {"微笑背後，\n心可能在哭泣。" , "狄更斯" , "LoveCard091"},
            {"每一天努力生活的你，\n值得世界掌聲。" , "傑·謝帝" , "LoveCard092"},
            {"晚開的花朵，\n香氣更持久。" , "鄭河恩" , "LoveCard093"},
            {"世界很大，\n而我好累。" , "安迪·沃荷" , "LoveCard094"},
            {"現實比遊戲還難。\n沒有存檔鍵。" , "史蒂芬·金" , "LoveCard095"},
            {"愛就像咖啡。\n熱時要小心，\n冷了會懷念。" , "丹·布朗" , "LoveCard096"},
            {"如果有人傷害你，\n那或許不是愛。" , "露娜·莉亞" , "LoveCard097"},
            {"長久的關係，\n來自好好對話。" , "阿蘭·德波頓" , "LoveCard098"},
            {"我們每個人都帶著傷，\n請對彼此多一點溫柔。" , "亨利·納溫" , "LoveCard099"},
            {"你可以失去一切，\n但選擇態度的自由\n誰也拿不走。" , "維克多·弗蘭克" , "LoveCard100"}};

    // French love-card table, where each row gives a quote, its author and a card identifier.

    public static final String[][] strFR = {
            {"S’aimer soi-même,\nc’est le plus grand amour.", "Michael Mather", "LoveCard001"},
            {"Une vie sans réflexion\nne vaut pas la peine d’être vécue.", "Socrate", "LoveCard002"},
            {"L’argent n’est pas mon moteur.\nLe vrai plaisir est de savourer le jeu.", "Donald Trump", "LoveCard003"},
            {"La vie est un zoo\nau milieu de la jungle.", "Peter De Vries", "LoveCard004"},
            {"On évite de réfléchir.\nPenser, c’est conclure.\nEt la conclusion n’est\npas toujours agréable.", "Helen Keller", "LoveCard005"},
            {"Ce n’est pas parce que\non est heureux qu’on rit.\nC’est parce qu’on rit\nqu’on devient heureux.", "William James", "LoveCard006"},
            {"Sois toi-même.\nTous les autres sont déjà pris.", "Oscar Wilde", "LoveCard007"},
            {"Le gagnant gère son temps.\nLe perdant s’y laisse porter.", "J. Harvis", "LoveCard008"},
            {"La valeur d’un acte,\nc’est d’aller jusqu’au bout.", "Gengis Khan", "LoveCard009"},
            {"Si tu ne fais rien,\nrien ne se passe.", "Ichiro Kishimi", "LoveCard010"},
            {"Commence d’abord.\nTu pourras perfectionner après.", "Ron Moore", "LoveCard011"},
            {"Tu n’as pas besoin\nd’être aimé de tous.", "Nietzsche", "LoveCard012"},
            {"Crois que la vie vaut la peine.\nTa foi en fera une réalité.", "William James", "LoveCard013"},
            {"L’amour ne regrette rien.\nC’est un dialogue d’âme.\nDeux cœurs se rencontrent.\nOn y trouve la liberté.", "Paulo Coelho", "LoveCard014"},
            {"La grandeur et la folie\nsont séparées d’un pas.", "Napoléon", "LoveCard015"},
            {"C’est le rêve\nqui illumine la vie.", "Mozart", "LoveCard016"},
            {"Si tu ne crois pas au bonheur,\npersonne ne peut être heureux.", "Publilius Syrus", "LoveCard017"},
            {"Celui qui rêve longtemps\nfinit par ressembler à son rêve.", "André Malraux", "LoveCard018"},
            {"Seuls ceux qui aiment\nvivent vraiment.", "Tolstoï", "LoveCard019"},
            {"L’amour et la toux\nne se cachent pas.", "G. Herbert", "LoveCard020"},
            {"Le premier devoir de l’amour,\nc’est d’écouter.", "Paul Tillich", "LoveCard021"},
            {"L’amour est à la fois\nparadis et enfer.\nJoie et peine y cohabitent.", "Van Field", "LoveCard022"},
            {"Veux-tu être aimé ?\nAime et sois aimable.", "Benjamin Franklin", "LoveCard023"},
            {"Le vrai amour te fait\ngrandir sans cesse.", "M. Scott Peck", "LoveCard024"},
            {"Ce n’est pas la quantité qui compte,\nmais l’amour qu’on y met.", "Mère Teresa", "LoveCard025"},
            {"Aimer, c’est accepter\nl’autre tel qu’il est.", "Leo Buscaglia", "LoveCard026"},
            {"Aimer profondément\ndonne une grande force.", "Laozi", "LoveCard027"},
            {"L’amour, ce n’est pas le sacrifice,\nmais le partage.", "Mère Teresa", "LoveCard028"},
            {"L’amour est d’abord\nun cadeau à soi-même.", "Jean Anouilh", "LoveCard029"},
            {"Tout ce que je comprends,\nje le comprends par amour.", "Léon Tolstoï", "LoveCard030"},
            {"Se pardonner mutuellement,\nc’est la plus belle forme d’amour.", "John Sheffield", "LoveCard031"},
            {"L’amour nous rend grands\net nous pousse à l’excellence.", "Vincent Van Gogh", "LoveCard032"},
            {"La plus grande erreur,\nc’est d’être trop gentil.", "Walter Bagehot", "LoveCard033"},
            {"Le succès vient à ceux\nqui n’ont pas le temps\nde le chercher.", "Henry David Thoreau", "LoveCard034"},
            {"Trouve la paix en toi,\ntu pourras la transmettre.", "Thomas à Kempis", "LoveCard035"},
            {"Le monde ne change pas.\nC’est nous qui changeons.", "Henry David Thoreau", "LoveCard036"},
            {"Dans chaque difficulté,\nil y a une opportunité.", "Albert Einstein", "LoveCard037"},
            {"N’emprunte pas les chemins tracés.\nCrée ta propre voie.", "Ralph Waldo Emerson", "LoveCard038"},
            {"Le but de la vie\nest d’être heureux.", "Dalaï-Lama", "LoveCard039"},
            {"Tant que tu n’abandonnes pas,\navancer lentement n’est pas grave.", "Confucius", "LoveCard040"},
            {"Ton temps est limité.\nNe le perds pas à vivre\nla vie d’un autre.", "Steve Jobs", "LoveCard041"},
            {"Le bonheur dépend de nous.", "Aristote", "LoveCard042"},
            {"Le succès n’est pas la fin.\nL’échec n’est pas fatal.\nL’essentiel est de continuer.", "Winston Churchill", "LoveCard043"},
            {"Se connaître soi-même\nest le début de toute sagesse.", "Aristote", "LoveCard044"},
            {"La vie est simple.\nC’est nous qui la compliquons.", "Confucius", "LoveCard045"},
            {"Celui qui a un pourquoi\npeut supporter n’importe quelle épreuve.", "Friedrich Nietzsche", "LoveCard046"},
            {"Tout ce que tu imagines\npeut devenir réel.", "Pablo Picasso", "LoveCard047"},
            {"On ne vit qu’une fois.\nMais une fois suffit\nsi c’est bien fait.", "Mae West", "LoveCard048"},
            {"La plus grande victoire\nest de se vaincre soi-même.", "Platon", "LoveCard049"},
            {"Si ton cœur est paisible,\nle monde l’est aussi.", "Marc Aurèle", "LoveCard050"},
            {"Aussi longue soit la nuit,\nl’aube finit toujours par venir.", "Victor Hugo", "LoveCard051"},
            {"L’instant présent\nest le plus précieux.", "Eckhart Tolle", "LoveCard052"},
            {"Le succès n’est pas la fin.\nL’échec n’est pas la fin non plus.", "Winston Churchill", "LoveCard053"},
            {"Les grandes réussites\nnaissent de petits pas.", "Vince Lombardi", "LoveCard054"},
            {"L’espoir brille comme\nune étoile dans la nuit.", "Desmond Tutu", "LoveCard055"},
            {"L’échec n’est pas la fin,\nc’est un nouveau départ.", "J.K. Rowling", "LoveCard056"},
            {"Change ta pensée,\ntu changeras ta vie.", "Norman Vincent Peale", "LoveCard057"},
            {"Quand tu crois en toi,\ntout devient possible.", "Goethe", "LoveCard058"},
            {"Rien de grand ne naît\nsans passion.", "George Henry Lewes", "LoveCard059"},
            {"La patience est amère,\nmais son fruit est doux.", "Jean-Jacques Rousseau", "LoveCard060"},
            {"Le savoir sans action\nne vaut rien.", "Léonard de Vinci", "LoveCard061"},
            {"N’abandonne pas.\nCe moment peut tout changer.", "Jack Canfield", "LoveCard062"},
            {"N’évite pas les problèmes.\nAffronte-les avec courage.", "Eleanor Roosevelt", "LoveCard063"},
            {"Moins d’excuses,\nplus de résultats.", "Chris Gardner", "LoveCard064"},
            {"Un jour résume la vie.\nVis-le pleinement.", "Jim Rohn", "LoveCard065"},
            {"L’opportunité sourit\naux gens préparés.", "Louis Pasteur", "LoveCard066"},
            {"Demain n’est que\nla suite d’aujourd’hui.", "Hermann Hesse", "LoveCard067"},
            {"Hier est passé,\ndemain n’est pas encore là.", "Mère Teresa", "LoveCard068"},
            {"Ce n’est pas la durée,\nmais la manière de vivre qui compte.", "Abraham Lincoln", "LoveCard069"},
            {"Suis ta propre voie,\npeu importe ce que disent les autres.", "Dante Alighieri", "LoveCard070"},
            {"Les miracles de la vie\narrivent aux préparés.", "Louis L’Amour", "LoveCard071"},
            {"Le bonheur n’est pas\nune destination,\nmais une façon de voyager.", "Margaret Lee Runbeck", "LoveCard072"},
            {"Le temps est notre bien\nle plus précieux.", "Jim Rogers", "LoveCard073"},
            {"La vraie sagesse,\nc’est connaître ses limites.", "Socrate", "LoveCard074"},
            {"Toute grande réussite\ncommence petit.", "Plutarque", "LoveCard075"},
            {"La meilleure vengeance,\nc’est de bien vivre.", "Frank Sinatra", "LoveCard076"},
            {"Un geste de bonté\npeut changer une vie.", "Ralph Waldo Emerson", "LoveCard077"},
            {"Tes pensées te créent.\nMaîtrise ton esprit.", "Bouddha", "LoveCard078"},
            {"L’important, c’est la direction,\nnon la vitesse.\nMême lentement,\nsuis ton chemin.", "James Clear", "LoveCard079"},
            {"Chéris ce moment.\nOn ne peut changer le passé,\nni prévoir l’avenir.\nSeul le présent t’appartient.", "Barbara De Angelis", "LoveCard080"},
            {"Ce que tu crains le plus\nest ton opportunité\nde grandir.\nAffronte-le avec courage.", "Lisa Nichols", "LoveCard081"},
            {"Aimer, ce n’est pas chercher\nla perfection,\nmais accepter l’imparfait.", "Sam Keen", "LoveCard082"},
            {"Quand la vie est dure,\npense au chemin parcouru.", "Cynthia Occelli", "LoveCard083"},
            {"Ce n’est que dans la nuit noire\nque les étoiles brillent plus fort.", "Charlie Chaplin", "LoveCard084"},
            {"Quand le cœur est fatigué,\nrepose-toi.\nLa pause est guérison.", "Sharon Salzberg", "LoveCard085"},
            {"Même les plus forts\npleurent parfois seuls.", "Sylvia Plath", "LoveCard086"},
            {"Ne cherche pas à changer les autres.\nTon amour apporte le changement.", "James Hillman", "LoveCard087"},
            {"Tu ne peux pas toujours briller,\nmais tu peux toujours\nretrouver la lumière.", "Marty Hemingway", "LoveCard088"},
            {"Quand la vie est lourde,\ns’appuyer sur autrui,\nc’est aussi être fort.", "Brené Brown", "LoveCard089"},
            {"Parfois il faut pleurer.\nLes larmes lavent le cœur.", "Nick Vujicic", "LoveCard090"},
            {"Derrière le sourire,\nle cœur peut pleurer.", "Charles Dickens", "LoveCard091"},
            {"Vivre chaque jour\nmérite les applaudissements.", "Jay Shetty", "LoveCard092"},
            {"La fleur qui fleurit tard\nparfume plus longtemps.", "Jung Ha-eun", "LoveCard093"},
            {"Le monde est vaste,\net je suis si fatigué.", "Andy Warhol", "LoveCard094"},
            {"La réalité est plus dure\nque le jeu.\nIl n’y a pas de sauvegarde.", "Stephen King", "LoveCard095"},
            {"L’amour est comme le café.\nChaud, fais attention.\nFroid, il nous manque.", "Dan Brown", "LoveCard096"},
            {"Si quelqu’un te blesse,\npeut-être que ce n’était pas de l’amour.", "Luna Lia", "LoveCard097"},
            {"Les relations durables\nnaissent de bonnes discussions.", "Alain de Botton", "LoveCard098"},
            {"Nous avons tous des blessures.\nSoyons plus doux\nles uns envers les autres.", "Henri Nouwen", "LoveCard099"},
            {"On peut tout perdre,\nmais jamais la liberté de choisir\nson attitude.", "Viktor Frankl", "LoveCard100"},
    };

    // This part holds the static table strDE of German quotation entries, each with an author and an identifier.

    /* ============================================================
     *  LISTE 1-100：LOVE CARD - DE
     * ============================================================ */
    public static final String[][] strDE = {

            // 1
            {
                    "Sich selbst zu lieben\nist die größte Liebe.",
                    "Michael Mather",
                    "LoveCard001"
            },

            // 2
            {
                    "Ein ungeprüftes Leben\nist nicht lebenswert.",
                    "Sokrates",
                    "LoveCard002"
            },

            // 3
            {
                    "Geld war nie mein Antrieb.\nWahre Freude liegt im Spiel.",
                    "Donald Trump",
                    "LoveCard003"
            },

            // 4
            {
                    "Das Leben ist ein Zoo\nim Dschungel.",
                    "Peter De Vries",
                    "LoveCard004"
            },

            // 5
            {
                    "Menschen meiden das Denken.\nDenken heißt, Entscheidungen treffen.\nUnd diese sind nicht immer\nangenehm.",
                    "Helen Keller",
                    "LoveCard005"
            },

            // 6
            {
                    "Wir lachen nicht,\nweil wir glücklich sind.\nWir sind glücklich,\nweil wir lachen.",
                    "William James",
                    "LoveCard006"
            },

            // 7
            {
                    "Sei du selbst.\nAlle anderen sind schon vergeben.",
                    "Oscar Wilde",
                    "LoveCard007"
            },

            // 8
            {
                    "Sieger steuern ihre Zeit.\nVerlierer werden von ihr getrieben.",
                    "J. Harvis",
                    "LoveCard008"
            },

            // 9
            {
                    "Der Wert einer Handlung\nliegt im Vollenden.",
                    "Dschingis Khan",
                    "LoveCard009"
            },

            // 10
            {
                    "Wer nichts tut,\nwird nichts erleben.",
                    "Ichiro Kishimi",
                    "LoveCard010"
            },

            // 11
            {
                    "Fang einfach an.\nPerfektion kommt später.",
                    "Ron Moore",
                    "LoveCard011"
            },

            // 12
            {
                    "Du musst nicht\nvon allen geliebt werden.",
                    "Nietzsche",
                    "LoveCard012"
            },

            // 13
            {
                    "Glaube daran,\ndass das Leben wertvoll ist.\nDein Glaube macht es wahr.",
                    "William James",
                    "LoveCard013"
            },

            // 14
            {
                    "Liebe bereut nie.\nSie ist ein Dialog der Seelen.\nZwei Herzen begegnen sich.\nDarin liegt Freiheit.",
                    "Paulo Coelho",
                    "LoveCard014"
            },

            // 15
            {
                    "Große und dumme Taten\ntrennen nur wenige Schritte.",
                    "Napoleon",
                    "LoveCard015"
            },

            // 16
            {
                    "Träume geben dem Leben Glanz.",
                    "Mozart",
                    "LoveCard016"
            },

            // 17
            {
                    "Wenn du nicht an Glück glaubst,\nkann niemand wirklich glücklich sein.",
                    "Publilius Syrus",
                    "LoveCard017"
            },

            // 18
            {
                    "Wer lange träumt,\nwird seinem Traum ähnlich.",
                    "André Malraux",
                    "LoveCard018"
            },

            // 19
            {
                    "Nur wer liebt,\nlebt wirklich.",
                    "Tolstoi",
                    "LoveCard019"
            },

            // 20
            {
                    "Liebe und Husten\nlassen sich nicht verbergen.",
                    "G. Herbert",
                    "LoveCard020"
            },

            // 21
            {
                    "Die erste Pflicht der Liebe\nist Zuhören.",
                    "Paul Tillich",
                    "LoveCard021"
            },

            // 22
            {
                    "Liebe ist Himmel und Hölle.\nFreude und Schmerz zusammen.",
                    "Van Field",
                    "LoveCard022"
            },

            // 23
            {
                    "Willst du geliebt werden?\nLiebe und sei liebenswert.",
                    "Benjamin Franklin",
                    "LoveCard023"
            },

            // 24
            {
                    "Wahre Liebe lässt dich\nimmer weiter wachsen.",
                    "M. Scott Peck",
                    "LoveCard024"
            },

            // 25
            {
                    "Nicht wie viel du gibst,\nsondern wie viel Liebe\ndu gibst, zählt.",
                    "Mutter Teresa",
                    "LoveCard025"
            },

            // 26
            {
                    "Lieben heißt,\nden anderen so anzunehmen,\nwie er ist.",
                    "Leo Buscaglia",
                    "LoveCard026"
            },

            // 27
            {
                    "Tiefe Liebe schenkt\nGroße Kraft.",
                    "Laozi",
                    "LoveCard027"
            },

            // 28
            {
                    "Liebe ist kein Opfer,\nsondern Miteinander.",
                    "Mutter Teresa",
                    "LoveCard028"
            },

            // 29
            {
                    "Liebe ist zuerst\nGeschenk an dich selbst.",
                    "Jean Anouilh",
                    "LoveCard029"
            },

            // 30
            {
                    "Alles, was ich verstehe,\nverstehe ich, weil ich liebe.",
                    "Leo Tolstoi",
                    "LoveCard030"
            },

            // 31
            {
                    "Einander zu vergeben\nist die schönste Form der Liebe.",
                    "John Sheffield",
                    "LoveCard031"
            },

            // 32
            {
                    "Liebe macht uns groß\nund lässt Großes entstehen.",
                    "Vincent van Gogh",
                    "LoveCard032"
            },

            // 33
            {
                    "Der größte Fehler ist,\nmehr zu geben, als man kann.",
                    "Walter Bagehot",
                    "LoveCard033"
            },

            // 34
            {
                    "Erfolg kommt zu denen,\ndie zu beschäftigt sind,\num ihn zu suchen.",
                    "Henry David Thoreau",
                    "LoveCard034"
            },

            // 35
            {
                    "Finde Frieden in dir,\ndann kannst du ihn teilen.",
                    "Thomas à Kempis",
                    "LoveCard035"
            },

            // 36
            {
                    "Die Welt verändert sich nicht.\nWir verändern uns.",
                    "Henry David Thoreau",
                    "LoveCard036"
            },

            // 37
            {
                    "In jeder Schwierigkeit\nsteckt eine Chance.",
                    "Albert Einstein",
                    "LoveCard037"
            },

            // 38
            {
                    "Gehe nicht den vorgezeichneten Weg.\nFinde deinen eigenen.",
                    "Ralph Waldo Emerson",
                    "LoveCard038"
            },

            // 39
            {
                    "Das Ziel des Lebens\nist glücklich zu sein.",
                    "Dalai Lama",
                    "LoveCard039"
            },

            // 40
            {
                    "Wenn du nicht aufgibst,\nist es egal, wie langsam du gehst.",
                    "Konfuzius",
                    "LoveCard040"
            },

            // 41
            {
                    "Deine Zeit ist begrenzt.\nVerschwende sie nicht\nmit dem Leben anderer.",
                    "Steve Jobs",
                    "LoveCard041"
            },

            // 42
            {
                    "Glück liegt in uns selbst.",
                    "Aristoteles",
                    "LoveCard042"
            },

            // 43
            {
                    "Erfolg ist nicht das Ende.\nMisserfolg ist nicht endgültig.\nWichtig ist, weiterzumachen.",
                    "Winston Churchill",
                    "LoveCard043"
            },

            // 44
            {
                    "Sich selbst zu erkennen\nist der Anfang aller Weisheit.",
                    "Aristoteles",
                    "LoveCard044"
            },

            // 45
            {
                    "Das Leben ist einfach.\nWir machen es kompliziert.",
                    "Konfuzius",
                    "LoveCard045"
            },

            // 46
            {
                    "Wer ein Warum hat,\nkann jede Prüfung ertragen.",
                    "Friedrich Nietzsche",
                    "LoveCard046"
            },

            // 47
            {
                    "Alles, was du dir vorstellst,\nkann Wirklichkeit werden.",
                    "Pablo Picasso",
                    "LoveCard047"
            },

            // 48
            {
                    "Man lebt nur einmal,\naber richtig gelebt reicht einmal.",
                    "Mae West",
                    "LoveCard048"
            },

            // 49
            {
                    "Der größte Sieg ist,\nsich selbst zu besiegen.",
                    "Platon",
                    "LoveCard049"
            },

            // 50
            {
                    "Ist das Herz ruhig,\nscheint die Welt friedlich.",
                    "Mark Aurel",
                    "LoveCard050"
            },

            {
                    "So lang und dunkel die Nacht auch ist,\nder Morgen kommt immer.",
                    "Victor Hugo",
                    "LoveCard051"
            },

            {
                    "Gerade jetzt\nist der kostbarste Moment.",
                    "Eckhart Tolle",
                    "LoveCard052"
            },

            {
                    "Erfolg ist kein Ende.\nMisserfolg auch nicht.",
                    "Winston Churchill",
                    "LoveCard053"
            },

            {
                    "Große Erfolge entstehen\naus kleinen Schritten.",
                    "Vince Lombardi",
                    "LoveCard054"
            },

            {
                    "Hoffnung leuchtet wie ein Stern\nin dunkler Nacht.",
                    "Desmond Tutu",
                    "LoveCard055"
            },

            {
                    "Scheitern ist kein Ende.\nEs ist ein neuer Anfang.",
                    "J.K. Rowling",
                    "LoveCard056"
            },

            {
                    "Verändere deine Gedanken\nund du veränderst dein Leben.",
                    "Norman Vincent Peale",
                    "LoveCard057"
            },

            {
                    "Wenn du an dich glaubst,\nist alles möglich.",
                    "Goethe",
                    "LoveCard058"
            },

            {
                    "Ohne Leidenschaft\nentsteht nichts Großes.",
                    "George Henry Lewes",
                    "LoveCard059"
            },

            {
                    "Geduld ist bitter,\ndoch ihre Frucht ist süß.",
                    "Jean-Jacques Rousseau",
                    "LoveCard060"
            },

            {
                    "Wissen ohne Handeln\nbedeutet nichts.",
                    "Leonardo da Vinci",
                    "LoveCard061"
            },

            {
                    "Gib nicht auf.\nDieser Moment kann alles ändern.",
                    "Jack Canfield",
                    "LoveCard062"
            },

            {
                    "Stelle dich Problemen,\nstatt ihnen auszuweichen.",
                    "Eleanor Roosevelt",
                    "LoveCard063"
            },

            {
                    "Weniger Ausreden,\nmehr Ergebnisse.",
                    "Chris Gardner",
                    "LoveCard064"
            },

            {
                    "Ein Tag spiegelt das Leben.\nLebe ihn gut.",
                    "Jim Rohn",
                    "LoveCard065"
            },

            {
                    "Chancen sind für die, die bereit sind.",
                    "Louis Pasteur",
                    "LoveCard066"
            },

            {
                    "Morgen ist nur die\nFortsetzung von heute.",
                    "Hermann Hesse",
                    "LoveCard067"
            },

            {
                    "Gestern ist vorbei,\nmorgen ist noch nicht da.",
                    "Mutter Teresa",
                    "LoveCard068"
            },

            {
                    "Wie du lebst,\nzählt mehr als wie lange.",
                    "Abraham Lincoln",
                    "LoveCard069"
            },

            {
                    "Geh deinen eigenen Weg,\negale, was andere sagen.",
                    "Dante Alighieri",
                    "LoveCard070"
            },

            {
                    "Wunder im Leben\nsind für die Bereiten.",
                    "Louis L’Amour",
                    "LoveCard071"
            },

            {
                    "Glück ist kein Ziel,\nsondern eine Art zu reisen.",
                    "Margaret Lee Runbeck",
                    "LoveCard072"
            },

            {
                    "Zeit ist unser wertvollstes Gut.",
                    "Jim Rogers",
                    "LoveCard073"
            },

            {
                    "Wahre Weisheit ist,\ndie eigenen Grenzen zu kennen.",
                    "Sokrates",
                    "LoveCard074"
            },

            {
                    "Jeder große Erfolg\nbeginnt mit einem kleinen Schritt.",
                    "Plutarch",
                    "LoveCard075"
            },

            {
                    "Die beste Rache\nist ein gutes Leben.",
                    "Frank Sinatra",
                    "LoveCard076"
            },

            {
                    "Eine kleine Freundlichkeit\nkann ein Leben verändern.",
                    "Ralph Waldo Emerson",
                    "LoveCard077"
            },

            {
                    "Deine Gedanken formen dich.\nBeherrsche deinen Geist.",
                    "Buddha",
                    "LoveCard078"
            },

            {
                    "Das Wichtigste ist die Richtung,\nnicht die Geschwindigkeit.\nGehe langsam,\naber deinen eigenen Weg.",
                    "James Clear",
                    "LoveCard079"
            },

            {
                    "Schätze den Moment.\nDie Vergangenheit ist vorbei,\ndie Zukunft noch nicht da.\nDu hast nur das Jetzt.",
                    "Barbara De Angelis",
                    "LoveCard080"
            },

            {
                    "Was du am meisten fürchtest,\nist deine Chance zu wachsen.\nStelle dich ihr mutig.",
                    "Lisa Nichols",
                    "LoveCard081"
            },

            {
                    "Liebe heißt nicht, das Perfekte zu suchen,\nsondern das Unvollkommene anzunehmen.",
                    "Sam Keen",
                    "LoveCard082"
            },

            {
                    "Wenn das Leben schwer ist,\ndenke an deinen Weg bis hierher.",
                    "Cynthia Occelli",
                    "LoveCard083"
            },

            {
                    "Nur in der Dunkelheit\nleuchten die Sterne heller.",
                    "Charlie Chaplin",
                    "LoveCard084"
            },

            {
                    "Ist dein Herz müde,\ndann ruhe dich aus.\nPause ist Erholung.",
                    "Sharon Salzberg",
                    "LoveCard085"
            },

            {
                    "Auch die Stärksten\nweinen manchmal allein.",
                    "Sylvia Plath",
                    "LoveCard086"
            },

            {
                    "Versuche nicht, andere zu ändern.\nDeine Liebe bewirkt Veränderung.",
                    "James Hillman",
                    "LoveCard087"
            },

            {
                    "Du kannst nicht immer strahlen,\naber du kannst wieder leuchten.",
                    "Marty Hemingway",
                    "LoveCard088"
            },

            {
                    "Ist das Leben schwer,\ndarfst du dich anlehnen.\nAuch das ist Stärke.",
                    "Brené Brown",
                    "LoveCard089"
            },

            {
                    "Manchmal muss man weinen.\nTränen reinigen das Herz.",
                    "Nick Vujicic",
                    "LoveCard090"
            },

            {
                    "Auch wenn du lächelst,\nkann das Herz weinen.",
                    "Charles Dickens",
                    "LoveCard091"
            },

            {
                    "Jeder gelebte Tag\nverdient Applaus.",
                    "Jay Shetty",
                    "LoveCard092"
            },

            {
                    "Eine spät blühende Blume\nduftet am längsten.",
                    "Jung Ha-eun",
                    "LoveCard093"
            },

            {
                    "Die Welt ist groß\nund ich bin so müde.",
                    "Andy Warhol",
                    "LoveCard094"
            },

            {
                    "Das Leben ist härter als ein Spiel.\nEs gibt keinen Speicherknopf.",
                    "Stephen King",
                    "LoveCard095"
            },

            {
                    "Liebe ist wie Kaffee.\nHeiß – sei vorsichtig.\nKalt – wirst du sie vermissen.",
                    "Dan Brown",
                    "LoveCard096"
            },

            {
                    "Wenn dir jemand wehtut,\nwar es vielleicht keine Liebe.",
                    "Luna Lia",
                    "LoveCard097"
            },

            {
                    "Lange Beziehungen wachsen\ndurch gute Gespräche.",
                    "Alain de Botton",
                    "LoveCard098"
            },

            {
                    "Wir alle tragen Wunden.\nSei deshalb sanfter zu anderen.",
                    "Henri Nouwen",
                    "LoveCard099"
            },

            {
                    "Man kann dir alles nehmen,\nnur nicht die Freiheit,\ndeine Haltung zu wählen.",
                    "Viktor Frankl",
                    "LoveCard100"
            }
    };

    // Static table of love card entries, each row giving a quote, its author and a card identifier.
    public static final String[][] strBR = {
            {"Amar a si mesmo\né o maior amor.", "Michael Mather", "LoveCard001"},
            {"Uma vida sem reflexão\nnão vale a pena viver.", "Sócrates", "LoveCard002"},
            {"O dinheiro nunca me moveu.\nA verdadeira alegria\nestá em aproveitar o jogo.", "Donald Trump", "LoveCard003"},
            {"A vida é um zoológico\nna selva.", "Peter De Vries", "LoveCard004"},
            {"As pessoas evitam pensar.\nPensar é chegar a conclusões.\nE elas nem sempre\nsão agradáveis.", "Helen Keller", "LoveCard005"},
            {"Não rimos porque\nsomos felizes.\nSomos felizes porque rimos.", "William James", "LoveCard006"},
            {"Seja você mesmo.\nTodos os outros já existem.", "Oscar Wilde", "LoveCard007"},
            {"Vencedores controlam o tempo.\nPerdedores são levados por ele.", "J. Harvis", "LoveCard008"},
            {"O valor da ação está\nem terminá-la.", "Genghis Khan", "LoveCard009"},
            {"Se você não faz nada,\nnada acontece.", "Ichiro Kishimi", "LoveCard010"},
            {"Apenas comece.\nVocê pode melhorar depois.", "Ron Moore", "LoveCard011"},
            {"Você não precisa\nser amado por todos.", "Nietzsche", "LoveCard012"},
            {"Acredite que a vida vale a pena.\nSua fé a torna realidade.", "William James", "LoveCard013"},
            {"O amor nunca se arrepende.\nÉ diálogo de almas.\nDois corações se encontram,\ne achamos liberdade.", "Paulo Coelho", "LoveCard014"},
            {"A diferença entre o grande\ne o tolo é um passo.", "Napoleão", "LoveCard015"},
            {"Sonhar ilumina a vida.", "Mozart", "LoveCard016"},
            {"Se você não acredita na felicidade,\nninguém pode ser feliz de verdade.", "Publílio Siro", "LoveCard017"},
            {"Quem sonha muito\ntorna-se parecido com seu sonho.", "André Malraux", "LoveCard018"},
            {"Só quem ama\nvive de verdade.", "Tolstói", "LoveCard019"},
            {"Amor e tosse\nnão se escondem.", "G. Herbert", "LoveCard020"},
            {"O primeiro dever do amor\né ouvir.", "Paul Tillich", "LoveCard021"},
            {"O amor é céu e inferno.\nPrazer e dor juntos.", "Van Field", "LoveCard022"},
            {"Quer ser amado?\nAme e seja amável.", "Benjamin Franklin", "LoveCard023"},
            {"O verdadeiro amor te faz\ncrescer sempre.", "M. Scott Peck", "LoveCard024"},
            {"Não importa quanto se dá,\ne sim quanto amor se põe.", "Madre Teresa", "LoveCard025"},
            {"Amar é aceitar\no outro como ele é.", "Leo Buscaglia", "LoveCard026"},
            {"Amar profundamente\ndá grande força.", "Laozi", "LoveCard027"},
            {"Amor não é sacrifício,\né parceria.", "Madre Teresa", "LoveCard028"},
            {"O amor é antes de tudo\num presente para si.", "Jean Anouilh", "LoveCard029"},
            {"Tudo que compreendo,\ncompreendo porque amo.", "Leo Tolstói", "LoveCard030"},
            {"Perdoar um ao outro\né o amor mais bonito.", "John Sheffield", "LoveCard031"},
            {"O amor nos engrandece\ne nos faz realizar grandes feitos.", "Vincent van Gogh", "LoveCard032"},
            {"O maior erro é\nser mais gentil do que pode.", "Walter Bagehot", "LoveCard033"},
            {"O sucesso vem para quem\nestá ocupado demais para procurá-lo.", "Henry David Thoreau", "LoveCard034"},
            {"Encontre paz em si.\nEntão compartilhe-a.", "Thomas à Kempis", "LoveCard035"},
            {"O mundo não muda.\nNós é que mudamos.", "Henry David Thoreau", "LoveCard036"},
            {"Em toda dificuldade\nhá uma oportunidade.", "Albert Einstein", "LoveCard037"},
            {"Não siga o caminho feito.\nCrie o seu próprio.", "Ralph Waldo Emerson", "LoveCard038"},
            {"O objetivo da vida\né ser feliz.", "Dalai Lama", "LoveCard039"},
            {"Se não parar,\npode ir devagar.", "Confúcio", "LoveCard040"},
            {"Seu tempo é limitado.\nNão desperdice vivendo a vida de outros.", "Steve Jobs", "LoveCard041"},
            {"A felicidade depende de nós.", "Aristóteles", "LoveCard042"},
            {"O sucesso não é o fim.\nO fracasso não é fatal.\nO que importa é continuar.", "Winston Churchill", "LoveCard043"},
            {"Conhecer a si mesmo\né o começo de toda sabedoria.", "Aristóteles", "LoveCard044"},
            {"A vida é simples.\nNós a complicamos.", "Confúcio", "LoveCard045"},
            {"Quem tem um porquê\naguenta qualquer dificuldade.", "Friedrich Nietzsche", "LoveCard046"},
            {"Tudo que você imagina\npode se tornar real.", "Pablo Picasso", "LoveCard047"},
            {"Você só vive uma vez,\nmas se for bem vivida basta.", "Mae West", "LoveCard048"},
            {"A maior vitória\né vencer a si mesmo.", "Platão", "LoveCard049"},
            {"Com o coração em paz,\no mundo também parece calmo.", "Marco Aurélio", "LoveCard050"},
            {"Por mais longa e escura\nque seja a noite,\no amanhecer sempre chega.", "Victor Hugo", "LoveCard051"},
            {"Este momento\né o mais precioso.", "Eckhart Tolle", "LoveCard052"},
            {"O sucesso não é o fim.\nO fracasso também não.", "Winston Churchill", "LoveCard053"},
            {"Grandes conquistas vêm\nde pequenos passos.", "Vince Lombardi", "LoveCard054"},
            {"A esperança brilha\ncomo estrela à noite.", "Desmond Tutu", "LoveCard055"},
            {"Fracasso não é o fim.\nÉ um novo começo.", "J.K. Rowling", "LoveCard056"},
            {"Mude seus pensamentos\ne mudará sua vida.", "Norman Vincent Peale", "LoveCard057"},
            {"Ao acreditar em si,\ntudo é possível.", "Goethe", "LoveCard058"},
            {"Nada grandioso nasce\nsem paixão.", "George Henry Lewes", "LoveCard059"},
            {"A paciência é amarga,\nmas seu fruto é doce.", "Jean-Jacques Rousseau", "LoveCard060"},
            {"Conhecimento sem ação\nnão tem valor.", "Leonardo da Vinci", "LoveCard061"},
            {"Não desista.\nEsse momento pode mudar tudo.", "Jack Canfield", "LoveCard062"},
            {"Não fuja dos problemas.\nEnfrente-os de frente.", "Eleanor Roosevelt", "LoveCard063"},
            {"Menos desculpas,\nmais resultados.", "Chris Gardner", "LoveCard064"},
            {"Um dia reflete a vida.\nViva bem cada dia.", "Jim Rohn", "LoveCard065"},
            {"Oportunidades são para\nos preparados.", "Louis Pasteur", "LoveCard066"},
            {"O amanhã é só a\ncontinuação de hoje.", "Hermann Hesse", "LoveCard067"},
            {"O ontem já passou,\no amanhã ainda não chegou.", "Madre Teresa", "LoveCard068"},
            {"O importante não é quanto vive,\nmas como vive.", "Abraham Lincoln", "LoveCard069"},
            {"Siga seu próprio caminho,\nnão importa o que digam.", "Dante Alighieri", "LoveCard070"},
            {"Os milagres da vida\nsão para quem se prepara.", "Louis L’Amour", "LoveCard071"},
            {"A felicidade não é destino,\né jeito de caminhar.", "Margaret Lee Runbeck", "LoveCard072"},
            {"O tempo é nosso bem\nmais precioso.", "Jim Rogers", "LoveCard073"},
            {"A verdadeira sabedoria\né conhecer seus limites.", "Sócrates", "LoveCard074"},
            {"Toda grande conquista\ncomeça pequena.", "Plutarco", "LoveCard075"},
            {"A melhor vingança\né viver bem.", "Frank Sinatra", "LoveCard076"},
            {"Um ato de gentileza\npode mudar uma vida.", "Ralph Waldo Emerson", "LoveCard077"},
            {"Seus pensamentos te moldam.\nDomine sua mente.", "Buda", "LoveCard078"},
            {"O mais importante é direção,\nnão velocidade.\nMesmo devagar,\nsiga seu caminho.", "James Clear", "LoveCard079"},
            {"Valorize este momento.\nO passado não volta,\no futuro não chegou.\nSó existe o agora.", "Barbara De Angelis", "LoveCard080"},
            {"O que você mais teme\né sua chance de crescer.\nEnfrente com coragem.", "Lisa Nichols", "LoveCard081"},
            {"Amar não é buscar perfeição,\né aceitar o imperfeito.", "Sam Keen", "LoveCard082"},
            {"Quando a vida for difícil,\nlembre-se do quanto já superou.", "Cynthia Occelli", "LoveCard083"},
            {"Só na escuridão\nas estrelas brilham mais.", "Charlie Chaplin", "LoveCard084"},
            {"Cansou? Descanse.\nPausar também é se curar.", "Sharon Salzberg", "LoveCard085"},
            {"Até os mais fortes\nàs vezes choram sozinhos.", "Sylvia Plath", "LoveCard086"},
            {"Não tente mudar o outro.\nO amor transforma.", "James Hillman", "LoveCard087"},
            {"Nem sempre é possível brilhar,\nmas é possível voltar a brilhar.", "Marty Hemingway", "LoveCard088"},
            {"Se a vida pesar,\npode se apoiar nos outros.\nIsso também é força.", "Brené Brown", "LoveCard089"},
            {"Às vezes chorar é preciso.\nAs lágrimas lavam o coração.", "Nick Vujicic", "LoveCard090"},
            {"Mesmo sorrindo,\no coração pode chorar.", "Charles Dickens", "LoveCard091"},
            {"Cada dia vivido merece\nos aplausos do mundo.", "Jay Shetty", "LoveCard092"},
            {"A flor que desabrocha tarde\ncheira por mais tempo.", "Jung Ha-eun", "LoveCard093"},
            {"O mundo é grande,\ne eu estou tão cansado.", "Andy Warhol", "LoveCard094"},
            {"A realidade é mais difícil\nque um jogo.\nNão há botão de salvar.", "Stephen King", "LoveCard095"},
            {"O amor é como café.\nQuente, tenha cuidado.\nFrio, deixa saudade.", "Dan Brown", "LoveCard096"},
            {"Se alguém te feriu,\ntalvez não era amor.", "Luna Lia", "LoveCard097"},
            {"Relacionamentos longos\nvêm de boas conversas.", "Alain de Botton", "LoveCard098"},
            {"Todos vivemos com feridas.\nSeja mais gentil com o outro.", "Henri Nouwen", "LoveCard099"},
            {"Podem te tirar tudo,\nmenos a liberdade\nde escolher sua atitude.", "Viktor Frankl", "LoveCard100"},
    };


    /**
     * Selected by the language code "ru". The brackets written after the name declare the same
     * String[][] type as the other tables. The row layout and the index-to-id rule match the other
     * tables, so index 2 holds LoveCard003. The em dashes inside several quotes are part of the
     * text; no shown code splits on them. The trailing comma after the last row is allowed by Java
     * and adds no empty row.
     */
    public static final String strRU[][] = {
            {"Любить себя —\nэто величайшая любовь.", "Майкл Мазер", "LoveCard001"},
            {"Жизнь без размышлений\nне стоит того, чтобы жить.", "Сократ", "LoveCard002"},
           {"Деньги никогда не были целью.\nИстинная радость — наслаждаться игрой.", "Дональд Трамп", "LoveCard003"},
           {"Жизнь — это зоопарк\nв дикой природе.", "Питер Де Врис", "LoveCard004"},
            {"Люди избегают думать.\nДумать — значит принимать решения.\nИ они не всегда приятны.", "Хелен Келлер", "LoveCard005"},
            {"Мы смеёмся не потому,\nчто счастливы.\nМы счастливы,\nпотому что смеёмся.", "Уильям Джеймс", "LoveCard006"},
            {"Будь собой.\nДругие роли уже заняты.", "Оскар Уайльд", "LoveCard007"},
            {"Победители управляют временем.\nПроигравшие подчиняются ему.", "Дж. Харвис", "LoveCard008"},
            {"Ценность поступка —\nв завершении дела.", "Чингисхан", "LoveCard009"},
            {"Если ничего не делать,\nничего и не случится.", "Итиро Кисими", "LoveCard010"},
            {"Просто начни.\nСовершенство придёт потом.", "Рон Мур", "LoveCard011"},
            {"Тебе не нужно,\nчтобы тебя любили все.", "Ницше", "LoveCard012"},
           {"Верь, что жизнь ценна.\nВера делает её реальностью.", "Уильям Джеймс", "LoveCard013"},
           {"Любовь не жалеет ни о чём.\nЭто диалог душ,\nвстреча двух сердец.\nВ этом — свобода.", "Паоло Коэльо", "LoveCard014"},
            {"Великие и глупые\nразделяет один шаг.", "Наполеон", "LoveCard015"},
           {"Жизнь сияет, пока есть мечта.", "Моцарт", "LoveCard016"},
           {"Если не веришь в счастье,\nникто не сможет быть счастлив.", "Публилий Сир", "LoveCard017"},
            {"Кто долго мечтает,\nстановится своим сном.", "Андре Мальро", "LoveCard018"},
           {"Живут по-настоящему\nтолько любящие.", "Толстой", "LoveCard019"},
           {"Любовь и кашель\nне скроешь.", "Дж. Херберт", "LoveCard020"},
           {"Первый долг любви —\nуметь слушать.", "Пауль Тиллих", "LoveCard021"},
           {"Любовь — это рай и ад,\nрадость и боль вместе.", "Ван Филд", "LoveCard022"},
          {"Хочешь быть любимым?\nЛюби и будь добр.", "Бенджамин Франклин", "LoveCard023"},
           {"Истинная любовь всегда\nдаёт нам расти.", "М. Скотт Пек", "LoveCard024"},
            {"Важно не сколько даёшь,\nа сколько любви вложено.", "Мать Тереза", "LoveCard025"},
            {"Любить —\nпринимать другого как есть.", "Лео Баскаглия", "LoveCard026"},
           {"Глубокая любовь даёт\nбольшую силу.", "Лао-цзы", "LoveCard027"},
            {"Любовь — не жертва,\nа единство.", "Мать Тереза", "LoveCard028"},
           {"Любовь — прежде всего\nподарок себе.", "Жан Ануй", "LoveCard029"},
           {"Всё, что я понимаю,\nя понимаю через любовь.", "Лев Толстой", "LoveCard030"},
            {"Прощать друг друга —\nсамый прекрасный вид любви.", "Джон Шеффилд", "LoveCard031"},
          {"Любовь делает нас великими\nи ведёт к великим делам.", "Ван Гог", "LoveCard032"},
            {"Самая большая ошибка —\nбыть добрее своих сил.", "Уолтер Бэджхот", "LoveCard033"},
            {"Успех приходит к тем,\nкто слишком занят,\nчтобы искать его.", "Генри Дэвид Торо", "LoveCard034"},
            {"Сначала найди мир в себе,\nтогда сможешь дарить его другим.", "Томас Кемпийский", "LoveCard035"},
           {"Мир не меняется.\nМеняемся мы.", "Генри Дэвид Торо", "LoveCard036"},
            {"В каждом испытании\nскрыта возможность.", "Альберт Эйнштейн", "LoveCard037"},
            {"Не иди по проторённой дороге.\nСоздай свой путь.", "Ральф Эмерсон", "LoveCard038"},
            {"Цель жизни — быть счастливым.", "Далай-лама", "LoveCard039"},
            {"Если не остановишься,\nможно идти медленно.", "Конфуций", "LoveCard040"},
            {"Твоё время ограничено.\nНе трать его на чужую жизнь.", "Стив Джобс", "LoveCard041"},
            {"Счастье — внутри нас.", "Аристотель", "LoveCard042"},
            {"Успех — не конец.\nПровал — не фатален.\nГлавное — продолжать.", "Уинстон Черчилль", "LoveCard043"},
            {"Познать себя —\nначало всей мудрости.", "Аристотель", "LoveCard044"},
            {"Жизнь проста.\nМы её усложняем.", "Конфуций", "LoveCard045"},
            {"Кто знает зачем,\nвынесет любое испытание.", "Фридрих Ницше", "LoveCard046"},
            {"Всё, что можно представить,\nможно воплотить.", "Пабло Пикассо", "LoveCard047"},
            {"Живём только раз,\nно если достойно — хватает.", "Мэй Уэст", "LoveCard048"},
            {"Величайшая победа —\nпобедить себя.", "Платон", "LoveCard049"},
            {"Когда сердце спокойно,\nмир тоже становится мирным.", "Марк Аврелий", "LoveCard050"},
            {"Как бы длинна ни была ночь,\nрассвет всё равно наступит.", "Виктор Гюго", "LoveCard051"},
            {"Именно этот момент\n— самый ценный.", "Экхарт Толле", "LoveCard052"},
            {"Успех — не конец.\nПровал — тоже не конец.", "Уинстон Черчилль", "LoveCard053"},
           {"Большое приходит\nиз маленьких шагов.", "Винс Ломбарди", "LoveCard054"},
           {"Надежда сияет\nкак звезда в темноте.", "Десмонд Туту", "LoveCard055"},
            {"Провал — не конец.\nЭто новое начало.", "Дж. К. Роулинг", "LoveCard056"},
            {"Измени мысли —\nизменишь жизнь.", "Норман В. Пил", "LoveCard057"},
           {"Поверь в себя —\nвсё возможно.", "Гёте", "LoveCard058"},
           {"Без страсти\nничего великого не бывает.", "Джордж Г. Льюис", "LoveCard059"},
           {"Терпение горько,\nно плод его сладок.", "Жан-Жак Руссо", "LoveCard060"},
            {"Знания без дела\nбессмысленны.", "Леонардо да Винчи", "LoveCard061"},
            {"Не сдавайся.\nЭтот момент всё меняет.", "Джек Кэнфилд", "LoveCard062"},
            {"Не избегай проблем.\nСмело встречай их.", "Элеонор Рузвельт", "LoveCard063"},
            {"Меньше оправданий,\nбольше результатов.", "Крис Гарднер", "LoveCard064"},
            {"Один день — отражение жизни.\nЖиви его достойно.", "Джим Рон", "LoveCard065"},
            {"Возможности только для готовых.", "Луи Пастер", "LoveCard066"},
            {"Завтра — лишь\nпродолжение сегодня.", "Герман Гессе", "LoveCard067"},
            {"Вчера ушло,\nзавтра ещё не пришло.", "Мать Тереза", "LoveCard068"},
            {"Главное — не как долго,\nа как жить.", "Авраам Линкольн", "LoveCard069"},
            {"Иди своим путём,\nчто бы ни говорили.", "Данте Алигьери", "LoveCard070"},
            {"Чудеса жизни\n— для подготовленных.", "Луис Ламур", "LoveCard071"},
            {"Счастье — не цель,\nа способ идти по жизни.", "Маргарет Ли Ранбек", "LoveCard072"},
           {"Время — самый ценный ресурс.", "Джим Роджерс", "LoveCard073"},
            {"Истинная мудрость —\nзнать свои границы.", "Сократ", "LoveCard074"},
            {"Любое великое дело\nначинается с малого.", "Плутарх", "LoveCard075"},
            {"Лучшая месть —\nжить хорошо.", "Фрэнк Синатра", "LoveCard076"},
            {"Маленькая доброта\nможет изменить жизнь.", "Ральф Уолдо Эмерсон", "LoveCard077"},
            {"Твои мысли делают тебя.\nУправляй своим разумом.", "Будда", "LoveCard078"},
            {"Главное — направление,\nне скорость.\nДаже медленно — иди своим путём.", "Джеймс Клир", "LoveCard079"},
            {"Цени этот момент.\nПрошлого не вернуть,\nбудущее не наступило.\nУ тебя только сейчас.", "Барбара Де Анджелис", "LoveCard080"},
            {"То, чего ты боишься больше всего,\n— твой шанс вырасти.\nСмело встречай его.", "Лиза Николс", "LoveCard081"},
            {"Любить — не искать идеал,\nа принимать несовершенство.", "Сэм Кин", "LoveCard082"},
            {"Когда трудно,\nвспомни, как много пройдено.", "Синтия Очилли", "LoveCard083"},
           {"Только во тьме\nзвёзды ярче.", "Чарли Чаплин", "LoveCard084"},
           {"Если устал — отдохни.\nПауза — тоже исцеление.", "Шэрон Зальцберг", "LoveCard085"},
            {"Даже сильные\nпорой плачут в одиночестве.", "Сильвия Плат", "LoveCard086"},
            {"Не пытайся менять других.\nТвоя любовь меняет всё.", "Джеймс Хиллман", "LoveCard087"},
            {"Нельзя всегда сиять,\nно можно вновь зажечься.", "Марти Хемингуэй", "LoveCard088"},
            {"Если жизнь тяжела,\nможно опереться на других.\nЭто тоже сила.", "Брене Браун", "LoveCard089"},
            {"Иногда нужно поплакать.\nСлёзы очищают сердце.", "Ник Вуйчич", "LoveCard090"},
            {"Даже с улыбкой\nсердце может плакать.", "Чарльз Диккенс", "LoveCard091"},
            {"Каждый прожитый день\nзаслуживает аплодисментов.", "Джей Шетти", "LoveCard092"},
            {"Поздний цветок\nдольше сохраняет аромат.", "Чон Хаын", "LoveCard093"},
            {"Мир огромен,\nа я так устал.", "Энди Уорхол", "LoveCard094"},
            {"Реальность труднее игры.\nНет кнопки «сохранить».", "Стивен Кинг", "LoveCard095"},
           {"Любовь как кофе.\nГорячая — будь осторожен.\nОстыв — вызываeт тоску.", "Дэн Браун", "LoveCard096"},
            {"Если кто-то сделал больно,\nэто, возможно, не была любовь.", "Луна Лия", "LoveCard097"},
            {"Долгие отношения строятся\nна хороших беседах.", "Ален де Боттон", "LoveCard098"},
           {"У каждого свои раны.\nБудь добрее к другим.", "Анри Нувен", "LoveCard099"},
           {"Можно потерять всё,\nно не свободу\nвыбирать своё отношение.", "Виктор Франкл", "LoveCard100"},
    };


    // Spanish love-card table: each entry holds the quote, its author and the card identifier.

    public static final String[][] strES = {
            {"Amarse a uno mismo\nes el mayor amor.", "Michael Mather", "LoveCard001"},
            {"Una vida sin reflexión\nno vale la pena vivirla.", "Sócrates", "LoveCard002"},
            {"El dinero nunca fue mi motor.\nLa verdadera alegría\nes disfrutar el juego.", "Donald Trump", "LoveCard003"},

            {"La vida es un zoológico\nen la jungla.", "Peter De Vries", "LoveCard004"},
            {"La gente evita pensar.\nPensar es llegar a conclusiones.\nY no siempre son agradables.", "Helen Keller", "LoveCard005"},
            {"No reímos porque somos felices.\nSomos felices porque reímos.", "William James", "LoveCard006"},

            {"Sé tú mismo.\nTodos los demás ya existen.", "Oscar Wilde", "LoveCard007"},
            {"Los ganadores manejan el tiempo.\nLos perdedores son guiados por él.", "J. Harvis", "LoveCard008"},
            {"El valor de la acción\nestá en completarla.", "Gengis Kan", "LoveCard009"},

            {"Si no haces nada,\nnada pasará.", "Ichiro Kishimi", "LoveCard010"},
            {"Solo empieza.\nLa perfección viene después.", "Ron Moore", "LoveCard011"},
            {"No necesitas ser amado\npor todos.", "Nietzsche", "LoveCard012"},

            {"Cree que la vida vale la pena.\nLa fe la hace realidad.", "William James", "LoveCard013"},
            {"El amor no se arrepiente.\nEs diálogo de almas.\nDos corazones se encuentran.\nAhí hallamos libertad.", "Paulo Coelho", "LoveCard014"},
            {"Entre el grande y el necio\nhay solo un paso.", "Napoleón", "LoveCard015"},

            {"La vida brilla cuando soñamos.", "Mozart", "LoveCard016"},
            {"Si no crees en la felicidad,\nnadie puede ser feliz de verdad.", "Publilio Siro", "LoveCard017"},
            {"Quien sueña mucho\ntermina pareciéndose a su sueño.", "André Malraux", "LoveCard018"},

            {"Solo quien ama\nvive de verdad.", "Tolstói", "LoveCard019"},
            {"El amor y la tos\nno pueden ocultarse.", "G. Herbert", "LoveCard020"},
            {"El primer deber del amor\nes escuchar.", "Paul Tillich", "LoveCard021"},

            {"El amor es cielo e infierno.\nAlegría y dolor juntos.", "Van Field", "LoveCard022"},
            {"¿Quieres ser amado?\nAma y actúa con amor.", "Benjamin Franklin", "LoveCard023"},
            {"El verdadero amor\nte hace crecer siempre.", "M. Scott Peck", "LoveCard024"},

            {"Importa menos cuánto das\nque cuánta ternura das.", "Madre Teresa", "LoveCard025"},
            {"Amar es aceptar\na otro tal como es.", "Leo Buscaglia", "LoveCard026"},
            {"Un amor profundo\nda gran fuerza.", "Laozi", "LoveCard027"},

            {"El amor no es sacrificio,\nes ir juntos.", "Madre Teresa", "LoveCard028"},
            {"El amor es primero\nun regalo para ti.", "Jean Anouilh", "LoveCard029"},
            {"Todo lo que entiendo,\nlo entiendo porque amo.", "Leo Tolstói", "LoveCard030"},

            {"Perdonarse es la forma\nmás bella del amor.", "John Sheffield", "LoveCard031"},
            {"El amor nos engrandece\ny nos lleva a lo grande.", "Vincent van Gogh", "LoveCard032"},
            {"El mayor error es\nser más amable de lo que puedes.", "Walter Bagehot", "LoveCard033"},

            {"El éxito llega a quien\nestá ocupado para buscarlo.", "Henry David Thoreau", "LoveCard034"},
            {"Halla paz en ti mismo\ny compártela.", "Thomas à Kempis", "LoveCard035"},
            {"El mundo no cambia.\nNosotros cambiamos.", "Henry David Thoreau", "LoveCard036"},

            {"En toda dificultad\nhay una oportunidad.", "Albert Einstein", "LoveCard037"},
            {"No sigas el camino marcado.\nCrea el tuyo propio.", "Ralph Waldo Emerson", "LoveCard038"},
            {"El propósito de la vida\nes ser feliz.", "Dalái Lama", "LoveCard039"},

            {"Si no te detienes,\npuedes ir despacio.", "Confucio", "LoveCard040"},
            {"Tu tiempo es limitado.\nNo lo desperdicies\nviviendo otra vida.", "Steve Jobs", "LoveCard041"},
            {"La felicidad depende de nosotros.", "Aristóteles", "LoveCard042"},

            {"El éxito no es final.\nEl fracaso no es fatal.\nImporta seguir adelante.", "Winston Churchill", "LoveCard043"},
            {"Conocerte es el inicio\nde toda sabiduría.", "Aristóteles", "LoveCard044"},
            {"La vida es simple.\nNosotros la complicamos.", "Confucio", "LoveCard045"},

            {"Quien tiene un porqué\nresiste cualquier dificultad.", "Friedrich Nietzsche", "LoveCard046"},
            {"Todo lo que imaginas\npuede ser real.", "Pablo Picasso", "LoveCard047"},
            {"Solo se vive una vez,\npero si vives bien basta.", "Mae West", "LoveCard048"},

            {"La mayor victoria\nes vencerte a ti mismo.", "Platón", "LoveCard049"},
            {"Si tu corazón está en paz,\nel mundo también lo estará.", "Marco Aurelio", "LoveCard050"},
            {"Por más larga y oscura\nque sea la noche,\nsiempre llega el amanecer.", "Victor Hugo", "LoveCard051"},

            {"Este momento\nes el más valioso.", "Eckhart Tolle", "LoveCard052"},
            {"El éxito no es el final.\nEl fracaso tampoco.", "Winston Churchill", "LoveCard053"},
            {"Grandes logros nacen\nde pequeños pasos.", "Vince Lombardi", "LoveCard054"},

            {"La esperanza brilla\ncomo una estrella en la noche.", "Desmond Tutu", "LoveCard055"},
            {"Fracasar no es el final.\nEs un nuevo comienzo.", "J.K. Rowling", "LoveCard056"},
            {"Cambia tus pensamientos\ny cambiarás tu vida.", "Norman Vincent Peale", "LoveCard057"},

            {"Cuando crees en ti,\ntodo es posible.", "Goethe", "LoveCard058"},
            {"Nada grande se logra\nsin pasión.", "George Henry Lewes", "LoveCard059"},
            {"La paciencia es amarga,\npero su fruto es dulce.", "Jean-Jacques Rousseau", "LoveCard060"},

            {"Saber sin actuar\nno tiene sentido.", "Leonardo da Vinci", "LoveCard061"},
            {"No te rindas.\nEste momento puede cambiar todo.", "Jack Canfield", "LoveCard062"},
            {"No evites los problemas.\nEnfréntalos con valor.", "Eleanor Roosevelt", "LoveCard063"},

            {"Menos excusas,\nmás resultados.", "Chris Gardner", "LoveCard064"},
            {"Un día resume la vida.\nVívelo bien.", "Jim Rohn", "LoveCard065"},
            {"Las oportunidades son\npara quien está preparado.", "Louis Pasteur", "LoveCard066"},

            {"El mañana es sólo\nla continuación de hoy.", "Hermann Hesse", "LoveCard067"},
            {"El ayer ya pasó,\nel mañana aún no llega.", "Madre Teresa", "LoveCard068"},
            {"Lo importante no es cuánto vives,\nsino cómo vives.", "Abraham Lincoln", "LoveCard069"},

            {"Sigue tu propio camino,\nsin importar lo que digan.", "Dante Alighieri", "LoveCard070"},
            {"Los milagros de la vida\nson para los preparados.", "Louis L’Amour", "LoveCard071"},
            {"La felicidad no es destino,\nsino la forma de viajar.", "Margaret Lee Runbeck", "LoveCard072"},

            {"El tiempo es nuestro bien\nmás preciado.", "Jim Rogers", "LoveCard073"},
            {"La verdadera sabiduría\nes conocer los límites.", "Sócrates", "LoveCard074"},
            {"Todo gran logro\ncomienza pequeño.", "Plutarco", "LoveCard075"},

            {"La mejor venganza\nes vivir bien.", "Frank Sinatra", "LoveCard076"},
            {"Un acto de bondad\npuede cambiar una vida.", "Ralph Waldo Emerson", "LoveCard077"},
            {"Tus pensamientos te forman.\nDomina tu mente.", "Buda", "LoveCard078"},

            {"Lo más importante es la dirección,\nno la velocidad.\nAun despacio,\ncamina tu propio camino.", "James Clear", "LoveCard079"},
            {"Valora este momento.\nEl pasado no vuelve,\nel futuro no ha llegado.\nSolo tienes el ahora.", "Barbara De Angelis", "LoveCard080"},
            {"Lo que más temes\nes tu oportunidad de crecer.\nEnfréntalo con valor.", "Lisa Nichols", "LoveCard081"},

            {"Amar no es buscar perfección,\nsino aceptar lo imperfecto.", "Sam Keen", "LoveCard082"},
            {"Si la vida es difícil,\nrecuerda cuánto has logrado.", "Cynthia Occelli", "LoveCard083"},
            {"Solo en la oscuridad\nlas estrellas brillan más.", "Charlie Chaplin", "LoveCard084"},

            {"¿Cansado? Descansa.\nPausar también es sanar.", "Sharon Salzberg", "LoveCard085"},
            {"Hasta los más fuertes\na veces lloran solos.", "Sylvia Plath", "LoveCard086"},
            {"No trates de cambiar al otro.\nEl amor transforma.", "James Hillman", "LoveCard087"},

            {"No siempre puedes brillar,\npero puedes volver a hacerlo.", "Marty Hemingway", "LoveCard088"},
            {"Si la vida pesa,\napóyate en otros.\nEso también es fortaleza.", "Brené Brown", "LoveCard089"},
            {"A veces hay que llorar.\nLas lágrimas limpian el alma.", "Nick Vujicic", "LoveCard090"},

            {"Aunque sonrías,\nel corazón puede llorar.", "Charles Dickens", "LoveCard091"},
            {"Vivir cada día\nmerece el aplauso del mundo.", "Jay Shetty", "LoveCard092"},
            {"La flor que florece tarde\nperdura más su aroma.", "Jung Ha-eun", "LoveCard093"},

            {"El mundo es grande\ny yo estoy tan cansado.", "Andy Warhol", "LoveCard094"},
            {"La realidad es más dura\nque un juego.\nNo hay botón de guardar.", "Stephen King", "LoveCard095"},
            {"El amor es como el café.\nCaliente, cuidado.\nFrío, lo extrañas.", "Dan Brown", "LoveCard096"},

            {"Si alguien te hiere,\nquizás no era amor.", "Luna Lia", "LoveCard097"},
            {"Las relaciones duraderas\nnacen del buen diálogo.", "Alain de Botton", "LoveCard098"},
            {"Todos llevamos heridas.\nSé más amable con otros.", "Henri Nouwen", "LoveCard099"},
            {"Puedes perderlo todo,\npero no la libertad\nde elegir tu actitud.", "Viktor Frankl", "LoveCard100"},
    };


    // Holds the Italian quote table and the lookups that choose a quote table
    // from the device language.
    
    public static final String[][] strIT = {
        {"Amare se stessi\nè il più grande amore.", "Michael Mather", "LoveCard001"},
        {"Una vita senza riflessione\nnon vale la pena di essere vissuta.", "Socrate", "LoveCard002"},
        {"Il denaro non è il mio motore.\nLa vera gioia è godersi il gioco.", "Donald Trump", "LoveCard003"},
        {"La vita è uno zoo\nnella giungla.", "Peter De Vries", "LoveCard004"},
        {"Le persone evitano di pensare.\nPensare significa prendere decisioni.\nE non sono sempre piacevoli.", "Helen Keller", "LoveCard005"},
        {"Non ridiamo perché siamo felici.\nSiamo felici perché ridiamo.", "William James", "LoveCard006"},
        {"Sii te stesso.\nTutti gli altri sono già presi.", "Oscar Wilde", "LoveCard007"},
        {"I vincenti gestiscono il tempo.\nI perdenti si lasciano trascinare.", "J. Harvis", "LoveCard008"},
        {"Il valore dell’azione\nè portarla a termine.", "Gengis Khan", "LoveCard009"},
        {"Se non fai nulla,\nnulla succederà.", "Ichiro Kishimi", "LoveCard010"},
        {"Inizia ora.\nLa perfezione verrà dopo.", "Ron Moore", "LoveCard011"},
        {"Non hai bisogno di essere\namato da tutti.", "Nietzsche", "LoveCard012"},
        {"Credi che la vita valga la pena.\nLa fede la rende reale.", "William James", "LoveCard013"},
        {"L’amore non si pente mai.\nÈ un dialogo di anime.\nDue cuori si incontrano.\nQui troviamo la libertà.", "Paulo Coelho", "LoveCard014"},
        {"La differenza tra grandezza\ne stupidità è un passo.", "Napoleone", "LoveCard015"},
        {"La vita brilla quando sogni.", "Mozart", "LoveCard016"},
        {"Se non credi nella felicità,\nnessuno può essere felice davvero.", "Publilio Siro", "LoveCard017"},
        {"Chi sogna a lungo\ndiventa simile al suo sogno.", "André Malraux", "LoveCard018"},
        {"Solo chi ama\nvive veramente.", "Tolstoj", "LoveCard019"},
        {"Amore e tosse\nnon si possono nascondere.", "G. Herbert", "LoveCard020"},
        {"Il primo dovere dell’amore\nè ascoltare.", "Paul Tillich", "LoveCard021"},
        {"L’amore è paradiso e inferno.\nGioia e dolore insieme.", "Van Field", "LoveCard022"},
        {"Vuoi essere amato?\nAma e sii amabile.", "Benjamin Franklin", "LoveCard023"},
        {"Il vero amore ti fa\ncrescere sempre.", "M. Scott Peck", "LoveCard024"},
        {"Conta meno quanto dai,\npiù quanto amore metti.", "Madre Teresa", "LoveCard025"},
        {"Amare è accettare\nl’altro così com’è.", "Leo Buscaglia", "LoveCard026"},
        {"Amare profondamente\ndà grande forza.", "Laozi", "LoveCard027"},
        {"L’amore non è sacrificio,\nma stare insieme.", "Madre Teresa", "LoveCard028"},
        {"L’amore è prima di tutto\nun dono a se stessi.", "Jean Anouilh", "LoveCard029"},
        {"Tutto ciò che capisco,\nlo capisco perché amo.", "Lev Tolstoj", "LoveCard030"},
        {"Perdonarsi è la forma\npiù bella d’amore.", "John Sheffield", "LoveCard031"},
        {"L’amore ci rende grandi\ne ci spinge a grandi cose.", "Vincent van Gogh", "LoveCard032"},
        {"Il più grande errore è\nessere più gentili del dovuto.", "Walter Bagehot", "LoveCard033"},
        {"Il successo arriva a chi\nè troppo impegnato per cercarlo.", "Henry David Thoreau", "LoveCard034"},
        {"Trova la pace in te,\npoi donala agli altri.", "Thomas à Kempis", "LoveCard035"},
        {"Il mondo non cambia.\nSiamo noi che cambiamo.", "Henry David Thoreau", "LoveCard036"},
        {"In ogni difficoltà\nc’è un’opportunità.", "Albert Einstein", "LoveCard037"},
        {"Non seguire il sentiero tracciato.\nCrea il tuo.", "Ralph Waldo Emerson", "LoveCard038"},
        {"Lo scopo della vita\nè essere felici.", "Dalai Lama", "LoveCard039"},
        {"Se non ti fermi,\npuoi andare piano.", "Confucio", "LoveCard040"},
        {"Il tuo tempo è limitato.\nNon sprecarlo vivendo la vita degli altri.", "Steve Jobs", "LoveCard041"},
        {"La felicità dipende da noi.", "Aristotele", "LoveCard042"},
        {"Il successo non è la fine.\nIl fallimento non è fatale.\nConta il coraggio di continuare.", "Winston Churchill", "LoveCard043"},
        {"Conoscere se stessi\nè l’inizio della saggezza.", "Aristotele", "LoveCard044"},
        {"La vita è semplice.\nSiamo noi a complicarla.", "Confucio", "LoveCard045"},
        {"Chi ha un perché\npuò sopportare ogni difficoltà.", "Friedrich Nietzsche", "LoveCard046"},
        {"Tutto ciò che immagini\npuò diventare reale.", "Pablo Picasso", "LoveCard047"},
        {"Si vive una sola volta,\nma se vivi bene basta.", "Mae West", "LoveCard048"},
        {"La più grande vittoria\nè vincere se stessi.", "Platone", "LoveCard049"},
        {"Se il cuore è in pace,\nil mondo lo sarà.", "Marco Aurelio", "LoveCard050"},
        {"Per quanto lunga e buia\nsia la notte,\nl’alba arriva sempre.", "Victor Hugo", "LoveCard051"},
        {"Questo momento\nè il più prezioso.", "Eckhart Tolle", "LoveCard052"},
        {"Il successo non è la fine.\nIl fallimento nemmeno.", "Winston Churchill", "LoveCard053"},
        {"I grandi traguardi nascono\nda piccoli passi.", "Vince Lombardi", "LoveCard054"},
        {"La speranza brilla\ncome una stella nella notte.", "Desmond Tutu", "LoveCard055"},
        {"Fallire non è la fine.\nÈ un nuovo inizio.", "J.K. Rowling", "LoveCard056"},
        {"Cambia i tuoi pensieri\ne cambierai la tua vita.", "Norman Vincent Peale", "LoveCard057"},
        {"Quando credi in te,\ntutto è possibile.", "Goethe", "LoveCard058"},
        {"Nulla di grande nasce\nsenza passione.", "George Henry Lewes", "LoveCard059"},
        {"La pazienza è amara,\nma il suo frutto è dolce.", "Jean-Jacques Rousseau", "LoveCard060"},
        {"Sapere senza agire\nnon ha valore.", "Leonardo da Vinci", "LoveCard061"},
        {"Non arrenderti.\nQuesto momento può cambiare tutto.", "Jack Canfield", "LoveCard062"},
        {"Non evitare i problemi.\nAffrontali con coraggio.", "Eleanor Roosevelt", "LoveCard063"},
        {"Meno scuse,\npiù risultati.", "Chris Gardner", "LoveCard064"},
        {"Un giorno riflette la vita.\nVivilo bene.", "Jim Rohn", "LoveCard065"},
        {"Le opportunità sono\nper chi è preparato.", "Louis Pasteur", "LoveCard066"},
        {"Il domani è solo\nil seguito di oggi.", "Hermann Hesse", "LoveCard067"},
        {"Ieri è passato,\ndomani non è ancora arrivato.", "Madre Teresa", "LoveCard068"},
        {"Conta non quanto vivi,\nma come vivi.", "Abraham Lincoln", "LoveCard069"},
        {"Segui la tua strada,\nnon importa cosa dicono.", "Dante Alighieri", "LoveCard070"},
        {"I miracoli della vita\nsono per i preparati.", "Louis L’Amour", "LoveCard071"},
        {"La felicità non è una meta,\nma un modo di viaggiare.", "Margaret Lee Runbeck", "LoveCard072"},
        {"Il tempo è il nostro bene\npiù prezioso.", "Jim Rogers", "LoveCard073"},
        {"La vera saggezza\nè conoscere i propri limiti.", "Socrate", "LoveCard074"},
        {"Ogni grande impresa\ninizia da un piccolo passo.", "Plutarco", "LoveCard075"},
        {"La miglior vendetta\nè vivere bene.", "Frank Sinatra", "LoveCard076"},
        {"Un atto di gentilezza\npuò cambiare una vita.", "Ralph Waldo Emerson", "LoveCard077"},
        {"I tuoi pensieri ti plasmano.\nDomina la tua mente.", "Buddha", "LoveCard078"},
        {"La cosa più importante è la direzione,\nnon la velocità.\nAnche piano,\nsegui il tuo percorso.", "James Clear", "LoveCard079"},
        {"Apprezza questo momento.\nIl passato non torna,\nil futuro non è qui.\nHai solo il presente.", "Barbara De Angelis", "LoveCard080"},
        {"Ciò che più temi\nè la tua occasione di crescere.\nAffrontala con coraggio.", "Lisa Nichols", "LoveCard081"},
        {"Amare non è cercare la perfezione,\nma accettare l’imperfetto.", "Sam Keen", "LoveCard082"},
        {"Se la vita è dura,\nricorda quanto hai già superato.", "Cynthia Occelli", "LoveCard083"},
        {"Solo nell’oscurità\nle stelle brillano di più.", "Charlie Chaplin", "LoveCard084"},
        {"Stanco? Riposa.\nAnche fermarsi è guarire.", "Sharon Salzberg", "LoveCard085"},
        {"Anche i più forti\na volte piangono da soli.", "Sylvia Plath", "LoveCard086"},
        {"Non cercare di cambiare gli altri.\nL’amore trasforma.", "James Hillman", "LoveCard087"},
        {"Non puoi brillare sempre,\nma puoi tornare a farlo.", "Marty Hemingway", "LoveCard088"},
        {"Se la vita pesa,\nappoggiati agli altri.\nAnche questa è forza.", "Brené Brown", "LoveCard089"},
        {"A volte bisogna piangere.\nLe lacrime lavano il cuore.", "Nick Vujicic", "LoveCard090"},
        {"Anche con il sorriso,\nil cuore può piangere.", "Charles Dickens", "LoveCard091"},
        {"Ogni giorno vissuto\nmerita l’applauso del mondo.", "Jay Shetty", "LoveCard092"},
        {"Il fiore che sboccia tardi\nprofuma più a lungo.", "Jung Ha-eun", "LoveCard093"},
        {"Il mondo è grande\ne io sono così stanco.", "Andy Warhol", "LoveCard094"},
        {"La realtà è più dura di un gioco.\nNon c’è un tasto salva.", "Stephen King", "LoveCard095"},
        {"L’amore è come il caffè.\nCaldo, fai attenzione.\nFreddo, ti manca.", "Dan Brown", "LoveCard096"},
        {"Se qualcuno ti ferisce,\nforse non era amore.", "Luna Lia", "LoveCard097"},
        {"Le relazioni durature\nnascono da buoni dialoghi.", "Alain de Botton", "LoveCard098"},
        {"Tutti portiamo ferite.\nSii più gentile con gli altri.", "Henri Nouwen", "LoveCard099"},
        {"Puoi perdere tutto,\nma non la libertà\ndi scegliere il tuo atteggiamento.", "Viktor Frankl", "LoveCard100"}
    };
    
    
    
    /**
     * Returns the number of rows in the table that getString would read for the current default
     * language, so a caller can draw a valid index from 0 to getCount() minus 1. The language is
     * read afresh on every call and never cached. A locale change between getCount and a later
     * getString can therefore make the two calls refer to different tables. Keep the count and the
     * index from the same moment if the tables ever differ in length. With a language that has no
     * table of its own, such as "en" or "nl", the result is strUS.length.
     */
    public static int getCount() {
    	// getLanguage yields only the lowercase language part of the default Locale, without
    	// region or script. A Korean locale gives "ko" whatever its country, so every comparison
    	// below matches on the language alone and never sees a region suffix.
    	String lang = Locale.getDefault().getLanguage();
    	
    	// The tests run in a fixed order and return on the first match. Each code appears only
    	// once, so the order does not change which table wins. The list of codes and the table
    	// each one maps to must stay identical to the chain in getString, or the count and the row
    	// lookup would disagree about which table is in use.
    	if ("ko".equals(lang)) {
        	// Korean count comes from strKO, the same table getString indexes for "ko".
        	return strKO.length;
        }
        // Any Chinese locale reports the language "zh", whatever its region or script, so all
        // Chinese variants reach strTW here.
        if ("zh".equals(lang) || "zh-rTW".equals(lang)) {
        	// strTW is also what getString reads for these codes, which keeps the two methods in
        	// step for Chinese.
        	return strTW.length;
        }
        // Japanese locales report "ja" and are counted against strJP.
        if ("ja".equals(lang)) {
        	return strJP.length;
        }
        // A locale such as de-AT or de-CH still reports "de", so every German-speaking region
        // shares strDE.
        if ("de".equals(lang)) {
            // strDE spreads each row over several source lines with blank lines and label comments
            // between them, but that layout adds no rows, so its length counts only the
            // three-string entries.
            return strDE.length;
        }
        // Russian locales are counted against strRU, the table declared with brackets after its
        // name; the count rule is the same as for the others.
        if ("ru".equals(lang)) {
            return strRU.length;
        }
        // French regions such as fr-CA also land here because only the language part is compared.
        if ("fr".equals(lang)) {
            return strFR.length;
        }
        // Italian locales report "it" and use strIT for the count, as getString does.
        if ("it".equals(lang)) {
            return strIT.length;
        }
        // Spanish locales from any country, for example es-MX, report "es" and are counted against
        // strES.
        if ("es".equals(lang)) {
            return strES.length;
        }
        // Portuguese maps to strBR whatever the region, so a pt-PT locale counts the same table as
        // pt-BR.
        if ("pt".equals(lang)) {
            return strBR.length;
        }
    	// Reached for every language without a table of its own, English included. strUS is also
    	// the fallback branch in getString, so an unlisted language gets a count and rows from the
    	// same table.
    	return strUS.length;
    	
    }
    
    /**
     * Returns the row at zero-based index num from the table chosen by the current default
     * language. The row is a three-element array: element 0 is the quote text, element 1 the
     * author, element 2 the card id. The returned array is the table's own row, not a copy, so a
     * caller that writes into it changes what every later lookup sees. An index at or past the
     * table length falls through to a placeholder row. A negative num is not checked, and indexing
     * with it throws ArrayIndexOutOfBoundsException. For example, language "fr" with num 4 returns
     * the strFR row whose id is LoveCard005.
     */
    public static String[] getString(int num) {
        // The language is read here rather than passed in, so the result follows the default
        // locale at call time. The codes it is compared against must match those in getCount.
        String lang = Locale.getDefault().getLanguage();
        
        // Unlike getCount, this chain uses else-if, so exactly one branch runs. When that branch's
        // bound check fails, control skips every other branch and goes straight to the placeholder
        // return at the end; it does not retry with the English table. So "ko" with an index past
        // strKO's end yields the placeholder, not an English row.
        if ("ko".equals(lang)) {
        	// Only the upper bound is checked. num equal to strKO.length fails and ends at the
        	// placeholder. The last valid index is strKO.length minus 1, which holds the
        	// LoveCard100 row because the ids run in order.
        	if (num < strKO.length) {
        		// Hands back the shared row itself. Element 0 keeps its \n breaks, so the text
        		// arrives already split into lines.
        		return strKO[num];
        	}
        } else if ("zh".equals(lang) || "zh-rTW".equals(lang)) {
        	// Chinese lookups, keyed by "zh" as in getCount, read strTW with the same
        	// upper-bound-only check.
        	if (num < strTW.length) {
        		// For num 0 this is the strTW row with id LoveCard001, the same card id found at
        		// index 0 in every other table.
        		return strTW[num];
        	}
        } else if ("ja".equals(lang)) {
	        // A Japanese locale with num below strJP.length gets the Japanese row. A larger num
	        // does not fall back to another language; it reaches the placeholder.
	        if (num < strJP.length) {
	            return strJP[num];
	    	}
    	} else if ("de".equals(lang)) {
  	        // strDE writes each row one element per line, and its first fifty rows carry label
  	        // comments counting from 1. The row shape is still three strings, so the label // 1
  	        // marks index 0 and index num still maps to id num+1.
  	        if (num < strDE.length) {
  	            return strDE[num];
  	    	}
      	} else if ("ru".equals(lang)) {
    	        // The Russian branch follows the same rule as the rest: only num below
    	        // strRU.length returns a row, here from strRU.
    	        if (num < strRU.length) {
    	            return strRU[num];
    	    	}  	
	    } else if ("fr".equals(lang)) {
	    	
	    	// French example: num 13 returns the LoveCard014 row, whose quote holds three \n
	    	// breaks and so shows as four lines.
	    	if (num < strFR.length) {
	            return strFR[num];
	    	}
	    } else if ("it".equals(lang)) {
	        
	        // Italian is read from strIT only for "it". The typographic apostrophes inside these
	        // quotes are plain characters of the text and pass through unchanged.
	        if (num < strIT.length) {
	            return strIT[num];
	    	}
		} else if ("es".equals(lang)) {
	        // The blank lines between rows in the strES initializer create no rows, so the
	        // index-to-id rule holds for Spanish as well.
	        if (num < strES.length) {
	            return strES[num];
	    	}   
    	} else if ("pt".equals(lang)) {
            // "pt" reads strBR, matching the count branch. As with "zh" and strTW, the table's
            // name does not repeat the language code it is chosen by.
            if (num < strBR.length) {
                return strBR[num];
        	}   
    	} else {
	    	// Every language without its own branch reads strUS. For example, "en" with num 2
	    	// returns the LoveCard003 row.
	    	if (num < strUS.length) {
	            return strUS[num];
	    	}
	    }
		// Reached only when num is at or past the length of the chosen table. The placeholder has
		// an empty quote and an empty author but still carries the id LoveCard001, so a caller
		// that keys on the id sees the first card's id with no text. A fresh array is built on
		// each such call, so writing into it affects none of the tables.
		return  new String[]{"", "", "LoveCard001"};
	}

}
