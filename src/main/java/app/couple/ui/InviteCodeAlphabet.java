package app.couple.ui;

/**
 * 허용 문자 표: A-Z (O, I 제외) + 2-9
 */
public abstract class InviteCodeAlphabet {
    /**
     * Indexed by char code, so only codes below 128 can be looked up. Lowercase letters map to
     * false.
     */
    public static final boolean[] validChars = new boolean[128];
     static {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < alphabet.length(); i++) {
            validChars[alphabet.charAt(i)] = true;
        }
    }
}
