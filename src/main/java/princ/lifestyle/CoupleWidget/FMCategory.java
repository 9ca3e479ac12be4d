package princ.lifestyle.CoupleWidget;

/**
 * Category with a display name, an animation index into sLotties, a sort index and an open/closed
 * state.
 */
class FMCategory {
    public int id = -1;
    public String subject = "";
    public int lottieId = 0;
    public int sortIdx;
    public boolean isOpened = true;

    /**
     * Copies every field. Strings are immutable, so sharing subject is enough.
     */
    public FMCategory(FMCategory item)
    {
        id = item.id;
        subject = item.subject;
        lottieId = item.lottieId;
        isOpened = item.isOpened;

        sortIdx = item.sortIdx;
    }

    /**
     * sortIdx stays 0 and isOpened stays true.
     */
    public FMCategory(int cId, String cName, int cEmotionId) {
        id = cId;
        subject = cName;
        lottieId = cEmotionId;
    }

    public FMCategory() {
    }

    // 고유 아이콘
    public static final String[][] sLotties = {
            {"blank_icon", "0.75f"},

            {"fmcategory1", "0.9f"},//"센치 타임메모 아이콘",
            {"fmcategory2", "1.0f"},//"할일 아이콘 hamster",
            {"fmcategory3", "1.0f"},//"달성 별 아이콘 misty ",
            {"fmcategory5", "1.0f"},//"달성 컵 아이콘",
            {"fmcategory6", "1.0f"},//"달성 상장 아이콘",
            {"fmcategory7", "0.6f"},//"성공 그래프 아이콘",
            {"fmcategory8", "1.0f"},//"깜짝 꽃 아이콘",
            {"fmcategory9", "0.9f"},//"풍요 땅에서 자리는 뿌리 아이콘",
            {"fmcategory10", "0.95f"},//"풍요 달성 동전 피규어 아이콘",
            {"fmcategory12", "1.0f"},//"무한 루프 아이콘",
            {"fmcategory13", "0.75f"},//"이루어지다 복권 아이콘 ️",
            {"fmcategory14", "1.1f"},//"완성 상장 팽귄 아이콘",
            {"fmcategory15", "0.7f"},//"좋아함 하트 총 아이콘",
            {"fmcategory16", "1.0f"},//"페이드 인/아웃 하트 아이콘",
            {"fmcategory18", "0.9f"},//"화남 프로페서 아이콘",
            {"fmcategory20", "0.8f"},//"공부 총 아이콘",
            {"fmcategory21", "1.0f"},//"추억 수집품 카메라 아이콘",
            {"fmcategory22", "0.7f"},//"분실 방울 아이콘",
            {"fmcategory23", "1.0f"},//"알람 종 아이콘",
            {"fmcategory24", "1.0f"},//"스케줄 달력 아이콘",
            {"fmcategory25", "0.7f"},//"화남 숫자 아이콘",
            {"fmcategory26", "0.7f"},//"성공 점 아이콘",
            {"fmcategory27", "0.7f"},//"작은 점 아이콘",
            {"fmcategory28", "0.7f"},//"소비 아이콘",
            {"fmcategory30", "0.7f"},//"1/3 아이콘",
            {"fmcategory31", "1.1f"},//"리스트 아이콘",
            {"fmcategory32", "0.8f"},//"플힝 표 아이콘",
            {"fmcategory33", "0.9f"},//"포옹 아이콘",
            {"fmcategory34", "0.95f"},//"만족 하트 아이콘",
            {"fmcategory35", "0.7f"},//"수정 아이콘",
            {"fmcategory36", "1.0f"},//"선물 아이콘",
            {"fmcategory37", "1.0f"},//"폭죽 아이콘",
            {"fmcategory38", "1.0f"},//"기분 아이콘",
            {"fmcategory39", "1.0f"},//"시트지 삭제 아이콘",
            {"fmcategory40", "1.0f"},//"성공-달력 아이콘",
            {"fmcategory41", "1.0f"},//"성공-명예의 전당 아이콘",
            {"fmcategory42", "1.0f"},//"기록 아이콘",
            {"fmcategory43", "0.6f"},//"실패 기록 아이콘",
            {"fmcategory44", "0.95f"},//"실패-비 아이콘",
            {"fmcategory45", "0.95f"},//"실패-점수 아이콘",
            {"fmcategory46", "1.0f"},//"실패-이동 아이콘",
            {"fmcategory47", "0.95f"},//"실패-처짐 아이콘",
            {"fmcategory48", "1.0f"},//"다이어트-저울 아이콘",
            {"fmcategory50", "0.6f"},//"슬픔 왔다갔다(눈물) 아이콘",
            {"fmcategory51", "1.0f"},//"보통 로딩바 아이콘",
            {"fmcategory53", "1.2f"}, //기부 아이콘
            {"fmcategory54", "1.0f"}, //GPS 아이콘
            {"fmcategory55", "1.0f"}, //마크 아이콘
            {"fmcategory56", "0.9f"}, //사람 아이콘
            {"fmcategory57", "1.2f"}, //선택 아이콘
            {"fmcategory58", "1.2f"}, //우선 아이콘
            {"fmcategory59", "1.2f"}, //Important 아이콘
            {"fmcategory60", "1.0f"}, //breath 아이콘

            {"blank_icon", "0.75f"}, //show 아이콘
            {"blank_icon", "0.75f"}, //History 아이콘
            {"blank_icon", "0.75f"}, //Starred 아이콘
    };

    /**
     * lottieId indexes sLotties directly, so inserting an entry shifts every later id. The file
     * suffix is not the index: id 4 is "fmcategory5". Each entry is a name and a scale string. Ids
     * 0 to 54 map to entries. Ids 55, 56 and any id outside 0 to 54 get the fallback with scale
     * "1.0".
     */
    public static String[] getLottieCategoryString(int id) {
        if (id <= 54 && id >= 0)
            return sLotties[id];
        else
            return (new String[]{"blank_icon", "1.0"});
    }
}
