package app.couple.ui;

import princ.lifestyle.CoupleWidget.AnniverString;
import princ.lifestyle.CoupleWidget.CongratString;
import princ.lifestyle.CoupleWidget.R;

/**
 * The profile characters and the texts of the home screen's cards.
 * <p>
 * A profile character setting is 1000 + character * 4 + grade (character 0..25, grade 0..3, see
 * CharacterApplyDialog); its look is character * 3 + {0, 1, 1, 2}[grade], the same numbering as the
 * character book's shop items (10001 + look).
 */
public final class AvatarImages {

    private AvatarImages() {
    }

    public static final int CHARACTERS = 26;

    /** Whether the setting is a profile character (not a photo or an empty slot). */
    public static boolean d0(int setting) {
        return setting >= 1000 && setting < 1000 + CHARACTERS * 4;
    }

    /** The look of a profile character setting. */
    public static int w0(int setting) {
        int rel = setting - 1000;
        return rel / 4 * 3 + new int[]{0, 1, 1, 2}[rel % 4];
    }

    /** The look of a character (0..25) in one of its three looks (0..2). */
    public static int h(int character, int look) {
        return character * 3 + look;
    }

    /** One of the ten anniversary greetings (0..9) in the device language. */
    public static String loveCardMessage(int index) {
        return CongratString.getString(index);
    }

    /** The special day in the device language: {name, month, day, description, animation}. */
    public static String[] specialCardTexts(int index) {
        return AnniverString.getString(index);
    }

    /** The names of the profile characters (0..25). */
    public static final int[] t = {
            R.string.character_name_1, R.string.character_name_2, R.string.character_name_3, R.string.character_name_4, R.string.character_name_5, R.string.character_name_6,
            R.string.character_name_7, R.string.character_name_8, R.string.character_name_9, R.string.character_name_10, R.string.character_name_11, R.string.character_name_12,
            R.string.character_name_13, R.string.character_name_14, R.string.character_name_15, R.string.character_name_16, R.string.character_name_17, R.string.character_name_18,
            R.string.character_name_19, R.string.character_name_20, R.string.character_name_21, R.string.character_name_22, R.string.character_name_23, R.string.character_name_24,
            R.string.character_name_25, R.string.character_name_26
    };
}
