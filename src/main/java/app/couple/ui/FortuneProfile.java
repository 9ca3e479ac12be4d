/*
 * Holds one plain, mutable entry of five public fields, plus a static table pairing drawable names
 * with weights. The copy constructor duplicates all five fields, and label is shared by reference,
 * which cannot change because Java strings are immutable. CATEGORY_DRAWABLES has 57 rows, and a
 * row's position does not match the number in its drawable name: row 4 is fmcategory5. The first
 * row and the last three all hold blank_icon. Weights are stored as strings with a trailing f,
 * which Float.parseFloat accepts.
 */
package app.couple.ui;

public final class FortuneProfile {

    /**
     * index starts at -1 and label at an empty string until a caller assigns them.
     */
    public int index = -1;
    public String label = "";
    public int count = 0;
    /**
     * enabled defaults to true, while count and score start at 0.
     */
    public boolean enabled = true;
    public int score;

    public FortuneProfile() {
    }

    /**
     * other must not be null, and each of the five fields is copied one by one.
     */
    public FortuneProfile(FortuneProfile other) {
        this.index = other.index;
        this.label = other.label;
        this.count = other.count;
        this.enabled = other.enabled;
        this.score = other.score;
    }

    // ── 카테고리 코드 → {drawable 이름, weight} 매핑
    public static final String[][] CATEGORY_DRAWABLES = {
            {"blank_icon", "0.75f"},
            {"fmcategory1", "0.9f"},
            {"fmcategory2", "1.0f"},
            {"fmcategory3", "1.0f"},
            {"fmcategory5", "1.0f"},
            {"fmcategory6", "1.0f"},
            {"fmcategory7", "0.6f"},
            {"fmcategory8", "1.0f"},
            {"fmcategory9", "0.9f"},
            {"fmcategory10", "0.95f"},
            {"fmcategory12", "1.0f"},
            {"fmcategory13", "0.75f"},
            {"fmcategory14", "0.85f"},
            {"fmcategory15", "0.7f"},
            {"fmcategory16", "1.0f"},
            {"fmcategory18", "0.9f"},
            {"fmcategory20", "0.8f"},
            {"fmcategory21", "1.0f"},
            {"fmcategory22", "0.7f"},
            {"fmcategory23", "1.0f"},
            {"fmcategory24", "1.0f"},
            {"fmcategory25", "0.7f"},
            {"fmcategory26", "0.7f"},
            {"fmcategory27", "0.7f"},
            {"fmcategory28", "0.7f"},
            {"fmcategory30", "0.7f"},
            {"fmcategory31", "1.1f"},
            {"fmcategory32", "0.8f"},
            {"fmcategory33", "0.9f"},
            {"fmcategory34", "0.95f"},
            {"fmcategory35", "0.7f"},
            {"fmcategory36", "1.0f"},
            {"fmcategory37", "1.0f"},
            {"fmcategory38", "1.0f"},
            {"fmcategory39", "1.0f"},
            {"fmcategory40", "1.0f"},
            {"fmcategory41", "1.0f"},
            {"fmcategory42", "1.0f"},
            {"fmcategory43", "0.6f"},
            {"fmcategory44", "0.95f"},
            {"fmcategory45", "0.95f"},
            {"fmcategory46", "1.0f"},
            {"fmcategory47", "0.95f"},
            {"fmcategory48", "1.0f"},
            {"fmcategory50", "0.6f"},
            {"fmcategory51", "1.0f"},
            {"fmcategory53", "1.2f"},
            {"fmcategory54", "1.0f"},
            {"fmcategory55", "1.0f"},
            {"fmcategory56", "0.9f"},
            {"fmcategory57", "1.2f"},
            {"fmcategory58", "1.2f"},
            {"fmcategory59", "1.2f"},
            {"fmcategory60", "1.0f"},
            {"blank_icon", "0.75f"},
            {"blank_icon", "0.75f"},
            {"blank_icon", "0.75f"},
    };
}
